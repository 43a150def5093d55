/*
 * Shows a centered two-button prompt whose title, body and button labels come from the nested
 * Builder. Cancel reports 0 to the optional listener and closes; confirm reports 1, then opens an
 * EditWalletAddrDialog titled and labelled from string resources, and closes this prompt. The
 * follow-up dialog gets a listener whose callbacks do nothing, so nothing it collects is passed
 * back through this class.
 */
package com.priririx.amemori.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.moduledframe.base.BaseDialogFragment;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.me.MyFragment;

public class WalletAddressDialog extends BaseDialogFragment {
    /**
     * Filled by build; every binding and click handler in initData reads from it.
     */
    private Builder builder;
    private TextView titleTxt;
    private TextView contentTxt;
    private TextView cancelBtn;
    private TextView sureBtn;
    public WalletAddressDialog() {
    }

    public WalletAddressDialog(Context context, Builder builders) {
        this.builder = builders;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.dialog_wallet_address;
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
        contentTxt.setText(builder.content);
        cancelBtn.setText(builder.cancelButton);
        sureBtn.setText(builder.determineButton);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mListener != null) {
                    builder.mListener.Successful(0);
                }
                dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mListener != null) {
                    builder.mListener.Successful(1);
                }
                // The edit dialog is built and shown before dismiss, while this fragment is still
                // attached, since getString, getContext and getActivity depend on that; any
                // exception is printed and the prompt still closes.
                try {
                    new EditWalletAddrDialog.Builder(getContext())
                            .setTitle(getString(R.string.dialog_me_address_title_two))
                            .setCancelButton(getString(R.string.dialog_me_cancel_btn))
                            .setDetermineButton(getString(R.string.dialog_me_submit_btn))
                            .setListener(new EditWalletAddrDialog.ForecastSuccessListener() {
                                // Both callbacks are empty, so nothing from the edit dialog
                                // reaches this prompt or its caller.
                                @Override
                                public void Successful(int i) {

                                }

                                @Override
                                public void close(String img) {

                                }
                            })
                            .build()
                            .show(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
        return view;
    }

    public void show(MyFragment myFragment) {
    }

    /**
     * Only Successful is invoked here, with 0 for cancel and 1 for confirm; close is never called
     * by this class.
     */
    public interface ForecastSuccessListener {
        void Successful(int i);

        void close(String img);
    }

    /**
     * Holds the strings and listener until initData reads them; any string left unset reaches
     * setText as null.
     */
    public static class Builder {
        private Context mContext;
        private String titleTv;
        private String content;
        private ForecastSuccessListener mListener;
        private String cancelButton;
        private String determineButton;

        public Builder setTitle(String title) {
            this.titleTv = title;
            return this;
        }

        public Builder setcontent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCancelButton(String closeStr) {
            cancelButton = closeStr;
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

        public WalletAddressDialog build() {
            return new WalletAddressDialog(mContext, this);
        }
    }
}
