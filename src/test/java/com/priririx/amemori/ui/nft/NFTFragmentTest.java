package com.priririx.amemori.ui.nft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.nft.adapter.NFTAdapter;
import com.priririx.amemori.ui.nft.bean.NFTBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NFTFragmentTest extends AppTestSupport {

    /** Like waitUntil, but lets the clock run so the refresh layout's animations play. */
    private static void playUntil(BooleanSupplier condition) {
        waitUntil(() -> {
            // Every poll moves the main looper's clock forward 50 ms, so animations posted with
            // delays actually run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Publishes n NFTs through the stand-in, each by a new device; the last is the newest. */
    private static long publishNfts(int n) throws Exception {
        // The nanoTime-based start makes the ids of this run unlikely to clash with NFTs published
        // earlier. Each id also names its own device, "gallery-<id>", because each publish spends
        // one pass of its device.
        long first = System.nanoTime() % 1_000_000_000L;
        for (int i = 0; i < n; i++) {
            NftSteps.release("gallery-" + (first + i), first + i);
        }
        return first;
    }

    /** Opens the NFT tab and returns its list once the first page is in. */
    private static RecyclerView openGallery(MainActivity main, long newestRepairId) {
        NftSteps.tapTab(main, 1);
        RecyclerView list = main.findViewById(R.id.nft_recycler);
        // The first page is ready only when it holds ten records with the newest NFT on top.
        // Example: if first is F, page one runs from F+19 down to F+10, and page two from F+9 down
        // to F.
        waitUntil(() -> list != null && records(list).size() == 10 && records(list).get(0).getRepairId() == newestRepairId);
        return list;
    }

    private static List<NFTBean.NFTGallery> records(RecyclerView list) {
        return ((NFTAdapter) list.getAdapter()).getData();
    }

    @Test
    public void galleryPagesByTenLoadsMoreAndReloadsFromPageOneOn10005() throws Exception {
        long first = publishNfts(20);
        MainActivity main = MainActivityTest.launch();
        RecyclerView list = openGallery(main, first + 19);
        assertEquals(first + 10, records(list).get(9).getRepairId());
        RefreshLayout refresh = main.findViewById(R.id.nft_refreshLayout);

        // A load more that fails (no server answers) is asked for again by the next one.
        String base = SPfUtil.getInstance().getString("Base_URL");
        int toasts = ShadowToast.shownToastCount();
        // Port 0 binds a free port, which is closed at the end of the try. Base_URL then points at
        // a port where nothing listens, so the load-more request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            SPfUtil.getInstance().setString("Base_URL", "http://127.0.0.1:" + closed.getLocalPort());
        }
        refresh.autoLoadMore();
        // Both a new toast and the layout settling back to None are needed, so the next load-more
        // is not started while the failed one is still animating.
        playUntil(() -> ShadowToast.shownToastCount() > toasts && refresh.getState() == RefreshState.None);
        SPfUtil.getInstance().setString("Base_URL", base);
        refresh.autoLoadMore();
        // After restoring the real address, the retry must fetch page two, which the failure did
        // not count as loaded; the last record is then the oldest, F.
        playUntil(() -> records(list).size() == 20);
        assertEquals(first, records(list).get(19).getRepairId());

        // A Logout_data event must drop the loaded pages and start again from page one.
        EventBus.getDefault().post(new EventEntity(EventBusKey.Logout_data, "", ""));
        playUntil(() -> records(list).size() == 10 && records(list).get(0).getRepairId() == first + 19);

        // SmartRefreshLayout starts an automatic load or refresh only from the None state, so
        // every auto call waits for the layout to settle first.
        playUntil(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        playUntil(() -> records(list).size() == 20);
        playUntil(() -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        playUntil(() -> records(list).size() == 10 && records(list).get(0).getRepairId() == first + 19);

        // A like counts once: a second tap, and one after a pull-to-refresh, add nothing.
        like(list);
        // Adapter position 1 shows data index 0, the newest NFT, as this isLiked check on get(0)
        // bears out.
        assertTrue(records(list).get(0).isLiked());
        like(list);
        // Two taps must leave the count shown at "1" and the server's totalLiked at 1.
        playUntil(() -> "1".contentEquals(likes(list)) && newestLikes() == 1);
        refresh.autoRefresh();
        // After the refresh, the liked flag and the count come back from the server, so a third
        // tap must still add nothing.
        playUntil(() -> records(list).size() == 10 && records(list).get(0).isLiked() && "1".contentEquals(likes(list)));
        like(list);
        playUntil(() -> "1".contentEquals(likes(list)));
        assertEquals(1, newestLikes());
    }

    private static void like(RecyclerView list) {
        // The row is only laid out once the looper has run, so the test waits for its view holder
        // before tapping.
        playUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nft_item_img_hand).performClick();
    }

    private static CharSequence likes(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nft_item_txt_hand)).getText();
    }

    private static int newestLikes() {
        try {
            // The server is asked directly, as a separate device "x", for page one with size 1,
            // which holds only the newest NFT's record.
            return NftSteps.call("x", "GET", "app/repair/nft/queryNFTData?pageNum=1&pageSize=1", null)
                    .getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject().get("totalLiked").getAsInt();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
