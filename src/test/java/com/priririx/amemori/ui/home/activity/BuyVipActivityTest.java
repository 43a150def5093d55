/*
 * Walks the VIP purchase screen reached from Home's Go Pro link. openFromHome replays the recorded
 * intent and waits for the yearly price, and continueAndGetPayRecord taps Continue and sleeps on
 * the test thread until the backend reports a new order id. Each test then marks that order paid.
 * When BillingClient has been told to complete the next purchase, the user becomes VIP with a
 * Payment verified toast; without that, no toast shows and isVip stays 0. The first test also
 * opens the terms and privacy pages.
 */
package com.priririx.amemori.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.me.activity.team.HtlmAgreementActivity;
import com.priririx.amemori.util.UserBaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class BuyVipActivityTest extends AppTestSupport {

    /** Home "Go Pro" → the VIP screen with the stand-in's three strategies. */
    private static BuyVipActivity openFromHome() {
        MainActivity main = MainActivityTest.launch();
        main.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.home_gopro_txt).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        BuyVipActivity vip = Robolectric.buildActivity(BuyVipActivity.class, started).setup().get();
        // The yearly price text appearing marks that the plans have loaded; the week and month
        // prices are checked by the test itself.
        waitUntil(() -> "$39.99 / year".equals(text(vip, R.id.buy_vip_year_txt)));
        return vip;
    }

    private static String text(BuyVipActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps Continue and waits (main looper held) until the stand-in has saved the pay record. */
    private static String continueAndGetPayRecord(BuyVipActivity vip) throws InterruptedException {
        // The order id before the tap is the baseline. The loop polls every 20 ms for up to 15 s
        // until lastOrderId differs, and assertNotEquals fails the test if it never does.
        String before = backend.lastOrderId();
        vip.findViewById(R.id.buy_vip_continue_txt).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (Objects.equals(before, backend.lastOrderId()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotEquals(before, backend.lastOrderId());
        return backend.lastOrderId();
    }

    @Test
    public void unpaidPurchaseGrantsNothingAndLinksOpenTheirPages() throws Exception {
        BuyVipActivity vip = openFromHome();
        assertEquals("$2.99 / week", text(vip, R.id.buy_vip_week_txt));
        assertEquals("$7.99 / month", text(vip, R.id.buy_vip_month_txt));
        String order = continueAndGetPayRecord(vip);
        backend.markOrderPaid(order); // even a paid record: the store answered unpaid, so nothing is verified
        // A fixed 500 ms wait gives any verification time to run; after it, there must be no toast
        // and isVip must still be 0.
        long settle = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settle);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserBaseUtils.getUserBean().getIsVip());

        vip.findViewById(R.id.buy_vip_useterms_txt).performClick();
        assertEquals(HtlmAgreementActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        HtlmAgreementActivity terms = Robolectric.buildActivity(HtlmAgreementActivity.class).setup().get();
        assertNotEquals("", ((TextView) terms.findViewById(R.id.content)).getText().toString());
        vip.findViewById(R.id.buy_vip_privacy_policy_txt).performClick();
        assertEquals(HtlmAgreementActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        HtlmAgreementActivity privacy = Robolectric.buildActivity(HtlmAgreementActivity.class).setup().get();
        assertEquals(vip.getString(R.string.fragment_my_item_privacypolicy), ((TextView) privacy.findViewById(R.id.blacktextTitle)).getText().toString());
    }

    @Test
    public void purchaseCompletedByTheStoreMakesTheUserVip() throws Exception {
        BuyVipActivity vip = openFromHome();
        vip.findViewById(R.id.buy_vip_month_rl).performClick();
        // The month plan is selected, then BillingClient is set to complete the next purchase with
        // this token before Continue is tapped, so that purchase reaches verification.
        BillingClient.completeNextPurchaseForTest("token-month");
        backend.markOrderPaid(continueAndGetPayRecord(vip));
        waitUntil(() -> UserBaseUtils.getUserBean().getIsVip() == 1);
        assertEquals("Payment verified", ShadowToast.getTextOfLatestToast());
        // Both the user's isVip flag and the usage object's isVip must end up set.
        assertEquals(true, UserBaseUtils.getUserBean().getUserUsageVO().isVip());
    }
}
