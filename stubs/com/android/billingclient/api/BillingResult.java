// Stands in for Play Billing's BillingResult: the response code of a billing call.
package com.android.billingclient.api;

/**
 * This has no debug message, unlike Play Billing's BillingResult.
 */
public final class BillingResult {

    private final int mResponseCode;

    BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
