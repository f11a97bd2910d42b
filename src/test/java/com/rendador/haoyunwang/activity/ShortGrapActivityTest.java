/*
 * Drives the older grab flow with two users against the Backend rule's server. A shipper (role
 * "1") publishes a temporary call. A car owner (role "2") then reaches the grab list through a
 * simulated push notification, which stores his position. The test starts ShortGrapActivity by
 * hand, opens its single row and tries to grab three times: first with the rules unticked, then
 * without a certificate, and then after server hooks approve a certificate and mark membership
 * paid. Every read of the server's store holds the store's own lock.
 */
package com.rendador.haoyunwang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.shortgrap.ShortGrap2Activity;
import com.rendador.haoyunwang.activity.shortrent.ShortRent2ActivityTest;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The older grab flow: ShortGrapActivity, which nothing opens, started as Android would; the detail with its
 * rules tick, a failed and a successful grab of a shipper's call made on his call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortGrapActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Reads a view's current text; the cast throws ClassCastException if the id does not belong to
     * a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theOlderGrabFailsWithoutACertificateThenTakesTheCall() {
        // This shipper's number is the one expected later on the result page and in the tel: dial
        // intent.
        backend.login("13800000941", "1");
        ShortRent2ActivityTest.locate(31.2304, 121.4737);
        // openFromPush("0") and call(...) come from the short-rent test and return the temp_id of
        // the published call, which is compared at the end with the grab the server stored.
        String tempId = ShortRent2ActivityTest.call(ShortRent2ActivityTest.openFromPush("0"));

        // the car owner's device got its position on the grab list a type 13 notification opened
        backend.login("13800000942", "2");
        // The car owner is placed 0.0006° north and 0.0003° east of the call, a few tens of metres
        // away.
        ShortRent2ActivityTest.locate(31.2310, 121.4740);
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package so only its receiver handles it, and
        // the JSON extra with type 13 routes the opened notification to the grab list.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":13}"));
        Backend.idleFor(100);
        Backend.follow(ShortGrap2Activity.class);
        // Waits until the position reaches SpUtils under "lat", so the list started next has a
        // location for its request.
        Backend.idleUntil(() -> !SpUtils.getInstance().getString("lat", "").isEmpty());

        ShortGrapActivity list = Robolectric.buildActivity(ShortGrapActivity.class, new Intent()).setup().get();
        ListView rows = list.findViewById(R.id.list_item);
        // Exactly one row is expected, because the shipper's call is the only one on the server.
        Backend.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        ShortGrapDetailActivity detail = Backend.follow(ShortGrapDetailActivity.class);
        // The detail shows the call's place as "lat,lng" text, the same coordinates the shipper
        // was located at.
        assertEquals("31.2304,121.4737", text(detail, R.id.tv_address));
        assertEquals("无", text(detail, R.id.tv_remarks));

        // The first tap is refused with a toast because the rules box is unticked; tapping
        // iv_statement ticks it.
        detail.findViewById(R.id.tv_shortgrapdetail_grap).performClick();
        assertEquals("请阅读并同意《好运旺临时租交易细则》", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.iv_statement).performClick();

        // no certificate yet: the failure page, whose 继续 returns to the grab list
        detail.findViewById(R.id.tv_shortgrapdetail_grap).performClick();
        // Nothing on screen changes before the failure page starts, so the test idles half a
        // second of wall time for the grab reply.
        long sent = System.currentTimeMillis();
        Backend.idleUntil(() -> System.currentTimeMillis() - sent > 500);
        LongGrapResultFaillActivity failed = Backend.follow(LongGrapResultFaillActivity.class);
        failed.findViewById(R.id.tv_longgrapresultfail_goon).performClick();
        Backend.follow(ShortGrap2Activity.class);

        String token = SpUtils.getInstance().getString("token", "");
        // The certificate picture is uploaded with the owner's own token; after the two hooks
        // below, the same grab that failed now succeeds.
        ShortRent2ActivityTest.post(backend.server, "Api/User/forklift", "token=" + token, "pic1");
        backend.server.approveCertificate("13800000942");
        backend.server.markMembershipPaid("13800000942");
        // The detail screen is still alive behind the grab list, so its button is tapped again
        // directly.
        detail.findViewById(R.id.tv_shortgrapdetail_grap).performClick();
        // Polls the store until the server records the grab, then idles briefly so the result
        // page's start is queued before it is followed.
        Backend.idleUntil(() -> {
            synchronized (backend.server.store) {
                return !backend.server.store.tempGrabs.isEmpty();
            }
        });
        Backend.idleFor(100);
        LongGrapResultlActivity taken = Backend.follow(LongGrapResultlActivity.class);
        // The result page shows the shipper's number, and its call button dials that number as a
        // tel: URI.
        assertEquals("13800000941", text(taken, R.id.tv_longgrapresult_callnumber));
        taken.findViewById(R.id.tv_longgrapresult_call).performClick();
        assertEquals("tel:13800000941", shadowOf(taken).getNextStartedActivity().getDataString());
        taken.findViewById(R.id.tv_longgrapresult_backhome).performClick();
        Backend.follow(MainActivity.class);
        synchronized (backend.server.store) {
            // The stored grab links the shipper's temp_id to the user_id now in SpUtils, which
            // belongs to the second login.
            assertEquals(tempId, backend.server.store.tempGrabs.get(0).get("temp_id"));
            assertEquals(SpUtils.getInstance().getString("user_id", ""), backend.server.store.tempGrabs.get(0).get("user_id"));
        }
    }
}
