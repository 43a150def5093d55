/*
 * Lists view callbacks for a generic success result, a failure with code and message, and delivery
 * of an image File.
 */
package com.priririx.amemori.ui.home.contract;

import com.example.moduledframe.mvpbase.BaseView;

import java.io.File;

public interface InterceptContract {

    interface View extends BaseView{
        void showSuccess(int code, String message, Object entry);
        void onFailt(int code, String message);
        void showImageFile(File file);
    }
}
