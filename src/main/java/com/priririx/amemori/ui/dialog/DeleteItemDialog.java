/*
 * Builds a two-button confirmation from a Builder that holds the title and an optional listener,
 * then inflates its layout and wires the buttons in initData. Each button first notifies the
 * listener, if any, and then dismisses the dialog, so the caller decides what deleting means. The
 * dialog keeps no state of its own beyond the Builder reference.
 */
package com.priririx.amemori.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.moduledframe.base.BaseDialogFragment;
import com.priririx.amemori.R;

/**
 * Asks before a history record is deleted: a title with cancel and delete buttons.
 */
public class DeleteItemDialog extends BaseDialogFragment {
    private Builder builder;
    private TextView titleTxt;
    private TextView cancelBtn;
    private TextView sureBtn;

    public DeleteItemDialog() {
    }

    /**
     * The context argument is not stored here; only the Builder is kept, and initData reads the
     * title and listener from it.
     */
    public DeleteItemDialog(Context context, Builder builders) {
        this.builder = builders;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.dialog_delete_item;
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
        titleTxt = view.findViewById(R.id.two_btn_dialog_title_txt);
        cancelBtn = view.findViewById(R.id.two_btn_dialog_cancel_btn);
        sureBtn = view.findViewById(R.id.two_btn_dialog_sure_btn);
        titleTxt.setText(builder.titleTv);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, both buttons still close the dialog.
                if (builder.mListener != null) {
                    builder.mListener.cancel();
                }
                dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mListener != null) {
                    builder.mListener.confirm();
                }
                dismiss();
            }
        });
        return view;
    }

    public interface ForecastSuccessListener {
        void confirm();

        void cancel();
    }

    public static class Builder {
        private Context mContext;
        private String titleTv;
        private ForecastSuccessListener mListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String title) {
            this.titleTv = title;
            return this;
        }

        public Builder setListener(ForecastSuccessListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this Builder, so later setter calls also change
         * what a dialog shows if it has not yet run initData.
         */
        public DeleteItemDialog build() {
            return new DeleteItemDialog(mContext, this);
        }
    }
}
