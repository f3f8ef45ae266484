/*
 * Writes a billing-client connection result into a LiveData, and type decides which one. Type 0
 * treats target as an AdMobInAppBillingActivity and sets its adsRemovedState; any other type
 * treats target itself as a MutableLiveData. If the target's runtime class does not match the
 * type, the cast throws ClassCastException.
 */
package ads;

import androidx.lifecycle.MutableLiveData;

import com.limurse.iap.BillingClientConnectionListener;

import grant.grid.maker.drawing.revenue.AdMobInAppBillingActivity;

public final class BillingConnectionListener implements BillingClientConnectionListener {
    public final int type;
    public final Object target;

    public BillingConnectionListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onConnected(boolean isConnected, int responseCode) {
        switch (type) {
            case 0: {
                // billing screen connection
                AdMobInAppBillingActivity billingActivity = (AdMobInAppBillingActivity) target;
                billingActivity.adsRemovedState.setValue(isConnected);
                break;
            }
            default: {
                // ad controller connection
                MutableLiveData connectionState = (MutableLiveData) target;
                // LiveData.setValue must be called on the main thread.
                connectionState.setValue(isConnected);
            }
        }
    }
}
