/*
 * Wraps three Play Billing steps on the shared client held by GoogleBillingManager: querying
 * product details, launching the purchase sheet, and consuming a purchase. The expected order is
 * to query, pass one of the returned ProductDetails to onOpenGooglePlay, and consume the purchase
 * once the manager reports it. Each step reports only OK outcomes to the given
 * GoogleBillingListener. Purchase results do not come back here; a successful launch hands the
 * listener to the manager, whose PurchasesUpdatedListener forwards them.
 */
package com.priririx.amemori.ui.me.activity.pay;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.priririx.amemori.BaseApplication;
import com.priririx.amemori.R;
import com.priririx.amemori.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GoogleBillHelper {

    public static final String TAG = "GoogleBillHelper";

    /**
     * skuIds is a varargs parameter, so a call with no ids passes an empty array; both that case
     * and null are rejected first.
     */
    public void onQuerySkuDetailsAsync(GoogleBillingListener billingListener, @BillingClient.ProductType String skuType, String... skuIds) {
        if (skuIds == null || skuIds.length == 0) {
            ToastUtil.show(BaseApplication.getContext().getResources().getString(R.string.google_pay_toast), Toast.LENGTH_SHORT);
            return;
        }
        // When the client is not connected, the query is dropped rather than queued, with the same
        // toast as for missing ids.
        if (!GoogleBillingManager.getInstance().isReady()) {
            ToastUtil.show(BaseApplication.getContext().getResources().getString(R.string.google_pay_toast), Toast.LENGTH_SHORT);
            return;
        }

        // Builds one Product per id, all with the same skuType, so subscription and in-app
        // products cannot be mixed in a single query.
        List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
        for (String skuId : skuIds) {
            skuList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(skuId)
                    .setProductType(skuType)
                    .build());
        }

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(skuList).build();
        GoogleBillingManager.getInstance().getBillingClient().queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    // Non-OK responses produce no callback, so the listener only ever receives
                    // successful product lists.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (billingListener != null) {
                            billingListener.onProductDetailsSus(productDetailsList);
                        }
                    }
                }
        );
    }


    public void onOpenGooglePlay(GoogleBillingListener billingListener, Activity act, ProductDetails productDetails) {
        // A null product returns without launching anything and without registering the listener.
        if (productDetails == null) {
            return;
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        // launchBillingFlow only opens the payment sheet; the purchase itself is reported later
        // through the manager's PurchasesUpdatedListener.
        BillingResult billingResult = GoogleBillingManager.getInstance().getBillingClient().launchBillingFlow(act, billingFlowParams);
        //显示支付面板
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The listener replaces any earlier one, and only when the sheet opened, so purchase
            // updates go to the caller of the latest successful launch.
            GoogleBillingManager.getInstance().setBillingListener(billingListener);
        }
    }

    //成功后消耗商品的操作
    public void onConsumeAsync(GoogleBillingListener billingListener, Purchase purchase) {
        // Without a ready client this returns with no callback at all.
        if (!GoogleBillingManager.getInstance().isReady()) {
            return;
        }

        // Consuming by purchase token lets the same product be bought again; purchase must be
        // non-null, since its token is read directly.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            // Only OK responses reach onConsumeSus, which receives the token passed back by the
            // library.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // 消耗成功，更新UI状态...
                if (billingListener != null) {
                    billingListener.onConsumeSus(purchaseToken);
                }
            }
        };
        GoogleBillingManager.getInstance().getBillingClient().consumeAsync(consumeParams, listener);
    }


}
