/*
 * Drives the main screen's start-up loading. getServerUrl asks for the server address and stores
 * it under Base_URL only while no login has set ISSINGIN. Then, whether that call succeeded or
 * failed, it fires four more requests: the user info and the three repair-data lists. The user
 * info is cached as JSON under USER_BEAN and announced on EventBus, and each repair list goes to
 * its own view callback. The four requests are not chained to each other, so nothing here fixes
 * the order of their answers.
 */
package com.priririx.amemori.ui.me.presenter;

import android.widget.Toast;

import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.LogUtil;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.google.gson.Gson;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.home.bean.RepairDataBean;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.ui.me.contract.MainContract;
import com.priririx.amemori.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter extends BasePresenter<MainContract.View> {

    @Override
    public void onStart() {

    }

    public void getUserInfo() {
        CourseRetrofit.getUserInfo(new DefaultObserver<UserInfoBean>() {
            @Override
            public void onSuccess(ResponseResult<UserInfoBean> response) {
                // The user is serialised with Gson and stored as one string. No isViewActive check
                // guards this, so it runs even after the view is gone.
                SPfUtil.getInstance().setString("USER_BEAN",new Gson().toJson(response.getData()));
                // The event carries only the key and two empty strings, so the user data itself is
                // available only from USER_BEAN.
                EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HOME_USERINFO,"",""));
            }

            @Override
            public void onException(int code, String eMsg) {
                // Failures only show a toast; the view is not told.
                ToastUtil.show(eMsg, Toast.LENGTH_LONG);
            }
        });
    }

    public void getServerUrl() {
        CourseRetrofit.getServerUrl(new DefaultObserver<String>() {
            @Override
            public void onSuccess(ResponseResult<String> response) {
                LogUtil.i("Request address:","未赋值 ISSINGIN");
                // After a login, the address that LoginPresenter stored is kept and this answer is
                // only logged. Without a login the flag defaults to false, so the answer is
                // stored.
                if (!SPfUtil.getInstance().getBoolean("ISSINGIN",false)) {
                    LogUtil.i("Request address:","赋值 "+response.getData());
                    SPfUtil.getInstance().setString("Base_URL", response.getData());
                }
                // The later requests start once the server address call has answered; on failure
                // they run against the address already stored.
                getUserInfo();
                getAiRepairData("ai");
                getAnRepairData("animate");
                getEnRepairData("repair");
            }

            @Override
            public void onException(int code, String eMsg) {
                getUserInfo();
                getAiRepairData("ai");
                getAnRepairData("animate");
                getEnRepairData("repair");
            }
        });
    }

    /**
     * getAiRepairData, getAnRepairData and getEnRepairData differ only in which success callback
     * receives the list; the type string goes to getRepairData as given.
     */
    public void getAiRepairData(String type) {
        CourseRetrofit.getRepairData(new DefaultObserver<List<RepairDataBean>>() {
            @Override
            public void onSuccess(ResponseResult<List<RepairDataBean>> response) {
                if (isViewActive()) {
                    getView().showAiSuccess(response.getCode(),response.getMessage(),response.getData());
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                // Failures from all three lists reach the same onFailt, so the view cannot tell
                // which request failed.
                if (isViewActive()) {
                    getView().onFailt(code,eMsg);
                }
            }
        },type);
    }

    public void getAnRepairData(String type) {
        CourseRetrofit.getRepairData(new DefaultObserver<List<RepairDataBean>>() {
            @Override
            public void onSuccess(ResponseResult<List<RepairDataBean>> response) {
                if (isViewActive()) {
                    getView().showAnSuccess(response.getCode(),response.getMessage(),response.getData());
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                if (isViewActive()) {
                    getView().onFailt(code,eMsg);
                }
            }
        },type);
    }

    public void getEnRepairData(String type) {
        CourseRetrofit.getRepairData(new DefaultObserver<List<RepairDataBean>>() {
            @Override
            public void onSuccess(ResponseResult<List<RepairDataBean>> response) {
                if (isViewActive()) {
                    getView().showEnSuccess(response.getCode(),response.getMessage(),response.getData());
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                if (isViewActive()) {
                    getView().onFailt(code,eMsg);
                }
            }
        },type);
    }

}
