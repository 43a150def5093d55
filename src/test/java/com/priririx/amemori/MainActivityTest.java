/*
 * launch starts the app the way the host does and blocks until the start-up requests have stored
 * both the type lists and the user; other tests reuse it and the controller it leaves behind.
 */
package com.priririx.amemori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.priririx.amemori.util.TypeBaseUtils;
import com.priririx.amemori.util.UserBaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    /** The lifecycle of the screen last launched. */
    public static ActivityController<MainActivity> controller;

    /** Starts the app through its launcher intent, as the host does. */
    public static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup drives the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity activity = controller.get();
        // Both values stay null until the backend's start-up answers have been saved, so the test
        // waits instead of checking at once.
        waitUntil(() -> TypeBaseUtils.getBaseTypeBean() != null && UserBaseUtils.getUserBean() != null);
        return activity;
    }

    @Test
    public void startsWithFourTabsOnHomeAndStartupRequestsAnswered() {
        MainActivity activity = launch();
        ViewPager2 pager = activity.findViewById(R.id.main_vp);
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());
        // FragmentStateAdapter tags page fragments "f" plus the item id, so "f0" is the home
        // page's fragment.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("f0"));
        assertEquals(backend.baseUrl(), com.example.moduledframe.utils.spfkey.SPfUtil.getInstance().getString("Base_URL"));
        // The English type list must hold three entries.
        assertEquals(3, TypeBaseUtils.getBaseTypeBean().getEnList().size());
    }
}
