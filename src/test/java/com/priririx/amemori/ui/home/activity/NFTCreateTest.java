/*
 * Robolectric tests that drive NFT creation from a Home banner through the render screens to the
 * intent that would open publishing, then read the resulting render records back from the backend.
 * Each flow launches the main screen and opens the type screen for a banner number. It then taps
 * select to start a show screen and keeps tapping publish until a render result lets publish start
 * the next screen. Records are fetched with the app's own HTTP helper under the stored deviceId.
 * Some tests switch the shared backend into failing or delayed modes, and the @After hook switches
 * it back. Static launch values on the Queenie page are cleared by reflection so a test can act
 * like a new process.
 */
package com.priririx.amemori.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.google.gson.JsonObject;
import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.nft.NftSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NFTCreateTest extends AppTestSupport {

    /**
     * Builds the type screen from the intent that NftSteps.tapBanner produces for the given banner
     * and runs it through setup; the tests here use 2 for mint, 3 for dynamic layer and 4 for
     * Queenie.
     */
    private static NFTActivity openType(MainActivity main, int banner) {
        return Robolectric.buildActivity(NFTActivity.class, NftSteps.tapBanner(main, banner)).setup().get();
    }

    /** Taps publish until a result lets it open the publish screen; returns that intent. */
    private static Intent publishWhenReady(Activity show, long notRepairId) {
        // A one-element array lets the lambda keep the last started intent, because a captured
        // local must be effectively final.
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            // Publish is clicked again on every poll: before a render is ready the click starts
            // nothing, getNextStartedActivity returns null, and the wait goes on.
            show.findViewById(R.id.nftshow_publish).performClick();
            next[0] = shadowOf(show).getNextStartedActivity();
            // An intent only counts if its repair id differs from notRepairId, so after a new
            // render a stale intent for the old one is skipped; for example, with first = 17, an
            // intent still carrying 17 is rejected. With 0 passed, any intent whose extra is
            // missing is rejected too.
            return next[0] != null && next[0].getLongExtra(NFTPublishActivity.REPAIR_ID, 0) != notRepairId;
        });
        return next[0];
    }

    /**
     * Fetches app/repair/result/{id} for the stored device and returns its data object; type,
     * style, sessionId and destUrl are read from it.
     */
    private static JsonObject repair(long id) throws Exception {
        return NftSteps.call(SPfUtil.getInstance().getString("deviceId"), "GET", "app/repair/result/" + id, null)
                .getAsJsonObject("data");
    }

    @Test
    public void mintRendersARandomPictureAsCartoonShowsTheSplitResultAndAsksBeforeDiscarding() throws Exception {
        NFTActivity nft = openType(MainActivityTest.launch(), 2);
        // The default test device starts with one pass, which the label shows.
        assertEquals("PASS 1", ((TextView) nft.findViewById(R.id.acnft_getpass_txt)).getText().toString());
        NFTShowActivity show = NftSteps.clickAndStart(nft, R.id.acnft_select_btn, NFTShowActivity.class);

        Intent publish = publishWhenReady(show, 0);
        long first = id(publish);
        // The dest URL must name the split output file, not the raw upload.
        assertTrue(publish.getStringExtra(NFTPublishActivity.DEST_URL).contains("_split_out."));
        assertEquals("cartoon", repair(first).get("type").getAsString());
        // The style must be one of three NFT families followed by two digits, for example
        // NFT_CG4_07.
        assertTrue(repair(first).get("style").getAsString().matches("NFT_(shouhui|CG4|houtu)_\\d\\d"));

        show.findViewById(R.id.random).performClick();
        // Passing the first id makes the wait ignore the old result until the random re-render
        // gives a new one, whose session must differ.
        long second = id(publishWhenReady(show, first));
        assertNotEquals(repair(first).get("sessionId"), repair(second).get("sessionId"));

        show.findViewById(R.id.layoutBack).performClick();
        // Going back asks for confirmation first; only the positive button closes both the show
        // screen and the type screen beneath it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> show.isFinishing() && nft.isFinishing());
    }

    @Test
    public void aFailedRenderOfMintOrQueenieEndsInTheErrorDialogWithNoSpinner() {
        // Every repair the backend handles now fails with this message, which the error dialog
        // must show word for word.
        backend.failRepairs = "No face found";
        MainActivity main = MainActivityTest.launch();
        for (Class<? extends Activity> screen : List.of(NFTShowActivity.class, NFTShowQueenActivity.class)) {
            NFTActivity nft = openType(main, screen == NFTShowActivity.class ? 2 : 4);
            // The loop runs twice, so the wait must see a dialog newer than this one; otherwise
            // the second pass would accept the first pass's error dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            NftSteps.clickAndStart(nft, R.id.acnft_select_btn, screen);
            // The appcompat AlertDialog type tells the error dialog apart from the android.app
            // ProgressDialog spinner.
            waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
            assertEquals("No face found", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        }
    }

    @Test
    public void aRenderThatAnswersAfterThePageCameBackHidesItsSpinner() {
        backend.pendingPolls = 2; // the render answers once the 5 s poll runs
        MainActivity main = MainActivityTest.launch();
        for (Class<? extends Activity> screen : List.of(NFTShowActivity.class, NFTShowQueenActivity.class)) {
            NFTActivity nft = openType(main, screen == NFTShowActivity.class ? 2 : 4);
            nft.findViewById(R.id.acnft_select_btn).performClick();
            // pause().resume() right after setup has the page leave and come back before the
            // delayed render answers.
            Activity show = Robolectric.buildActivity(screen, shadowOf(nft).getNextStartedActivity())
                    .setup().pause().resume().get();
            waitUntil(() -> {
                // Each poll moves the main looper 1 s forward, so the 5 s poll is reached after
                // about five rounds.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                show.findViewById(R.id.nftshow_publish).performClick();
                return shadowOf(show).getNextStartedActivity() != null;
            });
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy decoder reads any file as a picture
    public void aPictureThatCannotBeReadIsAFailureThatHidesTheSpinner() throws Exception {
        backend.pendingPolls = 2; // the first render keeps its spinner up
        // An empty temporary file with a .jpg name serves as input that no decoder can read.
        String notAPicture = File.createTempFile("not-a-picture", ".jpg").getPath();
        MainActivity main = MainActivityTest.launch();
        // The presenter's UploadImage is called directly with the unreadable path. Mint's form
        // takes path, type and style; Queenie's also takes a style family.
        NftSteps.clickAndStart(openType(main, 2), R.id.acnft_select_btn, NFTShowActivity.class)
                .getPresenter().UploadImage(notAPicture, "cartoon", "NFT_CG4_01");
        NftSteps.clickAndStart(openType(main, 4), R.id.acnft_select_btn, NFTShowQueenActivity.class)
                .getPresenter().UploadImage(notAPicture, "cartoon", "NFT_houtu_01", "NFT_houtu");
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @After
    public void resetBackend() {
        // Both switches are put back so later tests get a backend that answers normally and at
        // once.
        backend.failRepairs = null;
        backend.pendingPolls = 0;
    }

    /** Clears the Queenie page's launch values, as a new process has them. */
    private static void newProcess() throws Exception {
        // Passing null as the target to Field.set only works for static fields, so all five are
        // static; setAccessible lets reflection write them whatever their access.
        for (String name : List.of("isQueenValue", "mStyleType", "mImgPath", "mSessionId", "repairID")) {
            Field field = NFTShowQueenActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void aPageOpenedOnAPictureWithNoRepairSharesItAndPublishesNoRepair() throws Exception {
        // Clears the statics first, so the page can only get its picture and session from the
        // launch intent.
        newProcess();
        MainActivity main = MainActivityTest.launch();
        JsonObject repair = NftSteps.finishedRepair(SPfUtil.getInstance().getString("deviceId"));
        // This startUI form gets no repair id, unlike the one in the recreation test.
        NFTShowQueenActivity.startUI(main, false, "NFT_houtu_01", repair.get("destUrl").getAsString(),
                repair.get("sessionId").getAsString());
        NFTShowQueenActivity page = Robolectric.buildActivity(NFTShowQueenActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.nftshow_share).performClick();
        // Share only counts as done once the fragment tagged ShareDialog is attached.
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("ShareDialog") != null);
        // The publish intent has to carry -2 as its repair id.
        assertEquals(-2, id(publishWhenReady(page, 0)));
    }

    @Test
    public void aPageTheSystemRecreatesInANewProcessKeepsItsPictureAndRepair() throws Exception {
        MainActivity main = MainActivityTest.launch();
        JsonObject repair = NftSteps.finishedRepair(SPfUtil.getInstance().getString("deviceId"));
        NFTShowQueenActivity.startUI(main, false, "NFT_houtu_01", repair.get("destUrl").getAsString(),
                repair.get("sessionId").getAsString(), repair.get("repairId").getAsString());
        Intent launch = shadowOf(main).getNextStartedActivity();
        // The first instance saves its state into this bundle; the statics are then cleared and a
        // second instance is built from the same intent plus the bundle. The repair id and dest
        // URL can therefore only come back through the saved state.
        Bundle saved = new Bundle();
        Robolectric.buildActivity(NFTShowQueenActivity.class, launch).setup().saveInstanceState(saved);
        newProcess();
        NFTShowQueenActivity page = Robolectric.buildActivity(NFTShowQueenActivity.class, launch).setup(saved).get();
        Intent publish = publishWhenReady(page, 0);
        assertEquals(repair.get("repairId").getAsLong(), id(publish));
        assertEquals(repair.get("destUrl").getAsString(), publish.getStringExtra(NFTPublishActivity.DEST_URL));
    }

    @Test
    public void dynamicLayerShowsTheStandInsPixelImageWithNoRepairRecord() {
        NFTActivity nft = openType(MainActivityTest.launch(), 3);
        NFTShowActivity show = NftSteps.clickAndStart(nft, R.id.acnft_select_btn, NFTShowActivity.class);

        Intent publish = publishWhenReady(show, 0);
        assertEquals(-2, id(publish));
        // The published file must be c1, c4 or c6 .png under the app's files directory.
        assertTrue(publish.getStringExtra(NFTPublishActivity.DEST_URL).matches(".*/files/c[146]\\.png"));
    }

    @Test
    public void mintAndQueenieNeedAPassWhileDynamicLayerAndGetPassDoNot() throws Exception {
        // A device id made unique with nanoTime, so no pass left by another test can apply.
        String device = "nopass-" + System.nanoTime();
        NftSteps.release(device, 1);
        SPfUtil.getInstance().setString("deviceId", device);
        MainActivity main = MainActivityTest.launch();

        // Mint (2) and Queenie (4) must each show PASS 0, open the no-pass dialog and start
        // nothing, while get-pass still opens the share screen.
        for (int banner : new int[]{2, 4}) {
            NFTActivity nft = openType(main, banner);
            assertEquals("PASS 0", ((TextView) nft.findViewById(R.id.acnft_getpass_txt)).getText().toString());
            nft.findViewById(R.id.acnft_select_btn).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(nft.getString(R.string.dialog_default_nonepass_title), shadowOf(dialog).getTitle().toString());
            assertNull(shadowOf(nft).getNextStartedActivity());
            NftSteps.clickAndStart(nft, R.id.acnft_getpass_btn, ShareGetGoldActivity.class);
        }
        // Dynamic layer (3) opens its show screen even with no pass.
        NftSteps.clickAndStart(openType(main, 3), R.id.acnft_select_btn, NFTShowActivity.class);
    }

    /**
     * Reads the repair id extra; an intent without it gives 0.
     */
    private static long id(Intent publish) {
        return publish.getLongExtra(NFTPublishActivity.REPAIR_ID, 0);
    }

    /** Opens Crypto Queenie, waits for its first render and opens the layer list. */
    private static NFTShowQueenActivity openQueenie() {
        NFTActivity nft = openType(MainActivityTest.launch(), 4);
        NFTShowQueenActivity queen = NftSteps.clickAndStart(nft, R.id.acnft_select_btn, NFTShowQueenActivity.class);
        // The first render has to finish before the effects list opens, so each layer click starts
        // from a known result.
        publishWhenReady(queen, 0);
        queen.findViewById(R.id.effects).performClick();
        RecyclerView layers = queen.findViewById(R.id.queen_recycler);
        // The list must hold exactly three laid-out rows before tests click them by index.
        waitUntil(() -> layers.getChildCount() == 3);
        return queen;
    }

    private static View layer(Activity queen, int i) {
        // Returns the i-th attached child, which only matches adapter position i while the list is
        // unscrolled.
        return ((RecyclerView) queen.findViewById(R.id.queen_recycler)).getChildAt(i);
    }

    @Test
    public void queenieLayerRendersStyleUnderscoreLayerIdAndGetsTheRenderedBadge() throws Exception {
        NFTShowQueenActivity queen = openQueenie();
        long first = id(publishWhenReady(queen, 0));
        String style = repair(first).get("style").getAsString();
        assertTrue(style.matches("NFT_houtu_\\d\\d"));
        assertEquals(View.GONE, layer(queen, 0).findViewById(R.id.success_img).getVisibility());

        layer(queen, 0).performClick();
        long rendered = id(publishWhenReady(queen, first));
        // A layer render appends its two-digit layer id to the session's style, for example
        // NFT_houtu_03 becomes NFT_houtu_03_01 for layer 0, and keeps the same session.
        assertEquals(style + "_01", repair(rendered).get("style").getAsString());
        assertEquals(repair(first).get("sessionId"), repair(rendered).get("sessionId"));
        // Only the rendered layer gets its success badge; layer 1 stays hidden.
        waitUntil(() -> layer(queen, 0).findViewById(R.id.success_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, layer(queen, 1).findViewById(R.id.success_img).getVisibility());
    }

    @Test
    public void aLayerAlreadyRenderedInTheSessionIsShownAgainWithoutANewRender() throws Exception {
        NFTShowQueenActivity queen = openQueenie();
        long first = id(publishWhenReady(queen, 0));
        layer(queen, 0).performClick();
        long one = id(publishWhenReady(queen, first));
        layer(queen, 1).performClick();
        long two = id(publishWhenReady(queen, one));
        String device = SPfUtil.getInstance().getString("deviceId");
        // The album total counts renders for the device; it must not change when an already
        // rendered layer is picked again.
        int renders = NftSteps.call(device, "GET", "app/repair/album?pageSize=100", null)
                .getAsJsonObject("data").get("total").getAsInt();

        layer(queen, 0).performClick();
        waitUntil(() -> true);
        // Any intent is accepted here, because the expected id equals an earlier one and must not
        // be filtered out.
        Intent publish = publishWhenReady(queen, 0);
        assertEquals(one, id(publish));
        assertEquals(repair(one).get("destUrl").getAsString(), publish.getStringExtra(NFTPublishActivity.DEST_URL));
        assertEquals(renders, NftSteps.call(device, "GET", "app/repair/album?pageSize=100", null)
                .getAsJsonObject("data").get("total").getAsInt());
    }
}
