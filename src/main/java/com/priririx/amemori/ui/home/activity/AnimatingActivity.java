/*
 * Shows three animation effects as GIF pages in a banner, with a row of three thumbnails below it,
 * and sends the chosen effect's type on to SelectImgActivity. The entries come from
 * TypeBaseUtils.getBaseTypeBean().getAnList(), and the code reads exactly the first three. Tapping
 * a row or swiping the banner highlights one row. The point field holds the index of the effect in
 * use. The select button first asks for storage permissions and then opens the picker for
 * mList.get(point). The tips icon shows a guide over that button, and a JumpHome event closes the
 * screen.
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

public class AnimatingActivity extends BaseActivity<RepairDataPresenter> implements RepairDataContract.View,View.OnClickListener, OnBannerListener {

    private String TAG="AnimatingActivity";
    private TextView titleTxt;
    private ImageView mRightImg;
    private View mDecorView;
    private String mStyle;
    private LinearLayout layoutRecord,selectLy1,selectLy2,selectLy3;
    private ImageView selectImg1,selectImg2,selectImg3;
    private TextView selectTxt1,selectTxt2,selectTxt3;
    private Button selectBtn;
    private Banner animatingBanner;
    private List<RepairDataBean> mList;
    /**
     * Index into mList of the effect in use, from 0 to 2. Only onPageSelected changes it, and
     * openStartUi reads it to choose the type it hands on, so a row tap reaches it only through
     * the banner's page callback.
     */
    private int point=0;
    private GuideView guideView;
    /**
     * The style travels as the animating_style extra. initData compares it with each entry's
     * getType to decide which row starts selected.
     */
    public static void startUI(Context context,String style ){
        Intent intent=new Intent(context,AnimatingActivity.class);
        intent.putExtra("animating_style",style);
        context.startActivity(intent);
    }

    /**
     * The views are bound and the listeners set before the data block runs. This order matters
     * because performClick below runs onClick, which uses the banner and the highlight views. When
     * getBaseTypeBean returns null, the banner, the thumbnails and the preselection are all
     * skipped.
     */
    @Override
    protected void initData() {
        mStyle=getIntent().getStringExtra("animating_style");
        titleTxt=findViewById(R.id.textTitle);
        titleTxt.setText(getResources().getText(R.string.activity_animating_title_string));
        animatingBanner=findViewById(R.id.animating_banner);
        mDecorView = getWindow().getDecorView();
        mRightImg = ViewFindUtils.find(mDecorView, R.id.right_img);
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setBackground(getDrawable(R.mipmap.icon_tips));
        layoutRecord=ViewFindUtils.find(mDecorView,R.id.layoutRecord);
        selectLy1 =findViewById(R.id.animating_select_ly1);
        selectLy2 =findViewById(R.id.animating_select_ly2);
        selectLy3 =findViewById(R.id.animating_select_ly3);
        selectImg1=findViewById(R.id.animating_select_img1);
        selectImg2=findViewById(R.id.animating_select_img2);
        selectImg3=findViewById(R.id.animating_select_img3);
        selectTxt1=findViewById(R.id.animating_select_txt1);
        selectTxt2=findViewById(R.id.animating_select_txt2);
        selectTxt3=findViewById(R.id.animating_select_txt3);
        selectBtn=findViewById(R.id.animating_select_btn);
        selectLy1.setOnClickListener(this);
        selectLy2.setOnClickListener(this);
        selectLy3.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        layoutRecord.setOnClickListener(this);
        BaseTypeBean bean = TypeBaseUtils.getBaseTypeBean();
        if (bean != null) {
            // Only entries 0, 1 and 2 of this list are used. A list with fewer than three entries
            // makes get throw here.
            mList=bean.getAnList();
            List<String> imgList = new ArrayList<>();
            imgList.add(mList.get(0).getEffectImage());
            imgList.add(mList.get(1).getEffectImage());
            imgList.add(mList.get(2).getEffectImage());
            // The banner gets its adapter and page listener before the preselection loop below, so
            // the row clicks have pages to move to.
            setBannerData(imgList);
            setImgRadius(mList);
            // The entry of the given style is selected as a tap on its row selects it.
            LinearLayout[] rows = {selectLy1, selectLy2, selectLy3};
            for (int i = 0; i < rows.length; i++) {
                // When no entry matches mStyle, no row is clicked and point stays 0. When several
                // entries match, every match is clicked in turn, so the last match ends up
                // highlighted.
                if (mList.get(i).getType().equals(mStyle)) rows[i].performClick();
            }
        }
    }

    /**
     * Row n passes n (1 to 3) to setCurrentItem, while onPageSelected reports positions 0 to 2.
     * Both routes end on the same highlight: row 1 and page 0 both call setSelectLy1. The row tap
     * highlights its row at once, but it leaves point to the page callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.animating_select_ly1:
                animatingBanner.setCurrentItem(1);
                setSelectLy1();
                break;
            case R.id.animating_select_ly2:
                animatingBanner.setCurrentItem(2);
                setSelectLy2();
                break;
            case R.id.animating_select_ly3:
                animatingBanner.setCurrentItem(3);
                setSelectLy3();
                break;
            case R.id.animating_select_btn:
                startSelectImg();
                break;
            // The tips icon in the title bar opens the guide over the select button.
            case R.id.layoutRecord:
                ShowNewbieGuide();
                break;
        }
    }
    /**
     * Each page loads its URL with Glide as a GIF. isAutoLoop(false) stops the banner from paging
     * on its own, so pages change only by a swipe or by setCurrentItem from a row tap. Banner
     * clicks go to OnBannerClick.
     */
    private void setBannerData(List<String> resources) {
        animatingBanner.setAdapter(new BannerImageAdapter<String>(resources) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                Glide.with(context).asGif()
                        .load(data)
                        .into(holder.imageView);
            }
        }).addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG,""+position);
                switch (position){
                    case 0:
                        point=0;
                        setSelectLy1();
                        break;

                    case 1:
                        point=1;
                        setSelectLy2();
                        break;
                    case 2:
                        point=2;
                        setSelectLy3();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }).isAutoLoop(false)
                .setOnBannerListener(this);
    }
    /**
     * Loads the three thumbnails in list order into the three row images. All three share one
     * RequestOptions that rounds the corners with a radius of 12 pixels.
     */
    private void setImgRadius(List<RepairDataBean> resource){
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(12));
        Glide.with(this)
                .load(resource.get(0).getThumbImage())
                .apply(requestOptions)
                .into(selectImg1);
        Glide.with(this)
                .load(resource.get(1).getThumbImage())
                .apply(requestOptions)
                .into(selectImg2);
        Glide.with(this)
                .load(resource.get(2).getThumbImage())
                .apply(requestOptions)
                .into(selectImg3);
    }
    /**
     * setSelectLy1, setSelectLy2 and setSelectLy3 each give their own row the select_img_border
     * background and color_feb600 text. They clear the other two rows to no background and
     * color_8a8a8a text, so only one row looks selected at a time.
     */
    private void setSelectLy1(){
        selectImg1.setBackground(context.getDrawable(R.drawable.select_img_border));
        selectImg2.setBackground(null);
        selectImg3.setBackground(null);
        selectTxt1.setTextColor(context.getResources().getColor(R.color.color_feb600));
        selectTxt2.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
        selectTxt3.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
    }
    private void setSelectLy2(){
        selectImg2.setBackground(context.getDrawable(R.drawable.select_img_border));
        selectImg1.setBackground(null);
        selectImg3.setBackground(null);
        selectTxt2.setTextColor(context.getResources().getColor(R.color.color_feb600));
        selectTxt1.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
        selectTxt3.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
    }
    private void setSelectLy3(){
        selectImg3.setBackground(context.getDrawable(R.drawable.select_img_border));
        selectImg1.setBackground(null);
        selectImg2.setBackground(null);
        selectTxt3.setTextColor(context.getResources().getColor(R.color.color_feb600));
        selectTxt1.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
        selectTxt2.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
    }
    /**
     * Each call builds and shows a new guide. It points at selectBtn, with the hint to its left
     * inside a rectangle. The guide is kept in a field so its own click listener can hide it.
     */
    private void ShowNewbieGuide() {
        View hintView = View.inflate(this, R.layout.view_guide_enan, null);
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
                }).create();
        guideView.show();
    }
    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_animating;
    }
    /**
     * Asks for both storage permissions. onGranted opens the picker without checking the all flag.
     * On denial, a toast shows the fragment_open_album string and nothing opens.
     */
    private void startSelectImg(){
        XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        openStartUi();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtil.show(getContext().getResources().getString(R.string.fragment_open_album), -1);
                    }
                });
    }
    /**
     * The entry at point supplies the type. The screen title and an empty last argument are passed
     * as they are. Any exception is caught and dropped, so a failure here leaves the user on this
     * screen with no message.
     */
    private void openStartUi() {
        try {
            if (mList!=null&&mList.get(point)!=null){
                SelectImgActivity.startUI(
                        getContext(),
                        getString(R.string.activity_animating_title_string),
                        mList.get(point).getType(),
                        ""
                );
            }
        }catch (Exception e){}

    }

    @Override
    public void showSuccess(int from, String message, Object obj) {

    }

    @Override
    public void onFailt(int from, String error) {

    }

    @Override
    public void OnBannerClick(Object data, int position) {
        Log.d(TAG,"点击了轮播图"+position);
    }

    /**
     * JumpHome finishes this screen after the base class has handled the event.
     */
    @Override
    public void onEvent(EventEntity event) {
        super.onEvent(event);
        if (event.getCode()== EventBusKey.JumpHome){
            finish();
        }
    }
}
