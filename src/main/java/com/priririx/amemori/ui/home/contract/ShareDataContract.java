/*
 * Lists view callbacks with separate success methods for NFT, daily and generic results, all
 * reporting failure through the one onFailt.
 */
package com.priririx.amemori.ui.home.contract;

import com.example.moduledframe.mvpbase.BaseView;

public interface ShareDataContract {

    interface View extends BaseView{

        void onFailt(int code, String message);

        void GetNFTSuccess(int code, String message, Object entry);

        void showSuccess(int code, String message, Object entry);

        void GetDailySuccess(int code, String message, Object entry);
    }
}
