/*
 * Fetches the material list on each getMaterial call. Success passes the code, message and list to
 * showSuccess, and failure passes the error type and message to onFailt. Both callbacks do nothing
 * once the view is no longer active, so a response that arrives after the view detaches is
 * dropped.
 */
package com.priririx.amemori.ui.home.presenter;

import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.home.bean.MaterialBean;
import com.priririx.amemori.ui.home.contract.MaterialContract;

import java.util.List;

public class MaterialPresenter extends BasePresenter<MaterialContract.View> {

    @Override
    public void onStart() { }
    public void getMaterial(){
        CourseRetrofit.getMaterial(new DefaultObserver<List<MaterialBean>>() {
            @Override
            public void onSuccess(ResponseResult<List<MaterialBean>> responseResult) {
                if (isViewActive()){
                    getView().showSuccess(responseResult.getCode(),responseResult.getMessage(),responseResult.getData());
                }

            }

            @Override
            public void onException(int type, String e) {
                if (isViewActive()) {
                    getView().onFailt(type, e);
                }
            }
        });
    }
}
