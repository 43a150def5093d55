/*
 * Lets the user enter a name, a description and a wallet address for an image identified by a
 * repair id and URL, then publishes it as an NFT through the presenter. On success the user info
 * is requested and a dialog is shown. Confirming the dialog requests NFT data, and
 * getNFTDataSuccess looks for the record with this repair id before posting the close and jump
 * events and finishing. The down row toggles an extra visibility section, and the mark icon opens
 * the tips popup.
 */
package com.priririx.amemori.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.StatusCompat;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.dialog.MarkPopupWindow;
import com.priririx.amemori.ui.dialog.PushNftDialog;
import com.priririx.amemori.ui.home.contract.ReleaseNFTContract;
import com.priririx.amemori.ui.home.presenter.ReleaseNFTPresenter;
import com.priririx.amemori.ui.nft.activity.NFTDetailsActivity;
import com.priririx.amemori.ui.nft.bean.NFTBean;
import com.priririx.amemori.util.DialogUtil;
import com.priririx.amemori.util.EditTextUtils;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.view.ClearEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * NFT发布ui
 */
public class NFTPublishActivity extends BaseActivity<ReleaseNFTPresenter> implements View.OnClickListener, ReleaseNFTContract.View {
    private ImageView               mPublishImg;
    private LinearLayout            mDwonLy;
    private TextView                mPushTxt;
    private ImageView               markImg;
    private RelativeLayout          titleBar;
    private ClearEditText           mName,mDescription,mWalletAddress;
    private RelativeLayout mVisibilityRl;
    /**
     * These are the extra keys that startUI writes and initData reads.
     */
    public static final String REPAIR_ID = "REPAIR_ID";
    public static final String DEST_URL = "DEST_URL";
    private long                         mRepairId;
    private String                       destUrl;
    public static void startUI(Context context, long repair_id, String dest_Url){
        Intent intent = new Intent(context,NFTPublishActivity.class);
        intent.putExtra(REPAIR_ID,repair_id);
        intent.putExtra(DEST_URL,dest_Url);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // A missing extra gives 0. That value is then sent to releaseNFT and compared with record
        // repair ids.
        mRepairId = getIntent().getLongExtra(REPAIR_ID,0);
        destUrl = getIntent().getStringExtra(DEST_URL);
        StatusCompat.setStatusBarColors(this, R.color.white);
        mPublishImg = findViewById(R.id.nftpublish_img);
        mDwonLy = findViewById(R.id.nftpublish_down_ly);
        mPushTxt = findViewById(R.id.nftpublish_push_btn_txt);
        markImg = findViewById(R.id.right_mark);
        titleBar = findViewById(R.id.nftpublish_title_rl);
        mName = findViewById(R.id.nftpublish_name_edit);
        mDescription = findViewById(R.id.nftpublish_description_edit);
        mWalletAddress = findViewById(R.id.nftpublish_address_edit);
        mVisibilityRl = findViewById(R.id.nftpublish_visibility_rl);

        // destUrl is shown here and also passed unchanged to releaseNFT.
        Glide.with(this).load(destUrl).into(mPublishImg);

        // Each field gets its own filter array from EditTextUtils.
        mName.setFilters(EditTextUtils.getInputFilters(this));
        mDescription.setFilters(EditTextUtils.getInputFilters(this));
        mWalletAddress.setFilters(EditTextUtils.getInputFilters(this));

        markImg.setOnClickListener(this);
        mDwonLy.setOnClickListener(this);
        mPushTxt.setOnClickListener(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_nftpublish;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_mark:
                MarkPopupWindow.getInstance().initMarkPopupWindow(this,titleBar,1);
                break;
            case R.id.nftpublish_down_ly:
                // GONE hides the section without keeping its space, and each tap flips between the
                // two states.
                if (mVisibilityRl.getVisibility() == View.VISIBLE){
                    mVisibilityRl.setVisibility(View.GONE);
                }else {
                    mVisibilityRl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.nftpublish_push_btn_txt:
                // Text is passed as entered, empty strings included.
                String mNftName = mName.getText().toString();
                String mNftDescription = mDescription.getText().toString();
                String mWallet = mWalletAddress.getText().toString();
                getPresenter().releaseNFT(mRepairId,destUrl,mNftName,mNftDescription,mWallet);
                break;
        }
    }

    @Override
    public void pushNFTSuccess(int code, String message, Object object) {
        // Requests the user info and shows the success dialog. Closing the dialog without
        // confirming does nothing further, and the screen stays open.
        getPresenter().getUserInfo();
        DialogUtil.showNftDialog(this, getString(R.string.dialog_push_nft_title1), getString(R.string.dialog_push_nft_content1), new PushNftDialog.ForecastSuccessListener() {
            @Override
            public void Successful() {
                // The NFT data reply arrives in getNFTDataSuccess.
                getPresenter().getNFTData(1,1,10);
            }

            @Override
            public void close() {

            }
        });
    }

    @Override
    public void getNFTDataSuccess(int code, String message, Object object, int type) {
        // object is cast without a check, so this callback must receive an NFTBean.
        NFTBean nftBean = (NFTBean) object;
        List<NFTBean.NFTGallery> mList = nftBean.getRecords();
        // With no records nothing happens: no events are posted and the screen stays open.
        if (mList == null || mList.size() == 0){

        }else {
            for (NFTBean.NFTGallery bean : mList){
                // Both ways post 10006 and 10007 and finish once. Only a record whose repair id
                // matches mRepairId and is not -2 also opens its details first.
                if (bean.getRepairId() == mRepairId && bean.getRepairId() != -2){
                    NFTDetailsActivity.startUI(this,bean);
                    EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_CLOSE_NFT,"",""));
                    EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_JUMP_NFT,"",""));
                    finish();
                    return;
                }
            }
            EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_CLOSE_NFT,"",""));
            EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_JUMP_NFT,"",""));
            finish();
        }
    }

    @Override
    public void onFailt(int code,String message) {
        // A failure from any presenter call on this screen shows its message as a toast and leaves
        // the form as it is.
        ToastUtil.show(context,message);
    }
}
