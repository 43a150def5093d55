/*
 * Declares the view callbacks a history screen receives: a failure, loaded history data, and the
 * result of deleting one item.
 */
package com.priririx.amemori.ui.history.contract;

import com.example.moduledframe.mvpbase.BaseView;

public interface HistoryContract {

    interface View extends BaseView {
        void onFailt(int code,String msg);

        void showSuccess(int code,String msg, Object obj);

        void deleteSuccess(int code,String msg, Object obj);

    }
}
