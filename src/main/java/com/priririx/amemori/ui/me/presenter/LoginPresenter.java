/*
 * Logs a user in and then refreshes the stored server address. getLoginUser builds a UserInfoBean
 * with the device language, user type "android", the registration type and the user id, and sends
 * it. On success it sets the ISSINGIN flag, starts getServerUrl and reports the returned user to
 * the view. getServerUrl stores any non-null address under Base_URL.
 */
package com.priririx.amemori.ui.me.presenter;

import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.ui.me.contract.LoginContract;
import com.priririx.amemori.util.Utils;

public class LoginPresenter extends BasePresenter<LoginContract.View> {

    @Override
    public void onStart() {

    }

    public void getLoginUser(int regType,String userid) {
        UserInfoBean bean = new UserInfoBean();
        bean.setLanguage(Utils.getLanguage());
        bean.setUserType("android");
        bean.setRegType(regType);
        bean.setUserId(userid);
        CourseRetrofit.LoginUser(new DefaultObserver<UserInfoBean>() {
            @Override
            public void onSuccess(ResponseResult<UserInfoBean> response) {
                if (isViewActive()) {
                    // ISSINGIN marks that a login has succeeded; MainPresenter.getServerUrl reads
                    // it and then leaves Base_URL alone.
                    SPfUtil.getInstance().setBoolean("ISSINGIN",true);
                    // getServerUrl answers through its own callback, so the view hears of the
                    // login before the new address is stored.
                    getServerUrl();

                    getView().showSuccess(response.getCode(),response.getMessage(),response.getData());
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                if (isViewActive()) {
                    getView().onFailt(code,eMsg);
                }
            }
        },bean);
    }

    public void getServerUrl(){
        CourseRetrofit.getServerUrl(new DefaultObserver<String>() {
            @Override
            public void onSuccess(ResponseResult<String> response) {
                // A null address leaves the stored Base_URL as it was, and a failed request
                // changes nothing either.
                if (response.getData()!=null){
                    SPfUtil.getInstance().setString("Base_URL",response.getData());
                }
            }

            @Override
            public void onException(int code, String eMsg) {

            }
        });
    }
}
