/*
 * Sells VIP plans through Google Play billing, with each purchase first recorded and then verified
 * by the app's server through the presenter. The plan list comes from queryVipStrategy and arrives
 * in queryVipSuccess. The user picks week, month or year, and that choice sets planNumber.
 * Continue saves a pay record, and showSuccess then asks billing for the product's details. After
 * that, GoogleBillingListenerImpl opens the purchase, consumes it, and hands its token to
 * verifyOrder. paySuccess then refreshes the user's info. mProductId and mSavePay carry the chosen
 * product and the saved record across these asynchronous steps.
 */
package com.priririx.amemori.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.example.moduledframe.base.BaseActivity;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.home.bean.SavePayBean;
import com.priririx.amemori.ui.home.bean.VipStrategyBean;
import com.priririx.amemori.ui.home.contract.BuyVipContract;
import com.priririx.amemori.ui.home.presenter.BuyVipPresenter;
import com.priririx.amemori.ui.me.activity.pay.GoogleBillHelper;
import com.priririx.amemori.ui.me.activity.pay.GoogleBillingListener;
import com.priririx.amemori.ui.me.activity.pay.GoogleBillingManager;
import com.priririx.amemori.ui.me.activity.team.HtlmAgreementActivity;
import com.priririx.amemori.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BuyVipActivity extends BaseActivity<BuyVipPresenter> implements View.OnClickListener, BuyVipContract.View {

    private TextView titleTxt,txtBtnContinue,txtBtnUseterms,txtBtnPrivacyPolicy,txtBtnWeek,txtBtnMonth,txtBtnYear;
    private RelativeLayout rlBtnWeek,rlBtnMonth,rlBtnYear,rlDiscount;

    private ImageView imgBtnWeek,imgBtnMonth,imgBtnYear;
    /**
     * planNumber is 1, 2 or 3 for week, month or year, and minus one it indexes mList. It starts at
     * 3, so the year plan is selected by default.
     */
    private int planNumber=3;
    /**
     * billProxy starts each billing step, which are the product query, the purchase screen and the
     * consume call. billingListenerImpl receives the result of each step and starts the next one.
     */
    private GoogleBillHelper billProxy = new GoogleBillHelper();
    private GoogleBillingListenerImpl billingListenerImpl = new GoogleBillingListenerImpl();

    /**
     * Only stored in mPeyKey. The product actually bought comes from mList at planNumber - 1.
     */
    private String weekly="weekly", monthly="monthly",annually="annually";
    private String mPeyKey;
    /**
     * Set at each continue tap. Read later by showSuccess for the product query and by
     * onConsumeSus for verifyOrder, so both use the product of the most recent tap.
     */
    private String mProductId;
    private List<VipStrategyBean> mList=new ArrayList<>();
    /**
     * Null until the first showSuccess. Each purchase flow sets it before its product query
     * starts, so it is filled by the time onConsumeSus runs for that flow.
     */
    private SavePayBean mSavePay;
    public static void startUI(Context context) {
        Intent intent = new Intent(context, BuyVipActivity.class);
        context.startActivity(intent);
    }

    /**
     * The billing client is created here, and its connection is ended in onDestroy.
     * queryVipStrategy answers later through queryVipSuccess or queryVipFailt, so mList stays
     * empty until then.
     */
    @Override
    protected void initData() {
        GoogleBillingManager.getInstance().createClient(this);
        titleTxt=findViewById(R.id.textTitle);
        titleTxt.setText(R.string.buy_vip_title_string);
        txtBtnContinue=findViewById(R.id.buy_vip_continue_txt);
        txtBtnUseterms=findViewById(R.id.buy_vip_useterms_txt);
        txtBtnPrivacyPolicy=findViewById(R.id.buy_vip_privacy_policy_txt);
        rlBtnWeek=findViewById(R.id.buy_vip_week_rl);
        rlBtnMonth=findViewById(R.id.buy_vip_month_rl);
        rlBtnYear=findViewById(R.id.buy_vip_year_rl);
        rlDiscount=findViewById(R.id.buy_vip_year_discount_rl);
        imgBtnWeek=findViewById(R.id.buy_vip_week_img);
        imgBtnMonth=findViewById(R.id.buy_vip_month_img);
        imgBtnYear=findViewById(R.id.buy_vip_year_img);
        txtBtnWeek=findViewById(R.id.buy_vip_week_txt);
        txtBtnMonth=findViewById(R.id.buy_vip_month_txt);
        txtBtnYear=findViewById(R.id.buy_vip_year_txt);
        rlBtnWeek.setOnClickListener(this);
        rlBtnMonth.setOnClickListener(this);
        rlBtnYear.setOnClickListener(this);
        txtBtnContinue.setOnClickListener(this);
        txtBtnUseterms.setOnClickListener(this);
        txtBtnPrivacyPolicy.setOnClickListener(this);
        getPresenter().queryVipStrategy();
    }

    /**
     * A plan tap gives the chosen row the selected background, radio image and black text, and
     * gives the other two the unselected ones with white text. It also sets planNumber and shows
     * the discount strip only for the year plan.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_vip_week_rl:
                rlBtnWeek.setBackgroundResource(R.mipmap.icon_buy_vip_select_btn_bg);
                imgBtnWeek.setImageResource(R.mipmap.icon_buy_vip_radio_select);
                txtBtnWeek.setTextColor(getResources().getColor(R.color.black));
                rlBtnMonth.setBackgroundResource(R.mipmap.icon_buy_vip_unselect_btn_bg);
                imgBtnMonth.setImageResource(R.mipmap.icon_buy_vip_radio_unselect);
                txtBtnMonth.setTextColor(getResources().getColor(R.color.white));
                rlBtnYear.setBackgroundResource(R.mipmap.icon_buy_vip_unselect_btn_bg);
                imgBtnYear.setImageResource(R.mipmap.icon_buy_vip_radio_unselect);
                txtBtnYear.setTextColor(getResources().getColor(R.color.white));
                rlDiscount.setVisibility(View.GONE);
                planNumber=1;
                Log.d("BuyVipActivity","选择周会");
                break;

            case R.id.buy_vip_month_rl:
                rlBtnWeek.setBackgroundResource(R.mipmap.icon_buy_vip_unselect_btn_bg);
                imgBtnWeek.setImageResource(R.mipmap.icon_buy_vip_radio_unselect);
                txtBtnWeek.setTextColor(getResources().getColor(R.color.white));
                rlBtnMonth.setBackgroundResource(R.mipmap.icon_buy_vip_select_btn_bg);
                imgBtnMonth.setImageResource(R.mipmap.icon_buy_vip_radio_select);
                txtBtnMonth.setTextColor(getResources().getColor(R.color.black));
                rlBtnYear.setBackgroundResource(R.mipmap.icon_buy_vip_unselect_btn_bg);
                imgBtnYear.setImageResource(R.mipmap.icon_buy_vip_radio_unselect);
                txtBtnYear.setTextColor(getResources().getColor(R.color.white));
                rlDiscount.setVisibility(View.GONE);
                planNumber=2;
                Log.d("BuyVipActivity","选择月会");
                break;

            case R.id.buy_vip_year_rl:
                rlBtnWeek.setBackgroundResource(R.mipmap.icon_buy_vip_unselect_btn_bg);
                imgBtnWeek.setImageResource(R.mipmap.icon_buy_vip_radio_unselect);
                txtBtnWeek.setTextColor(getResources().getColor(R.color.white));
                rlBtnMonth.setBackgroundResource(R.mipmap.icon_buy_vip_unselect_btn_bg);
                imgBtnMonth.setImageResource(R.mipmap.icon_buy_vip_radio_unselect);
                txtBtnMonth.setTextColor(getResources().getColor(R.color.white));
                rlBtnYear.setBackgroundResource(R.mipmap.icon_buy_vip_select_btn_bg);
                imgBtnYear.setImageResource(R.mipmap.icon_buy_vip_radio_select);
                txtBtnYear.setTextColor(getResources().getColor(R.color.black));
                rlDiscount.setVisibility(View.VISIBLE);
                planNumber=3;
                Log.d("BuyVipActivity","选择年会");
                break;
            case R.id.buy_vip_continue_txt:
                // planNumber 1, 2 and 3 map to weekly, monthly and annually. Any other value
                // starts no purchase.
                switch (planNumber){
                    case 1:
                        onClickGooglePlay(weekly);
                        break;
                    case 2:
                        onClickGooglePlay(monthly);
                        break;
                    case 3:
                        onClickGooglePlay(annually);
                        break;
                }
                break;
            case R.id.buy_vip_useterms_txt://使用条款
                HtlmAgreementActivity.startUI(this,HtlmAgreementActivity.TermsOfService);
                break;
            case R.id.buy_vip_privacy_policy_txt:
                HtlmAgreementActivity.startUI(this,HtlmAgreementActivity.PrivacyPolicy);
                break;
        }
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_buy_vip;
    }

    @Override
    public void onFailt(int from, String error) {
        ToastUtil.show(context,error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GoogleBillingManager.getInstance().endConn();
    }





    /**
     * Saves the pay record; the product query starts in showSuccess, once mSavePay is set.
     */
    public void onClickGooglePlay(String key) {
        mPeyKey=key;
        // Before queryVipSuccess fills mList, get throws here and the empty catch drops the error,
        // so a continue tap does nothing.
        try {
            // Example: with the year plan, planNumber 3 reads mList.get(2). This assumes the server
            // list is ordered week, month, year.
            VipStrategyBean bean = mList.get(planNumber-1);
            // The entry's id is copied into its strategy id field before the bean is sent as the
            // pay record.
            bean.setVipStrategyId(bean.getId());
            mProductId = bean.getProductId();
            //先保存订单记录；拿到记录后(showSuccess)再查询productId的详情
            getPresenter().savePayRecord(bean);
        }catch (Exception e){

        }

    }


    /**
     * Receives the billing callbacks in the order details found, purchases updated, then consumed.
     * Each callback starts the next step through billProxy. Each override first calls the
     * interface's default method.
     */
    private class GoogleBillingListenerImpl implements GoogleBillingListener {
        @Override
        public void onProductDetailsSus(List<ProductDetails> skuDetailList) {
            GoogleBillingListener.super.onProductDetailsSus(skuDetailList);
            //查询到的详情有数据则可以进入支付流程了
            if (skuDetailList != null && skuDetailList.size() > 0) {
                //默认取第一个商品
                billProxy.onOpenGooglePlay(this, BuyVipActivity.this, skuDetailList.get(0));
            } else {
                Log.e("TAG", "没有查询到相关产品~~~~");
            }
        }

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            GoogleBillingListener.super.onPurchasesUpdated(billingResult, purchases);
            // Each purchase in the update is consumed. A null or empty list ends the flow here
            // with nothing consumed.
            if (purchases != null && purchases.size() != 0) {
                for (Purchase purchase : purchases) {
                    //可以直接进行消耗的业务逻辑啦
                    billProxy.onConsumeAsync(this, purchase);
                }
            }
        }

        @Override
        public void onConsumeSus(String purchaseToken) {
            GoogleBillingListener.super.onConsumeSus(purchaseToken);
            Log.e("TAG", "消费结束，处理自己的业务逻辑~~~");
            // The product bought and the pay record saved for it at the tap that started this purchase.
            getPresenter().verifyOrder(mSavePay.getId(),mProductId,purchaseToken);

        }


    }

    /**
     * Runs after the server has saved the pay record. It keeps the record, then queries mProductId
     * as an in-app product, and onProductDetailsSus takes the flow on from there.
     */
    @Override
    public void showSuccess(int from, String message, SavePayBean obj) {
        mSavePay=obj;
        billProxy.onQuerySkuDetailsAsync(billingListenerImpl,BillingClient.ProductType.INAPP,mProductId);
    }

    /**
     * Each label takes its entry's remark by index: 0 is week, 1 is month and 2 is year. Entries
     * after the third are stored but never shown. A shorter list leaves the remaining labels as
     * the layout set them.
     */
    @Override
    public void queryVipSuccess(int from, String message, List<VipStrategyBean> list) {
        mList=list;
        for (int i=0;i<list.size();i++){
            if (i==0){
                txtBtnWeek.setText(list.get(i).getRemark());
            }else if (i==1){
                txtBtnMonth.setText(list.get(i).getRemark());
            }else if (i==2){
                txtBtnYear.setText(list.get(i).getRemark());
            }
        }
    }

    @Override
    public void queryVipFailt(int from, String error) {
        ToastUtil.show(context,error);
    }

    /**
     * Runs after verifyOrder succeeds. Asking for the user's info again is what updates the VIP
     * state, and the toast shows the server's message.
     */
    @Override
    public void paySuccess(int from, String message, Object obj) {
        //验证成功后手动请求一次用户信息更新vip状态
        getPresenter().getUserInfo();
        ToastUtil.show(context,message);
    }
}
