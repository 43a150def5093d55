/*
 * Loads share data, performs the daily sign-in and the share-activity reward through
 * CourseRetrofit, and forwards each response to the bound ShareDataContract.View. The sign-in and
 * share-activity success paths also call getUserInfo. getUserInfo stores the fresh user record as
 * JSON under USER_BEAN and posts two EventBus events, so screens such as MyFragment redraw the
 * user header and NFT pass count. View callbacks are skipped when the view is inactive, while
 * getUserInfo touches no view and reports failure with a toast.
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
import com.priririx.amemori.ui.home.bean.ShareDataBean;
import com.priririx.amemori.ui.home.contract.ShareDataContract;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShareDataPresenter extends BasePresenter<ShareDataContract.View> {

    @Override
    public void onStart() {
    }

    public void getShareData() {
        CourseRetrofit.getShareData(new DefaultObserver<List<ShareDataBean>>() {
            @Override
            public void onSuccess(ResponseResult<List<ShareDataBean>> publicResultBean) {
                if (isViewActive()) {
                    getView().showSuccess(publicResultBean.getCode(),
                            publicResultBean.getMessage(), publicResultBean.getData());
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

    public void getDailySign() {
        CourseRetrofit.dailySign(new DefaultObserver<Boolean>() {
            @Override
            public void onSuccess(ResponseResult<Boolean> publicResultBean) {
                if (isViewActive()){
                    // The user refresh is started before the view is notified, so the coin and
                    // pass counts shown on other screens can catch up with the sign-in reward.
                    getUserInfo();
                    getView().GetNFTSuccess(publicResultBean.getCode(),
                            publicResultBean.getMessage(), publicResultBean.getData());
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

    public void getShareActivity(String activityId) {
        CourseRetrofit.shareActivity(new DefaultObserver<Object>() {
            @Override
            public void onSuccess(ResponseResult<Object> publicResultBean) {
                if (isViewActive()){
                    getUserInfo();
                    // Same order as the daily sign-in: the stored user is refreshed first, then
                    // the untyped Object payload goes to GetDailySuccess.
                    getView().GetDailySuccess(publicResultBean.getCode(),
                            publicResultBean.getMessage(), publicResultBean.getData());
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                if (isViewActive()) {
                    getView().onFailt(code,eMsg);
                }
            }
        },activityId);
    }

    public void getUserInfo() {
        CourseRetrofit.getUserInfo(new DefaultObserver<UserInfoBean>() {
            @Override
            public void onSuccess(ResponseResult<UserInfoBean> publicResultBean) {
                // The JSON copy is written before the events below are posted, so a receiver that
                // reads the stored user bean while handling them sees the new values.
                SPfUtil.getInstance().setString("USER_BEAN",new Gson().toJson(publicResultBean.getData()));
                EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HOME_USERINFO,"",""));
                EventBus.getDefault().post(new EventEntity(EventBusKey.NOTIFY_NFT_PASS,"",""));
            }

            @Override
            public void onException(int code, String eMsg) {
                // No view check is needed here because failure only shows a long toast with the
                // server message.
                ToastUtil.show(eMsg,Toast.LENGTH_LONG);
            }
        });
    }

}
