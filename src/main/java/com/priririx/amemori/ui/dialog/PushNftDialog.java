package com.priririx.amemori.ui.dialog;

import android.content.Context;

import com.priririx.amemori.R;

/**
 * Tells the user the NFT was published; the confirm button reports Successful (the screen then looks the NFT up).
 */
public class PushNftDialog extends NoneGoldDialog {

    /**
     * Shares NoneGoldDialog's view setup and listener. Only the layout differs.
     */
    public PushNftDialog(Context context, NoneGoldDialog.Builder builders) {
        super(context, builders);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.dialog_push_nft;
    }

    public static class Builder extends NoneGoldDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public PushNftDialog build() {
            // Uses the package-private mContext inherited from NoneGoldDialog.Builder.
            return new PushNftDialog(mContext, this);
        }
    }
}
