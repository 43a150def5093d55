/*
 * Shows a screen for picking an AI image style. The style list from TypeBaseUtils is sorted into
 * seven titled groups and shown as a horizontal list of expandable group and child entries, beside
 * a banner of effect previews and a circular original image. initData reads the starting style
 * from the intent, then classification, initMaps and setBannerData run in that order, each relying
 * on the lists and views the step before filled. mStyle and mType hold the current choice and
 * change on banner page changes and child clicks, while setRecyclerSmorll keeps the list highlight
 * and scroll in step with them. The select button asks for storage permissions and then opens
 * SelectImgActivity with the current style and type.
 */
package com.priririx.amemori.ui.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.utils.EventEntity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.priririx.amemori.BaseTypeBean;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.home.activity.selecting.SelectImgActivity;
import com.priririx.amemori.ui.home.adapter.AiFilterAdapter;
import com.priririx.amemori.ui.home.bean.MapBean;
import com.priririx.amemori.ui.home.bean.MapDataBean;
import com.priririx.amemori.ui.home.bean.RepairDataBean;
import com.priririx.amemori.ui.home.contract.RepairDataContract;
import com.priririx.amemori.ui.home.presenter.RepairDataPresenter;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.util.TypeBaseUtils;
import com.priririx.amemori.util.ViewFindUtils;
import com.priririx.amemori.view.CenterLayoutManager;
import com.priririx.amemori.view.GuideView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class AiFilterActivity extends BaseActivity<RepairDataPresenter> implements RepairDataContract.View, View.OnClickListener {
    private TextView titleTxt;
    private ImageView mRightImg;
    private RecyclerView aifilterRecycler;
    private Button selectBtn;
    private Banner aiBanner;
    private ImageView mCircleImg;
    private AiFilterAdapter aiFilterAdapter;
    /**
     * Starts this screen with the style to show first; setBannerData treats an empty defaultStyle
     * as a request to start on the first style in the list.
     */
    public static void startUI(Context context, String defaultStyle){
        Intent intent = new Intent(context,AiFilterActivity.class);
        intent.putExtra("defaultStyle", defaultStyle);
        context.startActivity(intent);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_ai_filter;
    }

    @Override
    protected void initData() {
        // Only the starting value: banner swipes and list clicks overwrite mStyle later.
        mStyle = getIntent().getStringExtra("defaultStyle");

        titleTxt = findViewById(R.id.textTitle);
        titleTxt.setText(getResources().getText(R.string.activity_aifilter_title_string));
        mDecorView = getWindow().getDecorView();
        mRightImg = ViewFindUtils.find(mDecorView, R.id.right_img);
        mRightImg .setVisibility(View.VISIBLE);
        mRightImg.setBackground(getDrawable(R.mipmap.icon_tips));
        layoutRecord = ViewFindUtils.find(mDecorView, R.id.layoutRecord);

        aifilterRecycler = findViewById(R.id.aifilter_recycler);
        selectBtn = findViewById(R.id.aifilter_select_btn);
        aiBanner = findViewById(R.id.aifilter_banner);
        mCircleImg = findViewById(R.id.aifilter_circle_img);

        selectBtn.setOnClickListener(this);
        layoutRecord.setOnClickListener(this);
        BaseTypeBean baseTypeBean = TypeBaseUtils.getBaseTypeBean();
        // Without type data, classification never runs, so no list adapter or banner is set up and
        // only the static views show.
        if (baseTypeBean != null){
            mList = baseTypeBean.getAiList();
            classification();
        }

    }

    @Override
    public void showSuccess(int code, String message, Object data) {

    }


    @Override
    public void onFailt(int code, String msg) {

    }

    /**
     * The select button goes through the permission request before the picker opens; layoutRecord
     * shows the newbie guide pointing at that button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aifilter_select_btn:
                startSelectImg();
                break;
            case R.id.layoutRecord:
                ShowNewbieGuide();
                break;
        }
    }
    /**
     * Full style list; its indices are also the banner's pages, so the list click listener and
     * onPageSelected both translate between style and page through it.
     */
    private List<RepairDataBean> mList;
    private List<MapDataBean> aiBeautyList = new ArrayList<>();
    private List<MapDataBean> animateList = new ArrayList<>();
    private List<MapDataBean> comicsList = new ArrayList<>();
    private List<MapDataBean> horrorList = new ArrayList<>();
    private List<MapDataBean> cartoonList = new ArrayList<>();
    private List<MapDataBean> cartoon1List = new ArrayList<>();
    private List<MapDataBean> otherList = new ArrayList<>();
    /**
     * The seven groups in display order; entry i is titled by entry i of titleList, and
     * classification fills both lists together.
     */
    private List<List<MapDataBean>> countList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    /**
     * Flat rows of the horizontal list, shared with AiFilterAdapter: parent entries, each followed
     * by its child entries while expanded.
     */
    private List<MapBean> mapBeanList = new ArrayList<>();
    private CenterLayoutManager centerLayoutManager;
    private View mDecorView;
    private LinearLayout layoutRecord;
    private GuideView guideView;
    /**
     * Current style and type, updated from the banner and the list and sent to SelectImgActivity
     * by openStartUi.
     */
    private String mStyle;
    private String mType;
    /**
     * Builds one parent entry per non-empty group, using its first item's image and the group's
     * title, plus one child entry per item; empty groups get no row. The outer check passes
     * whenever this runs, since classification adds seven groups before calling it.
     */
    private void initMaps() {

        if(countList != null && countList.size() != 0) {
            for (int i = 0; i < countList.size(); i++) {
                List<MapDataBean> list = countList.get(i);
                if (list != null && list.size() != 0) {
                    // Parents get an empty style and type, so a real style passed to
                    // setRecyclerSmorll can only match child entries.
                    MapBean mapBean = new MapBean(list.get(0).getImgUrl(), titleList.get(i), MapBean.TYPE_PARENT,"","");
                    List<MapBean> ChildList = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        ChildList.add(new MapBean(list.get(j).getImgUrl(), "", MapBean.TYPE_CHILD, list.get(j).getStyle(), list.get(j).getType()));
                    }
                    mapBean.setChildList(ChildList);
                    mapBeanList.add(mapBean);
                }
            }
            // With every group list empty there is nothing to show: only the no-data toast.
            if (mapBeanList.size() == 0){
                ToastUtil.show(context,getString(R.string.activity_toast_no_data));
                return;
            }
            // Expand the first group by inserting its children right after it
            MapBean mapBean = mapBeanList.get(0);
            List<MapBean> childList = mapBean.getChildList();
            if (!mapBean.isExpand()) {
                // Inserting at index 1 from the last child backwards keeps the original order:
                // children A, B, C go in as C, then B, then A, giving parent, A, B, C.
                for (int i = childList.size() - 1; i >= 0; i--) {
                    mapBeanList.add(1, childList.get(i));
                }
                mapBean.setExpand(true);

            }
        }

        centerLayoutManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false);
        aifilterRecycler.setLayoutManager(centerLayoutManager);
        aiFilterAdapter = new AiFilterAdapter(mapBeanList, new AiFilterAdapter.OnChildItemClickListener() {
            @Override
            public void OnItemClick(String style,String type) {
                mStyle = style;
                mType = type;

                // Takes the last mList index whose style matches, or 0 if none. With styles [x, y,
                // z] and y clicked, position is 1 and the banner moves to item 2, the same
                // plus-one offset setStartPosition gets in setBannerData.
                int position = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getStyle().equals(style)){
                        position = i;
                    }

                }
                Log.d(TAG,"setCurrentItem" + position);
                aiBanner.setCurrentItem(position + 1);


            }
        });
        aifilterRecycler.setAdapter(aiFilterAdapter);

        // Must come after the adapter and layout manager exist, because setBannerData calls
        // setRecyclerSmorll, which uses both.
        setBannerData();






    }

    private void setBannerData() {
        // mList has at least one entry here, because initMaps returns before this call when every
        // group is empty.
        if (mStyle.equals("")){
            mStyle = mList.get(0).getStyle();
            mType = mList.get(0).getType();
            aiFilterAdapter.setBannerStyle(mStyle);
            setRecyclerSmorll(mStyle);
            Glide.with(this).load(mList.get(0).getOriginImage()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mCircleImg);
        }else {
            // Each match sets the start page to its index plus one before the adapter is attached
            // below; if nothing matches, mType keeps its old value and no highlight or circle
            // image is set.
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getStyle().equals(mStyle)){
                    aiBanner.setStartPosition(i + 1);
                    mType = mList.get(i).getType();
                    aiFilterAdapter.setBannerStyle(mList.get(i).getStyle());
                    setRecyclerSmorll(mList.get(i).getStyle());
                    Glide.with(this).load(mList.get(i).getOriginImage()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mCircleImg);
                }
            }
        }

        // Pages show effect images while mCircleImg shows the origin image of the current page;
        // onPageSelected indexes mList directly with position, so page order equals mList order.
        aiBanner.setAdapter(new BannerImageAdapter<RepairDataBean>(mList) {
            @Override
            public void onBindView(BannerImageHolder holder, RepairDataBean data, int position, int size) {
                Glide.with(AiFilterActivity.this).load(data.getEffectImage())
                        .into(holder.imageView);
            }
        }).addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(TAG,"onPageScrolled" + position);

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG,"onPageSelected" + position);
                Glide.with(AiFilterActivity.this).load(mList.get(position).getOriginImage()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mCircleImg);

                mStyle = mList.get(position).getStyle();
                mType = mList.get(position).getType();
                aiFilterAdapter.setBannerStyle(mList.get(position).getStyle());
                setRecyclerSmorll(mList.get(position).getStyle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG,"onPageScrollStateChanged" + state);
            }
        }).isAutoLoop(false);

    }

    /**
     * Marks rows whose style equals style as selected and all others as not, then scrolls to the
     * matching rows and redraws. flag is reassigned for every row, so after the loop it reflects
     * only the last row of mapBeanList.
     */
    private void setRecyclerSmorll(String style) {
        boolean flag = true;

        for (MapBean mapBean:mapBeanList){
            if (mapBean.getStyle().equals(style)){
                mapBean.setSelect(true);
                flag = false;
            }else {
                mapBean.setSelect(false);
                flag = true;
            }
        }
        // When flag is set, every parent's child list is searched; a child with the style is
        // marked selected, and its parent is handed to addListIitm together with the parent's row
        // index.
        if (flag){
            for (int i = 0; i < mapBeanList.size(); i++) {
                if (mapBeanList.get(i).getViewType() == MapBean.TYPE_PARENT){
                    for(MapBean mapBean:mapBeanList.get(i).getChildList()){
                        if (mapBean.getStyle().equals(style)){
                            mapBean.setSelect(true);
                            aiFilterAdapter.addListIitm(mapBeanList.get(i),i);
                        }
                    }
                }

            }
        }
        // Each matching row requests a smooth scroll, so with several matches the final request is
        // for the last one.
        for (int j = 0; j < mapBeanList.size(); j++) {
            if (mapBeanList.get(j).getStyle().equals(style)){
                centerLayoutManager.smoothScrollToPosition(aifilterRecycler,new RecyclerView.State(),j);
                Log.d(TAG,"selectPosition：" + j);
            }

        }
        // Redraws every row so the select flags set above appear.
        aiFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for write and read storage access; onGranted does not look at the all flag, so the
     * picker opens whenever that callback runs, and a denial only shows a toast.
     */
    private void startSelectImg() {
        XXPermissions.with(this)
                // 申请多个权限
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        openStartUi();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtil.show(getContext().getResources().getString(R.string.fragment_open_album),-1);
                    }
                });
    }

    private void openStartUi() {
        boolean isAIMode = true;
        // Hands over the screen title, the AI mode flag and the style and type last chosen through
        // the banner or the list.
        SelectImgActivity.startUI(getContext(),getString(R.string.activity_aifilter_title_string),mType,false,isAIMode,mStyle);

    }

    /**
     * guideView is a field so the click listener passed to the builder can hide the same instance
     * once create has assigned it.
     */
    private void ShowNewbieGuide() {
        View guide = View.inflate(this, R.layout.view_guide_ai, null);

        guideView = new GuideView.Builder(this)
                .setTargetView(selectBtn)
                .setHintView(guide)
                .setHintViewDirection(GuideView.DIRECTION_LEFT)
                .setmForm(GuideView.FORM_RECTANGLE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        guideView.hide();
                    }
                })
                .create();
        guideView.show();
    }
    /**
     * Sorts each mList entry into a group by exact style string, keeping its thumbnail, style and
     * type: "comic-4" goes to comicsList, "HT" to cartoon1List and any unlisted style to
     * otherList. The group lists and countList are only appended to, and initData is the only
     * caller.
     */
    private void classification() {
        for (int i = 0; i < mList.size(); i++) {
            Log.d("AiFilterActivity----", i + "." + mList.get(i).getStyle());
            switch (mList.get(i).getStyle()) {
                case "NFT_houtu":
                case "NFT_CG4":
                case "NFT_shouhui":
                    aiBeautyList.add(new MapDataBean(mList.get(i).getThumbImage(), mList.get(i).getStyle(), mList.get(i).getType()));
                    break;
                case "cg1":
                case "cg2":
                case "cg3":
                    animateList.add(new MapDataBean(mList.get(i).getThumbImage(), mList.get(i).getStyle(), mList.get(i).getType()));
                    break;
                case "comic-1":
                case "comic-3":
                case "comic-4":
                case "comic-5":
                case "comic-7":
                case "comic-8":
                case "comic-9":
                    comicsList.add(new MapDataBean(mList.get(i).getThumbImage(), mList.get(i).getStyle(), mList.get(i).getType()));
                    break;
                case "disneymixclown":
                case "disneymixskull":
                case "disneymixzombie":
                case "zombie":
                case "goth":
                case "clown":
                case "skull":
                    horrorList.add(new MapDataBean(mList.get(i).getThumbImage(), mList.get(i).getStyle(), mList.get(i).getType()));
                    break;
                case "disney":
                case "mc":
                case "jojo":
                case "lego":
                case "anime":
                case "hayao":
                case "metface":
                    cartoonList.add(new MapDataBean(mList.get(i).getThumbImage(), mList.get(i).getStyle(), mList.get(i).getType()));
                    break;
                case "HT":
                    cartoon1List.add(new MapDataBean(mList.get(i).getThumbImage(), mList.get(i).getStyle(), mList.get(i).getType()));
                    break;
                    default:
                        otherList.add(new MapDataBean(mList.get(i).getThumbImage(), mList.get(i).getStyle(), mList.get(i).getType()));
                        break;
            }
        }
        // This order sets the display order and must match the titleList order below, since
        // initMaps pairs groups and titles by index.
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
     * Closes this screen on the JumpHome event, after the base class has handled the event.
     */
    @Override
    public void onEvent(EventEntity eventEntity) {
        super.onEvent(eventEntity);
        if (eventEntity.getCode() == EventBusKey.JumpHome){
            finish();
        }
    }

}
