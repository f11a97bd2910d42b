/*
 * Walks a shipper's long-term rental request from the push-opened demands screen, through the
 * form, to the publish result, against a local server whose store holds the rental cars and the
 * long orders. demands grants location access and enables GPS, then sends the notification-opened
 * broadcast. banner clicks banner pages until one starts the wanted screen, and openList with pick
 * work the form's drop-down pop-ups. The first test checks the form's hot cars, then each refusal
 * in the order the form reports them, then the stored order and the result text. The second test
 * reuses fillAndPublish and follows the result screen to the order detail, the quoting tab and
 * cancellation.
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
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.LongGrapActivity;
import com.rendador.haoyunwang.activity.PickProviceCityActivity;
import com.rendador.haoyunwang.activity.mine.LongRentOrderDetailActivity;
import com.rendador.haoyunwang.activity.mine.NewLongRentOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A shipper publishes a long-term rental request from the style 4 banner of the demands screen (which the type 12
 * push opens), with the form's checks; the form shows the forklifts for rent car owners published. The publish result shows the order, opens it and the quoting list, and
 * cancels it.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so the hot rental cars below the form's many rows have room
@Config(qualifiers = "h3000dp")
public class LongRentActivity2Test {
    /**
     * A new instance per test method, so the long orders and rental cars start empty in each test.
     */
    @Rule
    public Backend backend = new Backend();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the EditText's text directly, without sending key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Asserts the toast right after the tap with no waiting, so it only suits checks the form
     * makes on the tap itself.
     */
    private static void publish(LongRentActivity2 form, String toast) {
        form.findViewById(R.id.btn_public).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps the field until its drop-down list shows (a tap before the lists have loaded only asks for them again). */
    private static void openList(View field) {
        // The condition both checks and acts. While no pop-up is showing it clicks the field again
        // and returns false, so idleUntil keeps idling and retrying until the lists have loaded.
        Backend.idleUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                return true;
            }
            field.performClick();
            return false;
        });
    }

    /** Picks the row of the drop-down list that shows this text. */
    private static void pick(String item) {
        // Lets the shown pop-up settle before the row with this text is found in its content view
        // and tapped.
        Backend.idleFor(100);
        Backend.tapRow(Backend.shownText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item));
    }

    /** The demands screen the type 12 push opens, with GPS on and the location allowed. */
    private static LongGrapActivity demands() {
        // Granted before the broadcast, so the permissions and the GPS provider are in place when
        // the demands screen starts.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The broadcast carries the push library's notification-opened action, is limited to this
        // package, and puts type 12 in its JSON extra.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":12,\"order_id\":0}"));
        // Gives the receiver time to start the screen before follow looks for it.
        Backend.idleFor(100);
        return Backend.follow(LongGrapActivity.class);
    }

    /** Clicks the banner pages until one opens this screen. */
    private static <T extends Activity> T banner(Activity screen, Class<T> target) {
        // The banner's first child is the pager whose children are the pages. Its child count is
        // awaited because it is empty until the banner is filled.
        ViewGroup pager = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.banner_new)).getChildAt(0);
        Backend.idleUntil(() -> pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each click's started intent is consumed, and pages that start another screen are
            // passed over. The matching screen is built from its own intent, so it sees the same
            // extras.
            pager.getChildAt(i).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(target.getName())) {
                return Robolectric.buildActivity(target, next).setup().get();
            }
        }
        throw new AssertionError("no banner opens " + target.getSimpleName());
    }

    /** Fills the form (a diesel forklift of 3 t, mast 4500 mm, brand 合力, 12 months, 2 of them, in Shanghai) and publishes it. */
    private static LongRentPublishSuccessActivity fillAndPublish(LongRentActivity2 form) {
        // Follows the first test's successful path but skips the optional fields, so no require,
        // attachment, toggles or hours are sent.
        form.findViewById(R.id.iv_car_type1).performClick();
        openList(form.findViewById(R.id.tv_dunwei));
        pick("3");
        openList(form.findViewById(R.id.tv_height));
        pick("4500");
        openList(form.findViewById(R.id.tv_pinpai));
        pick("合力");
        type(form, R.id.et_tenancy, "12");
        type(form, R.id.et_number, "2");
        form.findViewById(R.id.tv_address).performClick();
        // Answers the very intent the address click started with a real province and city.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("province", "上海市").putExtra("city", "浦东新区"));
        form.findViewById(R.id.btn_public).performClick();
        // Waits for the form to start its next screen, not for a fixed time, before following it.
        Backend.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        return Backend.follow(LongRentPublishSuccessActivity.class);
    }

    @Test
    public void publishesARequestFromTheDemandsBanner() throws IOException {
        // a car owner's forklift for rent, as his PublishCarRentActivity sends it: the form's hot rental cars
        FormBody car = new FormBody.Builder().add("token", backend.server.createUser("13800000103", "2"))
                .add("name", "杭叉5吨平衡重式电车").add("pinpai", "杭叉").add("cart_type", "平衡重式电车").add("dunwei", "5")
                .add("address", "江苏省苏州市").add("monthly", "4000").build();
        // Posted straight to the server before login, so the form's hot rental list holds exactly
        // this one car.
        try (Response reply = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.server.baseUrl() + "/index.php/Api/Long/addlease").post(car).build()).execute()) {
            assertEquals(200, reply.code());
        }
        backend.login("13800000101", "1");
        LongRentActivity2 form = banner(demands(), LongRentActivity2.class);
        assertEquals("我要租车", text(form, R.id.tv_webactivity_title));
        RecyclerView hot = form.findViewById(R.id.rv);
        // One child means only the car posted above. Its monthly 4000 is shown as 4000元/月.
        Backend.idleUntil(() -> hot.getChildCount() == 1);
        assertEquals("杭叉5吨平衡重式电车", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_hot_title)).getText().toString());
        assertEquals("4000元/月", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_hot_price)).getText().toString());
        hot.getChildAt(0).performClick();
        // The row opens the hot-car detail with the stored sale_id as a string extra.
        Intent hotCar = shadowOf(form).getNextStartedActivity();
        assertEquals(HotRentDetailActivity.class.getName(), hotCar.getComponent().getClassName());
        synchronized (backend.server.store) {
            assertEquals(backend.server.store.rentCars.get(0).get("sale_id"), hotCar.getStringExtra("sale_id"));
        }
        form.findViewById(R.id.tv_look_more).performClick();
        assertEquals(SelectedRentNewActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // Each publish tap names the first field still missing, in the order the form checks them:
        // type, tonnage, mast height, tenancy, count, place.
        publish(form, "请选择车类型");
        form.findViewById(R.id.iv_car_type1).performClick();
        assertEquals("柴油叉车", text(form, R.id.tv_car_type));
        publish(form, "请选择吨位");
        openList(form.findViewById(R.id.tv_dunwei));
        pick("3");
        assertEquals("3吨", text(form, R.id.tv_dunwei));
        publish(form, "请选择门架高度");
        openList(form.findViewById(R.id.tv_height));
        pick("4500");
        publish(form, "请输入租期");
        // A tenancy of 0 counts as filled in but wrong, so it gets the check message rather than
        // the empty one.
        type(form, R.id.et_tenancy, "0");
        publish(form, "请检查租期是否正确！");
        type(form, R.id.et_tenancy, "12");
        publish(form, "请输入用车数量");
        type(form, R.id.et_number, "2");
        publish(form, "请选择用车地点");
        form.findViewById(R.id.tv_address).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(PickProviceCityActivity.class.getName(), picker.getComponent().getClassName());
        // A result whose province is 不限 is refused with a toast. The same picker intent is then
        // answered with a real city.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("province", "不限"));
        assertEquals("请选择正确的用车省市！", ShadowToast.getTextOfLatestToast());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("province", "上海市").putExtra("city", "浦东新区"));
        openList(form.findViewById(R.id.tv_pinpai));
        pick("合力");
        form.findViewById(R.id.tv_require).performClick();
        // The requirement screen is started with "2" as its require extra before any choice; the
        // reply 带司机 becomes the order's user_note.
        Intent require = shadowOf(form).getNextStartedActivity();
        assertEquals("2", require.getStringExtra("require"));
        shadowOf(form).receiveResult(require, Activity.RESULT_OK, new Intent().putExtra("require", "带司机"));
        // The attachment option must be switched on before its list opens, and then 侧移器 is picked.
        form.findViewById(R.id.iv_need_shuju).performClick();
        openList(form.findViewById(R.id.tv_choose_shuju));
        pick("侧移器");
        // The stored is_yt, menjia and dhours checked after publishing ("0", "1", "10") follow
        // from these two taps and this text.
        form.findViewById(R.id.iv_cold).performClick();
        form.findViewById(R.id.iv_ru_gui).performClick();
        type(form, R.id.et_dhours, "10");
        // No order has reached the server yet, so none of the refused taps above sent one.
        synchronized (backend.server.store) {
            assertEquals(0, backend.server.store.longOrders.size());
        }

        form.findViewById(R.id.btn_public).performClick();
        Backend.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The success toast shows, and the result screen receives the stored order_id as a string
        // extra.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        LongRentPublishSuccessActivity result = Backend.follow(LongRentPublishSuccessActivity.class);
        synchronized (backend.server.store) {
            Map<String, Object> order = backend.server.store.longOrders.get(0);
            assertEquals(order.get("order_id"), result.getIntent().getStringExtra("order_id"));
            // Fields are joined with spaces so one assertion covers them. The mast height is
            // stored as 4500 while the result shows 4.5 米.
            assertEquals("合力 柴油叉车 3 4500 12 2 上海市浦东新区 带司机", order.get("pinpai") + " " + order.get("cart_type") + " "
                    + order.get("dunwei") + " " + order.get("mj_height") + " " + order.get("tenancy") + " " + order.get("number") + " "
                    + order.get("address") + " " + order.get("user_note"));
            assertEquals("侧移器 0 1 10", order.get("shuju") + " " + order.get("is_yt") + " " + order.get("menjia") + " " + order.get("dhours"));
        }
        // The result screen fills its fields from its own request, so the address is awaited
        // before the other lines are read.
        Backend.idleUntil(() -> text(result, R.id.tv_address).equals("上海市浦东新区"));
        // The requirement line ends with a separator and a space, and it is matched exactly.
        assertEquals("合力 | 3 吨 | 柴油叉车 | 门架升高 4.5 米 | ", text(result, R.id.tv_require));
        assertEquals("租 12 个月 | 租 2 台 |", text(result, R.id.tv_use_require));
        assertEquals("带司机", text(result, R.id.tv_user_note));
    }

    @Test
    public void publishResultOpensTheOrderAndCancelsIt() {
        backend.login("13800000102", "1");
        LongRentPublishSuccessActivity result = fillAndPublish(banner(demands(), LongRentActivity2.class));
        // A fresh order starts with 0 car owners grabbing it.
        Backend.idleUntil(() -> text(result, R.id.tv_grab_number).equals("0"));

        result.findViewById(R.id.btn_look_num).performClick();
        LongRentOrderDetailActivity detail = Backend.follow(LongRentOrderDetailActivity.class);
        Backend.idleUntil(() -> text(detail, R.id.tv_address).equals("用车地点：上海市浦东新区"));
        assertEquals("车辆要求：合力 | 3 吨 | 柴油叉车 | 门架升高 4.5 米", text(detail, R.id.tv_require));
        assertEquals("已有 0 位车主接单", text(detail, R.id.tv_grab_number));

        result.findViewById(R.id.tv_ordreing).performClick();
        NewLongRentOrderActivity orders = Backend.follow(NewLongRentOrderActivity.class);
        // The order list opens on tab index 1. That fragment's view is searched for the order_sn
        // read from the store.
        assertEquals(1, orders.viewpager.getCurrentItem());
        View quoting = orders.fragments.get(1).getView();
        String orderSn;
        synchronized (backend.server.store) {
            orderSn = (String) backend.server.store.longOrders.get(0).get("order_sn");
        }
        Backend.idleUntil(() -> Backend.shows(quoting, orderSn));
        assertTrue(Backend.shows(quoting, "合力"));

        // Confirming 确定取消 finishes the result screen and sets the stored status to "3".
        result.findViewById(R.id.tv_cancel_order).performClick();
        Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定取消").performClick();
        Backend.idleUntil(result::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        synchronized (backend.server.store) {
            assertEquals("3", backend.server.store.longOrders.get(0).get("status"));
        }
        // The finished result activity still answers the click, and the quoting tab now shows its
        // empty message.
        result.findViewById(R.id.tv_ordreing).performClick();
        NewLongRentOrderActivity after = Backend.follow(NewLongRentOrderActivity.class);
        TextView empty = after.fragments.get(1).getView().findViewById(R.id.tv_no_data);
        Backend.idleUntil(() -> empty.getText().toString().equals("暂无未完成年月租订单哦！"));
        assertTrue(after.fragments.get(1).getView().findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
    }
}
