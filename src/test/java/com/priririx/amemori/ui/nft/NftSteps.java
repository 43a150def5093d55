package com.priririx.amemori.ui.nft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.priririx.amemori.tablayout.CommonTabLayout;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.R;
import com.youth.banner.Banner;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Steps the NFT tests share: real taps on Home banners and tabs, and stand-in calls for setup. */
public final class NftSteps {
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Taps the Home banner at this position (2 MINT, 3 DynamicLayer_1, 4 Crypto Queenie). */
    public static Intent tapBanner(MainActivity main, int position) {
        // The banner can only be scrolled once its adapter is set.
        AppTestSupport.waitUntil(() -> main.findViewById(R.id.home_banner) != null
                && ((Banner) main.findViewById(R.id.home_banner)).getAdapter() != null);
        Banner banner = main.findViewById(R.id.home_banner);
        // Pager items are one ahead of data positions, so position 2 is pager item 3. Without
        // smooth scrolling the page is laid out without an animation.
        banner.setCurrentItem(position + 1, false);
        AppTestSupport.waitUntil(() -> page(banner, position) != null);
        // The page exists only once the pager's RecyclerView has laid it out, hence the wait
        // above.
        page(banner, position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static View page(Banner banner, int position) {
        return ((RecyclerView) banner.getViewPager2().getChildAt(0)).getLayoutManager().findViewByPosition(position + 1);
    }

    public static void tapTab(MainActivity main, int tab) {
        CommonTabLayout tabs = main.findViewById(R.id.commontab_layout);
        // The child index is the tab index, and the tests use 1 for the NFT tab.
        tabs.getChildAt(tab).performClick();
    }

    /** Clicks the view and starts the activity the click asked for. */
    public static <T extends Activity> T clickAndStart(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // A click that starts nothing, or starts another screen, fails here and reports the intent
        // it got.
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A stand-in call as the device with this id; returns the "data" of the answer. */
    public static JsonObject call(String device, String method, String path, RequestBody body) throws Exception {
        // path is appended after a slash, so it must not start with one. The deviceId header
        // chooses the backend user.
        Request request = new Request.Builder().url(base() + "/" + path)
                .header("deviceId", device).method(method, body).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            // Callers read "data" from the parsed answer themselves. try-with-resources closes the
            // response.
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** A finished "cartoon" repair of this device, made through the stand-in; returns its result. */
    public static JsonObject finishedRepair(String device) throws Exception {
        // The path is relative to the working directory, so this only works when run from the
        // project root.
        byte[] png = Files.readAllBytes(new File("stubs/backend/files/c1.png").toPath());
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "c1.png", RequestBody.create(MediaType.parse("image/png"), png)).build();
        // Upload first, then repair with the returned session, then read the result by repair id.
        // Each step needs the previous answer.
        String session = call(device, "POST", "app/repair/upload/cartoon?style=anime", body)
                .getAsJsonObject("data").get("sessionId").getAsString();
        String repairId = call(device, "POST", "app/repair/repair/cartoon?sessionId=" + session + "&style=anime", empty())
                .getAsJsonObject("data").get("repairId").getAsString();
        return call(device, "GET", "app/repair/result/" + repairId, null).getAsJsonObject("data");
    }

    /** Publishes an NFT of the repair id as the device (uses the device's one start pass). */
    public static void release(String device, long repairId) throws Exception {
        // destUrl names a file the backend serves from its files folder.
        call(device, "POST", "app/repair/nft/" + repairId + "?destUrl=" + base()
                + "/files/c2.png&name=n&description=d&walletAddress=w", empty());
    }

    public static String base() {
        return SPfUtil.getInstance().getString("Default_URL");
    }

    public static RequestBody empty() {
        // An empty body is needed because OkHttp rejects a null body for POST.
        return RequestBody.create(null, new byte[0]);
    }
}
