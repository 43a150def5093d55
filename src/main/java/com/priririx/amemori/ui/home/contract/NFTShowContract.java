/*
 * Lists view callbacks for a generic success, a failure and a separate repair-result success, each
 * passing its payload untyped.
 */
package com.priririx.amemori.ui.home.contract;

import com.example.moduledframe.mvpbase.BaseView;

public interface NFTShowContract {

    interface View extends BaseView{

        void showSuccess(int code, String message, Object entry);

        void onFailt(int code, String message);

        void repairSuccess(int code, String message, Object entry);

    }
}
