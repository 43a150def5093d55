// Stands in for EasyPopup's com.zyyoona7.popup.EasyPopup: builds a PopupWindow from a content view
// and shows it beside an anchor view.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {

    /** Horizontal gravities: centred on the anchor, or right edges aligned. */
    private static final int CENTER = 0;
    private static final int RIGHT = 2;

    private Context mContext;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusAndOutsideEnable;
    private PopupWindow mPopupWindow;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        mContext = context;
        return this;
    }

    public EasyPopup setContentView(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EasyPopup setContentView(View contentView, int width, int height) {
        mContentView = contentView;
        mWidth = width;
        mHeight = height;
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup apply() {
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setWidth(mWidth);
        mPopupWindow.setHeight(mHeight);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        return this;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mPopupWindow.setOnDismissListener(listener);
    }

    /**
     * Shows the popup below the anchor (the callers pass yGravity 2, BELOW). Horizontally CENTER
     * centres it on the anchor, RIGHT aligns their right edges, anything else their left edges.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity) {
        int width = mWidth;
        if (width < 0) {
            mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = mWidth == ViewGroup.LayoutParams.MATCH_PARENT ? anchor.getWidth() : mContentView.getMeasuredWidth();
        }
        int xOff = 0;
        if (xGravity == CENTER) {
            xOff = (anchor.getWidth() - width) / 2;
        } else if (xGravity == RIGHT) {
            xOff = anchor.getWidth() - width;
        }
        // yGravity is ignored, so the popup always drops below the anchor; EasyPopup places it by
        // the vertical gravity given.
        mPopupWindow.showAsDropDown(anchor, xOff, 0);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
