// Stand-in for the in-app billing library; there is no store here. It connects and reports a price
// for each product, and it answers unpaid: nothing is owned or bought unless a test's own call to
// markOwned says so, and then the product is reported as restored and a purchase of it succeeds.
// No key is made or checked.
package com.limurse.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IapConnector {
    private static final Set<String> owned = new HashSet<>();
    private final List<String> products = new ArrayList<>();
    private final List<BillingClientConnectionListener> connectionListeners = new ArrayList<>();
    private final List<PurchaseServiceListener> purchaseListeners = new ArrayList<>();

    public IapConnector(Context context, List<String> nonConsumables, List<String> consumables,
                        List<String> subscriptions, String key, boolean debug) {
        products.addAll(nonConsumables);
        products.addAll(consumables);
        new Handler(Looper.getMainLooper()).post(this::connect);
    }

    /** Only a test calls this. */
    public static void markOwned(String sku) {
        owned.add(sku);
    }

    public void addBillingClientConnectionListener(BillingClientConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void addPurchaseListener(PurchaseServiceListener listener) {
        purchaseListeners.add(listener);
    }

    public void purchase(Activity activity, String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
        if (!owned.contains(sku)) return;
        for (PurchaseServiceListener listener : new ArrayList<>(purchaseListeners)) {
            listener.onProductPurchased(new DataWrappers.PurchaseInfo(sku));
        }
    }

    private void connect() {
        for (BillingClientConnectionListener listener : connectionListeners) listener.onConnected(true, 0);
        Map<String, String> prices = new HashMap<>();
        for (String sku : products) prices.put(sku, "1.99 USD");
        for (PurchaseServiceListener listener : new ArrayList<>(purchaseListeners)) {
            listener.onPricesUpdated(prices);
            for (String sku : products) {
                if (owned.contains(sku)) listener.onProductRestored(new DataWrappers.PurchaseInfo(sku));
            }
        }
    }
}
