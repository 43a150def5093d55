/*
 * Tests the earn-gold screen opened from the Home add button. The tall h1000dp screen lets all
 * five rows be laid out, so each row's holder can be found by adapter position. Coins are read
 * from the cached user bean after each tap. Daily sign-in must add 10 coins once and do nothing
 * the second time. Row 4 must start a view intent and add 20.
 */
package com.priririx.amemori.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.util.UserBaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ShareGetGoldActivityTest extends AppTestSupport {

    /** Home "+" → the share screen with the stand-in's five activities. */
    private static ShareGetGoldActivity openFromHome(MainActivity main) {
        // f0 is the tag ViewPager2's FragmentStateAdapter gives the fragment for item 0, here the
        // Home page that holds the add button.
        main.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.home_add_txt).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        ShareGetGoldActivity share = Robolectric.buildActivity(ShareGetGoldActivity.class, started).setup().get();
        RecyclerView list = share.findViewById(R.id.share_gold_recycler);
        // The list is ready once five rows are attached.
        waitUntil(() -> list.getChildCount() == 5);
        return share;
    }

    private static Button button(ShareGetGoldActivity share, int row) {
        RecyclerView list = share.findViewById(R.id.share_gold_recycler);
        // findViewHolderForAdapterPosition returns null for rows not bound, so this relies on all
        // five being on screen.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_share_btn);
    }

    private static int coins() {
        return UserBaseUtils.getUserBean().getUserUsageVO().getCoins();
    }

    @Test
    public void dailySignInAddsGoldOnceThenTheButtonIsSpent() {
        MainActivity main = MainActivityTest.launch();
        int before = coins();
        ShareGetGoldActivity share = openFromHome(main);
        assertEquals("Sign in", button(share, 0).getText().toString());
        button(share, 0).performClick();
        // Waits for the coin count to rise by exactly 10 over the value read before opening.
        waitUntil(() -> coins() == before + 10);
        assertEquals(share.getString(R.string.share_get_gold_success_message), ShadowToast.getTextOfLatestToast());

        // Clearing toasts makes the later null check prove that no new toast came.
        ShadowToast.reset();
        ShareGetGoldActivity again = openFromHome(main); // the stand-in now counts no sign-in left today
        button(again, 0).performClick();
        // About half a second of real time passes, so a late reply from the second tap would have
        // shown a toast or changed the coins by now.
        long settle = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settle);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(before + 10, coins());
    }

    @Test
    public void instagramTaskOpensThePageAndAddsGold() {
        MainActivity main = MainActivityTest.launch();
        int before = coins();
        ShareGetGoldActivity share = openFromHome(main);
        button(share, 4).performClick();
        Intent view = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.instagram.com/sampleapp/", view.getDataString());
        // Opening the page has to credit 20 coins and show the success toast.
        waitUntil(() -> coins() == before + 20);
        assertEquals(share.getString(R.string.share_get_gold_success_message), ShadowToast.getTextOfLatestToast());
    }
}
