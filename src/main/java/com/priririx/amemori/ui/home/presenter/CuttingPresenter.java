/*
 * Runs the crease-repair pipeline for one photo as a chain of network calls, each started from the
 * previous call's success callback. UploadImage uploads the picture and passes its session id and
 * pixel size to creaseRepair, whose result is kept in mCreaseRepairBean. The view then calls
 * uploadFile with the edited bitmap, which uploads it with the stored uploadData, then calls
 * UploadImageType, which starts UploadRepair polling every five seconds until the job ends. Each
 * callback checks isViewActive() first, so a closed view stops the chain at the next step.
 */
package com.priririx.amemori.ui.home.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.example.moduledframe.utils.LogUtil;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.kochava.tracker.events.Event;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.home.bean.CreaseRepairBean;
import com.priririx.amemori.ui.home.bean.UploadImgBean;
import com.priririx.amemori.ui.home.bean.UploadRepairBean;
import com.priririx.amemori.ui.home.contract.CuttingContract;
import com.priririx.amemori.util.BitmapUtils;
import com.priririx.amemori.util.ImageCompressUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CuttingPresenter extends BasePresenter<CuttingContract.View> {


    /**
     * Holds the repair id of the job being polled. Each UploadRepair call sets it and the delayed
     * retry in Sleep reads it when it runs, so starting a second job redirects a pending poll to
     * the new id.
     */
    public String mSeesionId ;
    /**
     * This stays null until creaseRepair succeeds, and uploadFile returns without any callback
     * while it is null.
     */
    private CreaseRepairBean mCreaseRepairBean;

    @Override
    public void onStart() {

    }


    /**
     * Any exception, including a failed decode, reaches the view as onFailt with
     * DefaultObserver.UNKNOWN_ERROR_CODE.
     */
    public void UploadImage(String imagePath,String type,String style){

        try {
            File mFile=null;
            String widthHeight;
            // Any path containing http is treated as remote: it is downloaded to a Bitmap, which
            // is saved to a local file for the multipart body.
            if (imagePath.contains("http")) {
                Bitmap bitmap = BitmapUtils.returnBitMap(imagePath);
                mFile = BitmapUtils.saveFile(bitmap);
                // The size text is width,height in pixels; for example, a 1080 by 1920 image gives
                // 1080,1920, which is later sent to creaseRepair.
                widthHeight=bitmap.getWidth()+","+bitmap.getHeight();

            }else{
                mFile =  new File(imagePath);
                float imgDegree = ImageCompressUtils.readPictureDegree(mFile.getPath());
                // Images whose orientation reads 90 degrees or more are re-encoded through
                // compressBmpFromBmp, and the upload uses the resulting file.
                if (imgDegree >=90){
                    mFile = new File(ImageCompressUtils.compressBmpFromBmp(mFile.getPath()));
                }
                // The dimensions come from decoding imagePath itself. A null decode result throws
                // on the next line, and the catch below reports it.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                widthHeight=bitmap.getWidth()+","+bitmap.getHeight();

            }

            // The file is sent as image/jpg under the form field named file, keeping the local
            // file's name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), mFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", mFile.getName(), requestBody);
            CourseRetrofit.UploadImage(new DefaultObserver<UploadImgBean>() {
                @Override
                public void onSuccess(ResponseResult<UploadImgBean> response) {
                    if(isViewActive()){
                        // widthHeight was captured before the request, so creaseRepair receives
                        // the size measured at upload time.
                        creaseRepair(response.getData().getSessionId(),widthHeight);
                    }
                }

                @Override
                public void onException(int code, String eMsg) {
                    if(isViewActive()){
                        getView().onFailt(code,eMsg);
                    }
                }
            },body,type,style);
        }catch (Exception e){
            e.printStackTrace();
            if(isViewActive()){
                getView().onFailt(DefaultObserver.UNKNOWN_ERROR_CODE,String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * 获取折痕修复图片
     */
    public void creaseRepair(String sessionId,String croppedImgAreaSize){
        CourseRetrofit.creaseRepair(new DefaultObserver<CreaseRepairBean>() {
            @Override
            public void onSuccess(ResponseResult<CreaseRepairBean> response) {
                if(isViewActive()){
                    // The result is stored before the view is notified, so an uploadFile call made
                    // from getCreaseRepair already finds it.
                    mCreaseRepairBean = response.getData();
                    getView().getCreaseRepair(response.getCode(),response.getMessage(),mCreaseRepairBean);
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                if(isViewActive()){
                    // Crease failures get a separate callback so the view can tell them apart from
                    // upload failures.
                    getView().onCreaseFailt(code,eMsg);
                }
            }
        },sessionId,croppedImgAreaSize);
    }



    public void uploadFile(String type,Bitmap bitmap){

        try {

            String uploadData = "";
            // When creaseRepair has not yet succeeded, nothing is sent and the view gets no
            // callback.
            if (mCreaseRepairBean == null){
                return;
            }

            // A null or empty uploadData leaves the empty string set above, so the form value is
            // never null.
            if (mCreaseRepairBean.getUploadData() != null && mCreaseRepairBean.getUploadData().length()>0){
                uploadData = mCreaseRepairBean.getUploadData();
            }
            File imgFile= BitmapUtils.saveFile(bitmap);

            float imgDegree = ImageCompressUtils.readPictureDegree(imgFile.getPath());
            LogUtil.i("Img 方向",String.valueOf(imgDegree));
            if (imgDegree >=90){
                imgFile = new File(ImageCompressUtils.compressBmpFromBmp(imgFile.getPath()));
            }

            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), imgFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", imgFile.getName(), requestBody);

            String finalUploadData = uploadData;
            CourseRetrofit.uploadFile(new DefaultObserver<UploadImgBean>() {
                @Override
                public void onSuccess(ResponseResult<UploadImgBean> response) {
                    if(isViewActive()){
                        // This continues with the session id from the stored crease result and
                        // passes the same bitmap along, to be saved once a repair id exists.
                        UploadImageType(type,mCreaseRepairBean.getSessionId(),bitmap);
                    }
                }

                @Override
                public void onException(int code, String eMsg) {
                    if(isViewActive()){
                        getView().onFailt(code,eMsg);
                    }
                }
            },body,finalUploadData);

        }catch (IOException e){
            e.printStackTrace();
            if(isViewActive()){
                getView().onFailt(DefaultObserver.UNKNOWN_ERROR_CODE,String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * 上传修复类型，成功后开始修复
     */
    public void UploadImageType(String type, String sessionId, Bitmap bitmap){

        CourseRetrofit.UploadImageType(new DefaultObserver<UploadImgBean>() {
            @Override
            public void onSuccess(ResponseResult<UploadImgBean> response) {
                if(isViewActive()){
                    // Polling starts first, and then the bitmap is stored in preferences as a
                    // string keyed by the same repairId.
                    UploadRepair(response.getData().getRepairId());
                    SPfUtil.getInstance().setString(response.getData().getRepairId(), BitmapUtils.bitmapToString(bitmap));
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                if(isViewActive()){
                    getView().onFailt(code,eMsg);
                }
            }
        },type,sessionId,"");
    }

    /**
     * 修复照片
     */
    public void UploadRepair(String sessionId) {
        // The id is kept so that the delayed retry in Sleep polls this same job.
        mSeesionId=sessionId;
        CourseRetrofit.UploadRepair(new DefaultObserver<UploadRepairBean>() {
            @Override
            public void onSuccess(ResponseResult<UploadRepairBean> response) {
                if(isViewActive()){
                    // Progress 100 means the job is done: an analytics event with type, style and
                    // repair time is sent, then the full bean goes to showSuccess.
                    if(response.getData().getProcess()==100){

                        //数据统计
                        Event.buildWithEventName("GlintRepair")
                                .setCustomStringValue("type",response.getData().getType())
                                .setCustomStringValue("style",response.getData().getStyle())
                                .setCustomStringValue("time",response.getData().getRepairTime())
                                .send();

                        getView().showSuccess(response.getCode(),response.getMessage(),response.getData());
                    }else if(response.getData().getProcess()==-1||response.getData().getProcess()==-2){
                        // -1 and -2 end polling as failures, passing the progress value as the
                        // code and processStr as the message.
                        getView().onFailt(response.getData().getProcess(),response.getData().getProcessStr());
                    }else{
                        // Any other value, such as 40 or 0, schedules another poll. Polling stops
                        // only on 100, -1, -2, a request error or an inactive view.
                        Sleep();
                    }
                }
            }

            @Override
            public void onException(int code, String eMsg) {
                if(isViewActive()){
                    getView().onFailt(code,eMsg);
                }
            }
        },sessionId);
    }

    // 5 秒后再次查询修复进度
    private void Sleep() {
        // The no-argument Handler uses the Looper of the calling thread, so the retry runs on that
        // thread. The posted runnable is never removed, so it still fires after the view closes,
        // and the chain then stops at isViewActive().
        Handler uiHandler = new Handler();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UploadRepair(mSeesionId);
            }
        }, 5000);
    }
}
