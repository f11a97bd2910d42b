/*
 * Follows a shipper renting a listed forklift by the month, from the detail page to a payment
 * completed outside the app. A car owner's listing is posted over HTTP first, its sale_id is read
 * from the store, and the shipper logs in after that. The test checks the confirmed total and the
 * pay screen's refusal when no pay way is chosen. It then checks the unpaid order created when
 * WeChat is chosen. Finally, after a server hook marks the order paid, starting WXPayEntryActivity
 * with the pay screen's pid and cartype shows the normal result and finishes the pay screen.
 */
package com.rendador.haoyunwang.activity.carsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.home.HotRentDetailActivity;
import com.rendador.haoyunwang.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A shipper rents a forklift for monthly rent from its detail (抢用车): the order to confirm, the rent payment
 * with its missing-pay-way check; WeChat is not to be had, so the payment stays unpaid until the payment service
 * (a test hook of the stand-in) reports it paid, and the result page of the payment shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmCarSourceOrderActivityTest {
    @Rule
    public Backend backend = new Backend();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void shipperRentsAListedForkliftAndPaysLater() throws IOException {
        // a car owner's forklift for rent, as his PublishCarRentActivity sends it
        FormBody form = new FormBody.Builder().add("token", backend.server.createUser("13800000181", "2"))
                .add("name", "合力3吨柴油叉车").add("pinpai", "合力").add("cart_type", "柴油叉车").add("dunwei", "3")
                .add("menjia", "三级门架").add("mj_height", "4500").add("shuju", "侧移器").add("is_yt", "普通")
                .add("address", "上海市浦东新区张江路1号").add("monthly", "3000").add("mobile", "13800000181").build();
        // Posts the listing as the owner's app would, with monthly set to 3000; a non-200 reply
        // fails the test.
        try (Response reply = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.server.baseUrl() + "/index.php/Api/Long/addlease").post(form).build()).execute()) {
            assertEquals(200, reply.code());
        }
        String saleId;
        synchronized (backend.server.store) {
            // The sale_id the server assigned is what the detail page needs to load this listing.
            saleId = (String) backend.server.store.rentCars.get(0).get("sale_id");
        }
        backend.login("13800000182", "1");

        // the detail as the rent list opens it
        HotRentDetailActivity detail = Robolectric.buildActivity(HotRentDetailActivity.class,
                new Intent().putExtra("sale_id", saleId).putExtra("isEdit", false)).setup().get();
        // The detail title is the listing's name with "出租" appended.
        Backend.idleUntil(() -> text(detail, R.id.tv_car_name).equals("合力3吨柴油叉车出租"));
        detail.findViewById(R.id.btn_pay).performClick();
        ConfirmCarSourceOrderActivity confirm = Backend.follow(ConfirmCarSourceOrderActivity.class);
        // The total is one month's rent plus a deposit of the same amount: 3000 + 3000 = 6000.
        Backend.idleUntil(() -> text(confirm, R.id.tv_all_price).equals("6000"));
        assertEquals("确认订单", text(confirm, R.id.tv_webactivity_title));
        assertEquals("3000元/月", text(confirm, R.id.tv_zujin_price));
        assertEquals("3000元", text(confirm, R.id.tv_yajin_price));

        confirm.findViewById(R.id.tv_bargainpricedetail_pay).performClick();
        CarSourceHandselActivity pay = Backend.follow(CarSourceHandselActivity.class);
        assertEquals("租金支付", text(pay, R.id.tv_webactivity_title));
        assertEquals("￥6000", text(pay, R.id.tv_price));
        pay.findViewById(R.id.btn_pay).performClick();
        // Without a pay way the button only shows a toast, and no rent order reaches the server.
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        synchronized (backend.server.store) {
            assertEquals(0, backend.server.store.rentOrders.size());
        }
        // Choosing iv_1 and paying creates the order on the server before the app finds WeChat
        // missing, so the order stays at pay_status "1".
        pay.findViewById(R.id.iv_1).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Backend.idleUntil(() -> "你没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        String payId;
        synchronized (backend.server.store) {
            Map<String, Object> order = backend.server.store.rentOrders.get(0);
            assertEquals(saleId, order.get("sale_id"));
            assertEquals("6000", order.get("money"));
            assertEquals("1", order.get("pay_status"));
            payId = (String) order.get("pay_id");
        }
        // The pay screen keeps the order's pay_id in pid, which the result page is started with.
        assertEquals(payId, pay.pid);
        // The missing WeChat leaves the pay screen open.
        assertTrue(!pay.isFinishing());

        // the payment service reports it paid; the result page opens as the pay screen opens it after a payment
        assertTrue(backend.server.markRentPaid(payId));
        // Started with the deposit pay type and the same pid, cartype and sale_id the pay screen
        // would pass after a payment.
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()
                .putExtra(WXPayEntryActivity.PAYTYPE, WXPayEntryActivity.PAY_YAJIN).putExtra("pid", pay.pid)
                .putExtra("cartype", pay.cartype).putExtra("sale_id", saleId)).setup().get();
        assertEquals(View.VISIBLE, paid.findViewById(R.id.ll_noaml).getVisibility());
        // Opening the paid result page also finishes the pay screen.
        assertTrue(pay.isFinishing());
        synchronized (backend.server.store) {
            // The hook moved the order to pay_status "2".
            assertEquals("2", backend.server.store.rentOrders.get(0).get("pay_status"));
        }
    }
}
