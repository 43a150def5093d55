/*
 * Holds a static WeChat API handle and starts in-app payments through it. initWx must run before
 * payWx, because payWx reads the static api field.
 */
package com.priririx.amemori.util;

import android.content.Context;
import android.widget.Toast;

import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.priririx.amemori.ui.home.bean.VxPayBean;

public class WxLogin {


  public static IWXAPI api;

  public static Context mContext;

  public static void initWx(Context context) {
    mContext = context;
    api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
    api.registerApp("YOUR_WECHAT_APP_ID");
    //注册到微信
    IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
    msgApi.registerApp("YOUR_WECHAT_APP_ID");
  }

  public static void payWx(VxPayBean bean) {
    // Without WeChat installed, only a toast is shown and no order id is stored.
    if (api.isWXAppInstalled()) {

      // Stored before the request is sent, because the payment result arrives in
      // WXPayEntryActivity, which reads this key to check the order.
      SPfUtil.getInstance().setString("OrderId", bean.getOrderId());
      PayReq request = new PayReq();
      request.appId = "YOUR_WECHAT_APP_ID";
      // The signing values come from the server's result map under these exact keys; a missing key
      // leaves the field null.
      request.partnerId = bean.getResultMap().get("partnerId");
      request.prepayId = bean.getResultMap().get("prepayId");
      request.packageValue = "Sign=WXPay";
      request.nonceStr = bean.getResultMap().get("noncestr");
      request.timeStamp = bean.getResultMap().get("timestamp");
      request.sign = bean.getResultMap().get("sign");
      api.sendReq(request);
    } else {
      ToastUtil.show("未安装微信，请安装微信支付", Toast.LENGTH_SHORT);
    }
  }



}
