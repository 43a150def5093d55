/*
 * Hosts the app's four tabs and builds the shared BaseTypeBean. initData finds the views, stores
 * the device id and first-run flags, and calls startTab to wire a swipe-disabled ViewPager2 to a
 * CommonTabLayout. It then asks the presenter for the server URL. onEvent switches pages or hides
 * the tab icon by event code. Each of the three show*Success callbacks stores one RepairDataBean
 * list and raises a flag, and setBaseTypeCache publishes the bean through TypeBaseUtils only once
 * all three flags are set, whatever order the lists arrive in.
 */
package com.priririx.amemori;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.tablayout.CommonTabLayout;
import com.priririx.amemori.tablayout.CustomTabEntity;
import com.priririx.amemori.tablayout.OnTabSelectListener;
import com.priririx.amemori.tablayout.TabEntity;
import com.priririx.amemori.ui.dialog.OutAppDialog;
import com.priririx.amemori.ui.history.HistoryFragment;
import com.priririx.amemori.ui.home.HomeFragment;
import com.priririx.amemori.ui.home.bean.RepairDataBean;
import com.priririx.amemori.ui.me.MyFragment;
import com.priririx.amemori.ui.me.contract.MainContract;
import com.priririx.amemori.ui.me.presenter.MainPresenter;
import com.priririx.amemori.ui.nft.NFTFragment;
import com.priririx.amemori.util.TypeBaseUtils;
import com.priririx.amemori.util.UUIDUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.View {


    private ViewPager2 mainVp;
    private CommonTabLayout commonTabLayout;


    @Override
    public void onFailt(int code, String message) {

    }


    /**
     * Each flag is set when its list arrives and is never cleared here, so once all three are true
     * every later callback rebuilds the cache with the newest list.
     */
    private boolean isAiDone = false;
    private boolean isAnDone = false;
    private boolean isEnDone = false;

    private List<RepairDataBean> AiList;
    private List<RepairDataBean> AnList;
    private List<RepairDataBean> EnList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        // The views must be found before startTab runs, because it dereferences both mainVp and
        // commonTabLayout.
        mainVp = findViewById(R.id.main_vp);
        commonTabLayout = findViewById(R.id.commontab_layout);

        // The device id is rewritten on every initData call, not only on first launch.
        SPfUtil.getInstance().setString("deviceId", UUIDUtils.getDeviceId(this));

        // First defaults to true when the key is absent, so is_open_share is forced to true only
        // on the first launch; later launches keep whatever value is stored.
        if (SPfUtil.getInstance().getBoolean("First", true)) {
            SPfUtil.getInstance().setBoolean("First", false);
            SPfUtil.getInstance().setBoolean("is_open_share", true);
        }

        startTab();

        getPresenter().getServerUrl();

    }

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();


    /**
     * The three icon arrays are indexed in step with mTitles (home, nft, history, my);
     * mIconNewMessage differs from the unselected set only at index 2, the history tab.
     */
    private int[] mIconUnselectIds = {
            R.mipmap.icon_home_default, R.mipmap.icon_nft_default,
            R.mipmap.icon_history_default, R.mipmap.icon_my_default};
    private int[] mIconSelectIds = {
            R.mipmap.icon_home_select, R.mipmap.icon_nft_select,
            R.mipmap.icon_history_select, R.mipmap.icon_my_select};

    private int[] mIconNewMessage = {
            R.mipmap.icon_home_default, R.mipmap.icon_nft_default,
            R.mipmap.icon_history_new, R.mipmap.icon_my_default};


    /**
     * This must run only once. Each call appends four more titles, and the loop indexes the
     * four-element icon arrays by title position, so a second call would throw
     * ArrayIndexOutOfBoundsException at i = 4.
     */
    public void startTab() {

        mTitles.add(getString(R.string.fragment_title_home));
        mTitles.add(getString(R.string.fragment_title_nft));
        mTitles.add(getString(R.string.fragment_title_history));
        mTitles.add(getString(R.string.fragment_title_my));
        for (int i = 0; i < mTitles.size(); i++) {
            mTabEntities.add(new TabEntity(mTitles.get(i), mIconSelectIds[i], mIconUnselectIds[i], mIconNewMessage[i]));
        }


        HomeFragment homeFragment = new HomeFragment();
        NFTFragment nftFragment = new NFTFragment();
        HistoryFragment historyFragment = new HistoryFragment();
        MyFragment myFragment = new MyFragment();
        // Positions 0 to 3 must match the tab order, so that a tab index and a page index mean the
        // same fragment.
        mFragments.add(instantiateFragment(mainVp, 0, homeFragment));
        mFragments.add(instantiateFragment(mainVp, 1, nftFragment));
        mFragments.add(instantiateFragment(mainVp, 2, historyFragment));
        mFragments.add(instantiateFragment(mainVp, 3, myFragment));
        mainVp.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return mFragments.size();
            }

            @Override
            public Fragment createFragment(int position) {
                return mFragments.get(position);
            }
        });
        commonTabLayout.setTabData(mTabEntities);
        // Tab clicks move the pager without animation, and page changes move the tab highlight
        // back, keeping both on the same index.
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mainVp.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mainVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                commonTabLayout.setCurrentTab(position);
            }
        });

        // With swiping off, pages change only through tabs, setCurrentFragment or onEvent; a limit
        // of 4 keeps all three other pages alive from any position.
        mainVp.setUserInputEnabled(false);
        mainVp.setOffscreenPageLimit(4);

    }

    /**
     * Unlike tab clicks, this uses ViewPager2's default smooth scroll.
     */
    public void setCurrentFragment(int item) {
        mainVp.setCurrentItem(item);
    }

    /**
     * 获取ViewPager2指定的Fragment
     */
    private Fragment instantiateFragment(ViewPager2 viewPager, int position, Fragment defaultFragment) {
        // Looks for an existing fragment under a tag built from the pager id and position; for
        // example, id 123 and position 2 give android:switcher:123:2. When no fragment has that
        // tag, the fresh default is used.
        String tag = "android:switcher:" + viewPager.getId() + ":" + position;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) return fragment;
        return defaultFragment;
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void onEvent(EventEntity event) {
        super.onEvent(event);
        // Page indexes follow startTab: 0 is home, 1 is nft, 2 is history.
        if (event.getCode() == EventBusKey.JumpHome) {
            mainVp.setCurrentItem(0);
        } else if (event.getCode() == EventBusKey.REQUEST_JUMP_HISTORY) {
            mainVp.setCurrentItem(2);
        } else if (event.getCode() == EventBusKey.Logout_data) {
            getPresenter().getServerUrl();
        } else if (event.getCode() == EventBusKey.REQUEST_JUMP_NFT) {
            mainVp.setCurrentItem(1);
        } else if (event.getCode() == EventBusKey.NEW_MESSAGE) {
            commonTabLayout.setIconVisible(false);
        }

    }

    @Override
    public void onBackPressed() {
        // ISSINGIN defaults to false, so without the stored flag the activity closes at once; with
        // it set, the exit dialog decides.
        if (SPfUtil.getInstance().getBoolean("ISSINGIN", false)) {
            OutDiaLog();
        } else {
            finish();
        }
    }

    private void OutDiaLog() {
        try {
            // The dialog's exit callback finishes the activity, while cancel leaves it open.
            new OutAppDialog.Builder(getContext())
                    .setcontent(getString(R.string.dialog_outapp_title))
                    .setCancelButton(getString(R.string.dialog_outapp_out_btn))
                    .setDetermineButton(getString(R.string.dialog_outapp_cancel_btn))
                    .setListener(new OutAppDialog.ForecastSuccessListener() {
                        @Override
                        public void exit() {
                            finish();
                        }

                        @Override
                        public void cancel() {


                        }

                    }).build().show(this);
        } catch (Exception e) {

        }

    }


    @Override
    public void showAiSuccess(int code, String message, Object data) {
        // Unchecked cast: data must be a List of RepairDataBean, or building the cache will fail
        // later.
        AiList = (List) data;

        isAiDone = true;
        setBaseTypeCache();


    }

    @Override
    public void showAnSuccess(int code, String message, Object data) {
        AnList = (List) data;

        isAnDone = true;

        setBaseTypeCache();


    }


    @Override
    public void showEnSuccess(int code, String message, Object data) {
        EnList = (List) data;

        isEnDone = true;

        setBaseTypeCache();

    }


    /**
     * For example, if AiList and EnList arrive first, both calls return without work; when AnList
     * arrives, all three flags are true and the bean is built with all seven lists.
     */
    private void setBaseTypeCache() {
        if (isAiDone && isAnDone && isEnDone) {
            BaseTypeBean baseTypeBean = new BaseTypeBean();

            baseTypeBean.setAiList(AiList);
            baseTypeBean.setAnList(AnList);
            baseTypeBean.setEnList(EnList);

            // A null list among the three throws NullPointerException inside the helpers, since
            // they call size() on it.
            baseTypeBean.setAifilterStyleList(returnAiStyleList(AiList));
            baseTypeBean.setAifilterTypeList(returnTypeList(AiList));
            baseTypeBean.setAnimatingTypeList(returnTypeList(AnList));
            baseTypeBean.setEnhanceTypeList(returnTypeList(EnList));
            TypeBaseUtils.setBaseTypeBean(baseTypeBean);
        }
    }

    /**
     * Returns a new list of getStyle values, one per element in the same order; an empty input
     * gives an empty list.
     */
    private List<String> returnAiStyleList(List<RepairDataBean> list) {
        List<String> tyepList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            tyepList.add(list.get(i).getStyle());
        }
        return tyepList;
    }

    /**
     * Works like returnAiStyleList but collects getType values.
     */
    private List<String> returnTypeList(List<RepairDataBean> list) {
        List<String> tyepList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            tyepList.add(list.get(i).getType());
        }
        return tyepList;
    }
}
