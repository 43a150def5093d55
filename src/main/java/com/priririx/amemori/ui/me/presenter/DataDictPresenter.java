/*
 * Fetches a list of DataDictBean through CourseRetrofit.dataDict and passes the code, message and
 * list to the attached view. Failures show a long toast instead of reaching the view.
 */
package com.priririx.amemori.ui.me.presenter;

import android.widget.Toast;

import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.me.bean.DataDictBean;
import com.priririx.amemori.ui.me.contract.DataDictContract;
import com.priririx.amemori.util.ToastUtil;

import java.util.List;

public class DataDictPresenter extends BasePresenter<DataDictContract.View> {

    @Override
    public void onStart() {

    }

    public void getDtaDict() {
        CourseRetrofit.dataDict(new DefaultObserver<List<DataDictBean>>() {
            @Override
            public void onSuccess(ResponseResult<List<DataDictBean>> response) {
                // There is no isViewActive check here, so any exception from getView() or
                // showSuccess is caught and dropped.
                try {
                    getView().showSuccess(response.getCode(),response.getMessage(),response.getData());
                } catch (Exception e) {

                }

            }

            @Override
            public void onException(int code, String eMsg) {
                // onFailt on the view is never called, so the error reaches the user only as a
                // toast.
                ToastUtil.show(eMsg, Toast.LENGTH_LONG);
            }
        });
    }
}
