package com.example.moduledframe.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.moduledframe.mvpbase.BaseView;
import com.example.moduledframe.mvpbase.presenter.BasePresenter;
import com.example.moduledframe.utils.EventEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment. onCreate makes the presenter P from the type argument and attaches this
 * fragment; the layout from getContentViewResId becomes contentView, then initView runs and the
 * fragment registers with EventBus until its view is destroyed.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected View contentView;
    private P mPresenter;

    public abstract int getContentViewResId();

    /** Called once the view exists; the returned view is not used. */
    public abstract View initView(View contentView, Bundle savedInstanceState);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The concrete fragment must extend BaseFragment<P> directly, since the type argument is
        // read from its superclass.
        mPresenter = BaseActivity.newPresenter(this);
        // The presenter is attached in onCreate, before any view exists, so it outlives view
        // recreation until onDestroy.
        mPresenter.attachView(this);
        mPresenter.onStart();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        contentView = inflater.inflate(getContentViewResId(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(contentView, savedInstanceState);
        // This pairs with the unregister in onDestroyView. A view recreated from the back stack
        // registers once per view, not twice.
        EventBus.getDefault().register(this);
    }

    public P getPresenter() {
        return mPresenter;
    }

    public BaseActivity getBaseActivity() {
        // The cast assumes the host extends BaseActivity. getActivity() is null once the fragment
        // is detached.
        return (BaseActivity) getActivity();
    }

    public void showProgress(String message) {
        // This shows the activity's single dialog, which the activity and all its fragments share.
        getBaseActivity().showProgress(message);
    }

    public void hideProgress() {
        getBaseActivity().hideProgress();
    }

    /** Receives every EventEntity post; subclasses override it and call super. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventEntity eventEntity) {
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // This stays in onDestroy rather than onDestroyView, matching the attach in onCreate.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The context is released so a detached fragment holds no reference to its former host.
        mContext = null;
    }
}
