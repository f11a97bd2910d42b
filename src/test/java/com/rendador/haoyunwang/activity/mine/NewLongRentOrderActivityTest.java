/*
 * Robolectric tests for the long-rent order screen, run against the in-process Backend rule. Each
 * test seeds requests and offers with direct server posts, logs in through the app, and opens the
 * screen from the main activity. orders() opens the screen, rows() selects a tab and returns that
 * tab fragment's list, and rowText() reads one field of a laid-out row. Lists fill asynchronously,
 * so list checks first wait with Backend.idleUntil or idleFor. Reads of backend.server.store hold
 * the store's monitor.
 */
package com.rendador.haoyunwang.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Paths;

/**
 * A shipper's long-term orders from the main screen's 长租订单 by state (quoting, finished) and the delete of a
 * finished one. A car owner's offers on the same entry (all, not finished), the offer and the request it
 * answers, and the delete of an offer.
 */
@RunWith(RobolectricTestRunner.class)
public class NewLongRentOrderActivityTest {
    /**
     * The Backend rule provides the server, login, post and idle helpers that both tests use.
     */
    @Rule
    public Backend backend = new Backend();

    /** A request as LongRentActivity2 sends it; returns its order_id. */
    private String request(String token, String pinpai, String address) throws IOException {
        // The reply body is parsed as JSON and its order_id returned, so later posts can offer on
        // or cancel this request. The fixed fields come back on screen: dunwei 3 and cart_type
        // become "3吨 柴油叉车", tenancy 12 becomes "12个月", and user_note becomes "需求备注：带司机".
        return JsonParser.parseString(backend.post("Long/Order", "token", token, "pinpai", pinpai, "cart_type", "柴油叉车", "dunwei", "3",
                "mj_height", "4500", "tenancy", "12", "number", "2", "address", address, "user_note", "带司机", "is_yt", "2", "menjia", "2"))
                .getAsJsonObject().get("order_id").getAsString();
    }

    /** A car owner's offer as PriceAdviceActivity sends it. */
    private void offer(String token, String orderId) throws IOException {
        // Both photo fields use the same stub image, given as a file: path relative to the working
        // directory.
        String photo = "file:" + Paths.get("stubs", "server", "files", "start.png");
        // The offer's lowestrent 2800 and menjia 三级门架 are the values the car-owner test later
        // reads on CarSourceMessageActivity.
        backend.post("Rob/pushCarOrderInfo", "token", token, "order_id", orderId, "pinpai", "合力", "cart_type", "柴油叉车", "dunwei", "3",
                "menjia", "三级门架", "mj_height", "4500", "is_yt", "2", "shuju", "侧移器", "description", "九成新",
                "location", "上海市闵行区", "assesscar", "", "lowestrent", "2800", "is_serve", "2", "zm_pic", photo, "cm_pic", photo);
    }

    private static NewLongRentOrderActivity orders(MainActivity main) {
        // Clicking the main screen's entry starts the activity, and Backend.follow returns the
        // started instance.
        main.findViewById(R.id.ll_long_rent_order).performClick();
        return Backend.follow(NewLongRentOrderActivity.class);
    }

    private static RecyclerView rows(NewLongRentOrderActivity orders, int page, int id) {
        // The tab is clicked before its fragment's view is read; the same index selects both the
        // tab and the fragment.
        orders.tabs.get(page).performClick();
        return orders.fragments.get(page).getView().findViewById(id);
    }

    /**
     * getChildAt counts only attached row views, so callers first wait on getChildCount before
     * reading a position.
     */
    private static String rowText(RecyclerView rows, int position, int id) {
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void shipperSeesHisOrdersByStateAndDeletesAFinishedOne() throws IOException {
        // get() returns the MainActivity shown after logging in as a type "1" account.
        MainActivity main = backend.login("13800000141", "1").get();
        // The token the app saved at login is reused, so the direct posts act as the logged-in
        // shipper.
        String token = com.rendador.haoyunwang.utils.SpUtils.getInstance().getString("token", "");
        String quotingId = request(token, "合力", "上海市浦东新区");
        String finished = request(token, "杭叉", "江苏省苏州市");
        // Only the second request gets an offer, from a new type "2" user. The first request keeps
        // no offers, which is why its row later reads 暂无车主报价.
        offer(backend.server.createUser("13800000142", "2"), finished);
        String offerId;
        // The offer just posted is the only one in the store, so index 0 is its order_info_id.
        synchronized (backend.server.store) {
            offerId = (String) backend.server.store.longOffers.get(0).get("order_info_id");
        }
        // the shipper confirms the offer as CarSourceMessageActivity does
        backend.post("User/userOrderSure", "order_info_id", offerId);

        NewLongRentOrderActivity orders = orders(main);
        assertEquals("长租订单", ((TextView) orders.findViewById(R.id.tv_webactivity_title)).getText().toString());
        // Tab 0 lists only the still-open request, identified here by its address.
        RecyclerView running = rows(orders, 0, R.id.rv_order_msg);
        Backend.idleUntil(() -> running.getChildCount() == 1);
        assertEquals("上海市浦东新区", rowText(running, 0, R.id.tv_address));

        RecyclerView quoting = rows(orders, 1, R.id.rv);
        Backend.idleUntil(() -> quoting.getChildCount() == 1);
        Backend.idleFor(500); // each tab loads once: a second page-one reply would list the order twice
        // This checks the adapter's total, not the visible children, so a duplicate appended later
        // would fail here.
        assertEquals(1, quoting.getAdapter().getItemCount());
        assertEquals("合力", rowText(quoting, 0, R.id.tv_car_brand));
        assertEquals("3吨 柴油叉车", rowText(quoting, 0, R.id.tv_car_require));
        assertEquals("暂无车主报价", rowText(quoting, 0, R.id.tv_driver_count));

        RecyclerView done = rows(orders, 2, R.id.rv_order_msg);
        Backend.idleUntil(() -> done.getChildCount() == 1);
        Backend.idleFor(500);
        assertEquals(1, done.getAdapter().getItemCount());
        assertEquals("杭叉", rowText(done, 0, R.id.tv_car_brand));
        assertEquals("已完成", rowText(done, 0, R.id.tv_order_state));
        // The count reflects the single offer posted by 13800000142.
        assertEquals("1位车主已报价！", rowText(done, 0, R.id.tv_driver_count));
        done.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // The confirm button is found by its text inside the latest dialog's window.
        Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Backend.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend.server.store) {
            // The delete is soft: the finished order, the second request at index 1, stays in
            // longOrders with is_del set to "1".
            assertEquals("1", backend.server.store.longOrders.get(1).get("is_del"));
        }
        RecyclerView expired = rows(orders, 3, R.id.rv_order_msg);
        Backend.idleFor(500);
        // The deleted order does not reappear under page 3.
        assertEquals(0, expired.getAdapter().getItemCount());

        // the quoting order cancelled (as LongRentPublishSuccessActivity sends it) leaves 报价中 at its next refresh
        backend.post("Long/delOrder", "token", token, "order_id", quotingId);
        View quotingPage = orders.fragments.get(1).getView();
        ((SmartRefreshLayout) quotingPage.findViewById(R.id.smart_refresh)).autoRefresh();
        // rl_no_data becoming visible marks that the refresh finished with no rows.
        Backend.idleUntil(() -> quotingPage.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, quoting.getAdapter().getItemCount());

        orders.finish();
        // Reopening builds new fragments, so page 2 loads afresh and no longer includes the
        // soft-deleted order.
        View page = orders(main).fragments.get(2).getView();
        Backend.idleUntil(() -> page.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无已完成订单！", ((TextView) page.findViewById(R.id.tv_no_data)).getText().toString());
    }

    @Test
    public void carOwnerSeesHisOffersAndDeletesOne() throws IOException {
        // Another type "1" user creates the request directly on the server; the logged-in type "2"
        // user then offers on it.
        String orderId = request(backend.server.createUser("13800000143", "1"), "合力", "上海市浦东新区");
        MainActivity main = backend.login("13800000144", "2").get();
        offer(com.rendador.haoyunwang.utils.SpUtils.getInstance().getString("token", ""), orderId);

        NewLongRentOrderActivity orders = orders(main);
        // For this account, tab 0 lists the requests themselves, with the requester's address,
        // phone and note.
        RecyclerView all = rows(orders, 0, R.id.rv_order_msg);
        Backend.idleUntil(() -> all.getChildCount() == 1);
        assertEquals("上海市浦东新区", rowText(all, 0, R.id.tv_car_area));
        assertEquals("13800000143", rowText(all, 0, R.id.tv_user_phone));
        assertEquals("需求备注：带司机", rowText(all, 0, R.id.tv_user_note));

        // Tab 1 lists the offer. tv_require joins pinpai, dunwei with 吨, and cart_type, giving
        // "合力3吨柴油叉车".
        RecyclerView open = rows(orders, 1, R.id.rv_record);
        Backend.idleUntil(() -> open.getChildCount() == 1);
        assertEquals("合力3吨柴油叉车", rowText(open, 0, R.id.tv_require));
        open.getChildAt(0).findViewById(R.id.tv_check_detail).performClick();
        CarSourceMessageActivity car = Backend.follow(CarSourceMessageActivity.class);
        assertEquals("2800", ((TextView) car.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("三级门架", ((TextView) car.findViewById(R.id.tv_menjia)).getText().toString());
        assertEquals(View.GONE, car.findViewById(R.id.ll_3).getVisibility());

        // The same row in tab 1 is still attached, so its second link can be clicked after
        // CarSourceMessageActivity was started.
        open.getChildAt(0).findViewById(R.id.tv_check_require).performClick();
        OrderRequireActivity require = Backend.follow(OrderRequireActivity.class);
        TextView address = require.findViewById(R.id.tv_address);
        // The request's fields arrive after a load, so the address is waited on before the other
        // fields are read.
        Backend.idleUntil(() -> address.getText().toString().equals("上海市浦东新区"));
        assertEquals("12个月", ((TextView) require.findViewById(R.id.tv_tenancy)).getText().toString());
        assertEquals("带司机", ((TextView) require.findViewById(R.id.tv_user_note)).getText().toString());

        RecyclerView finished = rows(orders, 2, R.id.rv_record);
        Backend.idleFor(500);
        // When no data arrives the adapter may never be set, so a null adapter also counts as
        // empty.
        assertTrue(finished.getAdapter() == null || finished.getAdapter().getItemCount() == 0);

        open.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Backend.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.idleFor(500);
        // Page 1 shows rl_no_order once its reload after the delete returns no offers.
        Backend.idleUntil(() -> orders.fragments.get(1).getView().findViewById(R.id.rl_no_order).getVisibility() == View.VISIBLE);
        synchronized (backend.server.store) {
            // Unlike the order delete in the other test, deleting an offer removes it from
            // longOffers entirely.
            assertEquals(0, backend.server.store.longOffers.size());
        }
    }
}
