// Stands in for uCrop's OverlayView: dims everything outside the crop rectangle (or circle) and
// draws its frame and grid; in freestyle mode the user drags the frame's corners to resize it.
package com.yalantis.ucrop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class OverlayView extends View {

    public static final int FREESTYLE_CROP_MODE_DISABLE = 0;
    public static final int FREESTYLE_CROP_MODE_ENABLE = 1;

    public static final boolean DEFAULT_SHOW_CROP_FRAME = true;
    public static final boolean DEFAULT_SHOW_CROP_GRID = true;
    public static final boolean DEFAULT_CIRCLE_DIMMED_LAYER = false;
    public static final int DEFAULT_CROP_GRID_ROW_COUNT = 2;
    public static final int DEFAULT_CROP_GRID_COLUMN_COUNT = 2;

    interface OnCropRectChangeListener {
        void onCropRectChanged(RectF cropRect);
    }

    private final RectF mCropRect = new RectF();
    private final Paint mDimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mCornerTouchArea;
    private final float mMinCropSize;
    private boolean mShowCropFrame = DEFAULT_SHOW_CROP_FRAME;
    private boolean mShowCropGrid = DEFAULT_SHOW_CROP_GRID;
    private boolean mCircleDimmedLayer = DEFAULT_CIRCLE_DIMMED_LAYER;
    private int mCropGridRowCount = DEFAULT_CROP_GRID_ROW_COUNT;
    private int mCropGridColumnCount = DEFAULT_CROP_GRID_COLUMN_COUNT;
    private int mFreestyleCropMode = FREESTYLE_CROP_MODE_DISABLE;
    private OnCropRectChangeListener mListener;
    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; -1 none. */
    private int mDraggedCorner = -1;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mCornerTouchArea = 30 * density;
        mMinCropSize = 60 * density;
        mDimmedPaint.setColor(0x8C000000);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(density);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(0x80FFFFFF);
        mGridPaint.setStrokeWidth(density);
    }

    void setCropRectListener(OnCropRectChangeListener listener) {
        mListener = listener;
    }

    void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        mShowCropFrame = show;
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        mShowCropGrid = show;
        invalidate();
    }

    public void setDimmedColor(int color) {
        mDimmedPaint.setColor(color);
        invalidate();
    }

    @Deprecated
    public void setFreestyleCropEnabled(boolean enabled) {
        setFreestyleCropMode(enabled ? FREESTYLE_CROP_MODE_ENABLE : FREESTYLE_CROP_MODE_DISABLE);
    }

    public void setFreestyleCropMode(int mode) {
        mFreestyleCropMode = mode;
        mDraggedCorner = -1;
    }

    public void setCircleDimmedLayer(boolean circle) {
        mCircleDimmedLayer = circle;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        mFramePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        mFramePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setCropGridRowCount(int count) {
        mCropGridRowCount = count;
        invalidate();
    }

    public void setCropGridColumnCount(int count) {
        mCropGridColumnCount = count;
        invalidate();
    }

    public void setCropGridColor(int color) {
        mGridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        mGridPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCropRect.isEmpty()) {
            return;
        }
        Path dimmed = new Path();
        dimmed.setFillType(Path.FillType.EVEN_ODD);
        dimmed.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mCircleDimmedLayer) {
            dimmed.addOval(mCropRect, Path.Direction.CW);
        } else {
            dimmed.addRect(mCropRect, Path.Direction.CW);
        }
        canvas.drawPath(dimmed, mDimmedPaint);
        if (mShowCropGrid) {
            for (int i = 1; i <= mCropGridRowCount; i++) {
                float y = mCropRect.top + mCropRect.height() * i / (mCropGridRowCount + 1);
                canvas.drawLine(mCropRect.left, y, mCropRect.right, y, mGridPaint);
            }
            for (int i = 1; i <= mCropGridColumnCount; i++) {
                float x = mCropRect.left + mCropRect.width() * i / (mCropGridColumnCount + 1);
                canvas.drawLine(x, mCropRect.top, x, mCropRect.bottom, mGridPaint);
            }
        }
        if (mShowCropFrame) {
            float inset = mFramePaint.getStrokeWidth() / 2;
            canvas.drawRect(mCropRect.left + inset, mCropRect.top + inset,
                    mCropRect.right - inset, mCropRect.bottom - inset, mFramePaint);
        }
    }

    /** Takes only touches on a frame corner in freestyle mode; the rest go to the picture below. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any mode other than 1 is treated as off. uCrop also defines a third mode (2), which
        // enables freestyle cropping and passes other touches through to the picture.
        if (mFreestyleCropMode != FREESTYLE_CROP_MODE_ENABLE || mCropRect.isEmpty()) {
            return false;
        }
        float x = Math.max(0, Math.min(getWidth(), event.getX()));
        float y = Math.max(0, Math.min(getHeight(), event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggedCorner = cornerAt(x, y);
                return mDraggedCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (mDraggedCorner < 0) {
                    return false;
                }
                moveCorner(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDraggedCorner < 0) {
                    return false;
                }
                mDraggedCorner = -1;
                if (mListener != null) {
                    mListener.onCropRectChanged(new RectF(mCropRect));
                }
                return true;
            default:
                return mDraggedCorner >= 0;
        }
    }

    /**
     * A touch near none of the four corners gives -1, even inside the frame, so that drag goes to
     * the picture below. uCrop's overlay takes a drag inside the frame and moves the whole frame.
     */
    private int cornerAt(float x, float y) {
        float[] xs = {mCropRect.left, mCropRect.right, mCropRect.right, mCropRect.left};
        float[] ys = {mCropRect.top, mCropRect.top, mCropRect.bottom, mCropRect.bottom};
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(x - xs[i], y - ys[i]) <= mCornerTouchArea) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(float x, float y) {
        if (mDraggedCorner == 0 || mDraggedCorner == 3) {
            mCropRect.left = Math.min(x, mCropRect.right - mMinCropSize);
        } else {
            mCropRect.right = Math.max(x, mCropRect.left + mMinCropSize);
        }
        if (mDraggedCorner == 0 || mDraggedCorner == 1) {
            mCropRect.top = Math.min(y, mCropRect.bottom - mMinCropSize);
        } else {
            mCropRect.bottom = Math.max(y, mCropRect.top + mMinCropSize);
        }
    }
}
