package com.priririx.amemori.ui.history;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.R.id;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.home.bean.UploadImgBean;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.util.UUID;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Results for the history screens, made the way InterceptActivity makes them (upload, then repair). */
public abstract class HistoryTestSupport extends AppTestSupport {

    /**
     * Fresh per test, so no test sees another's album.
     */
    protected String deviceId;

    /**
     * A device of its own (so its own album) with gold for several renders, started once first as
     * its user did before rendering: History cells get their badge and tap only from the type lists
     * a start caches, and a start asks for the History list before its own type lists answer.
     */
    @Before
    public void newDevice() {
        deviceId = UUID.randomUUID().toString();
        SPfUtil.getInstance().setString("deviceId", deviceId);
        // 100 coins for several renders; the share test counts on this start value.
        backend.setCoins(deviceId, 100);
        MainActivityTest.launch();
    }

    @After
    public void resetBackend() {
        // The backend outlives each test; a flag left set would fail or strip the split picture
        // from later tests' renders.
        backend.failRepairs = null;
        backend.noSplit = false;
    }

    /** Uploads a picture and renders it; returns {sessionId, repairId}. */
    public static String[] render(String type, String style) {
        // Every render uploads the same picture.
        File f = new File("stubs/backend/files/c1.png");
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", f.getName(), RequestBody.create(MediaType.parse("image/png"), f));
        // The upload opens the session; the repair needs its id, so the two calls must stay in
        // this order.
        String session = HistoryTestSupport.<UploadImgBean>await(o -> CourseRetrofit.UploadImage(o, part, type, style)).getSessionId();
        String repair = HistoryTestSupport.<UploadImgBean>await(o -> CourseRetrofit.UploadImageType(o, type, session, style)).getRepairId();
        return new String[]{session, repair};
    }

    @SuppressWarnings("unchecked")
    public static <T> T await(Consumer<DefaultObserver<T>> request) {
        // A one-slot array, since the observer callback cannot assign a local.
        Object[] out = new Object[1];
        request.accept(new DefaultObserver<T>() {
            public void onSuccess(ResponseResult<T> r) { out[0] = r.getData(); }
            // A server error fails the test with the server's message.
            public void onException(int code, String msg) { throw new AssertionError(msg); }
        });
        // A success whose data is null leaves the slot null, so it never ends this wait.
        waitUntil(() -> out[0] != null);
        return (T) out[0];
    }

    /** Taps the History tab; returns its day list once loaded. */
    public static RecyclerView openHistoryTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.commontab_layout)).getChildAt(2).performClick();
        RecyclerView days = main.findViewById(R.id.history_recyclerview);
        // The adapter is set only once the list has loaded.
        waitUntil(() -> days.getAdapter() != null);
        return days;
    }

    /** The grid of one day row. */
    public static RecyclerView day(RecyclerView days, int row) {
        // Without a layout pass no view holders are bound and findViewHolderForAdapterPosition
        // returns null.
        layout(days);
        return days.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.hsadapter_item_recycler);
    }

    public static View cell(RecyclerView days, int row, int index) {
        RecyclerView grid = day(days, row);
        layout(grid);
        return grid.findViewHolderForAdapterPosition(index).itemView;
    }

    public static void layout(View v) {
        // A 6000 x 4000 exact size so every row and cell is bound, not only those a phone screen
        // would show.
        v.measure(View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 6000, 4000);
    }

    /** Whether the last Glide load into the view was of this model (a url or a resource id). */
    public static boolean shows(View v, Object model) {
        // Glide keeps its request under this tag, and its text holds "[model=" and the model. This
        // is a prefix match: ".../files/r" matches any ".../files/r<id>".
        return String.valueOf(v.getTag(id.glide_custom_view_target_tag)).contains("[model=" + model);
    }
}
