/*
 * Lists material icons as rounded thumbnails; tapping one hands that item's imgBefore value, not
 * the icon, to the listener given in the constructor.
 */
package com.priririx.amemori.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.home.bean.MaterialBean;

import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.myViewView>{
    private List<MaterialBean> mList;
    private Context mContext;
    private MaterialListener mListener;

    public interface MaterialListener {
        void OnClickItem(String imgPath);
    }

    /**
     * The list is kept as given, so changes to it show after a notify call.
     */
    public MaterialAdapter(List<MaterialBean> list,Context mContext,MaterialListener listener){
        mList = list;
        this.mContext = mContext;
        mListener = listener;
    }

    @Override
    public myViewView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_expert_head,parent,false);
        return new myViewView(view);
    }

    @Override
    public void onBindViewHolder(myViewView holder, int position) {
        MaterialBean materialBean = mList.get(position);
        // A 1-pixel corner radius, with DiskCacheStrategy.ALL keeping both the source and the
        // transformed image on disk for reuse.
        Glide.with(mContext).load(materialBean.getIcon()).
                apply(RequestOptions.bitmapTransform(new RoundedCorners(1))).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.headIv);

        holder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is captured at bind time, so the click reports the item this holder was
                // last bound to.
                mListener.OnClickItem(materialBean.getImgBefore());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**
     * Holds the single image view found by id headIv in item_expert_head.
     */
    class myViewView extends RecyclerView.ViewHolder{
        private ImageView headIv;

        public myViewView(View itemView) {
            super(itemView);
            headIv = itemView.findViewById(R.id.headIv);
        }
    }
}
