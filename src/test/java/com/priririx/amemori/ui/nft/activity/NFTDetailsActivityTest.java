package com.priririx.amemori.ui.nft.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.dialog.ReportDialog;
import com.priririx.amemori.ui.nft.NftSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NFTDetailsActivityTest extends AppTestSupport {

    private static String text(NFTDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void galleryItemOpensDetailsThatLikeLinkForwardCopyAndReport() throws Exception {
        // A time-based id, also used in the device name, so this NFT is new and its device still
        // has a pass to publish with.
        long repairId = System.nanoTime() % 1_000_000_000L;
        NftSteps.release("details-" + repairId, repairId);
        MainActivity main = MainActivityTest.launch();
        NftSteps.tapTab(main, 1);
        RecyclerView list = main.findViewById(R.id.nft_recycler);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);

        // Position 1 holds the newest NFT, the one just published, so the details shown are this
        // test's.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        NFTDetailsActivity details = Robolectric.buildActivity(NFTDetailsActivity.class, next).setup().get();
        assertEquals("1", text(details, R.id.nftdetails_bottom_eye_txt));
        JsonObject nft = newestNft();
        assertEquals(repairId, nft.get("repairId").getAsLong());
        // Opening the details records exactly one browse on the server, and the eye count shows
        // the same 1.
        assertEquals(1, nft.get("totalBrowsed").getAsInt());

        details.findViewById(R.id.nftdetails_bottom_hand_img).performClick();
        details.findViewById(R.id.nftdetails_bottom_hand_img).performClick();
        // The second tap on the like button must not add a second like.
        assertEquals("1", text(details, R.id.nftdetails_bottom_hand_txt));

        details.findViewById(R.id.nftdetails_bottom_ferry_img).performClick();
        Intent link = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(nft.get("nftFirstUrl").getAsString(), link.getDataString());

        details.findViewById(R.id.nftdetails_bottom_forward_img).performClick();
        Intent[] share = new Intent[1];
        // The share intent is started later, not during the click, so the test waits for it. The
        // one-element array lets the lambda store the intent it found.
        waitUntil(() -> (share[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, share[0].getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share[0].getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        details.findViewById(R.id.right_more).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.popup_copy_ly).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action puts the NFT's destUrl on the clipboard as a URI item, not as text.
        assertEquals(nft.get("destUrl").getAsString(), clipboard.getPrimaryClip().getItemAt(0).getUri().toString());

        details.findViewById(R.id.right_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_report_ly).performClick();
        waitUntil(() -> details.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ReportDialog));
        // Opening the report dialog must leave the single like counted on the server.
        waitUntil(() -> newestNft().get("totalLiked").getAsInt() == 1);

        // Restored by the system in a new process (no item in memory), it shows the item it was opened with.
        Field item = NFTDetailsActivity.class.getDeclaredField("mFnftGalleryBean");
        item.setAccessible(true);
        // The field is static, so setting it to null on a null instance mimics a new process that
        // holds no item in memory.
        item.set(null, null);
        // Passing a saved-state Bundle to setup makes onCreate take the restore path, with the
        // same intent as the first launch.
        NFTDetailsActivity restored = Robolectric.buildActivity(NFTDetailsActivity.class, next).setup(new Bundle()).get();
        assertEquals("1", text(restored, R.id.nftdetails_bottom_eye_txt));
        assertEquals(text(details, R.id.nftdetails_bottom_name_txt), text(restored, R.id.nftdetails_bottom_name_txt));
    }

    private static JsonObject newestNft() {
        try {
            // This assumes the test's NFT is the newest on the server, which the repairId check
            // asserts.
            return NftSteps.call("x", "GET", "app/repair/nft/queryNFTData?pageNum=1&pageSize=1", null)
                    .getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
