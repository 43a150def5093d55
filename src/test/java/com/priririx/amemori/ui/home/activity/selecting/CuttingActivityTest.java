/*
 * Robolectric tests for the mask drawing screen that marks scratches before a repair. open builds
 * the screen and waits until the detected crease shows as white on the doodle's white layer. done
 * taps the button, waits for the result screen, and decodes the mask the backend received for the
 * result's sessionId. A mask pixel counts as white when its red channel is above 200. The tests
 * cover reaching the screen from enhance, drawn and detected strokes, a picture slower than
 * detection, an undecodable picture, and a failed upload.
 */
package com.priririx.amemori.ui.home.activity.selecting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.home.activity.EnhanceActivity;
import com.priririx.amemori.ui.home.activity.PhotoToolsTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.hzw.doodle.DoodleView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CuttingActivityTest extends AppTestSupport {

    /** Opens the mask screen and waits until the detected crease (drawn through 150,100 of the 300x200 picture) is on it. */
    static DoodleView open(Intent intent, CuttingActivity[] screen) {
        assertEquals(CuttingActivity.class.getName(), intent.getComponent().getClassName());
        screen[0] = Robolectric.buildActivity(CuttingActivity.class, intent).setup().get();
        FrameLayout container = screen[0].findViewById(R.id.doodle_container);
        // Pixel (150,100) turning white means the detected line was drawn; the container's first
        // child must exist before it is cast.
        waitUntil(() -> container.getChildCount() > 0
                && ((DoodleView) container.getChildAt(0)).getDoodleWhiteBitmap().getPixel(150, 100) == Color.WHITE);
        return (DoodleView) container.getChildAt(0);
    }

    /** Taps done and returns the uploaded mask, once the result screen has opened. */
    static Bitmap done(CuttingActivity screen) {
        screen.findViewById(R.id.button_done).performClick();
        Intent result = InterceptActivityTest.waitForResult(screen);
        // A result from this screen must carry the type repair-scratch_detection.
        assertEquals("repair-scratch_detection", result.getStringExtra("type"));
        byte[] mask = backend.mask(result.getStringExtra("sessionId"));
        return BitmapFactory.decodeByteArray(mask, 0, mask.length);
    }

    static boolean white(Bitmap mask, int x, int y) {
        // Red above 200 counts as white, to allow for smoothed stroke edges; for example red 230
        // passes and 0 fails.
        return Color.red(mask.getPixel(x, y)) > 200;
    }

    @Test
    public void scratchRepairFromEnhanceUploadsTheHandDrawnStrokeAndOpensTheResult() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PhotoToolsTest.STORAGE);
        Activity enhance = PhotoToolsTest.openTool(MainActivityTest.launch(), R.id.home_enhance, EnhanceActivity.class);
        enhance.findViewById(R.id.enhance_select_btn).performClick();
        InterceptActivity intercept = InterceptActivityTest.open(SelectImgActivityTest.pickFromAlbum(shadowOf(enhance).getNextStartedActivity()));
        intercept.findViewById(R.id.repair).performClick();
        CuttingActivity[] screen = new CuttingActivity[1];
        DoodleView doodle = open(shadowOf(intercept).getNextStartedActivity(), screen);

        screen[0].findViewById(R.id.pen_lift).performClick();
        // The 300x200 picture is fitted into the view with its aspect ratio kept. For a 600x600
        // view, fit = min(2, 3) = 2, left = 0 and top = (600 - 400) / 2 = 100, so picture point
        // (20,180) maps to (40,460).
        float fit = Math.min(doodle.getWidth() / 300f, doodle.getHeight() / 200f);
        float left = (doodle.getWidth() - 300 * fit) / 2, top = (doodle.getHeight() - 200 * fit) / 2;
        long t = SystemClock.uptimeMillis();
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + 20 * fit, top + 180 * fit, 0));
        // Thirteen moves from x 40 to 280 in steps of 20 at y 180 give one horizontal stroke that
        // crosses (150,180).
        for (int x = 40; x <= 280; x += 20) {
            doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, left + x * fit, top + 180 * fit, 0));
        }
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, left + 280 * fit, top + 180 * fit, 0));

        Bitmap mask = done(screen[0]);
        assertTrue(white(mask, 150, 180));
        // Done must close the mask screen and also the crop and enhance screens opened before it.
        assertTrue(screen[0].isFinishing() && intercept.isFinishing() && enhance.isFinishing());
    }

    @Test
    public void detectedPointsReachTheUploadedMaskAsStrokes() throws Exception {
        MainActivity main = MainActivityTest.launch();
        CuttingActivity.startUI(main, "", SelectImgActivityTest.picture("pics").getPath(), "repair");
        CuttingActivity[] screen = new CuttingActivity[1];
        open(shadowOf(main).getNextStartedActivity(), screen);

        // The stand-in detects the polyline (30,66) (150,100) (270,133) on a 300x200 picture.
        Bitmap mask = done(screen[0]);
        assertEquals(300, mask.getWidth());
        // (90,83) is the midpoint of (30,66) and (150,100): (30+150)/2 = 90 and (66+100)/2 = 83,
        // so the segment between detected points must be filled in, not just the points.
        assertTrue(white(mask, 30, 66) && white(mask, 90, 83) && white(mask, 150, 100) && white(mask, 270, 133));
        // Points 80 pixels above and below the crease must stay dark.
        assertTrue(!white(mask, 150, 20) && !white(mask, 150, 180));
    }

    @Test
    public void remotePictureSlowerThanTheDetectionStillGetsTheDetectedStroke() throws Exception {
        MainActivity main = MainActivityTest.launch();
        byte[] jpeg = Files.readAllBytes(SelectImgActivityTest.picture("pics").toPath());
        // The lock lets only one handler at a time send headers and check the main thread's stack,
        // so the two downloads are told apart one by one.
        Object turn = new Object();
        // Port 0 has the system pick a free loopback port, read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each request its own thread, so a handler asleep for 3 s does not
        // hold up the other download.
        ExecutorService pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        // The picture comes 3 s late, after the detection, to the download that the main thread
        // (the presenter's) does not start to decode once it has the headers: the screen's own.
        server.createContext("/", ex -> {
            boolean presenters;
            try {
                synchronized (turn) {
                    ex.sendResponseHeaders(200, jpeg.length);
                    Thread.sleep(300);
                    // The 300 ms pause gives the main thread time to start decoding; a
                    // decodeStream frame on its stack marks the presenter's request.
                    presenters = Arrays.toString(Looper.getMainLooper().getThread().getStackTrace()).contains("decodeStream");
                }
                if (!presenters) Thread.sleep(3000);
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so an interrupt is wrapped in
                // one.
                throw new IOException(e);
            }
            try (OutputStream out = ex.getResponseBody()) {
                out.write(jpeg);
            }
        });
        server.start();
        try {
            CuttingActivity.startUI(main, "", "http://127.0.0.1:" + server.getAddress().getPort() + "/p.jpg", "repair");
            // open only returns once the crease pixel is white, so it passing shows the detected
            // stroke arrived even though the screen's picture came late.
            open(shadowOf(main).getNextStartedActivity(), new CuttingActivity[1]);
        } finally {
            // Stops the server without delay and shuts the pool down even if open fails.
            server.stop(0);
            pool.shutdown();
        }
    }

    @Test
    public void pictureThatCannotBeDecodedClosesTheScreenAndItsProgress() throws Exception {
        MainActivity main = MainActivityTest.launch();
        File notPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "not-a-picture.jpg");
        // A .jpg file that holds plain text, so decoding it fails.
        Files.write(notPicture.toPath(), "text".getBytes());
        CuttingActivity.startUI(main, "", notPicture.getPath(), "repair");
        CuttingActivity screen = Robolectric.buildActivity(CuttingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.activity_toast_picture_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The progress dialog the screen showed must be dismissed as it closes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedMaskUploadClosesTheProcessingDialog() throws Exception {
        MainActivity main = MainActivityTest.launch();
        CuttingActivity.startUI(main, "", SelectImgActivityTest.picture("pics").getPath(), "repair");
        CuttingActivity[] screen = new CuttingActivity[1];
        open(shadowOf(main).getNextStartedActivity(), screen);
        // The base URL is changed only after open, so loading and detection have already finished;
        // the upload then fails to connect to port 1 on loopback.
        SPfUtil.getInstance().setString("Base_URL", "http://127.0.0.1:1/api");
        screen[0].findViewById(R.id.button_done).performClick();
        FragmentManager fragments = screen[0].getSupportFragmentManager();
        // Running pending transactions at once makes the processing dialog that the click added
        // findable straight away.
        fragments.executePendingTransactions();
        assertNotNull(fragments.findFragmentByTag("InterceptDialog"));
        // The failed upload must remove the processing dialog.
        waitUntil(() -> fragments.findFragmentByTag("InterceptDialog") == null);
    }
}
