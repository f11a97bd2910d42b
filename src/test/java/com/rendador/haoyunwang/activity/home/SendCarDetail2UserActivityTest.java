/*
 * Follows a car owner from a shipper's long-rent request to a finished offer. The rental and the
 * request are posted straight to the local server, and the request's order_id is read from the
 * JSON reply. The detail screen is built directly with that id. Three helpers carry the form
 * through: pick retries a drop-down until its popup shows, photo answers the gallery intent with a
 * picked file, and next builds each following screen from the intent the previous one started. The
 * offer the server stored is finally read under the store's lock and compared field by field.
 */
package com.rendador.haoyunwang.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.PickedPictures;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.LongGrapActivity;
import com.rendador.haoyunwang.activity.PickCityActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

/**
 * A car owner sends a car offer on a shipper's request: the orphan LongGrapDetailActivity2 (started as Android
 * would, with the order id), the rules tick, the car form with its checks and two photos from the gallery, the price
 * advice and his price, the result page.
 */
@RunWith(RobolectricTestRunner.class)
public class SendCarDetail2UserActivityTest {
    /**
     * Provides the local server, logins and the idle, follow, shownText and tapRow helpers.
     */
    @Rule
    public Backend backend = new Backend();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the drop-down (tapping again while its list is still loading) and picks the row that shows this text. */
    private static void pick(Activity screen, int opener, String item) {
        Backend.idleUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                return true;
            }
            screen.findViewById(opener).performClick();
            Backend.idleFor(100);
            return false;
        });
        // Taps the popup row whose text equals item.
        Backend.tapRow(Backend.shownText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item));
    }

    /** The next screen this one started. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the next started intent, checks its class and builds that screen from it, so
        // the screen receives the intent's extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The photo slot's chooser, 从相册选择, and the gallery's answer. */
    private static void photo(SendCarDetail2UserActivity form, int slot, String id) {
        // The slot opens a chooser popup, and tv_pop_locolfile is its gallery choice, which starts
        // ACTION_PICK for a result.
        form.findViewById(slot).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_locolfile).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick intent is also queued as a plain started activity; draining it here keeps the
        // later peekNextStartedActivity wait from mistaking it for the next screen.
        shadowOf(form).getNextStartedActivity();
        // Answers the pick with RESULT_OK and the image file for this slot, for example
        // forklift1.png.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, PickedPictures.pick("forklift" + id + ".png"));
    }

    @Test
    public void carOwnerSendsACarOffer() throws IOException {
        // another car owner's forklift for rent (the price advice's reference) and the shipper's request, as their apps send them
        backend.post("Long/addlease", "token", backend.server.createUser("13800000133", "2"), "name", "合力3吨柴油叉车",
                "pinpai", "合力", "cart_type", "柴油叉车", "dunwei", "3", "monthly", "3000", "address", "上海市浦东新区张江路1号");
        // The request's order_id comes back in the JSON reply and is what the detail screen is
        // opened with.
        String orderId = JsonParser.parseString(backend.post("Long/Order",
                "token", backend.server.createUser("13800000131", "1"), "pinpai", "合力", "cart_type", "柴油叉车",
                "dunwei", "3", "mj_height", "4500", "tenancy", "12", "number", "2", "address", "上海市浦东新区"))
                .getAsJsonObject().get("order_id").getAsString();

        backend.login("13800000132", "2");
        // Storage permission is granted before the photo steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        LongGrapDetailActivity2 detail = Robolectric.buildActivity(LongGrapDetailActivity2.class,
                new Intent().putExtra("order_id", orderId)).setup().get();
        Backend.idleUntil(() -> text(detail, R.id.tv_address).equals("上海市浦东新区"));
        assertEquals("合力", text(detail, R.id.tv_pinpai));
        assertEquals("4500mm", text(detail, R.id.yyht_height));
        assertEquals("普通", text(detail, R.id.tv_work_space));
        assertEquals("12个月", text(detail, R.id.tv_tenancy));
        // Without the rules ticked, the first tap only shows a dialog and starts nothing; ticking
        // iv_statement lets the second tap open the form.
        detail.findViewById(R.id.btn_rob_bill).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(detail).peekNextStartedActivity() == null);
        detail.findViewById(R.id.iv_statement).performClick();
        detail.findViewById(R.id.btn_rob_bill).performClick();
        Backend.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        SendCarDetail2UserActivity form = Backend.follow(SendCarDetail2UserActivity.class);

        // An empty form is refused at its first missing field, the brand.
        form.findViewById(R.id.btn_send).performClick();
        assertEquals("请选择品牌", ShadowToast.getTextOfLatestToast());
        // the pickers open on the catalogue the form has loaded so far: wait for it
        Backend.idleUntil(() -> !form.pinpai_list.isEmpty());
        pick(form, R.id.ll_show_pinpai, "合力");
        pick(form, R.id.ll_show_car_type, "柴油叉车");
        pick(form, R.id.ll_show_dunwei, "3");
        pick(form, R.id.ll_show_menjia_type, "三级门架");
        pick(form, R.id.ll_show_menjia_height, "4500");
        pick(form, R.id.ll_show_yt, "普通");
        pick(form, R.id.ll_show_shuju, "侧移器");
        ((EditText) form.findViewById(R.id.et_desc)).setText("九成新，保养良好");
        form.findViewById(R.id.et_area).performClick();
        Intent city = shadowOf(form).getNextStartedActivity();
        assertEquals(PickCityActivity.class.getName(), city.getComponent().getClassName());
        // 200 is the result code passed back as the city picker's answer; a province of "不限" is
        // refused, and the real province and city that follow are accepted.
        shadowOf(form).receiveResult(city, 200, new Intent().putExtra("province", "不限"));
        assertEquals("请正确选择车辆所在地", ShadowToast.getTextOfLatestToast());
        shadowOf(form).receiveResult(city, 200, new Intent().putExtra("province", "上海市").putExtra("city", "闵行区"));
        form.findViewById(R.id.btn_send).performClick();
        // All fields are now valid, so the photo check is the one that fails.
        assertEquals("必须上传两张照片", ShadowToast.getTextOfLatestToast());
        photo(form, R.id.rl_photo_1, "1");
        photo(form, R.id.rl_photo_2, "2");
        form.findViewById(R.id.btn_send).performClick();
        // Sending is asynchronous, so the test waits until the price screen has been started.
        Backend.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);

        PriceAdviceActivity price = next(form, PriceAdviceActivity.class);
        // The advice is 3000, the monthly rent of the only forklift posted above.
        assertEquals("平台建议月租金：3000元/月", text(price, R.id.tv_advice));
        assertEquals("叉车所在地：上海市闵行区", text(price, R.id.tv_location));
        price.findViewById(R.id.btn_send).performClick();
        // An empty price is refused before anything is sent.
        assertEquals("请输入您的报价", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.et_price)).setText("2800");
        price.findViewById(R.id.btn_send).performClick();
        Backend.idleUntil(price::isFinishing);
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
        synchronized (backend.server.store) {
            Map<String, Object> offer = backend.server.store.longOffers.get(0);
            assertEquals(orderId, offer.get("order_id"));
            // The picked values as stored: is_yt is held as "2" rather than the picked label,
            // location joins province and city, and lowestrent is the price typed.
            assertEquals("合力 柴油叉车 3 三级门架 4500 2 侧移器 上海市闵行区 2800", offer.get("pinpai") + " " + offer.get("cart_type") + " "
                    + offer.get("dunwei") + " " + offer.get("menjia") + " " + offer.get("mj_height") + " " + offer.get("is_yt") + " "
                    + offer.get("shuju") + " " + offer.get("location") + " " + offer.get("lowestrent"));
            // The advice text shown on the price screen is stored with the offer.
            assertEquals("平台建议月租金：3000元/月", offer.get("assesscar"));
            // Both photos were uploaded and stored as URLs under the server's upload folder.
            assertTrue(((String) offer.get("zm_pic")).startsWith(backend.server.fileUrl("upload")));
            assertTrue(((String) offer.get("cm_pic")).startsWith(backend.server.fileUrl("upload")));
        }

        // The success page is started by the price screen, and its finish button leads back to
        // LongGrapActivity.
        SendSuccessActivity sent = next(price, SendSuccessActivity.class);
        sent.findViewById(R.id.btn_finish).performClick();
        assertEquals(LongGrapActivity.class.getName(), shadowOf(sent).getNextStartedActivity().getComponent().getClassName());
    }
}
