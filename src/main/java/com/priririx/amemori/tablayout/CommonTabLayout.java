/*
 * setTabData rebuilds one child per entity, a vertical layout whose child 0 is the icon and child
 * 1 the title. updateTabs repaints every tab from mCurrentTab and mIconVisible after any change to
 * data, selection or icon mode. A click goes through setCurrentTab and then the listener.
 */
package com.priririx.amemori.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Horizontal bar of equal-width tabs, each an icon over its title. The current tab shows its
 * selected icon; the others show their unselected icon, or their new-message icon once
 * setIconVisible(false) has switched the plain icons off.
 */
public class CommonTabLayout extends LinearLayout {
    private static final int COLOR_SELECT = Color.parseColor("#FEB600");
    private static final int COLOR_UNSELECT = Color.parseColor("#8A8A8A");

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private boolean mIconVisible = true;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        // The list is kept by reference and read by index in updateTabs, so it must hold one
        // entity per child view.
        mTabEntities = tabEntities;
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            int size = dp(24);
            tab.addView(icon, new LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setText(tabEntities.get(i).getTabTitle());
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the current tab only calls onTabReselect; the selection and icons
                    // stay as they are.
                    if (mCurrentTab == position) {
                        if (mListener != null) {
                            mListener.onTabReselect(position);
                        }
                    } else {
                        // Icons are updated before onTabSelect runs, so the listener sees the new
                        // tab already shown as selected.
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    }
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the bar's width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        // An index that matches no tab, for example -1, shows every tab as unselected.
        mCurrentTab = currentTab;
        updateTabs();
    }

    public void setIconVisible(boolean iconVisible) {
        mIconVisible = iconVisible;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            CustomTabEntity entity = mTabEntities.get(i);
            boolean selected = i == mCurrentTab;
            // Example with setIconVisible(false) and three tabs with tab 1 current: tab 1 shows
            // its selected icon, and tabs 0 and 2 show their new-message icons.
            int icon = selected ? entity.getTabSelectedIcon()
                    : mIconVisible ? entity.getTabUnselectedIcon() : entity.getTabNewMessageIcon();
            ((ImageView) tab.getChildAt(0)).setImageResource(icon);
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? COLOR_SELECT : COLOR_UNSELECT);
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest. At density 1.33, 24 dp is 31.92 px, and adding
     * 0.5 then truncating gives 32.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
