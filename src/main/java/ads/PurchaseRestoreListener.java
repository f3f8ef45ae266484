/*
 * Rewrites the stored remove-ads flag from billing events, for any Activity. A price update resets
 * it to 0, a restored remove-ads product sets it to 1, and any other restored product sets it to
 * 0; new purchases are ignored.
 */
package ads;

import android.app.Activity;

import com.limurse.iap.DataWrappers;
import com.limurse.iap.PurchaseServiceListener;

import app.util.AppUtilsKt;

import java.util.Map;

public final class PurchaseRestoreListener implements PurchaseServiceListener {

    public final Activity activity;

    public PurchaseRestoreListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPricesUpdated(Map iapKeyPrices) {
        // A restore event that comes later can set it back to 1, so the final value depends on
        // which event arrives last.
        AppUtilsKt.saveRemoveAdsFlag(activity, 0);
    }

    @Override
    public final void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo) {
    }

    @Override
    public final void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo) {
        if (purchaseInfo.getSku().equals("grant.grid.maker.drawing.remove_ads"))
            AppUtilsKt.saveRemoveAdsFlag(activity, 1);
        else
            AppUtilsKt.saveRemoveAdsFlag(activity, 0);
    }
}
