/*
 * Shows history as a vertical list of groups: each row pairs a heading from keyList with the
 * entries at the same index of valueList, drawn in a nested three-column grid by a
 * HistoryChildAdapter. The two lists are matched by position, so they must be the same length, and
 * the row count is taken from keyList. The image-click listener is handed down unchanged to every
 * child adapter.
 */
package com.priririx.amemori.ui.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priririx.amemori.R;
import com.priririx.amemori.ui.history.bean.HistoryDataBean;

import java.util.Iterator;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryView> {
    private Context mContext;
    /**
     * Replaced on every bind, so it only holds the child adapter of the row bound most recently.
     */
    private HistoryChildAdapter historyChildAdapter;
    private HistoryChildAdapter.OnItemImgClickListener mClickListener;
    private List<String> keyList;
    private List<List<HistoryDataBean.RepairEntity>> valueList;

    public HistoryAdapter(Context context, HistoryChildAdapter.OnItemImgClickListener mClickListener, List<String> keyList, List<List<HistoryDataBean.RepairEntity>> valueList) {
        mContext = context;
        this.mClickListener = mClickListener;
        this.keyList = keyList;
        this.valueList = valueList;
    }

    @NonNull
    @Override
    public HistoryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_history, parent, false);
        return new HistoryView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryView holder, int position) {
        holder.mTxt.setText(keyList.get(position));
        List<HistoryDataBean.RepairEntity> list = valueList.get(position);
        // A new grid manager and child adapter are created on each bind, so a recycled row never
        // keeps the previous group's entries.
        holder.mRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        historyChildAdapter = new HistoryChildAdapter(list, mContext, mClickListener);
        holder.mRecycler.setAdapter(historyChildAdapter);
    }

    @Override
    public int getItemCount() {
        return keyList.size();
    }

    /**
     * Removes every entry with a matching id, but only from the first group. It notifies neither
     * adapter, so the views change only after the caller refreshes them.
     */
    public void removeItem(Long id) {
        for (Iterator<HistoryDataBean.RepairEntity> iterator = valueList.get(0).iterator(); iterator.hasNext(); ) {
            HistoryDataBean.RepairEntity repairEntity = iterator.next();
            if (repairEntity.getId() == id) {
                iterator.remove();
            }
        }
    }

    class HistoryView extends RecyclerView.ViewHolder {
        private RecyclerView mRecycler;
        private TextView mTxt;

        public HistoryView(@NonNull View itemView) {
            super(itemView);
            mTxt = itemView.findViewById(R.id.hsadapter_item_txt);
            mRecycler = itemView.findViewById(R.id.hsadapter_item_recycler);
        }
    }
}
