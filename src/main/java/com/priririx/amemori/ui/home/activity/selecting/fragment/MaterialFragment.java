/*
 * Shows the material images in a four-column grid with pull-to-refresh. A tap on any image sends
 * it to InterceptActivity with the settings given to getInstance. initView asks the presenter for
 * material, and the presenter's reply arrives in showSuccess. showSuccess appends the items to the
 * list the adapter already holds and redraws the grid. The refresh and load-more gestures only end
 * their animations after one second; they do not fetch data.
 */
package com.priririx.amemori.ui.home.activity.selecting.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledframe.base.BaseFragment;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.home.activity.selecting.InterceptActivity;
import com.priririx.amemori.ui.home.adapter.MaterialAdapter;
import com.priririx.amemori.ui.home.bean.MaterialBean;
import com.priririx.amemori.ui.home.contract.MaterialContract;
import com.priririx.amemori.ui.home.presenter.MaterialPresenter;

import java.util.ArrayList;
import java.util.List;

public class MaterialFragment extends BaseFragment<MaterialPresenter> implements MaterialContract.View {
    /**
     * The adapter is given this list itself, so adding to it and calling notifyDataSetChanged is
     * enough to update the grid.
     */
    private List<MaterialBean> mList = new ArrayList<>();
    private RecyclerView recycler;
    RefreshLayout refreshLayout;
    private MaterialAdapter mAdapter;
    private String mImgType;
    private String mTitle;
    private Boolean mIsCutting = false;
    /**
     * Static, so all MaterialFragment instances share it and each getInstance call replaces it, as
     * with isAIType.
     */
    private static  String mStyle;
    private static boolean isAIType;

    public static MaterialFragment getInstance(String title, String imgType, boolean isCutting,boolean isAIType, String style) {
        MaterialFragment sf = new MaterialFragment();
        sf.mTitle = title;
        sf.mImgType = imgType;
        sf.mIsCutting = isCutting;
        MaterialFragment.isAIType = isAIType;
        mStyle = style;
        return sf;
    }

    @Override
    public View initView(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recycler = view.findViewById(R.id.recycler);
        // Requests material from the presenter; the results come back through showSuccess or
        // onFailt.
        getPresenter().getMaterial();
        setRefreshLayout();
        return null;
    }

    private void setRefreshLayout() {
        // Tapping an item passes its image path to InterceptActivity with this fragment's title,
        // type and cutting flag and the shared style and AI options.
        mAdapter = new MaterialAdapter(mList, getContext(), new MaterialAdapter.MaterialListener() {
            @Override
            public void OnClickItem(String imgPath) {
                InterceptActivity.startUI(getContext(),mTitle,imgPath,mIsCutting,mImgType,isAIType,mStyle);
            }
        });
        // Four columns per row.
        recycler.setLayoutManager(new GridLayoutManager(getContext(),4));
        recycler.setAdapter(mAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Refresh and load-more only close their indicators after 1000 ms; neither calls the
        // presenter again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(1000);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_material;
    }

    @Override
    public void onFailt(int code, String message) {

    }

    @Override
    public void showSuccess(int code, String message, Object o) {
        // The presenter's result object is expected to be a list of MaterialBean; a null or empty
        // list leaves the grid and refresh state unchanged.
        List<MaterialBean> list = (List<MaterialBean>) o;
        if (list == null || list.size() == 0) return;

        // Items are appended, not replaced, so each successful reply adds to what is already
        // shown.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        // Load more is enabled once content exists, and any refresh indicator still running is
        // finished.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.finishRefresh();
    }
}
