/*
 * Runs the app under Robolectric against a stub backend: a shipper logs in and posts a long-rent
 * order, and a second account posts an offer on it straight through the backend. The test then
 * walks the UI from the main screen to the quoting tab, opens the offers screen and checks the
 * offer row. It opens the offer's detail, confirms it, and checks that the stored order and offer
 * both changed status. Finally it logs in as the car owner and checks the finished-records tab;
 * all reads of the server store are made while holding the store's monitor.
 */
package com.rendador.haoyunwang.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.adapter.LongRentOrderDetialAdapter;
import com.rendador.haoyunwang.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Map;

/**
 * The shipper opens the offers a car owner sent for his quoting order (长租订单, 报价中, 查看), views one and
 * confirms it; the order is finished and the car owner's finished records show the offer.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSourceActivityTest {
    /**
     * Supplies the logins, direct posts, screen-following helpers, stub server and store that the
     * test uses.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Casts the view with that id to TextView, so a wrong id or a different view type fails with
     * an exception rather than returning text.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the long-rent entry on the main screen, follows the screen it starts, then clicks the
     * tab at the given index; the test passes 1 for quoting orders and 2 for finished records, and
     * reads the fragment at that same index.
     */
    private static NewLongRentOrderActivity orders(MainActivity main, int page) {
        main.findViewById(R.id.ll_long_rent_order).performClick();
        NewLongRentOrderActivity orders = Backend.follow(NewLongRentOrderActivity.class);
        orders.tabs.get(page).performClick();
        return orders;
    }

    @Test
    public void shipperConfirmsACarOwnersOffer() throws IOException {
        // Role "1" logs in the shipper, whose stored token then authorises the order post below.
        MainActivity main = backend.login("13800000151", "1").get();
        // the shipper's request as LongRentActivity2 sends it, and a car owner's offer as PriceAdviceActivity sends it
        String orderId = JsonParser.parseString(backend.post("Long/Order", "token", SpUtils.getInstance().getString("token", ""),
                "pinpai", "合力", "cart_type", "柴油叉车", "dunwei", "3", "mj_height", "4500", "tenancy", "12", "number", "2",
                "address", "上海市浦东新区", "is_yt", "2", "menjia", "2")).getAsJsonObject().get("order_id").getAsString();
        // Points both offer photos at a local file, resolved against the working directory.
        String photo = "file:" + Paths.get("stubs", "server", "files", "start.png");
        // Creates the car-owner account and posts with its token; lowestrent 2800 is the price
        // later shown on the offer row and detail screen.
        backend.post("Rob/pushCarOrderInfo", "token", backend.server.createUser("13800000152", "2"), "order_id", orderId,
                "pinpai", "杭叉", "cart_type", "柴油叉车", "dunwei", "3", "menjia", "三级门架", "mj_height", "4500", "is_yt", "0",
                "shuju", "", "description", "九成新", "location", "上海市闵行区", "assesscar", "", "lowestrent", "2800",
                "is_serve", "2", "zm_pic", photo, "cm_pic", photo);

        NewLongRentOrderActivity orders = orders(main, 1);
        RecyclerView quoting = orders.fragments.get(1).getView().findViewById(R.id.rv);
        // The list fills asynchronously, so the test idles until exactly one order row is bound.
        Backend.idleUntil(() -> quoting.getChildCount() == 1);
        assertEquals("1位车主已报价！", ((TextView) quoting.getChildAt(0).findViewById(R.id.tv_driver_count)).getText().toString());
        quoting.getChildAt(0).findViewById(R.id.tv_check_order).performClick();
        CarSourceActivity offers = Backend.follow(CarSourceActivity.class);
        RecyclerView cars = offers.findViewById(R.id.rv);
        Backend.idleUntil(() -> cars.getChildCount() == 1);
        assertEquals("报价中", text(offers, R.id.tv_order_status));
        assertEquals("1", text(offers, R.id.tv_grab_num));
        // Holds the store's monitor while reading it, so the read does not interleave with other
        // code that locks the store.
        synchronized (backend.server.store) {
            assertEquals(backend.server.store.longOrders.get(0).get("order_sn"), text(offers, R.id.tv_order_sn));
        }
        assertEquals("杭叉", ((TextView) cars.getChildAt(0).findViewById(R.id.tv_brand)).getText().toString());
        assertEquals("2800", ((TextView) cars.getChildAt(0).findViewById(R.id.tv_car_bladong_count)).getText().toString());
        assertEquals("(不含服务费)", ((TextView) cars.getChildAt(0).findViewById(R.id.tv_level)).getText().toString());
        // leaving the offers ends their rows' EventBus registration
        ActivityController<CarSourceActivity> again = Robolectric.buildActivity(CarSourceActivity.class, offers.getIntent()).setup();
        // The adapter is assigned only after the screen loads its data, so the test waits for it
        // before capturing it.
        Backend.idleUntil(() -> again.get().adapter != null);
        LongRentOrderDetialAdapter rows = again.get().adapter;
        // Drives the second copy through to destroy, so the check below sees the state after
        // teardown.
        again.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(rows));

        // Works again on the first offers screen, which is still live.
        cars.getChildAt(0).findViewById(R.id.tv_check_detail).performClick();
        CarSourceMessageActivity car = Backend.follow(CarSourceMessageActivity.class);
        assertEquals("车源详情", text(car, R.id.tv_webactivity_title));
        assertEquals("冷库", text(car, R.id.tv_work_space));
        assertEquals("不要", text(car, R.id.tv_shuju));
        assertEquals("上海市闵行区", text(car, R.id.tv_address));
        assertEquals("2800", text(car, R.id.tv_price));
        car.findViewById(R.id.btn_confirm_order).performClick();
        // Waits for the success toast, which marks the confirm request's completion, before
        // following the next screen.
        Backend.idleUntil(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        OrderSuccessActivity success = Backend.follow(OrderSuccessActivity.class);
        assertEquals("您已确认该车源，车主会尽快与您联系，请保持电话畅通", text(success, R.id.tv_success_tip));
        synchronized (backend.server.store) {
            Map<String, Object> order = backend.server.store.longOrders.get(0);
            // After confirmation both the order and the offer carry status "2".
            assertEquals("2", order.get("status"));
            assertEquals("2", backend.server.store.longOffers.get(0).get("status"));
        }

        // the car owner's finished records show the confirmed offer
        MainActivity owner = backend.login("13800000152", "2").get();
        NewLongRentOrderActivity records = orders(owner, 2);
        RecyclerView finished = records.fragments.get(2).getView().findViewById(R.id.rv_record);
        Backend.idleUntil(() -> finished.getChildCount() == 1);
        // The title joins the offer's brand, tonnage and truck type: "杭叉" + "3" + "吨" + "柴油叉车", so
        // it uses the owner's brand rather than the shipper's "合力".
        assertEquals("杭叉3吨柴油叉车", ((TextView) finished.getChildAt(0).findViewById(R.id.tv_require)).getText().toString());
    }
}
