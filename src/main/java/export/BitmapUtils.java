package export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.io.InputStream;

/**
 * Picture loading and the pixel work of the editor's colour edits.
 */
public final class BitmapUtils {
    /** Reads a content or file Uri; null when nothing can be decoded. */
    public static Bitmap decodeBitmap(Context context, Uri uri) {
        if (uri == null) return null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Each pixel becomes its luminance, 0.299 R + 0.587 G + 0.114 B. */
    public static Bitmap toGrayscale(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int gray = (Color.red(px[i]) * 299 + Color.green(px[i]) * 587 + Color.blue(px[i]) * 114) / 1000;
            px[i] = Color.argb(Color.alpha(px[i]), gray, gray, gray);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(px, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Each value is a 0..100 slider position and 0 leaves the picture as it is. Brightness adds up
     * to 255, contrast stretches around mid grey by up to 3 times, saturation scales away from
     * grey by up to 3 times and hue turns the colour by up to 360 degrees.
     */
    public static Bitmap adjustColors(Bitmap bitmap, int brightness, int contrast, int saturation, int hue) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        float add = brightness * 2.55f;
        float scale = 1f + contrast / 50f;
        float[] hsv = new float[3];
        for (int i = 0; i < px.length; i++) {
            Color.colorToHSV(px[i], hsv);
            hsv[0] = (hsv[0] + hue * 3.6f) % 360f;
            hsv[1] = Math.min(1f, hsv[1] * (1f + saturation / 50f));
            int c = Color.HSVToColor(hsv);
            px[i] = Color.argb(Color.alpha(px[i]), level(Color.red(c), scale, add), level(Color.green(c), scale, add), level(Color.blue(c), scale, add));
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(px, 0, w, 0, 0, w, h);
        return result;
    }

    private static int level(int channel, float scale, float add) {
        return Math.max(0, Math.min(255, Math.round((channel - 128) * scale + 128 + add)));
    }
}
