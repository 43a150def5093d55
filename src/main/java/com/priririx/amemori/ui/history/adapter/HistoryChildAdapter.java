/*
 * Binds one group of history entries into grid cells, each showing a result image, a type badge,
 * an optional NFT badge and a fallback text. The bind reads shared type lists from TypeBaseUtils
 * to choose the badge. It then shows the first available image URL, falling back to a blurred
 * preview stored in preferences. A tap on the image passes the bound position and the whole record
 * list to the listener supplied by the parent adapter.
 */
package com.priririx.amemori.ui.history.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.BaseTypeBean;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.history.bean.HistoryDataBean;
import com.priririx.amemori.util.BitmapUtils;
import com.priririx.amemori.util.TypeBaseUtils;

import java.util.List;

public class HistoryChildAdapter extends RecyclerView.Adapter<HistoryChildAdapter.HistoryView> {
    private List<HistoryDataBean.RepairEntity> mRecords;
    private Context mContext;
    private OnItemImgClickListener mClickListener;

    public HistoryChildAdapter(List<HistoryDataBean.RepairEntity> records, Context context, OnItemImgClickListener clickListener) {
        this.mRecords = records;
        this.mContext = context;
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public HistoryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_child_history, parent, false);
        return new HistoryView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryView holder, int position) {
        HistoryDataBean.RepairEntity repairEntity = mRecords.get(position);
        // Everything below, including the click handler, runs only when type lists are available;
        // with a null bean the cell is cleared.
        BaseTypeBean baseTypeBean = TypeBaseUtils.getBaseTypeBean();
        if (baseTypeBean != null) {
            // Clearing first means an entry whose type matches no list shows no badge, rather than
            // one left over from a recycled cell.
            Glide.with(mContext).clear(holder.mIcon);
            List<String> aifilterTypeList = baseTypeBean.getAifilterTypeList();
            List<String> animatingTypeList = baseTypeBean.getAnimatingTypeList();
            List<String> enhanceTypeList = baseTypeBean.getEnhanceTypeList();

            // Each match loads over the previous one, so when a type appears in several lists the
            // last loop wins; e.g. a type in both the aifilter and enhance lists shows the enhance
            // badge.
            for (int i = 0; i < aifilterTypeList.size(); i++) {
                if (repairEntity.getType().equals(aifilterTypeList.get(i))) {
                    Glide.with(mContext).load(R.mipmap.icon_history_item_aifilter).into(holder.mIcon);
                }
            }
            for (int i = 0; i < animatingTypeList.size(); i++) {
                if (repairEntity.getType().equals(animatingTypeList.get(i))) {
                    Glide.with(mContext).load(R.mipmap.icon_history_item_animating).into(holder.mIcon);
                }
            }
            for (int i = 0; i < enhanceTypeList.size(); i++) {
                // Unlike the two loops above, this is a substring test, so a type "x_enhance"
                // matches an enhance entry "enhance".
                if (repairEntity.getType().contains(enhanceTypeList.get(i))) {
                    Glide.with(mContext).load(R.mipmap.icon_history_item_enhance).into(holder.mIcon);
                }
            }

            holder.mTxt.setVisibility(View.GONE);
            // Image sources are tried in a fixed order: result thumbnail, result, original
            // thumbnail, original. The first non-null one is shown and the text stays hidden.
            if (repairEntity.getDestThumbUrl() != null) {
                Glide.with(mContext).load(repairEntity.getDestThumbUrl()).into(holder.mImg);
            } else if (repairEntity.getDestUrl() != null) {
                Glide.with(mContext).load(repairEntity.getDestUrl()).into(holder.mImg);
            } else if (repairEntity.getOriginThumbUrl() != null) {
                Glide.with(mContext).load(repairEntity.getOriginThumbUrl()).into(holder.mImg);
            } else if (repairEntity.getOriginUrl() != null) {
                Glide.with(mContext).load(repairEntity.getOriginUrl()).into(holder.mImg);
                holder.mTxt.setVisibility(View.GONE);
            } else {
                holder.mTxt.setVisibility(View.VISIBLE);
                // Fallback preview read from preferences keyed by the entry id as a string; if it
                // does not decode, the image view is cleared.
                String cachedPreview = SPfUtil.getInstance().getString(String.valueOf(repairEntity.getId()));
                Bitmap bitmap = BitmapUtils.stringToBitmap(cachedPreview);
                if (bitmap != null) {
                    // Blurs the decoded preview with radius 10 before showing it.
                    Bitmap blurBitmap = BitmapUtils.blurBitmap(mContext, bitmap, 10f);
                    Glide.with(mContext).load(blurBitmap).into(holder.mImg);
                } else {
                    Glide.with(mContext).clear(holder.mImg);
                }
            }
            // The NFT badge is shown only when getNft() returns exactly 2; any other value hides
            // it.
            if (repairEntity.getNft() == 2) {
                holder.mNftIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mNftIcon.setVisibility(View.GONE);
            }
            // Checked after the type loops, so a negative process value replaces whatever type
            // badge was loaded.
            if (repairEntity.getProcess() < 0) {
                Glide.with(mContext).load(R.mipmap.icon_history_item_error).into(holder.mIcon);
            }
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, not re-read at click time.
                    mClickListener.onImgClick(position, mRecords);
                }
            });
        } else {
            Glide.with(mContext).clear(holder.mIcon);
            Glide.with(mContext).clear(holder.mImg);
            holder.mImg.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the same list object HistoryAdapter holds for this group, so removals made there
        // are reflected here once the views refresh.
        return mRecords.size();
    }

    /**
     * Implemented by the owner of HistoryAdapter; it receives the tapped cell's index within
     * records.
     */
    public interface OnItemImgClickListener {
        void onImgClick(int position, List<HistoryDataBean.RepairEntity> records);
    }

    class HistoryView extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private ImageView mImg;
        private ImageView mNftIcon;
        private TextView mTxt;

        public HistoryView(@NonNull View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.hsadapter_item_img);
            mIcon = itemView.findViewById(R.id.hsadapter_item_icon);
            mNftIcon = itemView.findViewById(R.id.hsadapter_item_nfticon);
            mTxt = itemView.findViewById(R.id.hsadapter_item_text);
        }
    }
}
