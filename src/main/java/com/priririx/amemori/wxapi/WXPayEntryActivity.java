/*
 * Receives WeChat's payment response and acts on its result code. The SDK delivers responses
 * through handleIntent, both in onCreate and in onNewIntent when the activity is reused. On code
 * 0, onResp asks the server to confirm the order id saved by WxLogin.payWx. When that check
 * answers, user info is fetched, cached as JSON and a REQUEST_HOME_USERINFO event is posted.
 */
package com.priririx.amemori.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes later getIntent calls return the newest response rather than
		// the launch one.
		setIntent(intent);
		api.handleIntent(intent, this);

	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		PayResp payResp = (PayResp) resp;
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Codes other than 0, -1 and -2 show nothing, but the activity still finishes.
			switch (resp.errCode) {
				case 0:
					paySuccess(SPfUtil.getInstance().getString("OrderId"));
					break;
				case -1:
					Toast.makeText(this, "支付错误", Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(this, "用户取消了订单", Toast.LENGTH_SHORT).show();
					break;
			}
			// finish runs right after paySuccess starts its request. Its toasts go through
			// ToastUtil, which takes no activity context.
			finish();
		}
	}

	/**
	 * 微信支付成功后
	 */
	private void paySuccess(String orderId) {
		CourseRetrofit.checkPayResult(new DefaultObserver<Boolean>() {
			@Override
			public void onSuccess(ResponseResult<Boolean> result) {
				// User info is refreshed once the order check has answered, whatever it returns.
				getUserInfo();
				// When the data is true, a fixed success toast is shown; otherwise the server's
				// message is shown instead.
				if (result.getData()) {
					ToastUtil.show("订单支付成功", Toast.LENGTH_SHORT);
				} else {
					ToastUtil.show(result.getMessage(), Toast.LENGTH_SHORT);
				}
			}

			// A failed check shows nothing and skips the user-info refresh.
			@Override
			public void onException(int code, String eMsg) {

			}
		}, orderId);
	}

	public void getUserInfo() {
		// 获取用户信息
		CourseRetrofit.getUserInfo(new DefaultObserver<UserInfoBean>() {
			@Override
			public void onSuccess(ResponseResult<UserInfoBean> result) {
				// The cache is written before the event is posted, so listeners reading USER_BEAN
				// see the new data.
				SPfUtil.getInstance().setString("USER_BEAN", new Gson().toJson(result.getData()));
				EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HOME_USERINFO, "", ""));
			}

			@Override
			public void onException(int code, String eMsg) {
				// Failures to load user info show the error text as a long toast.
				ToastUtil.show(eMsg, Toast.LENGTH_LONG);
			}
		});
	}



}
