/*
 * Robolectric tests for the home screen. Each test starts HomeActivity, drives a tile tap, an
 * incoming intent, a saved preference or a menu item, and checks which screen the activity starts
 * next and with what data. The shared helper started is also used by other test classes to find a
 * launch of a given screen. Setup clears FileProvider's cached roots and grants the media and
 * camera permissions before any activity starts.
 */
package grant.grid.maker.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.util.AppUtilsKt;
import grant.grid.maker.drawing.revenue.AdMobInAppBillingActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    private Context context;

    @Before
    public void grant() throws Exception {
        // Must run before anything builds a FileProvider Uri; otherwise paths would resolve
        // against an earlier test's data folder.
        Pictures.forgetFileProviderRoots();
        context = RuntimeEnvironment.getApplication();
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
    }

    private HomeActivity start() {
        // setup drives the activity through create, start and resume, so its views and start-up
        // checks have already run.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The started intent for the given screen, among all that were started. */
    static Intent started(Activity activity, Class<?> screen) {
        // Drains the queue of started intents until one targets the screen. Intents before the
        // match are consumed and lost to later calls, and null means no launch of that screen is
        // queued.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) return intent;
        }
        return null;
    }

    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Clicks can post work to the main looper, so it is idled for 100 ms before the test looks
        // at what was started.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void startShowsTilesAndBannerArea() {
        HomeActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gallery_holder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_holder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.saved_images).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_space).getVisibility());
    }

    @Test
    public void galleryPickOpensTheEditor() {
        HomeActivity activity = start();
        tap(activity, R.id.gallery_holder);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        Uri picture = Uri.parse("file:///sdcard/picture.png");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, started(activity, DrawGridActivity.class).getData());
    }

    @Test
    public void cameraCapturesIntoTheCacheFileAndOpensTheEditor() {
        Intent capture = new Intent("android.media.action.IMAGE_CAPTURE");
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        // Without a registered handler the capture intent would resolve to nothing, so a fake
        // camera app is declared first.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(capture, camera);
        HomeActivity activity = start();
        tap(activity, R.id.camera_holder);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", request.intent.getAction());
        assertEquals(2, request.requestCode);
        Uri output = request.intent.getParcelableExtra("output");
        assertEquals("grant.grid.maker.drawing.file.provider", output.getAuthority());
        // A cancelled capture must not open the editor; only the later RESULT_OK does, even though
        // no result intent is supplied.
        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(started(activity, DrawGridActivity.class));
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        Intent editor = started(activity, DrawGridActivity.class);
        // The editor receives the FileProvider target as the plain cache file
        // images/grid_maker_for_drawing.jpg.
        assertEquals(new File(new File(activity.getCacheDir(), "images"), "grid_maker_for_drawing.jpg").getAbsolutePath(), editor.getData().getPath());
    }

    @Test
    public void sharedPictureOpensTheEditor() {
        Uri picture = Uri.parse("content://gallery/picture/7");
        Intent send = new Intent(Intent.ACTION_SEND);
        // The shared picture arrives only in the clip data, not as the intent's data, and must
        // still become the editor's data.
        send.setClipData(android.content.ClipData.newRawUri("", picture));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, send).setup().get();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(picture, editor.getData());
        assertTrue(editor.hasExtra("INTENT"));
    }

    @Test
    public void lastDrawingIsResumedAndAStaleOneCleared() throws Exception {
        File picture = new File(Pictures.write(context.getCacheDir(), "last.png").getPath());
        // A CACHE preference whose JSON image_path names an existing file makes start-up resume
        // that drawing.
        AppUtilsKt.putPref(context, "CACHE", "{\"image_path\":\"" + picture.getAbsolutePath() + "\"}");
        Intent resume = shadowOf(start()).getNextStartedActivity();
        assertTrue(resume.hasExtra("CACHE"));

        picture.delete();
        // Once the file is gone, start-up launches nothing and removes the stale preference.
        assertNull(shadowOf(start()).getNextStartedActivity());
        assertNull(AppUtilsKt.getPrefString(context, "CACHE"));
    }

    @Test
    public void homeMenuItemsReachTheirScreens() {
        HomeActivity activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.remove_ads));
        assertEquals(AdMobInAppBillingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("grant.grid.maker.drawing"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate_us));
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().endsWith("?id=grant.grid.maker.drawing"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_privacy_policy));
        assertEquals(activity.getString(R.string.privacy_policy), shadowOf(activity).getNextStartedActivity().getData().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_contact_us));
        assertNotNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_language));
        android.app.Dialog languages = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) languages).getListView().performItemClick(null, 14, 14);
        assertEquals("fr", activity.getResources().getConfiguration().locale.getLanguage());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasExtra("RESTART_APP"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_exit));
        assertTrue(activity.isFinishing());
    }
}
