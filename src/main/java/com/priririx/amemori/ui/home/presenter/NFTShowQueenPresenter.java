/*
 * Runs the upload, type and repair-polling chain for a screen that also loads queen data, lists a
 * session's repair records and refreshes user info. UploadImage stores the upload's session id in
 * mSessionId, and UploadImageType stores the repair id in mRepairId before polling starts. Each
 * scheduled poll reads mRepairId and the public isPolling flag at the moment it fires, so a change
 * to either takes effect on the next poll. Polling repeats every 5 seconds while the process value
 * is neither 100, -1 nor -2.
 */
package com.priririx.amemori.ui.home.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.Toast;

import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.google.gson.Gson;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.history.bean.HistoryRepairDataBean;
import com.priririx.amemori.ui.home.bean.QueenBean;
import com.priririx.amemori.ui.home.bean.UploadImgBean;
import com.priririx.amemori.ui.home.bean.UploadRepairBean;
import com.priririx.amemori.ui.home.contract.NFTShowQueenContract;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.util.ToastUtil;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class NFTShowQueenPresenter extends BasePresenter<NFTShowQueenContract.View> {
    /**
     * Session id of the last successful upload, set before the type step is requested; it stays
     * set even if a later step fails.
     */
    public String mSessionId ;
    /**
     * Repair id from the last successful type step. Every scheduled re-poll uses this value, not
     * the argument of the UploadRepair call that scheduled it.
     */
    public String mRepairId ;
    @Override
    public void onStart() {
    }

    public void UploadImage(String imgUrlPath,   String type, String style,String nvStyle){
        File file = new File(imgUrlPath);
        // The decoded bitmap serves only as a readability check; the upload sends the file's bytes
        // unchanged.
        Bitmap bitmap=BitmapFactory.decodeFile(imgUrlPath);
        // A file decodeFile cannot read is reported as a failure and nothing is uploaded.
        if (bitmap == null) {
            getView().onFailt(DefaultObserver.UNKNOWN_ERROR_CODE, "Cannot read the picture");
            return;
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),requestFile);

        // The upload request carries nvStyle as its style, while the type step below receives
        // style, so the two requests can get different values.
        CourseRetrofit.UploadImage(new DefaultObserver<UploadImgBean>() {
            @Override
            public void onSuccess(ResponseResult<UploadImgBean> responseResult) {
                if (isViewActive()){
                    mSessionId=responseResult.getData().getSessionId();
                    UploadImageType(type,responseResult.getData().getSessionId(),style);
                }
            }

            @Override
            public void onException(int type, String e) {
                if (isViewActive()) {
                    getView().onFailt(type, e);
                }
            }
        }, part, type, nvStyle);
    }

    public void UploadImageType( String type,String seesionId,String style){
        CourseRetrofit.UploadImageType(new DefaultObserver<UploadImgBean>() {
            @Override
            public void onSuccess(ResponseResult<UploadImgBean> responseResult) {
                if (isViewActive()){
                    // Stored before the first poll because Sleep reads mRepairId rather than the
                    // seesionId argument.
                    mRepairId = responseResult.getData().getRepairId();
                    UploadRepair(responseResult.getData().getRepairId());
                }
            }

            @Override
            public void onException(int type, String e) {
                if (isViewActive()) {
                    getView().onFailt(type, e);
                }
            }
        },type,seesionId,style);
    }

    /**
     * Starts true and is set only from outside; it is checked when a scheduled poll fires, so
     * setting it false stops the next poll but not one already sent.
     */
    public Boolean isPolling =true;
    /**
     * Stores nothing itself. A direct call polls the given id, but any re-poll it schedules goes
     * to mRepairId.
     */
    public void UploadRepair(String seesionId){
        CourseRetrofit.UploadRepair(new DefaultObserver<UploadRepairBean>() {
            @Override
            public void onSuccess(ResponseResult<UploadRepairBean> responseResult) {
                if (isViewActive()) {
                    // For example, 100 calls repairSuccess with the data, -2 calls onFailt(-2,
                    // processStr), and 30 schedules another poll.
                    if (responseResult.getData().getProcess()==100){
                        getView().repairSuccess(responseResult.getCode(),responseResult.getMessage(),responseResult.getData());
                    }else if (responseResult.getData().getProcess()==-1||
                            responseResult.getData().getProcess()==-2){
                        getView().onFailt(responseResult.getData().getProcess(),responseResult.getData().getProcessStr());
                    }else {
                        Sleep();
                    }
                }
            }

            @Override
            public void onException(int type, String e) {
                if (isViewActive()) {
                    getView().onFailt(type, e);
                }
            }
        },seesionId);

    }

    private void Sleep(){
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                // poll the repair progress again unless polling was stopped
                if (isPolling ){
                    UploadRepair(mRepairId);
                }

            }
        }, 5000);
    }

    /**
     * Passes the list of queen entries to queenSuccess, or the error to onFailt, while the view is
     * active.
     */
    public void getQueenData(){
        CourseRetrofit.getQueenData(new DefaultObserver<List<QueenBean>>() {
            @Override
            public void onSuccess(ResponseResult<List<QueenBean>> responseResult) {
                if (isViewActive()){
                    getView().queenSuccess(responseResult.getCode(),responseResult.getMessage(),responseResult.getData());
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

    public void getUserInfo() {
        CourseRetrofit.getUserInfo(new DefaultObserver<UserInfoBean>() {
            @Override
            public void onSuccess(ResponseResult<UserInfoBean> responseResult) {
                // Caches the profile JSON under "USER_BEAN" before posting NOTIFY_GOLD; this runs
                // whether or not the view is active, and a failure shows a long toast.
                SPfUtil.getInstance().setString("USER_BEAN", new Gson().toJson(responseResult.getData()));
                EventBus.getDefault().post(new EventEntity(EventBusKey.NOTIFY_GOLD, "", ""));
            }

            @Override
            public void onException(int type, String e) {
                ToastUtil.show(e, Toast.LENGTH_LONG);

            }
        });
    }

    /**
     * Requests the list of repair records for the given session id and forwards it to
     * QueryDataSuccess. The caller supplies the id; nothing here reads mSessionId.
     */
    public void QueryAllRepairData(String sessionId){
        CourseRetrofit.QueryAllRepairData(new DefaultObserver<List<HistoryRepairDataBean>>() {
            @Override
            public void onSuccess(ResponseResult<List<HistoryRepairDataBean>> responseResult) {
                if (isViewActive()) {
                    getView().QueryDataSuccess(responseResult.getCode(),responseResult.getMessage(),responseResult.getData());
                }
            }

            @Override
            public void onException(int type, String e) {
                if (isViewActive()) {
                    getView().onFailt(type, e);
                }
            }
        },sessionId);
    }
}
