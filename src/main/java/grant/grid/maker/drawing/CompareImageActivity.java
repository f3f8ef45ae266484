/*
 * Displays EditorState's bitmap at 30% opacity inside a pan-and-zoom gesture frame, with two
 * draggable floating buttons and a banner ad. onCreate builds the toolbar, buttons, banner and
 * image. Each lifecycle callback forwards to the AdBannerManager. Leaving through the up arrow or
 * back runs maybeShowAd, which advances the AdCounter obtained from AdCounter.instance(), the same
 * counter the other screens here use.
 */
package grant.grid.maker.drawing;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ads.AdBannerManager;

import app.drawing.handlers.DraggableTouchListener;

import app.state.AdCounter;
import app.state.EditorState;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CompareImageActivity extends AppCompatActivity {

    public AdBannerManager adManager = null;
    public AlertDialog dialog = null;
    public int value = 30;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so the toolbar carries only its up arrow.
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_compare_image);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line above, so it is non-null here.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.action_compare);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.opacity);
        // Both buttons use the same listener class and differ only in the integer passed.
        fab.setOnTouchListener(new DraggableTouchListener(this, 0));

        FloatingActionButton fab2 = (FloatingActionButton) findViewById(R.id.close);
        fab2.setOnTouchListener(new DraggableTouchListener(this, 1));

        // The container, the spacer, the action bar and the enabled flag are all set before load()
        // runs.
        adManager = new AdBannerManager(this, (LinearLayout) findViewById(R.id.ad_layout));
        adManager.adSpace = (LinearLayout) findViewById(R.id.ad_space);
        adManager.setActionBar(getSupportActionBar());
        adManager.enabled = true;
        adManager.load();

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageBitmap(EditorState.instance().bitmap);
        image.setAlpha(0.3f);

        GestureFrameLayout gestureView = (GestureFrameLayout) findViewById(R.id.gestureView);
        // Max zoom is 50, pan, zoom and double-tap are on, there is no overscroll on either axis,
        // and the overzoom factor is 2.
        gestureView.getController().getSettings()
                .setMaxZoom(50f)
                .setDoubleTapZoom(-1f)
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setOverscrollDistance(0f, 0f)
                .setOverzoomFactor(2);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // finish() runs first, so any ad shown by maybeShowAd appears as this screen closes.
            finish();
            maybeShowAd();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // an ad is shown once in every six calls
    public final void maybeShowAd() {
        // With the counter starting at 0, calls at 0, 1 and 2 show nothing, the call at 3 shows
        // the ad, and the increment after 5 wraps the counter to 0; the ad therefore comes on the
        // 4th, 10th and 16th call.
        if (AdCounter.instance().count == 3) {
            if (adManager != null) adManager.showAd();
        }
        AdCounter.instance().count++;
        // Keeps the counter within 0 to 5.
        if (AdCounter.instance().count >= 6) AdCounter.instance().count = 0;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // adManager is null until onCreate builds it, so every lifecycle forward checks it first.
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
        // The back press finishes the screen first and then counts toward the ad cadence.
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
