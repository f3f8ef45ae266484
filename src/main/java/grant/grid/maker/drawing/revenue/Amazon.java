/*
 * Runs Amazon banner and interstitial ads as one Revenue.AdHandler, unless the stored purchase
 * flag says the ads were removed. setRevenue must come before initialize, because setup reads the
 * banner setting from Revenue. initialize builds both ads and then asks each one to load. The
 * listeners keep them loading: a banner that loads reloads after one minute, and a banner or
 * interstitial that fails retries after fifteen seconds. Each start and resume rechecks the
 * purchase and removes the banner once ads are off.
 */
package grant.grid.maker.drawing.revenue;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;

public class Amazon implements Revenue.AdHandler {
    Activity context = null;
    LinearLayout adLayout = null;
    private InterstitialAd interstitialAd;
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long FIFTEEN_SECONDS = 15 * 1000L;
    private AdLayout adView;
    Revenue revenue = null;
    public Amazon(Activity activity, LinearLayout adLayout){
        context = activity;
        this.adLayout = adLayout;
    }
    public Revenue.AdHandler initialize(){
        // If ads are already removed, nothing is created. The load and show methods below then do
        // nothing, because their ad objects stay null.
        if (!AmazonInAppBillingActivity.showAd(context)){
            return this;
        }
        this.initiateAmazonAd();
        this.createBannerAd();
        this.createInterstitialAd();
        return this;
    }
    public void setRevenue(Revenue revenue){
        this.revenue = revenue;
    }
    public void initiateAmazonAd() {
        // Returning here also skips the interstitial setup below, so with banners off no
        // interstitial is ever loaded or shown.
        if (!revenue.getShowBannerAds()){
            return;
        }
        if (!AmazonInAppBillingActivity.showAd(context)){
            return;
        }
        AdRegistration.enableLogging(Keys.DEBUG);
        AdRegistration.enableTesting(Keys.DEBUG);
        adView = new AdLayout(context);
        adView.enableAutoShow();
        adView.setListener(new AdListener() {
            @Override
            public void onAdLoaded(final Ad ad, AdProperties adProperties) {
                Handler handler = new Handler();
                // Loading again one minute after each success refreshes the banner on a fixed
                // cycle.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createBannerAd();
                    }
                }, ONE_MINUTE);
            }
            @Override
            public void onAdFailedToLoad(final Ad ad, AdError adError) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createBannerAd();
                    }
                }, FIFTEEN_SECONDS);
            }
            @Override
            public void onAdExpanded(Ad ad) {}
            @Override
            public void onAdCollapsed(Ad ad) {}
            @Override
            public void onAdDismissed(Ad ad) {}
        });
        // Clears whatever the slot held before, so only this banner is shown.
        adLayout.removeAllViews();
        adLayout.addView(adView);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setListener(new AdListener() {
            @Override
            public void onAdLoaded(final Ad ad, final AdProperties adProperties) {}
            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createInterstitialAd();
                    }
                }, FIFTEEN_SECONDS);
            }
            @Override
            public void onAdExpanded(Ad ad) {}
            @Override
            public void onAdCollapsed(Ad ad) {}
            @Override
            public void onAdDismissed(Ad ad) {}
        });
        try {
            // The key is set after the ads are built. An invalid key only prints a stack trace,
            // and setup continues.
            AdRegistration.setAppKey(Keys.AMAZON_APP_KEY);
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    public void createBannerAd(){
        // Checks both that setup has run and that ads are still wanted, so a retry timer that
        // fires after a purchase loads nothing.
        if (adView == null || !AmazonInAppBillingActivity.showAd(context)){
            return;
        }
        adView.loadAd();
    }
    public void createInterstitialAd(){
        if (interstitialAd == null || !AmazonInAppBillingActivity.showAd(context)){
            return;
        }
        interstitialAd.loadAd();
    }
    public void displayInterstitial() {
        if (interstitialAd == null || !AmazonInAppBillingActivity.showAd(context)){
            return;
        }
        interstitialAd.showAd();
    }
    public void validateAmazonPurchase(){
        // VerifyAdPurchase resets the flag to 0 and sets it to 1 only when the store reports a
        // restore. The check here therefore sees whatever that has written by the time it runs.
        AmazonInAppBillingActivity.VerifyAdPurchase(context);
        if (!AmazonInAppBillingActivity.showAd(context)){
            adLayout.removeAllViews();
            adLayout.invalidate();
            // Makes the activity rebuild its options menu, so the menu can reflect that ads are
            // gone.
            context.invalidateOptionsMenu();
        }
    }
    public void onShowInterstitial(){
        this.displayInterstitial();
    }
    /**
     * Start and resume both recheck the purchase, so coming back from the billing screen triggers
     * a fresh check.
     */
    public void onStart(){
        this.validateAmazonPurchase();
    }
    public void onStop(){}
    public void onPause(){}
    public void onResume(){
        this.validateAmazonPurchase();
    }
    public void onDestroy(){}
    public void onBackPressed(){}
}
