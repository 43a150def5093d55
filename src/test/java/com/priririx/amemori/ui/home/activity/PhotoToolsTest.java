/*
 * Tests for three Home photo tools, AI filter, animate and enhance, each driven from its Home tile
 * to the submitted result. runTool opens the tool and taps an optional choice and the select
 * button with storage granted. It checks the picker's title and type extras, then hands the picker
 * intent to helpers of the picker and crop tests to get the result intent. openTool and STORAGE
 * are public, so the cutting tests reuse them. Other tests cover the Home cards' Try it buttons
 * and the toasts for an empty style list and denied storage.
 */
package com.priririx.amemori.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.BaseTypeBean;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.home.activity.selecting.InterceptActivityTest;
import com.priririx.amemori.ui.home.activity.selecting.SelectImgActivity;
import com.priririx.amemori.ui.home.activity.selecting.SelectImgActivityTest;
import com.priririx.amemori.util.TypeBaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** AI filter, animate and enhance, each from its Home tile to the opened result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoToolsTest extends AppTestSupport {

    /**
     * Both storage permissions, granted together before select and answered together in the denial
     * test.
     */
    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static Activity openTool(MainActivity main, int tile, Class<? extends Activity> tool) {
        // Home content can appear after launch, so the tile is awaited before it is clicked.
        waitUntil(() -> main.findViewById(tile) != null);
        main.findViewById(tile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The started component must be the expected tool class before it is built with setup.
        assertEquals(tool.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(tool, intent).setup().get();
    }

    /** Taps the tool's select button (storage granted), picks an album picture and submits it; returns the result's intent. */
    static Intent runTool(int tile, Class<? extends Activity> tool, int choice, int select, String title, String type) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity screen = openTool(MainActivityTest.launch(), tile, tool);
        // A choice of 0 means no option is tapped first; AI filter passes 0 and keeps its default
        // style.
        if (choice != 0) screen.findViewById(choice).performClick();
        screen.findViewById(select).performClick();
        Intent selectImg = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectImgActivity.class.getName(), selectImg.getComponent().getClassName());
        assertEquals(title, selectImg.getStringExtra(SelectImgActivity.KEY_TITLE));
        assertEquals(type, selectImg.getStringExtra(SelectImgActivity.KEY_IMG_TYPE));
        // The picker picks an album picture and the crop step submits it; the result's type extra
        // must match the one the picker was given.
        Intent result = InterceptActivityTest.submit(SelectImgActivityTest.pickFromAlbum(selectImg));
        assertEquals(type, result.getStringExtra("type"));
        // The tool screen must finish once the result is submitted.
        assertTrue(screen.isFinishing());
        return result;
    }

    @Test
    public void aiFilterSubmitsTheFirstStyle() throws Exception {
        Intent result = runTool(R.id.home_ai_filter, AiFilterActivity.class, 0, R.id.aifilter_select_btn, "AI Filter", "cartoon");
        // With no style tapped, the first style sent is anime.
        assertEquals("anime", result.getStringExtra("style"));
    }

    @Test
    public void animateSubmitsTheChosenType() throws Exception {
        // The second option is tapped, and its type picture_animate must reach the picker.
        runTool(R.id.home_live_filter, AnimatingActivity.class, R.id.animating_select_ly2, R.id.animating_select_btn,
                RuntimeEnvironment.getApplication().getString(R.string.activity_animating_title_string), "picture_animate");
    }

    @Test
    public void enhanceSubmitsTheChosenType() throws Exception {
        runTool(R.id.home_enhance, EnhanceActivity.class, R.id.enhance_select_ly2, R.id.enhance_select_btn,
                RuntimeEnvironment.getApplication().getString(R.string.activity_enhance_title_string), "colorize");
    }

    @Test
    public void tryItOnAHomeCardChoosesTheCardsStyle() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = MainActivityTest.launch();
        RecyclerView list = main.findViewById(R.id.home_recyclerview);
        // Waits until card 2 is actually laid out, because findViewByPosition returns null for
        // unbound rows.
        waitUntil(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(2) != null);
        tryIt(main, list, 2, AnimatingActivity.class, R.id.animating_select_txt2, R.id.animating_select_btn, "picture_animate");
        // Card 3 may sit below the visible area, so the list scrolls to it and waits for its row.
        list.scrollToPosition(3);
        waitUntil(() -> list.getLayoutManager().findViewByPosition(3) != null);
        tryIt(main, list, 3, EnhanceActivity.class, R.id.enhance_select_txt2, R.id.enhance_select_btn, "colorize");
    }

    /** Taps the card's "Try it": the card's choice is highlighted and select asks the picker for its type. */
    private static void tryIt(MainActivity main, RecyclerView list, int card, Class<? extends Activity> tool, int choice, int select, String type) {
        list.getLayoutManager().findViewByPosition(card).findViewById(R.id.hmadapter_item_btn_txt).performClick();
        Activity screen = Robolectric.buildActivity(tool, shadowOf(main).getNextStartedActivity()).setup().get();
        // The option named by the card must show in the highlight color color_feb600.
        assertEquals(screen.getColor(R.color.color_feb600), ((TextView) screen.findViewById(choice)).getCurrentTextColor());
        screen.findViewById(select).performClick();
        assertEquals(type, shadowOf(screen).getNextStartedActivity().getStringExtra(SelectImgActivity.KEY_IMG_TYPE));
    }

    @Test
    public void aiFilterWithoutStylesAndDeniedStorageShowToasts() {
        MainActivity main = MainActivityTest.launch();
        BaseTypeBean types = TypeBaseUtils.getBaseTypeBean();
        // The AI style list is emptied before the screen opens, so it loads no styles and shows
        // the no-data toast.
        types.setAiList(new ArrayList<>());
        TypeBaseUtils.setBaseTypeBean(types);
        Activity screen = openTool(main, R.id.home_ai_filter, AiFilterActivity.class);
        waitUntil(() -> screen.getString(R.string.activity_toast_no_data).equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.aifilter_select_btn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Both permissions are answered as denied, which must lead to the open-album toast.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitUntil(() -> screen.getString(R.string.fragment_open_album).equals(ShadowToast.getTextOfLatestToast()));
        // The only started intent is the permission request; the next read returns null, so no
        // picker was opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
