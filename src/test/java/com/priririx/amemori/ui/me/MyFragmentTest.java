/*
 * Robolectric tests of MainActivity's Me tab against the shared backend: the header values,
 * sign-out, nickname editing and avatar presets. openMeTab launches the app, taps the fourth child
 * of the tab layout and idles the main looper. The tests compare the tab's views with
 * UserBaseUtils' user bean, and they use waitUntil wherever a value arrives from the network.
 */
package com.priririx.amemori.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.me.activity.headImg.SaveHeadImgActivity;
import com.priririx.amemori.util.UserBaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest extends AppTestSupport {

    /** Starts the app and taps the "Me" tab. */
    public static MainActivity openMeTab() {
        MainActivity main = MainActivityTest.launch();
        ((ViewGroup) main.findViewById(R.id.commontab_layout)).getChildAt(3).performClick();
        // Runs the posted work from the tap, so the tab's views can be found through main.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheUserOfTheStandIn() {
        MainActivity main = MainActivityTest.launch();
        // Set after launch but before the tab is tapped, so the tab's load reads 7 coins.
        backend.setCoins(SPfUtil.getInstance().getString("deviceId"), 7);
        ((ViewGroup) main.findViewById(R.id.commontab_layout)).getChildAt(3).performClick();
        waitUntil(() -> text(main, R.id.my_count_txt).equals("7"));
        assertEquals(UserBaseUtils.getUserBean().getNickName(), text(main, R.id.my_user_name));
        // The pass count is shown inside parentheses.
        assertEquals("(" + UserBaseUtils.getUserBean().getUserUsageVO().getNftPassUsableCount() + ")", text(main, R.id.nft_pass_count));
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_top_right).getVisibility());
        assertEquals("Log in", text(main, R.id.login));
    }

    @Test
    public void signOutLogsOutAtTheStandInAndClosesTheFacebookSession() {
        // Sets up the Facebook SDK, so FacebookSdk.getApplicationId has a value before the token
        // is built.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        AccessToken.setCurrentAccessToken(new AccessToken("token", FacebookSdk.getApplicationId(), "fb-1",
                Collections.singleton("public_profile"), null, null, AccessTokenSource.WEB_VIEW, null, null, null));
        // With the signed-in flag set, the tab shows "Sign out" rather than "Log in".
        SPfUtil.getInstance().setBoolean("ISSINGIN", true);
        MainActivity main = openMeTab();
        assertEquals("Sign out", text(main, R.id.login));
        // The home list's current adapter is kept, so the test can later check that a new one
        // replaced it.
        RecyclerView homeList = main.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.home_recyclerview);
        waitUntil(() -> homeList.getAdapter() != null);
        Object homeAdapter = homeList.getAdapter();
        String signedInUser = UserBaseUtils.getUserBean().getUserId();

        main.findViewById(R.id.item_six_rtlayout).performClick();
        // Default true: only an explicit false stored by the sign-out ends the wait, not a missing
        // key.
        waitUntil(() -> !SPfUtil.getInstance().getBoolean("ISSINGIN", true));

        assertEquals("Log in", text(main, R.id.login));
        assertTrue(ShadowToast.showedToast("Exit successful"));
        assertNull(AccessToken.getCurrentAccessToken());
        // Base_URL is cleared; the default address asks the stand-in again, which gives it back,
        // and the Home list and the Me header load again for the new guest.
        waitUntil(() -> backend.baseUrl().equals(SPfUtil.getInstance().getString("Base_URL"))
                && !signedInUser.equals(UserBaseUtils.getUserBean().getUserId())
                && text(main, R.id.my_user_name).equals(UserBaseUtils.getUserBean().getNickName())
                && homeList.getAdapter() != homeAdapter);
        // The new guest's registration type is 0.
        assertEquals(0, UserBaseUtils.getUserBean().getRegType());
    }

    @Test
    public void penIconSavesTheNewNickname() {
        MainActivity main = openMeTab();
        main.findViewById(R.id.my_name_edit_image).performClick();
        // Runs the pending fragment transaction, so the dialog can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("EditUsernameDialog");

        ((EditText) dialog.getDialog().findViewById(R.id.edit_dialog_input_edit)).setText("Neo");
        dialog.getDialog().findViewById(R.id.two_btn_dialog_sure_btn).performClick();
        waitUntil(() -> text(main, R.id.my_user_name).equals("Neo"));

        assertEquals("Neo", UserBaseUtils.getUserBean().getNickName());
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarOpensThePresetsAndATapSavesOne() {
        MainActivity main = openMeTab();
        main.findViewById(R.id.my_head_image).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SaveHeadImgActivity.class.getName(), started.getComponent().getClassName());

        SaveHeadImgActivity screen = Robolectric.buildActivity(SaveHeadImgActivity.class, started).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recycler);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        // Unspecified measure specs, then a 1080x1920 layout, so view holders exist for
        // findViewHolderForAdapterPosition.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Position 1 is the second preset, whose URL ends in a2.png.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item).performClick();
        waitUntil(() -> UserBaseUtils.getUserBean().getAvatar().endsWith("/files/a2.png"));
    }
}
