package com.example.moduledframe.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.moduledframe.mvpbase.BaseView;
import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.utils.EventEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.ParameterizedType;

/**
 * Base screen. onCreate makes the presenter P from the type argument and attaches this screen,
 * sets the layout from initView, binds layoutBack, registers with EventBus, then runs initData.
 * onDestroy detaches the view but keeps the presenter.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    protected final String TAG = getClass().getSimpleName();
    protected Context context;
    private P mPresenter;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newPresenter reads the type argument of this screen's direct superclass. A concrete
        // screen must therefore extend BaseActivity<SomePresenter> itself, and that presenter
        // needs a no-argument constructor.
        mPresenter = newPresenter(this);
        // The view is attached before onStart, so the presenter's onStart can already reach it
        // through getView().
        mPresenter.attachView(this);
        mPresenter.onStart();
        // context is set only after the presenter has started. Code running earlier should use
        // getContext(), which returns this.
        context = this;
        int layoutId = initView(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
            // This must come after setContentView, because the "layoutBack" lookup searches the
            // layout just set.
            layoutBack();
        }
        // Registering before initData lets onEvent receive posts made during initData. The
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initData();
    }

    /** Returns the layout to show, or 0 for none. */
    public abstract int initView(Bundle savedInstanceState);

    protected abstract void initData();

    public P getPresenter() {
        return mPresenter;
    }

    public Context getContext() {
        return this;
    }

    /** Makes the view with id "layoutBack", if the layout has one, close this screen. */
    public void layoutBack() {
        // The id is looked up by name, so this class needs no generated R of the app. A layout
        // without it leaves back null and binds nothing.
        View back = findViewById(getResources().getIdentifier("layoutBack", "id", getPackageName()));
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishThisPage();
                }
            });
        }
    }

    protected void finishThisPage() {
        finish();
    }

    public void showProgress(String message) {
        // One dialog is created on first use and reused; later calls only change its message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        // A call while the dialog is showing updates the text without showing it a second time.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /** Same dialog as showProgress(message); seconds does not change it. */
    public void showProgress(String message, int seconds) {
        showProgress(message);
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** Receives every EventEntity post; subclasses override it and call super. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventEntity eventEntity) {
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the activity goes, so it does not outlive the window it
        // belongs to.
        hideProgress();
        EventBus.getDefault().unregister(this);
        // Only the view is dropped; getPresenter() still returns the same presenter.
        mPresenter.detachView();
        super.onDestroy();
    }

    /** Click listener whose work goes in onMultiClick. */
    public abstract class OnMultiClickListener implements View.OnClickListener {

        public abstract void onMultiClick(View v);

        @Override
        public void onClick(View v) {
            // Every click is passed straight to onMultiClick.
            onMultiClick(v);
        }
    }

    /** Creates the presenter named by the first type argument of host's superclass. */
    @SuppressWarnings("unchecked")
    static <T> T newPresenter(Object host) {
        try {
            // If the superclass is not parameterized, this cast throws ClassCastException, which
            // the catch below does not handle.
            ParameterizedType type = (ParameterizedType) host.getClass().getGenericSuperclass();
            // Reflection failures are rethrown unchecked, so onCreate fails instead of running
            // with a null presenter.
            return ((Class<T>) type.getActualTypeArguments()[0]).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
