/*
 * Shows a paged two-column grid of NFT gallery items with pull to refresh and load more. The
 * fragment owns mRecords, the list the adapter was built on. showSuccess receives a load type: the
 * fragment asks for type 1 (replace) on first load, refresh and the logout or publish events, and
 * type 2 (append) on load more. Tapping the like icon marks the item liked locally and sends a
 * like request. Tapping an item raises its browse count, reports the browse and opens the details
 * screen.
 */
package com.priririx.amemori.ui.nft;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.moduledframe.base.BaseFragment;
import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.ToastUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.nft.activity.NFTDetailsActivity;
import com.priririx.amemori.ui.nft.adapter.NFTAdapter;
import com.priririx.amemori.ui.nft.bean.BrowseNFTDataBean;
import com.priririx.amemori.ui.nft.bean.NFTBean;
import com.priririx.amemori.ui.nft.contract.NFTContract;
import com.priririx.amemori.ui.nft.presenter.NFTPresenter;

import java.util.ArrayList;
import java.util.List;

public class NFTFragment extends BaseFragment<NFTPresenter> implements NFTContract.View  {

    private RefreshLayout nftRefreshLayout;
    private RecyclerView nftRecyclerView;

    private NFTAdapter mAdapter;
    /**
     * The adapter was built on this list, so it is changed in place with clear and addAll rather
     * than replaced.
     */
    private List<NFTBean.NFTGallery> mRecords = new ArrayList<>();
    private TextView titleTxt;
    private ImageView backImg;
    /**
     * Holds the last page that actually arrived; it is set back to 1 on refresh and raised only in
     * showSuccess.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    @Override
    public int getContentViewResId() {
        return R.layout.fragment_nft_layout;
    }

    @Override
    public View initView(View contentView, Bundle savedInstanceState) {
        titleTxt = contentView.findViewById(R.id.textTitle);
        backImg = contentView.findViewById(R.id.back_img);
        titleTxt.setText(getResources().getText(R.string.fragment_nft_title_string));
        backImg.setVisibility(View.GONE);
        nftRefreshLayout = contentView.findViewById(R.id.nft_refreshLayout);
        nftRecyclerView = contentView.findViewById(R.id.nft_recycler);
        // Page 1 is requested as a replacing load (type 1) before setRefreshLayout creates the
        // adapter and listeners.
        getPresenter().getNFTData(pageNum,1,pageSize);
        setRefreshLayout();
        return contentView;
    }

    private void setRefreshLayout(){

        mAdapter = new NFTAdapter(mRecords);
        //添加头视图
        View headerView = getLayoutInflater().inflate(R.layout.item_heardview_nft, (ViewGroup) nftRecyclerView.getParent(), false);
        mAdapter.addHeaderView(headerView);
        // Only the like icon triggers the child click listener below.
        mAdapter.addChildClickViewIds(R.id.nft_item_img_hand);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                NFTBean.NFTGallery bean = mRecords.get(i);
                // Only the first like swaps the icon, raises the count and sends the request.
                if (!bean.isLiked()) {
                    Glide.with(mContext).load(R.mipmap.icon_nft_hand_select).into((ImageView)view);
                    bean.setLiked(true);
                    // The like count is raised locally without waiting for the server; for
                    // example, 5 shows as 6 at once.
                    bean.setTotalLiked(bean.getTotalLiked()+1);
                    getPresenter().likedNFTData(bean.getId());
                }
                // Redraws the whole list so the new count and icon show.
                baseQuickAdapter.notifyDataSetChanged();
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                NFTBean.NFTGallery bean = mRecords.get(i);
                // The browse count is raised locally before the details screen opens, and the
                // redraw in onResume shows the new number on return.
                bean.setTotalBrowsed(bean.getTotalBrowsed()+1);
                getPresenter().browseNFTData(bean.getId());
                NFTDetailsActivity.startUI(getContext(),bean);
            }
        });

        // Lays the items out two per row.
        nftRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        nftRecyclerView.setAdapter(mAdapter);


        nftRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        nftRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        nftRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and asks for a replacing load.
                pageNum = 1;
                getPresenter().getNFTData(pageNum,1,pageSize);
                // The spinner closes after a fixed 1000 ms, not when the data arrives.
                refreshLayout.finishRefresh(1000);
            }
        });
        nftRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised when the page arrives, so a failed page is asked for
                // again on the next load more.
                // Load type 2 appends to the list.
                getPresenter().getNFTData(pageNum + 1,2,pageSize);
                refreshLayout.finishLoadMore(1000);
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is null until setRefreshLayout has run from initView.
        if (mAdapter!=null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEvent(EventEntity eventEntity) {
        super.onEvent(eventEntity);
        // Events 10005 and 10007 (an NFT published) reload from page 1 as a replacement, as a
        // refresh does.
        if (eventEntity.getCode() == EventBusKey.Logout_data || eventEntity.getCode() == EventBusKey.REQUEST_JUMP_NFT){
           // Resetting pageNum makes the next load more ask for page 2.
           pageNum = 1;
           getPresenter().getNFTData(pageNum,1,pageSize);
        }
    }

    @Override
    public void onBrowseNFTDataSuccess(int code, String message, Object data) {
        BrowseNFTDataBean bean = (BrowseNFTDataBean) data;
    }

    @Override
    public void showSuccess(int code, String message, Object data, int type) {
        // If the records are null, nothing changes for either type and pageNum stays where it was,
        // so load more asks for the same page again.
        NFTBean nftBean = (NFTBean) data;
        // type 1 replaces the list, any other type appends the next page
        if (nftBean.getRecords()!=null){
            if (type == 1) {
                mRecords.clear();
                mRecords.addAll(nftBean.getRecords());
                mAdapter.notifyDataSetChanged();
            } else {
                // After page 1, load more asks for page 2; only when page 2 arrives does pageNum
                // become 2.
                pageNum++;
                mRecords.addAll(nftBean.getRecords());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailt(int code, String message) {
        // Errors only show a toast.
        ToastUtil.show(getContext(),message);
    }
}
