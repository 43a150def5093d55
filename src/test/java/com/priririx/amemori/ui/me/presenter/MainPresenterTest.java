package com.priririx.amemori.ui.me.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.ui.home.bean.RepairDataBean;
import com.priririx.amemori.ui.me.contract.MainContract;
import com.priririx.amemori.util.UserBaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest extends AppTestSupport {

    @Test
    public void getServerUrlSavesAddressCachesUserAndDeliversThreeStyleLists() {
        Map<String, List<RepairDataBean>> lists = new HashMap<>();
        MainPresenter presenter = new MainPresenter();
        // The view records each list under its own key, so the wait can count three distinct
        // callbacks; onFailt turns any failure callback into an AssertionError.
        presenter.attachView(new MainContract.View() {
            public void showAiSuccess(int code, String message, Object data) { lists.put("ai", (List) data); }
            public void showAnSuccess(int code, String message, Object data) { lists.put("animate", (List) data); }
            public void showEnSuccess(int code, String message, Object data) { lists.put("repair", (List) data); }
            public void onFailt(int code, String message) { throw new AssertionError(message); }
        });
        // The cached user is emptied first, so a non-empty USER_BEAN after the call proves
        // getServerUrl fetched and stored it again.
        SPfUtil.getInstance().setString("USER_BEAN", "");

        presenter.getServerUrl();
        // The lists and the user arrive on their own, so the test waits for all four before
        // asserting.
        waitUntil(() -> lists.size() == 3 && !SPfUtil.getInstance().getString("USER_BEAN").isEmpty());

        assertEquals(backend.baseUrl(), SPfUtil.getInstance().getString("Base_URL"));
        assertTrue(UserBaseUtils.getUserBean() != null);
        assertFalse(lists.get("ai").isEmpty());
        assertTrue(lists.get("animate").size() >= 3);
        assertTrue(lists.get("repair").size() >= 3);
    }
}
