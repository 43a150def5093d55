/*
 * Drives the history screen: it loads history records, deletes single items, and polls the server
 * for the progress of one repair session until the repair finishes or fails. Every network
 * callback checks isViewActive() before it touches the view, so replies that arrive after the view
 * detaches are dropped. Polling keeps the session id in a field so the delayed retry in Sleep()
 * can call UploadRepair again. A finished repair reloads the history list and posts a new-message
 * event on EventBus.
 */
package com.priririx.amemori.ui.history.presenter;

import android.os.Handler;

import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.example.moduledframe.utils.EventEntity;
import com.kochava.tracker.events.Event;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.history.bean.HistoryDataBean;
import com.priririx.amemori.ui.history.contract.HistoryContract;
import com.priririx.amemori.ui.home.bean.UploadRepairBean;

import org.greenrobot.eventbus.EventBus;

public class HistoryPresenter extends BasePresenter<HistoryContract.View> {
    /**
     * Holds the last session id passed to UploadRepair. The retry posted by Sleep() reads this
     * field when it fires, so a newer UploadRepair call changes which session a pending retry
     * queries.
     */
    private String mSeesionId;

    @Override
    public void onStart() {

    }

    public void getHistoryData(int pageSize) {
        CourseRetrofit.getHistoryData(new DefaultObserver<HistoryDataBean>() {
            @Override
            public void onSuccess(ResponseResult<HistoryDataBean> response) {
                if (isViewActive()) {
                    // The count event is sent only when records is non-null, but the view gets the
                    // result in both cases.
                    if(response.getData().getRecords() != null){
                        Event.buildWithEventName("GlintHistoryPhotoCount")
                                .setCustomStringValue("historyPhotosCount", String.valueOf(response.getData().getRecords().size()))
                                .send();
                    }

                    getView().showSuccess(response.getCode(), response.getMessage(), response.getData());
                }

            }

            @Override
            public void onException(int code, String eMsg) {
                if (isViewActive()) {
                    getView().onFailt(code, eMsg);
                }
            }
        },pageSize);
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

    /**
     * Each call makes one request, and the process value picks the outcome. A value of 100 ends
     * the poll with a refresh, -1 or -2 report failure, and any other value schedules another call
     * after 5000 ms. For example, replies of 40, 80 and 100 give two waits and then the refresh.
     */
    public void UploadRepair(String sessionId){
        mSeesionId = sessionId;

        CourseRetrofit.UploadRepair(new DefaultObserver<UploadRepairBean>() {
            @Override
            public void onSuccess(ResponseResult<UploadRepairBean> response) {
                if (isViewActive()) {
                    if (response.getData().getProcess() == 100) {
                        Event.buildWithEventName("GlintRepair")
                                .setCustomStringValue("type", response.getData().getType())
                                .setCustomStringValue("style", response.getData().getStyle())
                                .setCustomStringValue("time", response.getData().getRepairTime())
                                .send();
                        // Reloads history with a page size of 5000 so the finished repair appears;
                        // that result reaches the view through showSuccess.
                        getHistoryData(5000);
                        EventBus.getDefault().post(new EventEntity(EventBusKey.NEW_MESSAGE, "" ,""));

                    } else if (response.getData().getProcess() == -1 || response.getData().getProcess() == -2) {
                        // The process value itself becomes the failure code, with processStr as
                        // the message, and polling stops.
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
        // A Handler built with no arguments uses the calling thread's Looper. The Runnable reads
        // mSeesionId when it runs, not when it is posted.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                UploadRepair(mSeesionId);
            }
        }, 5000);
    }


}
