/*
 * Callback for a long press on a list row, passing the holder, its position and the row view.
 */
package com.priririx.amemori.ui.me.adapter.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View itemView);
}
