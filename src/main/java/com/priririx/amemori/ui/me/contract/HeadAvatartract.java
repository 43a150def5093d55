/*
 * Declares the avatar view's callbacks: the preset avatar list, a saved avatar with its image
 * string, or a failure.
 */
package com.priririx.amemori.ui.me.contract;

import com.example.moduledframe.mvpbase.BaseView;

public interface HeadAvatartract {
    public interface View extends BaseView{
        void showSuccess(int code,String message,Object data);
        void saveAvatarSuccess(int code,String message,String url);
        void onFailt(int code,String message);
    }
}
