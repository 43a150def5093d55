/*
 * Checks the Home tab of MainActivity, held by the fragment tagged f0. The list and header load,
 * and each tile, header link, card button and the first banner page starts its screen. A VIP user
 * sees an expiry date instead of Go Pro, and an empty list still closes the progress dialog. A
 * closed port shows a retry panel whose button reloads the list once Base_URL points back at the
 * backend. waitForList polls until the list is visible, has an adapter and has laid out position
 * 2, which the card-button check reads.
 */
package com.priririx.amemori.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.home.activity.AiFilterActivity;
import com.priririx.amemori.ui.home.activity.AnimatingActivity;
import com.priririx.amemori.ui.home.activity.BuyVipActivity;
import com.priririx.amemori.ui.home.activity.EnhanceActivity;
import com.priririx.amemori.ui.home.activity.ShareGetGoldActivity;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.util.UserBaseUtils;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AppTestSupport {

    private MainActivity activity;

    private View home() {
        // The view is looked up again on every call rather than cached, so a lookup after
        // recreation or a reload still reaches the current fragment.
        return activity.getSupportFragmentManager().findFragmentByTag("f0").getView();
    }

    private RecyclerView waitForList() {
        RecyclerView list = home().findViewById(R.id.home_recyclerview);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getLayoutManager().findViewByPosition(2) != null);
        return list;
    }

    private Intent click(View view) {
        // The click is judged by the next intent the activity shadow recorded. If the click
        // started nothing, null is returned and assertOpens fails on getComponent.
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, View view) {
        assertEquals(screen.getName(), click(view).getComponent().getClassName());
    }

    @Test
    public void listAndHeaderLoadAndEachButtonOpensItsScreen() {
        activity = MainActivityTest.launch();
        RecyclerView list = waitForList();
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("30", ((TextView) home().findViewById(R.id.home_count_txt)).getText().toString());

        assertOpens(AnimatingActivity.class, list.findViewById(R.id.home_live_filter));
        assertOpens(EnhanceActivity.class, list.findViewById(R.id.home_enhance));
        assertOpens(AiFilterActivity.class, list.findViewById(R.id.home_ai_filter));
        assertOpens(BuyVipActivity.class, home().findViewById(R.id.home_gopro_txt));
        assertOpens(ShareGetGoldActivity.class, home().findViewById(R.id.home_add_txt));

        // The second card is "Animate" (style picture_animate, an animating type).
        Intent tryIt = click(list.getLayoutManager().findViewByPosition(2).findViewById(R.id.hmadapter_item_btn_txt));
        assertEquals(AnimatingActivity.class.getName(), tryIt.getComponent().getClassName());
        assertEquals("picture_animate", tryIt.getStringExtra("animating_style"));

        // The first banner's path is "AI FILTER".
        Banner banner = list.findViewById(R.id.home_banner);
        // Banner wraps a ViewPager2, whose first child is its internal RecyclerView; the view at
        // getCurrentItem there is the page on screen, and tapping it is checked to open the AI
        // filter screen.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        assertOpens(AiFilterActivity.class, pages.getLayoutManager().findViewByPosition(banner.getCurrentItem()));
    }

    @Test
    public void vipUserShowsExpiryInsteadOfGoPro() {
        activity = MainActivityTest.launch();
        // The stored user is edited and saved back before REQUEST_HOME_USERINFO is posted, so the
        // Home fragment redraws from it. The expiry text keeps only the date part of expireDate:
        // 2030-01-31 12:00:00 becomes 2030-01-31.
        UserInfoBean user = UserBaseUtils.getUserBean();
        user.setIsVip(1);
        user.getUserUsageVO().setExpireDate("2030-01-31 12:00:00");
        UserBaseUtils.setUserBean(user);
        EventBus.getDefault().post(new EventEntity(EventBusKey.REQUEST_HOME_USERINFO, "", ""));

        assertEquals(View.VISIBLE, home().findViewById(R.id.vip_ll).getVisibility());
        assertEquals(View.GONE, home().findViewById(R.id.vip_no_ll).getVisibility());
        assertEquals("2030-01-31", ((TextView) home().findViewById(R.id.expire_date_txt)).getText().toString());
    }

    @Test
    public void anEmptyListStillClosesTheLoadingDialog() {
        // emptyHomeList is reset in finally because backend is shared with later tests. The wait
        // passes once no ProgressDialog among shown dialogs is still showing.
        backend.emptyHomeList = true;
        try {
            activity = MainActivityTest.launch();
            waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        } finally {
            backend.emptyHomeList = false;
        }
    }

    @Test
    public void noConnectionShowsRetryAndRetryLoadsTheList() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port from the system, and closing the socket leaves nothing
        // listening there, so requests to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        SPfUtil.getInstance().setString("Base_URL", "http://127.0.0.1:" + closedPort + "/api");
        // MainActivity is set up only after Base_URL points at the closed port, so its first home
        // request fails, the retry panel shows and the list stays hidden.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View retry = home().findViewById(R.id.jiancha_ll);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home().findViewById(R.id.home_recyclerview).getVisibility());

        // Base_URL is restored before retry is tapped, so the reload succeeds with five items and
        // the retry panel hides.
        SPfUtil.getInstance().setString("Base_URL", backend.baseUrl());
        home().findViewById(R.id.jiancha).performClick();
        assertEquals(5, waitForList().getAdapter().getItemCount());
        assertEquals(View.GONE, retry.getVisibility());
    }
}
