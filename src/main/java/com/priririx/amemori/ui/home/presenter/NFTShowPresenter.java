/*
 * Runs the same upload, type and repair-polling chain from a file path, and also fetches a random
 * string and refreshes user info. The upload's session id feeds UploadImageType, whose repair id
 * feeds UploadRepair. UploadRepair stores that id in mSeesionId so Sleep can poll again every 5
 * seconds. Polling stops on a final process value, on a response while the view is inactive, or
 * when isPolling is false at the moment a scheduled poll fires.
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
import com.priririx.amemori.ui.home.bean.UploadImgBean;
import com.priririx.amemori.ui.home.bean.UploadRepairBean;
import com.priririx.amemori.ui.home.contract.NFTShowContract;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.util.ToastUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class NFTShowPresenter extends BasePresenter<NFTShowContract.View> {
    /**
     * The id last passed to UploadRepair; in the chain this is the repair id, and each scheduled
     * poll reuses it.
     */
    private String mSeesionId;
    @Override
    public void onStart() {
    }
    /**
     * Starts true and is set only from outside. It is read when a scheduled poll fires, so setting
     * it false cancels the next poll but not a request already sent.
     */
    public Boolean isPolling =true;
    /**
     * Passes the response code, message and random string to showSuccess, or the error to onFailt,
     * while the view is active.
     */
    public void getRandom(){
        CourseRetrofit.getRandom(new DefaultObserver<String>() {
            @Override
            public void onSuccess(ResponseResult<String> responseResult) {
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

    public void UploadImage(String imgUrlPath,   String type, String style){


        // The bitmap decoded below only checks that the path holds a readable image. The upload
        // sends the file's own bytes, not a re-encoding of the bitmap.
        File file = new File(imgUrlPath);
        // decodeFile returns null for a file it cannot decode; that is reported as a failure and
        // nothing is uploaded.
        Bitmap bitmap=BitmapFactory.decodeFile(imgUrlPath);
        if (bitmap == null) {
            getView().onFailt(DefaultObserver.UNKNOWN_ERROR_CODE, "Cannot read the picture");
            return;
        }
        // Sent as the form field "file" with the image/jpg type and the file's name; type and
        // style travel as extra request arguments.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),requestFile);

        CourseRetrofit.UploadImage(new DefaultObserver<UploadImgBean>() {
            @Override
            public void onSuccess(ResponseResult<UploadImgBean> responseResult) {
                if (isViewActive()){
                    // Only the session id of the upload response is used; together with the same
                    // type and style it starts the type step.
                    UploadImageType(type,responseResult.getData().getSessionId(),style);
                }
            }

            @Override
            public void onException(int type, String e) {
                if (isViewActive()) {
                    getView().onFailt(type, e);
                }
            }
        }, part, type, style);
    }

    public void UploadImageType( String type,String seesionId,String style){
        CourseRetrofit.UploadImageType(new DefaultObserver<UploadImgBean>() {
            @Override
            public void onSuccess(ResponseResult<UploadImgBean> responseResult) {
                if (isViewActive()){
                    // The repair id from the response goes in as UploadRepair's seesionId
                    // argument, and every later poll uses it.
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

    public void UploadRepair(String seesionId){
        // Stored before the request so that Sleep polls the same job again.
        mSeesionId = seesionId;
        CourseRetrofit.UploadRepair(new DefaultObserver<UploadRepairBean>() {
            @Override
            public void onSuccess(ResponseResult<UploadRepairBean> responseResult) {
                if (isViewActive()) {
                    // 100 is done; -1 and -2 are reported as failures with the process value as the
                    // code; any other value schedules another poll.
                    if (responseResult.getData().getProcess()==100){
                        getView().repairSuccess(responseResult.getCode(),responseResult.getMessage(),responseResult.getData());
                    }else if (responseResult.getData().getProcess()==-1||
                            responseResult.getData().getProcess()==-2){
                        getView().onFailt(responseResult.getData().getProcess(),responseResult.getData().getProcessStr());
                    }else {
                        // For example, a process value of 60 lands here. 5000 ms later, if
                        // isPolling is still true, the same id is polled again.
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
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                // poll the repair progress again unless polling was stopped
                if (isPolling ){
                    UploadRepair(mSeesionId);
                }
            }
        }, 5000);
    }

    public void getUserInfo() {
        CourseRetrofit.getUserInfo(new DefaultObserver<UserInfoBean>() {
            @Override
            public void onSuccess(ResponseResult<UserInfoBean> responseResult) {
                // Caches the profile JSON under "USER_BEAN" and then posts NOTIFY_GOLD. Neither
                // callback checks whether the view is active, and a failure shows a long toast
                // with the error message.
                SPfUtil.getInstance().setString("USER_BEAN", new Gson().toJson(responseResult.getData()));
                EventBus.getDefault().post(new EventEntity(EventBusKey.NOTIFY_GOLD, "", ""));
            }

            @Override
            public void onException(int type, String e) {
                ToastUtil.show(e, Toast.LENGTH_LONG);

            }
        });
    }
}
