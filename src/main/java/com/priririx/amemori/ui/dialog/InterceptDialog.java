/*
 * Builds from a Builder holding the title, button text and an image source, then in initData fills
 * the views and loads the picture with Glide. The speed-up button reads the stored user at tap
 * time, not when the dialog is built, so a membership bought meanwhile takes effect. Its click
 * never dismisses the dialog.
 */
package com.priririx.amemori.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.moduledframe.base.BaseDialogFragment;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.home.activity.BuyVipActivity;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.util.UserBaseUtils;

import java.io.File;

/**
 * Shown while a repair is processing: the picture (a file or a path/URL), the title and a speed-up
 * button, which opens the membership screen unless the stored user is already VIP. The screen
 * that shows it also dismisses it.
 */
public class InterceptDialog extends BaseDialogFragment {
    private Builder builder;
    private ImageView pictureImg;
    private TextView titleTxt;
    private TextView speedUpBtn;

    public InterceptDialog() {
    }

    public InterceptDialog(Context context, Builder builders) {
        this.builder = builders;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.dialog_intercept;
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
        pictureImg = view.findViewById(R.id.intercept_dialog_img);
        titleTxt = view.findViewById(R.id.intercept_dialog_title_txt);
        speedUpBtn = view.findViewById(R.id.intercept_dialog_btn_txt);
        titleTxt.setText(builder.titleTv);
        speedUpBtn.setText(builder.btnTxt);
        // A file wins when both are set; with neither, no load is started and the image view keeps
        // whatever the layout gives it.
        if (builder.mFile != null) {
            // Glide.with(this) ties the load to this fragment's lifecycle, so it is dropped when
            // the dialog goes away.
            Glide.with(this).load(builder.mFile).into(pictureImg);
        } else if (builder.mImagePath != null) {
            Glide.with(this).load(builder.mImagePath).into(pictureImg);
        }
        speedUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoBean user = UserBaseUtils.getUserBean();
                // A missing user is treated as non-VIP, as is any isVip value other than 1; for a
                // VIP the tap does nothing.
                if (user == null || user.getIsVip() != 1) {
                    // getContext() is the fragment's host context, used instead of the Builder's
                    // context.
                    BuyVipActivity.startUI(getContext());
                }
            }
        });
        return view;
    }

    public static class Builder {
        private Context mContext;
        private String titleTv;
        private String btnTxt;
        private File mFile;
        private String mImagePath;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String title) {
            this.titleTv = title;
            return this;
        }

        public Builder setBtnTxt(String btnTxt) {
            this.btnTxt = btnTxt;
            return this;
        }

        /**
         * File and path are kept independently; setting one does not clear the other.
         */
        public Builder setFile(File file) {
            this.mFile = file;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.mImagePath = imagePath;
            return this;
        }

        public InterceptDialog build() {
            return new InterceptDialog(mContext, this);
        }
    }
}
