/*
 * Uploads a picture picked by Uri and drives a three-step server job. The upload returns a session
 * id, UploadImageType turns it into a repair id, and UploadRepair polls that repair every 5
 * seconds until the process value is 100, -1 or -2. Each step starts the next from its success
 * callback, and only while the view is active, so a detached view ends both the chain and the
 * polling. mFile keeps the original file for showImageFile, and mSeesionId keeps the id that the
 * polling reuses.
 */
package com.priririx.amemori.ui.home.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.example.moduledframe.utils.LogUtil;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.kochava.tracker.events.Event;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.home.bean.UploadImgBean;
import com.priririx.amemori.ui.home.bean.UploadRepairBean;
import com.priririx.amemori.ui.home.contract.InterceptContract;
import com.priririx.amemori.util.BitmapUtils;
import com.priririx.amemori.util.ImageCompressUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class InterceptPresenter extends BasePresenter<InterceptContract.View> {

    /**
     * Holds the id last passed to UploadRepair. In this chain it is the repair id from
     * UploadImageType, and Sleep polls with it again.
     */
    public String mSeesionId ;
    /**
     * The file as read from the Uri, before any compression; it is shown to the view after the
     * upload succeeds.
     */
    private File mFile;
    public InterceptPresenter() {
    }
    @Override
    public void onStart() {}

    /**
     * Any exception while reading or preparing the file reaches the view as onFailt with
     * DefaultObserver.UNKNOWN_ERROR_CODE, as network errors do with their own codes.
     */
    public void UploadImage(Uri imgUrlPath,   String type, Context context, String style,Bitmap bitmap){
        try {
            File file = BitmapUtils.uriToFileApiQ(imgUrlPath, context);
            mFile = file;
            // For example, a rotation of 90 or 270 takes the compressed branch below, and 0
            // uploads the file as read.
            float imgDegree = ImageCompressUtils.readPictureDegree(file.getPath());
            LogUtil.i("Img 方向",String.valueOf(imgDegree));
            // rotated images are uploaded as a compressed copy; mFile keeps the original
            if (imgDegree>=90){
                file = new File(ImageCompressUtils.compressBmpFromBmp(file.getPath()));
            }
            // The part goes under the form field "file" with the image/jpg type and the name of
            // whichever copy is uploaded.
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),requestFile);

            CourseRetrofit.UploadImage(new DefaultObserver<UploadImgBean>() {
                @Override
                public void onSuccess(ResponseResult<UploadImgBean> responseResult) {
                    if (isViewActive()){
                        // Only the session id of the upload response is used. The same bitmap is
                        // carried on so it can be cached against the repair id.
                        UploadImageType(type,responseResult.getData().getSessionId(),style,bitmap);
                        getView().showImageFile(mFile);
                    }
                }

                @Override
                public void onException(int type, String e) {
                    if (isViewActive()) {
                        getView().onFailt(type, e);
                    }
                }
            }, part, type, style);
        } catch (Exception e) {
            e.printStackTrace();
            if (isViewActive()) {
                getView().onFailt(DefaultObserver.UNKNOWN_ERROR_CODE, String.valueOf(e.getMessage()));
            }
        }

    }

    public void UploadImageType( String type,String seesionId,String style,Bitmap bitmap){
        CourseRetrofit.UploadImageType(new DefaultObserver<UploadImgBean>() {
            @Override
            public void onSuccess(ResponseResult<UploadImgBean> responseResult) {
                if (isViewActive()){
                    // Polling starts first, then the bitmap is stored as a string in shared
                    // preferences, keyed by the same repair id.
                    UploadRepair(responseResult.getData().getRepairId());
                    SPfUtil.getInstance().setString(responseResult.getData().getRepairId(), BitmapUtils.bitmapToString(bitmap));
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
        mSeesionId = seesionId;
        CourseRetrofit.UploadRepair(new DefaultObserver<UploadRepairBean>() {
            @Override
            public void onSuccess(ResponseResult<UploadRepairBean> responseResult) {
                if (isViewActive()) {
                    // At 100 a GlintRepair tracker event with the response's type, style and
                    // repair time is sent before the view gets the data. -1 and -2 go to onFailt
                    // with the process value as the code. Any other value, for example 40, leads
                    // to Sleep and another poll 5000 ms later.
                    if (responseResult.getData().getProcess()==100){

                        Event.buildWithEventName("GlintRepair")
                                .setCustomStringValue("type", responseResult.getData().getType())
                                .setCustomStringValue("style", responseResult.getData().getStyle())
                                .setCustomStringValue("time", responseResult.getData().getRepairTime())
                                .send();
                        getView().showSuccess(responseResult.getCode(),responseResult.getMessage(),responseResult.getData());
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

    /**
     * Posts a single re-poll through a Handler bound to the calling thread's Looper, so it must
     * run on a thread that has one. Nothing cancels the posted run. Polling ends only on a final
     * value, an error, or a response that arrives while the view is inactive.
     */
    private void Sleep(){
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                // poll the repair progress again
                UploadRepair(mSeesionId);
            }
        }, 5000);
    }
}
