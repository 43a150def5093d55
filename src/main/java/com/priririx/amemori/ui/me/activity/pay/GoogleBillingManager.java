/*
 * Holds the app's single BillingClient and the listener that receives purchase updates.
 * createClient builds the client on the application context, forwarding each purchase update to
 * the current billingListener, and then starts connecting. isReady reports whether the client
 * exists and is connected. GoogleBillHelper reads the client and replaces the listener, and
 * endConn closes the connection.
 */
package com.priririx.amemori.ui.me.activity.pay;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.forward.androids.utils.LogUtil;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class GoogleBillingManager {
    private static GoogleBillingManager instance;
    private BillingClient billingClient;

    private GoogleBillingManager() {
    }

    /**
     * Created lazily on the first call; the synchronized re-check stops two threads that both saw
     * null from each building an instance.
     */
    public static GoogleBillingManager getInstance() {
        if (instance == null) {
            synchronized (GoogleBillingManager.class) {
                if (instance == null) {
                    instance = new GoogleBillingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaced by GoogleBillHelper after each successful launch; while it is null, purchase
     * updates are dropped.
     */
    private GoogleBillingListener billingListener;

    public void createClient(Context context) {
        if (context == null) {
            return;
        }
        // Uses the application context so the client does not hold the calling activity; a second
        // call replaces the stored client reference.
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
                        if (billingListener != null) {
                            billingListener.onPurchasesUpdated(billingResult, list);
                        }
                    }
                }).build();
        // A freshly built client is not yet ready, so this begins the connection.
        startConn();
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public void setBillingListener(GoogleBillingListener billingListener) {
        this.billingListener = billingListener;
    }

    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * 开始链接google服务器
     */
    private void startConn() {
        if (isReady()) {
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Success is only logged; readiness is later read from the client itself through
                // isReady, so no flag is kept here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtil.e("TAG", "连接成功，可以开始操作了~~~");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; a later createClient call builds and connects a new
                // client.
                LogUtil.e("TAG", "连接失败");
            }
        });
    }

    public void endConn() {
        // Does nothing if createClient never ran; the client reference is kept after the
        // connection ends.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
