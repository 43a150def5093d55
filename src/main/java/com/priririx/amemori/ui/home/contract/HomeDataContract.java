/*
 * Lists the HomeDataPresenter callbacks: separate banner and list successes that share onFailt,
 * each delivering a List of HomeDataBean as an Object.
 */
package com.priririx.amemori.ui.home.contract;

import com.example.moduledframe.mvpbase.BaseView;

public interface HomeDataContract {

    interface View extends BaseView{

        void onFailt(int code, String message);

        void onBannerSuccess(int code, String message, Object entry);

        void onRecyclerSuccess(int code, String message, Object entry);

    }
}
