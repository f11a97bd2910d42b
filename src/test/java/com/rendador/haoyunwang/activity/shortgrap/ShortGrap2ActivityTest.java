/*
 * Tests the grab list a forklift owner reaches from a type 13 push, against the test backend. Each
 * test first has a shipper place a call through ShortRent2ActivityTest's helpers, then logs in a
 * car owner at a chosen position and opens the list through a simulated JPush notification. The
 * first test goes through each gate on contacting a shipper: distance, certificate upload and
 * review, then membership, ending in a dial. The other two cover ignoring a call, and dialling,
 * navigating to and deleting a contacted call. The server store is read under its lock.
 */
package com.rendador.haoyunwang.activity.shortgrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.PublishCardActivity;
import com.rendador.haoyunwang.activity.member.MemberIntroductionActivity;
import com.rendador.haoyunwang.activity.shortrent.ShortRent2ActivityTest;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * A car owner grabbing the calls near him: the grab list a type 13 push opens, the certificate it asks
 * for, the membership a contact needs, the contacted calls. The calls are a shipper's, made on his call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortGrap2ActivityTest {
    @Rule
    public Backend backend = new Backend();

    /** A shipper's call at this place (GCJ-02); returns its temp_id. */
    private String shipperCalls(String mobile, double lat, double lng) {
        // Role "1" is the shipper account that places the call; the position is set before the
        // call screen opens so the call records it.
        backend.login(mobile, "1");
        ShortRent2ActivityTest.locate(lat, lng);
        return ShortRent2ActivityTest.call(ShortRent2ActivityTest.openFromPush("0"));
    }

    /** The car owner at this place opens the grab list from a type 13 notification. */
    private ShortGrap2Activity openGrabList(String mobile, double lat, double lng) {
        // Role "2" is the car owner; the position set here is what the list's distances are
        // measured from.
        backend.login(mobile, "2");
        ShortRent2ActivityTest.locate(lat, lng);
        Application app = RuntimeEnvironment.getApplication();
        // Limiting the broadcast to the app's package delivers it only to this app's receiver, the
        // same way an opened notification would arrive.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":13}"));
        Backend.idleFor(100);
        return Backend.follow(ShortGrap2Activity.class);
    }

    /** The list's rows once it shows this many (it looks again every 5 s). */
    private static RecyclerView rows(ShortGrap2Activity screen, int count) {
        RecyclerView rows = screen.fragment1.getView().findViewById(R.id.list_item);
        // The list reloads every 5 seconds, so up to four reload periods are waited out before the
        // final wait for the expected count.
        for (int i = 0; i < 4 && rows.getAdapter().getItemCount() != count; i++) {
            Backend.idleFor(5000);
            Backend.idleFor(100);
        }
        Backend.idleUntil(() -> rows.getAdapter().getItemCount() == count);
        rows.measure(0, 0);
        // No screen-size qualifier is set for this class, so the list is measured and laid out by
        // hand at 1080×1920; otherwise getChildAt would find no rows.
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Finds the shipper's call by temp_id with a linear scan and returns null if there is none.
     * Callers hold the store's lock while using it.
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
    public void aGrabNeedsAnApprovedCertificateAndAMembershipThenCallsTheShipper() throws IOException {
        String tempId = shipperCalls("13800000911", 31.2304, 121.4737);
        // the car owner is about 10 km north of the call
        ShortGrap2Activity screen = openGrabList("13800000912", 31.3200, 121.4737);
        View row = rows(screen, 1).getChildAt(0);
        assertEquals("31.2304,121.4737", text(row.findViewById(R.id.tv_address)));
        assertEquals("0", text(row.findViewById(R.id.tv_num)));
        assertEquals(10.0, Double.parseDouble(text(row.findViewById(R.id.tv_listitem_limit2))), 0.3);
        // 立即开通 rather than a renewal label shows the owner has no membership yet.
        assertEquals("立即开通", text(screen.findViewById(R.id.tv_member_xufei)));

        // the certificate, from the list's first look: no certificate yet
        Backend.withText(dialog(), "去发布").performClick();
        PublishCardActivity card = Backend.follow(PublishCardActivity.class);
        card.findViewById(R.id.rl_goto_publish).performClick();
        // Publishing with no photo is refused with a toast.
        assertEquals("必须上传1张照片", ShadowToast.getTextOfLatestToast());
        // The storage permission is granted before the photo slot is tapped, so the slot opens its
        // source popup instead of asking for permission.
        shadowOf(card.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card.findViewById(R.id.rl_photo_1).performClick();
        shadowOf(card.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_locolfile).performClick();
        File picked = new File(card.getCacheDir(), "card.png");
        // A stub picture is copied into the cache to act as the gallery file.
        Files.copy(Paths.get("stubs", "server", "files", "start.png"), picked.toPath());
        ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // the gallery answers with the picture's Uri, whose data column is its file
        Uri media = Uri.fromFile(picked);
        // The gallery's answer is faked: the cursor for this Uri has one row, reports index 0 for
        // every column and returns the file's path. Whatever column the screen asks for, it gets
        // that path.
        shadowOf(card.getContentResolver()).setCursor(media, new BaseCursor() {
            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return picked.getPath();
            }
        });
        // Also registers the file's bytes for the Uri, in case the screen opens a stream on it
        // instead of using the path.
        shadowOf(card.getContentResolver()).registerInputStream(media, new FileInputStream(picked));
        shadowOf(card).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(media));
        card.findViewById(R.id.rl_goto_publish).performClick();
        // After upload, the status text changes to the review-pending message and the publish
        // button is disabled, so it cannot be sent twice.
        Backend.idleUntil(() -> "叉车证书审核中，请您耐心等后审核结果！".equals(text(card.findViewById(R.id.tv_status))));
        assertTrue(!card.findViewById(R.id.rl_goto_publish).isEnabled());
        String ownerId = SpUtils.getInstance().getString("user_id", "");
        synchronized (backend.server.store) {
            Map<String, Object> certificate = backend.server.store.forklifts.get(0);
            assertEquals(ownerId, certificate.get("user_id"));
            // A newly uploaded certificate is stored with status "1", and its pic1 is a server URL
            // under /files/.
            assertEquals("1", certificate.get("status"));
            assertTrue(((String) certificate.get("pic1")).contains("/files/"));
        }

        // 联系, beyond 5 km the far dialog first; the certificate still waits for review
        row.findViewById(R.id.tv_listitem_education).performClick();
        Backend.withText(dialog(), "继续联系").performClick();
        // With the distance dialog passed, the next refusal is the certificate still under review.
        Backend.idleUntil(() -> text(dialog().findViewById(R.id.tv_content)).contains("叉车证"));
        assertEquals("您的叉车证还未通过审核，暂时不能接单", text(dialog().findViewById(R.id.tv_content)));

        // approved by the staff: now the membership is missing, and its notice leads to membership
        backend.server.approveCertificate("13800000912");
        row.findViewById(R.id.tv_listitem_education).performClick();
        Backend.withText(dialog(), "继续联系").performClick();
        // Once the certificate is approved, the contact fails on membership instead, and that
        // notice leads on through two dialogs to MemberIntroductionActivity.
        Backend.idleUntil(() -> "该功能仅对会员开放".equals(text(dialog().findViewById(R.id.tv_content))));
        Backend.withText(dialog(), "了解会员").performClick();
        Backend.idleUntil(() -> text(dialog().findViewById(R.id.tv_content)).startsWith("开通会员后"));
        Backend.withText(dialog(), "去认证会员").performClick();
        Backend.follow(MemberIntroductionActivity.class);

        // with a paid membership the contact goes through: the shipper is dialled, the contacted tab opens
        backend.server.markMembershipPaid("13800000912");
        row.findViewById(R.id.tv_listitem_education).performClick();
        Backend.withText(dialog(), "继续联系").performClick();
        // A successful contact switches the screen to the contacted tab, fragment2.
        Backend.idleUntil(() -> screen.fragment2.isAdded() && !screen.fragment2.isHidden());
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000911", dial.getDataString());
        synchronized (backend.server.store) {
            // The grab sets the call's status to "3", records the owner's mobile on it, and adds a
            // tempGrabs record for the owner.
            assertEquals("3", order(tempId).get("status"));
            assertEquals("13800000912", order(tempId).get("carmobile"));
            assertEquals(ownerId, backend.server.store.tempGrabs.get(0).get("user_id"));
        }
    }

    @Test
    public void anIgnoredCallLeavesTheListAndNavigationOffersTheMapApps() {
        String tempId = shipperCalls("13800000913", 31.2304, 121.4737);
        // The owner is about 0.0006° and 0.0003° from the call, well under 5 km, so no distance
        // dialog comes up in this test.
        ShortGrap2Activity screen = openGrabList("13800000914", 31.2310, 121.4740);
        View row = rows(screen, 1).getChildAt(0);

        row.findViewById(R.id.tv_daohang).performClick();
        // With no map app installed, choosing Baidu only shows a toast.
        dialog().findViewById(R.id.baidu).performClick();
        assertEquals("请先安装百度地图客户端！", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.tv_cancel).performClick();
        Backend.withText(dialog(), "确定").performClick();
        Backend.idleUntil(() -> "已忽略该订单".equals(ShadowToast.getTextOfLatestToast()));
        // Ignoring removes the call from this owner's list, so the next reloads must show no rows.
        rows(screen, 0);
        synchronized (backend.server.store) {
            assertEquals(tempId, backend.server.store.tempOverlooks.get(0).get("temp_id"));
            // Ignoring only adds a tempOverlooks record; the call itself stays at status "1".
            assertEquals("1", order(tempId).get("status"));
        }
    }

    @Test
    public void theContactedCallsAreCalledAndDeleted() {
        String tempId = shipperCalls("13800000915", 31.2304, 121.4737);
        ShortGrap2Activity screen = openGrabList("13800000916", 31.2310, 121.4740);
        String token = SpUtils.getInstance().getString("token", "");
        // The certificate is posted straight to the API with a pic1 part, skipping the upload
        // screen, so the contact below passes every check at once.
        ShortRent2ActivityTest.post(backend.server, "Api/User/forklift", "token=" + token, "pic1");
        backend.server.approveCertificate("13800000916");
        backend.server.markMembershipPaid("13800000916");
        // Within 5 km no 继续联系 step appears, so this single tap makes the grab.
        rows(screen, 1).getChildAt(0).findViewById(R.id.tv_listitem_education).performClick();

        ShorGrapRecodeFragment contacted = screen.fragment2;
        Backend.idleUntil(() -> contacted.isAdded() && contacted.adapter.getCount() == 1);
        // Takes the dial started by the contact off the queue, so the next getNextStartedActivity
        // returns the call made from the record row.
        shadowOf(screen).getNextStartedActivity();
        ListView list = contacted.listView;
        // A row is built straight from the adapter because the ListView in the hidden-then-shown
        // fragment has not laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("31.2304,121.4737", text(row.findViewById(R.id.tv_address)));
        row.findViewById(R.id.tv_listitem_education).performClick();
        assertEquals("tel:13800000915", shadowOf(screen).getNextStartedActivity().getDataString());
        row.findViewById(R.id.tv_daohang).performClick();
        dialog().findViewById(R.id.gaode).performClick();
        // Choosing Gaode without the app installed only shows a toast, as Baidu does on the grab
        // list.
        assertEquals("请先安装高德地图客户端！", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.tv_cancel).performClick();
        Backend.withText(dialog(), "确定").performClick();
        Backend.idleUntil(() -> contacted.adapter.getCount() == 0);
        synchronized (backend.server.store) {
            // Deleting a contacted call marks the owner's grab with record_del "1" and leaves the
            // call at status "3".
            assertEquals("1", backend.server.store.tempGrabs.get(0).get("record_del"));
            assertEquals("3", order(tempId).get("status"));
        }
    }
}
