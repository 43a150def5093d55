// Stands in for Doodle's cn.hzw.doodle.DoodleTouchDetector: sorts touches into one-finger strokes
// and two-finger zooms for a DoodleOnTouchGestureListener.
package cn.hzw.doodle;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class DoodleTouchDetector {

    private final DoodleOnTouchGestureListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    private boolean mMultiTouch;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        mListener = listener;
        mScaleDetector = new ScaleGestureDetector(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMultiTouch = false;
                mListener.onDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mMultiTouch = true;
                mListener.onCancelStroke();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mMultiTouch) {
                    mListener.onMove(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mListener.onUp();
                break;
            default:
                break;
        }
        return true;
    }
}
