/*
 * Lets the user choose a new avatar from a list of images shown in a three-column grid. initData
 * asks the presenter for the images and shows the current nickname and avatar, cropped to a
 * circle. showSuccess appends the delivered images to mList and then either builds the grid or
 * refreshes it. Tapping a grid item reaches itemListener, which asks the presenter to save that
 * image. saveAvatarSuccess then reloads the header avatar and posts an event announcing the
 * change.
 */
package com.priririx.amemori.ui.me.activity.headImg;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.utils.EventEntity;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.me.adapter.HeadImgAdapter;
import com.priririx.amemori.ui.me.bean.HeadImageBean;
import com.priririx.amemori.ui.me.contract.HeadAvatartract;
import com.priririx.amemori.ui.me.presenter.HeadAvatarPresenter;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.util.UserBaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改头像
 */
public class SaveHeadImgActivity extends BaseActivity<HeadAvatarPresenter> implements
        HeadAvatartract.View, HeadImgAdapter.HeadImgListener {

    private RecyclerView mRecyclerView;
    private Button mSelectImg;
    private int maxSelectNum = 5;
    private HeadImgAdapter mAdapter;
    /**
     * The adapter is built over this list, and showSuccess only ever appends to it and then
     * notifies the adapter.
     */
    private List<HeadImageBean> mList = new ArrayList<>();
    private ImageView headImg;
    private TextView mTitle;
    private TextView username;
    private ImageView img1, img2, img3, img4, img5, img6;


    @Override
    protected void initData() {
        getPresenter().getHeadImg();
        headImg = findViewById(R.id.my_head_img);
        mRecyclerView = findViewById(R.id.recycler);
        mSelectImg = findViewById(R.id.select_img);
        mTitle = findViewById(R.id.blacktextTitle);
        username = findViewById(R.id.uer_name);
        mTitle.setText(getString(R.string.activity_save_headImg_title));
        username.setText(UserBaseUtils.getUserBean().getNickName());
        // CircleCrop makes the avatar round; saveAvatarSuccess builds the same options again for
        // the new image.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(this).load(UserBaseUtils.getUserBean().getAvatar()).apply(options).into(headImg);
        mSelectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // Builds the grid only if images are already present at this point; with an empty list the
        // grid is left unset until showSuccess sees mAdapter still null.
        if (mList != null && mList.size() != 0) {
            initImgSelectPath();
        }

    }

    /**
     * This activity is passed to the adapter as its item listener, so taps on grid cells come back
     * through itemListener.
     */
    private void initImgSelectPath() {

        mAdapter = new HeadImgAdapter(getBaseContext(), mList, this);
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view
                    , @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets are in pixels: 2 above and 2 below each cell leaves 4 px between
                // consecutive rows.
                outRect.top = 2;
                outRect.bottom = 2;
            }
        });


    }


    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_save_head_img;
    }


    @Override
    public void showSuccess(int code, String message, Object data) {
        // Each success appends rather than replaces, so if two responses each carry 6 images, the
        // grid shows 12.
        List<HeadImageBean> dataList = (List<HeadImageBean>) data;
        mList.addAll(dataList);
        // the grid is only set up once images have arrived
        if (mAdapter == null) {
            initImgSelectPath();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailt(int code, String message) {
        // On failure only the message is shown; the grid and the current avatar stay as they were.
        ToastUtil.show(context, message);
    }

    @Override
    public void saveAvatarSuccess(int code, String message, String img) {
        // The header is reloaded from the image string the save reported, not from the stored user
        // bean, whose nickname and avatar are not touched here.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(this).load(img).apply(options).into(headImg);
        // Posts a REQUEST_HOME_USERINFO event with empty extra fields so that any subscriber to
        // that key can react to the new avatar.
        EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HOME_USERINFO, "", ""));
    }

    @Override
    public void itemListener(String image) {
        // Receives the tapped image from the adapter; this activity gets the outcome through
        // saveAvatarSuccess and onFailt.
        getPresenter().saveAvatar(image);
    }
}
