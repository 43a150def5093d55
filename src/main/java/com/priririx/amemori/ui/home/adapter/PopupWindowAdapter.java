/*
 * Lists photo album folders from PictureTotal entries, showing each folder's name and top picture,
 * and reports the tapped row's index to the listener.
 */
package com.priririx.amemori.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mylhyl.pickpicture.PictureTotal;
import com.priririx.amemori.R;

import java.util.List;

public class PopupWindowAdapter extends RecyclerView.Adapter<PopupWindowAdapter.myViewView>{
    private List<PictureTotal> mList;
    private Context mContext;
    private PopupWindowListener mListener;

    /**
     * Receives the index of the chosen folder within the list this adapter shows.
     */
    public interface PopupWindowListener{
        void OnClickItem(int albumFolderPosition);
    }

    public PopupWindowAdapter(List<PictureTotal> list, Context mContext, PopupWindowListener listener){
        mList = list;
        mListener = listener;
        this.mContext = mContext;
    }

    @Override
    public myViewView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_popup_window,parent,false);
        return new myViewView(view);
    }

    @Override
    public void onBindViewHolder(myViewView holder, int position) {
        holder.folderNameTv.setText(mList.get(position).getFolderName());
        Glide.with(mContext).load(mList.get(position).getTopPicturePath()).into(holder.headIv);
        // The whole row layout takes the tap, not only the image.
        holder.mRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time, which is an index into mList.
                mListener.OnClickItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    class myViewView extends RecyclerView.ViewHolder{
        private ImageView headIv;
        private TextView folderNameTv;
        private RelativeLayout mRelative;
        public myViewView(View itemView) {
            super(itemView);
            // The folder name goes into the text view with id expertNameTv of item_popup_window.
            folderNameTv = itemView.findViewById(R.id.expertNameTv);
            headIv = itemView.findViewById(R.id.headIv);
            mRelative = itemView.findViewById(R.id.relative);
        }
    }
}
