/*
 * onCreate binds the views and calls setupAds before the picture loads, so the ad hooks see the ad
 * layouts. A missing Uri goes straight to onError. The crop action stores the progress dialog in a
 * public field and does not dismiss it here.
 */
package grant.image.cropper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.billing.UiCallbackHandler;
import app.util.AppUtilsKt;

import grant.grid.maker.drawing.R;
import grant.isseiaoki.simplecropview.CropImageView;
import grant.isseiaoki.simplecropview.callback.LoadCallback;

/**
 * Crop screen: loads the picture of the intent's Uri into the crop view and, on the crop action,
 * hands the cut picture back through UiCallbackHandler. Subclasses supply the ad hooks.
 */
public class CropActivity extends AppCompatActivity implements LoadCallback {
    /**
     * Looked up in onCreate before setupAds, so subclass hooks can use them.
     */
    public LinearLayout adLayout, adSpace;
    public Dialog progressDialog;
    public CropImageView cropImageView;

    /**
     * Empty here; subclasses override these hooks to supply ads.
     */
    public void setupAds() {
    }

    public void maybeShowAd() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // setSupportActionBar on the line above ensures the action bar exists here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.crop_image);
        adLayout = findViewById(R.id.ad_layout);
        adSpace = findViewById(R.id.ad_space);
        cropImageView = findViewById(R.id.cropImageView);
        setupAds();
        // An intent with no data URI is reported like a load failure.
        if (getIntent().getData() != null) cropImageView.load(getIntent().getData(), this);
        else onError(new IllegalArgumentException("No picture"));
    }

    /**
     * A successful load needs no extra step; the crop view already shows the picture.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Throwable e) {
        // Every load error, including a missing Uri, shows the same message.
        AppUtilsKt.showDoneDialog(this, getString(R.string.prompt_load_image_error));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.crop_menu, menu);
        // Returning true makes the crop menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish only marks the screen to close, so the ad hook still runs on a live activity.
            finish();
            maybeShowAd();
            return true;
        }
        if (item.getItemId() == R.id.action_crop) {
            // The dialog is shown before the crop starts and stays open until something else
            // dismisses it.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.crop_image));
            // The cut picture is delivered to a UiCallbackHandler of kind 5 on this activity.
            cropImageView.crop(new UiCallbackHandler(this, 5));
            return true;
        }
        // Other items, if any, go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
