/*
 * Connects the VIP purchase screen to the network layer. Each public method starts one
 * CourseRetrofit request, and its DefaultObserver forwards the result to the matching
 * BuyVipContract.View callback only while isViewActive() is true, so responses arriving after the
 * view is gone are dropped. getUserInfo ignores the view instead: it caches the user as JSON in
 * preferences and broadcasts a refresh event through EventBus.
 */
package com.priririx.amemori.ui.home.presenter;

import android.widget.Toast;

import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.google.gson.Gson;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.home.bean.SavePayBean;
import com.priririx.amemori.ui.home.bean.VipStrategyBean;
import com.priririx.amemori.ui.home.contract.BuyVipContract;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BuyVipPresenter extends BasePresenter<BuyVipContract.View> {

    /**
     * Nothing is set up here; requests start only when a public method is called.
     */
    @Override
    public void onStart() {

    }

    /**
     * 校验订单
     */
    public void verifyOrder(String orderId, String productId, String purchaseToken){
        // The order id, product id and purchase token follow the observer in that order. Success
        // hands the returned UserInfoBean to paySuccess, and failure goes to onFailt.
        CourseRetrofit.verifyOrder(new DefaultObserver<UserInfoBean>() {
            @Override
            public void onSuccess(ResponseResult<UserInfoBean> response) {
                if(isViewActive()){
                    getView().paySuccess(response.getCode(),response.getMessage(),response.getData());
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                if(isViewActive()){
                    getView().onFailt(code,eMsg);
                }
            }
        },orderId,productId,purchaseToken);
    }

    /**
     * 保存充值记录
     */
    public void savePayRecord(VipStrategyBean vipStrategyBean){
        // The saved record comes back through showSuccess. Failure shares onFailt with
        // verifyOrder, so the view cannot tell the two apart by callback.
        CourseRetrofit.savePayRecord(new DefaultObserver<SavePayBean>() {
            @Override
            public void onSuccess(ResponseResult<SavePayBean> response) {
                if(isViewActive()){
                    getView().showSuccess(response.getCode(),response.getMessage(),response.getData());
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                if(isViewActive()){
                    getView().onFailt(code,eMsg);
                }
            }
        },vipStrategyBean);
    }

    /**
     * 查询充值折扣
     */
    public void queryVipStrategy(){
        CourseRetrofit.queryVipStrategy(new DefaultObserver<List<VipStrategyBean>>() {
            @Override
            public void onSuccess(ResponseResult<List<VipStrategyBean>> response) {
                if(isViewActive()){
                    getView().queryVipSuccess(response.getCode(),response.getMessage(),response.getData());
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                if(isViewActive()){
                    // Discount query failures use their own callback rather than onFailt.
                    getView().queryVipFailt(code,eMsg);
                }
            }
        });
    }

    /**
     * 更新用户信息
     */
    public void getUserInfo(){
        CourseRetrofit.getUserInfo(new DefaultObserver<UserInfoBean>() {
            @Override
            public void onSuccess(ResponseResult<UserInfoBean> response) {
                // The cached user under USER_BEAN is overwritten before the event is posted, so
                // subscribers see the new value. A null data field is stored by Gson as the JSON
                // text null.
                SPfUtil.getInstance().setString("USER_BEAN", new Gson().toJson(response.getData()));
                EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HOME_USERINFO,"",""));
            }

            @Override
            public void onException(int code, String eMsg) {
                // Errors go to a long toast rather than to the view, and the toast shows even if
                // the screen has closed.
                ToastUtil.show(eMsg,Toast.LENGTH_LONG);
            }
        });
    }
}
