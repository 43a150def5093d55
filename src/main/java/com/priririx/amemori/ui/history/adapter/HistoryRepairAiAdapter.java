/*
 * Shows a two-level style picker in one flat list: parent rows (view type 0) and their child rows
 * (view type 1) sit together in mapBeanList, and expanding a parent inserts its children right
 * after it. Binding a parent whose children include the style passed in expands that parent, marks
 * the matching child selected and reports the new list through defaultScroll. Tapping a child
 * makes it the selected entry and reports its style and type through OnItemClick. Children whose
 * style appears in allRepairStyleList get a success mark.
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
import com.priririx.amemori.ui.home.bean.MapBean;

import java.util.List;

public class HistoryRepairAiAdapter extends RecyclerView.Adapter {
    private List<MapBean> mapBeanList;
    private List<String> allRepairStyleList;
    private LayoutInflater inflater;
    private Context mContext;
    private AiItemClickListener clickListener;
    /**
     * Style to preselect; it is compared with each child's style whenever a parent is bound.
     */
    private String mStyle;

    public interface AiItemClickListener {
        void OnItemClick(String style, String type);

        /**
         * Called after an automatic expansion, with the list that now includes the inserted
         * children.
         */
        void defaultScroll(List<MapBean> mapBeanList);
    }

    public HistoryRepairAiAdapter(List<MapBean> mapBeanList, List<String> allRepairStyleList, String style, AiItemClickListener clickListener) {
        this.mapBeanList = mapBeanList;
        this.allRepairStyleList = allRepairStyleList;
        this.clickListener = clickListener;
        mStyle = style;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each MapBean, so inserted children render with the child
        // layout.
        return mapBeanList.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return mapBeanList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context and inflater are taken from the first parent that creates a holder, then
        // reused for later binds and Glide loads.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(mContext);
        }
        View view = null;
        RecyclerView.ViewHolder holder = null;
        // Only types 0 and 1 are given a holder.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_recyclerview_parent, parent, false);
                holder = new ParentViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_recyclerview_child, parent, false);
                holder = new ChildViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ParentViewHolder) {
            MapBean mapBean = mapBeanList.get(position);
            // Rounded corners of radius 18 are applied to both parent and child images.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(18));
            Glide.with(mContext).load(mapBean.getImgUrl()).apply(requestOptions).into(((ParentViewHolder) holder).parentImg);
            ((ParentViewHolder) holder).parentTxt.setText(mapBean.getTitleTxt());
            int adapterPosition = holder.getAdapterPosition();
            MapBean parentBean = mapBeanList.get(adapterPosition);
            List<MapBean> childList = parentBean.getChildList();
            // Once one child matches and the parent is expanded, isExpand() is true, so later
            // matching children in the same loop insert nothing. E.g. with children A, B, C and
            // mStyle matching B, the list becomes parent, A, B, C and B is marked selected.
            for (MapBean bean : childList) {
                if (bean.getStyle().equals(mStyle)) {
                    if (!parentBean.isExpand()) {
                        for (int i = childList.size() - 1; i >= 0; i--) {
                            // Children are inserted in reverse at adapterPosition + 1 so they end up
                            // in original order; e.g. children A, B, C give parent, A, B, C.
                            mapBeanList.add((adapterPosition + 1), childList.get(i));
                        }
                        bean.setSelect(true);
                        parentBean.setExpand(true);
                        // The list changes during a bind, so the adapter is told once the layout
                        // is done; the listener receives the updated list and handles the scroll.
                        holder.itemView.post(() -> notifyDataSetChanged());
                        clickListener.defaultScroll(mapBeanList);
                    }
                }
            }

            // The arrow points left while expanded and right while collapsed; the click handler
            // repeats this after each toggle.
            if (mapBean.isExpand()) {
                Glide.with(mContext).load(R.mipmap.icon_aifilter_back_left).into(((ParentViewHolder) holder).parentBack);
            } else {
                Glide.with(mContext).load(R.mipmap.icon_aifilter_back_right).into(((ParentViewHolder) holder).parentBack);
            }


            ((ParentViewHolder) holder).parentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time, since earlier inserts or removals may have
                    // moved this row.
                    int adapterPosition = holder.getAdapterPosition();
                    MapBean parentBean = mapBeanList.get(adapterPosition);
                    List<MapBean> childList = parentBean.getChildList();
                    // A parent with no children does nothing when tapped and keeps its arrow.
                    if (childList.size() == 0) {
                        return;
                    }
                    if (parentBean.isExpand()) {
                        for (int i = 1; i <= childList.size(); i++) {
                            // Always removes at adapterPosition + 1, as later rows shift up after
                            // each removal; this relies on exactly childList.size() children
                            // following the parent.
                            mapBeanList.remove((adapterPosition + 1));
                            notifyItemRemoved((adapterPosition + 1));
                        }
                        parentBean.setExpand(false);
                    } else {
                        // Inserting in reverse at the same index keeps the original child order,
                        // and each insert is announced separately with notifyItemInserted.
                        for (int i = childList.size() - 1; i >= 0; i--) {
                            mapBeanList.add((adapterPosition + 1), childList.get(i));
                            notifyItemInserted((adapterPosition + 1));
                        }
                        parentBean.setExpand(true);
                    }
                    if (parentBean.isExpand()) {
                        Glide.with(mContext).load(R.mipmap.icon_aifilter_back_left).into(((ParentViewHolder) holder).parentBack);
                    } else {
                        Glide.with(mContext).load(R.mipmap.icon_aifilter_back_right).into(((ParentViewHolder) holder).parentBack);
                    }
                }
            });

        } else if (holder instanceof ChildViewHolder) {
            MapBean mapBean = mapBeanList.get(position);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(18));
            Glide.with(mContext).load(mapBean.getImgUrl()).apply(requestOptions).into(((ChildViewHolder) holder).childImg);
            // The success flag is only ever set here, never cleared, so a child stays marked once
            // its style has been seen in allRepairStyleList.
            for (String remoteStyleModel : allRepairStyleList) {
                if (mapBean.getStyle().equals(remoteStyleModel)) {
                    mapBean.setDefaultSuccess(true);
                }
            }
            if (mapBean.isDefaultSuccess()) {
                ((ChildViewHolder) holder).successImg.setVisibility(View.VISIBLE);
            } else {
                ((ChildViewHolder) holder).successImg.setVisibility(View.GONE);
            }

            // Selection is drawn as a border around the image; unselected children have their
            // background removed.
            if (mapBean.isSelect()) {
                ((ChildViewHolder) holder).childImg.setBackground(mContext.getDrawable(R.drawable.select_img_border));
            } else {
                ((ChildViewHolder) holder).childImg.setBackground(null);
            }

            ((ChildViewHolder) holder).childImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the flag on every row currently in the list, parents included.
                    // Children of collapsed parents are not in the list, so they keep their flag.
                    for (MapBean bean : mapBeanList) {
                        bean.setSelect(false);
                        ((ChildViewHolder) holder).childImg.setBackground(null);
                    }
                    mapBean.setSelect(true);
                    ((ChildViewHolder) holder).childImg.setBackground(mContext.getDrawable(R.drawable.select_img_border));
                    // The listener is told before the refresh, and receives the child's style and
                    // type.
                    clickListener.OnItemClick(mapBean.getStyle(), mapBean.getType());
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Holders only cache their views; all state lives in the MapBean entries.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        ImageView childImg;
        ImageView successImg;

        public ChildViewHolder(@NonNull View view) {
            super(view);
            childImg = view.findViewById(R.id.recycler_child_img);
            successImg = view.findViewById(R.id.recycler_child_success);
        }
    }

    static class ParentViewHolder extends RecyclerView.ViewHolder {

        private ImageView parentImg;
        private TextView parentTxt;
        private ImageView parentBack;

        public ParentViewHolder(@NonNull View itemView) {
            super(itemView);
            parentImg = itemView.findViewById(R.id.recycler_parent_img);
            parentTxt = itemView.findViewById(R.id.recycler_parent_txt);
            parentBack = itemView.findViewById(R.id.recycler_parent_back);
        }
    }
}
