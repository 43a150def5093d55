/*
 * Lists view callbacks for one request: success with an untyped entry, or failure with code and
 * message.
 */
package com.priririx.amemori.ui.home.contract;

import com.example.moduledframe.mvpbase.BaseView;

public interface RepairDataContract {

    interface View extends BaseView {

        void onFailt(int code, String message);

        void showSuccess(int code, String message, Object entry);

    }
}
