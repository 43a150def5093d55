/*
 * Shows a generated image, lets the user regenerate it, save it, share it or hand it to
 * NFTPublishActivity. initData and every tap on the random button call RandomImg, which either
 * asks the presenter for a random result or uploads a bitmap from BitmapUtils.Random. The
 * presenter answers through showSuccess, repairSuccess or onFailt, which set mImgPath, repairID
 * and mID; the save, share and publish buttons read these fields. isPause and mRandomSuccess
 * decide whether the progress indicator is hidden when a reply arrives or in onResume, and whether
 * going back asks for confirmation first.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.dialog.NoneGoldDialog;
import com.priririx.amemori.ui.dialog.ShareDialog;
import com.priririx.amemori.ui.home.bean.UploadRepairBean;
import com.priririx.amemori.ui.home.contract.NFTShowContract;
import com.priririx.amemori.ui.home.presenter.NFTShowPresenter;
import com.priririx.amemori.util.BitmapUtils;
import com.priririx.amemori.util.DialogUtil;
import com.priririx.amemori.util.FileUtil;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class NFTShowActivity  extends BaseActivity<NFTShowPresenter> implements View.OnClickListener, NFTShowContract.View{

    private String TAG = "NFTShowActivity";

    private TextView titleTxt;
    private ImageView mShowImg;

    private LinearLayout mSave;
    private Button mPublish;
    private LinearLayout mShare;
    private LinearLayout mRandom;
    private ShareDialog mDialog;

    /**
     * An empty path means no image has arrived yet; the save, publish and share branches in
     * onClick do nothing until it is non-empty.
     */
    private String mImgPath = "";
    /**
     * Set to -2 by showSuccess and parsed from the repair id by repairSuccess; onClick passes it
     * to NFTPublishActivity.
     */
    private long repairID;
    /**
     * Passed to ShareDialog as its id; it is empty after showSuccess.
     */
    private String mID;

    private static String mTypeName = "nftType";
    private String nftType;
    /**
     * True once a reply has produced an image, and false again after onFailt or onDestroy;
     * layoutBack uses it to choose between a confirmation dialog and closing at once.
     */
    private Boolean mRandomSuccess = false;
    /**
     * True between onPause and the next onResume or RandomImg; while it is true, the reply
     * handlers leave the progress indicator up for onResume to hide.
     */
    private Boolean isPause = false;

    /**
     * The type must not be null, because initData calls equals on it directly.
     */
    public static void startUI(Context mContext,String type) {
        Intent intent = new Intent(mContext, NFTShowActivity.class);
        intent.putExtra(mTypeName, type);
        mContext.startActivity(intent);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_nftshow;
    }

    @Override
    protected void initData() {
        nftType = getIntent().getStringExtra(mTypeName);
        titleTxt = findViewById(R.id.textTitle);
        titleTxt.setText(getResources().getText(R.string.activity_nftshow_title_string));
        mShowImg = findViewById(R.id.nftshow_img);
        // "MINT" gets the animal placeholder and every other type gets the generic one, until a
        // reply replaces the image through Glide.
        if(nftType.equals("MINT")){
            mShowImg.setBackgroundResource(R.mipmap.icon_animal);
        } else {
            mShowImg.setBackgroundResource(R.mipmap.icon_show_img);
        }
        mSave = findViewById(R.id.nftshow_save);
        mPublish = findViewById(R.id.nftshow_publish);
        mShare = findViewById(R.id.nftshow_share);
        mRandom = findViewById(R.id.random);
        mRandom.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mPublish.setOnClickListener(this);
        mShare.setOnClickListener(this);
        // Requests a first image at once, so the screen starts generating without a tap.
        RandomImg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nftshow_save:
                if(mImgPath.length() > 0){
                    // Below Android Q, writing needs WRITE_EXTERNAL_STORAGE; request code 0 is the
                    // one onRequestPermissionsResult handles by starting the same download after a
                    // grant, so this tap returns without saving.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    0);
                            return;
                        }
                    }

                    if(mImgPath.length() > 0){
                        FileUtil.startDownload(NFTShowActivity.this, mImgPath,
                                new FileUtil.ImageDownLoadCallBack() {
                                    @Override
                                    public void onDownLoadSuccess(String path) {
                                        // The share dialog opens after a save only when the
                                        // is_open_share preference is true, and it is built with
                                        // check set to true.
                                        if(SPfUtil.getInstance().getBoolean("is_open_share")){
                                            showShareDialog(true);
                                        }
                                        ToastUtil.show(context, getString(R.string.activity_toast_save_success));
                                    }

                                    @Override
                                    public void onDownLoadFailed() {
                                        ToastUtil.show(context,getString(R.string.activity_toast_save_failed));
                                    }
                                });
                    }
                }
                break;
            case R.id.nftshow_publish:
                if(mImgPath.length() > 0) {
                    NFTPublishActivity.startUI(NFTShowActivity.this,repairID, mImgPath);
                }
                break;
            case R.id.nftshow_share:
                if(mImgPath.length() > 0) {
                    showShareDialog(false);
                }
                break;
            case R.id.random:
                RandomImg();
                break;
        }
    }

    @Override
    public void layoutBack() {
        try {
            findViewById(R.id.layoutBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A confirmation appears only when an image result exists; otherwise the page
                    // closes at once.
                    if(mRandomSuccess){
                        AlertDialog.Builder builder =  new AlertDialog.Builder(getContext());
                        builder.setMessage(getString(R.string.dialog_discard_changes_content));
                        builder.setTitle(getString(R.string.dialog_discard_changes));
                        //设置按钮，使用的是DialogInterface类里的字段
                        builder.setNegativeButton(getString(R.string.dialog_me_cancel_btn), new DialogInterface.OnClickListener() {//设置取消按钮
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setPositiveButton(getString(R.string.dialog_give_up),  new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // The REQUEST_CLOSE_NFT event also reaches this activity's
                                // onEvent, which calls finish, alongside finishThisPage.
                                EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_CLOSE_NFT, "", ""));
                                finishThisPage();
                            }
                        });
                        //使用dialog的create函数生产dialog，然后用show函数显示dialog
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        finishThisPage();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void RandomImg(){
        isPause = false;
        // Only "DynamicLayer_1" uses getRandom; any other type uploads a random bitmap labelled
        // "cartoon" with the type from BitmapUtils.getType.
        if(nftType.equals("DynamicLayer_1")){
            showProgress("");
            getPresenter().getRandom();
        } else {
            showProgress("",1000);
            String type = BitmapUtils.getType();
            getPresenter().UploadImage(BitmapUtils.Random(this),
                    "cartoon",type);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Case 0 matches the request code that the save branch of onClick uses.
        switch (requestCode) {
            case 0:
                // An empty grantResults array, as with a cancelled request, is treated as a denial
                // and shows the cannot-save toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FileUtil.startDownload(NFTShowActivity.this, mImgPath,
                            new FileUtil.ImageDownLoadCallBack() {
                                @Override
                                public void onDownLoadSuccess(String path) {
                                    if(SPfUtil.getInstance().getBoolean("is_open_share")){
                                        showShareDialog(true);
                                    }
                                    ToastUtil.show(context,getString(R.string.activity_toast_save_success));
                                }

                                @Override
                                public void onDownLoadFailed() {
                                    ToastUtil.show(context, getString(R.string.activity_toast_save_failed));
                                }
                            });
                } else {
                    ToastUtil.show(context, getString(R.string.activity_toast_cannot_save));
                }
                break;
            default:
                break;
        }
    }

    /**
     * check is true when the dialog follows a save and false when it opens from the share button;
     * the listener's callbacks are empty, so nothing here reacts to what the dialog reports.
     */
    private void showShareDialog(boolean check){
        try {
            ShareDialog.Builder builder = new ShareDialog.Builder(getContext(),check);
            mDialog = builder.setTitle(getString(R.string.dialog_share_title))
                    .setId(mID)
                    .setUrlPath(mImgPath)
                    .setListener(new ShareDialog.ForecastSuccessListener() {
                        @Override
                        public void Successful(int success) {

                        }

                        @Override
                        public void close(String path) {

                        }

                        @Override
                        public void onSelectBtn() {

                        }
                    }).build();
            mDialog.show(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showSuccess(int suc, String msg, Object obj) {
        // While the activity is paused the progress stays up; onResume hides it because
        // mRandomSuccess is set a few lines below.
        if(!isPause){
            hideProgress();
        }
        // obj's string form becomes the image path, and repairID -2 with an empty mID mark a
        // result that has no repair id.
        mImgPath = obj.toString();
        repairID = -2;
        mID = "";
        Glide.with(this)
                .load(mImgPath).into(mShowImg);
        mRandomSuccess = true;
        // REQUEST_HISTORY is posted after each successful reply, here and in repairSuccess.
        EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HISTORY, "", ""));
        // The rewards dialog appears only when Utils.isStartReward returns true.
        if(Utils.isStartReward()){
            DialogUtil.showRewardsDialog(NFTShowActivity.this,
                    getString(R.string.dialog_share_rewards_title),
                    getString(R.string.dialog_share_rewards_content), null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A result that came while paused left the progress up, so it is hidden here; a request
        // still in flight hides it itself when it answers.
        isPause = false;
        if(mRandomSuccess){
            hideProgress();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onFailt(int code, String reason) {
        // Codes -1 and -2 show the reason in an error dialog; 512 shows the no-gold dialog, whose
        // positive action opens BuyVipActivity; any other code shows nothing. The progress is
        // hidden in every case, even while paused.
        if(code == -1 || code == -2){
            DialogUtil.showErrorDialog(NFTShowActivity.this,
                    getString(R.string.dialog_error_title),reason,null);
        } else if(code == 512){
            DialogUtil.showNoneGoldDialog(NFTShowActivity.this,
                    getString(R.string.dialog_gold_title),
                    getString(R.string.dialog_gold_content),
                    new NoneGoldDialog.ForecastSuccessListener() {
                        @Override
                        public void Successful() {
                            BuyVipActivity.startUI(getContext());
                        }

                        @Override
                        public void close() {

                        }
                    });
        }
        hideProgress();
        // Only the flag is cleared; mImgPath keeps any earlier image, so save, share and publish
        // still act on it, but back no longer asks for confirmation.
        mRandomSuccess = false;
    }

    @Override
    public void repairSuccess(int suc, String msg, Object obj) {
        // The flag is set before the id is parsed, so it stays true even if parseLong throws on a
        // non-numeric repair id.
        mRandomSuccess = true;
        // Asks the presenter to reload user info after each repair result.
        getPresenter().getUserInfo();
        UploadRepairBean item = (UploadRepairBean) obj;
        repairID =  Long.parseLong(item.getRepairId());
        mID = item.getRepairId();
        // show the split output image among the returned urls
        for(String url:item.getHeadUrlList()){
            // Only urls containing "_split_out." are shown; if several match, the last one wins,
            // and if none match, mImgPath and the image keep their previous values.
            if(url.indexOf("_split_out.") != -1){
                mImgPath = url;
                Glide.with(NFTShowActivity.this)
                        .load(url).into(mShowImg);
            }
        }
        EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HISTORY, "", ""));
        if(!isPause){
            hideProgress();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRandomSuccess = false;
        // The same false value is written into the presenter's isPolling field as this page is
        // destroyed.
        getPresenter().isPolling = mRandomSuccess;
    }

    @Override
    public void onEvent(EventEntity eventEntity) {
        super.onEvent(eventEntity);
        // Any REQUEST_CLOSE_NFT event closes this page, including the one it posts itself from the
        // back dialog.
        if(eventEntity.getCode() == EventBusKey.REQUEST_CLOSE_NFT){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 999 deletes the file at ShareDialog.getImgPath(), whatever the result code
        // was.
        if(requestCode == 999){
            FileUtil.deleteFile(ShareDialog.getImgPath());
        }
    }
}
