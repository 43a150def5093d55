/*
 * Shows one of three NFT types, chosen by the nftType extra, with its image, texts and the user's
 * usable pass count, and routes its buttons by that type. The user bean from UserBaseUtils is read
 * once in initData and kept in mBean. The select button checks the pass count before starting the
 * MINT or Crypto Queenie flows, while DynamicLayer_1 needs no pass. A zero count shows a dialog
 * instead, and the pass button opens ShareGetGoldActivity. Events either refresh the count from
 * UserBaseUtils or close the screen.
 */
package com.priririx.amemori.ui.home.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.mvpbase.presenter.BaseNullKtPresenter;
import com.example.moduledframe.utils.EventEntity;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.dialog.MarkPopupWindow;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.ui.me.bean.UserUsageVO;
import com.priririx.amemori.util.UserBaseUtils;

public class NFTActivity extends BaseActivity<BaseNullKtPresenter> implements View.OnClickListener {
    private String TAG = "NFTActivity";
    /**
     * A static extra key shared by startUI and initData.
     */
    private static String mTypeName = "nftType";
    private String          nftType;
    private ImageView       mRightImg;
    private TextView        titlebarTxt;
    private TextView        mBtn;
    private ImageView       mImg;
    private TextView        contenTxt;
    private TextView        titleTxt;
    private LinearLayout    getPassLy;
    private TextView        getPassTxt;
    private TextView        getPassBtn;
    private RelativeLayout         titleBar;
    private UserInfoBean mBean;

    /**
     * nftType must not be null, because both switches on it throw a NullPointerException on null.
     * A value outside the three cases leaves the image and texts unset, and the select and tips
     * buttons then do nothing.
     */
    public static void startUI(Context context, String nftType){
        Intent intent = new Intent(context,NFTActivity.class);
        intent.putExtra(mTypeName,nftType);
        context.startActivity(intent);
    }
    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_nftactivity;
    }

    @Override
    protected void initData() {
        // mBean and its usage object must not be null, since the pass text below and the click
        // checks dereference them.
        mBean = UserBaseUtils.getUserBean();
        nftType = getIntent().getStringExtra(mTypeName);
        titlebarTxt = findViewById(R.id.textTitle);
        titleBar = findViewById(R.id.titleBar);
        mRightImg = findViewById(R.id.right_img);
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setBackground(getDrawable(R.mipmap.icon_tips));
        mBtn = findViewById(R.id.acnft_select_btn);
        mImg = findViewById(R.id.acnft_img);
        contenTxt = findViewById(R.id.acnft_content);
        titleTxt = findViewById(R.id.acnft_title_txt);
        getPassLy = findViewById(R.id.acnft_getpass_ly);
        getPassTxt = findViewById(R.id.acnft_getpass_txt);
        getPassBtn = findViewById(R.id.acnft_getpass_btn);
        // The label reads "PASS 3" for a usable count of 3.
        getPassTxt.setText("PASS " + mBean.getUserUsageVO().getNftPassUsableCount());

        switch (nftType){
            case "DynamicLayer_1":
                Glide.with(this).load(R.mipmap.icon_dynamiclayer).into(mImg);
                contenTxt.setText(R.string.activity_nft_dynamiclayer_string);
                titlebarTxt.setText(R.string.activity_nft_subtitle_dynamiclayer_string);
                titleTxt.setText(R.string.activity_nft_subtitle_dynamiclayer_string);
                break;
            case "MINT":
                Glide.with(this).load(R.mipmap.icon_hoodiefrens).into(mImg);
                contenTxt.setText(R.string.activity_nft_hoodiefrens_string);
                titlebarTxt.setText(R.string.activity_nft_subtitle_hoodiefrens_string);
                titleTxt.setText(R.string.activity_nft_subtitle_hoodiefrens_string);
                break;
            case "Crypto Queenie":
                Glide.with(this).load(R.mipmap.icon_crypto_queenie).into(mImg);
                contenTxt.setText(R.string.activity_nft_crypto_queenie_string);
                titlebarTxt.setText(R.string.activity_nft_subtitle_crypto_queenie_string);
                titleTxt.setText(R.string.activity_nft_subtitle_crypto_queenie_string);
                break;
        }

        mBtn.setOnClickListener(this);
        mRightImg.setOnClickListener(this);
        getPassBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acnft_select_btn:
                switch (nftType){
                    case "DynamicLayer_1":
                        NFTShowActivity.startUI(this,nftType);
                        break;
                    case "MINT":
                        // Only a count of exactly 0 blocks the flow. Any other value, negative
                        // included, starts it.
                        if(mBean.getUserUsageVO().getNftPassUsableCount() != 0){
                            NFTShowActivity.startUI(this,nftType);
                        }else {
                            showNonePassDialog();
                        }
                        break;
                    case "Crypto Queenie":
                        if (mBean.getUserUsageVO().getNftPassUsableCount() != 0) {
                            // Queenie opens a different show screen with fixed arguments instead
                            // of passing nftType.
                            NFTShowQueenActivity.startUI(this, true, "NFT_houtu", "", "");
                        } else {
                            showNonePassDialog();
                        }
                        break;

            }
                break;
            case R.id.right_img:
                // Each type passes its own popup index (3, 0 and 2), while NFTPublishActivity uses
                // 1.
                switch (nftType){
                    case "DynamicLayer_1":
                        MarkPopupWindow.getInstance().initMarkPopupWindow(this,titleBar,3);
                        break;
                    case "MINT":
                        MarkPopupWindow.getInstance().initMarkPopupWindow(this,titleBar,0);
                        break;
                    case "Crypto Queenie":
                        MarkPopupWindow.getInstance().initMarkPopupWindow(this,titleBar,2);
                        break;
                }
                break;
            case R.id.acnft_getpass_btn:
                ShareGetGoldActivity.startUI(this);
                break;
        }
    }

    /**
     * A single OK button that only dismisses the dialog, so the user stays on this screen.
     */
    private void showNonePassDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(getString(R.string.dialog_default_nonepass_title));
        dialog.setMessage(getString(R.string.dialog_default_nonepass_content));
        dialog.setPositiveButton(getString(R.string.dialog_default_nonepass_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    @Override
    public void onEvent(EventEntity entity) {
        super.onEvent(entity);
        if(entity.getCode() == EventBusKey.REQUEST_CLOSE_NFT){
            finish();
        }else if (entity.getCode() == EventBusKey.NOTIFY_NFT_PASS){
            // Copies the latest count from the stored user bean into mBean, so later button checks
            // see the refreshed value, then updates the label.
            UserUsageVO mVo = UserBaseUtils.getUserBean().getUserUsageVO();
            mBean.getUserUsageVO().setNftPassUsableCount(mVo.getNftPassUsableCount());
            getPassTxt.setText("PASS " + mVo.getNftPassUsableCount());
        }
    }
}
