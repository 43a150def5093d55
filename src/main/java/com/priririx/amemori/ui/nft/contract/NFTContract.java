/*
 * Callbacks a view implements to receive NFTPresenter's list, browse and failure results.
 */
package com.priririx.amemori.ui.nft.contract;

import com.example.moduledframe.mvpbase.BaseView;

public interface NFTContract {
    interface View extends BaseView {
        /**
         * type is the value passed to getNFTData, returned unchanged.
         */
        void showSuccess(int code, String message, Object object, int type);
        void onBrowseNFTDataSuccess(int code, String message, Object object);
        void onFailt(int code, String message);
    }

}
