/*
 * Shows image paths as CygAdapter grid cells and reports a tapped cell's path to its listener.
 */
package com.priririx.amemori.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mylhyl.cygadapter.CygAdapter;
import com.mylhyl.cygadapter.CygViewHolder;
import com.priririx.amemori.BaseApplication;
import com.priririx.amemori.R;

import java.util.List;

public class PickPictureAdapter extends CygAdapter<String> {

    private PickPictureListener listener;

    public PickPictureAdapter(Context context,  List<String> datas,PickPictureListener listen) {
        super(context, R.layout.activity_pick_picture_grid_item, datas);
        listener = listen;
    }

    @Override
    public void onBindData(CygViewHolder viewHolder, final String item,int position) {
        ImageView imageView = viewHolder.findViewById(R.id.activity_pick_picture_grid_item_image);
        // Loads through the application context, so the request is tied to the application rather
        // than to a screen.
        Glide.with(BaseApplication.getContext()).load(item).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same string that was loaded, captured when the cell was bound.
                listener.OnClickItem(item);
            }
        });
    }
    public interface PickPictureListener {
        void OnClickItem(String imgPath);
    }
}
