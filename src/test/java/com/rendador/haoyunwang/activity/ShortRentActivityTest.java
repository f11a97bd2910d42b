/*
 * Covers the older short-rent screens from the shipper's and the car owner's side against the
 * Backend rule's server. The first test reaches ShortRentActivity through the grab list's banner.
 * It triggers each validation toast in the order the form checks them, fills every field and
 * publishes, then resends the waiting call and cancels the copy, checking the stored orders after
 * each step. The second test publishes a call, lets a certified car owner take it by a direct
 * POST, and starts the matched and not-matched pages by hand. The order helper looks up stored
 * calls by temp_id and is only called while the store's lock is held.
 */
package com.rendador.haoyunwang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.home.RequireActivity;
import com.rendador.haoyunwang.activity.shortgrap.ShortGrap2Activity;
import com.rendador.haoyunwang.activity.shortgrap.ShortOrderActivity;
import com.rendador.haoyunwang.activity.shortrent.ShortRent2ActivityTest;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The older short-rent form, opened by its banner (style 5) on the grab list: tonnage from the catalogue,
 * contact, place (the map, then the Baidu geocoder), time and remarks; the waiting screen, sent again and cancelled;
 * the flow's matched and not-matched pages, which nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortRentActivityTest {
    @Rule
    public Backend backend = new Backend();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theOlderFormPublishesAWaitingCallThatIsSentAgainAndCancelled() {
        // The form is reached from the grab list, so this user logs in with role "2", the role the
        // car owners use in the other tests.
        backend.login("13800000931", "2");
        ShortRent2ActivityTest.locate(31.2304, 121.4737);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":13}"));
        Backend.idleFor(100);
        ShortGrap2Activity grab = Backend.follow(ShortGrap2Activity.class);
        // The banner's first child is its pager; the test waits until pages are added, then clicks
        // the first, which opens the form.
        ViewGroup pager = (ViewGroup) ((ViewGroup) grab.findViewById(R.id.banner_new)).getChildAt(0);
        Backend.idleUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        ShortRentActivity form = Backend.follow(ShortRentActivity.class);

        // An empty form fails on the first check, the tonnage.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择叉车吨位", ShadowToast.getTextOfLatestToast());

        // the tonnages of 3 t and more
        Backend.idleUntil(() -> !form.dunwei_list.isEmpty());
        form.findViewById(R.id.tv_tonnage).performClick();
        // The popup's RecyclerView has no real window here, so it is measured and laid out by hand
        // at 1080×1920; without this it creates no child views to click.
        RecyclerView tonnages = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_type);
        tonnages.measure(0, 0);
        tonnages.layout(0, 0, 1080, 1920);
        // Three catalogue entries are expected, and the first one puts "3" into tv_tonnage.
        assertEquals(3, tonnages.getAdapter().getItemCount());
        tonnages.getChildAt(0).performClick();
        assertEquals("3", text(form, R.id.tv_tonnage));

        ((EditText) form.findViewById(R.id.et_contact)).setText("李先生");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("1380000093");
        // The female icon is what makes the stored order's sex "1"; the mobile set just before has
        // only ten digits and is meant to fail later.
        form.findViewById(R.id.iv_sex_female).performClick();

        // the place: the map's list of places around, whose coordinates the geocoder gives in BD-09
        form.findViewById(R.id.select_map).performClick();
        // Answers the form's location-permission request as granted under request code 199, after
        // which the map screen is started.
        form.onRequestPermissionsResult(199, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        MapSelectActivity map = Backend.follow(MapSelectActivity.class);
        ListView places = map.findViewById(R.id.list_item);
        // The list of nearby places fills asynchronously, so the test waits for at least one row
        // before picking the first.
        Backend.idleUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);
        // Hands the map's result back to the form under request code 1, as the system would when
        // MapSelectActivity finishes, and the form then asks the geocoder for coordinates.
        shadowOf(form).receiveResult(new Intent(form, MapSelectActivity.class), 1, shadowOf(map).getResultIntent());
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13800000930");
        // The mobile was made valid just before this, so the submit passes the phone check and
        // reaches the place check, which refuses because the geocoder has not replied. The
        // ten-digit value is then restored for the later phone check.
        form.findViewById(R.id.tv_submit).performClick();   // before the geocoder's reply
        assertEquals("正在获取用车地点位置，请稍后再试", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_mobile)).setText("1380000093");
        // form.lat stays null until the geocoder replies.
        Backend.idleUntil(() -> form.lat != null);
        assertEquals("31.2304,121.4737", text(form, R.id.tv_address));

        form.findViewById(R.id.select_time).performClick();
        // chooseTime picks a time in the picker, and the text it leaves in tv_time is what the
        // server must store as usertime.
        ShortRent2ActivityTest.chooseTime();
        String usertime = text(form, R.id.tv_time);

        form.findViewById(R.id.tv_require).performClick();
        RequireActivity require = Backend.follow(RequireActivity.class);
        ((EditText) require.findViewById(R.id.et_require)).setText("需要带货叉");
        require.findViewById(R.id.btn_confirm).performClick();
        // The remarks come back as RequireActivity's result, delivered to the form by hand.
        shadowOf(form).receiveResult(new Intent(form, RequireActivity.class), Activity.RESULT_OK, shadowOf(require).getResultIntent());

        // With every other field filled, only the ten-digit mobile is left to fail.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13800000930");
        form.findViewById(R.id.tv_submit).performClick();
        Backend.idleUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        ShortOrderActivity waiting = Backend.follow(ShortOrderActivity.class);
        // The waiting screen builds its requirement sentence from the chosen tonnage.
        assertEquals("需租3吨及以上的叉车", text(waiting, R.id.tv_xuqiu));
        assertEquals("31.2304,121.4737", text(waiting, R.id.tv_address));
        // temp_id identifies this first call in the store and is later compared with the resent
        // copy.
        String tempId = waiting.temp_id;
        synchronized (backend.server.store) {
            Map<String, Object> order = order(tempId);
            assertEquals("李先生", order.get("username"));
            assertEquals("13800000930", order.get("mobile"));
            assertEquals("1", order.get("sex"));
            assertEquals("3", order.get("dunwei"));
            assertEquals(usertime, order.get("usertime"));
            assertEquals("需要带货叉", order.get("remarks"));
            // The stored coordinates differ from the displayed place by about 0.006 in latitude
            // and 0.0065 in longitude (31.2364 against 31.2304), because the form sends the
            // geocoder's BD-09 values; each is compared within 0.001.
            assertEquals(31.2364, Double.parseDouble((String) order.get("lat")), 0.001);
            assertEquals(121.4802, Double.parseDouble((String) order.get("lng")), 0.001);
        }

        // sent again: a copy waiting anew, delivered to the same screen (singleTop)
        waiting.findViewById(R.id.tv_resend_order).performClick();
        // Resending adds a second stored order rather than changing the first, so a count of 2
        // marks the server's reply.
        Backend.idleUntil(() -> {
            synchronized (backend.server.store) {
                return backend.server.store.tempOrders.size() == 2;
            }
        });
        // ShortOrderActivity is singleTop, so the restart reaches the existing instance through
        // onNewIntent; the test takes the queued Intent and delivers it itself.
        Intent again = Backend.nextStart(ShortOrderActivity.class);
        waiting.onNewIntent(again);
        assertEquals("正在通知附近叉车司机！", text(waiting, R.id.tv_title3));

        waiting.findViewById(R.id.tv_accountrent_check).performClick();
        // The cancel button opens a confirmation dialog, and only its "确定取消" button sends the
        // cancel request.
        Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定取消").performClick();
        Backend.idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.follow(MainActivity.class);
        synchronized (backend.server.store) {
            // The cancel acts on the resent copy, now status "2", while the first order keeps
            // status "1".
            assertEquals("2", order(again.getStringExtra("temp_id")).get("status")); // the call shown is the one cancelled
            assertEquals("1", order(tempId).get("status"));
            assertEquals(SpUtils.getInstance().getString("user_id", ""), order(tempId).get("user_id"));
        }
    }

    @Test
    public void theOlderResultPagesShowTheCarOwnerAndSendAgain() {
        // This time the shipper uses role "1" and publishes through the short-rent test's helpers.
        backend.login("13800000932", "1");
        ShortRent2ActivityTest.locate(31.2304, 121.4737);
        String tempId = ShortRent2ActivityTest.call(ShortRent2ActivityTest.openFromPush("0"));
        String shipper = SpUtils.getInstance().getString("token", "");
        // createUser returns the new user's token, which the POSTs below send as the owner.
        String owner = backend.server.createUser("13800000933", "2");
        ShortRent2ActivityTest.post(backend.server, "Api/User/forklift", "token=" + owner, "pic1");
        backend.server.approveCertificate("13800000933");
        backend.server.markMembershipPaid("13800000933");
        // With a certificate approved and membership paid, newpushOrder with the call's temp_id
        // lets this owner take the call.
        ShortRent2ActivityTest.post(backend.server, "Api/Rob/newpushOrder", "token=" + owner + "&temp_id=" + tempId, null);

        // the matched page, which nothing opens, as Android would start it for the taken call
        ShortRentSuccessActivity matched = Robolectric.buildActivity(ShortRentSuccessActivity.class,
                new Intent().putExtra("temp_id", Integer.parseInt(tempId))).setup().get();
        // temp_id is passed as an int parsed from the string id, and the page fills in the owner's
        // phone asynchronously.
        Backend.idleUntil(() -> "13800000933".equals(text(matched, R.id.tv_shortrenrsuccess_phonenumber)));
        assertEquals("好运旺车主", text(matched, R.id.tv_nickname));
        matched.findViewById(R.id.tv_shortrenrsuccess_phone).performClick();
        assertEquals("tel:13800000933", shadowOf(matched).getNextStartedActivity().getDataString());
        // On this page tv_accountrent_check sends the call again, so a second stored order
        // appears.
        matched.findViewById(R.id.tv_accountrent_check).performClick();
        Backend.idleUntil(() -> {
            synchronized (backend.server.store) {
                return backend.server.store.tempOrders.size() == 2;
            }
        });
        Intent again = Backend.nextStart(ShortOrderActivity.class);
        synchronized (backend.server.store) {
            assertEquals("1", order(again.getStringExtra("temp_id")).get("status"));
            // The resent order belongs to the shipper, whose user_id is found through the token
            // saved before the owner was created.
            assertEquals(backend.server.store.userByToken(shipper).get("user_id"), order(again.getStringExtra("temp_id")).get("user_id"));
        }

        // the not-matched page: 重新发布 opens the form again
        ShortRentFailActivity unmatched = Robolectric.buildActivity(ShortRentFailActivity.class, new Intent()).setup().get();
        // Started with an empty Intent, its 重新发布 button starts ShortRentActivity anew.
        unmatched.findViewById(R.id.tv_accountrent_check).performClick();
        assertEquals(ShortRentActivity.class.getName(), shadowOf(unmatched).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Linear search of tempOrders by temp_id that returns null when nothing matches, so a wrong id
     * shows up as a NullPointerException at the caller's get.
     */
    private Map<String, Object> order(String tempId) {
        for (Map<String, Object> o : backend.server.store.tempOrders) {
            if (tempId.equals(o.get("temp_id"))) {
                return o;
            }
        }
        return null;
    }
}
