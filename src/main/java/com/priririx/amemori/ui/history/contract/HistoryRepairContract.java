/*
 * Declares the view callbacks for a repair-history screen: failures, the list of repair records,
 * an image file, a finished result that carries back a caller-supplied number, and deletions.
 */
package com.priririx.amemori.ui.history.contract;

import com.example.moduledframe.mvpbase.BaseView;

import java.io.File;

public interface HistoryRepairContract {

    interface View extends BaseView {
        void onFailt(int code,String msg);

        void QueryDataSuccess(int code,String msg, Object obj);
        void showImageFile(File imageFile);

        void showSuccess(int code,String msg, Object obj,int num);

        void deleteSuccess(int code,String msg, Object obj);

    }
}
