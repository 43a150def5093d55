/*
 * Binds one click listener per entry of TYPE_IDS in initData, each reporting its array index and
 * then dismissing, plus a cancel view that only dismisses. The ReportType listener comes through
 * the constructor and may be absent.
 */
package com.priririx.amemori.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.example.moduledframe.base.BaseDialogFragment;
import com.priririx.amemori.R;

/**
 * Lists report reasons; picking one reports its index (0 to 3, in layout order) to the ReportType
 * listener and closes the dialog; cancel only closes it.
 */
public class ReportDialog extends BaseDialogFragment {
    /**
     * The order here fixes each reason's index: the view at position 2 reports type 2.
     */
    private static final int[] TYPE_IDS = {R.id.report_dialog_type0_txt, R.id.report_dialog_type1_txt,
            R.id.report_dialog_type2_txt, R.id.report_dialog_type3_txt};
    private ReportType mListener;

    public ReportDialog() {
    }

    public ReportDialog(ReportType listener) {
        this.mListener = listener;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.dialog_report;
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
        for (int i = 0; i < TYPE_IDS.length; i++) {
            // A final copy of the loop index is needed for the anonymous listener to capture it.
            final int type = i;
            TextView typeTxt = view.findViewById(TYPE_IDS[i]);
            typeTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the no-argument constructor the listener is null, so a pick only closes
                    // the dialog.
                    if (mListener != null) {
                        mListener.typeClickListener(type);
                    }
                    dismiss();
                }
            });
        }
        // Cancel never reaches the listener.
        view.findViewById(R.id.report_dialog_cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public interface ReportType {
        void typeClickListener(int type);
    }
}
