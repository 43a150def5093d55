/*
 * Lists share-to-earn tasks, each showing a remark, the coin reward with a plus sign and a button
 * labeled with the activity name. A task of type "unlimited" always has an active red button; any
 * other type is active only while its available share count is above zero, and otherwise shows a
 * grey button with no click handler. Taps report the task's sort value and row position to the
 * listener.
 */
package com.priririx.amemori.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priririx.amemori.R;
import com.priririx.amemori.ui.home.bean.ShareDataBean;

import java.util.List;

public class ShareGetGoldAdapter extends RecyclerView.Adapter<ShareGetGoldAdapter.ShareView> {

    private List<ShareDataBean> mList;
    private Context mContext;
    private ClickListener clickListener;

    public ShareGetGoldAdapter(List<ShareDataBean> mList, Context mContext,ClickListener clickListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ShareView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_share_getgold,parent,false);
        return new ShareView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareView holder, int position) {
        holder.mName.setText(mList.get(position).getRemark());
        // String concatenation adds the sign, so a coin value of 20 shows as "+20".
        holder.mNumber.setText("+" + mList.get(position).getCoins());
        // Only the row whose id is "1" gets the special image; other rows do not set it here.
        if (mList.get(position).getId().equals("1")){
            holder.mImg.setImageResource(R.mipmap.icon_home_gold_nft_img);
        }
        // The "unlimited" check comes first, so for that type the available share count is not
        // consulted.
        if (mList.get(position).getShareType().equals("unlimited")){
            holder.mBtn.setBackground(mContext.getDrawable(R.drawable.bg_btn_radius_red));
            holder.mBtn.setText(mList.get(position).getActivityName());
            holder.mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.btnClickListener(mList.get(position).getSort(),position);
                }
            });
        }else {
            if (mList.get(position).getAvailableSharesCount() > 0){
                holder.mBtn.setBackground(mContext.getDrawable(R.drawable.bg_btn_radius_red));
                holder.mBtn.setText(mList.get(position).getActivityName());
                holder.mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.btnClickListener(mList.get(position).getSort(),position);
                        // Switches the button to the inactive background right after reporting;
                        // the share count is not changed here, so a later rebind shows it red
                        // again while the count stays above zero.
                        holder.mBtn.setBackground(mContext.getDrawable(R.mipmap.icon_share_getgold_btn_notclick_bg));

                    }
                });
            }else {
                // No click listener here: a recycled view must not keep an earlier row's listener.
                holder.mBtn.setBackground(mContext.getDrawable(R.mipmap.icon_share_getgold_btn_notclick_bg));
                holder.mBtn.setText(mList.get(position).getActivityName());
                holder.mBtn.setOnClickListener(null);
            }
        }

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ShareView extends RecyclerView.ViewHolder{

        private ImageView mImg;
        private TextView mName,mNumber;
        private Button mBtn;

        public ShareView(@NonNull View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.item_share_img);
            mNumber = itemView.findViewById(R.id.item_share_number);
            mName = itemView.findViewById(R.id.item_share_name);
            mBtn = itemView.findViewById(R.id.item_share_btn);
        }
    }

    public interface ClickListener{
        /**
         * itemSort is the task's sort value and itemPosition the bind-time row index.
         */
        void btnClickListener(int itemSort,int itemPosition);
    }
}
