/*
 * Checks the car owner's side of a long-term rental request: the shipper's order is posted to the
 * local server first, then a role "2" user opens it. In the first test the shipper's phone stays
 * masked until the reveal dialog is confirmed. After that the count, the dial intent and the
 * server's phone-view record are checked. The shipper then logs in, and a type 7
 * notification-opened broadcast opens his order detail, which must list the car owner's mobile.
 * The second test posts without mj_height and checks that the requirement line then has no mast
 * part.
 */
package com.rendador.haoyunwang.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.LongGrapActivity;
import com.rendador.haoyunwang.activity.mine.LongRentOrderDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A car owner opens a shipper's request from the demands list, reveals the shipper's phone and calls; the
 * shipper's order detail then lists the car owner's phone.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so the demands list below the screen's many rows has room
@Config(qualifiers = "h1600dp")
public class LongRentDetailActivityTest {
    /**
     * A new instance per test method, so each test's store holds only its own order.
     */
    @Rule
    public Backend backend = new Backend();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void revealsTheShippersPhoneAndCalls() throws IOException {
        // the shipper's request, as LongRentActivity2 sends it
        String shipper = backend.server.createUser("13800000121", "1");
        // Posted directly, so exactly one request exists before the car owner's list loads.
        FormBody form = new FormBody.Builder().add("token", shipper).add("pinpai", "合力").add("cart_type", "柴油叉车")
                .add("dunwei", "3").add("mj_height", "4500").add("tenancy", "12").add("number", "2")
                .add("address", "上海市浦东新区").add("user_note", "带司机").add("is_yt", "2").add("menjia", "2").build();
        try (Response reply = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.server.baseUrl() + "/index.php/Api/Long/Order").post(form).build()).execute()) {
            assertEquals(200, reply.code());
        }

        // Logs in the car owner who will view the request.
        backend.login("13800000122", "2");
        Application app = RuntimeEnvironment.getApplication();
        // Location is granted and GPS enabled before the demands screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Built directly with an empty intent, not through a push.
        LongGrapActivity grab = Robolectric.buildActivity(LongGrapActivity.class, new Intent()).setup().get();
        RecyclerView rows = grab.findViewById(R.id.rv);
        Backend.idleUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        LongRentDetailActivity detail = Backend.follow(LongRentDetailActivity.class);
        // Before the reveal the shipper's number is masked, so 13800000121 shows as 138****0121,
        // and the call button stays hidden.
        Backend.idleUntil(() -> text(detail, R.id.tv_phone).equals("138****0121"));
        assertEquals("上海市浦东新区", text(detail, R.id.tv_address));
        assertEquals("合力 | 3吨 | 柴油叉车 | 门架升高4.5米 |", text(detail, R.id.tv_car_require));
        assertEquals("租12个月 | 租2台 |", text(detail, R.id.tv_use_condition));
        assertEquals("带司机", text(detail, R.id.tv_user_note));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_call_phone).getVisibility());

        // Confirming 立即查看 reveals the full number, sets the count to 1 and shows the call button,
        // which then starts ACTION_DIAL with a tel: URI.
        detail.findViewById(R.id.btn_look_phone).performClick();
        Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即查看").performClick();
        Backend.idleUntil(() -> text(detail, R.id.tv_phone).equals("13800000121"));
        assertEquals("1", text(detail, R.id.tv_num_count));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_call_phone).getVisibility());
        detail.findViewById(R.id.btn_call_phone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000121", call.getDataString());
        // The server records the view under the car owner's user_id.
        synchronized (backend.server.store) {
            assertEquals(backend.server.store.user("mobile", "13800000122").get("user_id"),
                    backend.server.store.phoneViews.get(0).get("user_id"));
        }

        // the shipper's order detail (a type 7 push opens it) lists the car owner who has his phone
        backend.login("13800000121", "1");
        // Read under the store lock after the shipper's login, before it is put into the
        // broadcast.
        String orderId;
        synchronized (backend.server.store) {
            orderId = (String) backend.server.store.longOrders.get(0).get("order_id");
        }
        // The order_id goes into the JSON unquoted, so it must be numeric text for the extra to
        // parse.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":7,\"order_id\":" + orderId + "}"));
        Backend.idleFor(100);
        LongRentOrderDetailActivity order = Backend.follow(LongRentOrderDetailActivity.class);
        // Both the grab count and the car owner's mobile in rv_car_mobile come from the phone view
        // made above.
        Backend.idleUntil(() -> text(order, R.id.tv_grab_number).equals("已有 1 位车主接单"));
        assertTrue(Backend.withText(order.findViewById(R.id.rv_car_mobile), "13800000122") != null);
    }

    @Test
    public void showsARequestWithoutMastHeight() throws IOException {
        // LongRentActivity2 sends no mj_height for 电动托盘车
        String shipper = backend.server.createUser("13800000123", "1");
        // Sends no mj_height, is_yt or menjia fields at all.
        backend.post("Long/Order", "token", shipper, "pinpai", "无品牌要求", "cart_type", "电动托盘车",
                "dunwei", "2", "tenancy", "6", "number", "1", "address", "上海市闵行区", "user_note", "");
        backend.login("13800000124", "2");
        String orderId;
        synchronized (backend.server.store) {
            orderId = (String) backend.server.store.longOrders.get(0).get("order_id");
        }
        // Opened straight from an order_id extra, without going through the list.
        LongRentDetailActivity detail = Robolectric.buildActivity(LongRentDetailActivity.class,
                new Intent().putExtra("order_id", orderId)).setup().get();
        Backend.idleUntil(() -> text(detail, R.id.tv_address).equals("上海市闵行区"));
        // With no mast height, the line stops after the car type's separator.
        assertEquals("无品牌要求 | 2吨 | 电动托盘车 |", text(detail, R.id.tv_car_require));
    }
}
