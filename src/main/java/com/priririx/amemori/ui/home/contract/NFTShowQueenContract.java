/*
 * Lists view callbacks that add a data-query success and a queue result to the generic success,
 * failure and repair set.
 */
package com.priririx.amemori.ui.home.contract;

import com.example.moduledframe.mvpbase.BaseView;
import com.priririx.amemori.ui.home.bean.QueenBean;

import java.util.List;

public interface NFTShowQueenContract {

    interface View extends BaseView {

        void showSuccess(int code, String message, Object entry);
        void onFailt(int code, String message);
        void repairSuccess(int code, String message, Object entry);

        void QueryDataSuccess(int code, String message, Object entry);

        /**
         * This is the only callback here with a typed payload, a list of QueenBean.
         */
        void queenSuccess(int code, String message, List<QueenBean> queenBeans);
    }
}
