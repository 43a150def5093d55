/*
 * Declares the main view's callbacks: one success method for each repair-data list, typed "ai",
 * "animate" and "repair", and one failure callback shared by all three.
 */
package com.priririx.amemori.ui.me.contract;

import com.example.moduledframe.mvpbase.BaseView;

public interface MainContract {
    public interface View extends BaseView{
        void showAiSuccess(int code , String message, Object data);
        void showAnSuccess(int code , String message, Object data);
        void showEnSuccess(int code , String message, Object data);
        void onFailt(int code , String message);
    }
}
