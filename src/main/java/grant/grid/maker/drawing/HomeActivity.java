/*
 * Entry screen offering gallery, camera and saved-images choices, a banner ad and an overflow
 * menu. In onCreate it forwards an image received through a VIEW or SEND intent to
 * DrawGridActivity. Without such an intent, it reopens the cached drawing stored under the "CACHE"
 * preference if that drawing's image file still exists. onActivityResult opens DrawGridActivity
 * for images returned by requests 1 and 2 and shows an ad each time. onDestroy releases the banner
 * and empties the temporary folder in the first external files directory.
 */
package grant.grid.maker.drawing;

import handlers.HomeClickListener;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ads.AdBannerManager;

import app.util.AppUtilsKt;

import grant.grid.maker.drawing.revenue.AdMobInAppBillingActivity;

import grid.image.export.ActivityLauncher;

import java.io.File;

import json.JsonPairs;

public class HomeActivity extends AppCompatActivity {

    public AdBannerManager adManager = null;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // The remove-ads item is hidden once isAdsEnabled reports false; if adManager is null it
        // stays visible.
        if (adManager != null) {
            MenuItem removeAds = menu.findItem(R.id.remove_ads);
            boolean isEnabled = AdMobInAppBillingActivity.isAdsEnabled(adManager.activity);
            if (!isEnabled) removeAds.setVisible(false);

        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        RelativeLayout fromGallery = (RelativeLayout) findViewById(R.id.gallery_holder);
        // Keeps the display on while this view is on screen.
        fromGallery.setKeepScreenOn(true);
        // All three tiles share one listener class and differ only in the integer passed.
        fromGallery.setOnClickListener(new HomeClickListener(this, 0));

        RelativeLayout fromCamera = (RelativeLayout) findViewById(R.id.camera_holder);
        fromCamera.setOnClickListener(new HomeClickListener(this, 1));

        RelativeLayout savedImages = (RelativeLayout) findViewById(R.id.saved_images);
        savedImages.setOnClickListener(new HomeClickListener(this, 2));

        adManager = new AdBannerManager(this, (LinearLayout) findViewById(R.id.ad_layout));
        adManager.adSpace = (LinearLayout) findViewById(R.id.ad_space);
        adManager.setActionBar(getSupportActionBar());
        adManager.enabled = true;
        adManager.load();

        Intent intent = getIntent();
        boolean openForEdit = false;
        // Any other action, or none, leaves openForEdit false and falls through to the cache check
        // below.
        if (intent != null && intent.getAction() != null) {
            boolean canBeOpened = (intent.getAction().equals(Intent.ACTION_VIEW)
                    || intent.getAction().equals(Intent.ACTION_SEND));
            if (canBeOpened) {
                openForEdit = true;
                Uri uri = null;
                // With clip data, the loop overwrites uri for each non-null item, so uri ends as
                // the getUri() of the last non-null item; for three items it is the third item's
                // URI.
                if (intent.getClipData() == null) {
                    uri = intent.getData();
                } else {
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            if (item != null) uri = item.getUri();
                        }
                    }
                }
                // openForEdit is already true even when no URI was found, so in that case the
                // cached drawing is not resumed either.
                if (uri != null)
                    startActivity(new Intent(this, DrawGridActivity.class)
                            .putExtra("INTENT", "INTENT")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .setData(uri));
            }
        }

        // without a shared image, resume the last cached drawing if its file still exists
        if (!openForEdit) {
            // The stored value is parsed as JSON pairs and must contain an image_path key.
            String imgData = AppUtilsKt.getPrefString(this, "CACHE");
            if (imgData != null && !imgData.isEmpty()) {
                String jsonPair = imgData;
                String imgPath = new JsonPairs(jsonPair).get("image_path").asString();
                File file = new File(imgPath);
                if (!file.exists()) {
                    // The stale preference is cleared, so later launches skip this check.
                    AppUtilsKt.putPref(this, "CACHE", null);
                } else {
                    Intent resume = new Intent(this, DrawGridActivity.class)
                            .putExtra("CACHE", "CACHE");
                    startActivity(resume);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked for request 1; any returned data carrying a URI opens the
        // editor.
        if (requestCode == 1 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                startActivity(new Intent(this, DrawGridActivity.class).setData(uri));
                if (adManager != null) adManager.showAd();
            }
        }
        // Request 2 doesn't read data. A capture that returned RESULT_OK opens the fixed file
        // <cacheDir>/images/grid_maker_for_drawing.jpg.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            File dir = new File(getCacheDir(), "images");
            String fileName = "grid_maker_for_drawing.jpg";
            String imagePath = new File(dir.getAbsolutePath() + "/" + fileName).getAbsolutePath();
            if (imagePath != null) {
                Uri uri = Uri.fromFile(new File(imagePath));
                if (uri != null) {
                    startActivity(new Intent(this, DrawGridActivity.class).setData(uri));
                    if (adManager != null) adManager.showAd();
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_contact_us) {
            // ACTION_SENDTO with a bare mailto: URI matches only email apps; if none resolves, an
            // error dialog is shown instead of the chooser.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{"support@apps.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            Intent chooser = Intent.createChooser(emailIntent, getString(R.string.prompt_choose_email_client));
            if (emailIntent.resolveActivity(getPackageManager()) != null) startActivity(chooser);
            else AppUtilsKt.showErrorDialog(this, getString(R.string.prompt_email_client_not_found));
            return true;
        }
        if (id == R.id.remove_ads) {
            if (adManager != null) adManager.removeAds();
            return true;
        }
        if (id == R.id.action_share) {
            // The shared text is the app name, a newline, and the store-link string followed by
            // the package name; the same text is also used as the subject.
            String shareUrl = getString(R.string.rate_us_play_store) + getPackageName();
            String shareText = getString(R.string.app_name) + "\n" + shareUrl;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.prompt_share)));
            return true;
        }
        if (id == R.id.action_rate_us) {
            AppUtilsKt.rateApp(this);
            return true;
        }
        if (id == R.id.action_more_apps) {
            String url = getString(R.string.more_apps_play_store);
            Intent browse = new Intent(Intent.ACTION_VIEW);
            browse.setData(Uri.parse(url));
            startActivity(browse);
            return true;
        }
        if (id == R.id.action_privacy_policy) {
            String url = getString(R.string.privacy_policy);
            Intent browse = new Intent(Intent.ACTION_VIEW);
            browse.setData(Uri.parse(url));
            startActivity(browse);
            return true;
        }
        if (id == R.id.action_language) {
            ActivityLauncher.openLanguageSettings(this);
            return true;
        }
        if (id == R.id.action_exit) {
            // Only this activity is finished.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (adManager != null) adManager.start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adManager != null) adManager.resume();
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
        String tempDirName = "temporary";
        // Index 0 is the primary external volume; only plain files inside the temporary folder are
        // removed, since File.delete() leaves a non-empty directory in place.
        File[] externalStorageVolumes = getExternalFilesDirs(null);
        if (externalStorageVolumes != null) {
            if (externalStorageVolumes.length > 0) {
                String externalDir = externalStorageVolumes[0].getAbsolutePath() + File.separator
                        + tempDirName + File.separator;
                File dirPath = new File(externalDir);
                if (dirPath.exists()) for (File file : dirPath.listFiles()) file.delete();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (adManager != null) adManager.stop();
    }
}
