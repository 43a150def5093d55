/*
 * Refreshes the user profile. getUserInfo caches the server response as JSON under the preference
 * key "USER_BEAN" and posts a REQUEST_HOME_USERINFO event for subscribers; the view is never
 * called.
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
import com.priririx.amemori.ui.home.contract.HomeDataContract;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class MyFragmentPresenter extends BasePresenter<HomeDataContract.View> {
    @Override
    public void onStart() {
    }

    public void getUserInfo() {
        CourseRetrofit.getUserInfo(new DefaultObserver<UserInfoBean>() {
            @Override
            public void onSuccess(ResponseResult<UserInfoBean> responseResult) {
                // Neither callback checks isViewActive, so the cache write, the event and the
                // error toast all happen even after the view detaches. The cache is written before
                // the event is posted, so a subscriber reading USER_BEAN on that event finds the
                // new data.
                SPfUtil.getInstance().setString("USER_BEAN", new Gson().toJson(responseResult.getData()));
                EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HOME_USERINFO, "", ""));
            }

            @Override
            public void onException(int type, String e) {
                ToastUtil.show(e, Toast.LENGTH_LONG);

            }
        });
    }
}
