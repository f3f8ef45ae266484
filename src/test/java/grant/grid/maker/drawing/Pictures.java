/*
 * Builds test pictures: a PNG of given size, 300 x 200 by default, split into red, green, blue and
 * yellow quarters, written to a file and returned as a file Uri. It also clears FileProvider's
 * static cache of roots so each test resolves paths against its own data folder; tests call that
 * before creating activities.
 */
package grant.grid.maker.drawing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

/** Test pictures: a PNG, 300 x 200 unless given, of four coloured quarters. */
final class Pictures {
    /** FileProvider keeps the folders of the first test's data dir; each test has its own. */
    static void forgetFileProviderRoots() throws Exception {
        // The cache is a private static map, so reflection is used to reach and clear it.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    static Uri write(File dir, String name) throws Exception {
        return write(dir, name, 300, 200);
    }

    static Uri write(File dir, String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        android.graphics.Paint paint = new android.graphics.Paint();
        int[] quarters = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(quarters[i]);
            // i % 2 picks the column and i / 2 the row. For 300 x 200, yellow (i = 3) fills
            // 150..300 by 100..200; with an odd width the halves split on the rounded-down middle.
            canvas.drawRect(i % 2 * width / 2, i / 2 * height / 2, (i % 2 + 1) * width / 2, (i / 2 + 1) * height / 2, paint);
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect and every pixel colour is kept
            // exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
