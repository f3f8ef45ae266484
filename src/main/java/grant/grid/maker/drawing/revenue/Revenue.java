/*
 * Chooses an ad network for an activity and forwards its lifecycle and interstitial calls to it.
 * initialize picks AdMob when Google Play services report success and Amazon otherwise, records
 * that choice as the agent, and stores the handler the network returns. The lifecycle methods need
 * that handler, so they must be called after initialize or setAdHandler. Menu handling and the
 * remove-ads screen use the same Play services test to pick the matching store.
 */
package grant.grid.maker.drawing.revenue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import grant.grid.maker.drawing.R;

public class Revenue {
    Activity context = null;
    LinearLayout adLayout = null;
    /**
     * This default holds until initialize records the network actually chosen.
     */
    AdAgent adAgent = AdAgent.ADMOB;
    AdHandler adHandler = null;
    AdMob adMob = null;
    Amazon amazon = null;
    /**
     * Amazon reads this during initialize, so showBannerAds has to be called before initialize to
     * affect it.
     */
    boolean showBannerAds = true;
    public enum AdAgent {
        ADMOB, AMAZON
    }
    public Revenue(Activity activity){
        context = activity;
    }
    public Revenue(Activity activity, LinearLayout adLayout){
        context = activity;
        this.adLayout = adLayout;
        // Clears the slot so the chosen network starts from an empty layout.
        this.adLayout.removeAllViews();
    }
    public void showBannerAds(boolean show){
        showBannerAds = show;
    }
    public boolean getShowBannerAds(){
        return showBannerAds;
    }
    public void initialize(){
        if (isGooglePlayServicesAvailable(context)) {
            adMob = new AdMob(context, adLayout);
            // Each network gets this object before its initialize runs, because Amazon's setup
            // reads getShowBannerAds from it.
            adMob.setRevenue(this);
            adHandler = adMob.initialize();
            this.setAdAgent(AdAgent.ADMOB);
        } else {
            amazon = new Amazon(context, adLayout);
            amazon.setRevenue(this);
            adHandler = amazon.initialize();
            this.setAdAgent(AdAgent.AMAZON);
        }
    }
    public void setAdHandler(AdHandler handler){
        adHandler = handler;
    }
    public AdHandler getAdHandler(){
        return adHandler;
    }
    public void setAdAgent(AdAgent agent){
        adAgent = agent;
    }
    public AdAgent getAdAgent(){
        return adAgent;
    }
    public void manageMenuList(Menu menu){
        if (isGooglePlayServicesAvailable(context)) {
            if (!AdMobInAppBillingActivity.isAdsEnabled(context)){
                // Hides the remove-ads item once that store's flag says ads are already gone.
                menu.findItem(R.id.remove_ads).setVisible(false);
            }
        } else {
            if (!AmazonInAppBillingActivity.showAd(context)){
                menu.findItem(R.id.remove_ads).setVisible(false);
            }
        }
    }
    public void removeAds(){
        if (isGooglePlayServicesAvailable(context)) {
            context.startActivity(new Intent(context, AdMobInAppBillingActivity.class));
        } else {
            context.startActivity(new Intent(context, AmazonInAppBillingActivity.class));
        }
    }
    public static boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS, such as a missing or outdated install, sends the app down
        // the Amazon path.
        if(status != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }
    public void onStart(){
        adHandler.onStart();
    }
    public void onResume(){
        adHandler.onResume();
    }
    public void onPause(){
        adHandler.onPause();
    }
    public void onStop(){
        adHandler.onStop();
    }
    public void onDestroy(){
        adHandler.onDestroy();
    }
    public void onBackPressed(){
        adHandler.onBackPressed();
    }
    public void onShowInterstitial(){
        adHandler.onShowInterstitial();
    }
    public interface AdHandler {
        public void onStart();
        public void onStop();
        public void onPause();
        public void onResume();
        public void onDestroy();
        public void onBackPressed();
        public void onShowInterstitial();
    }
}
