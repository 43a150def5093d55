/*
 * Lists avatar choices in a RecyclerView. Each row loads its bean's avatar with Glide, cropped to
 * a circle, and a tap on the row hands that avatar string to the listener given at construction.
 * The adapter keeps a reference to the caller's list rather than a copy. The row count and content
 * therefore follow whatever that list holds when RecyclerView asks.
 */
package com.priririx.amemori.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.me.bean.HeadImageBean;

import java.util.List;

public class HeadImgAdapter extends RecyclerView.Adapter<HeadImgAdapter.HeadImgViewHolder> {
    private Context mContext;
    private List<HeadImageBean> mList;
    private HeadImgListener mListener;

    public HeadImgAdapter(Context mContext, List<HeadImageBean> mList, HeadImgListener listener) {
        this.mList = mList;
        this.mListener = listener;
        this.mContext = mContext;
    }


    @NonNull
    @Override
    public HeadImgViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        HeadImgViewHolder holder = new HeadImgViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_item_head_image, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final HeadImgViewHolder holder, final int position) {
        // Built on each bind. CircleCrop makes Glide draw the avatar as a circle.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());

        Glide.with(mContext).load(mList.get(position).getAvatar()).apply(options).into(holder.head_Img);

        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound. With a null listener, taps
                // do nothing.
                if (mListener != null) {
                    mListener.itemListener(mList.get(position).getAvatar());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the avatar image view and the row container that receives taps. Its constructor is
     * private, so only this adapter creates holders.
     */
    public class HeadImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView head_Img;
        private LinearLayout mItem;

        private HeadImgViewHolder(@NonNull View itemView) {
            super(itemView);
            head_Img = itemView.findViewById(R.id.head_Img);
            mItem = itemView.findViewById(R.id.item);
        }
    }

    public interface HeadImgListener {
        void itemListener(String img);
    }
}
