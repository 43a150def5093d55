/*
 * Shows QueenBean thumbnails with a success marker and a border on the selected entry, keeping a
 * single selection across the list. A tap clears the select flag on every bean, sets it on the
 * tapped row and passes that bean to the listener. The adapter makes no notify call after changing
 * flags, so borders follow the flags only when rows are bound again.
 */
package com.priririx.amemori.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.home.bean.QueenBean;

import java.util.Iterator;
import java.util.List;

public class QueenAdapter extends RecyclerView.Adapter<QueenAdapter.myViewView>{
    private List<QueenBean> mList;
    private Context mContext;
    private QueenListener mListener;
    private String styleType;

    public interface QueenListener {
        void OnClickItem(QueenBean item);
    }

    public QueenAdapter(List<QueenBean> list,String styleType,Context mContext,QueenListener listener){
        mList = list;
        this.mContext = mContext;
        mListener = listener;
        this.styleType = styleType;
    }

    @Override
    public myViewView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_queen_data,parent,false);
        return new myViewView(view);
    }

    @Override
    public void onBindViewHolder(myViewView holder, int position) {
        QueenBean queenBean = mList.get(position);

        // Thumbnails get a 1-pixel rounded corner and are cached on disk in both source and
        // transformed form.
        Glide.with(mContext).load(queenBean.getThumbImage())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(1))).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.headIv);

        // The marker is shown or hidden on every bind so a reused view does not keep another row's
        // state.
        if (queenBean.isDefaultSuccess()){
            holder.successImg.setVisibility(View.VISIBLE);
        }else {
            holder.successImg.setVisibility(View.GONE);
        }

        if (queenBean.getSelect()){
            holder.item.setBackgroundResource(R.drawable.select_img_border);
        }else {
            // Resource id 0 removes the border background.
            holder.item.setBackgroundResource(0);
        }
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Iterator<QueenBean> iterator = mList.iterator();
                while (iterator.hasNext()){
                    QueenBean bean = iterator.next();
                    bean.setSelect(false);
                }
                // Uses the bind-time position; with an unchanged list that is the same bean as
                // queenBean, which is what the listener receives.
                mList.get(position).setSelect(true);
                mListener.OnClickItem(queenBean);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    class myViewView extends RecyclerView.ViewHolder{
        private ImageView headIv,successImg;
        private LinearLayout item;

        public myViewView(View itemView) {
            super(itemView);
            headIv = itemView.findViewById(R.id.headIv);
            item = itemView.findViewById(R.id.item);
            successImg = itemView.findViewById(R.id.success_img);
        }
    }
}
