/*
 * Handles billing events for the remove-ads screen. As soon as the connector reports prices, it
 * launches the purchase flow for the remove-ads product. A finished purchase of that product
 * stores flag 1 and closes the activity. A restore stores 1 for that product and 0 for any other
 * product.
 */
package ads;

import com.limurse.iap.DataWrappers;
import com.limurse.iap.PurchaseServiceListener;

import app.util.AppUtilsKt;

import grant.grid.maker.drawing.revenue.AdMobInAppBillingActivity;

import java.util.Map;

public final class PurchaseListener implements PurchaseServiceListener {

    public final AdMobInAppBillingActivity activity;

    public PurchaseListener(AdMobInAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPricesUpdated(Map iapKeyPrices) {
        if (activity.billingConnector != null)
            activity.billingConnector.purchase(activity, "grant.grid.maker.drawing.remove_ads", null, null);
    }

    @Override
    public final void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo) {
        if (purchaseInfo.getSku().equals("grant.grid.maker.drawing.remove_ads")) {
            // Value 1 is the value that isAdsEnabled reads as ads removed.
            AppUtilsKt.saveRemoveAdsFlag(activity.instance, 1);
            activity.finish();
        }
    }

    @Override
    public final void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo) {
        if (purchaseInfo.getSku().equals("grant.grid.maker.drawing.remove_ads"))
            AppUtilsKt.saveRemoveAdsFlag(activity.instance, 1);
        else
            AppUtilsKt.saveRemoveAdsFlag(activity.instance, 0);
    }
}
