/*
 * Pairs each inflated row with one holder through the view tag, and caches child lookups by id. A
 * recycled row then searches its hierarchy once per id.
 */
package com.mylhyl.cygadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps an item view and the child views already looked up in it; stored in the view's tag.
 */
public final class CygViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mItemView;

    private CygViewHolder(View itemView) {
        mItemView = itemView;
        // Putting the holder in the tag lets get recover it from a recycled convertView.
        itemView.setTag(this);
    }

    static CygViewHolder get(Context context, int layoutRes, View convertView, ViewGroup parent) {
        if (convertView == null) {
            return new CygViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
        }
        return (CygViewHolder) convertView.getTag();
    }

    View getItemView() {
        return mItemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = mViews.get(id);
        // An id that matches no child stores null, so it is looked up again on every call.
        if (view == null) {
            view = mItemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }
}
