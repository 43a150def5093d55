// Stands in for Play Billing's BillingClient, with no store behind it: it connects, lists the
// products asked for and answers every purchase unpaid (USER_CANCELED, no Purchase). Only a test's
// own call to completeNextPurchaseForTest makes the next purchase complete.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static String sNextPurchaseToken;
    private static final Set<String> sUnconsumedTokens = new HashSet<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test hook: the next launchBillingFlow completes with a Purchase carrying this token.
     */
    public static void completeNextPurchaseForTest(String purchaseToken) {
        sNextPurchaseToken = purchaseToken;
    }

    public boolean isReady() {
        return mReady;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Always reports OK and never calls onBillingServiceDisconnected, while Play Billing's
        // connection to the Play Store can fail or drop.
        mMainHandler.post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        mMainHandler.removeCallbacksAndMessages(null);
        mReady = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        if (mReady) {
            for (QueryProductDetailsParams.Product product : params.mProductList) {
                // Every requested product is found, carrying only its id and type, while Play
                // Billing returns only products set up for the app.
                found.add(new ProductDetails(product.mProductId, product.mProductType));
            }
        }
        int code = mReady ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        mMainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(code), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        String token = sNextPurchaseToken;
        sNextPurchaseToken = null;
        mMainHandler.post(() -> {
            if (token == null) {
                mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            } else {
                sUnconsumedTokens.add(token);
                mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                        Collections.singletonList(new Purchase(token)));
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int code;
        if (!mReady) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        } else if (sUnconsumedTokens.remove(params.mPurchaseToken)) {
            code = BillingResponseCode.OK;
        } else {
            code = BillingResponseCode.ITEM_NOT_OWNED;
        }
        mMainHandler.post(() -> listener.onConsumeResponse(new BillingResult(code), params.mPurchaseToken));
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Builds even with a null listener or without enablePendingPurchases, though Play
         * Billing's build throws IllegalArgumentException in both cases.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
