/*
 * Drives the rent form end to end under Robolectric against the stub server held by the Backend
 * rule. It logs in, reaches the demands screen through a notification-opened broadcast, then fills
 * the fields in the order the form checks them, with each confirm tap showing the toast for the
 * next gap. Picker screens are real activities that are followed and tapped, and their result is
 * fed back to the form by hand; the brand and map screens are answered with built intents. The
 * final confirm uploads and publishes, and the test then checks the server's store, the result
 * page, and that 继续发布 reopens the form.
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
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.LongGrapActivity;
import com.rendador.haoyunwang.activity.MapSelectActivity;
import com.rendador.haoyunwang.activity.newforklift.ForkliftDetailGetBasePriceResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;

/**
 * A car owner publishes a forklift for monthly rent from the demands screen's 发布出租: the pickers (tonnage,
 * mast, attachment and work environment from the attribute catalogue), a photo, the form's checks, the result page
 * and its 继续发布.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishCarRentActivityTest {
    /**
     * The rule owns the stub server whose store and file URLs are read after publishing.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The form checks its fields in a fixed order, so the expected toast names the first field
     * still missing or wrong.
     */
    private static void confirm(PublishCarRentActivity form, String toast) {
        form.findViewById(R.id.tv_confirm).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row of the picker's list that shows this text. */
    private static void tap(Activity picker, String text) {
        Backend.tapRow(Backend.withText(picker.getWindow().getDecorView(), text));
    }

    /** Opens a picker of the form, picks these rows in turn, and hands its result back to the form. */
    private static <T extends Activity> void pick(PublishCarRentActivity form, int opener, Class<T> screen, String... rows) {
        form.findViewById(opener).performClick();
        // The request is taken before following the picker, because receiveResult needs that same
        // intent for the form to route the result to the right handler.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        T picker = Backend.follow(screen);
        for (String row : rows) {
            // Picker rows may arrive from the stub server after the screen opens, so wait until a
            // view showing the text exists; tap would find nothing otherwise.
            Backend.idleUntil(() -> {
                ArrayList<View> found = new ArrayList<>();
                picker.getWindow().getDecorView().findViewsWithText(found, row, View.FIND_VIEWS_WITH_TEXT);
                return !found.isEmpty();
            });
            tap(picker, row);
        }
        // The last row must set a result and finish the picker; a picker that needs more rows than
        // given fails here.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void carOwnerPublishesAForkliftForRent() throws IOException {
        backend.login("13800000161", "2");
        Application app = RuntimeEnvironment.getApplication();
        // Location permission and an enabled GPS provider are set up front, so the form's location
        // checks see them as available.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The app's notification handler parses this extra, and this payload leads to
        // LongGrapActivity, which the next follow expects.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":12,\"order_id\":0}"));
        Backend.idleFor(100);
        LongGrapActivity grab = Backend.follow(LongGrapActivity.class);
        grab.findViewById(R.id.tv_publish_rent).performClick();
        PublishCarRentActivity form = Backend.follow(PublishCarRentActivity.class);
        assertEquals("发布出租叉车", ((TextView) form.findViewById(R.id.tv_webactivity_title)).getText().toString());

        confirm(form, "请选择叉车品牌");
        form.findViewById(R.id.tv_type).performClick();
        // The brand screen is never followed; the three extras are what the form keeps, and they
        // reappear in the stored name and brand fields.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("pinpai", "合力-柴油叉车").putExtra("pinpai_name", "合力").putExtra("car_type_name", "柴油叉车"));
        confirm(form, "请选择叉车吨位");
        pick(form, R.id.tv_load, LoadSelectActivity.class, "3吨");
        assertEquals("3吨", ((TextView) form.findViewById(R.id.tv_load)).getText().toString());
        confirm(form, "请选择门架高度");
        // The gantry picker needs two taps, type then height, and the form joins them as "三级门架
        // 4500mm".
        pick(form, R.id.tv_gantry, GantryHeightSelectActivity.class, "三级门架", "4500");
        assertEquals("三级门架 4500mm", ((TextView) form.findViewById(R.id.tv_gantry)).getText().toString());
        // No confirm runs before the attachment, as no toast for it comes between gantry and work
        // environment.
        pick(form, R.id.tv_genus, LoadSelectActivity.class, "侧移器");
        confirm(form, "请选择作业环境");
        pick(form, R.id.tv_working, LoadSelectActivity.class, "普通");
        confirm(form, "请选择所在位置");
        form.findViewById(R.id.tv_address).performClick();
        Intent map = shadowOf(form).getNextStartedActivity();
        assertEquals(MapSelectActivity.class.getName(), map.getComponent().getClassName());
        // The map result uses result code 1; the next toast moving on to monthly rent shows the
        // form took the address.
        shadowOf(form).receiveResult(map, 1, new Intent().putExtra("address", "上海市浦东新区张江路1号")
                .putExtra("mProvince", "上海市").putExtra("city", "上海市").putExtra("latitude", "31.2").putExtra("longitude", "121.6"));
        confirm(form, "请输入月租金");
        ((EditText) form.findViewById(R.id.et_monthly)).setText("3000");
        ((EditText) form.findViewById(R.id.et_phone)).setText("1380000016");
        // Ten digits fail the number check; the eleven-digit number set next passes it.
        confirm(form, "请确认输入号码格式是否正确");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000161");
        ((EditText) form.findViewById(R.id.et_desc)).setText("九成新，可送车上门");
        confirm(form, "请上传叉车照片");

        RecyclerView photos = form.findViewById(R.id.rcy_image);
        // The photo list starts with a single add tile.
        Backend.idleUntil(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.tv_add).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_locolfile).performClick();
        File picked = new File(form.getCacheDir(), "picked.png");
        // The image is copied into the app's cache so the file Uri points at a real file the form
        // can read and upload.
        Files.copy(Paths.get("stubs", "server", "files", "start.png"), picked.toPath());
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A second child appears once the picked image joins the list.
        Backend.idleUntil(() -> photos.getChildCount() == 2);

        form.findViewById(R.id.tv_confirm).performClick();
        // Publishing is asynchronous, so wait for the form to finish before reading the toast.
        Backend.idleUntil(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The server writes the store from its own thread, so reads lock on it.
        synchronized (backend.server.store) {
            Map<String, Object> car = backend.server.store.rentCars.get(0);
            // The name joins brand, tonnage and type, so 合力 + 3吨 + 柴油叉车 gives "合力3吨柴油叉车", while
            // dunwei and mj_height hold only "3" and "4500".
            assertEquals("合力3吨柴油叉车 合力 柴油叉车 3 三级门架 4500 侧移器 普通 3000 13800000161 上海市浦东新区张江路1号",
                    car.get("name") + " " + car.get("pinpai") + " " + car.get("cart_type") + " " + car.get("dunwei") + " "
                            + car.get("menjia") + " " + car.get("mj_height") + " " + car.get("shuju") + " " + car.get("is_yt") + " "
                            + car.get("monthly") + " " + car.get("mobile") + " " + car.get("address"));
            // The picture field holds a URL under the server's upload path, so the photo was
            // uploaded before the publish.
            assertTrue(((String) car.get("zm_pic")).startsWith(backend.server.fileUrl("upload")));
        }

        ForkliftDetailGetBasePriceResultActivity result = Backend.follow(ForkliftDetailGetBasePriceResultActivity.class);
        assertEquals("发布成功", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        TextView again = result.findViewById(R.id.tv_finish);
        assertEquals("继续发布", again.getText().toString());
        again.performClick();
        // 继续发布 must open a fresh form.
        Backend.follow(PublishCarRentActivity.class);
    }
}
