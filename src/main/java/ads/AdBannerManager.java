/*
 * Nothing is loaded until load() runs: it asks for consent first, and both the consent form's
 * close and any consent error lead to onConsentFinished. That method builds the AdController,
 * which becomes adProvider. Until then adProvider is null, so the lifecycle forwards and showAd's
 * AdMob path do nothing. ConsentManager.instance is a static slot that each load() call
 * overwrites.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentRequestParameters;

import grant.custom.ads.FullScreenAdsActivity;
import grant.grid.maker.drawing.revenue.AdMobInAppBillingActivity;
import grant.grid.maker.drawing.revenue.Keys;

/**
 * The ads of one screen. It asks for consent, then loads the AdMob banner and interstitial through
 * an AdController; AdLoadListener swaps in StartApp when the banner fails. Once ads are removed it
 * hides the ad space and loads nothing.
 */
public final class AdBannerManager {
    public final Activity activity;
    public final LinearLayout adLayout;
    public LinearLayout adSpace;
    /**
     * Gates only the banner in onConsentFinished; the interstitial loads either way.
     */
    public boolean enabled;
    public boolean fromSplitScreen;
    /**
     * Null until onConsentFinished sets it, so lifecycle calls made earlier are silently dropped.
     */
    public AdLifecycle adProvider;

    public AdBannerManager(Activity activity, LinearLayout adLayout) {
        this.activity = activity;
        this.adLayout = adLayout;
    }

    public void setActionBar(ActionBar actionBar) {
        // A null action bar is skipped, so no menu-visibility listener is attached.
        if (actionBar != null) actionBar.addOnMenuVisibilityListener(new MenuVisibilityListener(this));
    }

    public void load() {
        if (!AdMobInAppBillingActivity.isAdsEnabled(activity)) {
            if (adSpace != null) adSpace.setVisibility(View.GONE);
            return;
        }
        ConsentManager.instance = new ConsentManager(activity);
        // On success the listener shows the form if required. On a consent error,
        // onConsentFinished runs directly, so ads still load without a consent answer.
        ConsentManager.instance.consentInformation.requestConsentInfoUpdate(activity,
                new ConsentRequestParameters.Builder().build(),
                new ConsentInfoUpdateListener(activity, new BannerManagerHolder(this), 0),
                formError -> onConsentFinished());
    }

    public void onConsentFinished() {
        // Re-checked because the consent callback can arrive after the screen is destroyed or
        // after ads were removed.
        if (activity.isDestroyed() || !AdMobInAppBillingActivity.isAdsEnabled(activity)) return;
        MobileAds.initialize(activity, new AdInitListener());
        AdController controller = new AdController(activity, adLayout);
        // Back-reference so the controller can reach this manager, for example its ad space.
        controller.bannerManager = this;
        adProvider = controller;
        if (enabled && adLayout != null) {
            controller.adView = new AdView(activity);
            controller.adView.setAdUnitId(Keys.ADMOB_BANNER_AD_ID);
            controller.adView.setAdListener(new AdLoadListener(controller));
            // The view is attached to the layout before loadAd, so the banner has a parent when it
            // loads.
            adLayout.addView(controller.adView);
            controller.adView.loadAd(new AdRequest.Builder().build());
        }
        // Runs even when no banner was made, so showAd can use the interstitial later.
        controller.loadInterstitial();
    }

    /** The AdMob interstitial when one has loaded, otherwise the app's own full-screen ad. */
    public void showAd() {
        if (!AdMobInAppBillingActivity.isAdsEnabled(activity)) return;
        // Only an AdController with a loaded interstitialAd shows AdMob. Any other case, including
        // a null provider, opens the app's own full-screen ad.
        if (adProvider instanceof AdController && ((AdController) adProvider).interstitialAd != null) {
            adProvider.showAd();
        } else {
            activity.startActivity(new Intent(activity, FullScreenAdsActivity.class));
        }
    }

    public void removeAds() {
        activity.startActivity(new Intent(activity, AdMobInAppBillingActivity.class));
    }

    public void start() {
        // Each lifecycle forward is a no-op while adProvider is null.
        if (adProvider != null) adProvider.onStart();
    }

    public void stop() {
        if (adProvider != null) adProvider.onStop();
    }

    public void resume() {
        if (adProvider != null) adProvider.onResume();
    }

    public void pause() {
        if (adProvider != null) adProvider.onPause();
    }

    public void release() {
        if (adProvider != null) adProvider.onDestroy();
    }
}
