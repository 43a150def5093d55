/*
 * Shares an image through the system share sheet and then credits the share on the server. A null
 * or empty path is ignored. A path containing "http" is first downloaded through
 * FileUtil.startDownloadTow, and any other path is treated as a local file. The file is turned
 * into a Uri and passed to Share2 with request code 999. If an id is given, the server is then
 * told about the share, and on success the user profile is fetched again, stored as JSON under
 * "USER_BEAN" and announced over EventBus.
 */
package com.priririx.amemori.util;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.google.gson.Gson;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.me.bean.UserInfoBean;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ShearUtils
{
     /**
      * This is set only on the download branch, to the last downloaded file's path; local paths
      * leave it unchanged.
      */
     public static String imgPath;

         public static void showShareView(final Activity activity, String shareUrlPath, final String id)
         {
             if (shareUrlPath==null || shareUrlPath.length()==0){
                 return;
             }
            //过滤是本地图片还是网络图片 url
            isHttpOrPath(activity,shareUrlPath,id);
         }

    /**
     * 过滤是本地图片还是网络图片 url
     * @param activity
     * @param shareUrlPath
     * @param id
     */
    private static void isHttpOrPath(final Activity activity, String shareUrlPath, final String id) {
            // This is a plain substring test, so both http and https URLs take the download
            // branch.
            if (shareUrlPath.contains("http")){
                FileUtil.startDownloadTow(activity,shareUrlPath, new FileUtil.ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(String imgCachePath) {
                        imgPath=imgCachePath;
                        setUriPath(activity,imgCachePath,id);
                    }
                    @Override
                    public void onDownLoadFailed() {
                        ToastUtil.show(activity, activity.getString(R.string.activity_toast_share_failed));
                    }
                });
            }else {
                setUriPath(activity,shareUrlPath,id);
            }
    }

    private static void setUriPath(Activity activity, String imgCachePath,String id) {
        File file = new File(imgCachePath);
        // The second argument is passed as null; the Uri returned here is what the share intent
        // carries.
        Uri uri = Share2FileUtil.getFileUri(activity, null, file);
        jumpShare(activity,uri,id,imgCachePath);
    }

    private static void jumpShare(Activity activity,Uri uri,String id, String imgPath) {

        new Share2.Builder(activity).setContentType("image/*")
                .setShareFileUri(uri)
                .setImgPath(imgPath)
                .setOnActivityResult(999)
                .setTitle("Share Image")
                .build().shareBySystem();

        // This runs right after the share sheet is launched, without waiting for its result, so
        // the credit request does not depend on the user finishing the share.
        getShareActivity(id);
    }


    /** 分享文本 */
         public    static void showShareText(Activity activity){
             new Share2.Builder(activity).setContentType("text/plain")
                    .setTextContent("https://amemori.ai/")
                    .setTitle("Share Text")
                    .build()
                    .shareBySystem();
         }

    /**
     * 分享后  给人物增加次数
     */
    private static void getShareActivity(String aId) {
        // An empty id skips the server call entirely.
        if (aId.length()>0) {
            CourseRetrofit.shareAddCoins(new DefaultObserver<Object>() {
                @Override
                public void onSuccess(ResponseResult<Object> result) {


                    getUserInfo();
                }

                @Override
                public void onException(int i, String s) {

                }
            }, aId);
        }
    }
    private static void getUserInfo() {
        CourseRetrofit.getUserInfo(new DefaultObserver<UserInfoBean>() {
            @Override
            public void onSuccess(ResponseResult<UserInfoBean> result) {
                // 个人信息
                SPfUtil.getInstance().setString("USER_BEAN", new Gson().toJson(result.getData()));
                // The event is posted after the profile JSON has been written through SPfUtil.
                EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HOME_USERINFO, "", ""));
            }

            @Override
            public void onException(int code, String msg) {
                ToastUtil.show(msg, Toast.LENGTH_LONG);
            }
        });
    }
}
