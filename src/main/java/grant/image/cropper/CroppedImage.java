/*
 * Keeps one lazily created shared instance whose public bitmap field any caller can read or
 * replace.
 */
package grant.image.cropper;

import android.graphics.Bitmap;

public class CroppedImage {
    static CroppedImage shared = null;
    /**
     * Stays null until some caller stores a bitmap here.
     */
    public Bitmap cropped_image = null;
    private CroppedImage(){}
    public static CroppedImage instance(){
        if(shared==null) {
            shared=new CroppedImage();
        }
        return shared;
    }
}
