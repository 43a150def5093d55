/*
 * Publishes a repair as an NFT, pages through NFT data and refreshes user info. releaseNFT and
 * getNFTData report to the view only while it is active. getUserInfo caches the profile and posts
 * NOTIFY_NFT_PASS regardless of the view.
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
import com.priririx.amemori.ui.home.contract.ReleaseNFTContract;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.ui.nft.bean.NFTBean;
import com.priririx.amemori.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class ReleaseNFTPresenter extends BasePresenter<ReleaseNFTContract.View> {

    @Override
    public void onStart() {

    }

    /**
     * All five values go into the release request as given. The response data stays an untyped
     * Object and is forwarded unchanged to pushNFTSuccess along with the code and message.
     */
    public void releaseNFT(long repairId, String destUrl, String name, String description, String walletAddress){
        CourseRetrofit.releaseNFT(new DefaultObserver<Object>() {
            @Override
            public void onSuccess(ResponseResult<Object> responseResult) {
                if (isViewActive()){
                    getView().pushNFTSuccess(responseResult.getCode(), responseResult.getMessage(),
                            responseResult.getData());
                }
            }

            @Override
            public void onException(int type, String e) {
                if (isViewActive()){
                    getView().onFailt(type,e);
                }
            }
        },repairId,destUrl,name,description,walletAddress);
    }

    /**
     * Only pageNum and pageSize are sent to the server. type is never sent; it is handed back to
     * getNFTDataSuccess together with the page that answers the request.
     */
    public void getNFTData(int pageNum, int type,int pageSize){
        CourseRetrofit.getNFTData(new DefaultObserver<NFTBean>() {
            @Override
            public void onSuccess(ResponseResult<NFTBean> responseResult) {
                if (isViewActive()){
                    getView().getNFTDataSuccess(responseResult.getCode(), responseResult.getMessage(),
                            responseResult.getData(),type);
                }
            }

            @Override
            public void onException(int code, String e) {
                if (isViewActive()){
                    getView().onFailt(code,e);
                }
            }
        },pageNum,pageSize);
    }

    public void getUserInfo() {
        CourseRetrofit.getUserInfo(new DefaultObserver<UserInfoBean>() {
            @Override
            public void onSuccess(ResponseResult<UserInfoBean> responseResult) {
                // The cache is written under "USER_BEAN" before the event is posted. A failure
                // shows a long toast with the error message instead of calling the view.
                SPfUtil.getInstance().setString("USER_BEAN", new Gson().toJson(responseResult.getData()));
                EventBus.getDefault().post(new EventEntity(EventBusKey.NOTIFY_NFT_PASS, "", ""));
            }

            @Override
            public void onException(int type, String e) {
                ToastUtil.show(e, Toast.LENGTH_LONG);

            }
        });
    }

}
