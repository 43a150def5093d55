/*
 * Shows filter categories as one flat RecyclerView list in which a parent row (image, title,
 * arrow) can expand to place its child image rows directly after it in the same shared list.
 * Expanding inserts the parent's children after its current index and collapsing removes that many
 * rows, so mapBeanList holds parents with any open children next to them. The style set by
 * setBannerStyle decides which children start out selected when a parent opens, by a tap or
 * through addListIitm. Tapping a child clears the selection flags, selects that child, reports its
 * style and type, and redraws the list.
 */
package com.priririx.amemori.ui.home.adapter;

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

import java.util.Iterator;
import java.util.List;

public class AiFilterAdapter extends RecyclerView.Adapter {

    /**
     * inflater and mContext are filled lazily from the first parent view in onCreateViewHolder and
     * reused for every later row.
     */
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Rows are edited in place by expand, collapse and addListIitm, so positions change as parents
     * open and close.
     */
    private List<MapBean> mapBeanList;
    private boolean first = true;
    private OnChildItemClickListener onChildItemClickListener;
    /**
     * Compared with each child's style to pick the selected child; while it is null no child
     * matches, because equals(null) is false.
     */
    private String style;


    public AiFilterAdapter(List<MapBean> mData,OnChildItemClickListener onItemClickListener){
        this.mapBeanList = mData;
        this.onChildItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mContext == null){
            mContext = parent.getContext();
        }
        if (inflater == null){
            inflater = LayoutInflater.from(mContext);
        }
        switch (viewType){
            case MapBean.TYPE_PARENT:
                View view = inflater.inflate(R.layout.item_recyclerview_parent,parent,false);
                return new ParentViewHolder(view);
            case MapBean.TYPE_CHILD:
                View view2 = inflater.inflate(R.layout.item_recyclerview_child,parent,false);
                return new ChildViewHolder(view2);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ParentViewHolder){
            MapBean mapBean = mapBeanList.get(position);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(18));
            Glide.with(mContext).load(mapBean.getImgUrl()).apply(requestOptions).into(((ParentViewHolder) viewHolder).parentImg);
            ((ParentViewHolder)viewHolder).parentTxt.setText(mapBean.getTitleTxt());
            setAifilter(viewHolder,mapBean);
            ((ParentViewHolder) viewHolder).parentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the parent's position at click time, since rows inserted or removed
                    // above it after binding shift its index.
                    int position = viewHolder.getAdapterPosition();
                    MapBean mapBean = mapBeanList.get(position);
                    List<MapBean> childList = mapBean.getChildList();
                    // Child flags are set before the rows are inserted, so newly shown children
                    // bind with the right border.
                    for (MapBean childBean : childList){
                        if (childBean.getStyle().equals(style)){
                            childBean.setSelect(true);
                        }else {
                            childBean.setSelect(false);
                        }
                    }

                    // A parent without children neither expands nor changes its arrow.
                    if (childList.size() == 0){
                        return;
                    }
                    if (mapBean.isExpand()){
                        // Removes at position + 1 once per child, since each removal shifts the
                        // next child into that slot; a parent at 2 with open children at 3, 4, 5
                        // removes index 3 three times.
                        for (int i = 1; i <= childList.size();i++){
                            mapBeanList.remove(position + 1);
                            notifyItemRemoved(position + 1);
                        }
                        mapBean.setExpand(false);
                    }else {
                        // Inserts from last to first at position + 1 so children keep childList
                        // order: for a, b, c under a parent at 2, c, then b, then a go in at 3,
                        // leaving a, b, c at 3, 4, 5.
                        for (int i = childList.size() - 1; i >= 0; i--){
                            mapBeanList.add(position + 1, childList.get(i));
                            notifyItemInserted(position + 1);
                        }
                        mapBean.setExpand(true);
                    }
                    setAifilter(viewHolder,mapBean);
                }
            });
        }else if (viewHolder instanceof ChildViewHolder){
            MapBean mapBean = mapBeanList.get(position);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(18));
            Glide.with(mContext).load(mapBean.getImgUrl()).apply(requestOptions).into(((ChildViewHolder)viewHolder).childImg);
            // Unselected rows clear the border explicitly because holders are reused between rows.
            if (mapBean.isSelect()){
                ((ChildViewHolder) viewHolder).childImg.setBackground(mContext.getDrawable(R.drawable.select_img_border));
            }else {
                ((ChildViewHolder) viewHolder).childImg.setBackground(null);
            }
            ((ChildViewHolder)viewHolder).childImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the selection flag on every row, parents included, before the tapped
                    // child is marked.
                    Iterator<MapBean> iterator = mapBeanList.iterator();
                    while (iterator.hasNext()){
                        MapBean mapBean = iterator.next();
                        mapBean.setSelect(false);
                        ((ChildViewHolder)viewHolder).childImg.setBackground(null);
                    }
                    // the bound position goes stale once items are inserted or removed above
                    mapBean.setSelect(true);
                    ((ChildViewHolder) viewHolder).childImg.setBackground(mContext.getDrawable(R.drawable.select_img_border));
                    onChildItemClickListener.OnItemClick(mapBean.getStyle(), mapBean.getType());
                    // A full rebind is needed so the other visible children drop their borders
                    // according to their cleared flags.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mapBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mapBeanList.get(position).getViewType();
    }

    /**
     * Shows the left arrow while the parent is expanded and the right arrow while collapsed; the
     * holder is cast to ParentViewHolder without a check.
     */
    private void setAifilter(RecyclerView.ViewHolder holder,MapBean mapBean){

        if (mapBean.isExpand()){
            Glide.with(mContext).load(R.mipmap.icon_aifilter_back_left).into(((ParentViewHolder)holder).parentBack);
        }else {
            Glide.with(mContext).load(R.mipmap.icon_aifilter_back_right).into(((ParentViewHolder)holder).parentBack);
        }
    }

    /**
     * Opens a parent at the given index without a tap. When a child matches style and the parent
     * is closed, all children are inserted after position and that child is selected; non-matching
     * children are deselected. No notify call is made here, so the RecyclerView sees the new rows
     * only after the caller refreshes it.
     */
    public void addListIitm(MapBean mapBean,int position){
        List<MapBean> childList = mapBean.getChildList();
        Iterator<MapBean> iterator = childList.iterator();
        while(iterator.hasNext()){
            MapBean childBean = iterator.next();
            if (childBean.getStyle().equals(style)){
                if (!mapBean.isExpand()){
                    for (int i = childList.size() - 1; i >= 0; i--){
                        mapBeanList.add(position + 1, childList.get(i));
                    }
                    childBean.setSelect(true);
                    mapBean.setExpand(true);
                }

            }else {
                childBean.setSelect(false);
            }

        }
    }

    /**
     * Call before a parent is expanded, since the selection is chosen at expand time.
     */
    public void setBannerStyle(String style){
        this.style = style;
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

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        private ImageView childImg;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            childImg = itemView.findViewById(R.id.recycler_child_img);
        }
    }

    public interface OnChildItemClickListener{
        public void OnItemClick(String style,String type);
    }
}
