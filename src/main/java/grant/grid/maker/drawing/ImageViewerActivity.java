/*
 * Full-screen image viewer with a toolbar back arrow, the bitmap loaded through Glide into a
 * gesture frame, and a banner ad. The locked field is read by onCreateOptionsMenu to pick the lock
 * item's icon and title. The lock item flips it and applies either resetZoom's free settings or a
 * fixed set with gestures off, then invalidates the menu so it is rebuilt. Leaving through back or
 * up runs the shared ad cadence.
 */
package grant.grid.maker.drawing;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ads.AdBannerManager;

import app.state.AdCounter;
import app.state.EditorState;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.Glide;

/**
 * Full-screen viewer for EditorState's bitmap, with a lock toggle that turns pan and zoom
 * gestures off.
 */
public class ImageViewerActivity extends AppCompatActivity {

    public AdBannerManager adManager = null;

    /**
     * Starts false, matching the free gesture settings that resetZoom applies in onCreate.
     */
    public boolean locked = false;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.image_viewer_menu, menu);

        // The menu is rebuilt after every toggle through invalidateOptionsMenu, so this item
        // always reflects the current value of locked.
        if (locked) {
            menu.findItem(R.id.action_lock_unlock).setIcon(R.drawable.ic_lock);
            menu.findItem(R.id.action_lock_unlock).setTitle(getString(R.string.lock));
        } else {
            menu.findItem(R.id.action_lock_unlock).setIcon(R.drawable.ic_lock_open_icon_24dp);
            menu.findItem(R.id.action_lock_unlock).setTitle(getString(R.string.unlock));
        }

        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_viewer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        // Gesture settings are applied before the image loads, so the viewer opens unlocked.
        resetZoom();
        ImageView image = (ImageView) findViewById(R.id.image);
        // With no bitmap, the view is left empty.
        if (EditorState.instance().bitmap != null)
            Glide.with(this)
                    .load(EditorState.instance().bitmap)
                    .into(image);
        adManager = new AdBannerManager(this, (LinearLayout) findViewById(R.id.ad_layout));
        adManager.adSpace = (LinearLayout) findViewById(R.id.ad_space);
        adManager.setActionBar(getSupportActionBar());
        adManager.enabled = true;
        adManager.load();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            maybeShowAd();
            return true;
        }

        if (id == R.id.action_lock_unlock) {
            if (locked) {
                // Unlocking restores exactly the settings used at start-up.
                resetZoom();
                locked = false;
            } else {
                GestureFrameLayout gestureView = (GestureFrameLayout) findViewById(R.id.gestureView);
                // Pan, zoom and double-tap are all turned off; the other values match resetZoom
                // except max zoom, which is 6 instead of 50.
                gestureView.getController().getSettings()
                        .setMaxZoom(6f)
                        .setDoubleTapZoom(-1f)
                        .setPanEnabled(false)
                        .setZoomEnabled(false)
                        .setDoubleTapEnabled(false)
                        .setOverscrollDistance(0f, 0f)
                        .setOverzoomFactor(2);
                locked = true;
            }
            // The system then calls onCreateOptionsMenu again, which swaps the icon and title.
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by onCreate and the unlock branch, so both apply identical gesture settings; the
     * gesture view is looked up again on each call.
     */
    public final void resetZoom() {
        GestureFrameLayout gestureView = (GestureFrameLayout) findViewById(R.id.gestureView);
        gestureView.getController().getSettings()
                .setMaxZoom(50f)
                .setDoubleTapZoom(-1f)
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setOverscrollDistance(0f, 0f)
                .setOverzoomFactor(2);
    }

    // an ad is shown once in every six calls
    public final void maybeShowAd() {
        // Counter values 0, 1 and 2 show nothing and 3 shows the ad; after 5 the counter wraps to
        // 0, so the 4th of every six calls shows it.
        if (AdCounter.instance().count == 3) {
            if (adManager != null) adManager.showAd();
        }
        AdCounter.instance().count++;
        if (AdCounter.instance().count >= 6) AdCounter.instance().count = 0;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // adManager is only set in onCreate, so each lifecycle forward checks it for null.
        if (adManager != null) adManager.start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adManager != null) adManager.resume();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Back finishes the screen first and then counts toward the ad cadence.
        maybeShowAd();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adManager != null) adManager.pause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adManager != null) adManager.release();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (adManager != null) adManager.stop();
    }
}
