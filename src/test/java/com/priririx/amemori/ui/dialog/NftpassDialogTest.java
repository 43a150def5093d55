/*
 * Drives the pass redemption on the fourth tab against the backend: open the dialog from the first
 * row, try a bad code, then a good one, watching the pass count label and the toasts.
 */
package com.priririx.amemori.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.nft.NftSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NftpassDialogTest extends AppTestSupport {

    @Test
    public void meFirstRowRedeemsAPassCodeAndThePassCountFollows() {
        MainActivity main = MainActivityTest.launch();
        // Index 3 is the fourth tab, whose page shows the pass count, starting at "(1)".
        NftSteps.tapTab(main, 3);
        TextView count = main.findViewById(R.id.nft_pass_count);
        waitUntil(() -> "(1)".contentEquals(count.getText()));

        main.findViewById(R.id.item_one_rtlayout).performClick();
        // A one-element array lets the lambda below store the dialog it finds.
        NftpassDialog[] dialog = new NftpassDialog[1];
        waitUntil(() -> (dialog[0] = (NftpassDialog) main.getSupportFragmentManager()
                .findFragmentByTag("NftpassDialog")) != null && dialog[0].getView() != null);
        EditText code = dialog[0].getView().findViewById(R.id.edit_dialog_input_edit);

        code.setText("NOT-A-CODE");
        dialog[0].getView().findViewById(R.id.two_btn_dialog_sure_btn).performClick();
        waitUntil(() -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code leaves the dialog open.
        assertTrue(dialog[0].isAdded());

        code.setText("AMEMORI-PASS-3");
        dialog[0].getView().findViewById(R.id.two_btn_dialog_sure_btn).performClick();
        // The accepted code lifts the count from (1) to (4), and the dialog closes afterwards.
        waitUntil(() -> "(4)".contentEquals(count.getText()));
        assertEquals(main.getString(R.string.nftpass_dialog_success), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> !dialog[0].isAdded());
    }
}
