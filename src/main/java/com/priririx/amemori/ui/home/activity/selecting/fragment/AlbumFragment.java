/*
 * Shows the device's photo folders as a grid. A popup list lets the user switch folders, and
 * tapping a picture opens InterceptActivity with the settings given to getInstance. initView
 * starts reading folders through PickPictureHelper. When the read succeeds, the popup is built and
 * the folder named "Camera" is shown first. The popup and the grid both call setPick, which
 * rebuilds the grid adapter for the chosen folder index.
 */
package com.priririx.amemori.ui.home.activity.selecting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledframe.base.BaseFragment;
import com.example.moduledframe.mvpbase.presenter.BaseNullKtPresenter;
import com.mylhyl.pickpicture.PickPictureCallback;
import com.mylhyl.pickpicture.PickPictureHelper;
import com.mylhyl.pickpicture.PictureTotal;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.home.activity.selecting.InterceptActivity;
import com.priririx.amemori.ui.home.adapter.PickPictureAdapter;
import com.priririx.amemori.ui.home.adapter.PopupWindowAdapter;
import com.zyyoona7.popup.EasyPopup;

import java.util.List;

public class AlbumFragment extends BaseFragment<BaseNullKtPresenter>{
    private GridView mGridView;
    private PickPictureAdapter mAdapter;
    private int mRequestCode = 100;
    private TextView mAlbum;
    private PickPictureHelper pickPictureHelper;
    private EasyPopup mCirclePop;
    private PopupWindowAdapter mPopupWindowAdapter;
    private RecyclerView mRecycler;
    private String mImgType;
    private String mTitle;
    /**
     * The title, type and cutting flag are per instance. The style and AI flag below are static,
     * shared by all AlbumFragment instances, and replaced on each getInstance call.
     */
    private Boolean mIsCutting = false;
    private static String mStyle;
    private static boolean isAIType;
    private List<PictureTotal> mPictureList;
    private View view;

    /**
     * The settings are stored directly in fields, not in arguments, and are read later when a
     * picture is tapped.
     */
    public static AlbumFragment getInstance(String title, String imgType, boolean isCutting,boolean isAIType, String style) {
        AlbumFragment sf = new AlbumFragment();
        sf.mTitle = title;
        sf.mImgType = imgType;
        AlbumFragment.isAIType = isAIType;
        sf.mIsCutting = isCutting;
        mStyle = style;
        return sf;
    }
    @Override
    public View initView(View view, Bundle savedInstanceState) {
        mGridView = view.findViewById(R.id.child_grid);
        mAlbum = view.findViewById(R.id.album);
        // The popup exists only after folder reading succeeds, so taps before then are ignored.
        // While the popup is open, the label switches to its selected background.
        mAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCirclePop != null){
                    // y gravity 2: show below the anchor
                    mCirclePop.showAtAnchorView(mAlbum, 2,0);
                    mAlbum.setBackground(getResources().getDrawable(R.drawable.select_bg_album_text));
                }
            }
        });
        // Starts reading folders; the grid stays empty until the success callback fills it.
        openAlbum();
        return null;
    }
    /**
     * Builds the folder popup from mPictureList, so it must run after the read has stored that
     * list. If building fails before mCirclePop is assigned, the album label click does nothing.
     */
    private void initPopupWindow() {
        try {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_album_text_list, null);
            mRecycler = view.findViewById(R.id.recycler);
            // Picking a folder in the list shows its pictures in the grid by list position, then
            // closes the popup.
            mPopupWindowAdapter = new PopupWindowAdapter(mPictureList, getContext(), new PopupWindowAdapter.PopupWindowListener() {
                @Override
                public void OnClickItem(int position) {
                    setPick(mPictureList,position);
                    mCirclePop.dismiss();
                }
            });
            mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecycler.setAdapter(mPopupWindowAdapter);
            mPopupWindowAdapter.notifyDataSetChanged();

            // Outside touches and focus are enabled so a tap elsewhere closes the popup.
            mCirclePop = EasyPopup.create()
                    .setContext(getContext())
                    .setContentView(view)
                    .setFocusAndOutsideEnable(true)
                    .apply();

            // Closing the popup by any route restores the label's normal background, undoing the
            // change made when it was opened.
            mCirclePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mAlbum.setBackground(getResources().getDrawable(R.drawable.bg_album_text));
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_album;
    }
    private void openAlbum() {
        pickPictureHelper = PickPictureHelper.readPicture(getContext(), new PickPictureCallback() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(List<PictureTotal> list) {
                // Stored before initPopupWindow, because that method builds its list adapter from
                // this field.
                mPictureList = list;
                initPopupWindow();
                for (int i = 0; i < list.size(); i++){
                    // Every folder named exactly "Camera" is passed to setPick. If several match,
                    // the last one is shown; if none match, the grid stays empty until a folder is
                    // chosen.
                    if (list.get(i).getFolderName().equals("Camera")){
                        setPick(list,i);
                    }
                }
            }
            @Override
            public void onError() {

            }
        });
    }
    private void setPick(List<PictureTotal> list, int i) {
        // A null or empty folder list leaves the grid unchanged.
        if (list != null && list.size() > 0){
            List<String> paths = pickPictureHelper.getChildPathList(i);
            // A new adapter is created for each folder choice. The paths come from
            // pickPictureHelper using the same index as the folder list.
            mAdapter  = new PickPictureAdapter(getBaseActivity(),paths, new PickPictureAdapter.PickPictureListener() {
                @Override
                public void OnClickItem(String imgPath) {
                    InterceptActivity.startUI(getContext(),mTitle,imgPath,mIsCutting,mImgType,isAIType,mStyle);
                }
            });
            mGridView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }
}
