package com.example.moduledframe.mvpbase.presenter;

import com.example.moduledframe.mvpbase.BaseView;

/**
 * No-op presenter for screens without logic of their own.
 */
public class BaseNullKtPresenter extends BasePresenter<BaseView> {

    /**
     * There is nothing to start; the view is still attached and reachable through getView().
     */
    @Override
    public void onStart() {
    }
}
