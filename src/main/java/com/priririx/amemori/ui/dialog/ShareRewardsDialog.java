/*
 * Shows a centered rewards notice with a title, body text and one confirm button, all taken from
 * the nested Builder when the view is inflated. Building the view records is_open_reward as true
 * in the shared preferences. The confirm button passes 1 to the optional listener before
 * dismissing, while the delete icon dismisses without notifying anyone.
 */
package com.priririx.amemori.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moduledframe.base.BaseDialogFragment;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.R;

public class ShareRewardsDialog extends BaseDialogFragment {
    /**
     * Set only by the two-argument constructor; initData reads title, content, button text and
     * listener from it.
     */
    private Builder builder;
    private TextView titleTxt;
    private TextView contentTxt;
    private Button sureBtn;
    private ImageView deleteImg;

    public ShareRewardsDialog() {
    }

    public ShareRewardsDialog(Context context, Builder builders) {
        this.builder = builders;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.dialog_share_rewards;
    }

    @Override
    public int getCloseBtnId() {
        return 0;
    }

    @Override
    public String getLocation() {
        return "CENTER";
    }

    @Override
    public void resize() {
    }

    @Override
    public View initData(View view) {
        // Written as soon as the content view is built, so the flag is stored each time the
        // dialog's view is created, before any button is tapped.
        SPfUtil.getInstance().setBoolean("is_open_reward",true);
        titleTxt = view.findViewById(R.id.share_rewards_dialog_title_txt);
        contentTxt = view.findViewById(R.id.share_rewards_dialog_content_txt);
        sureBtn = view.findViewById(R.id.share_rewards_dialog_sure_btn);
        deleteImg = view.findViewById(R.id.share_rewards_delete);
        titleTxt.setText(builder.titleTv);
        contentTxt.setText(builder.content);
        sureBtn.setText(builder.determineButton);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mListener != null) {
                    // With no listener set, confirming just closes the dialog.
                    builder.mListener.Successful(1);
                }
                dismiss();
            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through this icon skips the listener, so callers only hear about a
                // confirm.
                dismiss();
            }
        });
        return view;
    }

    public interface ForecastSuccessListener {
        void Successful(int i);

        void close(String img);
    }

    /**
     * build hands this same Builder object to the dialog, so its values are read when initData
     * runs rather than copied at build time.
     */
    public static class Builder {
        private Context mContext;
        private String titleTv;
        private String content;
        private ForecastSuccessListener mListener;
        private String determineButton;

        public Builder setTitle(String title) {
            this.titleTv = title;
            return this;
        }

        public Builder setcontent(String content) {
            this.content = content;
            return this;
        }

        public Builder setDetermineButton(String closeStr) {
            determineButton = closeStr;
            return this;
        }

        public Builder setListener(ForecastSuccessListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder(Context context) {
            this.mContext = context;
        }

        public ShareRewardsDialog build() {
            return new ShareRewardsDialog(mContext, this);
        }
    }
}
