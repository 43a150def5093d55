/*
 * Drives the repair-history screen: it loads all repair records of a session, deletes items, and
 * runs a repair in two steps. UploadImageType submits the request, then QueryRepair polls the
 * returned repair id every 5000 ms until the process reaches 100 or fails with -1 or -2. The
 * number passed to UploadImageType travels unchanged through the polling and comes back in
 * showSuccess. Every callback checks isViewActive() first, so a detached view receives nothing and
 * polling stops at the next reply.
 */
package com.priririx.amemori.ui.history.presenter;

import android.os.Handler;

import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.kochava.tracker.events.Event;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.history.bean.HistoryRepairDataBean;
import com.priririx.amemori.ui.history.contract.HistoryRepairContract;
import com.priririx.amemori.ui.home.bean.UploadImgBean;

import java.util.List;

public class HistoryRepairPresenter extends BasePresenter<HistoryRepairContract.View> {
    /**
     * Holds the id and number of the current poll so the delayed retry in Sleep() can repeat
     * QueryRepair with the same arguments. A new QueryRepair call overwrites both fields.
     */
    private String mSeesionId;
    private int mNum;

    @Override
    public void onStart() {

    }


    public void QueryAllRepairData(String sessionId) {
        CourseRetrofit.QueryAllRepairData(new DefaultObserver<List<HistoryRepairDataBean>>() {
            @Override
            public void onSuccess(ResponseResult<List<HistoryRepairDataBean>> response) {
                if (isViewActive()) {
                    // Hands the list from the reply to QueryDataSuccess as it is, without
                    // filtering.
                    getView().QueryDataSuccess(response.getCode(), response.getMessage(), response.getData());
                }

            }

            @Override
            public void onException(int code, String eMsg) {
                if (isViewActive()) {
                    getView().onFailt(code, eMsg);
                }
            }
        }, sessionId);
    }

    public void deleteHistoryItem(Long id) {
        CourseRetrofit.deleteHistoryItem(new DefaultObserver<Object>() {
            @Override
            public void onSuccess(ResponseResult<Object> response) {
                if (isViewActive()) {
                    getView().deleteSuccess(response.getCode(), response.getMessage(), response.getData());
                }

            }

            @Override
            public void onException(int code, String eMsg) {
                if (isViewActive()) {
                    getView().onFailt(code, eMsg);
                }
            }
        },id);
    }

    public void UploadImageType(String type, String seesionId,String style,int num) {
        CourseRetrofit.UploadImageType(new DefaultObserver<UploadImgBean>() {
            @Override
            public void onSuccess(ResponseResult<UploadImgBean> response) {
                if (isViewActive()) {
                    // Polling starts only after the upload succeeds, using the repair id from its
                    // reply. An upload error goes straight to onFailt, and no poll begins.
                    QueryRepair(response.getData().getRepairId(),num);
                }

            }

            @Override
            public void onException(int code, String eMsg) {
                if (isViewActive()) {
                    getView().onFailt(code, eMsg);
                }
            }
        }, type, seesionId,style);
    }

    /**
     * For example, a reply with process 30 schedules a retry. A later reply with 100 sends the
     * analytics event and calls showSuccess with the record and the same num.
     */
    public void QueryRepair(String sessionId,int num) {
        mSeesionId = sessionId;
        mNum = num;

        CourseRetrofit.QueryRepair(new DefaultObserver<HistoryRepairDataBean>() {
            @Override
            public void onSuccess(ResponseResult<HistoryRepairDataBean> response) {
                if (isViewActive()) {

                    if (response.getData().getProcess() == 100) {
                        Event.buildWithEventName("GlintRepair")
                                .setCustomStringValue("type", response.getData().getType())
                                .setCustomStringValue("style", response.getData().getStyle())
                                .setCustomStringValue("time", response.getData().getRepairTime())
                                .send();
                        getView().showSuccess(response.getCode(), response.getMessage(), response.getData(),num);

                    } else if (response.getData().getProcess() == -1 || response.getData().getProcess() == -2) {
                        // Process -1 or -2 is passed as the failure code, with processStr as the
                        // message, and polling stops.
                        getView().onFailt(response.getData().getProcess(), response.getData().getProcessStr());
                    } else {
                        Sleep();
                    }
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                if (isViewActive()) {
                    getView().onFailt(code, eMsg);
                }
            }
        }, sessionId);
    }


    /**
     * 等待
     */
    private void Sleep() {
        // Fires after 5000 ms on the Looper of the thread that created the Handler, reading
        // mSeesionId and mNum at that moment.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                QueryRepair(mSeesionId,mNum);
            }
        }, 5000);
    }


}
