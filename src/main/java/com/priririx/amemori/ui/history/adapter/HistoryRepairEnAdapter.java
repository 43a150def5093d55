/*
 * Shows a row of enhancement options with rounded thumbnails, names and success marks. Options
 * whose type is in the style list are flagged as succeeded and repaired. Tapping an option selects
 * it and passes the whole bean to the listener.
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

public class HistoryRepairEnAdapter extends RecyclerView.Adapter<HistoryRepairEnAdapter.HistoryView> {
    private List<RepairDataBean> mList;
    private Context mContext;
    private EnItemClickListener clickListener;
    private String mType;
    private List<String> allRepairStyleList;

    public interface EnItemClickListener {
        void OnItemClick(RepairDataBean repairDataBean);
    }

    /**
     * remoteStyleModelList is kept as the style list checked on every bind.
     */
    public HistoryRepairEnAdapter(Context context, String type, List<RepairDataBean> list, List<String> remoteStyleModelList, EnItemClickListener clickListener) {
        this.mList = list;
        this.allRepairStyleList = remoteStyleModelList;
        this.mContext = context;
        this.clickListener = clickListener;
        mType = type;
    }

    @NonNull
    @Override
    public HistoryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_en_history_repair, parent, false);
        return new HistoryView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryView holder, int position) {
        RepairDataBean repairDataBean = mList.get(position);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(12));
        Glide.with(mContext).load(repairDataBean.getThumbImage()).apply(requestOptions).into(holder.imageView);
        holder.textView.setText(repairDataBean.getName() != null ? repairDataBean.getName() : "");

        // Both flags are only set here, never cleared, so an option stays marked once its type has
        // been in the style list.
        for (String styleModel : allRepairStyleList) {
            if (repairDataBean.getType().equals(styleModel)) {
                repairDataBean.setDefaultSuccess(true);
                repairDataBean.setRepair(true);
            }
        }
        if (repairDataBean.isDefaultSuccess()) {
            holder.successImg.setVisibility(View.VISIBLE);
        } else {
            holder.successImg.setVisibility(View.GONE);
        }
        // Several options can be selected at once, since the click handler keeps earlier
        // selections that have a non-empty type.
        if (repairDataBean.isSelect()) {
            holder.imageView.setBackground(mContext.getDrawable(R.drawable.select_img_border));
        } else {
            holder.imageView.setBackground(null);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing only when the option is both repaired and already selected; a
                // selected option that is not repaired is reselected and reported again.
                if (!repairDataBean.isRepair() || !repairDataBean.isSelect()) {
                    // Items already selected with a non-empty type keep their selection
                    for (RepairDataBean bean : mList) {
                        // E.g. with A (type "x", selected), B (type "", selected) and C
                        // unselected, tapping C clears B and leaves A and C selected.
                        if (!bean.isSelect() || bean.getType().equals("")) {
                            bean.setSelect(false);
                            holder.imageView.setBackground(null);
                        }
                    }
                    repairDataBean.setSelect(true);
                    holder.imageView.setBackground(mContext.getDrawable(R.drawable.select_img_border));
                    // The listener gets the bean object itself, so it can read or change its flags
                    // directly.
                    clickListener.OnItemClick(repairDataBean);
                    // The full refresh redraws borders and success marks for every option from the
                    // bean flags.
                    notifyDataSetChanged();
                }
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
