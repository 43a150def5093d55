package com.priririx.amemori.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priririx.amemori.R;

/**
 * The help popup opened by the title-bar mark of the NFT screens; it shows below the anchor and
 * closes on an outside tap. type picks the text: 0 MINT, 1 publishing/details, 2 Crypto Queenie,
 * 3 DynamicLayer.
 */
public class MarkPopupWindow {
    /**
     * Indexed by type, so the order must match the type values. Any other type throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] CONTENTS = {R.string.mark_popup_content_mint, R.string.mark_popup_content_nft,
            R.string.mark_popup_content_queenie, R.string.mark_popup_content_dynamiclayer};
    private static MarkPopupWindow instance;

    private MarkPopupWindow() {
    }

    /**
     * The instance holds no state. Each call builds a fresh popup.
     */
    public static synchronized MarkPopupWindow getInstance() {
        if (instance == null) {
            instance = new MarkPopupWindow();
        }
        return instance;
    }

    public void initMarkPopupWindow(Activity activity, View anchor, int type) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_mark_popup, null);
        TextView contentTxt = view.findViewById(R.id.mark_popup_content_txt);
        contentTxt.setText(CONTENTS[type]);
        // Focusable, so taps and the back key reach the popup first.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set so outside taps dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }
}
