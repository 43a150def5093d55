/*
 * Submits user feedback in two stages. feedBackImg uploads the chosen images as multipart parts,
 * and its success callback passes the returned URL list to saveFeedback. saveFeedback then sends
 * the email, text and URLs together. Every callback reaches the view only while isViewActive()
 * holds: failures go to onFailt and the final success to showSuccess.
 */
package com.priririx.amemori.ui.me.presenter;

import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.luck.picture.lib.entity.LocalMedia;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.me.bean.FeedBackBean;
import com.priririx.amemori.ui.me.contract.LoginContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedBackPresenter extends BasePresenter<LoginContract.View> {


  /**
   * 保存用户反馈
   */
  public void saveFeedback(String email, String content, List<String> imgUrlList) {
    FeedBackBean bean = new FeedBackBean();
    bean.setContent(content);
    bean.setEmail(email);
    bean.setImgUrlList(imgUrlList);
    CourseRetrofit.saveFeedback(new DefaultObserver<Object>() {
      @Override
      public void onSuccess(ResponseResult<Object> result) {
        // Results arriving after the view is no longer active are dropped.
        if (isViewActive()) {
          getView().showSuccess(result.getCode(), result.getMessage(), result.getData());
        }
      }

      @Override
      public void onException(int code, String eMsg) {
        if (isViewActive()) {
          getView().onFailt(code, eMsg);
        }
      }
    }, email, content,imgUrlList);
  }


  /**
   *  先问题反馈上传图片
   */
  public void feedBackImg(String email, String content, ArrayList<LocalMedia> listData) {
    List<MultipartBody.Part> partList = new ArrayList<>();
    for (LocalMedia media : listData) {
      // Uses the sandbox copy path when LocalMedia has one, otherwise the real path; if both are
      // null, new File throws.
      File file = new File(media.getSandboxPath() != null ? media.getSandboxPath() : media.getRealPath());
      // Every file is labelled image/jpg, whatever its actual format.
      RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpg"), file);
      // Each image becomes its own part under the same form field "files", named after the file,
      // so three images give three "files" parts.
      partList.add(MultipartBody.Part.createFormData("files", file.getName(), imageBody));
    }
    CourseRetrofit.feedBackImg(new DefaultObserver<List<String>>() {


      @Override
      public void onSuccess(ResponseResult<List<String>> result) {
        if (isViewActive()) {
          // The server's URL list becomes imgUrlList; if the view has gone inactive, the feedback
          // itself is never saved.
          saveFeedback(email,content,result.getData());
        }
      }

      @Override
      public void onException(int code, String eMsg) {
        if (isViewActive()) {
          getView().onFailt(code, eMsg);
        }
      }
    }, partList);
  }


  @Override
  public void onStart() {

  }
}
