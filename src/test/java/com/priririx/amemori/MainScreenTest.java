/*
 * Each test launches through MainActivityTest.launch, calls the activity's handlers or posts
 * EventBus events directly, and polls with waitUntil, since dialogs, page changes and requests
 * settle on later looper turns.
 */
package com.priririx.amemori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.util.UserBaseUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Leaving the app with Back, and the events the main screen handles. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    @Test
    public void backWhenSignedOutClosesAtOnce() {
        MainActivity activity = MainActivityTest.launch();
        activity.onBackPressed();
        // With no sign-in flag stored, one Back finishes the activity without any dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhenSignedInAsksFirstAndOnlyExitCloses() {
        // Set before launch, so the first Back press is handled as signed in.
        SPfUtil.getInstance().setBoolean("ISSINGIN", true);
        MainActivity activity = MainActivityTest.launch();

        activity.onBackPressed();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("OutAppDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OutAppDialog");
        assertFalse(activity.isFinishing());
        // The sure-button id carries the keep-app label, so the text check pins which button stays
        // in the app.
        TextView keep = dialog.getDialog().findViewById(R.id.two_btn_dialog_sure_btn);
        assertEquals(activity.getString(R.string.dialog_outapp_cancel_btn), keep.getText().toString());
        keep.performClick();
        // Keeping the app dismisses the dialog without finishing.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("OutAppDialog") == null);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("OutAppDialog") != null);
        DialogFragment again = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OutAppDialog");
        TextView exit = again.getDialog().findViewById(R.id.two_btn_dialog_cancel_btn);
        assertEquals(activity.getString(R.string.dialog_outapp_out_btn), exit.getText().toString());
        exit.performClick();
        // Finishing happens within the click itself, so no wait is needed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabEventsSwitchPageAndTabBarAndReloadFetchesAgain() {
        MainActivity activity = MainActivityTest.launch();
        ViewPager2 pager = activity.findViewById(R.id.main_vp);
        ViewGroup tabs = activity.findViewById(R.id.commontab_layout);
        // Each pair is an event key and the page index it should show: 1, then 2, then back to
        // home at 0.
        int[][] events = {{EventBusKey.REQUEST_JUMP_NFT, 1}, {EventBusKey.REQUEST_JUMP_HISTORY, 2}, {EventBusKey.JumpHome, 0}};
        for (int[] event : events) {
            EventBus.getDefault().post(new EventEntity(event[0], "", ""));
            waitUntil(() -> pager.getCurrentItem() == event[1]);
            // Each tab's second child is its title, and the selected title turns #FEB600.
            TextView title = (TextView) ((ViewGroup) tabs.getChildAt(event[1])).getChildAt(1);
            assertEquals(Color.parseColor("#FEB600"), title.getCurrentTextColor());
        }

        // An empty USER_BEAN reads back as null, so the wait below passes only once the logout
        // event has fetched and stored the user again.
        SPfUtil.getInstance().setString("USER_BEAN", "");
        EventBus.getDefault().post(new EventEntity(EventBusKey.Logout_data, "", ""));
        waitUntil(() -> UserBaseUtils.getUserBean() != null);
    }
}
