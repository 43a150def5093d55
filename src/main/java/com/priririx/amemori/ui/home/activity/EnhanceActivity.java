/*
 * Shows three enhancement entries from the base type data as a banner of animated previews plus
 * three thumbnail rows, keeps one entry selected, and opens the image picker for it. initData
 * loads the list, fills the banner and thumbnails, and preselects the row whose type matches the
 * style passed to startUI. Row taps, banner swipes and the preselection all go through the three
 * setSelectLy methods, which hold the shared state mSelectIndex and isRepair. The button asks for
 * storage permissions, and once they are granted openStartUi passes the selected entry's type and
 * isRepair to SelectImgActivity. A JumpHome event closes the screen.
 */
package com.priririx.amemori.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.utils.EventEntity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.priririx.amemori.BaseTypeBean;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.home.activity.selecting.SelectImgActivity;
import com.priririx.amemori.ui.home.bean.RepairDataBean;
import com.priririx.amemori.ui.home.contract.RepairDataContract;
import com.priririx.amemori.ui.home.presenter.RepairDataPresenter;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.util.TypeBaseUtils;
import com.priririx.amemori.util.ViewFindUtils;
import com.priririx.amemori.view.GuideView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据增强
 */
public class EnhanceActivity extends BaseActivity<RepairDataPresenter> implements RepairDataContract.View, View.OnClickListener, OnBannerListener {
    private String TAG = "EnhanceActivity";
    private View                        mDecorView;
    private ImageView                   mRightImg;
    private Banner                      enhanceBanner;
    private LinearLayout                layoutRecord;
    private List<RepairDataBean>        mList;
    private LinearLayout                selectLy1,selectLy2,selectLy3;
    private ImageView                   selectImg1,selectImg2,selectImg3;
    private TextView                    selectTxt1,selectTxt2,selectTxt3;
    private Button                      selectBtn;
    private GuideView                   guideView;
    /**
     * The defaults match entry 0 (index 0, true), so the button still has a selection to use if no
     * row setter has run.
     */
    private boolean                     isRepair = true;
    private int                         mSelectIndex = 0;
    /**
     * Holds the type string from the "enhance_style" extra. It is compared with each entry's
     * getType() to preselect a row.
     */
    private String                      mStyle;
    private TextView                    titleTxt;
    /**
     * The style should equal one entry's type for a row to be preselected. Otherwise the field
     * defaults stand.
     */
    public static void startUI(Context context,String style){
        Intent intent = new Intent(context,EnhanceActivity.class);
        intent.putExtra("enhance_style",style);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        mStyle = getIntent().getStringExtra("enhance_style");
        titleTxt = findViewById(R.id.textTitle);
        titleTxt.setText(getResources().getText(R.string.activity_enhance_title_string));
        enhanceBanner = findViewById(R.id.enhance_banner);
        mDecorView = getWindow().getDecorView();
        // The title-bar right image and record layout are looked up from the window's decor view.
        // The right image shows a tips icon, and the record layout opens the guide.
        mRightImg = ViewFindUtils.find(mDecorView,R.id.right_img);
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setBackground(getDrawable(R.mipmap.icon_tips));
        layoutRecord = ViewFindUtils.find(mDecorView,R.id.layoutRecord);
        selectLy1 = findViewById(R.id.enhance_select_ly1);
        selectLy2 = findViewById(R.id.enhance_select_ly2);
        selectLy3 = findViewById(R.id.enhance_select_ly3);
        selectImg1 = findViewById(R.id.enhance_select_img1);
        selectImg2 = findViewById(R.id.enhance_select_img2);
        selectImg3 = findViewById(R.id.enhance_select_img3);
        selectTxt1 = findViewById(R.id.enhance_select_txt1);
        selectTxt2 = findViewById(R.id.enhance_select_txt2);
        selectTxt3 = findViewById(R.id.enhance_select_txt3);
        selectBtn = findViewById(R.id.enhance_select_btn);
        selectLy1.setOnClickListener(this);
        selectLy2.setOnClickListener(this);
        selectLy3.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        layoutRecord.setOnClickListener(this);

        //获取基础数据
        BaseTypeBean typeBean =  TypeBaseUtils.getBaseTypeBean();
        // With no base type data nothing below runs, so the banner and thumbnails stay empty and
        // mList stays null. openStartUi's lookup then throws inside its try, and the button opens
        // nothing.
        if (typeBean != null){
            mList = typeBean.getEnList();
            List<String> mStringList = new ArrayList<>();
            // The list must hold at least three entries, or get(0) to get(2) throw. Banner page i
            // shows entry i's effect image.
            mStringList.add(mList.get(0).getEffectImage());
            mStringList.add(mList.get(1).getEffectImage());
            mStringList.add(mList.get(2).getEffectImage());
            setBannerData(mStringList);
            setImgRadius(mList);
            // The entry of the given style is selected as a tap on its row selects it.
            LinearLayout[] rows = {selectLy1, selectLy2, selectLy3};
            // equals is called on the entry's type, so a null mStyle matches nothing. Example: if
            // mStyle equals entry 1's type, selectLy2 is clicked, which runs setSelectLy2 (index
            // 1, isRepair false).
            for (int i = 0; i < rows.length; i++) {
                if (mList.get(i).getType().equals(mStyle)) rows[i].performClick();
            }
        }
    }

    /**
     * The button uses the current selection (mSelectIndex and isRepair). Rows 1 to 3 move the banner and
     * update the highlight.
     */
    @Override
    public void onClick(View v) {
        // The rows and the button share this one listener, dispatched by view id.
        switch (v.getId()){
            case R.id.enhance_select_btn:
                startSelectImg(isRepair);
                break;
            case R.id.enhance_select_ly1:
                // Rows pass banner items 1 to 3, while onPageSelected maps pages 0 to 2 to the
                // rows. Both routes call the same setter, so the selection state ends up the same.
                enhanceBanner.setCurrentItem(1);
                setSelectLy1();
                break;
            case R.id.enhance_select_ly2:
                enhanceBanner.setCurrentItem(2);
                setSelectLy2();
                break;
            case R.id.enhance_select_ly3:
                enhanceBanner.setCurrentItem(3);
                setSelectLy3();
                break;
            // The title-bar record layout shows the guide pointing at the select button.
            case R.id.layoutRecord:
                ShowNewbieGuide();
                break;
        }
    }

    /**
     * Binds each URL as a GIF through Glide and keeps the row highlight in step with swipes.
     * Auto-looping is off, so pages change only on swipes or setCurrentItem calls.
     */
    private void setBannerData(List<String> imageUrls) {
        enhanceBanner.setAdapter(new BannerImageAdapter<String>(imageUrls) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                Glide.with(context)
                        .asGif()
                        .load(data)
                        .into(holder.imageView);
            }
        }).addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG,position+"");
                // Positions outside 0 to 2 leave the selection unchanged.
                switch (position){
                    case 0:
                        setSelectLy1();
                        break;
                    case 1:
                        setSelectLy2();
                        break;
                    case 2:
                        setSelectLy3();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }).isAutoLoop(false).setOnBannerListener( EnhanceActivity.this);
    }

    private void setImgRadius(List<RepairDataBean> mList){
        // One 12-pixel rounded-corner transform is shared by all three thumbnail loads, each
        // taking the thumb image of the entry at the same index.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(12));
        Glide.with(this)
                .load(mList.get(0).getThumbImage())
                .apply(options)
                .into(selectImg1);
        Glide.with(this)
                .load(mList.get(1).getThumbImage())
                .apply(options)
                .into(selectImg2);
        Glide.with(this)
                .load(mList.get(2).getThumbImage())
                .apply(options)
                .into(selectImg3);
    }

    /**
     * Selection setters. Each one sets mSelectIndex to the list index used by openStartUi, sets isRepair
     * as the cutting flag passed on, and moves the border and highlight colour to its own row.
     * Entries 0 and 2 pass true and entry 1 passes false.
     */
    private void setSelectLy1(){
        mSelectIndex = 0;
        isRepair = true;
        selectImg1.setBackground(context.getDrawable(R.drawable.select_img_border));
        selectImg2.setBackground(null);
        selectImg3.setBackground(null);
        selectTxt1.setTextColor(context.getResources().getColor(R.color.color_feb600));
        selectTxt2.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
        selectTxt3.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
    }

    private void setSelectLy2(){
        mSelectIndex = 1;
        isRepair = false;
        selectImg2.setBackground(context.getDrawable(R.drawable.select_img_border));
        selectImg1.setBackground(null);
        selectImg3.setBackground(null);
        selectTxt2.setTextColor(context.getResources().getColor(R.color.color_feb600));
        selectTxt1.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
        selectTxt3.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
    }

    private void setSelectLy3(){
        mSelectIndex = 2;
        isRepair = true;
        selectImg3.setBackground(context.getDrawable(R.drawable.select_img_border));
        selectImg1.setBackground(null);
        selectImg2.setBackground(null);
        selectTxt3.setTextColor(context.getResources().getColor(R.color.color_feb600));
        selectTxt1.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
        selectTxt2.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
    }

    /**
     * 新手指引弹出
     */
    private void ShowNewbieGuide(){
        // The guide is built fresh on each tap. It is kept in a field so the anonymous click
        // listener can hide the instance just created.
        View hintView = View.inflate(this, R.layout.view_guide_enan,null);
        guideView = new GuideView.Builder(this)
                .setTargetView(selectBtn)
                .setHintView(hintView)
                .setHintViewDirection(GuideView.DIRECTION_LEFT)
                .setmForm(GuideView.FORM_RECTANGLE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideView.hide();
                    }
                })
                .create();
        guideView.show();
    }

    /**
     * isCutting is fixed at tap time, but openStartUi reads mSelectIndex only when permission is
     * granted.
     */
    private void startSelectImg(boolean isCutting){
        XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        openStartUi(isCutting);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Either kind of denial, temporary or never, only shows this toast and
                        // opens nothing.
                        ToastUtil.show(getContext().getResources().getString(R.string.fragment_open_album),-1);
                    }
                });
    }

    private void openStartUi(boolean isCutting){
        // Any exception here, such as a null mList or an index past the list end, is caught and
        // nothing opens.
        try {
            if (mList.get(mSelectIndex) != null) {
                // The enhance title string is passed as the title, and the two trailing arguments
                // are fixed as false and an empty string.
                SelectImgActivity.startUI(getContext(), getString(R.string.activity_enhance_title_string), mList.get(mSelectIndex).getType(), isCutting, false, "");
            }
        }catch (Exception e){

        }
    }

    @Override
    public void OnBannerClick(Object data, int position) {
        Log.d(TAG,"点击了轮播图"+position);
    }

    @Override
    public void onEvent(EventEntity entity) {
        super.onEvent(entity);
        // Only JumpHome closes this screen; every other code is just handled by super.
        if (entity.getCode() == EventBusKey.JumpHome){
            finish();
        }
    }

    /**
     * This class makes no presenter calls, so these results have nothing to update.
     */
    @Override
    public void showSuccess(int code, String message, Object object) {

    }

    @Override
    public void onFailt(int code,String message) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_enhance;
    }
}
