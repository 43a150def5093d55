/*
 * Callback pair, each method receiving a tab position.
 */
package com.priririx.amemori.tablayout;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
