/*
 * Lists share-for-gold tasks fetched through the presenter and turns each row's button tap into an
 * action. initData asks for the list, and showSuccess builds the adapter with a click handler
 * keyed by a type code. The presenter reports back through GetNFTSuccess, GetDailySuccess or
 * onFailt, each of which only shows a toast.
 */
package com.priririx.amemori.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.utils.EventEntity;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.home.adapter.ShareGetGoldAdapter;
import com.priririx.amemori.ui.home.bean.ShareDataBean;
import com.priririx.amemori.ui.home.contract.ShareDataContract;
import com.priririx.amemori.ui.home.presenter.ShareDataPresenter;
import com.priririx.amemori.util.ShearUtils;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.util.isAppUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: Share Get Gold
 */
public class ShareGetGoldActivity extends BaseActivity<ShareDataPresenter> implements ShareDataContract.View {

    private RecyclerView shareRecycler;// share列表
    private ShareGetGoldAdapter shareGetGoldAdapter;
    /**
     * Kept so that the click handler can look up the tapped row's id by its index.
     */
    private List<ShareDataBean> dataList;// share列表

    @Override
    protected void initData() {
        // 初始化控件
        shareRecycler = findViewById(R.id.share_gold_recycler);
        // 获取分享数据列表
        getPresenter().getShareData();
    }

    @Override
    public void showSuccess(int code, String message, Object data) {
        // 展示分享Call
        dataList = (List<ShareDataBean>) data;
        // On a null or empty list no new adapter is built, so the field keeps whatever it held,
        // which is null on the first answer.
        if (dataList == null || dataList.size() == 0) {
        } else {
            shareGetGoldAdapter = new ShareGetGoldAdapter(dataList, this, new ShareGetGoldAdapter.ClickListener() {
                @Override
                public void btnClickListener(int type, int i) {
                    // Type 0 claims the daily sign-in, 1 reports a share, 2 calls
                    // ShearUtils.showShareText and reports, 3 asks for the history page and closes
                    // this one, and 4 opens an app page or its web fallback and reports. Reports
                    // go out right after launching, without waiting for any result, and other
                    // types do nothing.
                    switch (type) {
                        case 0:// 每日签到
                            getPresenter().getDailySign();
                            break;
                        case 1:
                            // 调用分享成功接口
                            getPresenter().getShareActivity(dataList.get(i).getId());
                            break;
                        case 2:// app分享
                            // 分享app
                            ShearUtils.showShareText(ShareGetGoldActivity.this);
                            // 调用分享成功接口
                            getPresenter().getShareActivity(dataList.get(i).getId());
                            break;
                        case 3:
                            // 关闭页面
                            EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_JUMP_HISTORY, "", ""));
                            finish();
                            break;
                        case 4:// 打开Instagram
                            // 判断是否安装
                            if (isAppUtil.isAppInstalled(ShareGetGoldActivity.this, "com.instagram.android")) {
                                Intent intent;
                                PackageManager packageManager = getPackageManager();
                                // getLaunchIntentForPackage can return null even when the package
                                // is installed; the page then opens in the browser.
                                intent = packageManager.getLaunchIntentForPackage("com.instagram.android");
                                if (intent == null) {
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sampleapp/"));
                                }
                                startActivity(intent);
                            } else {
                                Uri uri = Uri.parse("https://www.instagram.com/sampleapp/");
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(uri);
                                startActivity(intent);
                            }
                            // 调用分享成功接口
                            getPresenter().getShareActivity(dataList.get(i).getId());
                            break;
                    }
                }
            });
        }
        // The layout manager and adapter are set on every answer, including when no adapter was
        // built.
        shareRecycler.setLayoutManager(new LinearLayoutManager(this));
        shareRecycler.setAdapter(shareGetGoldAdapter);
    }


    @Override
    public void onFailt(int code, String message) {
        // Failures only show the server message; nothing is retried.
        ToastUtil.show(context,message);
    }

    @Override
    public void GetNFTSuccess(int code, String message, Object data) {
        // Both success callbacks show the same toast and do not reload the list.
        ToastUtil.show(context,getString( R.string.share_get_gold_success_message));
    }

    @Override
    public void GetDailySuccess(int code, String message, Object data) {
        ToastUtil.show(context,getString( R.string.share_get_gold_success_message));
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_share_get_gold;
    }

    public static void startUI(Context context) {
        Intent intent = new Intent(context, ShareGetGoldActivity.class);
        context.startActivity(intent);
    }
}
