/*
 * Lets the user crop a picture with the uCrop views and then hands the cropped result to the
 * presenter for upload. startUI puts the title, path and type in the intent and stores the cut
 * flag, AI flag and style in static fields. initData binds the views, and initUCrop loads the
 * picture: a local path loads at once, while a path containing "http" goes through a delayed
 * MyHandler message that loads it and then polls until the bitmap exists. The crop button runs
 * cropAndSaveImage, whose callback stores the result and posts message 2 to start the upload. The
 * presenter answers through showImageFile, showSuccess or onFailt, and success opens the history
 * screen and posts the events that close this one.
 */
package com.priririx.amemori.ui.home.activity.selecting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.utils.EventEntity;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.dialog.InterceptDialog;
import com.priririx.amemori.ui.dialog.NoneGoldDialog;
import com.priririx.amemori.ui.history.activity.HistoryRepairActivity;
import com.priririx.amemori.ui.home.activity.BuyVipActivity;
import com.priririx.amemori.ui.home.bean.UploadRepairBean;
import com.priririx.amemori.ui.home.contract.InterceptContract;
import com.priririx.amemori.ui.home.presenter.InterceptPresenter;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.util.BitmapUtils;
import com.priririx.amemori.util.DialogUtil;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.util.UserBaseUtils;
import com.priririx.amemori.util.Utils;
import com.priririx.amemori.util.ViewFindUtils;
import com.priririx.amemori.view.GuideView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the contract view so that the presenter's upload replies arrive in showImageFile,
 * showSuccess and onFailt, and implements OnClickListener so that every toolbar button goes
 * through onClick.
 */
public class InterceptActivity extends BaseActivity<InterceptPresenter> implements View.OnClickListener, InterceptContract.View {


    /**
     * Key for extras, came with media selecting intent
     */
    public static final String KEY_IMG_URL = "KEY_IMG_URL";
    /**
     * Extra holding the text shown in the title bar; initData reads it directly into mTextTitle.
     */
    public static final String KEY_TITLE = "KEY_TITLE";
    /**
     * Extra holding the image type, which is passed unchanged to the upload and to
     * CuttingActivity.
     */
    public static final String KEY_IMG_TYPE = "KEY_IMG_TYPE";


    /**
     * Parsed remote URI, set only in the http branch of initUCrop and read when message 0 arrives
     * 800 ms later.
     */
    private Uri mImgUri;
    /**
     * Replaced in initData by the intent extra, so a missing extra leaves it null and the contains
     * call in initUCrop throws into that method's catch.
     */
    private String imgUrlPath = "";
    private String mImgType;
    /**
     * True when the next tap on the cutting icon should show the ratio panel; each tap flips it,
     * matching cutting_ll starting hidden.
     */
    private boolean isShowCutting = true;


    /**
     * Gesture codes; mAllowedGestures holds three of them.
     */
    public static final int NONE = 0; // 不行使手势
    public static final int SCALE = 1; // 手势缩放
    public static final int ROTATE = 2;// 手势旋转
    public static final int ALL = 3;   // 缩放和旋转

    /**
     * Default compression quality.
     */
    public static final int DEFAULT_COMPRESS_QUALITY = 90;

    /**
     * Default compression format.
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * Exact length an allowed-gestures extra must have for processOptions to accept it; any other
     * length keeps the default array.
     */
    private static final int TABS_COUNT = 3;


    private TextView mTextTitle;
    private RelativeLayout mRelativeLayout;
    private ImageView mRightImg;
    private View mDecorView;
    private LinearLayout layoutRecord;
    private LinearLayout cutting_ll;
    private LinearLayout ll_cutting;
    private ImageView mCutting;
    private TextView mRepair;

    private ImageView mWithdraw;
    private ImageView mRotate;
    private ImageView mRestore;
    private ImageView mRestore1_1;
    private ImageView mRestore3_2;
    private ImageView mRestore4_3;
    private ImageView mRestore16_9;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;

    private Button mButtonIntercept;


    private GuideView guideView1;
    private GuideView guideView2;
    private UCropView mCropView;
    private Bitmap.CompressFormat mCompressFormat = DEFAULT_COMPRESS_FORMAT;
    private int mCompressQuality = DEFAULT_COMPRESS_QUALITY;
    /**
     * Defaults to SCALE, ROTATE and ALL, and is replaced only by a three-element extra.
     */
    private int[] mAllowedGestures = new int[]{SCALE, ROTATE, ALL};
    /**
     * Last URI handed to setmCropView, whether it came from a local file or a remote URL.
     */
    private Uri mImgUriOriginalPicture;
    /**
     * Crop output URI and its compressed bitmap, written by the crop callback and read by
     * getUploadImage when message 2 is handled.
     */
    private Uri myUri;
    private Bitmap myBitmap;

    /**
     * Built by showImageFile, so it stays null until the presenter has called that; onFailt checks
     * for null and showSuccess does not.
     */
    private InterceptDialog mDialog;
    private ImageView mAgreeBt;
    /**
     * Look of the repair button; setBackground flips it on every call.
     */
    private boolean isChecked = false;
    /**
     * Set by the load-failure listener, and it ends the polling in isViewBitmapVisible even though
     * no bitmap exists.
     */
    private boolean isLoadFailed = false;
    /**
     * These three are static, not intent extras: startUI writes them just before starting the
     * screen, so they hold the last caller's values for every instance, and a new process starts
     * them at false and null.
     */
    private static boolean isCutting;
    private static boolean isAIType;
    private static String mStyle;
    private UserInfoBean myUserBean;


    /**
     * Only the title, path and type travel in the intent; the cut flag, AI flag and style go into
     * the static fields.
     */
    public static void startUI(Context context, String title, String fileUri, boolean isCutting, String type, boolean isAIType, String style) {
        Intent intent = new Intent(context, InterceptActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_IMG_URL, fileUri);
        intent.putExtra(KEY_IMG_TYPE, type);
        InterceptActivity.isCutting = isCutting;
        InterceptActivity.isAIType = isAIType;
        mStyle = style;
        context.startActivity(intent);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_intercept;
    }


    @Override
    protected void initData() {
        // Both extras are read before any view work, because initUCrop and later clicks depend on
        // them.
        imgUrlPath = getIntent().getStringExtra(KEY_IMG_URL);
        mImgType = getIntent().getStringExtra(KEY_IMG_TYPE);

        mDecorView = getWindow().getDecorView();
        //GuideView的目标控件
        mRelativeLayout = ViewFindUtils.find(mDecorView, R.id.line2);

        mTextTitle = ViewFindUtils.find(mDecorView, R.id.textTitle);
        mTextTitle.setText(getIntent().getStringExtra(KEY_TITLE));

        mRightImg = ViewFindUtils.find(mDecorView, R.id.right_img);
        // The right-hand tips icon is made visible here; taps on layoutRecord open the two-step
        // guide.
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setBackground(getDrawable(R.mipmap.icon_tips));

        layoutRecord = ViewFindUtils.find(mDecorView, R.id.layoutRecord);
        layoutRecord.setOnClickListener(this);

        cutting_ll = ViewFindUtils.find(mDecorView, R.id.cutting_ll);
        mCutting = ViewFindUtils.find(mDecorView, R.id.cutting);
        // Starts hidden, which agrees with isShowCutting starting true, so the first tap on the
        // cutting icon shows it.
        cutting_ll.setVisibility(View.GONE);
        mCutting.setOnClickListener(this);
        mButtonIntercept = ViewFindUtils.find(mDecorView, R.id.button_intercept);
        mButtonIntercept.setOnClickListener(this);
        mAgreeBt = ViewFindUtils.find(mDecorView, R.id.agreeBt);
        mRepair = ViewFindUtils.find(mDecorView, R.id.repair);
        mRepair.setOnClickListener(this);

        ll_cutting = ViewFindUtils.find(mDecorView, R.id.ll_cutting);
        // The crop toolbar is shown only when startUI was given isCutting true.
        if (isCutting) {
            ll_cutting.setVisibility(View.VISIBLE);
        } else {
            ll_cutting.setVisibility(View.GONE);
        }

        mRotate = ViewFindUtils.find(mDecorView, R.id.rotate);
        mRotate.setOnClickListener(this);
        mWithdraw = ViewFindUtils.find(mDecorView, R.id.withdraw);
        mWithdraw.setOnClickListener(this);
        mCropView = ViewFindUtils.find(mDecorView, R.id.ucrop);
        mRestore = ViewFindUtils.find(mDecorView, R.id.restore);
        mRestore.setOnClickListener(this);

        mRestore1_1 = ViewFindUtils.find(mDecorView, R.id.restore_1_1);
        mRestore1_1.setOnClickListener(this);
        mRestore3_2 = ViewFindUtils.find(mDecorView, R.id.restore_3_2);
        mRestore3_2.setOnClickListener(this);
        mRestore4_3 = ViewFindUtils.find(mDecorView, R.id.restore_4_3);
        mRestore4_3.setOnClickListener(this);
        mRestore16_9 = ViewFindUtils.find(mDecorView, R.id.restore_16_9);
        mRestore16_9.setOnClickListener(this);


        // The user is read once here, and showImageFile later uses its VIP flag to choose the
        // dialog text.
        myUserBean = UserBaseUtils.getUserBean();

        // Runs last because it needs mCropView, which is found above.
        initUCrop();
    }

    private void initUCrop() {
        MyHandler mHandler = new MyHandler(this);
        try {
            // The test is a plain substring match, so http and https URLs, and any local path
            // containing that text, all take the delayed remote branch.
            if (imgUrlPath.contains("http")) {
                // This progress is hidden by isViewBitmapVisible once polling ends; the local
                // branch never shows it.
                showProgress("");
                mImgUri = Uri.parse(imgUrlPath);
                // Message 0 is handled 800 ms later; it loads the URI, then starts polling for the
                // bitmap.
                mHandler.sendEmptyMessageDelayed(0, 800);
            } else {
                // A local path is loaded at once, and no polling or touch blocking follows.
                setmCropView(Uri.fromFile(new File(imgUrlPath)));
            }
        } catch (Exception e) {
            // Any exception is only printed, which leaves the screen without a loaded picture.
            e.printStackTrace();
        }
    }


    /**
     * Binds the crop views, starts loading uri and then applies the intent options. A null uri
     * returns before all of this, so processOptions does not run either, and mGestureCropImageView
     * stays unset for later calls.
     */
    public void setmCropView(Uri uri) {
        if (uri == null) {
            return;
        }

        try {
            mImgUriOriginalPicture = uri;
            // Every crop method below uses these two fields, so none of them may run before this
            // point.
            mGestureCropImageView = mCropView.getCropImageView();
            mOverlayView = mCropView.getOverlayView();
            // A picture that cannot be loaded ends the polling in isViewBitmapVisible.
            mGestureCropImageView.setTransformImageListener(new TransformImageView.TransformImageListener() {
                @Override
                public void onLoadComplete() {
                }

                @Override
                public void onLoadFailure(Exception e) {
                    isLoadFailed = true;
                }

                @Override
                public void onRotate(float currentAngle) {
                }

                @Override
                public void onScale(float currentScale) {
                }
            });

            // The second argument is the output URI from BitmapUtils.setUriPath; cropAndSaveImage
            // later writes the cropped file there.
            mGestureCropImageView.setImageUri(uri, BitmapUtils.setUriPath(getContext()));

            mCropView.getOverlayView().setShowCropFrame(true);
            mCropView.getOverlayView().setShowCropGrid(true);
            // A dimmed colour of 0 makes the area outside the frame transparent for now;
            // processOptions below replaces it with black.
            mCropView.getOverlayView().setDimmedColor(0);

            // Fades the crop view to full opacity over 300 ms.
            mCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sits outside the try, so it still runs after a caught exception and then uses whatever
        // views were bound.
        processOptions(getIntent());

    }

    private void isViewBitmapVisible() {
        // This is a polling loop. While the bitmap is still null, it posts message 1, which calls
        // back here 100 ms later, and it blocks all touches on the window. Touches come back once
        // the bitmap exists or the picture failed to load.
        if (mGestureCropImageView.getViewBitmap() == null && !isLoadFailed) {
            MyHandler mHandler = new MyHandler(this);
            mHandler.sendEmptyMessageDelayed(1, 100);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            // Polling ends here, so the progress shown in initUCrop is hidden and touches come
            // back.
            hideProgress();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Retrieve and initialize all options that can be set from intent extras
     */
    @SuppressWarnings("deprecation")

    private void processOptions(Intent intent) {
        // Bitmap compression options
        String compressionFormatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        // A name that is not a CompressFormat constant makes valueOf throw
        // IllegalArgumentException, and nothing here catches it.
        Bitmap.CompressFormat compressFormat = null;
        if (!TextUtils.isEmpty(compressionFormatName)) {
            compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
        }
        mCompressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;

        // Falls back to quality 90 when the extra is absent.
        mCompressQuality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, DEFAULT_COMPRESS_QUALITY);

        // Gestures options
        int[] allowedGestures = intent.getIntArrayExtra(UCrop.Options.EXTRA_ALLOWED_GESTURES);
        // A null array or one whose length is not 3 leaves the default gestures in place.
        if (allowedGestures != null && allowedGestures.length == TABS_COUNT) {
            mAllowedGestures = allowedGestures;
        }

        // Crop image view options
        mGestureCropImageView.setMaxBitmapSize(intent.getIntExtra(UCrop.Options.EXTRA_MAX_BITMAP_SIZE, CropImageView.DEFAULT_MAX_BITMAP_SIZE));
        mGestureCropImageView.setMaxScaleMultiplier(intent.getFloatExtra(UCrop.Options.EXTRA_MAX_SCALE_MULTIPLIER, CropImageView.DEFAULT_MAX_SCALE_MULTIPLIER));
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra(UCrop.Options.EXTRA_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION, CropImageView.DEFAULT_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION));


        // Overlay view options
        mOverlayView.setFreestyleCropEnabled(true);
        mOverlayView.setFreestyleCropMode(OverlayView.FREESTYLE_CROP_MODE_DISABLE);
        // Overrides the transparent dimmed colour set in setmCropView with black.
        mOverlayView.setDimmedColor(getResources().getColor(R.color.black));
        mOverlayView.setCircleDimmedLayer(intent.getBooleanExtra(UCrop.Options.EXTRA_CIRCLE_DIMMED_LAYER, OverlayView.DEFAULT_CIRCLE_DIMMED_LAYER));
        mOverlayView.setShowCropFrame(intent.getBooleanExtra(UCrop.Options.EXTRA_SHOW_CROP_FRAME, OverlayView.DEFAULT_SHOW_CROP_FRAME));
        mOverlayView.setCropFrameColor(intent.getIntExtra(UCrop.Options.EXTRA_CROP_FRAME_COLOR, getResources().getColor(R.color.ucrop_color_default_crop_frame)));
        mOverlayView.setCropFrameStrokeWidth(intent.getIntExtra(UCrop.Options.EXTRA_CROP_FRAME_STROKE_WIDTH, getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));
        mOverlayView.setShowCropGrid(intent.getBooleanExtra(UCrop.Options.EXTRA_SHOW_CROP_GRID, OverlayView.DEFAULT_SHOW_CROP_GRID));
        mOverlayView.setCropGridRowCount(intent.getIntExtra(UCrop.Options.EXTRA_CROP_GRID_ROW_COUNT, OverlayView.DEFAULT_CROP_GRID_ROW_COUNT));
        mOverlayView.setCropGridColumnCount(intent.getIntExtra(UCrop.Options.EXTRA_CROP_GRID_COLUMN_COUNT, OverlayView.DEFAULT_CROP_GRID_COLUMN_COUNT));
        mOverlayView.setCropGridColor(intent.getIntExtra(UCrop.Options.EXTRA_CROP_GRID_COLOR, getResources().getColor(R.color.ucrop_color_default_crop_grid)));
        mOverlayView.setCropGridStrokeWidth(intent.getIntExtra(UCrop.Options.EXTRA_CROP_GRID_STROKE_WIDTH, getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));


        // Aspect ratio options
        float aspectRatioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, -1);
        float aspectRatioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, -1);

        int aspectRatioSelectedByDefault = intent.getIntExtra(UCrop.Options.EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS);

        // For example, 16 and 9 give about 1.78, while 0 and 0 give NaN and fall back to the
        // source image's own ratio.
        if (aspectRatioX >= 0 && aspectRatioY >= 0) {
            float ratio = aspectRatioX / aspectRatioY;
            mGestureCropImageView.setTargetAspectRatio(Float.isNaN(ratio) ? CropImageView.SOURCE_IMAGE_ASPECT_RATIO : ratio);
        } else if (aspectRatioList != null && aspectRatioSelectedByDefault < aspectRatioList.size()) {
            float ratio = aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioX() / aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioY();
            mGestureCropImageView.setTargetAspectRatio(Float.isNaN(ratio) ? CropImageView.SOURCE_IMAGE_ASPECT_RATIO : ratio);
        } else {
            // With neither kind of ratio supplied, the frame takes the picture's own proportions.
            mGestureCropImageView.setTargetAspectRatio(CropImageView.SOURCE_IMAGE_ASPECT_RATIO);
        }

        // Result bitmap max size options
        int maxSizeX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxSizeY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);

        // A size limit is applied only when both sides are positive, so the default of 0 leaves
        // the result size unlimited.
        if (maxSizeX > 0 && maxSizeY > 0) {
            mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
            mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
        }
        // Called after the ratio is set, so the image is moved and scaled to cover the new frame.
        mGestureCropImageView.setImageToWrapCropBounds();
    }

    // ==========================图片操作======================================//


    public void restoreView(Boolean freeCrop) {
        try {
            // setCropView on the next line sets this rotation back to 0 straight away.
            mCropView.getOverlayView().setRotation(90);
            // The frame first goes to 1:1, and the next line switches the target ratio to 0.
            setCropView(1.0f);
            mGestureCropImageView.setTargetAspectRatio(0);
            // Rotates by the negative of the current angle; after two taps on rotate the angle is
            // 180, so this turns it by -180 and back to 0.
            mGestureCropImageView.postRotate(-mGestureCropImageView.getCurrentAngle());
            // freeCrop is a Boolean and is unboxed here; both callers pass literals.
            if (freeCrop) // true 　自由替换　 　　 false 裁剪
            {
                mOverlayView.setFreestyleCropMode(OverlayView.FREESTYLE_CROP_MODE_ENABLE);
            } else {
                mOverlayView.setFreestyleCropMode(OverlayView.FREESTYLE_CROP_MODE_DISABLE);

            }
            // Zooms back out to the minimum scale and then re-wraps, so the whole image fits the
            // frame again.
            mGestureCropImageView.zoomOutImage(mGestureCropImageView.getMinScale());
            mGestureCropImageView.setImageToWrapCropBounds();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Each tap adds 90 degrees, so four taps bring the image back to where it started; the wrap
     * keeps the frame covered.
     */
    public void rotate90() {
        mGestureCropImageView.postRotate(90.f);
        mGestureCropImageView.setImageToWrapCropBounds();

    }

    /**
     * Called by the ratio buttons with 1.0, 1.5, 4/3 and 1.77; the last one is close to 16/9,
     * which is about 1.778.
     */
    public void setCropView(float newRatio) {
        mCropView.getOverlayView().setRotation(0);
        mOverlayView.setFreestyleCropMode(OverlayView.FREESTYLE_CROP_MODE_DISABLE); // 限制成比例裁剪
        mGestureCropImageView.setTargetAspectRatio(newRatio); // 按照传入的比例

        mGestureCropImageView.setImageToWrapCropBounds();// 在 setTargetAspectRatio 之后
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutRecord:
                ShowNewbieGuide();
                break;
            // Free mode gets its plain icon and the four ratio buttons their _select icons; each
            // ratio case below follows the same pattern with its own button.
            case R.id.restore: // 非固定比例
                restoreView(true);
                mRestore.setImageResource(R.mipmap.icon_cutting_free);
                mRestore1_1.setImageResource(R.mipmap.icon_cutting_1_1_select);
                mRestore3_2.setImageResource(R.mipmap.icon_cutting_3_2_select);
                mRestore4_3.setImageResource(R.mipmap.icon_cutting_4_3_select);
                mRestore16_9.setImageResource(R.mipmap.icon_cutting_16_9_select);
                break;
            case R.id.restore_1_1:
                setCropView(1.0f);
                mRestore1_1.setImageResource(R.mipmap.icon_cutting_1_1);
                mRestore3_2.setImageResource(R.mipmap.icon_cutting_3_2_select);
                mRestore4_3.setImageResource(R.mipmap.icon_cutting_4_3_select);
                mRestore16_9.setImageResource(R.mipmap.icon_cutting_16_9_select);
                mRestore.setImageResource(R.mipmap.icon_cutting_free_select);
                break;
            case R.id.restore_3_2:
                setCropView(1.5f);
                mRestore3_2.setImageResource(R.mipmap.icon_cutting_3_2);
                mRestore1_1.setImageResource(R.mipmap.icon_cutting_1_1_select);
                mRestore4_3.setImageResource(R.mipmap.icon_cutting_4_3_select);
                mRestore16_9.setImageResource(R.mipmap.icon_cutting_16_9_select);
                mRestore.setImageResource(R.mipmap.icon_cutting_free_select);
                break;
            case R.id.restore_4_3:
                setCropView(4f / 3f);
                mRestore4_3.setImageResource(R.mipmap.icon_cutting_4_3);
                mRestore1_1.setImageResource(R.mipmap.icon_cutting_1_1_select);
                mRestore3_2.setImageResource(R.mipmap.icon_cutting_3_2_select);
                mRestore16_9.setImageResource(R.mipmap.icon_cutting_16_9_select);
                mRestore.setImageResource(R.mipmap.icon_cutting_free_select);
                break;
            case R.id.restore_16_9:
                setCropView(1.77f);
                mRestore16_9.setImageResource(R.mipmap.icon_cutting_16_9);
                mRestore1_1.setImageResource(R.mipmap.icon_cutting_1_1_select);
                mRestore3_2.setImageResource(R.mipmap.icon_cutting_3_2_select);
                mRestore4_3.setImageResource(R.mipmap.icon_cutting_4_3_select);
                mRestore.setImageResource(R.mipmap.icon_cutting_free_select);
                break;
            case R.id.rotate: // 旋转图片
                rotate90();
                break;
            case R.id.withdraw:// 复原
                restoreView(false);
                break;
            // Toggles the ratio panel and keeps isShowCutting in step with it.
            case R.id.cutting: // 裁剪缩放
                if (isShowCutting) {
                    cutting_ll.setVisibility(View.VISIBLE);
                    isShowCutting = false;
                } else {
                    cutting_ll.setVisibility(View.GONE);
                    isShowCutting = true;
                }
                break;
            // Crops the image and then uploads it; the work continues in the crop callback and
            // then in MyHandler message 2.
            case R.id.button_intercept:
                postImgData();
                break;
            // Toggles the repair button look and, in cut mode, opens CuttingActivity.
            case R.id.repair:
                isChecked();
                break;

            default:
                break;
        }


    }


    private void postImgData() {
        //开始裁剪
        showProgress("");
        supportInvalidateOptionsMenu();
        // Writes the crop to the output URI set in setmCropView, using the format and quality
        // taken from processOptions.
        mGestureCropImageView.cropAndSaveImage(mCompressFormat, mCompressQuality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                MyHandler mHandler = new MyHandler(InterceptActivity.this);
                // The result is stored in fields because the upload runs later, when message 2 is
                // handled, and reads it from there.
                myUri = resultUri;
                myBitmap = BitmapUtils.ImageSizeCompress(resultUri, context);
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onCropFailure(Throwable t) {
                // On failure the progress is hidden and a toast is shown, so no upload happens.
                hideProgress();
                ToastUtil.show(context, getString(R.string.activity_toast_crop));
            }
        });

    }

    /**
     * ===========================上传图片=================================================
     **/
    private void getUploadImage() {
        // The style from startUI is sent only for the AI type; every other upload sends an empty
        // string.
        if (isAIType) {
            getPresenter().UploadImage(myUri, mImgType, getContext(), mStyle, myBitmap);
        } else {
            getPresenter().UploadImage(myUri, mImgType, getContext(), "", myBitmap);
        }

    }

    @Override
    public void onEvent(EventEntity eventEntity) {
        super.onEvent(eventEntity);
        // showSuccess posts JumpHome itself, so that event reaches this handler too and closes the
        // screen.
        if (eventEntity.getCode() == EventBusKey.JumpHome) {
            finish();
        }
    }

    /**
     * =========================弹窗新手引导===============================================
     **/
    private void ShowNewbieGuide() {
        // Builds two guides in a chain: the first points at mRelativeLayout, and a tap on it hides
        // it and shows the second, which points at ll_cutting. guideView2 is assigned right after
        // the first show, before any tap can read it. Each tap on layoutRecord builds a new pair.
        View leftHint = View.inflate(this, R.layout.view_guide_intercept_left, null);
        guideView1 = new GuideView.Builder(this).setTargetView(mRelativeLayout).setHintView(leftHint).setHintViewDirection(GuideView.DIRECTION_LEFT).setmForm(GuideView.FORM_RECTANGLE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView1.hide();
                guideView2.show();
            }
        }).create();
        guideView1.show();
        View rightHint = View.inflate(this, R.layout.view_guide_intercept_right, null);
        guideView2 = new GuideView.Builder(this).setTargetView(ll_cutting).setHintView(rightHint).setHintViewDirection(GuideView.DIRECTION_RIGHT).setmForm(GuideView.FORM_RECTANGLE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView2.hide();
            }
        }).create();
    }


    @Override
    public void showSuccess(int type, String msg, Object data) {
        // The data is cast without a check, so the presenter must pass an UploadRepairBean for a
        // success.
        UploadRepairBean bean = (UploadRepairBean) data;
        // The history screen gets the type and session id from the reply, along with the style
        // from startUI.
        HistoryRepairActivity.startUI(getContext(), bean.getType(), mStyle, bean.getSessionId());
        EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HISTORY, "", ""));
        // Posted after the history request, so the other screens listening for JumpHome close as
        // well.
        EventBus.getDefault().post(new EventEntity(EventBusKey.JumpHome, "", ""));
        if (Utils.isStartReward())
            DialogUtil.showRewardsDialog(this, getString(R.string.dialog_share_rewards_title), getString(R.string.dialog_share_rewards_content), null);
        // Dismissed without a null check, which relies on showImageFile having run before this
        // reply.
        mDialog.dismiss();
        hideProgress();
        finish();
    }

    @Override
    public void onFailt(int type, String msg) {
        // mDialog exists only once the upload has answered (showImageFile), so a failed upload
        // arrives here without it, with the progress from postImgData still up.
        if (mDialog != null) mDialog.dismiss();
        hideProgress();
        // -1 and -2 open an error dialog that shows the message, 512 opens the dialog whose
        // confirm starts BuyVipActivity, and any other code becomes a toast.
        if (type == -1 || type == -2) {
            DialogUtil.showErrorDialog(this, getString(R.string.dialog_error_title), msg, null);
        } else if (type == 512) {
            DialogUtil.showNoneGoldDialog(this, getString(R.string.dialog_gold_title), getString(R.string.dialog_gold_content), new NoneGoldDialog.ForecastSuccessListener() {
                @Override
                public void Successful() {
                    BuyVipActivity.startUI(getContext());
                }

                @Override
                public void close() {

                }
            });
        } else {
            ToastUtil.show(context, msg);
        }


    }

    @Override
    public void showImageFile(File file) {
        // 弹窗
        if (myUserBean.getIsVip() == 1) {
            mDialog = new InterceptDialog.Builder(this).setTitle(context.getString(R.string.dialog_add_coins_vip)).setBtnTxt(context.getString(R.string.dialog_speed_up_vip)).setFile(file).build();
        } else {
            mDialog = new InterceptDialog.Builder(this).setTitle(context.getString(R.string.dialog_add_coins)).setBtnTxt(context.getString(R.string.dialog_speed_up)).setFile(file).build();
        }
        mDialog.show(this);
        hideProgress();
    }

    /**
     * Static and holding the activity only weakly, so a pending delayed message does not by itself
     * keep the activity reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<InterceptActivity> weakReference;

        public MyHandler(InterceptActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InterceptActivity activity = weakReference.get();
            super.handleMessage(msg);

            // Messages that arrive after the activity has been collected are dropped.
            if (activity != null) {
                switch (msg.what) {
                    // 0 loads the remote URI and starts polling, 1 continues the polling, and 2
                    // starts the upload of the stored crop.
                    case 0:
                        activity.setmCropView(activity.mImgUri);
                        activity.isViewBitmapVisible();
                        break;
                    case 1:
                        activity.isViewBitmapVisible();
                        break;
                    case 2:
                        activity.getUploadImage();
                        break;
                }
            }

        }
    }

    /**
     * ============================修复选择==========================================
     */


    private void isChecked() {
        // The look is toggled on every tap, but CuttingActivity opens only in cut mode.
        setBackground();
        if (isCutting) {
            CuttingActivity.startUI(getContext(), "", imgUrlPath, mImgType);
        }

    }

    private void setBackground() {
        // false switches to the selected drawables and true to the unselected ones; the flag then
        // flips to match.
        if (!isChecked) {
            mAgreeBt.setImageDrawable(getDrawable(R.mipmap.tx_icon_xuanzhong));
            mRepair.setBackground(getDrawable(R.mipmap.icon_home_recycle_item_btn_bg));

        } else {
            mAgreeBt.setImageDrawable(getDrawable(R.mipmap.tx_icon_weixuan));
            mRepair.setBackground(getDrawable(R.mipmap.icon_zheheng));
        }
        isChecked = !isChecked;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting true and then calling setBackground leaves the unselected look and isChecked
        // false, so each return to this screen resets the button.
        isChecked = true;
        setBackground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every destroy posts a history request carrying the presenter's mSeesionId.
        EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HISTORY, "", getPresenter().mSeesionId));
    }
}
