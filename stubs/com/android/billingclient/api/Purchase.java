// Stands in for Play Billing's Purchase: a completed purchase identified by its token.
package com.android.billingclient.api;

public final class Purchase {

    private final String mPurchaseToken;

    Purchase(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }
}
