/*
 * Builds from a Builder holding the message, two button labels and an optional listener; there is
 * no title view. initData sets the labels and binds each button to notify its listener method and
 * then dismiss. Which button reads as exit depends only on the labels the caller passes, since the
 * wiring is fixed by view id.
 */
package com.priririx.amemori.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.moduledframe.base.BaseDialogFragment;
import com.priririx.amemori.R;

/**
 * Exit confirmation. MainActivity passes the "Exit" label as the cancel button and the "Cancel"
 * label as the determine button, so the cancel button reports exit() and the other cancel().
 */
public class OutAppDialog extends BaseDialogFragment {
    private Builder builder;
    private TextView contentTxt;
    private TextView cancelBtn;
    private TextView sureBtn;

    public OutAppDialog() {
    }

    /**
     * The context argument is not kept; only the Builder is, and initData reads everything from
     * it.
     */
    public OutAppDialog(Context context, Builder builders) {
        this.builder = builders;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.dialog_out_app;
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
        contentTxt = view.findViewById(R.id.two_btn_dialog_content_txt);
        cancelBtn = view.findViewById(R.id.two_btn_dialog_cancel_btn);
        sureBtn = view.findViewById(R.id.two_btn_dialog_sure_btn);
        contentTxt.setText(builder.content);
        cancelBtn.setText(builder.cancelButton);
        sureBtn.setText(builder.determineButton);
        // The view with the cancel id always triggers exit(), whatever label it shows.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mListener != null) {
                    builder.mListener.exit();
                }
                // Dismiss is requested only after the listener returns, so the exit handler has
                // already run.
                dismiss();
            }
        });
        // The view with the sure id always triggers cancel(); swapping the labels at the call site
        // does not swap these callbacks.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mListener != null) {
                    builder.mListener.cancel();
                }
                dismiss();
            }
        });
        return view;
    }

    public interface ForecastSuccessListener {
        void exit();

        void cancel();
    }

    public static class Builder {
        private Context mContext;
        private String content;
        private String cancelButton;
        private String determineButton;
        private ForecastSuccessListener mListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setcontent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Label for the button wired to exit().
         */
        public Builder setCancelButton(String closeStr) {
            cancelButton = closeStr;
            return this;
        }

        /**
         * Label for the button wired to cancel().
         */
        public Builder setDetermineButton(String closeStr) {
            determineButton = closeStr;
            return this;
        }

        public Builder setListener(ForecastSuccessListener listener) {
            this.mListener = listener;
            return this;
        }

        public OutAppDialog build() {
            return new OutAppDialog(mContext, this);
        }
    }
}
