/*
 * Covers HistoryRepairActivity as reached from a History cell. open launches MainActivity, taps
 * the first cell of today's grid, builds the activity from the intent MainActivity recorded, and
 * waits for its style list adapter. Helpers find style rows by the Glide model of their
 * thumbnails, tapping a closed group's parent before its child. The tests check the shown result
 * per style and that a style is rendered once per session, the server's failure message, video
 * playback and saving for animate results, the before/after slider for enhance results, saving and
 * sharing with coin changes, recreation with an open dialog, and deletion.
 */
package com.priririx.amemori.ui.history.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.history.HistoryTestSupport;
import com.priririx.amemori.ui.history.bean.HistoryDataBean;
import com.priririx.amemori.ui.history.bean.HistoryRepairDataBean;
import com.priririx.amemori.util.ShearUtils;
import com.priririx.amemori.util.UserBaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryRepairActivityTest extends HistoryTestSupport {

    /**
     * main, controller and screen are set by open and used afterward by the tests; controller is
     * kept so a test can recreate the activity.
     */
    private MainActivity main;
    private ActivityController<HistoryRepairActivity> controller;
    private HistoryRepairActivity screen;

    /** Opens the History tab's first cell, as the user does, and waits for the session's results. */
    private void open() {
        main = MainActivityTest.launch();
        cell(openHistoryTab(main), 0, 0).findViewById(R.id.hsadapter_item_img).performClick();
        // The recorded intent is replayed through Robolectric because the shadow only records
        // started activities; setup runs create, start and resume.
        controller = Robolectric.buildActivity(HistoryRepairActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        screen = controller.get();
        waitUntil(() -> ((RecyclerView) screen.findViewById(R.id.history_repair_recycler)).getAdapter() != null);
    }

    /**
     * Builds the URL a result's split picture is loaded from; for example, repairId 42 gives
     * baseUrl + "/files/42_split_out".
     */
    private String split(String repairId) {
        return backend.baseUrl() + "/files/" + repairId + "_split_out";
    }

    /**
     * Lays the style list out, then returns the first child view with the given id whose last
     * Glide load was the thumb file. It returns null when no laid-out row shows that file, for
     * example while the style's group is closed.
     */
    private View styleView(int id, String thumb) {
        RecyclerView styles = screen.findViewById(R.id.history_repair_recycler);
        layout(styles);
        for (int i = 0; i < styles.getChildCount(); i++) {
            View v = styles.getChildAt(i).findViewById(id);
            if (v != null && shows(v, backend.baseUrl() + "/files/" + thumb)) return v;
        }
        return null;
    }

    /** Whether the style's row is on the screen as laid out. */
    private boolean onScreen(String thumb) {
        // Unlike styleView, this does not lay the list out, so it sees only rows the activity's
        // own layout passes have produced; the first test polls it to wait for the style list to
        // draw.
        RecyclerView styles = screen.findViewById(R.id.history_repair_recycler);
        for (int i = 0; i < styles.getChildCount(); i++) {
            View v = styles.getChildAt(i).findViewById(R.id.recycler_child_img);
            if (v != null && shows(v, backend.baseUrl() + "/files/" + thumb)) return true;
        }
        return false;
    }

    /** Opens the style's group if it is closed, then taps the style. */
    private void tapStyle(String thumb) {
        // A null child lookup is taken to mean the group is collapsed, so the parent row is tapped
        // first. The second styleView call lays the list out again, so the expanded child is
        // found.
        if (styleView(R.id.recycler_child_img, thumb) == null) styleView(R.id.recycler_parent_img, thumb).performClick();
        styleView(R.id.recycler_child_img, thumb).performClick();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T dialog(String tag) {
        // Polls until a fragment with this tag is attached and has created its view, so callers
        // can read views from getView without getting null; the cast to T is unchecked.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (T) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String[] saved() {
        // File.list returns null when the amemori folder under public Pictures does not exist yet,
        // and that becomes an empty array so callers can check its length.
        String[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "amemori").list();
        return files == null ? new String[0] : files;
    }

    @Test
    public void showsTheAiResultAndRendersAnotherStyleOnlyOnce() {
        String[] anime = render("cartoon", "anime");
        open();
        View img = screen.findViewById(R.id.history_repair_img);
        assertTrue(shows(img, split(anime[1])));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.history_repair_circle_img).getVisibility());
        // Waits until the rendered style's own thumbnail, c1.png, is drawn before another style is
        // picked.
        waitUntil(() -> onScreen("c1.png"));

        // Picking c2.png renders a new result: the session then holds two repairs, the second with
        // style HT, and the main image switches to its split picture.
        tapStyle("c2.png");
        waitUntil(() -> !shows(img, split(anime[1])));
        List<HistoryRepairDataBean> session = await(o -> CourseRetrofit.QueryAllRepairData(o, anime[0]));
        assertEquals(2, session.size());
        assertEquals("HT", session.get(1).getStyle());
        assertTrue(shows(img, split(session.get(1).getRepairId())));

        // Returning to c1.png reuses the first repair: the image changes without waiting, and the
        // session still holds exactly two repairs.
        tapStyle("c1.png");
        assertTrue(shows(img, split(anime[1])));
        assertEquals(2, HistoryTestSupport.<List<HistoryRepairDataBean>>await(o -> CourseRetrofit.QueryAllRepairData(o, anime[0])).size());

        // A style whose result has no split picture shows its own result, also when chosen again.
        backend.noSplit = true;
        // The c4.png render is the session's third repair, at index 2 of the query, and its
        // destUrl is the model the image must load, both now and after switching away and back.
        tapStyle("c4.png");
        waitUntil(() -> !shows(img, split(anime[1])));
        String comic = HistoryTestSupport.<List<HistoryRepairDataBean>>await(o -> CourseRetrofit.QueryAllRepairData(o, anime[0])).get(2).getDestUrl();
        assertTrue(shows(img, comic));
        tapStyle("c1.png");
        tapStyle("c4.png");
        assertTrue(shows(img, comic));
    }

    @Test
    public void aFailedRenderShowsTheServersMessageAndKeepsTheResult() {
        String[] anime = render("cartoon", "anime");
        open();
        // The failure is set only after open, so the initial render succeeded and only the c2.png
        // render fails.
        backend.failRepairs = "No face found";
        tapStyle("c2.png");
        // The failure appears in an AppCompat alert whose message view holds the server text,
        // while the main image keeps the earlier result's split picture.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals("No face found", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(shows(screen.findViewById(R.id.history_repair_img), split(anime[1])));
    }

    @Test
    public void anAnimateResultPlaysItsVideoAndSavesIt() {
        render("face_animate", "");
        open();
        // An animate result shows the video view and the save-only button in place of the push-NFT
        // button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.history_repair_video).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.history_repair_save_no_pushnft).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.history_repair_pushnft).getVisibility());

        screen.findViewById(R.id.right_download).performClick();
        // Downloading must leave exactly one file in the album folder, an .mp4, along with the
        // saved toast.
        waitUntil(() -> saved().length == 1 && "Saved to album".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved()[0].endsWith(".mp4"));
    }

    @Test
    public void anEnhanceResultComparesBeforeAndAfter() {
        String[] repair = render("repair", "");
        open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.history_repair_seekbar_rl).getVisibility());
        // The before image is /files/u and the after image is /files/r followed by the repairId.
        assertTrue(shows(screen.findViewById(R.id.history_before_image), backend.baseUrl() + "/files/u"));
        assertTrue(shows(screen.findViewById(R.id.history_after_image), backend.baseUrl() + "/files/r" + repair[1]));
        RecyclerView types = screen.findViewById(R.id.history_repair_recycler);
        assertEquals(1 + 3, types.getAdapter().getItemCount());

        ((SeekBar) screen.findViewById(R.id.history_repair_drag_seekbar)).setProgress(30);
        // Setting the drag seekbar to 30 must move the line seekbar to the same progress.
        assertEquals(30, ((SeekBar) screen.findViewById(R.id.history_repair_line_seekbar)).getProgress());

        // The rendered type (Repair) is ticked; tapping Colorize renders it.
        layout(types);
        // Position 1, the rendered type, shows the success tick and position 2 does not; tapping
        // position 2's image renders colorize as the session's second repair.
        assertEquals(View.VISIBLE, types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.hsadapter_item_success).getVisibility());
        assertEquals(View.GONE, types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.hsadapter_item_success).getVisibility());
        types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.hsadapter_item_img).performClick();
        // The wait needs the after image to still be a /files/r URL but no longer the first
        // repair's, meaning the new repair's file is shown.
        waitUntil(() -> shows(screen.findViewById(R.id.history_after_image), backend.baseUrl() + "/files/r")
                && !shows(screen.findViewById(R.id.history_after_image), backend.baseUrl() + "/files/r" + repair[1]));
        List<HistoryRepairDataBean> session = await(o -> CourseRetrofit.QueryAllRepairData(o, repair[0]));
        assertEquals("colorize", session.get(1).getType());
    }

    @Test
    public void savesTheImageThenOffersShareUntilTurnedOff() {
        render("cartoon", "anime");
        open();
        // With is_open_share true, downloading shows ShareDialog after saving, and tapping its
        // select text turns the preference off.
        SPfUtil.getInstance().setBoolean("is_open_share", true);
        screen.findViewById(R.id.right_download).performClick();

        View select = dialog("ShareDialog").getView().findViewById(R.id.share_dialog_select_txt);
        waitUntil(() -> "Saved to album".equals(ShadowToast.getTextOfLatestToast()));
        // A cartoon result is saved as a single .jpg, unlike the animate result's .mp4.
        assertTrue(saved().length == 1 && saved()[0].endsWith(".jpg"));
        assertEquals(View.VISIBLE, select.getVisibility());
        select.performClick();
        assertFalse(SPfUtil.getInstance().getBoolean("is_open_share"));
    }

    @Test
    public void sharesThroughTheChooserEarnsCoinsAndDropsTheCopyOnReturn() throws Exception {
        render("cartoon", "anime");
        open();
        screen.findViewById(R.id.history_repair_share).performClick();
        dialog("ShareDialog").getView().findViewById(R.id.share_dialog_facebook).performClick();

        ShadowActivity.IntentForResult[] chooser = new ShadowActivity.IntentForResult[1];
        // Each getNextStartedActivityForResult call takes the next recorded start, so starts with
        // another request code are passed over. The one with code 999 is stored in the one-element
        // array so the test can read it after the lambda.
        waitUntil(() -> (chooser[0] = shadowOf(screen).getNextStartedActivityForResult()) != null && chooser[0].requestCode == 999);
        Intent send = chooser[0].intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The EXTRA_STREAM uri must open and yield at least one byte, so the shared copy exists
        // and can be read.
        assertTrue(screen.getContentResolver().openInputStream(image).read() >= 0);
        // Waits for 95 coins: the 100 set in newDevice, minus 10, plus 5.
        waitUntil(() -> UserBaseUtils.getUserBean().getUserUsageVO().getCoins() == 100 - 10 + 5);

        // ShearUtils.imgPath is the copy prepared for sharing; delivering RESULT_OK for the
        // chooser's intent must delete it.
        File copy = new File(ShearUtils.imgPath);
        assertTrue(copy.exists());
        shadowOf(screen).receiveResult(chooser[0].intent, Activity.RESULT_OK, null);
        assertFalse(copy.exists());
    }

    @Test
    public void aShareDialogOpenWhenTheScreenIsRecreatedCloses() {
        render("cartoon", "anime");
        open();
        screen.findViewById(R.id.history_repair_share).performClick();
        dialog("ShareDialog");
        // recreate destroys and rebuilds the activity, so screen is reassigned to the new
        // instance; the test passes only once no fragment holds the ShareDialog tag.
        screen = controller.recreate().get();
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("ShareDialog") == null);
    }

    @Test
    public void deletingFromTheResultScreenDropsTheHistoryCell() {
        render("cartoon", "anime");
        open();
        // days comes from MainActivity, which stays alive under the result screen, so the
        // deletion's effect on the history list can be observed.
        RecyclerView days = main.findViewById(R.id.history_recyclerview);
        screen.findViewById(R.id.right_delete).performClick();
        // The latest alert is remembered before deleting, so the wait below detects the new
        // Deleted alert instead of matching this one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog(); // the Home tab's loading dialog
        dialog("DeleteItemDialog").getView().findViewById(R.id.two_btn_dialog_sure_btn).performClick();

        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Deleted", shadowOf(done).getTitle().toString());
        // Confirming the Deleted alert must empty today's grid, finish the result screen, and
        // leave the backend with no history records.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> day(days, 0).getAdapter().getItemCount() == 0);
        assertTrue(screen.isFinishing());
        assertNull(HistoryTestSupport.<HistoryDataBean>await(o -> CourseRetrofit.getHistoryData(o, 5000)).getRecords());
    }
}
