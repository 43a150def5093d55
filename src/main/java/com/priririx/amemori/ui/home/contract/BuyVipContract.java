/*
 * Lists the callbacks BuyVipPresenter invokes on its view. Order verification and record saving
 * report success separately but share onFailt, while the discount query has its own failure
 * method.
 */
package com.priririx.amemori.ui.home.contract;

import com.example.moduledframe.mvpbase.BaseView;
import com.priririx.amemori.ui.home.bean.SavePayBean;
import com.priririx.amemori.ui.home.bean.VipStrategyBean;

import java.util.List;

public interface BuyVipContract {
    interface View extends BaseView{
        //充值记录
        void showSuccess(int code, String message, SavePayBean savePayBean);
        /**
         * Receives the user info returned by order verification, passed as a plain Object.
         */
        void paySuccess(int code, String message, Object entry);

        void onFailt(int code, String message);

        //查询充值折扣
        void queryVipSuccess(int code, String message, List<VipStrategyBean> entry);

        void queryVipFailt(int code, String message);
    }
}
