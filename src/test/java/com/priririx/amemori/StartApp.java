package com.priririx.amemori;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command, not a test (`mvn test` leaves it out; README runs it with -Dtest=StartApp):
 * starts the stand-in backend, launches MainActivity through its launcher intent under
 * Robolectric, prints the texts the screen shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        MainActivity activity = MainActivityTest.launch();
        View root = activity.getWindow().getDecorView();
        // Glide loads the pictures on its own threads once it knows each view's size (a pre-draw):
        // lay out and run the looper until every image view on screen has one.
        waitUntil(() -> {
            // 1080×1920 px is w360dp-h640dp at xxhdpi (density 3), matching @Config.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // Dispatched by hand because nothing draws the window in this test.
            root.getViewTreeObserver().dispatchOnPreDraw();
            // Repeats until no visible image view is empty; a picture that never loads fails the
            // run once the wait times out.
            return emptyImages(root) == 0;
        });
        System.out.println("Backend: " + backend.baseUrl());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode this draw produces real pixels.
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory; if target does not exist, opening the stream
        // fails.
        File out = new File("target/main-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static int emptyImages(View view) {
        // Hidden or off-screen views count as loaded, so images outside the frame do not hold up
        // the wait.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return 0;
        }
        int empty = view instanceof ImageView && ((ImageView) view).getDrawable() == null ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                empty += emptyImages(((ViewGroup) view).getChildAt(i));
            }
        }
        return empty;
    }

    private static void printTexts(View view) {
        // Only the view's own visibility is checked, so INVISIBLE and GONE subtrees are skipped
        // but off-screen text still prints.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
