/*
 * Runs the short-term forklift call screen end to end under Robolectric against the server that
 * the Backend rule starts, which holds its data in maps. Each test logs a user in, fixes the
 * device's position with locate, and opens ShortRent2Activity by broadcasting a type 9 push
 * through openFromPush. It then drives the screen through its fragments' views. The public static
 * helpers (locate, openFromPush, pickTime, chooseTime, call, button, text, post) chain together.
 * call depends on openFromPush having passed temp_id "0", so that the first submit shows the
 * running tab. Results are checked both on screen and in the server's store, whose collections are
 * read only while holding the store object's monitor.
 */
package com.rendador.haoyunwang.activity.shortrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.MapSelectActivity;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.view.CancelOrderDialog;
import com.rendador.haoyunwang.view.NewDateSelectionDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import backend.BackendServer;

/**
 * A shipper's call for a forklift nearby: the call screen a type 9 push opens (JPush's notification), the
 * running call and the car owner who contacted it, the call history, the discount offer.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortRent2ActivityTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule. The rule's
     * server field reaches the store that the app's requests land in.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Both location permissions are granted together, and onRequestPermissionsResult reports them
     * in this order, FINE then COARSE.
     */
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    /** The device's position (GCJ-02, as the Tencent SDK gives it), with location allowed and GPS on. */
    public static void locate(double lat, double lng) {
        // Granting both permissions on the application's shadow lets the screen's own permission
        // checks pass as well as the request that is answered later.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(FINE, COARSE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is switched on so that a lookup restricted to enabled providers still
        // finds this fix.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix is stamped with the current time so it reads as a fresh reading, then handed to
        // listeners through simulateLocation.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
    }

    /** The call screen as a type 9 notification opens it on arrival (the push names an earlier call of the shipper). */
    public static ShortRent2Activity openFromPush(String tempId) {
        Application app = RuntimeEnvironment.getApplication();
        // tempId is placed into the JSON without quotes, so it must be a numeric literal. For
        // example, "0" gives {"type":9,"temp_id":0}. The intent is limited to the app's own
        // package so only its receiver gets it.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":9,\"temp_id\":" + tempId + "}"));
        // The idle time lets the receiver run and start the screen before follow looks for the
        // started activity.
        Backend.idleFor(100);
        ShortRent2Activity screen = Backend.follow(ShortRent2Activity.class);
        // the system grants the location the screen asks for
        screen.onRequestPermissionsResult(199, new String[]{FINE, COARSE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Waits until the call fragment has resolved an address from the fix. Every caller reads
        // tv_address or submits a call after this, so it must not run earlier.
        Backend.idleUntil(() -> screen.rentCallFragment.address != null);
        return screen;
    }

    /** Picks tomorrow, 08:00 to 10:00. */
    public static void pickTime(View callView) {
        callView.findViewById(R.id.ll_select_time).performClick();
        chooseTime();
    }

    /** In the time dialog open: tomorrow, 08:00 to 10:00. */
    public static void chooseTime() {
        // The cast holds only if the last dialog shown is the date dialog opened by the click just
        // before. Calling this with any other dialog on top throws ClassCastException.
        NewDateSelectionDialog dialog = (NewDateSelectionDialog) ShadowDialog.getLatestDialog();
        dialog.daysListView.performItemClick(null, 1, 1);
        // Both wheels are set before confirming, and the end wheel's position is set after the
        // start wheel's. The confirm click then takes them as the chosen span.
        dialog.startWheel.setDefault(16);
        dialog.endWheel.setDefault(20);
        dialog.confirmButton.performClick();
    }

    /** Calls a forklift at the device's place for tomorrow; returns the call's temp_id. */
    public static String call(ShortRent2Activity screen) {
        View callView = screen.rentCallFragment.getView();
        // the push left the earlier call's id behind: the first 叫叉车 shows the running tab, whose button leads back
        callView.findViewById(R.id.tv_go_home).performClick();
        // The running tab showing 叫叉车 means no call is running there. Its button is then the way
        // back to the call tab.
        Backend.idleUntil(() -> "叫叉车".equals(button(screen)));
        screen.orderFragment.shortOrderFragment.tv_accountrent_check.performClick();
        // Picking the time reopens the date dialog from the call tab, so this must follow the
        // return to that tab.
        pickTime(callView);
        callView.findViewById(R.id.tv_go_home).performClick();
        // The button turning to 取消叫车 shows the server accepted the call. Only after that does the
        // running fragment hold its new temp_id.
        Backend.idleUntil(() -> "取消叫车".equals(button(screen)));
        return screen.orderFragment.shortOrderFragment.temp_id;
    }

    /** The running tab's button, once that tab is built. */
    public static String button(ShortRent2Activity screen) {
        // shortOrderFragment stays null until the running tab is first built. Returning "" instead
        // lets idleUntil poll this before that happens without throwing.
        ShortOrderFragment running = screen.orderFragment.shortOrderFragment;
        return running == null ? "" : text(running.tv_accountrent_check);
    }

    public static String text(TextView view) {
        // A null view gives "" rather than throwing, for the same polling reason.
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Searches the server's temporary orders for the one whose temp_id equals tempId as a String,
     * and returns null if none matches. tempId must not be null, and callers hold the store's lock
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
    public void callingAForkliftSendsThePlaceAndTimeAndShowsTheRunningCall() {
        // Each test logs in with its own phone number, so the orders and users it checks are its
        // own.
        backend.login("13800000901", "1");
        locate(31.2304, 121.4737);
        ShortRent2Activity screen = openFromPush("0");
        View callView = screen.rentCallFragment.getView();
        // The address line shows the raw fix as "lat,lng", in the same numbers locate passed.
        assertEquals("31.2304,121.4737", text(callView.findViewById(R.id.tv_address)));
        // the fix saved and reported in BD-09, as BaseActivity reports it
        assertEquals(31.2364, Double.parseDouble(SpUtils.getInstance().getString("lat", "")), 0.001);

        // the push's call counts as running: the running tab instead, with nothing running there
        callView.findViewById(R.id.tv_go_home).performClick();
        // This toast, on the first submit, shows that the pushed temp_id "0" was taken as a
        // running call.
        assertEquals("当前已有进行中的订单！", ShadowToast.getTextOfLatestToast());
        Backend.idleUntil(() -> "叫叉车".equals(button(screen)));
        assertEquals("暂无发单信息", text(screen.orderFragment.shortOrderFragment.tv_revisit));
        // With nothing running, the running tab's button leads back to the call tab.
        screen.orderFragment.shortOrderFragment.tv_accountrent_check.performClick();

        callView.findViewById(R.id.tv_go_home).performClick();
        // A submit with no time chosen is refused before any request is made.
        assertEquals("请选择用车时间", ShadowToast.getTextOfLatestToast());

        // the place from the map's list of places around
        callView.findViewById(R.id.tv_address).performClick();
        // The map screen's place list fills in asynchronously, so the test waits for at least one
        // row before clicking the first.
        MapSelectActivity map = Backend.follow(MapSelectActivity.class);
        ListView places = map.findViewById(R.id.list_item);
        Backend.idleUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);
        // Robolectric does not deliver the map's result by itself. receiveResult matches the
        // earlier request by the intent's component and passes result code 1 with the map's data.
        // The idle time then lets the call fragment apply it.
        assertEquals(1, shadowOf(map).getResultCode());
        shadowOf(screen).receiveResult(new Intent(screen, MapSelectActivity.class), 1, shadowOf(map).getResultIntent());
        Backend.idleFor(100);

        pickTime(callView);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您预约用车时间为：明天"));
        // The shown time is kept as text so the same string can be compared with the running tab
        // and with the order's usertime field.
        String usertime = text(callView.findViewById(R.id.tv_time));
        callView.findViewById(R.id.tv_go_home).performClick();
        Backend.idleUntil(() -> "取消叫车".equals(button(screen)));
        assertEquals(usertime, text(screen.orderFragment.shortOrderFragment.tv_use_time));
        assertTrue(text(screen.orderFragment.tv_add_time).startsWith("发单时间："));

        synchronized (backend.server.store) {
            // The order is looked up by the temp_id the running fragment reports. A null here
            // means the server never stored that call.
            Map<String, Object> order = order(screen.orderFragment.shortOrderFragment.temp_id);
            assertEquals("1", order.get("status"));
            assertEquals(usertime, order.get("usertime"));
            assertEquals(SpUtils.getInstance().getString("user_id", ""), order.get("user_id"));
            // the place in BD-09: GCJ-02 to BD-09 moves Shanghai about 0.006 north and 0.0065 east
            assertEquals(31.2364, Double.parseDouble((String) order.get("lat")), 0.001);
            assertEquals(121.4802, Double.parseDouble((String) order.get("lng")), 0.001);
        }
    }

    @Test
    public void theRunningCallShowsTheCarOwnerWhoContactedItAndIsCancelled() {
        backend.login("13800000902", "1");
        locate(31.2304, 121.4737);
        ShortRent2Activity screen = openFromPush("0");
        // call leaves the screen on the running tab with this call live. The owner's contact below
        // refers to this temp_id.
        String tempId = call(screen);

        // a car owner nearby with an approved certificate and a paid membership contacts the call from his app
        String owner = backend.server.createUser("13800000903", "2");
        // The owner's requests go straight to the server over HTTP with the owner's token, as his
        // own app would send them, not through the screen under test.
        post(backend.server, "Api/User/editNickname", "token=" + owner + "&nickname=王师傅", null);
        // The certificate picture goes up as a multipart upload under field pic1. The approval and
        // membership are then set directly on the server, so the owner meets the list's
        // conditions.
        post(backend.server, "Api/User/forklift", "token=" + owner, "pic1");
        backend.server.approveCertificate("13800000903");
        backend.server.markMembershipPaid("13800000903");
        // Status "1" confirms the server recorded the owner's contact on this call.
        assertEquals("1", post(backend.server, "Api/Rob/newpushOrder", "token=" + owner + "&temp_id=" + tempId, null));

        // the running tab's next look finds the call taken and turns to the car owners who contacted it
        DriverRecodeFragment drivers = screen.orderFragment.driverRecodeFragment;
        // Five seconds of idle time let the running tab's next refresh fire. The test then waits
        // for exactly one owner row.
        Backend.idleFor(5000);
        Backend.idleUntil(() -> drivers.adapter.getCount() == 1);
        // The row is built straight from the adapter, so its fields can be read without relying on
        // the ListView's layout.
        View row = drivers.listView.getAdapter().getView(0, null, drivers.listView);
        assertEquals("王师傅", text(row.findViewById(R.id.tv_name)));
        // The count reads 1 because this contact is the owner's only one.
        assertEquals("累计接单1次", text(row.findViewById(R.id.tv_count)));
        assertEquals("已审核叉车证", text(row.findViewById(R.id.tv_status)));
        // The call button starts a dialer intent rather than placing a call, so only the intent is
        // checked.
        row.findViewById(R.id.tv_call).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000903", dial.getDataString());

        // a second call, cancelled with a reason
        screen.findViewById(R.id.btn_call_car).performClick();
        pickTime(screen.rentCallFragment.getView());
        screen.rentCallFragment.getView().findViewById(R.id.tv_go_home).performClick();
        Backend.idleUntil(() -> "取消叫车".equals(button(screen)));
        String second = screen.orderFragment.shortOrderFragment.temp_id;
        screen.orderFragment.shortOrderFragment.tv_accountrent_check.performClick();
        // The cancel button opens a reason dialog. Picking row 1 and confirming sends that reason
        // with the cancel.
        CancelOrderDialog cancel = (CancelOrderDialog) ShadowDialog.getLatestDialog();
        cancel.daysListView.performItemClick(null, 1, 1);
        cancel.cancelButton.performClick();
        // A successful cancel finishes the whole screen, so the test waits for that before reading
        // the toast.
        Backend.idleUntil(screen::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        synchronized (backend.server.store) {
            // After the owner's contact the first call's status is "3", while the cancelled one is
            // "2" and carries the chosen reason in cause.
            assertEquals("3", order(tempId).get("status"));
            assertEquals("2", order(second).get("status"));
            assertEquals("长时间没有车主联系我", order(second).get("cause"));
        }
    }

    @Test
    public void theCallHistoryListsTheCallsOfTheDatesAndDeletesOne() {
        backend.login("13800000904", "1");
        locate(31.2304, 121.4737);
        ShortRent2Activity screen = openFromPush("0");
        String tempId = call(screen);

        // btn_call_recode switches to the history tab, whose fragment the screen keeps in
        // recodeFragment.
        screen.findViewById(R.id.btn_call_recode).performClick();
        ShorRentRecodeFragment records = screen.recodeFragment;
        // an end date before the start (the first of the month) is refused
        records.tv_end_time.performClick();
        // The date picker is a dialog with no ids of its own. The first NumberPicker found
        // depth-first in its decor is taken as the year.
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker year = first(picker);
        // One year back puts the end date before the start date, which the tab refuses with a
        // toast and no request.
        year.setValue(year.getValue() - 1);
        Backend.withText(picker, "确定").performClick();
        assertEquals("截止时间不能小于开始时间", ShadowToast.getTextOfLatestToast());

        // back to this year's date: this month's calls
        records.tv_end_time.performClick();
        picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        year = first(picker);
        // The second dialog's year is moved one up, the reverse of the first step, and then
        // confirmed, which triggers the history load.
        year.setValue(year.getValue() + 1);
        Backend.withText(picker, "确定").performClick();
        // Exactly one row is expected because call made the only order of this user in the range.
        Backend.idleUntil(() -> records.adapter.getCount() == 1);
        View row = records.listView.getAdapter().getView(0, null, records.listView);
        assertEquals("31.2304,121.4737", text(row.findViewById(R.id.tv_address)));

        // its 再次发单 returns to the call tab
        row.findViewById(R.id.tv_sendagain).performClick();
        // The idle time lets the fragment switch complete before checking that the call tab is
        // showing again.
        Backend.idleFor(100);
        assertFalse(screen.rentCallFragment.isHidden());

        row.findViewById(R.id.tv_del).performClick();
        // Deleting asks for confirmation. The dialog's 删除 button is found by its text in the decor
        // view.
        Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        Backend.idleUntil(() -> records.adapter.getCount() == 0);
        synchronized (backend.server.store) {
            // The order stays in tempOrders and is only flagged with user_del "1", so order()
            // still finds it after the row leaves the list.
            assertEquals("1", order(tempId).get("user_del"));
        }
    }

    @Test
    public void theDiscountOfferOpensItsCountdown() {
        backend.login("13800000905", "1");
        locate(31.2304, 121.4737);
        ShortRent2Activity screen = openFromPush("0");
        // Right after opening, the latest dialog is the discount offer shown on arrival.
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("¥10", text(offer.findViewById(R.id.tv_amount)));
        offer.findViewById(R.id.tv_get).performClick();
        // Taking the offer stores discountTime in SpUtils, which the detail screen's countdown
        // works from.
        assertFalse(SpUtils.getInstance().getString("discountTime", "").isEmpty());
        DiscountInfoDetailActivity detail = Backend.follow(DiscountInfoDetailActivity.class);
        assertEquals("红包详情", text(detail.findViewById(R.id.tv_webactivity_title)));
        Backend.idleFor(2000);
        // Worked numbers: the countdown starts from two hours, 02:00:00. After 2 s of idle time it
        // reads 01:59:58, so only the prefix 01:59:5 is checked to allow a second's drift.
        assertTrue(text(detail.findViewById(R.id.tv_down_time)).startsWith("01:59:5"));

        // at zero the offer is gone and the call screen closes with it
        Backend.idleFor(2 * 3600 * 1000);
        assertTrue(detail.isFinishing());
        assertEquals("", SpUtils.getInstance().getString("discountTime", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The detail screen's RESULT_OK is handed back by hand, since Robolectric does not route
        // it. On that result the call screen finishes.
        shadowOf(screen).receiveResult(new Intent(screen, DiscountInfoDetailActivity.class), Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }

    /**
     * Searches depth-first and returns the first NumberPicker in child order, or null when the
     * tree has none. Callers use the result directly, so null would surface as a
     * NullPointerException.
     */
    private static NumberPicker first(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                return (NumberPicker) child;
            }
            if (child instanceof ViewGroup) {
                NumberPicker found = first((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A post to the stand-in as another user's app sends it (multipart with a picture under fileField); its status. */
    public static String post(BackendServer server, String path, String form, String fileField) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/index.php/" + path).openConnection();
            // setDoOutput(true) makes HttpURLConnection send a POST. With no Content-Type set, the
            // plain form goes out as the JDK's default form encoding.
            c.setDoOutput(true);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (fileField == null) {
                // The plain form is sent exactly as given, so callers must URL-encode its values
                // themselves.
                body.write(form.getBytes(StandardCharsets.UTF_8));
            } else {
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
                // Each pair is split at its first "=", so a value may itself contain "=". A pair
                // with no "=" throws ArrayIndexOutOfBoundsException. No value may contain the
                // boundary b0.
                for (String pair : form.split("&")) {
                    String[] kv = pair.split("=", 2);
                    body.write(("--b0\r\nContent-Disposition: form-data; name=\"" + kv[0] + "\"\r\n\r\n" + kv[1] + "\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                }
                body.write(("--b0\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"card.png\"\r\n"
                        + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                // The picture is read from stubs/server/files/start.png relative to the working
                // directory. It is always sent as card.png with type image/png, whatever fileField
                // is named.
                body.write(Files.readAllBytes(Paths.get("stubs", "server", "files", "start.png")));
                body.write("\r\n--b0--\r\n".getBytes(StandardCharsets.UTF_8));
            }
            c.getOutputStream().write(body.toByteArray());
            // getInputStream throws for an HTTP error status, which surfaces as the AssertionError
            // below.
            String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // The reply must be a JSON object with an integer status. For example, {"status":1}
            // returns "1".
            return String.valueOf(JsonParser.parseString(reply).getAsJsonObject().get("status").getAsInt());
        } catch (IOException e) {
            // Wrapping IOException in AssertionError lets tests call post without handling checked
            // exceptions, while any failure still fails the test.
            throw new AssertionError(e);
        }
    }
}
