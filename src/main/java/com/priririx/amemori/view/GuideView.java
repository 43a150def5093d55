/*
 * The builder fills the target, hint, direction and shape fields and adds the hint as a child;
 * show attaches the overlay, onLayout writes the target rectangle and places the hint, and onDraw
 * reads that rectangle to dim everything but it.
 */
package com.priririx.amemori.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A help overlay on the activity's decor view: it dims the screen except a hole around the target
 * view, puts the hint view beside the target and calls its click listener when tapped.
 */
public class GuideView extends FrameLayout {
    /**
     * Hint aligned with the target's left edge.
     */
    public static final int DIRECTION_LEFT = 31;
    /**
     * Hint aligned with the target's right edge.
     */
    public static final int DIRECTION_RIGHT = 32;
    /**
     * Any mForm other than FORM_RECTANGLE is drawn as a circle.
     */
    public static final int FORM_CIRCLE = 1;
    public static final int FORM_RECTANGLE = 2;

    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTargetRect = new RectF();
    private View mTargetView;
    private View mHintView;
    private int mDirection = DIRECTION_LEFT;
    private int mForm = FORM_RECTANGLE;

    private GuideView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; this turns it on.
        setWillNotDraw(false);
        // A software layer gives the view its own bitmap, so the CLEAR paint leaves transparent
        // pixels and the activity beneath shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Being clickable, the overlay takes the taps, so views under it get none while it is
        // shown.
        setClickable(true);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void show() {
        if (getParent() == null) {
            // The context must be an Activity, or this cast fails.
            ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            decorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * The hint goes above a target in the lower half of the screen and below one in the upper
     * half, kept inside the overlay.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] target = new int[2];
        int[] self = new int[2];
        mTargetView.getLocationInWindow(target);
        getLocationInWindow(self);
        // Both locations are window coordinates, so the difference is the target's offset inside
        // the overlay; target and hint must both be set before the first layout.
        float targetLeft = target[0] - self[0];
        float targetTop = target[1] - self[1];
        mTargetRect.set(targetLeft, targetTop, targetLeft + mTargetView.getWidth(), targetTop + mTargetView.getHeight());
        int width = mHintView.getMeasuredWidth();
        int height = mHintView.getMeasuredHeight();
        int x = (int) (mDirection == DIRECTION_RIGHT ? mTargetRect.right - width : mTargetRect.left);
        int y = (int) (mTargetRect.centerY() > getHeight() / 2f ? mTargetRect.top - height : mTargetRect.bottom);
        // On a 1080x1920 overlay with a 300x200 hint and target 900..1000 by 1500..1600:
        // DIRECTION_LEFT gives x 900, clamped to 780; centre 1550 is below 960, so y is 1300.
        x = Math.max(0, Math.min(x, getWidth() - width));
        y = Math.max(0, Math.min(y, getHeight() - height));
        mHintView.layout(x, y, x + width, y + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Alpha 0xB3 is 179 of 255, about 70% opaque black.
        canvas.drawColor(0xB3000000);
        if (mForm == FORM_RECTANGLE) {
            float radius = 8 * getResources().getDisplayMetrics().density;
            canvas.drawRoundRect(mTargetRect, radius, radius, mClearPaint);
        } else {
            // The radius is half the longer side, so a 100x40 target gets a radius-50 circle
            // reaching past its top and bottom.
            canvas.drawCircle(mTargetRect.centerX(), mTargetRect.centerY(),
                    Math.max(mTargetRect.width(), mTargetRect.height()) / 2, mClearPaint);
        }
    }

    public static class Builder {
        private final GuideView guideView;

        public Builder(Context context) {
            guideView = new GuideView(context);
        }

        public Builder setTargetView(View targetView) {
            guideView.mTargetView = targetView;
            return this;
        }

        public Builder setHintView(View hintView) {
            guideView.mHintView = hintView;
            return this;
        }

        /**
         * Any value other than DIRECTION_RIGHT aligns the hint with the target's left edge.
         */
        public Builder setHintViewDirection(int direction) {
            guideView.mDirection = direction;
            return this;
        }

        public Builder setmForm(int form) {
            guideView.mForm = form;
            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            guideView.setOnClickListener(listener);
            return this;
        }

        public GuideView create() {
            // The hint must be set before create, as it is added here as the overlay's only child,
            // sized to its content.
            guideView.addView(guideView.mHintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            return guideView;
        }
    }
}
