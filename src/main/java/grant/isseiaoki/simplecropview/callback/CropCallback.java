/*
 * Returns the cropped Bitmap on success, or reports an error through onError.
 */
package grant.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
