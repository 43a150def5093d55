/*
 * Declares the login view's callbacks: a success carrying the returned user data, or a failure
 * code and message.
 */
package com.priririx.amemori.ui.me.contract;

import com.example.moduledframe.mvpbase.BaseView;

public interface LoginContract {
    public interface View extends BaseView{
        void showSuccess(int code , String message, Object data);
        void onFailt(int code , String message);
    }
}
