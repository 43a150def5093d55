package com.example.moduledframe.mvpbase.presenter;

import com.example.moduledframe.mvpbase.BaseView;

/**
 * Base of all presenters. The host screen attaches itself before initData and detaches in
 * onDestroy; the presenter object itself stays usable afterwards, with no view.
 */
public abstract class BasePresenter<V extends BaseView> {

    private V mView;

    /** Called right after the view is attached. */
    public abstract void onStart();

    /**
     * This replaces any earlier view.
     */
    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /** The attached view, or null when none is attached. */
    protected V getView() {
        return mView;
    }

    /**
     * Check this before calling back into the view, because a destroyed screen has detached
     * itself.
     */
    protected boolean isViewActive() {
        return mView != null;
    }
}
