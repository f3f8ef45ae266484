/*
 * Immutable value holding a product id and type, copied from a ProductBuilder at construction;
 * only the type has a getter.
 */
package app.billing;

public final class Product {
    public final String productId;
    public final String productType;

    public Product(ProductBuilder builder) {
        productId = builder.productId;
        productType = builder.productType;
    }

    public final String getProductType() {
        return productType;
    }
}
