/*
 * The stored size takes effect only when both sides are positive; until then the stock VideoView
 * measuring applies.
 */
package com.priririx.amemori.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that measures to the size set with setVideoWidthHeight, when one is set.
 */
public class MyVideoView extends VideoView {
    private int mWidth;
    private int mHeight;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoWidthHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
        // Asks for a new measure pass so the size applies at once.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidth > 0 && mHeight > 0) {
            // The parent's measure specs are ignored, so a 1920x1080 size stays even inside a
            // smaller parent.
            setMeasuredDimension(mWidth, mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
