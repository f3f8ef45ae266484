/*
 * Crop screen built on CropActivity that adds a banner ad and the shared ad cadence. setupAds and
 * maybeShowAd override methods of the base class. The lifecycle overrides pass each event on to
 * the AdBannerManager once it exists.
 */
package grant.grid.maker.drawing;

import ads.AdBannerManager;

import app.state.AdCounter;

import grant.image.cropper.CropActivity;

public class CropperActivity extends CropActivity {

    public AdBannerManager adManager = null;

    @Override
    public final void setupAds() {
        // adLayout and adSpace are fields inherited from CropActivity.
        adManager = new AdBannerManager(this, adLayout);
        adManager.adSpace = adSpace;
        adManager.setActionBar(getSupportActionBar());
        adManager.enabled = true;
        adManager.load();
    }

    // an ad is shown once in every six calls
    @Override
    public final void maybeShowAd() {
        // Same cadence as the other screens: at count 3 the ad is shown, then the counter advances
        // and wraps at 6, so the 4th of every six calls shows it.
        if (AdCounter.instance().count == 3) if (adManager != null) adManager.showAd();
        AdCounter.instance().count++;
        if (AdCounter.instance().count >= 6) AdCounter.instance().count = 0;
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
    public final void onBackPressed() {
        super.onBackPressed();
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
