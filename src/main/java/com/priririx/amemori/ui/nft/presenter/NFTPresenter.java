/*
 * Sends NFT requests through CourseRetrofit and delivers the results to the attached
 * NFTContract.View. The list and browse calls forward success and failure only while isViewActive
 * reports a live view. Failures from both go to the same onFailt callback. The like call ignores
 * its outcome completely.
 */
package com.priririx.amemori.ui.nft.presenter;

import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.nft.bean.BrowseNFTDataBean;
import com.priririx.amemori.ui.nft.bean.NFTBean;
import com.priririx.amemori.ui.nft.contract.NFTContract;

public class NFTPresenter extends BasePresenter<NFTContract.View> {
    @Override
    public void onStart() {
    }

    /**
     * pageNum and pageSize go into the request, while type never leaves the app and is handed back
     * in showSuccess, so one view can tell which load it started.
     */
    public void getNFTData(int pageNum, int type, int pageSize) {
        CourseRetrofit.getNFTData(new DefaultObserver<NFTBean>() {
            @Override
            public void onException(int code, String eMsg) {
                // The check keeps a response that arrives after the view is gone from reaching it.
                if (isViewActive()) {
                    getView().onFailt(code, eMsg);
                }
            }

            @Override
            public void onSuccess(ResponseResult<NFTBean> result) {
                if (isViewActive()) {
                    getView().showSuccess(result.getCode(), result.getMessage(), result.getData(),type);
                }
            }
        }, pageNum,pageSize);
    }

    public void browseNFTData(String id){
        CourseRetrofit.browseNFTData(new DefaultObserver<BrowseNFTDataBean>() {
            @Override
            public void onException(int code, String eMsg) {
                if (isViewActive()) {
                    getView().onFailt(code, eMsg);
                }
            }

            @Override
            public void onSuccess(ResponseResult<BrowseNFTDataBean> result) {
                if (isViewActive()) {
                    getView().onBrowseNFTDataSuccess(result.getCode(), result.getMessage(), result.getData());
                }
            }
        },id);
    }

    /**
     * Both callbacks are empty, so the server's answer and any error are dropped, and the caller
     * must update its own screen.
     */
    public void likedNFTData(String id){
        CourseRetrofit.likedNFTData(new DefaultObserver<Boolean>() {
            @Override
            public void onException(int code, String eMsg) {

            }

            @Override
            public void onSuccess(ResponseResult<Boolean> result) {

            }
        }, id);
    }
}
