/*
 * Runs the interstitial ad and the banner AdView for one activity, and acts only while the stored
 * remove-ads flag says ads are enabled. loadInterstitial asks for an ad, and
 * InterstitialLoadCallback later stores it in interstitialAd. showInterstitial shows that ad once,
 * clears it and asks for the next one, so nothing appears until a load has finished. The lifecycle
 * methods pass pause, resume and destroy on to adView when it is set. onResume also asks billing
 * again so the flag stays current, and when ads are off it empties the container, hides the banner
 * space and rebuilds the options menu.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.limurse.iap.IapConnector;

import grant.grid.maker.drawing.revenue.AdMobInAppBillingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdController implements AdLifecycle {

    public Activity activity = null;
    public LinearLayout adContainer = null;
    /**
     * Set from outside this class and null until then; onResume hides its adSpace when ads are
     * off.
     */
    public AdBannerManager bannerManager = null;
    public AdView adView = null;
    public InterstitialAd interstitialAd = null;

    public AdController(Activity activity, LinearLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public final void showAd() {
        showInterstitial();
    }

    public final void loadInterstitial() {
        // Ads count as disabled when the stored remove-ads flag equals 1; then no request is made
        // and interstitialAd keeps whatever it already holds.
        boolean areAdsEnabled = AdMobInAppBillingActivity.isAdsEnabled(activity);
        if (!areAdsEnabled)
            return;

        AdRequest adRequest = new AdRequest.Builder().build();
        // The call returns at once; the result reaches interstitialAd later through the callback.
        InterstitialAd.load(activity, "YOUR_ADMOB_INTERSTITIAL_ID", adRequest, new InterstitialLoadCallback(this));
    }

    public final void showInterstitial() {
        boolean areAdsEnabled = AdMobInAppBillingActivity.isAdsEnabled(activity);
        if (!areAdsEnabled)
            return;

        // Null when no load has finished yet or the last load failed; in that case nothing is
        // shown and no new load starts.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // An interstitial can only be shown once, so it is dropped and a fresh one is
            // requested right after showing.
            interstitialAd = null;
            loadInterstitial();
        }
    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public final void onResume() {
        if (adView != null) {
            adView.resume();
        }

        // query purchases so the stored remove-ads state is refreshed
        final MutableLiveData<Boolean> connectionState = new MutableLiveData<>();
        connectionState.setValue(false);
        List<String> products = Collections.singletonList("grant.grid.maker.drawing.remove_ads");
        List<String> subscriptions = new ArrayList<>();
        List<String> consumables = new ArrayList<>();
        IapConnector billingConnector = new IapConnector(
                activity,
                products,
                consumables,
                subscriptions,
                "YOUR_PLAY_LICENSE_KEY",
                true
        );
        billingConnector.addBillingClientConnectionListener(new BillingConnectionListener(
                        connectionState,
                        1
                )
        );
        // Restore events rewrite the stored flag that isAdsEnabled reads.
        billingConnector.addPurchaseListener(new PurchaseRestoreListener(activity));

        // Reads the flag as it is stored right now; when it equals 1, the banner views are removed
        // and the menu is rebuilt.
        boolean areAdsEnabled = AdMobInAppBillingActivity.isAdsEnabled(activity);
        if (!areAdsEnabled) {
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.invalidate();
            }
            activity.invalidateOptionsMenu();

            if (bannerManager != null)
                if (bannerManager.adSpace != null)
                    bannerManager.adSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
