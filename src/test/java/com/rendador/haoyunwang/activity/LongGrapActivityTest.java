/*
 * A Robolectric test of the long-term demands screen against the in-process backend started by the
 * Backend rule. request posts shippers' requests straight to the server, and pick works the
 * screen's drop-downs. The single test posts two requests as one user and logs in as another. It
 * then opens the screen through a push broadcast with GPS off, checks the detour to the location
 * settings, and filters the list first by tonnage and then by province.
 */
package com.rendador.haoyunwang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A car owner opens the long-term demands from a type 12 push (GPS off first: the screen sends him to the
 * location settings) and filters the shippers' requests by tonnage and province.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so the list below the screen's many rows has room
@Config(qualifiers = "h1600dp")
public class LongGrapActivityTest {
    /**
     * A new server for each test, and the server setting is cleared when the test ends.
     */
    @Rule
    public Backend backend = new Backend();

    /** A request as a shipper's LongRentActivity2 sends it. */
    private void request(String token, String pinpai, String cartType, String dunwei, String address) throws IOException {
        // Only brand, type, tonnage and address vary; the other fields are fixed, and the test
        // later expects tenancy "6" to be shown as "租6个月".
        FormBody form = new FormBody.Builder().add("token", token).add("pinpai", pinpai).add("cart_type", cartType)
                .add("dunwei", dunwei).add("mj_height", "4500").add("tenancy", "6").add("number", "1").add("address", address)
                .add("is_yt", "2").add("menjia", "2").build();
        try (Response reply = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.server.baseUrl() + "/index.php/Api/Long/Order").post(form).build()).execute()) {
            assertEquals(200, reply.code());
        }
    }

    /**
     * getChildAt indexes the laid-out rows, which matches the adapter position only while every
     * row is on screen, hence the tall screen config.
     */
    private static String rowText(RecyclerView rows, int position, int id) {
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Opens the drop-down and picks the row that shows this text; a drop-down opened before the screen's choices
     * (Long/LongParam) arrived lists none, so it is closed and opened again until it shows the text.
     */
    private static void pick(Activity screen, int opener, String item) {
        // Each try closes any open drop-down, taps the opener again and gives it 100 ms; after 10
        // s without the text, idleUntil fails the test.
        Backend.idleUntil(() -> {
            PopupWindow open = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (open != null && open.isShowing()) {
                open.dismiss();
            }
            screen.findViewById(opener).performClick();
            Backend.idleFor(100);
            return Backend.shows(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
        });
        // The text view itself is not clickable; tapRow climbs to the row and clicks that.
        Backend.tapRow(Backend.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item));
    }

    @Test
    public void demandsListTheShippersRequestsByFilter() throws IOException {
        // The value createUser returns is used as the shipper's token for both requests.
        String shipper = backend.server.createUser("13800000111", "1");
        request(shipper, "合力", "柴油叉车", "3", "上海市浦东新区");
        request(shipper, "杭叉", "平衡重式电车", "5", "江苏省苏州市");
        // From here the app holds the second user's session, so the screen lists the shipper's
        // requests as someone else's.
        backend.login("13800000112", "2");

        Application app = RuntimeEnvironment.getApplication();
        // With permission granted, the only obstacle left to location is the GPS provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":12,\"order_id\":0}"));
        Backend.idleFor(100);
        LongGrapActivity grab = Backend.follow(LongGrapActivity.class);
        assertEquals("使用定位前请您先打开GPS！", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(grab).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(grab).receiveResult(settings, Activity.RESULT_CANCELED, null);   // back with GPS still off: not sent again
        assertNull(shadowOf(grab).getNextStartedActivity());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Both returns carry RESULT_CANCELED, so whether the screen moves on depends only on the
        // provider now being on.
        shadowOf(grab).receiveResult(settings, Activity.RESULT_CANCELED, null);

        RecyclerView rows = grab.findViewById(R.id.rv);
        Backend.idleUntil(() -> rows.getChildCount() == 2);
        // The request posted second is row 0, so the newest request comes first.
        assertEquals("杭叉", rowText(rows, 0, R.id.tv_listitem_pinpai));
        assertEquals("合力", rowText(rows, 1, R.id.tv_listitem_pinpai));
        assertEquals("3吨", rowText(rows, 1, R.id.tv_listitem_dunwei));
        assertEquals("上海市浦东新区", rowText(rows, 1, R.id.tv_listitem_address));
        assertEquals("租6个月", rowText(rows, 1, R.id.tv_tenancy));
        ViewGroup banners = (ViewGroup) ((ViewGroup) grab.findViewById(R.id.banner_new)).getChildAt(0);
        // Waits until the banner has loaded pages before filtering.
        Backend.idleUntil(() -> banners.getChildCount() > 0);

        pick(grab, R.id.ll_show_dunwei, "5");
        // Lets the screen's timers run before waiting for the filtered list.
        Backend.idleFor(1000);
        // With tonnage 5, only the 杭叉 request remains.
        Backend.idleUntil(() -> rows.getChildCount() == 1 && rowText(rows, 0, R.id.tv_listitem_pinpai).equals("杭叉"));
        assertEquals("5", ((TextView) grab.findViewById(R.id.tv_longrent_downbox2)).getText().toString());

        grab.findViewById(R.id.ll_area_choose).performClick();
        PickProviceActivity provinces = Backend.follow(PickProviceActivity.class);
        RecyclerView list = provinces.findViewById(R.id.rv);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so row 8
        // is scrolled in first.
        list.scrollToPosition(8);
        Backend.idleFor(100);
        View shanghai = list.findViewHolderForAdapterPosition(8).itemView;
        assertEquals(View.VISIBLE, Backend.withText(shanghai, "上海市").getVisibility());
        shanghai.performClick();
        // The province screen was built apart from grab, so its result is handed back by hand.
        // With tonnage 5 and 上海市, neither request matches: the Shanghai one is 3 tonnes, so the
        // empty view appears.
        shadowOf(grab).receiveResult(provinces.getIntent(), shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        Backend.idleFor(1000);
        Backend.idleUntil(() -> grab.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals("上海市", ((TextView) grab.findViewById(R.id.tv_area)).getText().toString());
    }
}
