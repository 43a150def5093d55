// Stands in for Doodle's cn.hzw.doodle.DoodleView: shows a picture fitted in the view, draws brush
// and eraser strokes over it, zooms between the scale limits, shows a magnifier while drawing,
// keeps undo/redo, and exports the strokes as a white-on-black mask at the picture's size.
package cn.hzw.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;

@SuppressLint("ViewConstructor")
public class DoodleView extends View implements IDoodle {

    private final Bitmap mBitmap;
    private final IDoodleListener mListener;
    private final List<DoodlePath> mItems = new ArrayList<>();
    private final List<DoodlePath> mUndone = new ArrayList<>();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mZoomerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private DoodlePen mPen = DoodlePen.BRUSH;
    private DoodleColor mColor = new DoodleColor(Color.RED);
    private float mSize = 10;
    private boolean mDrawableOutside;
    private float mMinScale = 0.25f;
    private float mMaxScale = 5f;
    private boolean mZoomerEnabled;
    private float mZoomerScale = 2f;
    private DoodleTouchDetector mTouchDetector;
    private boolean mReady;

    /** Picture-to-view transform: fit scale and centring, then the user's zoom and pan. */
    private float mFitScale = 1f;
    private float mCentreX;
    private float mCentreY;
    private float mScale = 1f;
    private float mTransX;
    private float mTransY;

    private boolean mTouching;
    private float mTouchX;
    private float mTouchY;

    /**
     * optimizeDrawing is ignored and every stroke is redrawn on each frame. Doodle's view, with it
     * set, draws the marked items into a cached bitmap instead.
     */
    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener) {
        super(context);
        mBitmap = bitmap;
        mListener = listener;
        mZoomerPaint.setStyle(Paint.Style.STROKE);
        mZoomerPaint.setStrokeWidth(3);
        mZoomerPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mFitScale = Math.min(w / (float) mBitmap.getWidth(), h / (float) mBitmap.getHeight());
        mCentreX = (w - mBitmap.getWidth() * mFitScale) / 2;
        mCentreY = (h - mBitmap.getHeight() * mFitScale) / 2;
        if (!mReady && w > 0 && h > 0) {
            mReady = true;
            mListener.onReady(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawDoodle(canvas);
        if (mZoomerEnabled && mTouching) {
            float radius = Math.min(getWidth(), getHeight()) / 6f;
            float cx = mTouchX < getWidth() / 2f ? getWidth() - radius - 10 : radius + 10;
            float cy = radius + 10;
            Path circle = new Path();
            circle.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(circle);
            canvas.drawColor(Color.BLACK);
            canvas.translate(cx - mTouchX * mZoomerScale, cy - mTouchY * mZoomerScale);
            canvas.scale(mZoomerScale, mZoomerScale);
            drawDoodle(canvas);
            canvas.restore();
            canvas.drawCircle(cx, cy, radius, mZoomerPaint);
        }
    }

    private void drawDoodle(Canvas canvas) {
        canvas.save();
        canvas.translate(mCentreX + mTransX, mCentreY + mTransY);
        canvas.scale(mFitScale * mScale, mFitScale * mScale);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        RectF bounds = mDrawableOutside ? null : new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        int layer = canvas.saveLayer(bounds, null);
        for (DoodlePath item : mItems) {
            item.draw(canvas, false);
        }
        canvas.restoreToCount(layer);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchDetector != null && mTouchDetector.onTouchEvent(event);
    }

    public void setDefaultTouchDetector(DoodleTouchDetector touchDetector) {
        mTouchDetector = touchDetector;
    }

    public void enableZoomer(boolean enable) {
        mZoomerEnabled = enable;
    }

    /** Adds a stroke to the doodle (drawn, undoable, in the mask); a new stroke clears the redo list. */
    public void markItemToOptimizeDrawing(DoodlePath item) {
        if (!mItems.contains(item)) {
            mItems.add(item);
            mUndone.clear();
        }
    }

    void removeItem(DoodlePath item) {
        mItems.remove(item);
    }

    public void refresh() {
        invalidate();
    }

    float toX(float viewX) {
        return (viewX - mCentreX - mTransX) / (mFitScale * mScale);
    }

    float toY(float viewY) {
        return (viewY - mCentreY - mTransY) / (mFitScale * mScale);
    }

    void setTouching(boolean touching, float x, float y) {
        mTouching = touching;
        mTouchX = x;
        mTouchY = y;
        invalidate();
    }

    /** Zooms by the factor around a point of the view, within the scale limits, and pans by dx, dy. */
    void zoomAndPan(float factor, float pivotX, float pivotY, float dx, float dy) {
        float x = toX(pivotX);
        float y = toY(pivotY);
        mScale = Math.max(mMinScale, Math.min(mMaxScale, mScale * factor));
        mTransX = pivotX - mCentreX - x * mFitScale * mScale + dx;
        mTransY = pivotY - mCentreY - y * mFitScale * mScale + dy;
        invalidate();
    }

    @Override
    public void setPen(DoodlePen pen) {
        mPen = pen;
    }

    @Override
    public DoodlePen getPen() {
        return mPen;
    }

    @Override
    public void setSize(float size) {
        mSize = size;
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public void setColor(DoodleColor color) {
        mColor = color;
    }

    @Override
    public DoodleColor getColor() {
        return mColor;
    }

    @Override
    public void setZoomerScale(float scale) {
        mZoomerScale = scale;
    }

    @Override
    public void setIsDrawableOutside(boolean isDrawableOutside) {
        mDrawableOutside = isDrawableOutside;
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    @Override
    public boolean undo() {
        if (mItems.isEmpty()) {
            return false;
        }
        mUndone.add(mItems.remove(mItems.size() - 1));
        invalidate();
        return true;
    }

    @Override
    public boolean redo(int step) {
        if (mUndone.isEmpty()) {
            return false;
        }
        for (int i = 0; i < step && !mUndone.isEmpty(); i++) {
            mItems.add(mUndone.remove(mUndone.size() - 1));
        }
        invalidate();
        return true;
    }

    @Override
    public Bitmap getDoodleWhiteBitmap() {
        Bitmap mask = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        canvas.drawColor(Color.BLACK);
        for (DoodlePath item : mItems) {
            item.draw(canvas, true);
        }
        return mask;
    }
}
