/*
 * Shows one gallery item: its image, the owner's nickname and avatar, and its like and view
 * counts. startUI hands the item over both through a static field and as JSON in the Intent, and
 * initData reads it back, binds the views and fills them. onClick sends each tapped icon to a
 * helper: liking through NFTPresenter, opening the item's link, sharing, or a popup whose rows
 * copy the image URL or open a report dialog. Each helper reads and updates the same static item.
 */
package com.priririx.amemori.ui.nft.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.mvpbase.presenter.BaseNullKtPresenter;
import com.google.gson.Gson;
import com.warkiz.widget.SizeUtils;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.dialog.MarkPopupWindow;
import com.priririx.amemori.ui.dialog.ReportDialog;
import com.priririx.amemori.ui.nft.bean.NFTBean;
import com.priririx.amemori.ui.nft.presenter.NFTPresenter;
import com.priririx.amemori.util.FileUtil;
import com.priririx.amemori.util.ShearUtils;
import com.priririx.amemori.util.ToastUtil;
import com.zyyoona7.popup.EasyPopup;

/**
 * Screen showing one gallery item passed in through the static field set by startUI; the
 * launching Intent keeps a copy for when the system restores the screen in a new process.
 */
public class NFTDetailsActivity extends BaseActivity<BaseNullKtPresenter> implements View.OnClickListener, ReportDialog.ReportType {
    /**
     * Static, so it outlives this screen and still holds the item from the most recent startUI
     * call; initData reads the Intent extra only when this is null, as in a fresh process.
     */
    private static NFTBean.NFTGallery mFnftGalleryBean;
    private NFTPresenter presenter;
    private EasyPopup mCirclePop;
    private RelativeLayout titleBar;
    private ImageView headImg;
    private TextView eyeTxt;
    private TextView handTxt;
    private ImageView handImg;
    private ImageView forwardImg;
    private ImageView ferryImg;
    private ImageView markImg;
    private ImageView moreImg;
    private ImageView mImg;
    private LinearLayout copyLy;
    private LinearLayout reportLy;
    private TextView mName;

    /**
     * The item is stored after startActivity returns; this works because the new activity is
     * created later on the main thread, so initData sees the value.
     */
    public static void startUI(Context context, NFTBean.NFTGallery nftGalleryBean) {
        // The item travels as JSON under the key "item", which initData parses back with Gson.
        context.startActivity(new Intent(context, NFTDetailsActivity.class).putExtra("item", new Gson().toJson(nftGalleryBean)));
        mFnftGalleryBean = nftGalleryBean;
    }

    @Override
    protected void initData() {
        titleBar = findViewById(R.id.nftdetails_title_rl);
        markImg = findViewById(R.id.right_mark);
        moreImg = findViewById(R.id.right_more);
        handTxt = findViewById(R.id.nftdetails_bottom_hand_txt);
        eyeTxt = findViewById(R.id.nftdetails_bottom_eye_txt);
        mName = findViewById(R.id.nftdetails_bottom_name_txt);
        handImg = findViewById(R.id.nftdetails_bottom_hand_img);
        ferryImg = findViewById(R.id.nftdetails_bottom_ferry_img);
        forwardImg = findViewById(R.id.nftdetails_bottom_forward_img);
        headImg = findViewById(R.id.nftdetails_bottom_head_img);
        mImg = findViewById(R.id.nftdetails_img);
        markImg.setOnClickListener(this);
        moreImg.setOnClickListener(this);
        handImg.setOnClickListener(this);
        ferryImg.setOnClickListener(this);
        forwardImg.setOnClickListener(this);
        // The fallback rebuilds the item from the Intent JSON, and all of the code below reads
        // from this field.
        if (mFnftGalleryBean == null) {
            mFnftGalleryBean = new Gson().fromJson(getIntent().getStringExtra("item"), NFTBean.NFTGallery.class);
        }
        // The + "" turns the numeric count into text, because TextView.setText with an int would
        // treat it as a string resource id.
        handTxt.setText(mFnftGalleryBean.getTotalLiked() + "");
        eyeTxt.setText(mFnftGalleryBean.getTotalBrowsed() + "");
        mName.setText(mFnftGalleryBean.getNickName());
        // The presenter is created here instead of through the base class's type parameter; the
        // only call this screen makes is likedNFTData, whose callbacks are empty, so it needs no
        // attached view.
        presenter = new NFTPresenter();

        // The icon follows the same liked/unliked rule as the list rows in NFTAdapter.
        if (mFnftGalleryBean.isLiked()) {
            Glide.with(this).load(R.mipmap.icon_nft_hand_select).into(handImg);
        } else {
            Glide.with(this).load(R.mipmap.icon_nft_img_hand).into(handImg);
        }
        //头像
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        // Without an avatar URL the bundled default head image is shown, with the same circle
        // crop.
        if (mFnftGalleryBean.getAvatar() != null) {
            Glide.with(this).load(mFnftGalleryBean.getAvatar()).apply(options).into(headImg);
        } else {
            Glide.with(this).load(R.mipmap.icon_default_head_img).apply(options).into(headImg);
        }
        // destUrl is the same URL that the share action and the copy action use.
        Glide.with(this).load(mFnftGalleryBean.getDestUrl()).into(mImg);

    }


    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_nftdetails;
    }

    /**
     * The body is empty, so any report type passed back to this screen has no effect.
     */
    @Override
    public void typeClickListener(int type) {
    }

    @Override
    public void onClick(View v) {
        // Only the five views given this listener in initData can reach this switch.
        switch (v.getId()) {
            case R.id.right_mark:
                MarkPopupWindow.getInstance().initMarkPopupWindow(this, titleBar, 1);
                break;
            case R.id.right_more:
                initMorePopupWindow();
                break;
            case R.id.nftdetails_bottom_hand_img:
                likeNFTData();
                break;
            case R.id.nftdetails_bottom_ferry_img:
                jumpNftUrl();
                break;
            case R.id.nftdetails_bottom_forward_img:
                ShearUtils.showShareView(this, mFnftGalleryBean.getDestUrl(), "");
                break;
            default:
                break;
        }
    }

    /**
     * The request result is ignored, so the screen updates optimistically. The liked flag only
     * ever goes from false to true, and only that first like sends the request and raises the
     * counter.
     */
    private void likeNFTData() {
        // Example: with 5 likes and liked false, a tap sends the request, swaps the icon and sets
        // the count to 6; a second tap skips this block and only redraws 6.
        if (!mFnftGalleryBean.isLiked()) {
            presenter.likedNFTData(mFnftGalleryBean.getId());
            Glide.with(this).load(R.mipmap.icon_nft_hand_select).into(handImg);
            mFnftGalleryBean.setLiked(true);
            mFnftGalleryBean.setTotalLiked(mFnftGalleryBean.getTotalLiked() + 1);
        }
        // This runs on every tap, so the text always shows the current stored count.
        handTxt.setText(mFnftGalleryBean.getTotalLiked() + "");
    }

    private void jumpNftUrl() {
        // A null link shows a failure toast instead; otherwise ACTION_VIEW lets any app that
        // handles the URI open it.
        if (mFnftGalleryBean.getNftFirstUrl() != null) {
            Uri uri = Uri.parse(mFnftGalleryBean.getNftFirstUrl());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            ToastUtil.show(context, getString(R.string.activity_toast_jump_failed));
        }
    }

    /**
     * Holds the most recently inflated popup layout.
     */
    private View view;


    /**
     * Each tap on "more" inflates a new layout and builds a new EasyPopup, replacing the previous
     * one in mCirclePop; the row listeners are attached right after showing.
     */
    private void initMorePopupWindow() {
        view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_nft_details_more_popup, null);
        copyLy = view.findViewById(R.id.popup_copy_ly);
        reportLy = view.findViewById(R.id.popup_report_ly);

        // The width is fixed at 170dp converted to pixels, and the height wraps the content.
        mCirclePop = EasyPopup.create()
                .setContext(this)
                .setContentView(view, SizeUtils.dp2px(this, 170), ViewGroup.LayoutParams.WRAP_CONTENT)
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                .apply();
        // show below the title bar, aligned to its right
        mCirclePop.showAtAnchorView(titleBar, 2, 2);

        // The popup is dismissed before the action runs, so it is not left open behind the toast
        // or the dialog.
        copyLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCirclePop.dismiss();
                copyUrl();
            }
        });
        reportLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCirclePop.dismiss();
                showReportDialog();
            }
        });
    }

    private void showReportDialog() {
        // A new dialog is built on each call, with this activity passed to it.
        ReportDialog reportDialog = new ReportDialog(this);
        reportDialog.show(getSupportFragmentManager(), "");
    }

    private void copyUrl() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        //创建ClipData对象
        ClipData clipData = ClipData.newRawUri("Label", Uri.parse(mFnftGalleryBean.getDestUrl()));
        //添加ClipData对象到剪切板中
        clipboardManager.setPrimaryClip(clipData);
        ToastUtil.show(context, getString(R.string.fragment_nft_details_copytoast_string));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying request code 999 delete the file at ShearUtils.imgPath; all other
        // results are left to the base class.
        if (requestCode == 999) {
            FileUtil.deleteFile(ShearUtils.imgPath);
        }
    }
}
