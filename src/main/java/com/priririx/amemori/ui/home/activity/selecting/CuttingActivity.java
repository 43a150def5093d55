/*
 * An Android screen that loads a photo from a URL or a local path and shows it in a zoomable
 * doodle canvas. The user marks areas with a brush or clears them with an eraser, then the marked
 * mask is sent for processing. initData reads the intent extras, wires the buttons and seekbar,
 * starts loading the bitmap and asks the presenter for detected points. The points reply and the
 * bitmap load can finish in either order, so mPoints and mDoodleView together decide which side
 * draws the points. Pressing done shows an InterceptDialog and uploads the doodle's white bitmap;
 * showSuccess opens the history screen and finishes, while onFailt dismisses the dialog and
 * reports the error. The pen and eraser toggles share their flags with the seekbar, which applies
 * its brush size only while the pen is on.
 */
package com.priririx.amemori.ui.home.activity.selecting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.forward.androids.utils.ImageUtils;
import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleParams;
import cn.hzw.doodle.DoodlePath;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleSelectableItem;

import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.LogUtil;
import com.lorlalia.json.JSON;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.dialog.InterceptDialog;
import com.priririx.amemori.ui.dialog.NoneGoldDialog;
import com.priririx.amemori.ui.history.activity.HistoryRepairActivity;
import com.priririx.amemori.ui.home.activity.BuyVipActivity;
import com.priririx.amemori.ui.home.bean.CreaseRepairBean;
import com.priririx.amemori.ui.home.bean.UploadRepairBean;
import com.priririx.amemori.ui.home.contract.CuttingContract;
import com.priririx.amemori.ui.home.presenter.CuttingPresenter;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.util.BitmapUtils;
import com.priririx.amemori.util.DialogUtil;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.util.UserBaseUtils;
import com.priririx.amemori.util.Utils;
import com.priririx.amemori.util.ViewFindUtils;
import com.priririx.amemori.view.GuideView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//裁边
public class CuttingActivity extends BaseActivity<CuttingPresenter> implements View.OnClickListener, CuttingContract.View {

    /**
     * Built anew on each done click; showSuccess dismisses it without a null check, so that
     * callback depends on a done click having set it first.
     */
    private InterceptDialog mDialog;

    //标题
    public static final String KEY_TITLE = "KEY_TITLE";
    //图片地址
    public static final String KEY_IMG_URL = "KEY_IMG_URL";
    //图片类型
    public static final String KEY_IMG_TYPE = "KEY_IMG_TYPE";

    //获取父布局
    private View mDecorView;
    //获取DoodleView控件
    private DoodleView mDoodleView;
    /**
     * The same object as mDoodleView, seen through IDoodle. It stays null until initImgView runs,
     * so onClick and the seekbar callbacks that use it depend on the picture having loaded.
     */
    private IDoodle mDoodle;
    //加载容器
    private FrameLayout mFrameLayout;
    //参数
    private DoodleParams mDoodleParams;
    //初始化Bitmap
    private Bitmap mBitmap;
    //滑动组件
    private IndicatorSeekBar mAgeSeekbar;
    //生成手势监听
    private DoodleOnTouchGestureListener mTouchGestureListener;
    //滑动倍数
    private int mProgressMultiple = 1;

    /**
     * Brush size last chosen on the seekbar. It starts at 10 to match initSeekbar's
     * setProgress(10) and is applied when the pen is switched on; for example, bar progress 25
     * times multiple 1 gives size 25.
     */
    private int mProgress = 1 * 10;
    private Button mButtonDone;

    private ImageView rubber_lift;
    private ImageView pen_lift;
    /**
     * The two flags toggle independently; when both are on, the eraser is the active pen.
     */
    private boolean isCheckedRubber = false;
    private boolean isCheckedPen = false;
    private ImageView back_left;
    private ImageView back_right;
    private TextView mTextTitle;
    private ImageView mRightImg;
    private LinearLayout layoutRecord;
    /**
     * Without a type extra, getStringExtra returns null, and initData's string concatenation then
     * turns mImgType into "null-scratch_detection".
     */
    public static void startUI(Context context, String title, String imgUrl) {
        Intent intent = new Intent(context, CuttingActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_IMG_URL, imgUrl);
        context.startActivity(intent);
    }
    /**
     * The type becomes the prefix of mImgType; for example, "abc" gives "abc-scratch_detection",
     * which is sent both for point detection and for the final upload.
     */
    public static void startUI(Context context, String title, String imgUrl,String type) {
        Intent intent = new Intent(context, CuttingActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_IMG_URL, imgUrl);
        intent.putExtra(KEY_IMG_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Returns the layout id for BaseActivity to inflate. On API levels above 9 it first installs a
     * thread policy that permits all operations.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT > 9) { 
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        return R.layout.activity_cutting;
    }

    /**
     * Order matters here: mImagePath must be set before initHandlerView reads it, and the
     * presenter request is started after the picture load begins, so both run at the same time.
     */
    @Override
    protected void initData() {
        mDecorView = getWindow().getDecorView();
        mRightImg = ViewFindUtils.find(mDecorView, R.id.right_img);
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setBackground(getDrawable(R.mipmap.icon_tips));
        layoutRecord = ViewFindUtils.find(mDecorView, R.id.layoutRecord);
        layoutRecord.setOnClickListener(this);
        mTextTitle = ViewFindUtils.find(mDecorView,R.id.textTitle);
        mTextTitle.setText(getResources().getString(R.string.cutting_activity));
        // Used only as the target of the last step of the help guide.
        mLine2 = ViewFindUtils.find(mDecorView, R.id.line2);
        mImgType = getIntent().getStringExtra(KEY_IMG_TYPE);
        // The suffix is appended to whatever type arrived, including a missing one.
        mImgType+="-scratch_detection";
        rubber_lift = ViewFindUtils.find(mDecorView, R.id.rubber_lift);
        pen_lift = ViewFindUtils.find(mDecorView, R.id.pen_lift);
        back_left = ViewFindUtils.find(mDecorView, R.id.back_left);
        back_right = ViewFindUtils.find(mDecorView, R.id.back_right);
        mButtonDone = ViewFindUtils.find(mDecorView, R.id.button_done);

        mButtonDone.setOnClickListener(this);
        rubber_lift.setOnClickListener(this);
        pen_lift.setOnClickListener(this);
        back_left.setOnClickListener(this);
        back_right.setOnClickListener(this);

        mFrameLayout = ViewFindUtils.find(mDecorView, R.id.doodle_container);
        mAgeSeekbar = ViewFindUtils.find(mDecorView, R.id.age_seekbar);

        mDoodleParams = new DoodleParams();
        mDoodleParams.mImagePath = getIntent().getStringExtra(KEY_IMG_URL);
        // Read once here; the VIP check on the done button uses this snapshot.
        myUserBean = UserBaseUtils.getUserBean();
        initSeekbar();//初始化seekBar
        initHandlerView();//初始化图片

        // For a network picture, initHandlerView has already shown a progress indicator as well.
        showProgress("");

        // Asks the presenter for detected points for this image and type. The reply arrives in
        // getCreaseRepair, onCreaseFailt or onFailt, and each of those hides the progress shown
        // just above.
        getPresenter().UploadImage(mDoodleParams.mImagePath, mImgType, "");
    }

    /**
     * Only onSeeking does work. It always updates mProgress, so switching the pen on later uses
     * the last bar value, but it pushes that size to the doodle only while the pen is on and
     * forces size 0 otherwise.
     */
    public void initSeekbar() {
        mAgeSeekbar.setProgress(10);
        mAgeSeekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                mProgress = seekParams.progress * mProgressMultiple;
                if (isCheckedPen) {
                    mDoodle.setSize(mProgress);
                } else {
                    mDoodle.setSize(0);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

        });
    }

    public void initHandlerView() {
        final MyHandler handler = new MyHandler(CuttingActivity.this);
        if (mDoodleParams.mImagePath.contains("http")) { // 网络图片
            showProgress("");
            new Thread() {
                @Override
                public void run() {
                    // mBitmap is written on the worker thread and read by initImgView on the main
                    // thread only after message 0 arrives.
                    mBitmap = BitmapUtils.downloadBitmapFromUrlDirectly(mDoodleParams.mImagePath);
                    handler.sendEmptyMessage(0);
                }
            }.start();
        } else { // 本地图片
            // A local picture is decoded synchronously, and the view is built right away.
            mBitmap = ImageUtils.createBitmapFromPath(mDoodleParams.mImagePath, this);
            initImgView();
        }
    }

    /**
     * Must run on the main thread: the network path reaches it through MyHandler, and the local
     * path calls it directly from initHandlerView. mBitmap has to be set before this is called;
     * a picture that could not be downloaded or decoded leaves it null, and the screen closes.
     */
    public void initImgView() {
        if (mBitmap == null) {
            ToastUtil.show(CuttingActivity.this, getString(R.string.activity_toast_picture_failed));
            finish();
            return;
        }
        //设置bitmap开启手势
        mDoodleView = new DoodleView(CuttingActivity.this, mBitmap, true, new IDoodleListener() {

            @Override
            public void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback) {
            }

            // Runs once the view is ready: the eraser becomes the starting pen and the zoomer
            // magnifies by 2.
            @Override
            public void onReady(IDoodle doodle) {
                mDoodle.setPen(DoodlePen.ERASER);
                mDoodle.setZoomerScale(2.0f);
                mDoodleView.enableZoomer(true);
            }

        });
        // onReady uses mDoodle, so it is assigned immediately after construction.
        mDoodle = mDoodleView;
        // Both selection callbacks are empty; the gesture listener still drives drawing, panning
        // and zooming through the detector set below.
        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {

            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {

            }

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
            }
        });
        DoodleTouchDetector detector = new DoodleTouchDetector(getApplicationContext(), mTouchGestureListener);
        mDoodleView.setDefaultTouchDetector(detector);

        mDoodle.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);
        // The canvas fills the container, replacing the empty space left in the layout.
        mFrameLayout.addView(mDoodleView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
        mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);

        // Default stroke color, the same read_70 used for detected point paths.
        mDoodle.setColor(new DoodleColor(getColor(R.color.read_70)));
        // Points detected while the remote picture was still downloading.
        uploadPoint(mPoints);
    }

    /**
     * Undo removes the last item; redo(1) restores one step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutRecord://帮助
                ShowNewbieGuide();
                break;
            case R.id.rubber_lift://橡皮
                isCheckedRubber();
                break;
            case R.id.pen_lift://画笔
                isCheckedPen();
                break;
            case R.id.back_left:
                mDoodle.undo();
                break;
            case R.id.back_right:
                mDoodle.redo(1);
                break;
            case R.id.button_done://生成
                // A VIP flag of 1 selects the VIP title and button text for the waiting dialog.
                if (myUserBean.getIsVip() == 1) {
                    mDialog = new InterceptDialog.Builder(this).setTitle(getString(R.string.dialog_add_coins_vip)).setBtnTxt(getString(R.string.dialog_speed_up_vip)).setImagePath(mDoodleParams.mImagePath).build();
                } else {
                    mDialog = new InterceptDialog.Builder(this).setTitle(getString(R.string.dialog_add_coins)).setBtnTxt(getString(R.string.dialog_speed_up)).setImagePath(mDoodleParams.mImagePath).build();
                }
                mDialog.show(this);
                // The dialog is shown before the upload so it is visible while the upload runs.
                // The mask bitmap and mImgType are sent, and the result arrives in showSuccess or
                // onFailt.
                getPresenter().uploadFile(mImgType, mDoodle.getDoodleWhiteBitmap());
                break;
            default:
                break;
        }
    }

    /**
     * Builds six chained overlays for eraser, pen, done, undo, redo and size bar. Tapping one
     * hides it and shows the next. Every overlay is created in this one call before any tap can be
     * delivered, so the later fields are set by the time a click handler reads them.
     */
    private void ShowNewbieGuide() {
        View eraserHint = View.inflate(this, R.layout.view_guide_eraser, null);
        guideView1 = new GuideView.Builder(this)
                .setTargetView(rubber_lift)
                .setHintView(eraserHint)
                .setHintViewDirection(GuideView.DIRECTION_LEFT)
                .setmForm(GuideView.FORM_RECTANGLE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideView1.hide();
                        guideView2.show();
                    }
                })
                .create();
        guideView1.show();

        View penHint = View.inflate(this, R.layout.view_guide_pen, null);
        guideView2 = new GuideView.Builder(this)
                .setTargetView(pen_lift)
                .setHintView(penHint)
                .setHintViewDirection(GuideView.DIRECTION_LEFT)
                .setmForm(GuideView.FORM_RECTANGLE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideView2.hide();
                        guideView3.show();
                    }
                })
                .create();

        View completeHint = View.inflate(this, R.layout.view_guide_complete, null);
        guideView3 = new GuideView.Builder(this)
                .setTargetView(mButtonDone)
                .setHintView(completeHint)
                .setHintViewDirection(GuideView.DIRECTION_LEFT)
                .setmForm(GuideView.FORM_RECTANGLE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideView3.hide();
                        guideView4.show();
                    }
                })
                .create();

        // The undo and redo hints sit to the right of their targets, the others to the left.
        View backLeftHint = View.inflate(this, R.layout.view_guide_back_left, null);
        guideView4 = new GuideView.Builder(this)
                .setTargetView(back_left)
                .setHintView(backLeftHint)
                .setHintViewDirection(GuideView.DIRECTION_RIGHT)
                .setmForm(GuideView.FORM_RECTANGLE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideView4.hide();
                        guideView5.show();
                    }
                })
                .create();

        View backRightHint = View.inflate(this, R.layout.view_guide_back_right, null);
        guideView5 = new GuideView.Builder(this)
                .setTargetView(back_right)
                .setHintView(backRightHint)
                .setHintViewDirection(GuideView.DIRECTION_RIGHT)
                .setmForm(GuideView.FORM_RECTANGLE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideView5.hide();
                        guideView6.show();
                    }
                })
                .create();

        View stylusSizeHint = View.inflate(this, R.layout.view_guide_stylus_size, null);
        guideView6 = new GuideView.Builder(this)
                .setTargetView(mLine2)
                .setHintView(stylusSizeHint)
                .setHintViewDirection(GuideView.DIRECTION_LEFT)
                .setmForm(GuideView.FORM_RECTANGLE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideView6.hide();
                    }
                })
                .create();

    }

    /**
     * Reassigned on every help tap.
     */
    private GuideView guideView1;
    private GuideView guideView2;
    private GuideView guideView3;
    private GuideView guideView4;
    private GuideView guideView5;
    private GuideView guideView6;

    /**
     * Switching the eraser off falls back to the brush only if the pen is on. For example, with
     * pen on: rubber on gives eraser, rubber off gives brush; with pen off, both states give
     * eraser.
     */
    private void isCheckedRubber() {
        //橡皮是否操作
        isCheckedRubber = !isCheckedRubber;
        if (isCheckedRubber) {
            rubber_lift.setImageResource(R.mipmap.icon_rubber_press);
            mDoodle.setPen(DoodlePen.ERASER);
        } else {
            rubber_lift.setImageResource(R.mipmap.icon_rubber_lift);
            if (isCheckedPen) {
                mDoodle.setPen(DoodlePen.BRUSH);
            } else {
                mDoodle.setPen(DoodlePen.ERASER);
            }
        }
    }

    /**
     * Switching the pen on applies mProgress as the size, but the pen stays the eraser if the
     * rubber is on. Switching it off sets size 0 and the eraser.
     */
    private void isCheckedPen() {
        //画笔是否操作
        isCheckedPen = !isCheckedPen;
        if (isCheckedPen) {
            pen_lift.setImageResource(R.mipmap.icon_pen_press);
            mDoodle.setPen(DoodlePen.BRUSH);
            mDoodle.setSize(mProgress);
            if (isCheckedRubber) {
                mDoodle.setPen(DoodlePen.ERASER);
            }
        } else {
            pen_lift.setImageResource(R.mipmap.icon_pen_lift);
            mDoodle.setSize(0);
            mDoodle.setPen(DoodlePen.ERASER);
        }
    }

    /**
     * Static, with a weak reference, so a pending download message does not keep the screen
     * reachable; if the screen is already gone, the message is ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<CuttingActivity> weakReference;

        public MyHandler(CuttingActivity activity) {
            weakReference = new WeakReference<CuttingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CuttingActivity activity = weakReference.get();
            super.handleMessage(msg);
            if (activity != null) {
                // Builds the canvas, then hides the progress shown in initHandlerView.
                activity.initImgView();
                activity.hideProgress();
            }
        }
    }

    private String mImgType;
    private RelativeLayout mLine2;
    private UserInfoBean myUserBean;

    /**
     * Casts the upload result, posts JumpHome and REQUEST_HISTORY, and opens the history screen
     * with the result's type and session id. It may show a reward dialog before dismissing the
     * waiting dialog and closing.
     */
    @Override
    public void showSuccess(int code, String message, Object data) {
        UploadRepairBean bean = (UploadRepairBean) data;
        EventBus.getDefault().post(new EventEntity(EventBusKey.JumpHome, "", ""));

        EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HISTORY, "", ""));

        HistoryRepairActivity.startUI(getContext(), bean.getType(), "", bean.getSessionId());

        if (Utils.isStartReward()){
            DialogUtil.showRewardsDialog(CuttingActivity.this, getString(R.string.dialog_share_rewards_title), getString(R.string.dialog_share_rewards_content), null);
        }
        mDialog.dismiss();
        finish();
    }

    /**
     * JumpHome can arrive before any done click, hence the null check before dismissing.
     */
    @Override
    public void onEvent(EventEntity eventEntity) {
        super.onEvent(eventEntity);
        if (eventEntity.getCode() == EventBusKey.JumpHome) {
            if (null != mDialog) {
                mDialog.dismiss();
            }
            finish();
        }
    }

    /**
     * Codes -1 and -2 show the server message in an error dialog, and 512 shows a dialog whose
     * confirm button opens the VIP purchase screen. Other codes only dismiss the dialog and hide
     * progress.
     */
    @Override
    public void onFailt(int code, String message) {
        if (null != mDialog) {
            mDialog.dismiss();
        }
        hideProgress();

        switch (code) {
            case -1:
            case -2:
                DialogUtil.showErrorDialog(CuttingActivity.this, getString(R.string.dialog_error_title), message, null);
                break;
            case 512:
                DialogUtil.showNoneGoldDialog(CuttingActivity.this, getString(R.string.dialog_gold_title), getString(R.string.dialog_gold_content), new NoneGoldDialog.ForecastSuccessListener() {
                    @Override
                    public void Successful() {
                        BuyVipActivity.startUI(getContext());
                    }

                    @Override
                    public void close() {
                    }
                });
                break;
        }
    }

    /**
     * The reply carries the points as a JSON string. If the canvas already exists, the points are
     * drawn at once; otherwise initImgView draws them later.
     */
    @Override
    public void getCreaseRepair(int code, String message, Object data) {
        CreaseRepairBean bean = (CreaseRepairBean) data;
        // Kept for initImgView while a remote picture is still downloading; the progress then
        // stays up until MyHandler has built the doodle view.
        mPoints = bean.getPoints();
        if (mDoodleView != null) {
            uploadPoint(mPoints);
            hideProgress();
        }
    }

    /**
     * On failure nothing is drawn, and the user marks areas by hand.
     */
    @Override
    public void onCreaseFailt(int code, String message) {
        hideProgress();
    }

    /**
     * Holds the most recently built path.
     */
    private DoodlePath mCurrDoodlePath;
    /**
     * Null until the detection reply arrives; uploadPoint returns early on null, so an initImgView
     * call before the reply draws nothing.
     */
    private String mPoints;

    /**
     * Expects an outer map of groups, each an inner map whose values are lists of [x, y] integer
     * pairs. Each list becomes one polyline: for example, [[10,20],[30,40],[50,20]] moves to
     * (10,20), then draws lines to (30,40) and (50,20). Each path is drawn with a size-10 brush in
     * read_70. The size stays 10 afterward until the pen or seekbar changes it.
     */
    public void uploadPoint(String newPoints) {
        if (newPoints == null) {
            return;
        }

        Map jsonPoints = JSON.parseObject(newPoints);
        for (Object key : jsonPoints.keySet()) {
            Map<String, List> offset = (Map) jsonPoints.get(key);
            for (Object key1 : offset.keySet()) {
                List<List<Integer>> points = offset.get(key1);
                Path mPath = new Path();
                for (int i = 0; i < points.size(); i++) {
                    List<Integer> point = points.get(i);
                    if (i == 0) {
                        mPath.moveTo(point.get(0), point.get(1));
                    } else {
                        mPath.lineTo(point.get(0), point.get(1));
                    }
                    LogUtil.i("cuttingNum", point.get(0) + "   " + point.get(1));
                }
                mDoodle.setSize(10);
                mDoodle.setPen(DoodlePen.BRUSH);
                mCurrDoodlePath = DoodlePath.toPath(mDoodle, mPath);
                mCurrDoodlePath.setColor(new DoodleColor(getColor(R.color.read_70)));
                mDoodleView.markItemToOptimizeDrawing(mCurrDoodlePath);
                // 刷新视图，刚刚完成涂鸦的子项才会被真正渲染到视图上
                mDoodleView.setColor(new DoodleColor(getColor(R.color.read)));
                mDoodleView.refresh();
            }
        }
        // Restores the eraser, the same starting pen onReady sets.
        mDoodle.setPen(DoodlePen.ERASER);
    }

    //补全画布
    private void fillCanvas(Map jsonPoints, String count) {
        Map<String, List> offset = (Map) jsonPoints.get(count);
        int group = Integer.parseInt(count);
        if (group % 2 == 1) {
            for (Object key1 : offset.keySet()) {
                List<List<Integer>> points = offset.get(key1);
                Path mPath = new Path();
                for (int i = 0; i < points.size(); i++) {
                    List<Integer> point = points.get(i);
                    if (i == 0) {
                        mPath.moveTo(point.get(0), point.get(1));
                    } else {
                        mPath.lineTo(point.get(0), point.get(1));
                    }
                    LogUtil.i("cuttingNum", point.get(0) + "   " + point.get(1));
                }
                mDoodle.setSize(2);
                mDoodle.setPen(DoodlePen.BRUSH);
                mCurrDoodlePath = DoodlePath.toPath(mDoodle, mPath);
                mCurrDoodlePath.setColor(new DoodleColor(getColor(R.color.read_70)));
                mDoodleView.markItemToOptimizeDrawing(mCurrDoodlePath);
                // 刷新视图，刚刚完成涂鸦的子项才会被真正渲染到视图上
                mDoodleView.refresh();
            }
        } else {
            for (Object key1 : offset.keySet()) {
                List<List<Integer>> points = offset.get(key1);
                Path mPath = new Path();
                for (int i = 0; i < points.size(); i++) {
                    List<Integer> point = points.get(i);
                    if (i == 0) {
                        mPath.moveTo(point.get(0), point.get(1));
                    } else {
                        mPath.lineTo(point.get(0), point.get(1));
                    }
                    LogUtil.i("cuttingNum", point.get(0) + "   " + point.get(1));
                }
                mDoodle.setSize(2);
                mDoodle.setPen(DoodlePen.BRUSH);
                mCurrDoodlePath = DoodlePath.toPath(mDoodle, mPath);
                mCurrDoodlePath.setColor(new DoodleColor(getColor(R.color.white_70)));
                mDoodleView.markItemToOptimizeDrawing(mCurrDoodlePath);
                // 刷新视图，刚刚完成涂鸦的子项才会被真正渲染到视图上
                mDoodleView.refresh();
            }
        }
    }

    /**
     * Posts REQUEST_HISTORY with the presenter's session id each time the screen is destroyed,
     * including after showSuccess.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HISTORY, "", getPresenter().mSeesionId));
    }
}
