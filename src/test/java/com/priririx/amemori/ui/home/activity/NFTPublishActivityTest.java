/*
 * Checks the full publish path for a finished render. It first makes the NFT gallery on the main
 * screen non-empty and visited. It then opens the publish screen for a new render and fills name,
 * description and wallet address. After confirming the PushNftDialog, it expects the details
 * screen to open, the publish screen to finish, the main pager to land on tab 1 and the gallery to
 * put the new NFT first. Last, it reads the newest NFT record from the backend and compares each
 * field.
 */
package com.priririx.amemori.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.google.gson.JsonObject;
import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.nft.NftSteps;
import com.priririx.amemori.ui.nft.activity.NFTDetailsActivity;
import com.priririx.amemori.ui.nft.adapter.NFTAdapter;
import com.priririx.amemori.util.UserBaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NFTPublishActivityTest extends AppTestSupport {

    @Test
    public void publishSendsTheFilteredFieldsThenOpensTheNewNftAndTheNftTab() throws Exception {
        // Releases an NFT under another, unique device, so the gallery has an earlier entry the
        // new one must go above.
        NftSteps.release("earlier-" + System.nanoTime(), 1);
        MainActivity main = MainActivityTest.launch();
        // The NFT tab was seen before, with the earlier NFT first.
        NftSteps.tapTab(main, 1);
        RecyclerView gallery = main.findViewById(R.id.nft_recycler);
        // The gallery view may not exist until the tab's fragment is created, hence the null check
        // before reading its adapter.
        waitUntil(() -> gallery != null && !((NFTAdapter) gallery.getAdapter()).getData().isEmpty());
        JsonObject repair = NftSteps.finishedRepair(SPfUtil.getInstance().getString("deviceId"));
        long repairId = repair.get("repairId").getAsLong();
        NFTPublishActivity.startUI(main, repairId, repair.get("destUrl").getAsString());
        NFTPublishActivity publish = Robolectric.buildActivity(NFTPublishActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        ((EditText) publish.findViewById(R.id.nftpublish_name_edit)).setText("Sunset\uD83D\uDE00");
        ((EditText) publish.findViewById(R.id.nftpublish_description_edit)).setText("Warm evening");
        ((EditText) publish.findViewById(R.id.nftpublish_address_edit)).setText("0xAbC123");
        // The name ends with an emoji written as a surrogate pair; the stored name must come back
        // as just "Sunset".
        publish.findViewById(R.id.nftpublish_push_btn_txt).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        // Assigning inside the condition keeps the fragment found; its view must also exist before
        // its button can be clicked.
        waitUntil(() -> (dialog[0] = (DialogFragment) publish.getSupportFragmentManager()
                .findFragmentByTag("PushNftDialog")) != null && dialog[0].getView() != null);
        // Confirm is only pressed after the cached user's usable pass count reads 0.
        waitUntil(() -> UserBaseUtils.getUserBean().getUserUsageVO().getNftPassUsableCount() == 0);

        dialog[0].getView().findViewById(R.id.two_btn_dialog_sure_btn).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(publish).getNextStartedActivity()) != null);
        assertEquals(NFTDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(true, publish.isFinishing());
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.main_vp)).getCurrentItem());
        // The gallery list has to refresh on its own, so that its first item becomes the NFT just
        // published.
        waitUntil(() -> ((NFTAdapter) gallery.getAdapter()).getData().get(0).getRepairId() == repairId);

        // Reads the first record of page 1 with size 1 and compares each field with what was typed
        // and with the render's destUrl.
        JsonObject nft = NftSteps.call("x", "GET", "app/repair/nft/queryNFTData?pageNum=1&pageSize=1", null)
                .getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals(repairId, nft.get("repairId").getAsLong());
        assertEquals("Sunset", nft.get("name").getAsString());
        assertEquals("Warm evening", nft.get("description").getAsString());
        assertEquals("0xAbC123", nft.get("walletAddress").getAsString());
        assertEquals(repair.get("destUrl").getAsString(), nft.get("destUrl").getAsString());
    }
}
