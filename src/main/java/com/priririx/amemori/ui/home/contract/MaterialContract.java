/*
 * Lists view callbacks that report a request's success with an untyped entry, or its failure code
 * and message.
 */
package com.priririx.amemori.ui.home.contract;

import com.example.moduledframe.mvpbase.BaseView;

public interface MaterialContract {
    interface View extends BaseView{
        void showSuccess(int code, String message, Object entry);
        void onFailt(int code, String message);

    }
}
