/*
 * Shows one generated NFT image and lets the user save, share or publish it, or try other styles.
 * startUI puts the mode, style, image path, session id and repair id in static fields before
 * launching the page. initData reads those fields to send a first request through the presenter.
 * In Queen mode that request uploads a random bitmap; otherwise the page shows the passed image or
 * asks for the passed style. The presenter answers through showSuccess, repairSuccess,
 * queenSuccess, QueryDataSuccess and onFailt, which update mImgPath, repairID and the progress
 * state. The horizontal list holds the style items from getQueenData, and tapping one reuses a
 * stored repair result for that style when one exists, or else requests it.
 */
package com.priririx.amemori.ui.home.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.LogUtil;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.dialog.NoneGoldDialog;
import com.priririx.amemori.ui.dialog.ShareDialog;
import com.priririx.amemori.ui.history.bean.HistoryRepairDataBean;
import com.priririx.amemori.ui.home.adapter.QueenAdapter;
import com.priririx.amemori.ui.home.bean.QueenBean;
import com.priririx.amemori.ui.home.bean.UploadRepairBean;
import com.priririx.amemori.ui.home.contract.NFTShowQueenContract;
import com.priririx.amemori.ui.home.presenter.NFTShowQueenPresenter;
import com.priririx.amemori.util.BitmapUtils;
import com.priririx.amemori.util.DialogUtil;
import com.priririx.amemori.util.FileUtil;
import com.priririx.amemori.util.NFTUtils;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: NFT Show页面
 */
public class NFTShowQueenActivity extends BaseActivity<NFTShowQueenPresenter> implements View.OnClickListener, NFTShowQueenContract.View, QueenAdapter.QueenListener {

    private String TAG = "NFTShowActivity";

    private TextView titleTxt;
    /**
     * These statics are set by startUI before the activity starts, so they are shared by every
     * instance and survive until the next startUI call overwrites them; a page the system
     * recreates takes back the values it saved.
     */
    private static String mStyleType;
    /**
     * Path or URL of the image on screen, used by save, share and publish; showSuccess,
     * repairSuccess and a stored style found by showImg replace it.
     */
    private static String mImgPath;
    private ImageView mShowImg, mRotate;
    private LinearLayout mSave, mShare;
    private Button mPublish;
    /**
     * -2 (no repair record) from the five-argument startUI, the given id from the six-argument
     * one, then the id of each repair shown.
     */
    private static Long repairID;
    /**
     * Set true by showSuccess and repairSuccess, and false on a Random tap, a failure or destroy.
     * While it is true, the back view asks before discarding and onResume hides the progress.
     */
    private Boolean mRandomSuccess = false;// 默认Random是否成功
    private RecyclerView mRecyclerView;// 滑动源
    private QueenAdapter mAdapter;// Adapter
    private List<QueenBean> mList = new ArrayList<>();
    private RelativeLayout mEffects, mRandom;// 展开效果 Random
    /**
     * Read only by setRotate, which flips it on each call. initData sets it true first on
     * non-Queen pages so that its call takes the branch that shows both buttons.
     */
    private Boolean isOpen = false;// 滑动布局是否展开
    private TextView mEffectsTv, mRandomTv;// 展开效果 Random 字体
    private ShareDialog mDialog;
    /**
     * Style type picked from BitmapUtils on each RandomImg call; in Queen mode it is the prefix of
     * the keys built for list items.
     */
    private String mQueenieType;
    /**
     * Chooses the Queen path in every request and key decision below. Being a static set by
     * startUI and auto-unboxed in conditions, it must be non-null before initData runs.
     */
    private static Boolean isQueenValue;// 判断是否是Queen属性
    /**
     * Repair records from the last QueryDataSuccess, searched by style key in showImg and
     * setSelectItem; null until the first answer arrives.
     */
    private List<HistoryRepairDataBean> repairDataList;// 修复数据列表
    /**
     * Key of the tapped style as prefix, underscore and layer id, compared with
     * HistoryRepairDataBean.getStyle(). Random resets it to an empty string, which no key built in
     * setSelectItemStr can match because each of those keys holds an underscore.
     */
    private String mItmeLayerId = "";// 选中的 Item Id
    private static String mSessionId;
    /**
     * Turns true on the first QueryDataSuccess; after that, queryRepairData takes the session id
     * from the presenter instead of the static one.
     */
    private Boolean mIsRepairData = false;
    /**
     * True from onPause until the next onResume or RandomImg. While it is true, repairSuccess
     * leaves the progress shown so that onResume can hide it.
     */
    private Boolean isPause = false;
    private List<String> NftRecoveredList = null;

    @Override
    protected void initData() {
        // The presenter keeps its own copy of the session id. Queen-mode requests below read that
        // copy, while non-Queen requests mostly read the static field.
        getPresenter().mSessionId = mSessionId;
        titleTxt = findViewById(R.id.textTitle);
        titleTxt.setText(getResources().getText(R.string.activity_nftshow_title_string));

        mShowImg = findViewById(R.id.nftshow_img);
        mSave = findViewById(R.id.nftshow_save);
        mPublish = findViewById(R.id.nftshow_publish);
        mShare = findViewById(R.id.nftshow_share);
        mRandom = findViewById(R.id.random);
        mRandom.setOnClickListener(this);

        mSave.setOnClickListener(this);
        mPublish.setOnClickListener(this);
        mShare.setOnClickListener(this);
        // 滑动布局
        mRecyclerView = findViewById(R.id.queen_recycler);
        mEffects = findViewById(R.id.effects);
        mEffects.setOnClickListener(this);
        // 展开效果
        mRotate = findViewById(R.id.rotate);
        mRotate.setOnClickListener(this);
        mEffectsTv = findViewById(R.id.effectsTv);
        // Random
        mRandomTv = findViewById(R.id.randomTv);
        // Recycle
        initRecycler();
        // 立即随机一张NFT Queenie图片
        RandomImg(false);

        // 是否是Queen
        if (!isQueenValue) {
            // 不是
            isOpen = true;// 默认打开
            // 展开布局
            setRotate();
            // The setRotate call just before took its isOpen-true branch, which shows the Effects
            // and Random buttons and resets isOpen to false; the list is then shown and Effects is
            // drawn as selected.
            mRecyclerView.setVisibility(View.VISIBLE);
            // 设置展开图片
            mEffects.setBackgroundResource(R.mipmap.icon_queen_2_up);
            mEffectsTv.setTextColor(getResources().getColor(R.color.black));
        }
    }


    private void initRecycler() {
        // Recycle
        mAdapter = new QueenAdapter(mList, mStyleType, getContext(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //第一步：设置Recyclerview从左到右滑动
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //第二步：给RecyclerView设置布局管理器
        mRecyclerView.setLayoutManager(layoutManager);
        //第三步：给RecyclerView设置适配器
        mRecyclerView.setAdapter(mAdapter);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // Save, publish and share each return at once while mImgPath is empty, so they only act
        // once an image path has been set.
        switch (v.getId()) {
            case R.id.nftshow_save:
                if (mImgPath.length() <= 0) {
                    return;
                }
                // Below Android 10, writing to shared storage needs WRITE_EXTERNAL_STORAGE. When
                // that permission is missing, the request goes out with code 0 and the download is
                // retried in onRequestPermissionsResult. From Android 10 on, the download starts
                // with no check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    //判断是否有这个权限
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        //这个是申请权限
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    } else {
                        FileUtil.startDownload(this, mImgPath, new FileUtil.ImageDownLoadCallBack() {
                            @Override
                            public void onDownLoadSuccess(String path) {
                                // After a save, the share dialog opens only when the stored flag
                                // is_open_share is true; the success toast shows either way.
                                if (SPfUtil.getInstance().getBoolean("is_open_share")) {
                                    // 弹出Share弹窗
                                    showShareDialog(true);
                                }
                                ToastUtil.show(context, getString(R.string.activity_toast_save_success));
                            }

                            @Override
                            public void onDownLoadFailed() {
                                ToastUtil.show(context, getString(R.string.activity_toast_save_failed));
                            }
                        });
                    }
                } else {
                    // 保存图片
                    FileUtil.startDownload(NFTShowQueenActivity.this, mImgPath, new FileUtil.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(String path) {
                            if (SPfUtil.getInstance().getBoolean("is_open_share")) {
                                // 弹出Share弹窗
                                showShareDialog(true);
                            }
                            ToastUtil.show(context, getString(R.string.activity_toast_save_success));
                        }

                        @Override
                        public void onDownLoadFailed() {
                            ToastUtil.show(context, getString(R.string.activity_toast_save_failed));
                        }
                    });
                }
                break;
            case R.id.nftshow_publish:
                // 发布图片
                if (mImgPath.length() <= 0) {
                    return;
                }
                // repairID is -2 when the page was opened without a repair record and no repair or
                // stored style has set it since.
                NFTPublishActivity.startUI(this, repairID, mImgPath);
                break;
            case R.id.nftshow_share:
                // 分享图片
                if (mImgPath.length() <= 0) {
                    return;
                }
                showShareDialog(false);
                break;
            case R.id.random:
                // 切换效果
                mRandom.setBackgroundResource(R.mipmap.icon_queen_3_up);
                // Clearing mItmeLayerId means setSelectItemStr marks nothing until a list item is
                // tapped again, and the success flag stays false until the new result arrives.
                mRandomTv.setTextColor(getResources().getColor(R.color.black));
                // 点击Random 重置本地已选中Item的值
                mItmeLayerId = "";
                // 标识位为false
                mRandomSuccess = false;
                // Random 风格
                RandomImg(true);
                break;
            case R.id.rotate:
                // 滑动布局是否展开&收拢
                setRotate();
                break;
            case R.id.effects:
                // 关闭Or打开Recycle布局
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    // Only the list is toggled here; the Effects and Random buttons keep their
                    // visibility.
                    mRecyclerView.setVisibility(View.GONE);
                    mEffects.setBackgroundResource(R.mipmap.icon_queen_2);
                    mEffectsTv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mEffects.setBackgroundResource(R.mipmap.icon_queen_2_up);
                    mEffectsTv.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置滑动布局是否展开
     */
    private void setRotate() {
        // With isOpen true, this shows the Effects and Random buttons in their unselected look.
        // With isOpen false, it hides both buttons and the list, so the list cannot be reopened
        // from Effects until another rotate tap.
        if (isOpen) {
            // 收起
            mRotate.setImageResource(R.mipmap.icon_queen_4);
            mEffects.setVisibility(View.VISIBLE);
            mRandom.setVisibility(View.VISIBLE);
            mRandom.setBackgroundResource(R.mipmap.icon_queen_3);
            mEffects.setBackgroundResource(R.mipmap.icon_queen_2);
            mRandomTv.setTextColor(getResources().getColor(R.color.white));
            mEffectsTv.setTextColor(getResources().getColor(R.color.white));
            isOpen = false;
        } else {
            // 展开所有
            mRotate.setImageResource(R.mipmap.icon_queen_1);
            mEffects.setVisibility(View.GONE);
            mRandom.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            isOpen = true;
        }
    }

    /**
     * isRandom false is the first load from initData, and true is a Random tap. The Queen style
     * list is requested at the end in every case.
     */
    private void RandomImg(Boolean isRandom) {
        // 显示加载loading
        showProgress("", 1000);
        // Clearing isPause here lets a repair answer that arrives after this call hide the
        // progress itself.
        isPause = false;

        // 重置Type
        if (mStyleType.contains("NFT_houtu")) {
            // Styles whose type contains NFT_houtu draw the next type from getQueenieType, and all
            // others from getNFT_CG4; the result feeds both the request and the item keys.
            mQueenieType = BitmapUtils.getQueenieType();
        } else {
            mQueenieType = BitmapUtils.getNFT_CG4();
        }
        LogUtil.i("queenType", mQueenieType);

        // 是否是Queen
        if (isQueenValue) {
            // 是
            if (isRandom) {
                // Random 风格
                getPresenter().UploadImageType("cartoon", getPresenter().mSessionId, mQueenieType);
            } else {
                // 立即进行一次随机修复
                getPresenter().UploadImage(BitmapUtils.Random(this), "cartoon", mQueenieType
                        , "NFT_houtu");
            }
        } else {
            // 不是
            if (isRandom) {
                // Random风格
                mStyleType = mQueenieType;
                // mStyleType was overwritten on the line above, so from here on the CropStyleId
                // keys in setSelectItemStr, setSelectItem and OnClickItem use the random type.
                getPresenter().UploadImageType("cartoon", mSessionId, mQueenieType);
            } else {
                // On first load, a passed image path is shown as it is with no image request, so
                // the progress is hidden here. An empty path asks the server for the passed style
                // instead.
                if (!mImgPath.isEmpty()) {
                    Glide.with(this).load(mImgPath).into(mShowImg);
                    // 查询所有修复数据
                    queryRepairData();
                    hideProgress();
                } else {
                    getPresenter().UploadImageType("cartoon", mSessionId, mStyleType);
                }
            }
        }
        // 获取风格Queen列表
        getPresenter().getQueenData();
    }

    // 申请到权限后，重新下载
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 is the one used by the save tap; only the first result is checked because only
        // one permission was asked for.
        if (requestCode == 0) {//刚刚我们请求权限的时候的编码，相同即代表是一个返回
            //判断是否申请成功
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//收回的结果列表大于0且第一个结果为PackageManager.PERMISSION_GRANTED 即代表同意授权
                FileUtil.startDownload(this, mImgPath, new FileUtil.ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(String path) {
                        if (SPfUtil.getInstance().getBoolean("is_open_share")) {
                            // 弹出Share弹窗
                            showShareDialog(true);
                        }
                        ToastUtil.show(context, getString(R.string.activity_toast_save_success));
                    }

                    @Override
                    public void onDownLoadFailed() {
                        ToastUtil.show(context, getString(R.string.activity_toast_save_failed));
                    }
                });

            } else {//拒绝授权
                ToastUtil.show(context, getString(R.string.activity_toast_cannot_save));
            }
        }
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog(boolean isVisible) {
        // The dialog gets repairID as a string, -2 when no repair exists, plus the current image
        // path; the builder flag is true after a save and false from the share button. Any
        // exception while building or showing is printed and swallowed, so no dialog appears.
        try {
            // 展示分享弹窗
            mDialog = new ShareDialog.Builder(getContext(), isVisible)
                    .setTitle(getString(R.string.dialog_share_title))
                    .setId(repairID.toString())
                    .setUrlPath(mImgPath)
                    .setListener(new ShareDialog.ForecastSuccessListener() {
                        @Override
                        public void Successful(int status) {

                        }

                        @Override
                        public void close(String img) {
                        }

                        @Override
                        public void onSelectBtn() {
                        }
                    }).build();
            mDialog.show(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSuccess(int code, String message, Object data) {
        // data is the new image path as a string; this handler leaves repairID alone, so publish
        // and share keep the id from the last repair.
        mImgPath = data.toString();
        Glide.with(this).load(mImgPath).into(mShowImg);
        mRandomSuccess = true;// 标志位 成功
        // 刷新左边风格布局
        EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HISTORY, "", ""));
        // 判断是否打开了活动
        if (Utils.isStartReward()) {
            // 展示获取到了Rewards
            DialogUtil.showRewardsDialog(this, getString(R.string.dialog_share_rewards_title), getString(R.string.dialog_share_rewards_content), null);
        }
        // 隐藏加载loading
        hideProgress();
    }

    @Override
    public void onFailt(int code, String message) {
        // Codes -1 and -2 show the server message in an error dialog, and 512 offers the VIP
        // purchase page. Any other code shows no dialog but still ends the progress and clears the
        // success flag.
        if (code == -1 || code == -2) {
            DialogUtil.showErrorDialog(this, getString(R.string.dialog_error_title), message, null);
        } else if (code == 512) {// 512 金币不足
            DialogUtil.showNoneGoldDialog(this, getString(R.string.dialog_gold_title), getString(R.string.dialog_gold_content), new NoneGoldDialog.ForecastSuccessListener() {
                @Override
                public void Successful() {
                    // GO to Buy Vip
                    BuyVipActivity.startUI(getContext());
                }

                @Override
                public void close() {
                }
            });
        }
        // 隐藏加载loading
        hideProgress();
        mRandomSuccess = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides a progress left open while the page was paused, but only once a result has
        // succeeded; a request still in flight hides it itself when it answers.
        isPause = false;
        if (mRandomSuccess) {
            // 隐藏加载loading
            hideProgress();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * 修复成功
     */
    @Override
    public void repairSuccess(int code, String message, Object data) {
        // While the page is paused the progress stays up, and onResume hides it because
        // mRandomSuccess is set true just below.
        if (!isPause) {
            // 隐藏加载loading
            hideProgress();
        }
        mRandomSuccess = true;// 标志位 成功
        // 请求用户消耗的金币
        getPresenter().getUserInfo();
        UploadRepairBean bean = (UploadRepairBean) data;
        // The repair id arrives as a string, and Long.parseLong throws on a non-numeric value.
        repairID = Long.parseLong(bean.getRepairId());
        // Each URL containing _split_out. is loaded in turn, so with several matches the last one
        // stays in mImgPath and in the view; with no match, the previous image stays.
        for (String s : bean.getHeadUrlList()) {
            if (s.indexOf("_split_out.") != -1) {
                mImgPath = s;
                Glide.with(this).load(s).into(mShowImg);
            }
        }
        // 查询所有修复数据
        queryRepairData();
        // 刷新左边风格布局
        EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HISTORY, "", ""));
    }

    /**
     * 查询所有修复数据
     */
    private void queryRepairData() {
        // Until the first QueryDataSuccess, a non-Queen page queries with the static session id;
        // Queen pages, and any page afterwards, use the presenter's copy. In both branches
        // setSelectItemStr runs right after the request is sent, on the list as it stands.
        if (isQueenValue == false && mIsRepairData == false) {
            getPresenter().QueryAllRepairData(mSessionId);
            setSelectItemStr();
        } else {
            getPresenter().QueryAllRepairData(getPresenter().mSessionId);
            setSelectItemStr();
        }
    }

    // 设置选中的item
    public void setSelectItemStr() {
        // Marks the first item whose key, CropStyleId(mStyleType) plus an underscore and the layer
        // id, equals mItmeLayerId, then notifies the adapter. When nothing matches, the adapter is
        // not notified and no earlier mark is cleared.
        for (int i = 0; i < mList.size(); i++) {
            if (mItmeLayerId.equals(NFTUtils.CropStyleId(mStyleType) + "_" + mList.get(i).getLayerId())) {
                mList.get(i).setDefaultSuccess(true);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void queenSuccess(int code, String message, List<QueenBean> data) {
        // mList is cleared and refilled rather than reassigned, because the adapter and the
        // selection loops were all given this same list object.
        mList.clear();
        mList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void QueryDataSuccess(int code, String message, Object data) {
        // The presenter's data is cast without a check, so a value that is not a list throws
        // ClassCastException here.
        repairDataList = (List<HistoryRepairDataBean>) data;
        mIsRepairData = true;
        // 判断选中的是哪一个
        setSelectItem();
    }

    public void setSelectItem() {
        // Marks each item that has a repair record for its key, using the prefix mQueenieType in
        // Queen mode and CropStyleId(mStyleType) otherwise. Marks are only added, never removed,
        // and the adapter is notified even when there are no records. Example: with mQueenieType Q
        // and an item of layer 3, a record with style Q_3 marks that item.
        if (repairDataList == null || repairDataList.size() == 0) {

        } else {
            for (int i = 0; i < mList.size(); i++) {
                for (HistoryRepairDataBean bean : repairDataList) {
                    if (bean.getStyle() != null) {
                        if (isQueenValue) {// 是Queen类型风格
                            if (bean.getStyle().equals(mQueenieType + "_" + mList.get(i).getLayerId())) {
                                mList.get(i).setDefaultSuccess(true);
                            }
                        } else {
                            if (bean.getStyle().equals(NFTUtils.CropStyleId(mStyleType) + "_" + mList.get(i).getLayerId())) {
                                mList.get(i).setDefaultSuccess(true);
                            }
                        }
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    // 滑动布局 Item点击
    @Override
    public void OnClickItem(QueenBean item) {

        // The key is built the same way as in setSelectItem, so a tapped style matches a repair
        // record made for it.
        if (isQueenValue) {
            // Queenie
            mItmeLayerId = mQueenieType + "_" + item.getLayerId();
        } else {
            // 非Queenie
            mItmeLayerId = NFTUtils.CropStyleId(mStyleType) + "_" + item.getLayerId();
        }
        // 展示图片
        Boolean result = showImg(false);
        // When showImg finds no stored record for the key, the style is requested from the server.
        // Queen mode uses the presenter's session id and the other mode uses the static one; the
        // style string sent equals mItmeLayerId in both modes.
        if (!result) {
            // 显示加载loading
            showProgress("", 1000);
            if (isQueenValue) {
                // 是
                getPresenter().UploadImageType("cartoon", getPresenter().mSessionId,
                        mQueenieType + "_" + item.getLayerId());
            } else {
                // 不是
                getPresenter().UploadImageType("cartoon", mSessionId,
                        mItmeLayerId);
            }
        }
        // 刷新
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 展示图片
     *
     * @return 是否已有选中风格的修复数据
     */
    private boolean showImg(boolean result) {
        // Returns the passed value untouched when there are no records; otherwise it returns true
        // once any record's style equals mItmeLayerId. For each such record, every _split_out. URL
        // sets mImgPath, repairID and the shown image, so the last match wins. A matching record
        // without such a URL still returns true and leaves the old image.
        if (repairDataList == null || repairDataList.size() == 0) {
            return result;
        } else {
            for (HistoryRepairDataBean bean : repairDataList) {
                if (bean.getStyle() != null) {
                    if (bean.getStyle().equals(mItmeLayerId)) {
                        result = true;
                        for (String s : bean.getHeadUrlList()) {
                            if (s.indexOf("_split_out.") != -1) {
                                mImgPath = s;
                                repairID = Long.parseLong(bean.getRepairId());
                                Glide.with(this).load(s).into(mShowImg);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 返回
     */
    @Override
    public void layoutBack() {
        try {
            // The back view's listener is installed here. With a successful result on screen it
            // asks before leaving; otherwise it closes at once.
            findViewById(R.id.layoutBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断修复是否成功
                    if (mRandomSuccess) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                        dialog.setMessage(getString(R.string.dialog_discard_changes_content));
                        dialog.setTitle(getString(R.string.dialog_discard_changes));
                        dialog.setNegativeButton(getString(R.string.dialog_me_cancel_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setPositiveButton(getString(R.string.dialog_give_up), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Giving up posts REQUEST_CLOSE_NFT before finishing, and onEvent
                                // in this class finishes the page when it receives that code.
                                dialog.dismiss();
                                // 通知删除修复的图片
                                EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_CLOSE_NFT, "", ""));
                                finishThisPage();
                            }
                        });
                        dialog.create().show();
                    } else {
                        finishThisPage();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(EventEntity eventEntity) {
        super.onEvent(eventEntity);
        if (eventEntity.getCode() == EventBusKey.REQUEST_CLOSE_NFT) {// 删除当前页面
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRandomSuccess = false;// 默认Random是否成功
        // Clears the presenter's isPolling flag along with this page's flags; the statics set by
        // startUI keep their values.
        getPresenter().isPolling = false;
        mIsRepairData = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Under request code 999, the file at ShareDialog.getImgPath() is deleted whatever the
        // result code is.
        if (requestCode == 999) {
            // 删除图片
            FileUtil.deleteFile(ShareDialog.getImgPath());
        }
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // The statics are refilled from the saved bundle because a recreated page may start in a
        // process where startUI never ran; a missing repairId key reads back as 0.
        if (savedInstanceState != null) {
            isQueenValue = savedInstanceState.getBoolean("isQueen");
            mStyleType = savedInstanceState.getString("styleType");
            mImgPath = savedInstanceState.getString("imgPath");
            mSessionId = savedInstanceState.getString("sessionId");
            repairID = savedInstanceState.getLong("repairId");
        }
        return R.layout.activity_nftshow_queen;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isQueen", isQueenValue);
        outState.putString("styleType", mStyleType);
        outState.putString("imgPath", mImgPath);
        outState.putString("sessionId", mSessionId);
        // repairID is unboxed here, so it must not be null when state is saved.
        outState.putLong("repairId", repairID);
    }

    /**
     * 跳转页面
     *
     * @param context
     */
    public static void startUI(Context context, Boolean isQueen, String styleType, String imgPath, String sessionId) {
        // The intent carries no extras and the values travel only in the static fields, so a later
        // startUI call replaces them for any open instance too.
        Intent intent = new Intent(context, NFTShowQueenActivity.class);
        isQueenValue = isQueen;
        mStyleType = styleType;
        mImgPath = imgPath;
        mSessionId = sessionId;
        repairID = -2L;
        context.startActivity(intent);
    }

    public static void startUI(Context context, Boolean isQueen, String styleType, String imgPath, String sessionId, String repairId) {
        Intent intent = new Intent(context, NFTShowQueenActivity.class);
        isQueenValue = isQueen;
        mStyleType = styleType;
        mImgPath = imgPath;
        mSessionId = sessionId;
        // The id string must be numeric, or Long.parseLong throws before the page starts.
        repairID = Long.parseLong(repairId);
        context.startActivity(intent);
    }
}
