/*
 * Wraps the list carried in a UiCallbackHandler's data field and reads the type of its first
 * element.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.zzu;

public final class ProductList {
    public final zzu products;

    public ProductList(final UiCallbackHandler uiCallbackHandler) {
        products = (zzu) uiCallbackHandler.data;
    }

    /**
     * Requires a non-empty list whose element 0 is a Product; otherwise get or the cast throws.
     */
    public final String getFirstProductType() {
        return ((Product) products.get(0)).getProductType();
    }
}
