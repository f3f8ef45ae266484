package ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.startapp.sdk.ads.banner.Banner;

import app.billing.UiCallbackHandler;

import grant.grid.maker.drawing.revenue.AdMobInAppBillingActivity;

/**
 * The StartApp banner that takes over when the AdMob banner fails. Its banner is made once the SDK
 * reports itself initialised.
 */
public final class StartAppAdHolder implements AdLifecycle {
    public final Activity activity;
    public final LinearLayout container;
    public AdBannerManager bannerManager;
    public Banner bannerLoader;

    public StartAppAdHolder(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void loadBanner() {
        if (container == null || !AdMobInAppBillingActivity.isAdsEnabled(activity)) return;
        bannerLoader = new Banner(activity);
        bannerLoader.listener = new UiCallbackHandler(this, 8);
        container.removeAllViews();
        container.addView(bannerLoader);
        bannerLoader.load();
    }

    @Override
    public void showAd() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /** Once ads are removed, clears the banner, hides the ad space and rebuilds the options menu. */
    @Override
    public void onResume() {
        if (AdMobInAppBillingActivity.isAdsEnabled(activity)) return;
        if (container != null) container.removeAllViews();
        if (bannerManager != null && bannerManager.adSpace != null) bannerManager.adSpace.setVisibility(View.GONE);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
