/*
 * Fetches repair data for a given type through CourseRetrofit and hands the result to the bound
 * RepairDataContract.View. getRepairData passes the type string along with an observer: on success
 * the code, message and list go to showSuccess, and on error the code and message go to onFailt.
 * Either callback is dropped if the view is no longer active.
 */
package com.priririx.amemori.ui.home.presenter;

import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.home.bean.RepairDataBean;
import com.priririx.amemori.ui.home.contract.RepairDataContract;

import java.util.List;

public class RepairDataPresenter  extends BasePresenter<RepairDataContract.View> {

    @Override
    public void onStart() {
    }

    public void getRepairData(String type) {
        CourseRetrofit.getRepairData(new DefaultObserver<List<RepairDataBean>>() {
            @Override
            public void onSuccess(ResponseResult<List<RepairDataBean>> publicResultBean) {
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
        },type);
    }
}
