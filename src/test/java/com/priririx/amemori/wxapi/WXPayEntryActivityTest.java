/*
 * Checks WXPayEntryActivity's handling of WeChat pay answers. answer builds a PayResp with the
 * given errCode and wraps it in the extras the opensdk's handleIntent reads, then starts the
 * activity with that intent. A success (errCode 0) must check the order stored under OrderId and
 * refresh the user as VIP. A cancel (errCode -2) must only show a toast.
 */
package com.priririx.amemori.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.util.UserBaseUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest extends AppTestSupport {

    /** The intent the WeChat app sends back with a pay answer (what the opensdk's handleIntent reads). */
    private static WXPayEntryActivity answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx-prepay-1";
        Bundle extras = new Bundle();
        // toBundle writes the response fields into the extras, which is where the SDK reads them
        // back from when it handles the intent.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID", pkg = "com.tencent.mm";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, pkg));
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void paidAnswerChecksTheOrderThenRefreshesTheUserAsVip() {
        MainActivityTest.launch();
        SPfUtil.getInstance().setString("OrderId", "wx-order-1"); // stored by WxLogin.payWx before WeChat opens
        // The order is marked paid on the server in both tests, so a VIP grant can only come from
        // the activity asking the server to check it.
        backend.markOrderPaid("wx-order-1"); // WeChat's side of the payment
        WXPayEntryActivity activity = answer(0);
        // The activity closes as soon as it has handled the answer; the check of the order
        // continues after that.
        assertTrue(activity.isFinishing());
        // The VIP flag comes from the refreshed user, which arrives only after the server has
        // checked the order and granted it.
        waitUntil(() -> UserBaseUtils.getUserBean().getIsVip() == 1);
        assertEquals("订单支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledAnswerToastsAndGrantsNothing() {
        MainActivityTest.launch();
        SPfUtil.getInstance().setString("OrderId", "wx-order-2");
        backend.markOrderPaid("wx-order-2");
        // errCode -2 is the cancel answer, so no check of the order may be made, even though the
        // order is paid on the server.
        WXPayEntryActivity activity = answer(-2);
        assertTrue(activity.isFinishing());
        assertEquals("用户取消了订单", ShadowToast.getTextOfLatestToast());
        long settle = System.currentTimeMillis() + 500;
        // This waits half a second, so any order check that should not happen would have time to
        // finish and make the VIP assertion fail.
        waitUntil(() -> System.currentTimeMillis() > settle);
        // The user must still be a non-VIP, which shows the cancel did not check the order.
        assertEquals(0, UserBaseUtils.getUserBean().getIsVip());
    }
}
