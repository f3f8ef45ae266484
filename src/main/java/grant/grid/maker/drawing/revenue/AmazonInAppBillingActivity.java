/*
 * Offers the remove-ads purchase through IAPManager and records the result as an integer
 * preference keyed by the product id, where 1 means purchased. Opening the screen builds the
 * manager for that single product and registers this activity as the listener. Once prices arrive,
 * the purchase flow starts by itself, and the remove-ads button starts it again. Other classes use
 * the static showAd and VerifyAdPurchase to read the flag and refresh it from the store without
 * opening this screen.
 */
package grant.grid.maker.drawing.revenue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.billing.PurchaseServiceListener;
import com.eggheadgames.inapppayments.IAPManager;

import grant.grid.maker.drawing.R;
import grant.grid.maker.drawing.utility.PreferenceUtility;

import java.util.ArrayList;
import java.util.Map;

public class AmazonInAppBillingActivity extends AppCompatActivity implements PurchaseServiceListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_billing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setSubtitle(getString(R.string.remove_ads));
        ArrayList<String> productKeys = new ArrayList<>();
        productKeys.add(Keys.IN_APP_PRODUCT_KEY);
        IAPManager.build(this, productKeys);
        IAPManager.addPurchaseListener(this);
        IAPManager.init(null, true);
        (findViewById(R.id.remove_ads)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Both buttons disappear for 50 ms as tap feedback before they act.
                view.setVisibility(View.INVISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        removeAds();
                    }
                }, 50);
            }
        });
        (findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setVisibility(View.INVISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        finish();
                    }
                }, 50);
            }
        });
    }
    private void removeAds(){
        IAPManager.buy(this, Keys.IN_APP_PRODUCT_KEY, 0);
    }
    /**
     * Only a stored 1 hides ads; the default 0 and any other value keep them showing.
     */
    public static boolean showAd(Context context){
        int show = PreferenceUtility.getIntegerPrefrence(context, Keys.IN_APP_PRODUCT_KEY, 0);
        if (show == 1){
            return false;
        }
        return true;
    }
    public static void VerifyAdPurchase(final Activity context){
        // The flag is cleared first, so ads come back unless the restore callback below sets it to
        // 1 again.
        PreferenceUtility.saveIntegerPrefrence(context, Keys.IN_APP_PRODUCT_KEY, 0);
        ArrayList<String> productKeys = new ArrayList<>();
        productKeys.add(Keys.IN_APP_PRODUCT_KEY);
        IAPManager.build(context, productKeys);
        // Only a restore of this product sets the flag here; price and purchase callbacks are
        // ignored.
        IAPManager.addPurchaseListener(new PurchaseServiceListener() {
            @Override
            public void onPricesUpdated(Map<String, String> iapKeyPrices) {}
            @Override
            public void onProductPurchased(String productId) {}
            @Override
            public void onProductRestored(String productId) {
                if (productId.equals(Keys.IN_APP_PRODUCT_KEY)){
                    PreferenceUtility.saveIntegerPrefrence(context, Keys.IN_APP_PRODUCT_KEY, 1);
                }
            }
        });
        IAPManager.init(null, true);
    }
    @Override
    public void onPricesUpdated(Map<String, String> iapKeyPrices) {
        // Starts the purchase as soon as prices are known, so the user is prompted without
        // pressing the button.
        removeAds();
    }
    @Override
    public void onProductPurchased(String productId) {
        if (productId.equals(Keys.IN_APP_PRODUCT_KEY)){
            PreferenceUtility.saveIntegerPrefrence(this, Keys.IN_APP_PRODUCT_KEY, 1);
            // The screen closes only after a purchase of this product. A restore, below, sets the
            // same flag but leaves the screen open.
            this.finish();
        }
    }
    @Override
    public void onProductRestored(String productId) {
        if (productId.equals(Keys.IN_APP_PRODUCT_KEY)){
            PreferenceUtility.saveIntegerPrefrence(this, Keys.IN_APP_PRODUCT_KEY, 1);
        }
    }
}
