/*
 * Checks the help overlays behind the tips icon and the NFT screen's mark popup. guides collects
 * GuideView children attached directly to an activity's decor view. tapThrough taps the tips icon,
 * then dismisses overlays one by one while asserting only one is attached at a time, and counts
 * how many showed. The first test expects one overlay on each of the AI filter, live filter and
 * enhance screens, two on InterceptActivity and six on CuttingActivity, both opened on a copy of a
 * sample picture; the second expects the MINT help text in the latest popup.
 */
package com.priririx.amemori.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.home.activity.selecting.CuttingActivity;
import com.priririx.amemori.ui.home.activity.selecting.InterceptActivity;
import com.priririx.amemori.view.GuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The tips icons and their help overlays. */
@RunWith(RobolectricTestRunner.class)
public class HelpGuidesTest extends AppTestSupport {

    private static List<View> guides(Activity activity) {
        // Only direct children of the decor view are checked, so a GuideView nested deeper is not
        // counted.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<View> guides = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                guides.add(decor.getChildAt(i));
            }
        }
        return guides;
    }

    /** Taps the tips icon, then each overlay as it shows; returns how many showed, one at a time. */
    private static int tapThrough(Activity activity) {
        activity.findViewById(R.id.layoutRecord).performClick();
        int shown = 0;
        while (!guides(activity).isEmpty()) {
            // Idling the main looper runs posted work, so the next overlay in a chain is attached
            // before the single-overlay assertion; the loop ends once a tap leaves no GuideView.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, guides(activity).size());
            guides(activity).get(0).performClick();
            shown++;
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // Loads the activity class named in the intent's component and builds it with that same
        // intent, so screens started through startUI run with their extras; the cast is unchecked.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void toolScreensShowOneGuideAndCropScreensChainTheirs() throws Exception {
        MainActivity main = MainActivityTest.launch();
        View home = main.getSupportFragmentManager().findFragmentByTag("f0").getView();
        // The tiles are clicked only after they exist in the Home view.
        waitUntil(() -> home.findViewById(R.id.home_enhance) != null);
        for (int tile : new int[] {R.id.home_ai_filter, R.id.home_live_filter, R.id.home_enhance}) {
            home.findViewById(tile).performClick();
            assertEquals(1, tapThrough(open(shadowOf(main).getNextStartedActivity())));
        }

        File photo = new File(main.getCacheDir(), "photo.png");
        // The sample picture is copied into the cache directory; Files.copy without a replace
        // option throws if photo.png already exists there.
        Files.copy(Paths.get("stubs/backend/files/c1.png"), photo.toPath());
        InterceptActivity.startUI(main, "Enhance", photo.getPath(), true, "repair", false, "");
        assertEquals(2, tapThrough(open(shadowOf(main).getNextStartedActivity())));
        CuttingActivity.startUI(main, "", photo.getPath(), "repair");
        assertEquals(6, tapThrough(open(shadowOf(main).getNextStartedActivity())));
    }

    @Test
    public void nftScreenMarkOpensItsHelpPopup() throws Exception {
        MainActivity main = MainActivityTest.launch();
        NFTActivity.startUI(main, "MINT");
        Activity nft = open(shadowOf(main).getNextStartedActivity());
        nft.findViewById(R.id.right_img).performClick();

        // The latest popup recorded by the application shadow must be showing, and its content
        // text must equal the mint help string for the MINT mode.
        PopupWindow popup = shadowOf(nft.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView content = popup.getContentView().findViewById(R.id.mark_popup_content_txt);
        assertEquals(nft.getString(R.string.mark_popup_content_mint), content.getText().toString());
    }
}
