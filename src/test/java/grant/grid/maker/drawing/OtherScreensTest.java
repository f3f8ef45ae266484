/*
 * Robolectric tests for the screens reached from the editor and for the ad and purchase flow:
 * cropping, splitting into grid pieces, the image viewer, the compare overlay, removing ads and
 * the full-screen house ad. Most tests fill shared singletons such as EditorState or CroppedImage
 * first, start one activity, act on it, and then read the result from those singletons or from the
 * activity's fields. settle and the polling loops give posted and background work time to finish
 * before the assertions run.
 */
package grant.grid.maker.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.drawing.handlers.DrawSliderListener;
import app.state.EditorState;
import com.limurse.iap.IapConnector;
import grant.custom.ads.FullScreenAdsActivity;
import grant.grid.maker.drawing.revenue.AdMobInAppBillingActivity;
import grant.image.cropper.CroppedImage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherScreensTest {
    private static void settle() {
        // Lets delayed main-thread work within the next 100 ms run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void cropHandsBackExactlyTheChosenRectangle() throws Exception {
        Uri picture = Pictures.write(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
        CropperActivity crop = Robolectric.buildActivity(CropperActivity.class, new Intent().setData(picture)).setup().get();
        // The test picture is 300 x 200 with quarters meeting at (150, 100); this rectangle
        // straddles that point, so the crop is 60 x 40 with (140, 90) in red and (199, 129) in
        // yellow.
        crop.cropImageView.setCropRect(new Rect(140, 90, 200, 130));
        DrawGridActivityTest.tapToolbar(crop, "Crop");
        assertTrue(crop.isFinishing());
        // The crop result is handed back through the CroppedImage singleton rather than an intent.
        Bitmap cropped = CroppedImage.instance().cropped_image;
        assertEquals(60, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.YELLOW, cropped.getPixel(59, 39));
    }

    @Test
    public void splitShowsTwelvePiecesOfTheCellSizeAndATapOpensOne() throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        EditorState state = EditorState.instance();
        state.bitmap = picture;
        state.rows = 3;
        state.columns = 4;
        // With 3 rows and 4 columns over 300 x 200, each cell is 300 / 4 = 75 wide and 200 / 3
        // high, giving 12 pieces.
        state.cellWidth = 75f;
        state.cellHeight = 200f / 3;
        SplitBitmapActivity activity = Robolectric.buildActivity(SplitBitmapActivity.class).setup().get();
        // The pieces are cut off the main thread; this polls for up to 50 rounds of 50 ms, running
        // background and main-looper tasks each time, until the adapter is set.
        for (int i = 0; i < 50 && activity.recyclerView.getAdapter() == null; i++) {
            Thread.sleep(50);
            Robolectric.flushBackgroundThreadScheduler();
            shadowOf(Looper.getMainLooper()).idle();
        }
        app.gallery.SplitBitmapAdapter adapter = (app.gallery.SplitBitmapAdapter) activity.recyclerView.getAdapter();
        assertEquals(12, adapter.getItemCount());
        assertEquals(75, ((Bitmap) adapter.bitmaps.get(5)).getWidth());
        RecyclerView list = activity.recyclerView;
        // The RecyclerView creates no child views until it is measured and laid out, so this is
        // needed before tapping the first piece.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.split_image).performClick();
        settle();
        // Tapping a piece puts that piece into EditorState and opens the viewer on it.
        assertEquals(adapter.bitmaps.get(0), EditorState.instance().bitmap);
        assertNotNull(HomeActivityTest.started(activity, ImageViewerActivity.class));
    }

    @Test
    public void viewerLockTogglesPanAndZoom() {
        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class).setup().get();
        com.alexvasilkov.gestures.views.GestureFrameLayout view = activity.findViewById(R.id.gestureView);
        // The first selection locks the view by turning panning off, and the second unlocks it.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_lock_unlock));
        assertFalse(view.getController().getSettings().isPanEnabled());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_lock_unlock));
        assertTrue(view.getController().getSettings().isPanEnabled());
    }

    @Test
    public void compareOpacityFollowsTheSlider() {
        EditorState.instance().bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        CompareImageActivity activity = Robolectric.buildActivity(CompareImageActivity.class).setup().get();
        View fab = activity.findViewById(R.id.opacity);
        // A down and up pair at the same point counts as a click, which opens the opacity dialog.
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNotNull(activity.dialog);
        SeekBar slider = new SeekBar(activity);
        slider.setProgress(70);
        new DrawSliderListener(activity, 6).onStopTrackingTouch(slider);
        // Progress 70 on the slider becomes an alpha of 0.7 on the overlaid image.
        assertEquals(0.7f, ((ImageView) activity.findViewById(R.id.image)).getAlpha(), 0.001f);
    }

    @Test
    public void removeAdsStaysUnpaidUntilTheProductIsOwned() {
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        assertTrue(AdMobInAppBillingActivity.isAdsEnabled(home));
        // While ads are enabled, showing an ad launches the house ad screen.
        home.adManager.showAd();
        assertNotNull(HomeActivityTest.started(home, FullScreenAdsActivity.class));

        // Marking the product owned in the billing connector, then pressing remove ads, turns ads
        // off.
        IapConnector.markOwned("grant.grid.maker.drawing.remove_ads");
        AdMobInAppBillingActivity billing = Robolectric.buildActivity(AdMobInAppBillingActivity.class).setup().get();
        billing.findViewById(R.id.remove_ads).performClick();
        settle();
        assertFalse(AdMobInAppBillingActivity.isAdsEnabled(billing));
        // An already open home screen must hide its banner area on resume, and a newly started one
        // must hide it from the start.
        homeScreen.pause().resume();
        assertEquals(View.GONE, home.findViewById(R.id.ad_space).getVisibility());
        HomeActivity after = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, after.findViewById(R.id.ad_space).getVisibility());
    }

    @Test
    public void houseAdCountsDownAndThenMayBeClosed() {
        ActivityController<FullScreenAdsActivity> controller = Robolectric.buildActivity(FullScreenAdsActivity.class).setup();
        FullScreenAdsActivity ad = controller.get();
        assertNotNull(ad.nameView.getText());
        // If the ad starts closable the countdown branch is skipped. Otherwise back is ignored
        // until ten seconds of looper time make it closable and reveal the close image.
        if (!ad.closable) {
            ad.onBackPressed();
            assertFalse(ad.isFinishing());
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertTrue(ad.closable);
            assertEquals(View.VISIBLE, ad.cancelImage.getVisibility());
        }
        ad.cancelImage.performClick();
        assertTrue(ad.isFinishing());
    }
}
