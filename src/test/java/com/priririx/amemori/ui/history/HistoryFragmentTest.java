/*
 * Drives the History tab end to end against the test backend. Each test first makes results
 * through render, then launches MainActivity, opens the tab and reads the day list and each day's
 * grid of cells. The checks cover grouping by calendar day with the newest day first, the badge
 * and NFT mark on each cell, and that tapping a finished cell starts HistoryRepairActivity with
 * the render's type, style and session id. They also check that tapping a failed cell offers
 * deletion, and that a device with no renders sees the empty-history title.
 */
package com.priririx.amemori.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.history.activity.HistoryRepairActivity;
import com.priririx.amemori.ui.history.bean.HistoryDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest extends HistoryTestSupport {

    /**
     * Formats the moment daysAgo whole 24-hour spans before now with the day pattern the row
     * titles are compared against. daysAgo is multiplied by a long constant, so the product cannot
     * overflow int; for example, 2 gives now minus 172800000 ms.
     */
    private static String day(int daysAgo) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    @Test
    public void groupsByDayNewestFirstAndOpensAFinishedResult() {
        // The ai and old arrays keep their {sessionId, repairId} pairs. backdate is given old's
        // repairId and 2, and the day(2) assertion below relies on that render landing two days
        // back, while ai and the face_animate render stay on today.
        String[] ai = render("cartoon", "anime");
        String[] old = render("repair", "");
        backend.backdate(Long.parseLong(old[1]), 2);
        render("face_animate", "");
        MainActivity main = MainActivityTest.launch();
        RecyclerView days = openHistoryTab(main);

        // Expects two day rows, newest first: today with two cells and two days ago with one.
        assertEquals(2, days.getAdapter().getItemCount());
        // Gives the list a fixed size so its view holders exist before
        // findViewHolderForAdapterPosition is called.
        layout(days);
        assertEquals(day(0), ((TextView) days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hsadapter_item_txt)).getText().toString());
        assertEquals(day(2), ((TextView) days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.hsadapter_item_txt)).getText().toString());
        assertEquals(2, day(days, 0).getAdapter().getItemCount());
        assertEquals(1, day(days, 1).getAdapter().getItemCount());

        // The cartoon render sits at index 1 because the later face_animate render comes first
        // within a day; its cell loads the result's split_out file from the backend.
        View aiCell = cell(days, 0, 1);
        assertTrue(shows(aiCell.findViewById(R.id.hsadapter_item_img), backend.baseUrl() + "/files/" + ai[1] + "_split_out"));
        // The tap is checked through the next intent recorded by the activity shadow, which must
        // name HistoryRepairActivity and carry type, style and sessionId extras.
        aiCell.findViewById(R.id.hsadapter_item_img).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryRepairActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("cartoon", open.getStringExtra("type"));
        assertEquals("anime", open.getStringExtra("style"));
        assertEquals(ai[0], open.getStringExtra("sessionId"));
    }

    @Test
    public void badgeFollowsTypeThenFailureAndNftMarkIsShown() {
        String[] ai = render("cartoon", "anime");
        // Only the first render is released as an NFT. It is the oldest of today's four, so it
        // sits at index 3, the only index where the NFT icon must be visible.
        await(o -> CourseRetrofit.releaseNFT(o, Long.parseLong(ai[1]), "u", "n", "d", "w"));
        render("face_animate", "");
        render("repair-colorize", "");
        // failRepairs makes the following render fail with that message; HistoryTestSupport's
        // @After resets it to null.
        backend.failRepairs = "No face found";
        render("cartoon", "HT");
        RecyclerView days = openHistoryTab(MainActivityTest.launch());

        // Expected badges by cell index, newest first: the failed cartoon render gets the error
        // badge although its type alone would give the AI filter badge, then repair-colorize gets
        // enhance, face_animate gets animating, and the first cartoon gets AI filter.
        int[] badges = {R.mipmap.icon_history_item_error, R.mipmap.icon_history_item_enhance,
                R.mipmap.icon_history_item_animating, R.mipmap.icon_history_item_aifilter};
        for (int i = 0; i < badges.length; i++) {
            View cell = cell(days, 0, i);
            assertTrue("cell " + i, shows(cell.findViewById(R.id.hsadapter_item_icon), badges[i]));
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, cell.findViewById(R.id.hsadapter_item_nfticon).getVisibility());
        }
    }

    @Test
    public void aFailedItemAsksToDeleteAndLeavesTheList() {
        backend.failRepairs = "No face found";
        render("cartoon", "anime");
        RecyclerView days = openHistoryTab(MainActivityTest.launch());

        // A failed cell opens an alert titled with the failure message instead of starting a
        // screen; its positive button confirms the delete.
        cell(days, 0, 0).findViewById(R.id.hsadapter_item_img).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No face found", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The deletion must show both in the UI, where today's grid empties, and on the backend,
        // whose history query then returns null records.
        waitUntil(() -> day(days, 0).getAdapter().getItemCount() == 0);
        assertNull(HistoryTestSupport.<HistoryDataBean>await(o -> CourseRetrofit.getHistoryData(o, 5000)).getRecords());
    }

    @Test
    public void aNewUserSeesTheNoHistoryTitle() {
        // newDevice gives every test a fresh deviceId, so with no render the day list has no rows
        // and the no-history title is visible.
        MainActivity main = MainActivityTest.launch();
        assertEquals(0, openHistoryTab(main).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.history_nomore_title).getVisibility());
    }
}
