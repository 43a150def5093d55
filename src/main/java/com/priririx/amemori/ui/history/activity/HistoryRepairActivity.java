/*
 * Shows the saved results of one photo-processing session and lets the user move between three
 * categories for it: AI filter styles (mNum 1, a still image), animation (mNum 2, a looping video)
 * and enhancement (mNum 3, a before/after slider). initData reads type, style and session id from
 * the intent. It sets mNum by matching the type against the lists from TypeBaseUtils, groups the
 * AI styles into titled sections, then asks the presenter for every record of the session.
 * QueryDataSuccess picks the starting record and builds the matching view and list. Picking a list
 * item reuses a record already in repairDataList, or asks the presenter to process a new one,
 * which arrives in showSuccess or onFailt. The shared fields mNum, mType, aiStyle,
 * historyRepairDataBean, mImgPath and videoPath drive the download, share, publish, replace and
 * delete actions, so QueryDataSuccess must have run before any item click or result.
 */
package com.priririx.amemori.ui.history.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.LogUtil;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.priririx.amemori.BaseTypeBean;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.dialog.DeleteItemDialog;
import com.priririx.amemori.ui.dialog.NoneGoldDialog;
import com.priririx.amemori.ui.dialog.ShareDialog;
import com.priririx.amemori.ui.history.adapter.HistoryRepairAiAdapter;
import com.priririx.amemori.ui.history.adapter.HistoryRepairAnAdapter;
import com.priririx.amemori.ui.history.adapter.HistoryRepairEnAdapter;
import com.priririx.amemori.ui.history.bean.HistoryRepairDataBean;
import com.priririx.amemori.ui.history.contract.HistoryRepairContract;
import com.priririx.amemori.ui.history.presenter.HistoryRepairPresenter;
import com.priririx.amemori.ui.home.activity.BuyVipActivity;
import com.priririx.amemori.ui.home.activity.NFTPublishActivity;
import com.priririx.amemori.ui.home.activity.NFTShowQueenActivity;
import com.priririx.amemori.ui.home.activity.selecting.SelectImgActivity;
import com.priririx.amemori.ui.home.bean.MapBean;
import com.priririx.amemori.ui.home.bean.MapDataBean;
import com.priririx.amemori.ui.home.bean.RepairDataBean;
import com.priririx.amemori.util.BitmapUtils;
import com.priririx.amemori.util.DialogUtil;
import com.priririx.amemori.util.DownloadUtil;
import com.priririx.amemori.util.FileUtil;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.util.TypeBaseUtils;
import com.priririx.amemori.view.CenterLayoutManager;
import com.priririx.amemori.view.MyLinearLayoutManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//修复详情
public class HistoryRepairActivity extends BaseActivity<HistoryRepairPresenter> implements HistoryRepairContract.View, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private String TAG = "HistoryRepairActivity";

    private TextView titleTxt;
    private ImageView mDeleteImg;
    private ImageView mDownloadImg;
    private ImageView mImg;
    /**
     * Current processing type; item clicks and results overwrite it, and startSelectImg passes it
     * on when the picture is replaced.
     */
    private String mType;
    /**
     * Style from the intent; only QueryDataSuccess case 1 reads it, to find the starting AI
     * record.
     */
    private String mStyle;
    private LinearLayout aifilterLy;
    private LinearLayout animatingLy;
    private LinearLayout enhanceLy;
    private LinearLayout replaceLy;
    private LinearLayout shareLy;
    private SeekBar lineSeekBar;
    private SeekBar dragSeekBar;
    private ImageView aiCircleImg;
    private RelativeLayout effectsRl;
    private RelativeLayout randomRl;
    private RelativeLayout seekBarRl;
    private VideoView myVideoView;
    /**
     * Dest URL of the enhancement pair shown in the slider; setEninfo sets it and enhancement
     * clicks clear it first.
     */
    private String baImgUrl;
    /**
     * URL from a record's headUrlList that contains "split_out."; when present it is shown and
     * saved instead of the record's dest URL.
     */
    private String aiImgUrl;


    private ConstraintLayout beforCly;
    private ConstraintLayout afterCly;
    private ImageView beforeImg;
    private ImageView afterImg;

    private ImageView aiSelect;
    private ImageView anSelect;
    private ImageView enSelect;

    private Button pushNftBtn;
    private Button noPushNftBtn;

    private RecyclerView repairRecycler;
    private HistoryRepairAiAdapter AiAdapter;
    private HistoryRepairAnAdapter AnAdapter;
    private HistoryRepairEnAdapter EnAdapter;
    private MyLinearLayoutManager myLinearLayoutManager;
    private CenterLayoutManager centerLayoutManager;


    private String mSessionId;
    /**
     * Category selector: 1 AI filter, 2 animation, 3 enhancement. It stays 0 when the intent type
     * matches no list, and then QueryDataSuccess and startSelectImg do nothing.
     */
    private int mNum;

    private ShareDialog mDialog;
    /**
     * URL of the image currently shown; download, share, NFT publish and the queen NFT screen all
     * use it.
     */
    private String mImgPath;

    private String aiStyle;
    /**
     * Passed to SelectImgActivity for enhancement; false only when the type is "colorize".
     */
    private boolean isRepair = true;
    /**
     * True while an NFT style is shown; makes the back button ask before leaving.
     */
    private boolean isAiBeauty = false;

    /**
     * Style of each session record, or its type when the style is null; it is passed to all three
     * adapters and searched by startQueenNFT for suffixed NFT styles.
     */
    private List<String> allRepairStyleList = new ArrayList<>();
    /**
     * The seven group lists below are filled by classification from AiList by exact style name and
     * turned into sections by initMaps.
     */
    private List<MapDataBean> aiBeautyList = new ArrayList<>();
    private List<MapDataBean> animateList = new ArrayList<>();
    private List<MapDataBean> comicsList = new ArrayList<>();
    private List<MapDataBean> horrorList = new ArrayList<>();
    private List<MapDataBean> cartoonList = new ArrayList<>();

    private List<MapDataBean> cartoon1List = new ArrayList<>();
    private List<MapDataBean> otherList = new ArrayList<>();
    /**
     * The seven group lists in a fixed order, paired index by index with titleList in initMaps;
     * both orders must stay in step.
     */
    private List<List<MapDataBean>> countList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    /**
     * One parent MapBean for each non-empty group, each with its child styles; this is the data
     * for the AI filter adapter.
     */
    private List<MapBean> mapBeanList = new ArrayList<>();
    /**
     * The three category lists from BaseTypeBean; setEninfo clears EnList and rebuilds it with the
     * before/after pairs of the current record in front.
     */
    private List<RepairDataBean> AiList;
    private List<RepairDataBean> AnList;
    private List<RepairDataBean> EnList;

    /**
     * Every record of the session from QueryDataSuccess; showSuccess appends each new result, so
     * later clicks on that style or type reuse it instead of reprocessing.
     */
    private List<HistoryRepairDataBean> repairDataList;
    /**
     * Record currently on screen; delete, share, NFT publish and the queen NFT screen read its
     * repair id.
     */
    private HistoryRepairDataBean historyRepairDataBean;
    private RepairDataBean repairDataBean = new RepairDataBean();

    /**
     * True only while the animation video is showing; it chooses videoPath over mImgPath for
     * download and share.
     */
    private boolean isVideoViewVisible = false;

    /**
     * Starts the screen; initData reads the three extras, and sessionId selects which records the
     * presenter queries.
     */
    public static void startUI(Context context, String type, String style, String sessionId) {
        Intent intent = new Intent(context, HistoryRepairActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("style", style);
        intent.putExtra("sessionId", sessionId);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {
        // mType must be non-null, because the matching loops below call equals and contains on it.
        mType = getIntent().getStringExtra("type");
        mSessionId = getIntent().getStringExtra("sessionId");
        mStyle = getIntent().getStringExtra("style");

        titleTxt = findViewById(R.id.history_repair_title_txt);
        mDeleteImg = findViewById(R.id.right_delete);
        mDownloadImg = findViewById(R.id.right_download);
        mImg = findViewById(R.id.history_repair_img);
        aifilterLy = findViewById(R.id.history_repair_aifilter_ly);
        animatingLy = findViewById(R.id.history_repair_animating_ly);
        enhanceLy = findViewById(R.id.history_repair_enhance_ly);
        aiCircleImg = findViewById(R.id.history_repair_circle_img);
        effectsRl = findViewById(R.id.effects);
        randomRl = findViewById(R.id.random);
        myVideoView = findViewById(R.id.history_repair_video);
        lineSeekBar = findViewById(R.id.history_repair_line_seekbar);
        dragSeekBar = findViewById(R.id.history_repair_drag_seekbar);
        seekBarRl = findViewById(R.id.history_repair_seekbar_rl);

        beforCly = findViewById(R.id.before_cly);
        afterCly = findViewById(R.id.after_cly);
        beforeImg = findViewById(R.id.history_before_image);
        afterImg = findViewById(R.id.history_after_image);


        aiSelect = findViewById(R.id.history_repair_aifilter_select);
        anSelect = findViewById(R.id.history_repair_animating_select);
        enSelect = findViewById(R.id.history_repair_enhance_select);
        replaceLy = findViewById(R.id.history_repair_replace);
        shareLy = findViewById(R.id.history_repair_share);
        pushNftBtn = findViewById(R.id.history_repair_pushnft);
        noPushNftBtn = findViewById(R.id.history_repair_save_no_pushnft);
        repairRecycler = findViewById(R.id.history_repair_recycler);

        mDeleteImg.setOnClickListener(this);
        mDownloadImg.setOnClickListener(this);
        aifilterLy.setOnClickListener(this);
        animatingLy.setOnClickListener(this);
        enhanceLy.setOnClickListener(this);

        replaceLy.setOnClickListener(this);
        shareLy.setOnClickListener(this);
        pushNftBtn.setOnClickListener(this);

        effectsRl.setOnClickListener(this);

        dragSeekBar.setOnSeekBarChangeListener(this);



        // mNum and the title come from the last list that matches, and enhancement is checked
        // last. The enhancement match is a substring test, so a type counts as enhancement when it
        // contains any listed entry.
        BaseTypeBean baseTypeBean = TypeBaseUtils.getBaseTypeBean();
        // With no BaseTypeBean there are no category lists and no query, so the screen stays
        // empty.
        if (baseTypeBean != null) {
            for (int j = 0; j < baseTypeBean.getAifilterTypeList().size(); j++) {
                if (mType.equals(baseTypeBean.getAifilterTypeList().get(j))) {
                    titleTxt.setText(getResources().getText(R.string.activity_aifilter_title_string));
                    mNum = 1;
                }
            }
            for (int j = 0; j < baseTypeBean.getAnimatingTypeList().size(); j++) {
                if (mType.equals(baseTypeBean.getAnimatingTypeList().get(j))){
                    titleTxt.setText(getResources().getText(R.string.activity_animating_title_string));
                    mNum = 2;
                }
            }
            for (int j = 0; j < baseTypeBean.getEnhanceTypeList().size(); j++) {
                if (mType.contains(baseTypeBean.getEnhanceTypeList().get(j))) {
                    // Colorize is the one enhancement type passed on with isRepair false.
                    if (mType.equals("colorize")){
                        isRepair = false;
                    }
                    titleTxt.setText(getResources().getText(R.string.activity_enhance_title_string));
                    mNum = 3;
                }
            }
            AiList = baseTypeBean.getAiList();
            AnList = baseTypeBean.getAnList();
            EnList = baseTypeBean.getEnList();
            // Sections are built before the query so that mapBeanList is ready when
            // QueryDataSuccess case 1 calls initAIRecycler.
            classification();
            getPresenter().QueryAllRepairData(mSessionId);
        }
        // Returning true consumes every touch, so lineSeekBar cannot be dragged; it only mirrors
        // dragSeekBar in onProgressChanged.
        lineSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }
    /**
     * Mirrors the drag bar onto the line bar and narrows afterCly to the part of beforCly right of
     * the thumb: width = W - W * progress / 100. For example W = 1000 and progress 30 give 700.
     * Progress 100 is skipped, so afterCly keeps its last width, for example 10 after progress 99.
     * The resize is posted so that beforCly's width is read after layout.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        lineSeekBar.setProgress(progress);
        if (progress != 100) {
            double ratio = progress * 0.01;

            beforCly.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams linearParams = afterCly.getLayoutParams();
                    linearParams.width = (int) (beforCly.getWidth() - beforCly.getWidth() * ratio);
                    afterCly.setLayoutParams(linearParams);
                }
            });
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_delete:
                // On confirm, the record's repair id is parsed as a long and deleted through the
                // presenter; deleteSuccess then shows the result dialog. Nothing happens when no
                // record is shown.
                DialogUtil.showDeleteDialog(HistoryRepairActivity.this, getString(R.string.dialog_delete_title), new DeleteItemDialog.ForecastSuccessListener() {
                    @Override
                    public void confirm() {
                        if (historyRepairDataBean!=null){
                            getPresenter().deleteHistoryItem(Long.parseLong(historyRepairDataBean.getRepairId()));
                        }

                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.right_download:
                // Below Android Q, saving needs WRITE_EXTERNAL_STORAGE. A missing grant starts
                // request code 0 and returns, and onRequestPermissionsResult carries on with the
                // same save.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //动态申请权限
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        return;
                    }
                }

                // The video is saved while animation is shown; otherwise the image is. After an
                // image save, the share dialog opens only when the "is_open_share" preference is
                // true.
                if (isVideoViewVisible) {
                    if (videoPath != null) {
                        download(videoPath);
                    }
                } else {
                    if (mImgPath != null) {
                        FileUtil.startDownload(HistoryRepairActivity.this, mImgPath, new FileUtil.ImageDownLoadCallBack() {
                            @Override
                            public void onDownLoadSuccess(String path) {

                                if (SPfUtil.getInstance().getBoolean("is_open_share")) {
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
                }

                break;
            // Switching category only rebuilds the list, its selection mark and the title; the
            // shown media changes only when an item is picked.
            case R.id.history_repair_aifilter_ly:
                initAIRecycler();
                break;
            case R.id.history_repair_animating_ly:
                initAnRecycler();
                break;
            case R.id.history_repair_enhance_ly:
                initEnRecycler();
                break;
            case R.id.history_repair_replace:
                startSelectImg();
                break;
            case R.id.history_repair_share:
                showShareDialog(false);
                break;
            // Publishing needs both a current record and an image path; otherwise the tap is
            // ignored.
            case R.id.history_repair_pushnft:
                if (historyRepairDataBean != null && mImgPath!=null){
                    NFTPublishActivity.startUI(this,Long.parseLong(historyRepairDataBean.getRepairId()),mImgPath);
                }

                break;
            default:
                break;
        }
    }


    /**
     * Still-image mode, used for AI filter results: the slider and video are hidden and publishing
     * is offered.
     */
    private void setAiVisible() {
        mImg.setVisibility(View.VISIBLE);
        seekBarRl.setVisibility(View.GONE);
        myVideoView.setVisibility(View.GONE);
        noPushNftBtn.setVisibility(View.GONE);
        pushNftBtn.setVisibility(View.VISIBLE);
        isVideoViewVisible = false;
    }

    //初始化ai滤镜
    private void initAIRecycler() {
        aiSelect.setVisibility(View.VISIBLE);
        anSelect.setVisibility(View.GONE);
        enSelect.setVisibility(View.GONE);
        titleTxt.setText(getResources().getText(R.string.activity_aifilter_title_string));
        centerLayoutManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false);

        repairRecycler.setLayoutManager(centerLayoutManager);
        // When aiStyle is one of the cartoon group's styles, the list jumps to its last section.
        // Empty groups are not in mapBeanList, so that section is the cartoon one only when
        // otherList is empty.
        for (MapDataBean mapDataBean : cartoonList) {
            if (mapDataBean.getStyle().equals(aiStyle)) {
                repairRecycler.scrollToPosition(mapBeanList.size() - 1);
            }
        }
        // With no sections, no adapter is set and the recycler keeps whatever adapter it had.
        if (mapBeanList == null || mapBeanList.size() == 0) {

        } else {
            AiAdapter = new HistoryRepairAiAdapter(mapBeanList, allRepairStyleList, aiStyle, new HistoryRepairAiAdapter.AiItemClickListener() {

                @Override
                public void OnItemClick(String style, String type) {
                    setItemOnClick(style, type);
                }

                @Override
                public void defaultScroll(List<MapBean> mapBeanList) {
                    for (int i = 0; i < mapBeanList.size(); i++) {
                        if (mapBeanList.get(i).getStyle().equals(aiStyle)) {
                            centerLayoutManager.smoothScrollToPosition(repairRecycler, new RecyclerView.State(), i);
                        }
                    }
                }

            });
            repairRecycler.setAdapter(AiAdapter);
        }
    }

    /**
     * Looks up an existing record with the picked style; each match rebuilds the view and the last
     * match wins. With no match, the presenter processes the session with that type and style as
     * category 1, and the result arrives in showSuccess or onFailt. repairDataList must already be
     * set by QueryDataSuccess.
     */
    private void setItemOnClick(String style, String type) {
        boolean isVisible = false;
        mNum = 1;
        aiStyle = style;
        mType = type;
        for (HistoryRepairDataBean bean : repairDataList) {
            if (bean.getStyle() != null){
                if (bean.getStyle().equals(style)) {
                    setAiVisible();
                    initAIBeauty(style);
                    setforInfo(bean);
                    isVisible = true;
                }
            }
        }

        if (!isVisible) {
            showProgress("", 1000);
            getPresenter().UploadImageType(type, mSessionId, style, 1);
        }
    }

    /**
     * Shows the last head URL containing "split_out.", or the record's dest URL when there is
     * none. For example ["a_split_out.jpg", "b.jpg"] shows a_split_out.jpg. aiImgUrl is cleared
     * first, so a URL from an earlier record is never reused.
     */
    private void setforInfo(HistoryRepairDataBean hitoryDataBean) {
        historyRepairDataBean = hitoryDataBean;

        List<String> headUrlList = hitoryDataBean.getHeadUrlList();
        if (headUrlList != null && headUrlList.size() !=0){
            aiImgUrl = null;
            for (String s : headUrlList) {
                if(s.contains("split_out.")){
                    aiImgUrl = s;
                }
            }
            Glide.with(context).load(aiImgUrl == null ? historyRepairDataBean.getDestUrl() : aiImgUrl).into(mImg);
            mImgPath = aiImgUrl == null ? historyRepairDataBean.getDestUrl() : aiImgUrl;
        } else {
            Glide.with(context).load(historyRepairDataBean.getDestUrl()).into(mImg);
            mImgPath = historyRepairDataBean.getDestUrl();
        }
    }

    /**
     * Chooses the extra controls by substring, testing NFT_shouhui first, then NFT_CG4, then
     * NFT_houtu. Each NFT branch replaces the click listeners on randomRl and effectsRl. Any other
     * style shows the record's origin image as a circle instead, so historyRepairDataBean must be
     * set before this call.
     */
    private void initAIBeauty(String style) {
        if (style.contains("NFT_shouhui")) {
            aiCircleImg.setVisibility(View.GONE);
            effectsRl.setVisibility(View.GONE);
            randomRl.setVisibility(View.VISIBLE);
            isAiBeauty = true;
            randomRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RandomImg(BitmapUtils.getNFT_SHOUHUI());
                }
            });
        } else if (style.contains("NFT_CG4")) {
            aiCircleImg.setVisibility(View.GONE);
            effectsRl.setVisibility(View.VISIBLE);
            randomRl.setVisibility(View.VISIBLE);
            isAiBeauty = true;
            effectsRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startQueenNFT(false);
                }
            });
            randomRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RandomImg(BitmapUtils.getNFT_CG4());
                }
            });
        } else if (style.contains("NFT_houtu")) {
            aiCircleImg.setVisibility(View.GONE);
            effectsRl.setVisibility(View.VISIBLE);
            randomRl.setVisibility(View.VISIBLE);
            isAiBeauty = true;
            effectsRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startQueenNFT(true);
                }
            });
            randomRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RandomImg(BitmapUtils.getNFT_HOUTU());
                }
            });
        } else {
            Glide.with(context).load(historyRepairDataBean.getOriginUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(aiCircleImg);
            aiCircleImg.setVisibility(View.VISIBLE);
            effectsRl.setVisibility(View.GONE);
            randomRl.setVisibility(View.GONE);
            isAiBeauty = false;
        }
    }

    /**
     * Asks for a new category 1 result of type "cartoon" with the style string from BitmapUtils;
     * it arrives in showSuccess like any other processed item.
     */
    private void RandomImg(String styleType) {
        showProgress("", 1000);
        getPresenter().UploadImageType("cartoon", mSessionId, styleType, 1);
    }

    /**
     * Picks the last known style containing "NFT_houtu_" (queen) or "NFT_CG4_". When none matched,
     * style is still empty and the base style from BitmapUtils is used. historyRepairDataBean must
     * be non-null, because its repair id is passed on.
     */
    private void startQueenNFT(boolean isQueen) {
        String style = "";
        if (isQueen) {
            for (String repairStyle : allRepairStyleList) {
                if (repairStyle.contains("NFT_houtu_")) {
                    style = repairStyle;
                }
            }
            if (style.equals("") && style.length() == 0) {
                style = BitmapUtils.getNFT_HOUTU();
            }
        } else {
            for (String repairStyle : allRepairStyleList) {
                if (repairStyle.contains("NFT_CG4_")) {
                    style = repairStyle;
                }
            }
            if (style.equals("") && style.length() == 0) {
                style = BitmapUtils.getNFT_CG4();
            }
        }
        NFTShowQueenActivity.startUI(this, false, style, mImgPath, mSessionId, historyRepairDataBean.getRepairId());
    }


    /**
     * Video mode for animation results: publishing is hidden, and the save button is shown dimmed,
     * with its background alpha set to 100 of 255 and a translucent text colour.
     */
    private void setAnVisible() {
        mImg.setVisibility(View.GONE);
        seekBarRl.setVisibility(View.GONE);
        myVideoView.setVisibility(View.VISIBLE);
        aiCircleImg.setVisibility(View.GONE);
        effectsRl.setVisibility(View.GONE);
        randomRl.setVisibility(View.GONE);
        pushNftBtn.setVisibility(View.GONE);
        noPushNftBtn.setVisibility(View.VISIBLE);
        noPushNftBtn.setTextColor(getResources().getColor(R.color.color_80feb600));
        noPushNftBtn.getBackground().setAlpha(100);
        isVideoViewVisible = true;
    }

    /**
     * The layout manager refuses horizontal scrolling, so the animation items stay fixed in place.
     */
    private void initAnRecycler() {
        aiSelect.setVisibility(View.GONE);
        anSelect.setVisibility(View.VISIBLE);
        enSelect.setVisibility(View.GONE);
        titleTxt.setText(getResources().getText(R.string.activity_animating_title_string));
        repairRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                //禁止滑动
                return false;
            }
        });
        if (AnList == null || AnList.size() == 0) {

        } else {
            // Finds a record with the picked type; the last match wins, and its video is loaded
            // and looped once prepared. With no match, the presenter processes the type as
            // category 2 with an empty style.
            AnAdapter = new HistoryRepairAnAdapter(this, mType, AnList, allRepairStyleList, new HistoryRepairAnAdapter.AnItemClickListener() {
                @Override
                public void OnItemClick(String type) {
                    mNum = 2;
                    mType = type;
                    boolean isVisible = false;
                    for (HistoryRepairDataBean bean : repairDataList) {
                        if (bean.getType().equals(type)) {
                            setAnVisible();
                            isVisible = true;
                            historyRepairDataBean = bean;
                            if (historyRepairDataBean.getVideoUrl() != null) {
                                videoPath = historyRepairDataBean.getVideoUrl();
                                myVideoView.setVideoPath(historyRepairDataBean.getVideoUrl());
                                myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mp.setLooping(true);
                                        mp.start();
                                    }
                                });
                            }
                        }
                    }
                    if (!isVisible) {
                        showProgress("", 1000);
                        getPresenter().UploadImageType(type, mSessionId, "", 2);
                    }
                }
            });
            repairRecycler.setAdapter(AnAdapter);
        }
    }

    /**
     * Before/after slider mode, used for enhancement results: the still image and the video are
     * hidden.
     */
    private void setEnVisible() {
        mImg.setVisibility(View.GONE);
        seekBarRl.setVisibility(View.VISIBLE);
        myVideoView.setVisibility(View.GONE);
        aiCircleImg.setVisibility(View.GONE);
        effectsRl.setVisibility(View.GONE);
        randomRl.setVisibility(View.GONE);
        pushNftBtn.setVisibility(View.VISIBLE);
        noPushNftBtn.setVisibility(View.GONE);
        isVideoViewVisible = false;
    }

    private void initEnRecycler() {
        aiSelect.setVisibility(View.GONE);
        anSelect.setVisibility(View.GONE);
        enSelect.setVisibility(View.VISIBLE);
        titleTxt.setText(getResources().getText(R.string.activity_enhance_title_string));
        myLinearLayoutManager = new MyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        repairRecycler.setLayoutManager(myLinearLayoutManager);
        if (EnList == null || EnList.size() == 0) {

        } else {
            EnAdapter = new HistoryRepairEnAdapter(this, mType, EnList, allRepairStyleList, new HistoryRepairEnAdapter.EnItemClickListener() {
                @Override
                public void OnItemClick(RepairDataBean repairDataBean) {
                    mNum = 3;
                    for (RepairDataBean bean : EnList) {
                        if (bean.isSelect()) {
                            if (!bean.getType().equals(""))
                                mType = bean.getType();
                        }
                    }
                    boolean isVisible = false;
                    if (repairDataBean.isEnRepair()) {
                        baImgUrl = null;
                        lineSeekBar.setProgress(50);
                        dragSeekBar.setProgress(50);
                        HistoryRepairDataBean dataBean = new HistoryRepairDataBean();
                        dataBean.setOriginUrl(repairDataBean.getBeforeImg());
                        dataBean.setDestUrl(repairDataBean.getAfterImg());
                        setEninfo(dataBean, 0);
                    } else {
                        mType = repairDataBean.getType();
                        for (HistoryRepairDataBean bean : repairDataList) {
                            if (bean.getType().equals(repairDataBean.getType())) {
                                isVisible = true;
                                historyRepairDataBean = bean;
                                baImgUrl = null;
                                lineSeekBar.setProgress(50);
                                dragSeekBar.setProgress(50);
                                setEninfo(historyRepairDataBean, 3);
                            }
                        }
                        if (!isVisible) {
                            showProgress("", 1000);
                            getPresenter().UploadImageType(repairDataBean.getType(), mSessionId, "", 3);
                        }
                    }
                }
            });
            repairRecycler.setAdapter(EnAdapter);
        }
    }

    /**
     * Response 0 only shows the given pair. Any other response rebuilds EnList: the whole-image
     * pair first, then one pair for each index from the head URLs, then the base enhancement
     * types. Response 1 comes from QueryDataSuccess and creates the adapter in initImgView.
     * Responses 2 and 3 only notify it, so EnAdapter must already exist for them.
     */
    private void setEninfo(HistoryRepairDataBean dataBean, int response) {
        if(response ==0){
            Glide.with(HistoryRepairActivity.this).load(dataBean.getOriginUrl()).into(beforeImg);
            Glide.with(HistoryRepairActivity.this).load(dataBean.getDestUrl()).into(afterImg);
            baImgUrl = dataBean.getDestUrl();
            mImgPath = dataBean.getDestUrl();
        } else {
            List<String> headUrlList = dataBean.getHeadUrlList();
            List<RepairDataBean> restList = new ArrayList<>();
            RepairDataBean restbean = new RepairDataBean();
            restbean.setBeforeImg(dataBean.getOriginUrl());
            restbean.setAfterImg(dataBean.getDestUrl());
            restbean.setThumbImage(dataBean.getOriginUrl());
            restbean.setType("");
            restbean.setStyle("");
            restbean.setRepair(false);
            restbean.setEnRepair(true);
            restList.add(restbean);
            EnList.clear();
            EnList.addAll(restList);
            if (headUrlList != null) {
                List<RepairDataBean> childlist = new ArrayList<>();
                // Thumbnail URLs are removed from the list returned by getHeadUrlList, so that
                // only the in/out pairs are counted below.
                for (Iterator<String> iterator = headUrlList.iterator(); iterator.hasNext();) {
                    String s = iterator.next();
                    if (s.contains("thumbnail")) {
                        iterator.remove();
                    }
                }
                if (headUrlList.size() == 0){

                } else {
                    // every "_<index>" group holds three urls: input, output and one more
                    if (headUrlList.size() >= 3){
                        // Builds size/3 pairs. For index i, every URL containing "_" + i is
                        // checked; "_in" gives the before and thumbnail image and "_out" gives the
                        // after image. For example, six URLs give pairs 0 and 1, and "x_1_in.jpg"
                        // becomes the before image of pair 1. With fewer than three URLs, no pairs
                        // are added.
                        for (int i = 0; i< headUrlList.size()/3;i++){
                            RepairDataBean childbean = new RepairDataBean();
                            for (String childurl : headUrlList){
                                if (childurl.contains("_"+i)){
                                    if (childurl.contains("_in")) {
                                        childbean.setBeforeImg(childurl);
                                        childbean.setThumbImage(childurl);
                                        childbean.setType("");
                                        childbean.setStyle("");
                                        childbean.setRepair(false);
                                        childbean.setEnRepair(true);
                                    } else if (childurl.contains("_out")) {
                                        childbean.setAfterImg(childurl);
                                    }
                                }
                            }
                            childlist.add(childbean);
                        }
                    }
                }
                EnList.addAll(childlist);
            }

            EnList.addAll(TypeBaseUtils.getBaseTypeBean().getEnList());
            // The whole-image pair at index 0 is always selected after a rebuild.
            EnList.get(0).setSelect(true);
            setEnDefaultSelect();
            Glide.with(this).load(dataBean.getOriginUrl()).into(beforeImg);
            Glide.with(this).load(dataBean.getDestUrl()).into(afterImg);
            baImgUrl = dataBean.getDestUrl();
            mImgPath = dataBean.getDestUrl();
        }
        initImgView(response);

    }

    /**
     * Also selects every entry whose type equals mType. The whole-image and per-index entries have
     * an empty type, so they match only when mType is empty.
     */
    private void setEnDefaultSelect(){
        for (int a = 0; a < EnList.size(); a++) {
            if (EnList.get(a).getType().equals(mType)) {
                EnList.get(a).setSelect(true);
            }
        }

    }


    /**
     * URL of the video currently loaded; download and share use it while isVideoViewVisible is
     * true.
     */
    private String videoPath;

    @Override
    public void QueryDataSuccess(int Code, String Message, Object obj) {
        repairDataList = (List<HistoryRepairDataBean>) obj;
        if (repairDataList == null || repairDataList.size() == 0) {

        } else {
            switch (mNum) {
                case 1:
                    for (HistoryRepairDataBean bean : repairDataList) {
                        if (bean.getStyle() != null){
                            if (bean.getStyle().equals(mStyle)) {
                                historyRepairDataBean = bean;
                            }
                            allRepairStyleList.add(bean.getStyle());
                        } else {
                            allRepairStyleList.add(bean.getType());
                        }
                    }

                    List<String> headUrlList = historyRepairDataBean.getHeadUrlList();
                    aiStyle = historyRepairDataBean.getStyle();
                    mType = historyRepairDataBean.getType();
                    // Same choice as setforInfo: the last "split_out." head URL wins over the dest
                    // URL.
                    if (headUrlList != null && headUrlList.size() !=0){
                        for (String s : headUrlList) {
                            if(s.contains("split_out.")){
                                aiImgUrl = s;
                            }
                        }
                        Glide.with(this).load(aiImgUrl==null?historyRepairDataBean.getDestUrl():aiImgUrl).into(mImg);
                        mImgPath = aiImgUrl == null ? historyRepairDataBean.getDestUrl() : aiImgUrl;
                    } else {
                        Glide.with(this).load(historyRepairDataBean.getDestUrl()).into(mImg);
                        mImgPath = historyRepairDataBean.getDestUrl();
                    }
                    // initAIBeauty goes before initAIRecycler, which then needs aiStyle set to
                    // scroll to and mark the current style.
                    initAIBeauty(aiStyle);
                    setAiVisible();
                    initAIRecycler();
                    break;
                case 2:
                    isAiBeauty = false;
                    for (HistoryRepairDataBean bean : repairDataList) {
                        if (bean.getType().equals(mType)) {
                            historyRepairDataBean = bean;
                        }
                        if (bean.getStyle() == null){
                            allRepairStyleList.add(bean.getType());
                        } else {
                            allRepairStyleList.add(bean.getStyle());
                        }
                    }
                    mType = historyRepairDataBean.getType();

                    if (historyRepairDataBean.getVideoUrl() != null) {
                        videoPath = historyRepairDataBean.getVideoUrl();
                        myVideoView.setVideoPath(historyRepairDataBean.getVideoUrl());
                        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.setLooping(true);
                                mp.start();
                            }
                        });
                    }
                    setAnVisible();
                    initAnRecycler();
                    break;
                case 3:
                    isAiBeauty = false;
                    for (HistoryRepairDataBean bean : repairDataList) {
                        if (bean.getType().equals(mType)) {
                            historyRepairDataBean = bean;
                        }
                        if (bean.getStyle() == null){
                            allRepairStyleList.add(bean.getType());
                        } else {
                            allRepairStyleList.add(bean.getStyle());
                        }
                    }
                    mType = historyRepairDataBean.getType();
                    // Response 1 makes initImgView create the enhancement adapter instead of
                    // notifying one.
                    setEninfo(historyRepairDataBean, 1);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Switches to slider mode and, after layout, sets afterImg to the full width of beforCly while
     * afterCly is cut to half. This keeps the after image at full size as its container narrows,
     * and matches the bars at 50. For example, W = 1080 gives afterCly 540. A response of 1
     * creates the adapter; any other response notifies the existing one.
     */
    private void initImgView(int response) {
        setEnVisible();

        beforCly.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams linearParams = afterCly.getLayoutParams();
                linearParams.width = beforCly.getWidth();
                afterCly.setLayoutParams(linearParams);

                ViewGroup.LayoutParams imgparams = afterImg.getLayoutParams();
                imgparams.width = beforCly.getWidth();
                afterImg.setLayoutParams(imgparams);

                ViewGroup.LayoutParams afterparams = afterCly.getLayoutParams();
                afterparams.width = beforCly.getWidth()/2;
                afterCly.setLayoutParams(afterparams);
            }
        });
        if (response == 1) {
            initEnRecycler();
        } else {
            EnAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shown after the presenter deletes the record; finishing happens in the dialog's button.
     */
    @Override
    public void deleteSuccess(int Code, String Message, Object obj) {
        showDeleteSuccessDialog();
    }


    @Override
    public void showImageFile(File file) {

    }

    /**
     * A new result from the presenter: the history list is asked to refresh over EventBus, the
     * record is appended and becomes current, and mNum and mType follow it. Each case notifies
     * that category's adapter, so the adapter for Num must already exist.
     */
    @Override
    public void showSuccess(int Code, String Message, Object obj, int Num) {
        hideProgress();
        EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HISTORY, "", ""));
        historyRepairDataBean = (HistoryRepairDataBean) obj;
        repairDataList.add(historyRepairDataBean);
        mNum = Num;
        mType = historyRepairDataBean.getType();
        switch (Num) {
            case 1:
                allRepairStyleList.add(historyRepairDataBean.getStyle());
                AiAdapter.notifyDataSetChanged();
                aiStyle = historyRepairDataBean.getStyle();
                // aiImgUrl is reset so a split image from the previous record is not reused when
                // the new one has none, as setforInfo does.
                aiImgUrl = null;
                List<String> headUrlList = historyRepairDataBean.getHeadUrlList();
                if (headUrlList != null && headUrlList.size() !=0){
                    for (String s : headUrlList) {
                        if(s.contains("split_out.")){
                            aiImgUrl = s;
                        }
                    }
                    Glide.with(context).load(aiImgUrl==null?historyRepairDataBean.getDestUrl():aiImgUrl).into(mImg);
                    mImgPath = aiImgUrl == null ? historyRepairDataBean.getDestUrl() : aiImgUrl;
                } else {
                    Glide.with(context).load(historyRepairDataBean.getDestUrl()).into(mImg);
                    mImgPath = historyRepairDataBean.getDestUrl();
                }
                // The same order as in QueryDataSuccess: NFT controls first, then image mode.
                initAIBeauty(aiStyle);
                setAiVisible();
                break;
            case 2:
                allRepairStyleList.add(historyRepairDataBean.getType());
                AnAdapter.notifyDataSetChanged();
                if (historyRepairDataBean.getVideoUrl() != null) {
                    myVideoView.setVisibility(View.VISIBLE);
                    myVideoView.setVideoPath(historyRepairDataBean.getVideoUrl());
                    videoPath = historyRepairDataBean.getVideoUrl();
                    myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.setLooping(true);
                            mp.start();
                        }
                    });
                }
                setAnVisible();

                break;
            case 3:

                // The new enhancement pair starts with the bars at 50; setEninfo with response 2
                // rebuilds EnList and refreshes the adapter.
                lineSeekBar.setProgress(50);
                dragSeekBar.setProgress(50);

                allRepairStyleList.add(historyRepairDataBean.getType());
                EnAdapter.notifyDataSetChanged();

                setEninfo(historyRepairDataBean, 2);
                break;
            default:
                break;


        }


    }

    /**
     * The history refresh is posted on failure too. Codes -1 and -2 show the server message, and
     * 512 offers the VIP purchase screen. Other codes only hide the progress.
     */
    @Override
    public void onFailt(int Code, String Message) {
        hideProgress();
        EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HISTORY, "", ""));
        if (Code == -1 || Code == -2) {
            DialogUtil.showErrorDialog(HistoryRepairActivity.this, getString(R.string.dialog_error_title), Message, null);
        } else if (Code == 512) {
            DialogUtil.showNoneGoldDialog(HistoryRepairActivity.this, getString(R.string.dialog_gold_title), getString(R.string.dialog_gold_content), new NoneGoldDialog.ForecastSuccessListener() {
                @Override
                public void Successful() {
                    BuyVipActivity.startUI(getContext());
                }

                @Override
                public void close() {

                }
            });
        }
    }

    /**
     * Any exception while setting the listener is printed and leaves back without this handler.
     */
    @Override
    public void layoutBack() {

        try {
            findViewById(R.id.layoutBack).setOnClickListener(new View.OnClickListener() {
                //退出
                @Override
                public void onClick(View v) {
                    // NFT styles ask for confirmation before leaving; everything else leaves at
                    // once.
                    if (isAiBeauty) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(getString(R.string.dialog_discard_changes_content));
                        builder.setTitle(getString(R.string.dialog_discard_changes));
                        builder.setNegativeButton(getString(R.string.dialog_me_cancel_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton(getString(R.string.dialog_give_up), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finishThisPage();
                            }
                        });


                        builder.create().show();
                    } else {
                        finishThisPage();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * isFollowDown is true when the dialog opens after a successful save. A null
     * historyRepairDataBean makes getRepairId throw, which the catch prints, so no dialog appears.
     */
    private void showShareDialog(boolean isFollowDown) {
        try {
            mDialog = new ShareDialog.Builder(getContext(), isFollowDown).setTitle(getString(R.string.dialog_share_title)).setId(historyRepairDataBean.getRepairId()).setUrlPath(isVideoViewVisible?videoPath:mImgPath).setListener(new ShareDialog.ForecastSuccessListener() {
                @Override
                public void onSelectBtn() {

                }

                @Override
                public void close(String imgPath) {

                }

                @Override
                public void Successful(int type) {

                }
            }).build();
            mDialog.show(HistoryRepairActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both storage permissions. When granted, it opens the picker for the current category
     * with mType and finishes this screen; with mNum 0 nothing opens and the screen stays.
     */
    private void startSelectImg() {
        XXPermissions.with(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                switch (mNum) {
                    case 1:
                        // Suffixed NFT styles are reduced to their base name, for example
                        // "NFT_houtu_2" to "NFT_houtu", before going to the picker.
                        if (aiStyle.contains("NFT_shouhui_")){
                            aiStyle = "NFT_shouhui";
                        } else if(aiStyle.contains("NFT_CG4_")) {
                            aiStyle = "NFT_CG4";
                        } else if(aiStyle.contains("NFT_houtu_")) {
                            aiStyle = "NFT_houtu";
                        }
                        SelectImgActivity.startUI(context, getString(R.string.activity_aifilter_title_string), mType, false, true, aiStyle);
                        HistoryRepairActivity.this.finish();
                        break;
                    case 2:
                        SelectImgActivity.startUI(context, getString(R.string.activity_animating_title_string), mType, "");
                        HistoryRepairActivity.this.finish();
                        break;
                    case 3:
                        // isRepair is recomputed from the current type, which may differ from the
                        // type the screen opened with.
                        isRepair = !mType.equals("colorize");
                        SelectImgActivity.startUI(context, getString(R.string.activity_enhance_title_string), mType, isRepair, false, "");
                        HistoryRepairActivity.this.finish();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // A denied permission only shows the open-album toast.
                ToastUtil.show(getContext().getResources().getString(R.string.fragment_open_album), -1);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Mirrors the download branch in onClick.
        if (requestCode == 0) {
            // An empty result, as when the request is cancelled, falls to the cannot-save toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isVideoViewVisible) {
                    if (videoPath != null) {
                        download(videoPath);
                    }
                } else if (mImgPath != null) {
                    FileUtil.startDownload(HistoryRepairActivity.this, mImgPath, new FileUtil.ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(String path) {

                            if (SPfUtil.getInstance().getBoolean("is_open_share")) {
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
                ToastUtil.show(context, getString(R.string.activity_toast_cannot_save));
            }
        }

    }

    /**
     * Saves into Pictures/amemori under a name from the current time, formatted as
     * year_month_dayHour_minute_second.mp4 with no separator between day and hour. On success, the
     * media scanner broadcast makes the file appear in the gallery.
     */
    public void download(String url) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_ddHH_mm_ss");//设置日期格式
        String fileName = df.format(new Date()) + ".mp4";


        File dirName = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File file = new File(dirName, "amemori/");
        if (!file.exists()) {
            file.mkdirs();
        }
        DownloadUtil.get().download(url, file.getPath(), fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(file.getPath()))));

                ToastUtil.show(context, getString(R.string.activity_toast_save_success));
                LogUtil.i("下载", "下载成功" + file.getPath());
            }

            @Override
            public void onDownloading(int progress) {
                LogUtil.i("下载进度", progress + "");
            }

            @Override
            public void onDownloadFailed(Exception e) {
                ToastUtil.show(context, getString(R.string.activity_toast_save_failed));
                LogUtil.i("下载", "下载失败");

            }
        });
    }

    /**
     * The OK button stores the deleted repair id under "history_repair_id", posts
     * REPAIR_DETAILS_DELETE and closes this screen.
     */
    private void showDeleteSuccessDialog() {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this.getContext());
        normalDialog.setTitle(getString(R.string.dialog_default_delete_success));
        normalDialog.setPositiveButton(getString(R.string.dialog_default_delete_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                SPfUtil.getInstance().setString("history_repair_id",historyRepairDataBean.getRepairId());
                Log.d("historyrepairId","activity：" + historyRepairDataBean.getRepairId());
                EventBus.getDefault().post(new EventEntity(EventBusKey.REPAIR_DETAILS_DELETE,"",""));
                dialog.dismiss();

                finish();
            }
        });
        // 显示
        normalDialog.create().show();
    }

    /**
     * Each non-empty group at index i becomes a parent with titleList.get(i) and the first item's
     * image as its cover, plus one child per style and type. Empty groups are skipped, so
     * positions in mapBeanList can differ from countList indices; for example, an empty
     * cartoon1List puts the AI group at position 0. A toast appears when no section was built.
     */
    private void initMaps() {
        if (countList == null || countList.size() == 0) {

        } else {
            for (int i = 0; i < countList.size(); i++) {
                List<MapDataBean> groupList = countList.get(i);
                if (groupList == null || groupList.size() == 0) {

                } else {
                    MapBean mapBean = new MapBean(groupList.get(0).getImgUrl(), titleList.get(i), MapBean.TYPE_PARENT, "", "");
                    List<MapBean> childMapBeanList = new ArrayList<>();
                    for (int e = 0; e < groupList.size(); e++) {
                        childMapBeanList.add(new MapBean(groupList.get(e).getImgUrl(), "", MapBean.TYPE_CHILD, groupList.get(e).getStyle(), groupList.get(e).getType()));
                    }
                    mapBean.setChildList(childMapBeanList);
                    mapBeanList.add(mapBean);
                }
            }
        }
        if (mapBeanList.size() == 0) {
            ToastUtil.show(context, getString(R.string.activity_toast_no_data));
        }
    }

    /**
     * Sorts AiList by exact style name, and any unlisted style goes to otherList. The adds to
     * countList and titleList must keep the same order. A second call would add every entry again,
     * and initData makes only one.
     */
    private void classification() {
        for (int i = 0; i < AiList.size(); i++) {
            Log.d(TAG + "--", i + "." + AiList.get(i).getStyle());
            switch (AiList.get(i).getStyle()) {
                case "HT":
                    cartoon1List.add(new MapDataBean(AiList.get(i).getThumbImage(), AiList.get(i).getStyle(), AiList.get(i).getType()));
                    break;
                case "NFT_shouhui":
                case "NFT_CG4":
                case "NFT_houtu":
                    aiBeautyList.add(new MapDataBean(AiList.get(i).getThumbImage(), AiList.get(i).getStyle(), AiList.get(i).getType()));
                    break;
                case "comic-1":
                case "comic-3":
                case "comic-4":
                case "comic-5":
                case "comic-7":
                case "comic-8":
                case "comic-9":
                    comicsList.add(new MapDataBean(AiList.get(i).getThumbImage(), AiList.get(i).getStyle(), AiList.get(i).getType()));
                    break;
                case "cg1":
                case "cg2":
                case "cg3":
                    animateList.add(new MapDataBean(AiList.get(i).getThumbImage(), AiList.get(i).getStyle(), AiList.get(i).getType()));
                    break;
                case "disneymixskull":
                case "disneymixclown":
                case "disneymixzombie":
                case "zombie":
                case "goth":
                case "clown":
                case "skull":
                    horrorList.add(new MapDataBean(AiList.get(i).getThumbImage(), AiList.get(i).getStyle(), AiList.get(i).getType()));
                    break;
                case "anime":
                case "disney":
                case "hayao":
                case "jojo":
                case "lego":
                case "metface":
                case "mc":
                    cartoonList.add(new MapDataBean(AiList.get(i).getThumbImage(), AiList.get(i).getStyle(), AiList.get(i).getType()));
                    break;
                default:
                    otherList.add(new MapDataBean(AiList.get(i).getThumbImage(), AiList.get(i).getStyle(), AiList.get(i).getType()));
                    break;
            }
        }
        countList.add(cartoon1List);
        countList.add(aiBeautyList);
        countList.add(animateList);
        countList.add(comicsList);
        countList.add(horrorList);
        countList.add(cartoonList);
        countList.add(otherList);
        titleList.add(getString(R.string.activity_aifilter_item_cartoon1_string));
        titleList.add(getString(R.string.activity_aifilter_item_ai_string));
        titleList.add(getString(R.string.activity_aifilter_item_animate_string));
        titleList.add(getString(R.string.activity_aifilter_item_comics_string));
        titleList.add(getString(R.string.activity_aifilter_item_horror_string));
        titleList.add(getString(R.string.activity_aifilter_item_cartoon_string));
        titleList.add(getString(R.string.activity_aifilter_item_other_string));
        initMaps();
    }


    /**
     * Closes this screen when REQUEST_CLOSE_NFT is posted; other events go only to the base class.
     */
    @Override
    public void onEvent(EventEntity event) {
        super.onEvent(event);
        if (event.getCode() == EventBusKey.REQUEST_CLOSE_NFT) {
            finish();
        }
    }

    /**
     * A result with request code 999 deletes the image file kept by ShareDialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 999:
                FileUtil.deleteFile(ShareDialog.getImgPath());
                break;
            default:
                break;
        }
    }

    /**
     * Returns the layout resource for this screen.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_history_repair;
    }
}
