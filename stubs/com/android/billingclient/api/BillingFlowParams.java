// Stands in for Play Billing's BillingFlowParams: the products a purchase flow is for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {

    final List<ProductDetailsParams> mProductDetailsParamsList;

    private BillingFlowParams(List<ProductDetailsParams> list) {
        mProductDetailsParamsList = list;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> mList = new ArrayList<>();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            mList = new ArrayList<>(list);
            return this;
        }

        /**
         * Accepts an empty list, while Play Billing's build throws IllegalArgumentException.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(mList);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails mProductDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            mProductDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails mProductDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                mProductDetails = productDetails;
                return this;
            }

            /**
             * Accepts missing product details, which Play Billing's build rejects with an
             * exception.
             */
            public ProductDetailsParams build() {
                return new ProductDetailsParams(mProductDetails);
            }
        }
    }
}
