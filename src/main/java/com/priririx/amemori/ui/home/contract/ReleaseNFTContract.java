/*
 * Lists view callbacks for fetching and confirming a listing, with one shared failure method.
 */
package com.priririx.amemori.ui.home.contract;

import com.example.moduledframe.mvpbase.BaseView;

public interface ReleaseNFTContract {

    interface View extends BaseView{

        /**
         * Both the fetch and the confirm requests report failure here.
         */
        void onFailt(int code, String message);

        //圈选上架数据
        void getNFTDataSuccess(int code, String message, Object entry, int operationSouce);
        //确认上架
        void pushNFTSuccess(int code, String message, Object entry);

    }
}
