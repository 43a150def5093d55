// Stands in for Play Billing's ProductDetails: one product found by a query.
package com.android.billingclient.api;

public final class ProductDetails {

    private final String mProductId;
    private final String mProductType;

    ProductDetails(String productId, String productType) {
        mProductId = productId;
        mProductType = productType;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductType() {
        return mProductType;
    }
}
