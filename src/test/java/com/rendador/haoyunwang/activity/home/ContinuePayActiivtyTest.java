/*
 * Logs in as a shipper, places a flash-sale order with the backend's post, then starts the
 * continue-pay screen with extras read from the stored order. It waits for the screen's order load
 * to fill the goods name, then checks the quantity and the total. Pressing confirm without an
 * address only shows a toast, and the stored pay_status still reads 1.
 */
package com.rendador.haoyunwang.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Continue paying an unpaid flash-sale order. The order list (MyShopNopayFragment) has no host, so the screen is
 * started with the Intent its 继续支付 sends; it shows the order (Snap/myInfo) and asks for the address first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ContinuePayActiivtyTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void showsTheUnpaidOrder() throws Exception {
        backend.login("13800000070", "1");
        // the order as the flash sale's 立即抢购 sends it
        backend.post("snap/snapOrder", "token", SpUtils.getInstance().getString("token", ""), "snap_order_id", "22",
                "money", "3050.0", "condition", "1", "sid", "221", "color", "标准", "num", "2", "type", "1");
        Map<String, Object> order;
        synchronized (backend.server.store) {
            // get(0) assumes the post above created the first snap order in the store. The store
            // is read under its own monitor, as every store access in these tests is.
            order = backend.server.store.snapOrders.get(0);
        }
        // pay_id and add_time come from the server's record, so the screen asks for exactly the
        // order just created.
        ContinuePayActiivty pay = Robolectric.buildActivity(ContinuePayActiivty.class, new Intent()
                .putExtra("pay_id", (String) order.get("pay_id")).putExtra("add_time", (String) order.get("add_time"))
                .putExtra("monthly", "1500").putExtra("category", "1").putExtra("colorName", "标准")).setup().get();
        // The goods name appears only after the screen's request returns, so the test idles until
        // it shows rather than reading it at once.
        Backend.idleUntil(() -> ((TextView) pay.findViewById(R.id.tv_goods_name)).getText().toString().equals("杭叉加长货叉"));
        assertEquals("X2", ((TextView) pay.findViewById(R.id.tv_num)).getText().toString());
        // The total is the posted money of 3050.0 as it stands, not num 2 times monthly 1500.
        assertEquals("￥3050.0元", ((TextView) pay.findViewById(R.id.tv_total_money)).getText().toString());
        pay.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择收货地址、收货人", ShadowToast.getTextOfLatestToast());
        synchronized (backend.server.store) {
            // The order map is still the store's live entry, so the failed confirm is seen to
            // leave pay_status at 1.
            assertEquals("1", order.get("pay_status"));
        }
    }
}
