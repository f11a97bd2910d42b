/*
 * Runs a flash-sale purchase from the goods screen to an expired, unpaid order, using the test
 * backend and checking the server's store along the way. The steps must come in this order. The
 * quantity checks and the spec popup create the snap order. The order form then needs an address,
 * an invoice title and a payment method before it will pay. Robolectric does not pass activity
 * results between screens, so the test hands each picker's result to its caller itself. The form's
 * countdown is then run past ten minutes, and the order is marked paid only afterwards, on the
 * server side.
 */
package com.rendador.haoyunwang.activity.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.home.AddressListActivity;
import com.rendador.haoyunwang.activity.home.ConfirmFlashSaleActivity;
import com.rendador.haoyunwang.activity.home.CrazyShopActivity;
import com.rendador.haoyunwang.activity.home.NewAddressActivity;
import com.rendador.haoyunwang.activity.mine.AddInvoiceHelperActivity;
import com.rendador.haoyunwang.activity.mine.InvoiceManagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * A flash sale (sale.FlashSaleActivity, for which the home's banner builds an Intent with the goods' snap_order_id
 * and never starts it, started as the host would): its spec page (sale.ShuxingActivity), the quantity and stock checks,
 * the order (snap/snapOrder), the address and the invoice title picked on the order form, the WeChat payment
 * (Pay/snapPay), which stays unpaid until the payment service reports it paid, and the form's ten minutes running out,
 * which opens the flash-sale list (home.CrazyShopActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FlashSaleActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Reads a TextView's current text; the caller must pass the id of a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The window shown last (the popup), as the screen shows it. */
    private static View latestWindow() {
        try {
            Object global = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
            java.util.List<View> views = ReflectionHelpers.getField(global, "mViews");
            // The purchase popup is not an activity, so its root view is taken as the last view
            // added to the window manager's list. That holds only while no other window is added
            // after it.
            return views.get(views.size() - 1);
        } catch (ClassNotFoundException e) {
            // A missing WindowManagerGlobal class fails the test as an assertion rather than a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void orderAndPayAFlashSale() {
        backend.login("13800000066", "1");
        // The snap_order_id extra is all the screen needs; "21" must match a flash sale on the
        // test backend.
        FlashSaleActivity sale = Robolectric.buildActivity(FlashSaleActivity.class,
                new Intent().putExtra("snap_order_id", "21")).setup().get();
        // Waits for the goods name, since stock, price and spec text fill in from the same
        // response.
        Backend.idleUntil(() -> text(sale, R.id.tv_goods_name).equals("合力3吨叉车实心轮胎"));
        assertEquals("(库存10台)", text(sale, R.id.tv_stock));
        assertEquals("800元", text(sale, R.id.tv_monthly));
        // 查看属性: the goods' specification, and on tapping it the spec page
        assertEquals("轮胎规格：28×9-15，实心", text(sale, R.id.tv_shuxing).trim());
        sale.findViewById(R.id.tv_shuxing).performClick();
        ShuxingActivity spec = Backend.follow(ShuxingActivity.class);
        assertEquals("规格参数", text(spec, R.id.tv_webactivity_title));
        assertEquals("轮胎规格：28×9-15，实心", text(spec, R.id.tv_shuxing).trim());
        // the screen's quantity box (the spec rows below have their own)
        EditText num = null;
        // findViewById would return the first et_num in the tree, which could belong to a spec
        // row. Scanning only the direct children of sv_1's parent picks the screen's own quantity
        // box.
        android.view.ViewGroup parent = (android.view.ViewGroup) sale.findViewById(R.id.sv_1).getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == R.id.et_num) {
                num = (EditText) parent.getChildAt(i);
            }
        }
        // Entering 11 against a stock of 10 is refused at once: a toast appears and the box is
        // reset to "0".
        num.setText("11");
        assertEquals("购买数量不得大于商品库存！请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("0", num.getText().toString());

        // 立即抢购: the specs with their quantities
        sale.findViewById(R.id.btn_flash_sale).performClick();
        // Gives the popup time to open before its window is fetched.
        Backend.idleFor(200);
        View buy = latestWindow();
        // Pressing buy in the popup with every spec quantity at zero is refused with a toast.
        buy.findViewById(R.id.btn_flash_sale).performClick();
        assertEquals("请填写购买数量或商品库存不足！", ShadowToast.getTextOfLatestToast());
        RecyclerView specs = buy.findViewById(R.id.rcy_color);
        // The goods have two specs; the first one is given quantity 2 with two taps on its plus
        // button.
        Backend.idleUntil(() -> specs.getChildCount() == 2);
        specs.getChildAt(0).findViewById(R.id.btn_add).performClick();
        Backend.idleFor(100);
        specs.getChildAt(0).findViewById(R.id.btn_add).performClick();
        Backend.idleFor(100);
        assertEquals("2", ((TextView) specs.getChildAt(0).findViewById(R.id.et_num)).getText().toString());
        // Pressing buy with a quantity creates the snap order on the server and opens the
        // confirmation form.
        buy.findViewById(R.id.btn_flash_sale).performClick();
        ConfirmFlashSaleActivity confirm = Backend.follow(ConfirmFlashSaleActivity.class);
        String payId;
        synchronized (backend.server.store) {
            Map<String, Object> order = backend.server.store.snapOrders.get(0);
            // Fields in order are snap_order_id, sid, num, money, pay_status and type. pay_status
            // "1" is the unpaid state; it becomes "2" once the payment is reported at the end.
            assertEquals("21 211 2 1650.00 1 1", order.get("snap_order_id") + " " + order.get("sid") + " " + order.get("num") + " "
                    + order.get("money") + " " + order.get("pay_status") + " " + order.get("type"));
            payId = (String) order.get("pay_id");
        }
        // The form must carry the same pay_id the server stored, because the payment step and
        // markSnapOrderPaid both use it.
        assertEquals(payId, confirm.getIntent().getStringExtra("pay_id"));

        confirm.findViewById(R.id.btn_confirm).performClick();
        // Confirming is refused until an address and consignee are chosen.
        assertEquals("请选择收货地址、收货人", ShadowToast.getTextOfLatestToast());
        // the address: added and picked on the address list the form opens
        confirm.findViewById(R.id.rl_add_address).performClick();
        AddressListActivity list = Backend.follow(AddressListActivity.class);
        list.findViewById(R.id.btn_add_new_address).performClick();
        NewAddressActivity add = Backend.follow(NewAddressActivity.class);
        type(add, R.id.et_consignee, "王五");
        type(add, R.id.et_mobile, "13800000067");
        add.findViewById(R.id.tv_city).performClick();
        // The city picker that NewAddressActivity starts is answered directly with a province and
        // city instead of running it.
        Intent picker = shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("province", "上海市").putExtra("city", "浦东新区"));
        type(add, R.id.et_address, "张江路1号");
        add.findViewById(R.id.btn_save).performClick();
        // Saving is done once the activity finishes itself; the list is then told of the result so
        // it reloads.
        Backend.idleUntil(add::isFinishing);
        shadowOf(list).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        RecyclerView rows = list.findViewById(R.id.rv_address_list);
        Backend.idleUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // Tapping the row sets the list's result, and the test forwards that result to the form as
        // though the list had returned it.
        shadowOf(confirm).receiveResult(list.getIntent(), Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("王五", text(confirm, R.id.tv_user_name));
        // the invoice: a personal title added and picked on the invoice list the form opens
        confirm.findViewById(R.id.rl_invoice).performClick();
        InvoiceManagerActivity invoices = Backend.follow(InvoiceManagerActivity.class);
        // The invoice list is empty at first; its no-data view appearing shows that the load has
        // finished.
        Backend.idleUntil(() -> invoices.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        invoices.findViewById(R.id.btn_add_invoice).performClick();
        AddInvoiceHelperActivity title = Backend.follow(AddInvoiceHelperActivity.class);
        title.findViewById(R.id.iv_personal).performClick();
        type(title, R.id.et_account_name, "王五");
        title.findViewById(R.id.btn_save).performClick();
        Backend.idleUntil(title::isFinishing);
        shadowOf(invoices).receiveResult(title.getIntent(), Activity.RESULT_OK, null);
        RecyclerView titles = invoices.findViewById(R.id.rv_invoice);
        Backend.idleUntil(() -> titles.getChildCount() == 1);
        titles.getChildAt(0).performClick();
        // As with the address, the picked invoice title reaches the form only through the result
        // forwarded here.
        shadowOf(confirm).receiveResult(invoices.getIntent(), Activity.RESULT_OK, shadowOf(invoices).getResultIntent());
        assertEquals("王五", text(confirm, R.id.tv_invoice_name));

        confirm.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // ll_1 picks the payment method. With WeChat absent, the attempt ends in the 你没有安装微信
        // toast, so no payment completes.
        confirm.findViewById(R.id.ll_1).performClick();
        confirm.findViewById(R.id.btn_confirm).performClick();
        Backend.idleUntil(() -> "你没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend.server.store) {
            Map<String, Object> order = backend.server.store.snapOrders.get(0);
            // The attempt already saved pay_way "1" and the chosen address id, under the order's
            // "id" key, while pay_status stays "1".
            assertEquals("1 1 " + backend.server.store.addresses.get(0).get("id"), order.get("pay_status") + " " + order.get("pay_way") + " " + order.get("id"));
            assertEquals(backend.server.store.invoices.get(0).get("invoice_id"), order.get("invoice_id"));
        }
        // no payment reaches the form: when its ten-minute countdown has run out it gives up and opens the flash-sale list
        for (int second = 0; second < 11 * 60 && !confirm.isFinishing(); second++) {
            Backend.idleFor(1000);
        }
        assertEquals("00:00", text(confirm, R.id.tv_remaintime));
        assertEquals("您未在规定时间内完成支付，订单已过期", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
        CrazyShopActivity shop = Backend.follow(CrazyShopActivity.class);
        RecyclerView goods = shop.findViewById(R.id.rv_crazy_shop);
        // The flash-sale list shows four goods; the first is the one ordered, now at 8台, which is
        // 10 less the 2 ordered.
        Backend.idleUntil(() -> goods.getChildCount() == 4);
        View first = goods.getChildAt(0);
        assertEquals("售完即止 合力3吨叉车实心轮胎 ￥800元/台 8台", ((TextView) first.findViewById(R.id.tv_stop_time)).getText() + " "
                + ((TextView) first.findViewById(R.id.tv_previous_price)).getText() + " "
                + ((TextView) first.findViewById(R.id.tv_now_price)).getText() + " " + ((TextView) first.findViewById(R.id.tv_limited)).getText());
        // The order is reported paid after the form has given up; the server still accepts it and
        // moves pay_status to "2".
        assertTrue(backend.server.markSnapOrderPaid(payId));
        synchronized (backend.server.store) {
            assertEquals("2", backend.server.store.snapOrders.get(0).get("pay_status"));
        }
    }
}
