/*
 * Shows saved conversions in a two-column grid, newest first, with a banner ad underneath.
 * onCreate assigns recyclerView before loadImages sets the adapter on it. It then builds the
 * AdBannerManager, gives it the ad space and action bar, and calls load; each lifecycle callback
 * is passed to that manager when it exists. Leaving by back or by the up button moves the shared
 * AdCounter forward through advanceAdCounter, so an interstitial is requested once in every six
 * exits.
 */
package grant.grid.maker.drawing;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.SavedImageAdapter;

import app.state.AdCounter;

import ads.AdBannerManager;

import model.ConversionItem;

import app.util.AppUtilsKt;

import java.util.ArrayList;

public class SavedImageActivity extends AppCompatActivity {

    public AdBannerManager adManager = null;
    public RecyclerView recyclerView = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_saved_images);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // getSupportActionBar returns the toolbar only after setSupportActionBar has run.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.saved_pictures));

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);

        // Needs recyclerView to be assigned already, because it sets the adapter on it.
        loadImages();
        adManager = new AdBannerManager(this, findViewById(R.id.ad_layout));
        adManager.adSpace = findViewById(R.id.ad_space);
        adManager.setActionBar(getSupportActionBar());
        adManager.load();
    }

    public final void loadImages() {
        ArrayList<ConversionItem> items = AppUtilsKt.loadConversions(this);
        ArrayList<ConversionItem> orderedItems = new ArrayList<>();

        // newest first
        for (int index = items.size() - 1, n = 0; n < items.size(); n++) {
            orderedItems.add(items.get(index));
            index--;
        }

        if (orderedItems.size() > 0)
            findViewById(R.id.no_media).setVisibility(View.GONE);
        else
            findViewById(R.id.no_media).setVisibility(View.VISIBLE);

        // Each call installs a new adapter instead of refreshing the old one.
        recyclerView.setAdapter(new SavedImageAdapter(this, orderedItems));
    }

    public final void advanceAdCounter() {
        // the counter cycles from 0 to 5; an interstitial is shown when it reaches 3
        if (AdCounter.instance().count == 3) {
            if (adManager != null)
                adManager.showAd();
        }
        AdCounter.instance().count += 1;
        if (AdCounter.instance().count >= 6)
            AdCounter.instance().count = 0;
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed finishes the activity, and the counter still moves forward
        // afterwards.
        super.onBackPressed();
        advanceAdCounter();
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
        // Nothing is inflated; returning true still lets the menu be shown.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up button finishes the activity and counts toward the ad cycle, just as back
            // does.
            finish();
            advanceAdCounter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
