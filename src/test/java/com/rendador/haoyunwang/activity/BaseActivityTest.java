/*
 * Drives the app under Robolectric against the Backend rule's server. The first test logs in and
 * opens the long-rent grab list from a push. It then feeds a GPS fix and waits until the server's
 * user record gains lat, lng, identifier and model. The second test taps the group-chat and
 * customer-service entries and checks the web page each would start. Both tests log in first, so
 * the user id the screens put into their URLs comes from SpUtils after login.
 */
package com.rendador.haoyunwang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * A screen that gets a location fix reports the position (BD-09) and the device to the server. The screen here
 * is the long-rent grab list a car owner opens from a type 12 push. Also the customer-service and group-chat pages.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * A fresh Backend for each test; every test logs in through it, and the assertions read its
     * server's store.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void locationFixIsReportedToTheServer() {
        backend.login("13800000051", "2");
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and GPS is enabled before the push is opened. The
        // screen then waits for a fix instead of sending the user to location settings, which is
        // what it does with GPS off.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // The broadcast goes to the app's own package with a type 12 payload. The 100 ms idle lets
        // the receiver start the grab screen before follow picks it up.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":12,\"order_id\":3}"));
        Backend.idleFor(100);
        Backend.follow(LongGrapActivity.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // The fix is delivered through the shadow LocationManager to whatever listener the screen
        // registered for GPS.
        shadowOf(locationManager).simulateLocation(fix);

        // The upload runs on its own, so the test idles until the stored user has a lat key. Each
        // check holds the store's lock, as every read of the store here does.
        Backend.idleUntil(() -> {
            synchronized (backend.server.store) {
                return backend.server.store.user("mobile", "13800000051").containsKey("lat");
            }
        });
        synchronized (backend.server.store) {
            Map<String, Object> user = backend.server.store.user("mobile", "13800000051");
            // GCJ-02 to BD-09 moves Shanghai about 0.006 north and 0.0065 east
            assertEquals(31.2364, Double.parseDouble((String) user.get("lat")), 0.001);
            assertEquals(121.4802, Double.parseDouble((String) user.get("lng")), 0.001);
            // identifier must equal the registration id held in MyApplication, and model must be
            // the fixed value other.
            assertEquals(MyApplication.registrationID, user.get("identifier"));
            assertEquals("other", user.get("model"));
        }
    }

    @Test
    public void groupChatAndCustomerServiceOpenTheUsersPages() {
        backend.login("13800000052", "2");
        String userId = SpUtils.getInstance().getString("user_id", "");
        // Built directly with an empty intent rather than from a push, so no location step is
        // involved; only its group-chat view is used.
        LongGrapActivity grab = Robolectric.buildActivity(LongGrapActivity.class, new Intent()).setup().get();
        grab.findViewById(R.id.tv_addgroup).performClick();
        Intent group = shadowOf(grab).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), group.getComponent().getClassName());
        // Only the path tail is compared, so the check does not depend on the host the app puts in
        // front of it.
        assertTrue(group.getStringExtra("url").endsWith("/Home/Msg/group/user_id/" + userId + ".html"));
        assertEquals("群聊", group.getStringExtra("title"));

        // The detail screen is started with mType, goodsId and clickType extras; only its service
        // row is tapped.
        BargainPriceDetailNewActivity detail = Robolectric.buildActivity(BargainPriceDetailNewActivity.class,
                new Intent().putExtra("mType", "1").putExtra("goodsId", "7").putExtra("clickType", "0")).setup().get();
        detail.findViewById(R.id.rl_server).performClick();
        Intent service = shadowOf(detail).getNextStartedActivity();
        assertTrue(service.getStringExtra("url").endsWith("/Home/Msg/index_app/user_id/" + userId + ".html"));
        assertEquals("在线客服", service.getStringExtra("title"));
    }
}
