/*
 * Binds each gallery item to one row of a BaseQuickAdapter list: the rounded item image, a liked
 * or unliked hand icon, and the browse and like counts. The library calls convert once for each
 * row it binds.
 */
package com.priririx.amemori.ui.nft.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.nft.bean.NFTBean;

import java.util.List;

public class NFTAdapter extends BaseQuickAdapter<NFTBean.NFTGallery, BaseViewHolder> {

    /**
     * The raw list goes straight to the base class as the backing data, with item_recycler_nft as
     * the row layout.
     */
    public NFTAdapter(List data) {
        super(R.layout.item_recycler_nft, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NFTBean.NFTGallery data) {
        // RoundedCorners takes its radius in pixels, so 12 is not scaled by screen density.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(12));
        Glide.with(getContext()).load(data.getDestUrl()).apply(options).into((ImageView) holder.getView(R.id.nft_item_img));
        // Both branches load an icon, so a reused row never keeps the previous item's icon.
        if (data.isLiked()) {
            Glide.with(getContext()).load(R.mipmap.icon_nft_hand_select).into((ImageView) holder.getView(R.id.nft_item_img_hand));
        } else {
            Glide.with(getContext()).load(R.mipmap.icon_nft_img_hand).into((ImageView) holder.getView(R.id.nft_item_img_hand));
        }
        holder.setText(R.id.nft_item_txt_eye, data.getTotalBrowsed() + "");
        holder.setText(R.id.nft_item_txt_hand, data.getTotalLiked() + "");
    }
}
