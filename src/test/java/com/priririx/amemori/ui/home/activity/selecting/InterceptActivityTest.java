/*
 * Robolectric tests that run the crop screen against the shared backend from AppTestSupport, from
 * opening a picture to starting the result screen. open builds the activity and waits until the
 * crop view holds a bitmap. openOnPicture starts it from MainActivity on a fresh 300x200 picture.
 * submit and waitForResult tap submit, then move the main looper on a second at a time until
 * HistoryRepairActivity is started. uploadedRatio asks the backend for the session's origin
 * picture and measures it, which shows the crop that was really sent. Tests set
 * backend.failRepairs and backend.pendingPolls, and resetBackend puts them back to null and 0.
 */
package com.priririx.amemori.ui.home.activity.selecting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.google.gson.JsonParser;
import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.history.activity.HistoryRepairActivity;
import com.priririx.amemori.ui.home.activity.BuyVipActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterceptActivityTest extends AppTestSupport {

    /**
     * Runs after every test. The static helpers use backend, so it is shared by all tests, and
     * values one test sets would otherwise reach the next.
     */
    @After
    public void resetBackend() {
        backend.failRepairs = null;
        backend.pendingPolls = 0;
    }

    /**
     * setup runs create, start and resume, but the picture is still loading when it returns. The
     * wait keeps crop and ratio taps from acting on an empty image view.
     */
    static InterceptActivity open(Intent intent) {
        InterceptActivity screen = Robolectric.buildActivity(InterceptActivity.class, intent).setup().get();
        UCropView crop = screen.findViewById(R.id.ucrop);
        waitUntil(() -> crop.getCropImageView().getViewBitmap() != null);
        return screen;
    }

    /** The crop screen on a new 300x200 picture, opened for an enhance repair after start-up. */
    static InterceptActivity openOnPicture(MainActivity main) throws Exception {
        // Under Robolectric, startUI only records the intent on main. getNextStartedActivity takes
        // that intent, and open is what actually runs the screen.
        InterceptActivity.startUI(main, "Enhance", SelectImgActivityTest.picture("pics").getPath(), false, "repair", false, "");
        return open(shadowOf(main).getNextStartedActivity());
    }

    /** Waits, the clock running a second a turn for the 5 s polls, until the result screen opens. */
    static Intent waitForResult(Activity screen) {
        // A one-element array, because the lambda may only capture effectively final locals. It
        // carries the started intent out of the wait condition.
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            // Each check moves the main looper's clock on one second and runs what has become due.
            // A 5 s poll delay therefore fires after about five checks without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return (next[0] = shadowOf(screen).getNextStartedActivity()) != null;
        });
        // The first activity started must be the result screen. Any other activity started on the
        // way fails the test here.
        assertEquals(HistoryRepairActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Opens the crop screen, taps submit and returns the opened result screen's intent. */
    public static Intent submit(Intent intent) {
        InterceptActivity screen = open(intent);
        screen.findViewById(R.id.button_intercept).performClick();
        return waitForResult(screen);
    }

    /** The picture the stand-in received for the session, as width / height. */
    static float uploadedRatio(Intent result) throws Exception {
        // Two requests are made. The first reads data[0].originUrl from the session's repairResult
        // JSON, reusing url for it; the second downloads that picture. A 1:1 crop of the 300x200
        // picture uploads 200x200, which gives 1.0.
        String url = backend.baseUrl() + "/app/repair/repairResult/" + result.getStringExtra("sessionId");
        try (InputStream in = new URL(url).openStream()) {
            url = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonArray("data").get(0).getAsJsonObject().get("originUrl").getAsString();
        }
        try (InputStream in = new URL(url).openStream()) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            return picture.getWidth() / (float) picture.getHeight();
        }
    }

    static Dialog shownDialog(InterceptActivity screen, String tag) {
        // Returns null while no fragment has the tag, so waitUntil can poll it. A fragment under
        // the tag that is not a DialogFragment would throw here.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null ? null : dialog.getDialog();
    }

    @Test
    public void cropAndSubmitWaitsInTheDialogWhilePollingThenOpensTheResult() throws Exception {
        MainActivity main = MainActivityTest.launch();
        backend.pendingPolls = 2; // the stand-in counts the answering poll too: one poll answers 50
        InterceptActivity screen = openOnPicture(main);
        screen.findViewById(R.id.cutting).performClick();
        screen.findViewById(R.id.restore_1_1).performClick();
        // Read before the tap, so the elapsed-time check covers the whole poll cycle. SystemClock
        // is the looper's virtual clock, which idleFor advances.
        long start = SystemClock.uptimeMillis();
        screen.findViewById(R.id.button_intercept).performClick();
        waitUntil(() -> shownDialog(screen, "InterceptDialog") != null);
        TextView title = shownDialog(screen, "InterceptDialog").findViewById(R.id.intercept_dialog_title_txt);
        // The title identifies the waiting dialog as the add-coins one.
        assertEquals(screen.getString(R.string.dialog_add_coins), title.getText().toString());

        Intent result = waitForResult(screen);
        // At least one 5 s poll delay must have passed before the result screen opened.
        assertTrue(SystemClock.uptimeMillis() - start >= 5000);
        assertEquals("repair", result.getStringExtra("type"));
        // A 1:1 crop of a 300x200 picture must upload a square picture, within 0.01.
        assertEquals(1f, uploadedRatio(result), 0.01f);
        assertTrue(screen.isFinishing());
        assertTrue(SPfUtil.getInstance().getBoolean("is_open_reward"));
    }

    @Test
    public void ratioButtonsCropThreeToTwoAndFourToThree() throws Exception {
        MainActivity main = MainActivityTest.launch();
        // Parallel arrays: a tap on buttons[i] must upload ratios[i]. 3:2 keeps the whole 300x200
        // picture (1.5), and 4:3 gives about 1.333. The 0.02 tolerance allows for pixel rounding.
        int[] buttons = {R.id.restore_3_2, R.id.restore_4_3};
        float[] ratios = {3f / 2f, 4f / 3f};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh screen and picture on each pass, so the second crop does not start from the
            // first.
            InterceptActivity screen = openOnPicture(main);
            screen.findViewById(R.id.cutting).performClick();
            screen.findViewById(buttons[i]).performClick();
            screen.findViewById(R.id.button_intercept).performClick();
            assertEquals(ratios[i], uploadedRatio(waitForResult(screen)), 0.02f);
        }
    }

    @Test
    public void withoutGoldTheNoGoldDialogOpensBuyVip() throws Exception {
        MainActivity main = MainActivityTest.launch();
        // Coins go to 0 for the deviceId the app stored at launch, so the submit meets the no-gold
        // path.
        backend.setCoins(SPfUtil.getInstance().getString("deviceId"), 0);
        InterceptActivity screen = openOnPicture(main);
        screen.findViewById(R.id.button_intercept).performClick();
        waitUntil(() -> shownDialog(screen, "NoneGoldDialog") != null);
        shownDialog(screen, "NoneGoldDialog").findViewById(R.id.two_btn_dialog_sure_btn).performClick();
        assertEquals(BuyVipActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedRepairShowsTheErrorDialog() throws Exception {
        MainActivity main = MainActivityTest.launch();
        // A non-null value makes the backend fail repairs with this message. The test expects that
        // exact text in an AlertDialog, and no result screen.
        backend.failRepairs = "Face not found";
        InterceptActivity screen = openOnPicture(main);
        screen.findViewById(R.id.button_intercept).performClick();
        // The instanceof check passes over other dialogs that are the latest one along the way.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Face not found", message.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void failedUploadShowsAToastAndHidesTheProgress() throws Exception {
        MainActivity main = MainActivityTest.launch();
        InterceptActivity screen = openOnPicture(main);
        // Changed only after the screen has opened and loaded its picture, so only the submit's
        // requests use this address, which the test expects to fail.
        SPfUtil.getInstance().setString("Base_URL", "http://127.0.0.1:1/api");
        screen.findViewById(R.id.button_intercept).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The latest dialog is the progress one opened by submit. It must be hidden again, and the
        // screen must stay open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void remotePictureThatFailsToLoadGivesTheWindowBack() throws Exception {
        MainActivity main = MainActivityTest.launch();
        // The backend has no such file. open is not used here, because its wait for a bitmap would
        // never end.
        InterceptActivity.startUI(main, "Enhance", backend.baseUrl() + "/files/missing.jpg", false, "repair", false, "");
        InterceptActivity screen = Robolectric.buildActivity(InterceptActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // One message at a time, so a poll that posts itself again at once cannot hold the test.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A cap of 15 s of real time. The loop ends when the dialog hides or the time is up, and
        // the assertion then tells the two apart.
        long end = System.currentTimeMillis() + 15000;
        while (ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end) {
            looper.runOneTask();
            Thread.sleep(5);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // FLAG_NOT_TOUCHABLE must be cleared after the failed load, so the window takes touches
        // again.
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
