/*
 * Fills a title and message from the Builder in initData and binds two buttons, each notifying its
 * listener method before dismissing; cancel calls close. The listener is optional, and without it
 * both buttons just close the dialog.
 */
package com.priririx.amemori.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.moduledframe.base.BaseDialogFragment;
import com.priririx.amemori.R;

/**
 * Tells the user there are not enough coins; the confirm button reports Successful (the screens open the membership page).
 * PushNftDialog is the same dialog with its own layout.
 */
public class NoneGoldDialog extends BaseDialogFragment {
    private Builder builder;
    private TextView titleTxt;
    private TextView contentTxt;
    private TextView cancelBtn;
    private TextView sureBtn;

    public NoneGoldDialog() {
    }

    /**
     * Subclasses call this constructor, so they reuse this Builder and initData unchanged.
     */
    public NoneGoldDialog(Context context, Builder builders) {
        this.builder = builders;
    }

    /**
     * Subclasses override this to swap the layout; initData still looks up the same four ids, so
     * any replacement layout must contain them.
     */
    @Override
    public int getContentViewResId() {
        return R.layout.dialog_none_gold;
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
        contentTxt = view.findViewById(R.id.two_btn_dialog_content_txt);
        cancelBtn = view.findViewById(R.id.two_btn_dialog_cancel_btn);
        sureBtn = view.findViewById(R.id.two_btn_dialog_sure_btn);
        titleTxt.setText(builder.titleTv);
        // Title and message come straight from the Builder; setcontent must be called for any
        // message to show.
        contentTxt.setText(builder.content);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mListener != null) {
                    builder.mListener.close();
                }
                dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mListener != null) {
                    builder.mListener.Successful();
                }
                dismiss();
            }
        });
        return view;
    }

    public interface ForecastSuccessListener {
        void Successful();

        void close();
    }

    public static class Builder {
        /**
         * Package-private rather than private so a Builder subclass in this package can pass it to
         * its own dialog's constructor.
         */
        Context mContext;
        private String titleTv;
        private String content;
        private ForecastSuccessListener mListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String title) {
            this.titleTv = title;
            return this;
        }

        public Builder setcontent(String content) {
            this.content = content;
            return this;
        }

        public Builder setListener(ForecastSuccessListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Because the setters return this base Builder type, a chain like setTitle(..).build()
         * still reaches a subclass override of build by dynamic dispatch, returning the subclass
         * dialog.
         */
        public NoneGoldDialog build() {
            return new NoneGoldDialog(mContext, this);
        }
    }
}
