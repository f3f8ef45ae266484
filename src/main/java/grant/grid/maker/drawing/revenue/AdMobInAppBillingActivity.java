/*
 * The remove-ads purchase screen, plus the static isAdsEnabled check that the ad code calls. The
 * flag lives in the SharedPreferences named after the package, under the product id. onCreate
 * connects an IapConnector for the single remove-ads product. BillingConnectionListener feeds the
 * connection result into adsRemovedState, and PurchaseListener handles purchases. Delayed click
 * listeners go on the remove-ads and cancel buttons.
 */
package grant.grid.maker.drawing.revenue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.MutableLiveData;

import com.limurse.iap.IapConnector;

import grant.grid.maker.drawing.R;

import ads.BillingConnectionListener;
import ads.DelayedClickListener;
import ads.PurchaseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdMobInAppBillingActivity extends AppCompatActivity {

    /**
     * Assigned to this in onCreate; PurchaseListener uses it as the Context for saving the flag.
     */
    public AdMobInAppBillingActivity instance;
    public IapConnector billingConnector = null;
    public final MutableLiveData<Boolean> adsRemovedState = new MutableLiveData<>();
    public static final int DEFAULT_STATE = 0;

    /**
     * Returns false only when the stored value is exactly 1. A missing key reads as 0, so a stored
     * 1 gives false, while 0 or no entry gives true.
     */
    public static boolean isAdsEnabled(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return preferences.getInt("grant.grid.maker.drawing.remove_ads", 0) != 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_in_app_billing);
        instance = this;

        // Stays false until the connection listener reports a result.
        adsRemovedState.setValue(false);
        List<String> products = Collections.singletonList("grant.grid.maker.drawing.remove_ads");
        List<String> subscriptions = new ArrayList<>();
        List<String> consumables = new ArrayList<>();
        billingConnector = new IapConnector(
                this,
                products,
                consumables,
                subscriptions,
                "YOUR_PLAY_LICENSE_KEY",
                true
        );
        // DEFAULT_STATE 0 selects the billing-screen branch, which writes into adsRemovedState.
        billingConnector.addBillingClientConnectionListener(new BillingConnectionListener(this, DEFAULT_STATE));
        billingConnector.addPurchaseListener(new PurchaseListener(this));

        AppCompatButton removeAdsButton = findViewById(R.id.remove_ads);
        // Action 0 posts the remove-ads task; action 1 on the cancel button posts the cancel task.
        final DelayedClickListener removeAdsClickListener = new DelayedClickListener(this, 0);
        removeAdsButton.setOnClickListener(removeAdsClickListener);

        AppCompatButton cancelButton = findViewById(R.id.cancel);
        final DelayedClickListener cancelClickListener = new DelayedClickListener(this, 1);
        cancelButton.setOnClickListener(cancelClickListener);
    }
}
