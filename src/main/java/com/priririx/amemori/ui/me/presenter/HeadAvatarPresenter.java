/*
 * Loads the preset avatars and saves a chosen one. getHeadImg forwards the preset list to the
 * view. saveAvatar sends the cached user's nick name with the new image to saveUserInfo, and
 * writes the image into the cached user bean only after the server answers with success. Every
 * callback is ignored once the view is no longer active.
 */
package com.priririx.amemori.ui.me.presenter;

import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.me.bean.HeadImageBean;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.ui.me.contract.HeadAvatartract;
import com.priririx.amemori.util.UserBaseUtils;

import java.util.List;

public class HeadAvatarPresenter extends BasePresenter<HeadAvatartract.View> {

    @Override
    public void onStart() {

    }

    public void getHeadImg() {
        CourseRetrofit.listPresetAvatar(new DefaultObserver<List<HeadImageBean>>() {
            @Override
            public void onSuccess(ResponseResult<List<HeadImageBean>> response) {
                if (isViewActive()) {
                    getView().showSuccess(response.getCode(),response.getMessage(),response.getData());
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                if (isViewActive()) {
                    getView().onFailt(code,eMsg);
                }
            }
        });
    }

    public void saveAvatar(String image) {
        // The cached user is read before the request is sent, and its nick name is resent
        // alongside the new image.
        UserInfoBean bean = UserBaseUtils.getUserBean();
        CourseRetrofit.saveUserInfo(new DefaultObserver<UserInfoBean>() {
            @Override
            public void onSuccess(ResponseResult<UserInfoBean> response) {
                // The cache update sits inside the view check, so if the view is gone when the
                // answer arrives, the local bean keeps its old avatar.
                if (isViewActive()) {
                    bean.setAvatar(image);
                    UserBaseUtils.setUserBean(bean);
                    // The view gets the image string it asked for, not anything taken from
                    // response.getData().
                    getView().saveAvatarSuccess(response.getCode(),response.getMessage(),image);
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                if (isViewActive()) {
                    getView().onFailt(code,eMsg);
                }
            }
        },bean.getNickName(),image);
    }
}
