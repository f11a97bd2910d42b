/*
 * Covers the temporary-rent order list from both sides of a call. Calls are placed with helpers
 * from ShortRent2ActivityTest after fixing the location, so the row's address is that coordinate
 * pair. The shipper test goes from the all tab to the detail, cancels, re-sends from the cancelled
 * detail, then re-sends from the not-finished tab (which makes a second call) and deletes the row.
 * The car-owner test grabs the call through raw API posts, then checks the single tab, the detail
 * and the delete. Every change is confirmed in the store's tempOrders or tempGrabs under its lock.
 */
package com.rendador.haoyunwang.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.shortgrap.ShortOrderActivity;
import com.rendador.haoyunwang.activity.shortrent.ShortRent2Activity;
import com.rendador.haoyunwang.activity.shortrent.ShortRent2ActivityTest;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * From the main screen's 临时租车订单: a shipper's calls with their detail, cancel and send again; a car
 * owner's served calls. The calls are made on the shipper's call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TemporaryRentOrderActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Waits until the adapter exists and holds count items, then lays the list out so the rows
     * exist as children. With count 0, it only proves the list has emptied.
     */
    private static RecyclerView rows(View page, int count) {
        RecyclerView rows = page.findViewById(R.id.rv_order_msg);
        Backend.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View dialog() {
        // ShadowDialog returns the most recently shown dialog, so call this only right after the
        // dialog opens. Buttons are then found in its decor view by their text.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Linear scan by temp_id that returns null when nothing matches. Callers hold the store lock
     * around it.
     */
    private Map<String, Object> order(String tempId) {
        for (Map<String, Object> o : backend.server.store.tempOrders) {
            if (tempId.equals(o.get("temp_id"))) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void myCallsOpenTheirDetailAreCancelledAndSentAgain() {
        MainActivity main = backend.login("13800000921", "1").get();
        // The address column later shows these coordinates joined by a comma.
        ShortRent2ActivityTest.locate(31.2304, 121.4737);
        // openFromPush("0") opens the call screen, and call places the call and returns the new
        // temp_id.
        String tempId = ShortRent2ActivityTest.call(ShortRent2ActivityTest.openFromPush("0"));

        main.findViewById(R.id.ll_temporary_rent_order).performClick();
        TemporaryRentOrderActivity orders = Backend.follow(TemporaryRentOrderActivity.class);
        // Fragment 0 is the all tab.
        View all = orders.fragments.get(0).getView();
        View row = rows(all, 1).getChildAt(0);
        assertEquals("待抢单", text(row.findViewById(R.id.tv_order_state)));
        assertEquals("31.2304,121.4737", text(row.findViewById(R.id.tv_address)));
        assertEquals("13800000921", text(row.findViewById(R.id.tv_phone_num)));

        row.findViewById(R.id.tv_check_order).performClick();
        RentCarOrderDetailActivity detail = Backend.follow(RentCarOrderDetailActivity.class);
        Backend.idleUntil(() -> "待抢单".equals(text(detail.findViewById(R.id.tv_order_type))));
        detail.findViewById(R.id.btn_cancel_order).performClick();
        Backend.withText(dialog(), "狠心取消").performClick();
        // The detail finishes itself once the cancel goes through. In the store, the cancelled
        // call's status is "2".
        Backend.idleUntil(detail::isFinishing);
        synchronized (backend.server.store) {
            assertEquals("2", order(tempId).get("status"));
        }

        // the cancelled call: 重新发单 finds no running call and opens the call screen
        row.findViewById(R.id.tv_check_order).performClick();
        RentCarOrderDetailActivity cancelled = Backend.follow(RentCarOrderDetailActivity.class);
        Backend.idleUntil(() -> "已取消".equals(text(cancelled.findViewById(R.id.tv_order_type))));
        cancelled.findViewById(R.id.btn_re_send).performClick();
        // Waits half a second of real time so the re-send's lookup can finish and start the call
        // screen before it is followed.
        long sent = System.currentTimeMillis();
        Backend.idleUntil(() -> System.currentTimeMillis() - sent > 500);
        ShortRent2Activity callScreen = Backend.follow(ShortRent2Activity.class);
        // The call screen opens without a dunwei extra, unlike a call sent again from a running
        // order.
        assertEquals(null, callScreen.getIntent().getStringExtra("dunwei"));
        // what it started (the location permission request) is the system's
        while (shadowOf(callScreen).getNextStartedActivity() != null) {
        }

        // not finished: its detail sends it again as a new waiting call; then the row is deleted
        Backend.withText(orders.findViewById(R.id.ll_tabs), "未完成").performClick();
        // Gives the tab switch time to create the second fragment's view before it is read.
        Backend.idleFor(100);
        // Fragment 1 is the not-finished tab, where the cancelled call also appears.
        View notFinished = orders.fragments.get(1).getView();
        View open = rows(notFinished, 1).getChildAt(0);
        open.findViewById(R.id.tv_check_order).performClick();
        UserFinishOrderDetailActivity again = Backend.follow(UserFinishOrderDetailActivity.class);
        Backend.idleUntil(() -> "已取消".equals(text(again.findViewById(R.id.tv_order_type))));
        again.findViewById(R.id.btn_re_send).performClick();
        // A second stored order shows that this re-send created a new call rather than reviving
        // the old one.
        Backend.idleUntil(() -> {
            synchronized (backend.server.store) {
                return backend.server.store.tempOrders.size() == 2;
            }
        });
        // Lets the waiting screen start before it is followed.
        Backend.idleFor(100);
        ShortOrderActivity waiting = Backend.follow(ShortOrderActivity.class);
        // Nothing stands between 需租 and 吨, so the new call carries no tonnage.
        assertEquals("需租" + "吨及以上的叉车", text(waiting.findViewById(R.id.tv_xuqiu)));
        String second = waiting.temp_id;
        synchronized (backend.server.store) {
            assertEquals("1", order(second).get("status"));
            // The new call copies the cancelled call's address, and the waiting screen shows that
            // same address.
            assertEquals(order(tempId).get("address"), order(second).get("address"));
            assertEquals(order(second).get("address"), text(waiting.findViewById(R.id.tv_address)));
        }

        // The delete leaves the original call in the store and sets its user_del flag to "1".
        open.findViewById(R.id.iv_delete).performClick();
        Backend.withText(dialog(), "确定").performClick();
        Backend.idleUntil(() -> {
            synchronized (backend.server.store) {
                return "1".equals(order(tempId).get("user_del"));
            }
        });
    }

    @Test
    public void aCarOwnersServedCallsOpenTheirDetailAndAreDeleted() {
        // The shipper logs in only to place the call. The owner's login below replaces the stored
        // token, so the token read next is the owner's.
        backend.login("13800000922", "1");
        ShortRent2ActivityTest.locate(31.2304, 121.4737);
        String tempId = ShortRent2ActivityTest.call(ShortRent2ActivityTest.openFromPush("0"));

        // the car owner takes the call from his app's grab list
        MainActivity main = backend.login("13800000923", "2").get();
        String token = SpUtils.getInstance().getString("token", "");
        // The owner registers a forklift, then the server approves his certificate and marks his
        // membership paid. These steps come before the grab.
        ShortRent2ActivityTest.post(backend.server, "Api/User/forklift", "token=" + token, "pic1");
        backend.server.approveCertificate("13800000923");
        backend.server.markMembershipPaid("13800000923");
        // The grab is posted straight to Rob/newpushOrder with the call's temp_id, without going
        // through the grab list screen.
        ShortRent2ActivityTest.post(backend.server, "Api/Rob/newpushOrder", "token=" + token + "&temp_id=" + tempId, null);

        main.findViewById(R.id.ll_temporary_rent_order).performClick();
        TemporaryRentOrderActivity orders = Backend.follow(TemporaryRentOrderActivity.class);
        // A car owner's list has only one tab, and this row is already 已完成.
        assertEquals(1, orders.fragments.size());
        View row = rows(orders.fragments.get(0).getView(), 1).getChildAt(0);
        assertEquals("已完成", text(row.findViewById(R.id.tv_order_state)));
        assertEquals("13800000922", text(row.findViewById(R.id.tv_phone_num)));

        row.findViewById(R.id.tv_check_order).performClick();
        FinishOrderDetailActivity detail = Backend.follow(FinishOrderDetailActivity.class);
        Backend.idleUntil(() -> "13800000922".equals(text(detail.findViewById(R.id.tv_phone_num))));

        // The owner's delete sets bill_del "1" on his grab record rather than touching the call.
        // The list then reloads empty.
        row.findViewById(R.id.iv_delete).performClick();
        Backend.withText(dialog(), "确定").performClick();
        Backend.idleUntil(() -> {
            synchronized (backend.server.store) {
                return "1".equals(backend.server.store.tempGrabs.get(0).get("bill_del"));
            }
        });
        rows(orders.fragments.get(0).getView(), 0);
    }
}
