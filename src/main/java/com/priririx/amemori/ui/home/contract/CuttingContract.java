/*
 * Lists the callbacks CuttingPresenter invokes as the crease-repair and repair chain advances.
 */
package com.priririx.amemori.ui.home.contract;

import com.example.moduledframe.mvpbase.BaseView;

public interface CuttingContract {

    interface View extends BaseView{
        void getCreaseRepair(int code, String message, Object mCreaseRepairBean);

        void onFailt(int code, String message);

        void showSuccess(int code, String message, Object entry);

        /**
         * Only a failed creaseRepair call lands here; failures from every other step go to
         * onFailt.
         */
        void onCreaseFailt(int code, String message);
    }
}
