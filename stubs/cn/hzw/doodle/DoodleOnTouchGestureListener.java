// Stands in for Doodle's cn.hzw.doodle.DoodleOnTouchGestureListener: one finger draws a stroke
// with the doodle's pen, size and colour; two fingers zoom and pan the picture.
package cn.hzw.doodle;

import android.graphics.Path;
import android.view.ScaleGestureDetector;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public class DoodleOnTouchGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    /** Selection callbacks for text and sticker items, which this stand-in does not create. */
    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }

    private final DoodleView mDoodle;
    private Path mPath;
    private DoodlePath mStroke;
    private float mLastX;
    private float mLastY;
    private float mFocusX;
    private float mFocusY;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener selectionListener) {
        // The selection listener is ignored here, so no selection callbacks ever fire; Doodle's
        // listener keeps it to report selected and created items.
        mDoodle = doodle;
    }

    void onDown(float x, float y) {
        if (mDoodle.getSize() <= 0) {
            return;
        }
        mLastX = mDoodle.toX(x);
        mLastY = mDoodle.toY(y);
        mPath = new Path();
        mPath.moveTo(mLastX, mLastY);
        mPath.lineTo(mLastX, mLastY);
        mStroke = DoodlePath.toPath(mDoodle, mPath);
        mDoodle.markItemToOptimizeDrawing(mStroke);
        mDoodle.setTouching(true, x, y);
    }

    void onMove(float x, float y) {
        if (mStroke == null) {
            return;
        }
        float px = mDoodle.toX(x);
        float py = mDoodle.toY(y);
        mPath.quadTo(mLastX, mLastY, (px + mLastX) / 2, (py + mLastY) / 2);
        mLastX = px;
        mLastY = py;
        mDoodle.setTouching(true, x, y);
    }

    void onUp() {
        if (mStroke != null) {
            mPath.lineTo(mLastX, mLastY);
            mStroke = null;
        }
        mDoodle.setTouching(false, 0, 0);
    }

    /** A second finger turns the gesture into a zoom: the stroke begun by the first is dropped. */
    void onCancelStroke() {
        if (mStroke != null) {
            mDoodle.removeItem(mStroke);
            mStroke = null;
        }
        mDoodle.setTouching(false, 0, 0);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mFocusX = detector.getFocusX();
        mFocusY = detector.getFocusY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mDoodle.zoomAndPan(detector.getScaleFactor(), mFocusX, mFocusY,
                detector.getFocusX() - mFocusX, detector.getFocusY() - mFocusY);
        mFocusX = detector.getFocusX();
        mFocusY = detector.getFocusY();
        return true;
    }
}
