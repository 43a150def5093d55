/*
 * Shows the home screen: the user avatar, gold count and membership status, a banner carousel,
 * three shortcut tiles and a two-column grid of styles. Loading is chained: initView shows
 * progress and asks the presenter for banners, onBannerSuccess stores them and requests the grid
 * data, and onRecyclerSuccess builds the grid and then hides progress. The grid's header holds the
 * banner and the tiles, and it is built from mBannerList, so banners must arrive before the grid.
 * A no-network failure swaps the grid for a retry layout whose button restarts the chain. Events
 * passed to onEvent refresh user details or reload the screen after logout.
 */
package com.priririx.amemori.ui.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.moduledframe.base.BaseFragment;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.example.moduledframe.utils.EventEntity;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.home.activity.AiFilterActivity;
import com.priririx.amemori.ui.home.activity.AnimatingActivity;
import com.priririx.amemori.ui.home.activity.BuyVipActivity;
import com.priririx.amemori.ui.home.activity.EnhanceActivity;
import com.priririx.amemori.ui.home.activity.NFTActivity;
import com.priririx.amemori.ui.home.activity.ShareGetGoldActivity;
import com.priririx.amemori.ui.home.adapter.HomeAdapter;
import com.priririx.amemori.ui.home.bean.HomeDataBean;
import com.priririx.amemori.ui.home.contract.HomeDataContract;
import com.priririx.amemori.ui.home.presenter.HomeDataPresenter;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.util.TypeBaseUtils;
import com.priririx.amemori.util.UserBaseUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<HomeDataPresenter> implements HomeDataContract.View, View.OnClickListener, OnBannerListener {

        private String TAG = "HomeFragment";
        private ImageView homeHeadImage;
        private TextView homeGoProTxt;
        private TextView mExpireDateTxt;
        private TextView homeAddTxt;
        private TextView myCountTxt;
        private ImageView homeEnhance;
        private ImageView homeLive;
        private ImageView homeAi;

        private Banner homeBanner;
        private RecyclerView homeRecyclerView;
        private HomeAdapter homeAdapter;

        private LinearLayout mVipLl;
        private LinearLayout mVipNoLl;
        private TextView mJiancha;
        private LinearLayout mJiancha_ll;

        /**
         * Holds banner image URLs. The list is cleared and refilled from mBannerList each time the
         * grid is rebuilt, so repeated loads don't duplicate slides.
         */
        private List<String> imageList = new ArrayList<>();

        /**
         * Holds the grid items from the last onRecyclerSuccess; the item click handler indexes it
         * by the clicked position.
         */
        private List<HomeDataBean> mRecyclerList;
    /**
     * Starts empty, so setRecyclerData skips the banner when no banner reply has arrived.
     * OnBannerClick indexes it by slide position, which lines up because imageList is built from
     * it in the same order.
     */
    private List<HomeDataBean> mBannerList = new ArrayList<>();




    @Override
        public int getContentViewResId() {
        return R.layout.fragment_home_layout;
    }

        @Override
        public View initView(View view, Bundle bundle) {

        homeHeadImage = view.findViewById(R.id.home_head_image);
        homeGoProTxt = view.findViewById(R.id.home_gopro_txt);
        mExpireDateTxt = view.findViewById(R.id.expire_date_txt);
        homeAddTxt = view.findViewById(R.id.home_add_txt);
        homeRecyclerView = view.findViewById(R.id.home_recyclerview);
        myCountTxt = view.findViewById(R.id.home_count_txt);
        mVipLl = view.findViewById(R.id.vip_ll);
        mVipNoLl = view.findViewById(R.id.vip_no_ll);
        mJiancha = view.findViewById(R.id.jiancha);
        mJiancha_ll = view.findViewById(R.id.jiancha_ll);


        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        // The avatar loads here only if a user bean is already stored; otherwise it waits for the
        // REQUEST_HOME_USERINFO event.
        if (UserBaseUtils.getUserBean() != null) {
            Glide.with(mContext).load(UserBaseUtils.getUserBean().getAvatar()).apply(requestOptions).into(homeHeadImage);
        }
        homeAddTxt.setOnClickListener(this);
        homeGoProTxt.setOnClickListener(this);


        // This progress indicator stays up through both requests and is hidden by
        // onRecyclerSuccess or onFailt.
        showProgress(getString(R.string.loading_text));
        getPresenter().getHomeBannerData();

        // The retry button reruns the same banner-then-grid chain and shows its own progress
        // indicator.
        mJiancha.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showProgress(getString(R.string.loading_text));
                getPresenter().getHomeBannerData();
            }
        });



        return view;
    }


    @Override
        public void onClick(View v) {
        // Only the add and go-pro texts are registered with this listener, so any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.home_add_txt:
                //分享的页面  分享得金币的页面
                ShareGetGoldActivity.startUI(getContext());
                break;
            case R.id.home_gopro_txt:
                //购买会员页面
                BuyVipActivity.startUI(getContext());
                break;
        }
    }

    //滚动栏的适配器
    private void setRecyclerData() {
        // Each call replaces the layout manager, adapter and header, so a retry builds a fresh
        // grid rather than adding to the old one.
        homeRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        homeAdapter = new HomeAdapter(mRecyclerList);

        //加入headerView
        View headerView = getLayoutInflater().inflate(R.layout.item_heardview_home, (ViewGroup) homeRecyclerView.getParent(), false);
        homeBanner = headerView.findViewById(R.id.home_banner);
        homeLive = headerView.findViewById(R.id.home_live_filter);
        homeEnhance = headerView.findViewById(R.id.home_enhance);
        homeAi = headerView.findViewById(R.id.home_ai_filter);


        Glide.with(this).asGif().load(R.mipmap.icon_home_aifilter_bg).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(homeAi);
        Glide.with(this).load(R.mipmap.icon_home_enhance_bg).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(homeEnhance);
        Glide.with(this).load(R.mipmap.icon_home_animating_bg).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(homeLive);


        // With no banners, the Banner view gets no adapter and shows no slides.
        if (mBannerList != null && mBannerList.size() != 0) {
            imageList.clear();
            for (int i = 0; i < mBannerList.size(); i++) {
                imageList.add(mBannerList.get(i).getOriginalIconImg());
            }

            // Slides advance every 5000 ms, and clicks on them go to OnBannerClick.
            homeBanner.setAdapter(new BannerImageAdapter<String>(imageList) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                    //图片加载自己实现
                    Glide.with(mContext).load(data).into(holder.imageView);
                }
            }).setLoopTime(5000).setIndicator(new CircleIndicator(mContext)).setOnBannerListener(this);
        }


        // Each of the three header tiles opens its screen with an empty style string.
        homeLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimatingActivity.startUI(getContext(),"");
            }
        });
        homeEnhance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnhanceActivity.startUI(getContext(),"");
            }
        });
        homeAi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AiFilterActivity.startUI(getContext(),"");
            }
        });


        homeAdapter.addHeaderView(headerView);


        //Adapter的点击
        homeAdapter.addChildClickViewIds(R.id.hmadapter_item_btn_txt);
        homeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // A style is checked against the enhance, animating and AI-filter lists in that
                // order, and every match starts its activity, so a style found in two lists opens
                // two screens. For example, a style found only in the animating list opens
                // AnimatingActivity with that style, while a style in no list falls through to
                // AiFilterActivity with an empty style. Any exception during the lookups ends the
                // click without action.
                try {
                    // Only the enhance list is null-checked; when it is null, the click does
                    // nothing.
                    if(TypeBaseUtils.getBaseTypeBean().getEnhanceTypeList() != null){
                        boolean enhanceStatus = false;
                        for (int i = 0; i < TypeBaseUtils.getBaseTypeBean().getEnhanceTypeList().size(); i++) {
                            if(mRecyclerList.get(position).getStyle().equals(TypeBaseUtils.getBaseTypeBean().getEnhanceTypeList().get(i))){
                                EnhanceActivity.startUI(getActivity(),mRecyclerList.get(position).getStyle());
                                enhanceStatus = true;
                            }
                        }
                        for (int i = 0; i < TypeBaseUtils.getBaseTypeBean().getAnimatingTypeList().size(); i++) {
                            if(mRecyclerList.get(position).getStyle().equals(TypeBaseUtils.getBaseTypeBean().getAnimatingTypeList().get(i))){
                                AnimatingActivity.startUI(getActivity(),mRecyclerList.get(position).getStyle());
                                enhanceStatus = true;
                            }
                        }

                        for (int i = 0; i < TypeBaseUtils.getBaseTypeBean().getAifilterStyleList().size(); i++) {
                            if(mRecyclerList.get(position).getStyle().equals(TypeBaseUtils.getBaseTypeBean().getAifilterStyleList().get(i))){
                                AiFilterActivity.startUI(getActivity(),mRecyclerList.get(position).getStyle());
                                enhanceStatus = true;
                            }
                        }

                        if(enhanceStatus == false){
                            AiFilterActivity.startUI(getActivity(),"");
                        }

                    }
                }catch (Exception e){

                }

            }
        });

        // The adapter is attached last, after the header and click listeners are in place.
        homeRecyclerView.setAdapter(homeAdapter);

    }

    @Override
    public void onRecyclerSuccess(int code, String msg, Object obj) {
        // An empty or null list leaves the recycler unset.
        mRecyclerList = (List<HomeDataBean>) obj;
        if (mRecyclerList != null && mRecyclerList.size() != 0) {
            setRecyclerData();
        }
        // Ends the progress started in initView or by the retry button, whether or not the list
        // was empty.
        hideProgress();

    }

    @Override
    public void onBannerSuccess(int code, String msg, Object obj) {
        // Banners are stored before the grid request so setRecyclerData can read them when the
        // grid reply comes back.
        mBannerList = (List<HomeDataBean>) obj;
        getPresenter().getHomeRecycleData();
        // A successful banner reply hides the retry layout even though the grid request is still
        // pending.
        mJiancha_ll.setVisibility(View.GONE);
        homeRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailt(int code, String msg) {
        hideProgress();
        // Only the no-network code shows the retry layout. Any other failure keeps the grid
        // visible with whatever it last held.
        if(code == DefaultObserver.NO_NETWORK_CODE){
            mJiancha_ll.setVisibility(View.VISIBLE);
            homeRecyclerView.setVisibility(View.GONE);
        }else {
            mJiancha_ll.setVisibility(View.GONE);
            homeRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
        public void onResume() {
        super.onResume();
    }





    //Banner点击事件
    @Override
    public void OnBannerClick(Object data, int position) {
        //   MINT、ANIMATE、ENHANCE、NFT CATALOG、Crypto Queenie、AI FILTER、DynamicLayer_1
        Log.d(TAG,"点击了轮播图"+position);
        // Picks the destination from the clicked banner's path; a path not listed here does
        // nothing.
        switch (mBannerList.get(position).getPath()) {
            case "MINT":
                NFTActivity.startUI(getActivity(),"MINT");
                break;
            case "ANIMATE":
                AnimatingActivity.startUI(getActivity(),"");
                break;
            case "ENHANCE":
                EnhanceActivity.startUI(getActivity(),"");
                break;
            // Switches the host activity, which must be a MainActivity for the cast to work, to
            // fragment index 1 instead of opening a new screen.
            case "NFT CATALOG":
                ((MainActivity) getActivity()).setCurrentFragment(1);
                break;
            case "Crypto Queenie":
                NFTActivity.startUI(getActivity(),"Crypto Queenie");
                break;
            case "AI FILTER":
                AiFilterActivity.startUI(getActivity(),"");
                break;
            case "DynamicLayer_1":
                NFTActivity.startUI(getActivity(),"DynamicLayer_1");
                break;
        }
    }








    /**
     * Blocks while it opens the URL and decodes the stream into a Drawable. The try-with-resources
     * closes the stream, an IOException is logged and yields null, and data that cannot be decoded
     * also returns null.
     */
    public Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try (InputStream in = new URL(imageUrl).openStream()) {
            drawable = Drawable.createFromStream(in, "image.jpg");
        } catch (IOException e) {
            Log.d("test", e.getMessage());
        }
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }
        return drawable ;
    }



    private String VIDEO = "video";
    private String CONTRAST = "contrast";
    private String CARTOON = "cartoon";
    @Override
    public void onEvent(EventEntity event) {
        super.onEvent(event);
        // Any exception while handling an event is caught, and the event then has no further
        // effect.
        try {
            // Reloads the avatar and gold count from the stored user bean, then shows either the
            // member layout or the non-member layout, depending on isVip.
            if (event.getCode() == EventBusKey.REQUEST_HOME_USERINFO){

                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                UserInfoBean userInfoBean  = UserBaseUtils.getUserBean();
                Glide.with(mContext).load(userInfoBean.getAvatar()).apply(requestOptions).into(homeHeadImage);
                myCountTxt.setText(userInfoBean.getUserUsageVO().getTotalGoldCoins()+"");

                // Both layouts are looked up again from contentView before their visibility is
                // changed.
                mVipLl = contentView.findViewById(R.id.vip_ll);
                mVipNoLl = contentView.findViewById(R.id.vip_no_ll);
                // Only an isVip value of 1 counts as a member. A member sees the first ten
                // characters of the expiry string; any other value shows the non-member layout.
                if(userInfoBean.getIsVip() == 1){
                    mVipLl.setVisibility(View.VISIBLE);
                    mVipNoLl.setVisibility(View.GONE);
                    mExpireDateTxt.setText(userInfoBean.getUserUsageVO().getExpireDate().substring(0,10));
                }else {
                    mVipLl.setVisibility(View.GONE);
                    mVipNoLl.setVisibility(View.VISIBLE);
                }


            }else if (event.getCode() == EventBusKey.Logout_data){
                // After logout, the banner-then-grid chain reruns without showing progress.
                getPresenter().getHomeBannerData();
            }else if (event.getCode() == EventBusKey.NOTIFY_GOLD){
                UserInfoBean userInfoBean  = UserBaseUtils.getUserBean();
                // Only the gold count changes here; the avatar and membership views keep their
                // values.
                myCountTxt.setText(userInfoBean.getUserUsageVO().getTotalGoldCoins()+"");
            }

        }catch (Exception e){

        }
    }



}
