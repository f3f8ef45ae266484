/*
 * Splits the current editor bitmap into a grid of cells shown in a RecyclerView, with a banner ad
 * underneath. The bitmap, rows, columns and cell size all come from the shared EditorState, which
 * must be filled before this activity starts; its column count also sets the grid width. The split
 * work goes to SplitBitmapTask. The banner manager is marked as coming from the split screen
 * before load and then receives the lifecycle callbacks. Back moves the shared AdCounter forward,
 * while the up button shows an ad directly.
 */
package grant.grid.maker.drawing;

import app.drawing.handlers.SplitBitmapTask;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.state.AdCounter;
import app.state.EditorState;

import ads.AdBannerManager;

public class SplitBitmapActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    public AdBannerManager adManager = null;
    public RecyclerView recyclerView = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_split_image);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.split_bitmap_activity));

        recyclerView = findViewById(R.id.rv);
        // GridLayoutManager throws IllegalArgumentException when the span count is below 1, so
        // columns must be at least 1 here.
        recyclerView.setLayoutManager(new GridLayoutManager(this, EditorState.instance().columns));
        recyclerView.setHasFixedSize(true);

        SplitBitmapTask task = new SplitBitmapTask(this,
                EditorState.instance().bitmap,
                EditorState.instance().rows,
                EditorState.instance().columns,
                EditorState.instance().cellWidth,
                EditorState.instance().cellHeight
        );
        task.execute();

        adManager = new AdBannerManager(this, findViewById(R.id.ad_layout));
        adManager.adSpace = findViewById(R.id.ad_space);
        adManager.setActionBar(getSupportActionBar());
        // Set before load(), so the flag is already in place when loading starts.
        adManager.fromSplitScreen = true;
        adManager.load();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (adManager != null)
            adManager.start();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (adManager != null)
            adManager.stop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adManager != null)
            adManager.resume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adManager != null)
            adManager.pause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adManager != null)
            adManager.release();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            // Unlike back, the up button asks for an ad every time and leaves AdCounter alone; it
            // depends on onCreate having set adManager.
            adManager.showAd();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // the counter cycles from 0 to 5; an interstitial is shown when it reaches 3
        if (AdCounter.instance().count == 3) {
            if (adManager != null) {
                adManager.showAd();
            }
        }
        AdCounter.instance().count += 1;
        if (AdCounter.instance().count >= 6)
            AdCounter.instance().count = 0;
    }
}
