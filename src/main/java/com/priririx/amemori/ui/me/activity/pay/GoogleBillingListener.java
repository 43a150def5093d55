/*
 * Callbacks for the billing flow: product details come from GoogleBillHelper's query, purchase
 * updates from GoogleBillingManager's client listener, and consume results from GoogleBillHelper.
 * Every method has an empty default, so implementers override only the steps they need.
 */
package com.priririx.amemori.ui.me.activity.pay;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface GoogleBillingListener {

    /**
     * 查询商品成功
     */
    default void onProductDetailsSus(List<ProductDetails> productDetailsList) {
    }

    /**
     * 回调（拉起支付后接收这里的回调）
     */
    default void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
    }

    /**
     * 被消耗后回调
     *
     * @param purchaseToken 商品令牌
     */
    default void onConsumeSus(String purchaseToken) {
    }
}
