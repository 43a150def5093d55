/*
 * Subclass adding no behaviour; its constructor passes context, orientation and reverse-layout
 * flag straight to LinearLayoutManager.
 */
package com.priririx.amemori.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
