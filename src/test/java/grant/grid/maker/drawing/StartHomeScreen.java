package grant.grid.maker.drawing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part: starts the app at HomeActivity with a VIEW intent for a picture, as a gallery
 * app would, and writes what the screen shows to a PNG. Run by the README's start command:
 * -Dimage=picture file, -Dpng=output file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHomeScreen {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(System.getProperty("image"))), "image/*");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + System.getProperty("png"));
    }
}
