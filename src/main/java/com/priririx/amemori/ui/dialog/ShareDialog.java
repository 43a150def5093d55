/*
 * Shows a centered share sheet whose title, image path, share id, listener and select-button flag
 * are gathered by the nested Builder and read back in initData when the view is inflated. Each
 * platform row first reports a code to the listener, then logs a Kochava event and hands the path
 * and id to ShearUtils, and finally dismisses. The optional select button reports to the listener,
 * clears a stored preference and restyles itself before closing. Every click handler reads
 * builder, so a working dialog comes from Builder.build rather than the empty constructor.
 */
package com.priririx.amemori.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.moduledframe.base.BaseDialogFragment;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.kochava.tracker.events.Event;
import com.priririx.amemori.R;
import com.priririx.amemori.util.ShearUtils;

public class ShareDialog extends BaseDialogFragment {
    /**
     * Holds every setting supplied by Builder; the click handlers read its listener, path and id
     * at tap time, not at bind time.
     */
    private Builder builder;
    private Context context;
    private TextView titleTxt;
    private TextView closeTxt;
    private TextView selectBtn;
    private LinearLayout twitterShareLy;
    private LinearLayout instagramShareLy;
    private LinearLayout facebookShareLy;
    /**
     * Only when true does initData make the select button visible; otherwise it keeps whatever
     * visibility the layout gives it.
     */
    private boolean isVisible = false;

    /**
     * For the system's restore; BaseDialogFragment closes a restored dialog.
     */
    public ShareDialog() {
    }

    /**
     * The context is kept for loading the selected-state drawable in the select handler; isVisible
     * is the Builder's flag, passed in separately.
     */
    public ShareDialog(Context context, Builder builders, boolean isVisible) {
        this.builder = builders;
        this.context = context;
        this.isVisible = isVisible;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.dialog_share;
    }

    @Override
    public int getCloseBtnId() {
        return R.id.share_dialog_close_txt;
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
        titleTxt = view.findViewById(R.id.share_dialog_title_txt);
        closeTxt = view.findViewById(R.id.share_dialog_close_txt);
        selectBtn = view.findViewById(R.id.share_dialog_select_txt);
        twitterShareLy = view.findViewById(R.id.share_dialog_twitter);
        instagramShareLy = view.findViewById(R.id.share_dialog_Instagram);
        facebookShareLy = view.findViewById(R.id.share_dialog_facebook);
        titleTxt.setText(builder.titleTv);
        if (isVisible) {
            selectBtn.setVisibility(View.VISIBLE);
        }
        closeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        twitterShareLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mListener != null) {
                    // Twitter reports 0, while the Instagram and Facebook rows below both report
                    // 1.
                    builder.mListener.Successful(0);
                }
                // The listener is called before shareView, so it runs even when shareView skips
                // sharing for a missing path.
                shareView("Twitter");
                dismiss();
            }
        });
        instagramShareLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mListener != null) {
                    builder.mListener.Successful(1);
                }
                shareView("Instagram");
                dismiss();
            }
        });
        facebookShareLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mListener != null) {
                    builder.mListener.Successful(1);
                }
                shareView("Facebook");
                dismiss();
            }
        });
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The is_open_share preference is cleared only when a listener is attached; the
                // restyle and dismiss below run either way.
                if (builder.mListener != null) {
                    builder.mListener.onSelectBtn();
                    SPfUtil.getInstance().setBoolean("is_open_share", false);
                }
                selectBtn.setTextColor(Color.BLACK);
                selectBtn.setBackground(context.getDrawable(R.drawable.bg_share_dialog_btn_select));
                dismiss();
            }
        });
        return view;
    }

    /**
     * Does nothing when no image path was set or it is empty, so neither the GlintShare event nor
     * the share view fires; otherwise the platform name becomes the event's type value and the
     * path and Builder id go to ShearUtils.
     */
    private void shareView(String type) {
        if (builder.mImgRrlPath != null && builder.mImgRrlPath.length() != 0) {
            Event.buildWithEventName("GlintShare")
                    .setCustomStringValue("type", type)
                    .send();
            ShearUtils.showShareView(getActivity(), builder.mImgRrlPath, builder.id);
        }
    }

    /**
     * Returns the path ShearUtils holds in its static field; an empty path comes back as an empty
     * string.
     */
    public static String getImgPath() {
        String imgPath = ShearUtils.imgPath;
        return imgPath.isEmpty() ? "" : imgPath;
    }


    /**
     * close is declared but not called anywhere in this dialog.
     */
    public interface ForecastSuccessListener {
        void Successful(int i);

        void close(String img);

        void onSelectBtn();
    }

    public static class Builder {
        private Context mContext;
        private String titleTv;
        private ForecastSuccessListener mListener;
        private String mImgRrlPath;
        private boolean isVisible = false;
        /**
         * Sent with the share when setId is not called.
         */
        private String id = "-2";

        /**
         * isVisible is forwarded by build to the dialog's select-button flag.
         */
        public Builder(Context context, boolean isVisible) {
            this.mContext = context;
            this.isVisible = isVisible;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.titleTv = title;
            return this;
        }

        public Builder setUrlPath(String imgUrl) {
            this.mImgRrlPath = imgUrl;
            return this;
        }

        public Builder setListener(ForecastSuccessListener listener) {
            this.mListener = listener;
            return this;
        }

        public ShareDialog build() {
            return new ShareDialog(mContext, this, isVisible);
        }
    }

}
