/*
 * Watches banner load events for an AdController; every callback except load failure only hands
 * off to the base class. On failure it builds a StartAppAdHolder from the controller's activity
 * and container and gives it the controller's bannerManager. It starts the StartApp SDK only while
 * ads are enabled, and then makes that holder the banner manager's active provider.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.startapp.sdk.adsbase.StartAppSDK;

import grant.grid.maker.drawing.revenue.AdMobInAppBillingActivity;

public final class AdLoadListener extends AdListener {

    public final AdController controller;

    public AdLoadListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // fall back to StartApp when the AdMob banner fails
        StartAppAdHolder startAppAdHolder = new StartAppAdHolder(
                controller.activity,
                controller.adContainer
        );
        AdBannerManager bannerManager = startAppAdHolder.bannerManager = controller.bannerManager;
        Activity activity = startAppAdHolder.activity;
        if (AdMobInAppBillingActivity.isAdsEnabled(activity)) {
            StartAppSDK.initParams(activity, "YOUR_STARTAPP_APP_ID")
                    .setCallback(new StartAppInitListener(startAppAdHolder, 12))
                    .init();
        }
        // Runs whether or not ads are enabled, so the provider switches to the holder in both
        // cases; if controller.bannerManager is null, this line throws.
        bannerManager.adProvider = startAppAdHolder;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }
}
