/*
 * Robolectric tests for the picture picker: the album grid, its folder popup, the material tab and
 * camera capture, each ending in an intent for InterceptActivity. Media is a minimal MediaStore
 * provider that lists the DATA paths inserted into it. addToMediaStore registers Media and fills
 * it with JPEGs that picture writes into cache sub-folders, and the folder name decides which
 * album folder a picture falls in. openScreen starts the picker as a real launch would. tapFirst
 * and opened check the hand-off, and pickFromAlbum chains them for use outside this class.
 */
package com.priririx.amemori.ui.home.activity.selecting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.R;
import com.yuyh.library.imgsel.ui.ISCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectImgActivityTest extends AppTestSupport {

    /** The device's picture store, as far as the album reads it: rows inserted with their DATA path. */
    public static class Media extends ContentProvider {
        /**
         * A single-column cursor holding only DATA, which is all the album reads. Rows live as
         * long as this provider instance.
         */
        final MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort order are ignored, and the same cursor comes back each
         * time. Rewinding to -1 lets every query read from the first row, and any ordering the
         * grid shows is done by the app.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { rows.moveToPosition(-1); return rows; }
        /**
         * Returns the given uri, not a row uri.
         */
        public Uri insert(Uri u, ContentValues v) { rows.addRow(new Object[]{v.getAsString(MediaStore.Images.Media.DATA)}); return u; }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A 300x200 JPEG picture in the cache dir's folder dir. */
    public static File picture(String dir) throws Exception {
        // nanoTime gives each call a new file name, even for several pictures in one folder.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), dir + "/p" + System.nanoTime() + ".jpg");
        f.getParentFile().mkdirs();
        // A 300x200 size, so crop ratios and decoded sizes can be checked against known numbers.
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Puts a new picture in the device's Camera folder, opens the select screen and taps the picture. */
    public static Intent pickFromAlbum(Intent selectImg) throws Exception {
        // DCIM/Camera, because the album opens on the Camera folder, as the first test shows.
        addToMediaStore(picture("DCIM/Camera"));
        Activity screen = Robolectric.buildActivity(SelectImgActivity.class, selectImg).setup().get();
        return tapFirst(screen);
    }

    static void addToMediaStore(File... pictures) {
        // Each call registers a newly built provider, so only the pictures passed in this call are
        // listed.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        for (File picture : pictures) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, picture.getPath());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    static Intent tapFirst(Activity screen) {
        GridView grid = screen.findViewById(R.id.child_grid);
        // The grid fills after an asynchronous load, so it is empty right after setup.
        waitUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.activity_pick_picture_grid_item_image).performClick();
        return opened(screen);
    }

    static Intent opened(Activity screen) {
        Intent intercept = shadowOf(screen).getNextStartedActivity();
        assertEquals(InterceptActivity.class.getName(), intercept.getComponent().getClassName());
        return intercept;
    }

    static Activity openScreen() {
        // A plain Activity stands as the caller, so the intent startUI builds can be captured and
        // replayed.
        Activity from = Robolectric.setupActivity(Activity.class);
        SelectImgActivity.startUI(from, "Enhance", "repair", true, false, "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(SelectImgActivity.class, intent).setup().get();
    }

    @Test
    public void albumShowsCameraFolderAndSwitchesFolderThroughThePopup() throws Exception {
        File other = picture("Download");
        File camera = picture("DCIM/Camera");
        addToMediaStore(other, camera);
        Activity screen = openScreen();
        GridView grid = screen.findViewById(R.id.child_grid);
        // Two pictures were inserted but only one is shown: the grid starts on the Camera folder.
        waitUntil(() -> grid.getChildCount() == 1);
        assertEquals(camera.getPath(), grid.getAdapter().getItem(0));

        screen.findViewById(R.id.album).performClick();
        RecyclerView folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler);
        // The popup's views are never measured in the test, so the RecyclerView is sized here;
        // without it, it would have no children.
        folders.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        folders.layout(0, 0, 400, 800); // the popup is not laid out here
        // Two rows, one each for Download and DCIM/Camera.
        assertEquals(2, folders.getChildCount());
        // The first row is the Download folder, as the path check after the tap confirms.
        folders.getChildAt(0).findViewById(R.id.relative).performClick();
        Intent intercept = tapFirst(screen);
        // The extras carry the picked path plus the title and type given to startUI.
        assertEquals(other.getPath(), intercept.getStringExtra(InterceptActivity.KEY_IMG_URL));
        assertEquals("Enhance", intercept.getStringExtra(InterceptActivity.KEY_TITLE));
        assertEquals("repair", intercept.getStringExtra(InterceptActivity.KEY_IMG_TYPE));
    }

    @Test
    public void albumSortsABurstOfPicturesSharingModificationTimesNewestFirst() throws Exception {
        // 32 modification times spread over three seconds, with many ties, so the order cannot
        // come from insertion or from unique times.
        int[] seconds = {0, 1, 0, 1, 0, 0, 0, 0, 0, 1, 1, 1, 2, 2, 0, 1, 2, 2, 1, 1, 1, 2, 2, 1, 0, 1, 0, 1, 2, 2, 2, 0};
        File[] burst = new File[seconds.length];
        for (int i = 0; i < seconds.length; i++) {
            burst[i] = picture("DCIM/Camera");
            burst[i].setLastModified(1700000000000L + seconds[i] * 1000L);
        }
        addToMediaStore(burst);
        GridView grid = openScreen().findViewById(R.id.child_grid);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(seconds.length, grid.getAdapter().getCount());
        // Each neighbouring pair must not increase, so tied pictures may appear in any order.
        for (int i = 1; i < seconds.length; i++) {
            assertTrue(new File((String) grid.getAdapter().getItem(i - 1)).lastModified()
                    >= new File((String) grid.getAdapter().getItem(i)).lastModified());
        }
    }

    @Test
    public void materialTabOpensTheExampleByItsUrl() {
        Activity screen = openScreen();
        clickText(screen.getWindow().getDecorView(), screen.getString(R.string.fragment_material));
        RecyclerView list = screen.findViewById(R.id.recycler);
        // The material list holds three entries once the backend answers.
        waitUntil(() -> list.getChildCount() == 3);
        list.getChildAt(0).findViewById(R.id.headIv).performClick();
        assertEquals(backend.baseUrl() + "/files/c7.png", opened(screen).getStringExtra(InterceptActivity.KEY_IMG_URL));
    }

    static boolean clickText(View view, String text) {
        // contentEquals compares the CharSequence text whatever its class. The parent is clicked
        // as the tab's clickable container. The search is depth-first, and it stops at the first
        // match whose click reports a handler.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return ((View) view.getParent()).performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void cameraPictureOpensTheCropScreen() throws Exception {
        // With CAMERA granted, the photograph tap goes on to the camera screen instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity screen = openScreen();
        screen.findViewById(R.id.photograph).performClick();
        ShadowActivity.IntentForResult toCamera = shadowOf(screen).getNextStartedActivityForResult();
        ISCameraActivity camera = Robolectric.buildActivity(ISCameraActivity.class, toCamera.intent).setup().get();
        // ISCameraActivity asks for a capture whose EXTRA_OUTPUT uri is the file the picture
        // should be written to.
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = camera.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(picture("shot").toPath()));
        }
        // RESULT_OK goes back to the camera screen first, and its result is then passed on to the
        // picker, the same order as real returns.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(screen).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        String path = opened(screen).getStringExtra(InterceptActivity.KEY_IMG_URL);
        // A height of 200 shows that the written 300x200 picture reached the crop screen's path.
        assertEquals(200, BitmapFactory.decodeFile(path).getHeight());
    }
}
