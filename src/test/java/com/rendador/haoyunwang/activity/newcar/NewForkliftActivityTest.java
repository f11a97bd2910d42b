/*
 * Exercises special new-car listings from the buyer's side. carSource logs in as a seller, posts a
 * listing through SpecialCart/su_inventory, and has the server approve it. The buyer then logs in,
 * and the list is built directly with Robolectric because no screen opens it. The first test
 * checks the row text, the tonnage and price filters picked from popups, the inventory link and
 * the detail. The second test drives the detail's invoice picker and its add screen, the
 * entrust-fee popup and payment, the seller contact, and a detail opened from an order's JSON.
 * back passes results between screens by hand.
 */
package com.rendador.haoyunwang.activity.newcar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.home.ContactCarOwnerActivity;
import com.rendador.haoyunwang.activity.home.NewIWeituoActivity;
import com.rendador.haoyunwang.activity.home.NewInventoryActivity;
import com.rendador.haoyunwang.activity.mine.AddInvoiceHelperActivity;
import com.rendador.haoyunwang.activity.mine.CheckInvoiceActivity;
import com.rendador.haoyunwang.activity.mine.InvoiceManagerActivity;
import com.rendador.haoyunwang.activity.pay.EntrustDetailActivity;
import com.rendador.haoyunwang.activity.pay.EntrustHandselActivity;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

/**
 * Special new cars: NewForkliftActivity, which nothing in the app opens, started as Android would, lists the car
 * sources the server shows (`SpecialCart/newcars`, its filters from `newcars_condition`) and opens one; the detail's
 * invoice choice, entrust fee (unpaid: WeChat is not to be had), seller, and the invoice of an order.
 */
@RunWith(RobolectricTestRunner.class)
public class NewForkliftActivityTest {
    @Rule
    public Backend backend = new Backend();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A seller's car source with its photo, as PublishNewCarActivity sends it, approved by the staff; returns its id. */
    private String carSource(String seller) throws IOException {
        // Logging in as the seller stores his token, which is read next. The buyer's later login
        // replaces it.
        backend.login(seller, "2");
        String token = SpUtils.getInstance().getString("token", "");
        // Tonnage "3" and money "12" drive the filter checks: the 5 tonnage entry and the 10万以下
        // band leave no rows, while 3 and 10-20万 bring the car back.
        String reply = backend.post("SpecialCart/su_inventory", "token", token, "pinpai", "杭叉", "car_type", "电动叉车", "dunwei", "3",
                "menjia", "二级门架", "mj_height", "3000", "describe", "全新现车", "qg", "整车一年", "money", "12", "num", "2",
                "province", "上海市", "city", "上海市", "address", "浦东新区", "production", "2020", "mobile", seller, "freight", "1",
                "fapiao", "1", "sketch", "1", "zm_pic", "file:stubs/server/files/start.png");
        // The new id is under result.goods_id in the reply.
        String goodsId = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("result").get("goods_id").getAsString();
        // The listing is approved straight on the server before any list is opened.
        backend.server.approveListing(goodsId);
        return goodsId;
    }

    /** Picks the entry showing this text in the filter popup that is open. */
    private static void pick(String entry) {
        // Lets the popup show, taps the row with this text, then waits for the filtered reload.
        Backend.idleFor(100);
        // Robolectric tracks popups on the application's shadow, so the latest popup window is the
        // filter that was just opened.
        Backend.tapRow(Backend.shownText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry));
        Backend.idleFor(500);
    }

    /** The list as Android would start it, once it shows its car source. */
    private static NewForkliftActivity openList() {
        // Built with an empty Intent. setup() runs the activity through create, start and resume
        // so the list loads.
        NewForkliftActivity list = Robolectric.buildActivity(NewForkliftActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycl_bargain_usermessage);
        Backend.idleFor(500);
        // Exactly one row is expected, since each test posts one car source.
        Backend.idleUntil(() -> rows.getChildCount() == 1);
        return list;
    }

    /** Hands the result of a screen started for a result back to its caller. */
    private static void back(Activity caller, Activity picker) {
        // The picker must finish first so its result code and intent are set. The caller's pending
        // request is then taken, and receiveResult runs the caller's onActivityResult with the
        // picker's result.
        Backend.idleUntil(picker::isFinishing);
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void carSourceIsListedFilteredAndOpens() throws IOException {
        String goodsId = carSource("13800000151");
        backend.login("13800000152", "1");
        NewForkliftActivity list = openList();
        assertEquals("特价新车", text(list, R.id.tv_webactivity_title));
        RecyclerView rows = list.findViewById(R.id.recycl_bargain_usermessage);
        View row = rows.getChildAt(0);
        // The row title is brand, tonnage, 吨 and car type from the listing, followed by a fixed
        // suffix. The location line joins province and city.
        assertEquals("杭叉3吨电动叉车新车尾货特价出售", ((TextView) row.findViewById(R.id.tv_recycle_item)).getText().toString());
        assertEquals("上海市上海市", ((TextView) row.findViewById(R.id.city_position)).getText().toString());

        // The tonnage popup's entries come from the server; the test waits for all four before
        // opening it.
        Backend.idleUntil(() -> list.dunwei_list.size() == 4);
        list.findViewById(R.id.tv_dunwei).performClick();
        pick("5");
        Backend.idleUntil(() -> list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        // With no match, the empty view shows and the refresh layout holding the list is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.smart_refresh).getVisibility());
        list.findViewById(R.id.tv_dunwei).performClick();
        pick("3");
        Backend.idleUntil(() -> list.findViewById(R.id.smart_refresh).getVisibility() == View.VISIBLE);
        assertEquals("3", text(list, R.id.tv_dunwei));
        list.findViewById(R.id.tv_car_price).performClick();
        pick("10万以下"); // the car is 12万
        Backend.idleUntil(() -> list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.tv_car_price).performClick();
        pick("10-20万");
        Backend.idleUntil(() -> list.findViewById(R.id.smart_refresh).getVisibility() == View.VISIBLE);
        // The 库存 link opens the inventory screen. The list stays alive, so its row can still be
        // tapped afterwards.
        Backend.withText(list.getWindow().getDecorView(), "库存").performClick();
        Backend.follow(NewInventoryActivity.class);

        rows.getChildAt(0).performClick();
        NewForkliftDetailActivity detail = Backend.follow(NewForkliftDetailActivity.class);
        assertEquals(goodsId, detail.getIntent().getStringExtra("goods_id"));
        // The price reading "12" shows that the detail's data has arrived.
        Backend.idleUntil(() -> text(detail, R.id.tv_special_price).equals("12"));
        assertEquals("叉车详情", text(detail, R.id.tv_webactivity_title));
        assertEquals("杭叉3吨电动叉车新车尾货特价出售", text(detail, R.id.tv_brand));
        assertEquals("仅剩1台", text(detail, R.id.tv_kecun));
        RecyclerView fields = detail.findViewById(R.id.rv_discription);
        Backend.idleUntil(() -> fields.getChildCount() > 1);
        // The description list has 13 entries; only the second one's text is checked.
        assertEquals(13, fields.getAdapter().getItemCount());
        assertEquals("包含", ((TextView) fields.getChildAt(1).findViewById(R.id.tv_discription)).getText().toString());
        // the share waits for the first photo; WeChat is not to be had, so it sends nothing
        Backend.idleUntil(() -> detail.findViewById(R.id.iv_share).getVisibility() == View.VISIBLE);
        // No assertion follows: the tap must simply not throw when nothing can be sent.
        detail.findViewById(R.id.iv_share).performClick();
    }

    @Test
    public void detailChoosesAnInvoiceEntrustsAndContactsTheSeller() throws IOException {
        String goodsId = carSource("13800000153");
        backend.login("13800000154", "1");
        NewForkliftActivity list = openList();
        list.<RecyclerView>findViewById(R.id.recycl_bargain_usermessage).getChildAt(0).performClick();
        NewForkliftDetailActivity detail = Backend.follow(NewForkliftDetailActivity.class);
        Backend.idleUntil(() -> text(detail, R.id.tv_special_price).equals("12"));

        detail.findViewById(R.id.tv_get_invoice).performClick();
        InvoiceManagerActivity invoices = Backend.follow(InvoiceManagerActivity.class);
        assertEquals("选择发票", text(invoices, R.id.tv_webactivity_title));
        // The picker starts empty, so a title has to be added first.
        Backend.idleUntil(() -> invoices.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        invoices.findViewById(R.id.btn_add_invoice).performClick();
        AddInvoiceHelperActivity add = Backend.follow(AddInvoiceHelperActivity.class);
        ((EditText) add.findViewById(R.id.et_account_name)).setText("好运叉车行");
        ((EditText) add.findViewById(R.id.et_duty)).setText("91310115MA1K4ABC1X");
        // Saving finishes the add screen. back then delivers its result so the picker reloads and
        // shows the new title.
        add.findViewById(R.id.btn_save).performClick();
        back(invoices, add);
        RecyclerView titles = invoices.findViewById(R.id.rv_invoice);
        Backend.idleUntil(() -> titles.getChildCount() == 1);
        titles.getChildAt(0).performClick();
        // Choosing the title finishes the picker. Its result sets the detail's invoice_id and
        // changes the link text to 已选择 >.
        back(detail, invoices);
        assertEquals("已选择 >", text(detail, R.id.tv_get_invoice));
        synchronized (backend.server.store) {
            Map<String, Object> invoice = backend.server.store.invoices.get(0);
            // The id held by the detail must be the one the server stored.
            assertEquals(invoice.get("invoice_id"), detail.invoice_id);
            assertEquals("好运叉车行", invoice.get("account_name"));
        }

        detail.findViewById(R.id.tv_bargainpricedetail_pay).performClick();
        Backend.idleUntil(() -> detail.entrustPopupWindow != null && detail.entrustPopupWindow.isShowing());
        View popup = detail.entrustPopupWindow.getContentView();
        // The popup shows an entrust fee of 500 and the listing's goods id.
        assertEquals("500", ((TextView) popup.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(goodsId, ((TextView) popup.findViewById(R.id.tv_ids)).getText().toString());
        popup.findViewById(R.id.tv_check_detail).performClick();
        assertEquals("500", Backend.follow(NewIWeituoActivity.class).getIntent().getStringExtra("price"));
        // The pay button is tapped again so the popup shows anew after the detail link.
        detail.findViewById(R.id.tv_bargainpricedetail_pay).performClick();
        Backend.idleUntil(() -> detail.entrustPopupWindow.isShowing());
        // yes opens the fee payment screen, which shows the same 500.
        detail.entrustPopupWindow.getContentView().findViewById(R.id.yes).performClick();
        EntrustDetailActivity entrust = Backend.follow(EntrustDetailActivity.class);
        assertEquals("委托费支付", text(entrust, R.id.tv_webactivity_title));
        assertEquals("500", text(entrust, R.id.tv_money));
        entrust.findViewById(R.id.btn_pay).performClick();
        EntrustHandselActivity pay = Backend.follow(EntrustHandselActivity.class);
        pay.findViewById(R.id.iv_1).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // Choosing the first method and paying ends in the not-installed toast, yet the buy order
        // is already stored with type "2" and pay_status "1".
        Backend.idleUntil(() -> "你没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend.server.store) {
            Map<String, Object> order = backend.server.store.buyOrders.get(0);
            assertEquals(goodsId, order.get("goods_id"));
            assertEquals("2", order.get("type"));
            assertEquals("1", order.get("pay_status"));
        }

        detail.findViewById(R.id.tv_call).performClick();
        ContactCarOwnerActivity owner = Backend.follow(ContactCarOwnerActivity.class);
        // The contact screen shows the seller's phone from the listing.
        Backend.idleUntil(() -> text(owner, R.id.tv_phone).equals("13800000153"));

        // the order as the buyer's orders (SpecialCart/newspecialBuy) hold it, opened in the detail as an order page would
        String order = JsonParser.parseString(backend.post("SpecialCart/newspecialBuy", "token", SpUtils.getInstance().getString("token", "")))
                .getAsJsonObject().getAsJsonArray("result").get(0).toString();
        // A detail given json_data, as an order page would give it, hides the invoice picker. Its
        // check link passes the same JSON on unchanged.
        Intent fromOrder = new Intent().putExtra("goods_id", goodsId).putExtra("json_data", order);
        NewForkliftDetailActivity ordered = Robolectric.buildActivity(NewForkliftDetailActivity.class, fromOrder).setup().get();
        assertEquals(View.GONE, ordered.findViewById(R.id.tv_get_invoice).getVisibility());
        ordered.findViewById(R.id.tv_check_invoice).performClick();
        CheckInvoiceActivity check = Backend.follow(CheckInvoiceActivity.class);
        assertEquals("发票信息", text(check, R.id.tv_webactivity_title));
        assertEquals(order, check.getIntent().getStringExtra("json_data"));
    }
}
