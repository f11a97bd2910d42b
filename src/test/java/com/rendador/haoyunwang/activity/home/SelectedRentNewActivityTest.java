/*
 * Checks the forklift-for-rent flow from the shipper's side. Two rentals are posted to the local
 * server as multipart forms, a shipper logs in, and a push "notification opened" broadcast brings
 * up LongGrapActivity. Its banner pages are clicked until one starts SelectedRentNewActivity, and
 * that intent is used to build the list screen. Rows and the detail screen are read with small
 * text helpers, and the detail's buttons are checked through the intents they start.
 * SelectedRentActivity is then built directly with a brand preset, and its brand and tonnage
 * filters are exercised until the list is empty.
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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.LongGrapActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A shipper browses the forklifts for monthly rent car owners published (the demands screen's style 15 banner),
 * opens one, calls its owner, reads the agreement, reaches customer service and 看长租车; the orphan
 * SelectedRentActivity lists them by brand and tonnage.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so the lists below the screens' filter rows have room
@Config(qualifiers = "h1600dp")
public class SelectedRentNewActivityTest {
    /**
     * Provides the local server, the login and the idle and follow helpers used throughout.
     */
    @Rule
    public Backend backend = new Backend();

    /** A forklift for rent with one photo, as the car owner's PublishCarRentActivity sends it. */
    private void forRent(String token, String pinpai, String cartType, String dunwei, String monthly, String address) throws IOException {
        // The path is resolved against the process working directory, so the test reads the stub
        // image only when run from the module root.
        RequestBody photo = RequestBody.create(MediaType.parse("image/jpeg"), Files.readAllBytes(Paths.get("stubs", "server", "files", "start.png")));
        // The name is brand + tonnage + "吨" + type; for example "合力", "3" and "柴油叉车" give
        // "合力3吨柴油叉车", the text the rows show later.
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token)
                .addFormDataPart("name", pinpai + dunwei + "吨" + cartType).addFormDataPart("pinpai", pinpai)
                .addFormDataPart("cart_type", cartType).addFormDataPart("dunwei", dunwei).addFormDataPart("menjia", "三级门架")
                .addFormDataPart("mj_height", "4500").addFormDataPart("shuju", "侧移器").addFormDataPart("is_yt", "普通")
                .addFormDataPart("address", address).addFormDataPart("monthly", monthly).addFormDataPart("mobile", "13800000171")
                .addFormDataPart("description", "九成新").addFormDataPart("zm_pic", "zm_pic.jpg", photo).build();
        try (Response reply = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.server.baseUrl() + "/index.php/Api/Long/addlease").post(form).build()).execute()) {
            // Only the status is checked here; the list screens below prove the rental was stored.
            assertEquals(200, reply.code());
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * getChildAt counts laid-out children, not adapter positions, so this works only while every
     * row fits on screen, hence the tall-screen qualifier.
     */
    private static String rowText(RecyclerView rows, int position, int id) {
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void shipperBrowsesForkliftsForRentAndOpensOne() throws IOException {
        String owner = backend.server.createUser("13800000171", "2");
        forRent(owner, "合力", "柴油叉车", "3", "3000", "上海市浦东新区张江路1号");
        forRent(owner, "杭叉", "平衡重式电车", "5", "4000", "江苏省苏州市工业园区");
        // Only the stored session matters here; the main screen it returns is not used.
        backend.login("13800000172", "1");

        Application app = RuntimeEnvironment.getApplication();
        // Grants permission and enables a GPS provider, so any location request the grab screen
        // makes finds both already in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A broadcast in the push library's "notification opened" format with type 12 is what
        // starts LongGrapActivity; idleFor gives the receiver time to start it.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":12,\"order_id\":0}"));
        Backend.idleFor(100);
        LongGrapActivity grab = Backend.follow(LongGrapActivity.class);
        // The banner's first child is its pager, whose children are the pages; they load
        // asynchronously, so the loop waits for at least one.
        ViewGroup pager = (ViewGroup) ((ViewGroup) grab.findViewById(R.id.banner_new)).getChildAt(0);
        Backend.idleUntil(() -> pager.getChildCount() > 0);
        Intent list = null;
        // getNextStartedActivity consumes each intent, so pages that open other screens are simply
        // dropped; the loop stops at the first intent for the rent list.
        for (int i = 0; i < pager.getChildCount() && list == null; i++) {
            pager.getChildAt(i).performClick();
            Intent next = shadowOf(grab).getNextStartedActivity();
            list = next != null && next.getComponent().getClassName().equals(SelectedRentNewActivity.class.getName()) ? next : null;
        }
        // Built from the captured intent so that its extras reach the screen.
        SelectedRentNewActivity rent = Robolectric.buildActivity(SelectedRentNewActivity.class, list).setup().get();
        assertEquals("精选叉车出租", text(rent, R.id.tv_webactivity_title));
        RecyclerView rows = rent.findViewById(R.id.rv);
        Backend.idleUntil(() -> rows.getChildCount() == 2);
        // The later-published 杭叉 rental comes first, so 合力 is row 1.
        assertEquals("杭叉5吨平衡重式电车", rowText(rows, 0, R.id.tv_title));
        assertEquals("3000元/月", rowText(rows, 1, R.id.tv_price));
        assertEquals("上海市浦东新区张江路1号", rowText(rows, 1, R.id.tv_address));

        rows.getChildAt(1).performClick();
        HotRentDetailActivity detail = Backend.follow(HotRentDetailActivity.class);
        // The detail title adds "出租" to the published name; the browse count of 1 is this visit.
        Backend.idleUntil(() -> text(detail, R.id.tv_car_name).equals("合力3吨柴油叉车出租"));
        assertEquals("3000元/月", text(detail, R.id.tv_monthly));
        assertEquals("品牌：合力", text(detail, R.id.tv_brand));
        assertEquals("门架高度：4500mm", text(detail, R.id.tv_gantry_height));
        assertEquals("作业环境：普通", text(detail, R.id.tv_working_environment));
        assertEquals("1人浏览", text(detail, R.id.tv_browse_num));
        // The logged-in shipper did not publish this car, and the edit bar stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom_edit).getVisibility());

        detail.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The number dialled is the mobile sent with the rental form.
        assertEquals("tel:13800000171", call.getDataString());
        detail.findViewById(R.id.tv_statement).performClick();
        Intent agreement = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("/index.php/Api/index/snap"));
        assertEquals("快叉通包月租车须知", agreement.getStringExtra("title"));
        detail.findViewById(R.id.btn_call_server).performClick();
        assertEquals("在线客服", shadowOf(detail).getNextStartedActivity().getStringExtra("title"));
        // Share is only tapped; the test asks nothing of it except that it returns.
        detail.findViewById(R.id.ll_share).performClick();
        detail.findViewById(R.id.tv_look_car).performClick();
        assertEquals(LongRentActivity2.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // the orphan list, as Android would start it with a brand preset
        SelectedRentActivity all = Robolectric.buildActivity(SelectedRentActivity.class,
                new Intent().putExtra("type", 3).putExtra("typeName", "合力")).setup().get();
        assertEquals("全国叉车出租", text(all, R.id.tv_webactivity_title));
        RecyclerView cars = all.findViewById(R.id.rv);
        Backend.idleUntil(() -> cars.getChildCount() == 1);
        assertEquals("合力3吨柴油叉车", rowText(cars, 0, R.id.tv_rental_des));
        // The row count is 1 both before and after switching brand, so the wait also checks the
        // row text; the idle gives the reload time to replace the old row.
        all.findViewById(R.id.tv_hangcha).performClick();
        Backend.idleFor(500);
        Backend.idleUntil(() -> cars.getChildCount() == 1 && rowText(cars, 0, R.id.tv_rental_des).equals("杭叉5吨平衡重式电车"));
        all.findViewById(R.id.ll_tonnage_more).performClick();
        Backend.idleFor(100);
        // Picks "3" in the tonnage popup; no 杭叉 rental is 3 tons, so the no-data view must appear.
        Backend.tapRow(Backend.shownText(shadowOf(app).getLatestPopupWindow().getContentView(), "3"));
        Backend.idleFor(500);
        Backend.idleUntil(() -> all.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }
}
