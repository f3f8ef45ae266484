// Stand-in for the in-app billing library's purchase listener.
package com.limurse.iap;

import java.util.Map;

public interface PurchaseServiceListener {
    void onPricesUpdated(Map iapKeyPrices);
    void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo);
    void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo);
}
