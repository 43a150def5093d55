/*
 * Hosts an image picker with two swipeable tabs, an album tab and a material tab, plus a camera
 * button, and hands whichever image the user picks or shoots to InterceptActivity. startUI stores
 * the cutting, AI-type and style options in static fields and puts the title and image type in the
 * launch intent. initData passes all of these into both fragments, so either tab can launch
 * InterceptActivity with the same options. Camera photos come back through onActivityResult and
 * follow the same path. A JumpHome event closes the screen.
 */
package com.priririx.amemori.ui.home.activity.selecting;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.mvpbase.presenter.BaseNullKtPresenter;
import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.LogUtil;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.home.activity.selecting.fragment.AlbumFragment;
import com.priririx.amemori.ui.home.activity.selecting.fragment.MaterialFragment;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.util.ViewFindUtils;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectImgActivity extends BaseActivity<BaseNullKtPresenter> {


    /**
     * Intent extra keys. The title and image type travel in the intent, while the other three
     * options are kept in the static fields below.
     */
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_IMG_TYPE = "KEY_IMG_TYPE";
    private String[] mTitles = null;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private View mDecorView;
    /**
     * Request code for camera launches. openIsNav and inCapture both use it, and onActivityResult
     * uses it to recognise their results.
     */
    private int mRequestCode = 100;
    private File tempFile;
     private Uri uri;
    private String mImgType;
    /**
     * These options are static so that values set in startUI, before the activity exists, can be
     * read in initData. They are shared by every instance, so the most recent startUI call decides
     * them.
     */
    private static  boolean mIsCutting;
    private static  boolean isAIType;
    private static  String mStyle;

    /**
     * Short form for callers with no cutting or AI needs: both flags are reset to false so a value
     * left by an earlier full-form launch does not carry over.
     */
    public static void startUI(Context context, String title, String imgType,  String mStyle) {
        Intent intent = new Intent(context, SelectImgActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_IMG_TYPE, imgType);
        SelectImgActivity.mIsCutting = false;
        isAIType = false;
        SelectImgActivity.mStyle = mStyle;
        context.startActivity(intent);
    }
    /**
     * Full form: sets all three static options before starting the activity, and initData then
     * reads them.
     */
    public static void startUI(Context context, String title, String imgType,boolean mIsCutting,boolean isAIType,String mStyle) {
        Intent intent = new Intent(context, SelectImgActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_IMG_TYPE, imgType);
        SelectImgActivity.mIsCutting = mIsCutting;
        SelectImgActivity.isAIType = isAIType;
        SelectImgActivity.mStyle = mStyle;
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // The image type is kept in a field because onActivityResult needs it again when
        // forwarding a camera shot.
        mImgType = getIntent().getStringExtra(KEY_IMG_TYPE);
        mDecorView = getWindow().getDecorView();
        // The album fragment is added first and the material fragment second. This order must
        // match mTitles, because MyPagerAdapter uses the same position for both lists.
        mFragments.add(AlbumFragment.getInstance(getIntent().getStringExtra(KEY_TITLE),mImgType, mIsCutting,isAIType, mStyle));
        mFragments.add(MaterialFragment.getInstance(getIntent().getStringExtra(KEY_TITLE), mImgType, mIsCutting,isAIType, mStyle));
        SegmentTabLayout tabLayout = ViewFindUtils.find(mDecorView, R.id.tabLayout);
        ViewPager viewPage = ViewFindUtils.find(mDecorView, R.id.viewPage);
        viewPage.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTitles = new String[]{getString(R.string.fragment_album), getString(R.string.fragment_material)};
        tabLayout.setTabData(mTitles);
        // Tab taps move the pager, and the page listener below moves the tab back, keeping the two
        // in step whether the user taps or swipes.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPage.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Swiping the pager updates the highlighted tab, completing the two-way link with the
            // tab listener above.
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPage.setCurrentItem(0);

        // The photograph button goes through openCapture, so the camera is only opened after the
        // permission request succeeds.
        ViewFindUtils.find(mDecorView, R.id.photograph).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                openCapture();
            }
        });

    }

    /**
     * Asks for the CAMERA permission first. Granted opens the camera screen, and denied shows a
     * toast instead of opening anything.
     */
    private void openCapture() {
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        openIsNav();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtil.show(getContext().getResources().getString(R.string.fragment_open_camera),-1);
                    }
                });
    }

    /**
     * Opens the library's camera screen with cropping turned off. Its result arrives in
     * onActivityResult under mRequestCode.
     */
    private void openIsNav() {
        ISCameraConfig config = new ISCameraConfig.Builder()
                .needCrop(false)
                .cropSize(1, 1, 200, 200)
                .build();
        ISNav.getInstance().toCameraActivity(this, config, mRequestCode);
    }

    /**
     * Builds a system camera intent that writes the photo to Pictures/<millisecond timestamp>.jpg,
     * so each call gets a new file name, and stores the target in tempFile and uri.
     */
    private void inCapture() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String sdcardPathDir = Environment.getExternalStorageDirectory() + "/Pictures";
        String  fileName = System.currentTimeMillis() + ".jpg";
        tempFile = new File(sdcardPathDir, fileName);
        // Before Android N a plain file Uri can be given to the camera app.
        if (currentapiVersion < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(tempFile.getAbsoluteFile());
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            // From Android N on, a row with the file path is inserted into MediaStore, and the
            // returned content Uri is passed as the output location instead of a file Uri.
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
            uri = getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The write permission lets the camera app save into the content Uri, and the read
            // permission lets it read from the same Uri.
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        LogUtil.i("tempFile",tempFile.getAbsolutePath() + "  " + tempFile.getPath());
        startActivityForResult(cameraIntent, mRequestCode);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with this screen's request code is handled. The image path is
        // read from the "result" extra and forwarded with the title, type and static options.
        if (requestCode == mRequestCode && resultCode == RESULT_OK) {
            String img = data.getStringExtra("result");
            InterceptActivity.startUI(getContext(),getIntent().getStringExtra(KEY_TITLE),img,mIsCutting,mImgType,isAIType,mStyle);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*
     *  将拍后保存的图片显示在相册中
     * */
    private void galleryAddPic() {
        // Sends the media-scanner broadcast for the stored uri. That uri is only set after
        // inCapture has run.
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        mediaScanIntent.setData(uri);
        this.sendBroadcast(mediaScanIntent);
    }
    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_select_img;
    }
    @Override
    public void onEvent(EventEntity eventEntity) {
        super.onEvent(eventEntity);
        // JumpHome events close this picker; other event codes are only handled by the base class.
        if (eventEntity.getCode() == EventBusKey.JumpHome){
            finish();
        }

    }

    /**
     * Serves the fragments from mFragments and the titles from mTitles by matching position, so
     * the count is two once initData has run.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
