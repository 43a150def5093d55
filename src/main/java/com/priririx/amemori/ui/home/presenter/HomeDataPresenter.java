/*
 * Loads the home screen data. The list and banner requests each forward their List of HomeDataBean
 * to the view through a DefaultObserver while isViewActive() is true, and both send errors to
 * onFailt. getUserInfo works without the view: it caches the user JSON in preferences and posts a
 * refresh event on EventBus.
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
import com.priririx.amemori.ui.home.bean.HomeDataBean;
import com.priririx.amemori.ui.home.contract.HomeDataContract;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeDataPresenter extends BasePresenter<HomeDataContract.View> {




    /**
     * Nothing is set up here; each request starts only from its own public method.
     */
    @Override
    public void onStart() {

    }

    /**
     * 首页数据列表
     */
    public void getHomeRecycleData(){
        CourseRetrofit.getHomeRecycleData(new DefaultObserver<List<HomeDataBean>>() {
            @Override
            public void onSuccess(ResponseResult<List<HomeDataBean>> response) {
                if(isViewActive()){
                    // The list reaches the view typed as Object, so the view must cast it back.
                    getView().onRecyclerSuccess(response.getCode(),response.getMessage(),response.getData());
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                if(isViewActive()){
                    getView().onFailt(code,eMsg);
                }
            }
        });
    }

    /**
     * 首页轮播图列表
     */
    public void getHomeBannerData(){
        CourseRetrofit.getHomeBannerData(new DefaultObserver<List<HomeDataBean>>() {
            @Override
            public void onSuccess(ResponseResult<List<HomeDataBean>> response) {
                if(isViewActive()){
                    // Banner and list results use different callbacks but the same HomeDataBean
                    // list type.
                    getView().onBannerSuccess(response.getCode(),response.getMessage(),response.getData());
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                if(isViewActive()){
                    getView().onFailt(code,eMsg);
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
                // The cache is written before the event is posted, so subscribers reading
                // USER_BEAN see fresh data; this matches BuyVipPresenter.getUserInfo.
                SPfUtil.getInstance().setString("USER_BEAN", new Gson().toJson(response.getData()));
                EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HOME_USERINFO,"",""));
            }

            @Override
            public void onException(int code, String eMsg) {
                // The error shows as a long toast whether or not any view is attached.
                ToastUtil.show(eMsg,Toast.LENGTH_LONG);
            }
        });
    }

}
