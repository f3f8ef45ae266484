// Stand-in for the in-app billing library's data holders.
package com.limurse.iap;

public final class DataWrappers {
    public static final class PurchaseInfo {
        private final String sku;

        public PurchaseInfo(String sku) {
            this.sku = sku;
        }

        public String getSku() {
            return sku;
        }
    }
}
