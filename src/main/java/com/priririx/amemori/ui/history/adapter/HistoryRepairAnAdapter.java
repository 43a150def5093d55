/*
 * Shows a row of selectable repair options, each with a rounded thumbnail, a name and a success
 * mark. The option whose type equals the type passed in is selected on its first bind. Tapping any
 * option makes it the only selected one and reports its type to the listener.
 */
package com.priririx.amemori.ui.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.home.bean.RepairDataBean;

import java.util.List;

public class HistoryRepairAnAdapter extends RecyclerView.Adapter<HistoryRepairAnAdapter.HistoryView> {
    private List<RepairDataBean> mList;
    private Context mContext;
    private List<String> allRepairStyleList;
    private AnItemClickListener clickListener;
    /**
     * Type to preselect; it is used only while an item's first-select flag is still set.
     */
    private String mType;

    public interface AnItemClickListener {
        void OnItemClick(String type);
    }

    public HistoryRepairAnAdapter(Context context, String type, List<RepairDataBean> list, List<String> remoteStyleModelList, AnItemClickListener clickListener) {
        this.mList = list;
        this.allRepairStyleList = remoteStyleModelList;
        this.mContext = context;
        this.clickListener = clickListener;
        mType = type;
    }

    @NonNull
    @Override
    public HistoryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_an_history_repair, parent, false);
        return new HistoryView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryView holder, int position) {
        RepairDataBean repairDataBean = mList.get(position);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(12));
        // Thumbnails get rounded corners of radius 12.
        Glide.with(mContext).load(repairDataBean.getThumbImage()).apply(requestOptions).into(holder.imageView);
        holder.textView.setText(repairDataBean.getName());

        // Marks the option as succeeded when its type appears in the style list; the flag is never
        // cleared here.
        for (String styleModel : allRepairStyleList) {
            if (repairDataBean.getType().equals(styleModel)) {
                repairDataBean.setDefaultSuccess(true);
            }
        }

        // Clearing the first-select flag makes the preselection happen once per item, so a later
        // tap elsewhere is not undone when this row is bound again.
        if (repairDataBean.isFirstSelect() && repairDataBean.getType().equals(mType)) {
            repairDataBean.setSelect(true);
            repairDataBean.setFirstSelect(false);
        }

        // Success and selection are drawn from the bean flags on every bind, so recycled rows show
        // the right state.
        if (repairDataBean.isDefaultSuccess()) {
            holder.successImg.setVisibility(View.VISIBLE);
        } else {
            holder.successImg.setVisibility(View.GONE);
        }

        if (repairDataBean.isSelect()) {
            holder.imageView.setBackground(mContext.getDrawable(R.drawable.select_img_border));
        } else {
            holder.imageView.setBackground(null);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every option is deselected so the tapped one becomes the only selection; the
                // full refresh after the callback redraws every border.
                for (RepairDataBean bean : mList) {
                    bean.setSelect(false);
                    holder.imageView.setBackground(null);
                }
                repairDataBean.setSelect(true);
                holder.imageView.setBackground(mContext.getDrawable(R.drawable.select_img_border));
                // The listener gets only the type, not the bean.
                clickListener.OnItemClick(repairDataBean.getType());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class HistoryView extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView successImg;
        private TextView textView;
        public HistoryView(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.hsadapter_item_img);
            successImg = itemView.findViewById(R.id.hsadapter_item_success);
            textView = itemView.findViewById(R.id.hsadapter_item_txt);
        }
    }
}
