/*
 * Adapts a list to a list view. The list reference is stored as given, so the count and items
 * always read the current list. getView reuses or inflates a row, then hands the row with its item
 * to onBindData.
 */
package com.mylhyl.cygadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over a list, inflating one layout per item and recycling it through
 * CygViewHolder; subclasses fill the item in onBindData.
 */
public abstract class CygAdapter<T> extends BaseAdapter {
    private Context mContext;
    private int mLayoutRes;
    private List<T> mObjects;

    public CygAdapter(Context context, int layoutRes, List<T> objects) {
        mContext = context;
        mLayoutRes = layoutRes;
        mObjects = objects;
    }

    public abstract void onBindData(CygViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if it moves within the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a row this adapter returned earlier, so its tag holds a
        // holder; otherwise a new row is inflated.
        CygViewHolder holder = CygViewHolder.get(mContext, mLayoutRes, convertView, parent);
        onBindData(holder, getItem(position), position);
        return holder.getItemView();
    }
}
