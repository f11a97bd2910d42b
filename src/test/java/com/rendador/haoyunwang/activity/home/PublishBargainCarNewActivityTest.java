/*
 * Drives the forklift-listing screens in Robolectric the way a user would, then checks what
 * reached the in-memory server that the Backend rule holds. Each test logs in through the rule,
 * starts a screen and taps views on it. It follows each started activity with Backend.follow and
 * waits on the main looper with Backend.idleUntil or idleFor. Pickers always go through the same
 * steps: the form starts the picker for a result, the test picks a row, waits for the picker to
 * finish, and hands its result back through the caller's shadow. The published helper makes the
 * listing that most tests begin with. That listing only shows to buyers after
 * backend.server.approveListing. Assertions read backend.server.store inside a synchronized block
 * on the store, since the server code changes those lists.
 */
package com.rendador.haoyunwang.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonParser;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.PickedPictures;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity;
import com.rendador.haoyunwang.activity.BargainPriceDetailActivity;
import com.rendador.haoyunwang.activity.CitySelectActivity;
import com.rendador.haoyunwang.activity.ContactNumPayActivity;
import com.rendador.haoyunwang.activity.ContactNumPayConfirmActivity;
import com.rendador.haoyunwang.activity.LookPriceDetailActivity;
import com.rendador.haoyunwang.activity.MapSelectActivity;
import com.rendador.haoyunwang.activity.PickProviceCityActivity;
import com.rendador.haoyunwang.activity.TaskBigImgActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.activity.mine.AddInvoiceHelperActivity;
import com.rendador.haoyunwang.activity.mine.BargainPriceCarOrderActivity;
import com.rendador.haoyunwang.activity.mine.InvoiceManagerActivity;
import com.rendador.haoyunwang.activity.mine.MyWalletActivity;
import com.rendador.haoyunwang.activity.mine.OrderBargainPriceDetailActivity;
import com.rendador.haoyunwang.activity.newcar.PublishNewCarActivity;
import com.rendador.haoyunwang.activity.store.EvaluateActivity;
import com.rendador.haoyunwang.activity.mine.BargainPriceCarOrderNewActivity;
import com.rendador.haoyunwang.activity.pay.EntrustHandselActivity;
import com.rendador.haoyunwang.activity.pay.HandselActivity;
import com.rendador.haoyunwang.activity.pay.PayCarOrdertActivity;
import com.rendador.haoyunwang.activity.pay.SpecialContinuePayActivity;
import com.rendador.haoyunwang.bean.BargainPriceDetailBean;
import com.rendador.haoyunwang.fragment.BuyCarFragment;
import com.rendador.haoyunwang.fragment.MyCarFragment;
import com.rendador.haoyunwang.activity.ShortRentActivity;
import com.rendador.haoyunwang.activity.newcar.PublishSuccessActivity;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Used forklifts. A car owner publishes a used forklift from the list's 发布 (the list reached through
 * ShortRentActivity's ad), with its pickers, two photos and the expected price, and the listing waits for review.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishBargainCarNewActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Backend; the
     * tests read goods.get(0) as their own listing and rely on that.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Reads the view's current text; EditText extends TextView, so this also reads input fields. A
     * view of another type fails with ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * setText on an EditText fires its TextWatchers, as typing would, so the form's listeners see
     * the new value.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks the row at this position of a RecyclerView once it shows its rows. */
    private static void clickRow(RecyclerView list, int position) {
        // getChildCount counts only laid-out children, and getChildAt indexes those children
        // rather than adapter positions. The two match only while the list is scrolled to its top,
        // which is why rows further down go through tapAt instead.
        Backend.idleUntil(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
    }

    /** Hands the picker's result back to the screen that started it for a result. */
    private static void back(Activity caller, Activity picker) {
        // The picker must call finish before its result can be handed back; waiting here keeps the
        // result code and intent from being read too early.
        Backend.idleUntil(picker::isFinishing);
        // Takes the caller's oldest pending request for a result. Each picker call needs exactly
        // one such request, or the wrong one is consumed.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // Delivers the result as if Android had returned it, so the caller's onActivityResult runs
        // with the picker's code and data.
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The list of used forklifts, from ShortRentActivity's ad (ShortRentActivity started as its callers do). */
    private BargainPriceNewActivity openList() {
        // The empty Intent matches how its callers start it. setup() runs the lifecycle through
        // resume, so the ad view is laid out before the click.
        ShortRentActivity rent = Robolectric.buildActivity(ShortRentActivity.class, new Intent()).setup().get();
        // Tapping the ad is the only way the tests reach BargainPriceNewActivity, so every list
        // the tests see goes through this path.
        rent.findViewById(R.id.img_advertising).performClick();
        return Backend.follow(BargainPriceNewActivity.class);
    }

    /** Adds a photo to the new form from its add tile. */
    private static void pickPhoto(PublishBargainCarNewActivity publish, String name) throws IOException {
        // The photo grid ends with the add tile, so the last shown child is the one to tap. After
        // each added photo the tile moves one place later and is again the last child.
        RecyclerView images = publish.findViewById(R.id.rcy_image);
        // Waits until at least the add tile is laid out, because getChildAt on an empty grid would
        // return null.
        Backend.idleUntil(() -> images.getChildCount() > 0);
        gallery(publish, images.getChildAt(images.getChildCount() - 1).findViewById(R.id.tv_add), name);
    }

    /** Taps a photo tile and the chooser's album; the gallery hands back a picked photo. */
    private static void gallery(Activity publish, View tile, String name) {
        // Tapping a tile opens a popup with the camera and album choices. The latest popup window
        // is that chooser.
        tile.performClick();
        shadowOf(publish.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_locolfile).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        // The album choice must start an ACTION_PICK request. If the camera was chosen instead,
        // this check fails before any result is handed back.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns RESULT_OK with the picture that PickedPictures.pick builds for this name, which
        // the form then uploads.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, PickedPictures.pick(name));
    }

    /**
     * Fills the new form as a person would: brand and type, tonnage, the place from the map (the device stands in
     * 上海市浦东新区), the year, a description and two photos from the gallery.
     */
    private void fill(PublishBargainCarNewActivity publish) throws IOException {
        // Row 1 of the first brand group becomes 杭叉-电动叉车 on the form, as the first test checks.
        picker(publish, R.id.ll_type, PinpaiChooseActviity.class, brand -> twoLevels(brand, 1));
        // Row 1 of the tonnage list is 3吨; the store later holds it as dunwei "3", without the
        // unit.
        picker(publish, R.id.ll_load, LoadSelectActivity.class, load -> clickRow(load.findViewById(R.id.rcy_load), 1));

        // Both location permissions are granted before the map picker opens, so that the picker
        // can read the simulated fix instead of asking for permission. Storage permission is
        // needed for the gallery photos further on.
        shadowOf(publish.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A GPS fix with a current time, so it counts as a fresh last-known location.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.22);
        here.setLongitude(121.54);
        here.setTime(System.currentTimeMillis());
        // The extras carry a province, city, place name and address along with the fix.
        Bundle place = new Bundle();
        place.putString("province", "上海市");
        place.putString("city", "上海市");
        place.putString("name", "张江叉车场");
        place.putString("address", "上海市浦东新区张江路1号");
        here.setExtras(place);
        // simulateLocation sets the shadow LocationManager's last location and passes it to any
        // listeners already registered.
        shadowOf((LocationManager) publish.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(here);
        // The map picker's first list item is the nearest place; performItemClick with a null view
        // and position 0 picks it.
        picker(publish, R.id.ll_address, MapSelectActivity.class, map -> loaded(map.findViewById(R.id.list_item)).performItemClick(null, 0, 0));
        // Kept from the form's own display, so later checks compare with whatever text the map
        // produced rather than with a fixed string.
        address = text(publish, R.id.tv_address);

        // Row 1 of the new year list reads 2015年. The store later keeps it as factorytime "2015".
        picker(publish, R.id.ll_year, ChooseYearNewActivity.class, year -> clickRow(year.findViewById(R.id.rcy_year), 1));

        type(publish, R.id.et_desc, "车况良好，电瓶新换");
        // The first photo is stored as zm_pic and the second as cm_pic; with only two photos,
        // nb_pic stays empty.
        pickPhoto(publish, "front.png");
        pickPhoto(publish, "side.png");
    }

    /**
     * Set by published and used later to open the seller's own records. It stays null in tests
     * that never call published.
     */
    private MainActivity publisher;
    /** The place picked on the map, as the new form showed it. */
    private String address;

    /** The publisher logs in and publishes a used forklift through the new form (as the first test does); returns its goods_id. */
    private String published(String mobile) throws IOException {
        // Role "2" is the seller login throughout these tests and "1" the buyer. The returned
        // activity is the main screen reached after login.
        publisher = backend.login(mobile, "2").get();
        // The list's 发布 button opens the new form for a used forklift.
        openList().findViewById(R.id.tv_publish).performClick();
        PublishBargainCarNewActivity publish = Backend.follow(PublishBargainCarNewActivity.class);
        fill(publish);
        // Confirming a complete form does not publish yet. It opens the expected-price dialog,
        // which is the latest dialog shown.
        publish.findViewById(R.id.tv_confirm).performClick();
        View price = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) price.findViewById(R.id.et_expected_selling_price)).setText("56000");
        // The agreement must be ticked before submit, or the dialog only shows a toast, as the
        // first test checks.
        price.findViewById(R.id.iv_agree).performClick();
        price.findViewById(R.id.tv_submit).performClick();
        Backend.follow(PublishSuccessActivity.class);
        // The store is read under its own lock. Every caller has just published its first listing,
        // so index 0 is that listing.
        synchronized (backend.server.store) {
            return (String) backend.server.store.goods.get(0).get("goods_id");
        }
    }

    /** A buyer logs in and opens the first shown listing from the list. */
    private BargainPriceDetailNewActivity openAsBuyer(String mobile) {
        // Only the login's side effect, the stored token, is needed here; the main activity it
        // returns is not kept.
        backend.login(mobile, "1");
        RecyclerView rows = openList().findViewById(R.id.recycle_view);
        // The newest or only listing shows as row 0, so the buyer opens the listing the test has
        // just approved.
        clickRow(rows, 0);
        BargainPriceDetailNewActivity detail = Backend.follow(BargainPriceDetailNewActivity.class);
        // The scroll view is made visible once the listing's detail has loaded, so field checks
        // after this see real values.
        Backend.idleUntil(() -> detail.findViewById(R.id.nsv_view).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** The main screen's 议价专车订单. */
    private static BargainPriceCarOrderNewActivity records(MainActivity main) {
        // The main screen's order-records entry opens the newer records screen for both buyers and
        // sellers.
        main.findViewById(R.id.ll_bargain_price_car_order).performClick();
        return Backend.follow(BargainPriceCarOrderNewActivity.class);
    }

    /** The rows a RecyclerView shows, once it has laid them out. */
    private static int rows(RecyclerView list) {
        // Gives the adapter time to apply a new response before counting.
        Backend.idleFor(100);
        // Counts adapter items, including rows not laid out, and treats a list with no adapter yet
        // as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void publishesAUsedForkliftThatWaitsForReview() throws IOException {
        // The seller logs in before the list opens, so the form can fill in the login phone.
        backend.login("13800000101", "2");
        BargainPriceNewActivity list = openList();
        list.findViewById(R.id.tv_publish).performClick();
        PublishBargainCarNewActivity publish = Backend.follow(PublishBargainCarNewActivity.class);
        // The same form is reused for other kinds of listing, and its title shows which kind it
        // is.
        assertEquals("发布二手叉车", text(publish, R.id.tv_webactivity_title));
        // The phone field starts out filled with the logged-in user's mobile.
        assertEquals("13800000101", text(publish, R.id.et_phone));

        // With nothing picked, the first check to fail is the brand.
        publish.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择叉车品牌", ShadowToast.getTextOfLatestToast());
        fill(publish);
        assertEquals("杭叉-电动叉车", text(publish, R.id.tv_type));
        assertEquals("3吨", text(publish, R.id.tv_load));
        assertEquals("2015年", text(publish, R.id.tv_year));
        // Ten digits fail the phone check even with every other field filled.
        type(publish, R.id.et_phone, "1380000010");
        publish.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请确认输入号码格式是否正确", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.et_phone, "13800000101");
        publish.findViewById(R.id.tv_confirm).performClick();

        // The expected-price dialog has no own reference here, so it is reached through
        // ShadowDialog's latest dialog.
        View price = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // With no price entered, submit only shows a toast.
        price.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入您期望出售的价格", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.et_expected_selling_price)).setText("56000");
        // With a price but no ticked agreement, submit again only shows a toast.
        price.findViewById(R.id.tv_submit).performClick();
        assertEquals("请阅读并同意《示例网二手叉车直卖交易细则》", ShadowToast.getTextOfLatestToast());
        price.findViewById(R.id.iv_agree).performClick();
        price.findViewById(R.id.tv_submit).performClick();

        // The success screen is reached only after the server accepted the listing, and the toast
        // confirms it.
        PublishSuccessActivity success = Backend.follow(PublishSuccessActivity.class);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        synchronized (backend.server.store) {
            Map<String, Object> g = backend.server.store.goods.get(0);
            // is_special "1" marks a used forklift; a car source from SaleCarActivity is stored as
            // "2".
            assertEquals("1", g.get("is_special"));
            assertEquals("杭叉", g.get("pinpai"));
            assertEquals("电动叉车", g.get("cart_type"));
            // Tonnage and year are stored without their 吨 and 年 units.
            assertEquals("3", g.get("dunwei"));
            assertEquals("上海市", g.get("city"));
            assertEquals(address, g.get("address"));
            assertEquals("2015", g.get("factorytime"));
            // chejia is the price typed into the dialog, not a value from the form.
            assertEquals("56000", g.get("chejia"));
            assertEquals("车况良好，电瓶新换", g.get("description"));
            // Both photos were uploaded, so their URLs begin with the server's upload path.
            assertTrue(((String) g.get("zm_pic")).startsWith(backend.server.fileUrl("upload")));
            assertTrue(((String) g.get("cm_pic")).startsWith(backend.server.fileUrl("upload")));
            assertEquals("", g.get("nb_pic"));
            // is_access "0" is the state waiting for review; the listing stays hidden from the
            // list until approveListing.
            assertEquals("0", g.get("is_access"));
        }
    }

    @Test
    public void listsTheShownListingsByCityAndTonnage() throws IOException {
        // The listing is published by one seller and browsed by a different buyer.
        String goodsId = published("13800000102");
        backend.login("13800000103", "1");
        BargainPriceNewActivity list = openList();
        assertEquals("全国二手叉车列表", text(list, R.id.tv_webactivity_title));
        // Before approval the list has nothing to show, so its empty view appears.
        Backend.idleUntil(() -> list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);

        // Approval alone does not refresh the open list; the clear button below makes it reload.
        backend.server.approveListing(goodsId);
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        // Clearing resets the city and tonnage filters and reloads, so the approved listing shows.
        list.findViewById(R.id.tv_clear).performClick();
        Backend.idleUntil(() -> rows(rows) == 1);
        // Row 1 of the city picker is 北京市. The listing is in 上海市, so the filtered list becomes
        // empty.
        picker(list, R.id.tv_city, CitySelectActivity.class, city -> clickRow(city.findViewById(R.id.rv), 1));
        assertEquals("北京市", text(list, R.id.tv_city));
        Backend.idleUntil(() -> rows(rows) == 0 && list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);

        // Clearing again drops the city before the tonnage is tried.
        list.findViewById(R.id.tv_clear).performClick();
        Backend.idleUntil(() -> rows(rows) == 1);
        // Row 0 is 2吨, which does not match the 3吨 listing.
        picker(list, R.id.tv_load, LoadSelectActivity.class, load -> clickRow(load.findViewById(R.id.rcy_load), 0));
        assertEquals("2吨", text(list, R.id.tv_load));
        Backend.idleUntil(() -> rows(rows) == 0);
        // Row 1 is 3吨, which brings the listing back.
        picker(list, R.id.tv_load, LoadSelectActivity.class, load -> clickRow(load.findViewById(R.id.rcy_load), 1));
        assertEquals("3吨", text(list, R.id.tv_load));
        Backend.idleUntil(() -> rows(rows) == 1);
        // The view holder at position 0 exists because the wait above saw exactly one row.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // The row joins brand and type, then tonnage with its unit, the year without 年, and the
        // description, separated by the full-width comma.
        assertEquals("杭叉电动叉车，3吨，2015，车况良好，电瓶新换", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
        // 56000 shows in units of 万 (ten thousand): 56000 / 10000 = 5.6, hence ¥5.6万.
        assertEquals("¥5.6万", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(address, ((TextView) row.findViewById(R.id.tv_address)).getText().toString());

        row.performClick();
        BargainPriceDetailNewActivity detail = Backend.follow(BargainPriceDetailNewActivity.class);
        // The row passes the listing's goods_id to the detail screen as the "goodsId" extra.
        assertEquals(goodsId, detail.getIntent().getStringExtra("goodsId"));
    }

    @Test
    public void showsTheListingAndCallsItsSeller() throws IOException {
        // Published and approved in one step; the id itself is not needed later.
        backend.server.approveListing(published("13800000104"));
        BargainPriceDetailNewActivity detail = openAsBuyer("13800000105");
        assertEquals("叉车详情", text(detail, R.id.tv_webactivity_title));
        assertEquals("¥5.6万", text(detail, R.id.tv_price));
        // Each detail field has a label prefix, and tonnage and year get their units back.
        assertEquals("品牌: 杭叉", text(detail, R.id.tv_name));
        assertEquals("车型: 电动叉车", text(detail, R.id.tv_cart_type));
        assertEquals("吨位: 3吨", text(detail, R.id.tv_load));
        assertEquals("出厂年份: 2015年", text(detail, R.id.tv_factory_time));
        assertEquals("车况良好，电瓶新换", text(detail, R.id.tv_desc));
        assertEquals(address, text(detail, R.id.tv_address));

        // The banner's first child is its pager, and the pager's children are the photo pages.
        ViewGroup pager = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0);
        Backend.idleUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        TaskBigImgActivity photos = Backend.follow(TaskBigImgActivity.class);
        // Both photos from the form reach the big-image screen.
        assertEquals(2, photos.getIntent().getStringArrayListExtra("paths").size());

        detail.findViewById(R.id.rl_call).performClick();
        // Polls with peek, which leaves the intent queued, so the following getNextStartedActivity
        // reads the same dial intent.
        Backend.idleUntil(() -> {
            Intent dial = shadowOf(detail).peekNextStartedActivity();
            return dial != null && Intent.ACTION_DIAL.equals(dial.getAction());
        });
        // The dial intent carries the seller's login mobile as a tel: URI.
        assertEquals("tel:13800000104", shadowOf(detail).getNextStartedActivity().getDataString());
        synchronized (backend.server.store) {
            // Calling the seller also records one contact on the server.
            assertEquals(1, backend.server.store.contacts.size());
        }
        detail.findViewById(R.id.rl_server).performClick();
        // The customer-service entry opens a WebViewActivity titled 在线客服.
        assertEquals("在线客服", Backend.follow(WebViewActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void listsTheListingsThisUserOpened() throws IOException {
        String goodsId = published("13800000106");
        backend.server.approveListing(goodsId);
        // Opening the detail as a buyer is what adds the listing to that buyer's browsing history.
        openAsBuyer("13800000107");
        BargainPriceNewActivity list = openList();
        list.findViewById(R.id.tv_history).performClick();
        NewLookListActivity seen = Backend.follow(NewLookListActivity.class);
        assertEquals("最近浏览", text(seen, R.id.tv_webactivity_title));
        RecyclerView rows = seen.findViewById(R.id.recycl_bargain_usermessage);
        Backend.idleUntil(() -> rows.getChildCount() == 1);
        // The history row joins brand, tonnage, mast height and type. The new form sends no mast
        // height, so the row reads 升高未知米.
        assertEquals("杭叉3吨升高未知米电动叉车", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_recycle_item)).getText().toString());
        rows.getChildAt(0).performClick();
        assertEquals(goodsId, Backend.follow(BargainPriceDetailNewActivity.class).getIntent().getStringExtra("goodsId"));

        // eight more listings opened: nine in two pages, and a load-more past the last keeps them
        String seller = backend.server.createUser("13800000117", "2");
        for (int i = 0; i < 8; i++) {
            // The response JSON holds the new id under result.goods_id.
            String other = JsonParser.parseString(backend.post("SpecialCart/newpublishCart", "token", seller, "pinpai", "合力",
                    "cart_type", "电动叉车", "dunwei", "3", "province", "浙江省", "city", "杭州市", "chejia", "30000"))
                    .getAsJsonObject().getAsJsonObject("result").get("goods_id").getAsString();
            backend.server.approveListing(other);
            // Fetching each listing's detail with the buyer's stored token records it in the
            // buyer's history, as opening it would. That makes nine entries with the first one.
            backend.post("SpecialCart/newspecialInfo", "goods_id", other, "token", SpUtils.getInstance().getString("token", ""));
        }
        list.findViewById(R.id.tv_history).performClick();
        NewLookListActivity nine = Backend.follow(NewLookListActivity.class);
        // The first page holds eight of the nine entries.
        Backend.idleUntil(() -> nine.adapter.getData().size() == 8);
        RecyclerView more = nine.findViewById(R.id.recycl_bargain_usermessage);
        // Scrolling far past the end triggers the refresh layout's load-more.
        more.scrollBy(0, 100000);
        // The page counter reaches 3 once the load-more for the second page has been sent.
        Backend.idleUntil(() -> nine.page == 3);
        // A second load-more past the last entry must finish without dropping or repeating rows.
        more.scrollBy(0, 100000);
        Backend.idleUntil(() -> nine.smart_refresh.getState() == RefreshState.None);
        assertEquals(9, nine.adapter.getData().size());
        // The refresh layout stays visible, so the list has not been swapped for its empty view.
        assertEquals(View.VISIBLE, nine.smart_refresh.getVisibility());
    }

    @Test
    public void showsMyContactsAndMyListingsByStatus() throws IOException {
        backend.server.approveListing(published("13800000108"));
        BargainPriceDetailNewActivity detail = openAsBuyer("13800000109");
        detail.findViewById(R.id.rl_call).performClick();
        // Waits until the call has reached the server before the buyer's records are opened.
        Backend.idleUntil(() -> backend.server.store.contacts.size() == 1);

        // Logging in again returns the buyer's main screen, which the records entry is reached
        // from.
        MainActivity buyer = backend.login("13800000109", "1").get();
        BargainPriceCarOrderNewActivity bought = records(buyer);
        assertEquals("叉车买卖记录", text(bought, R.id.tv_webactivity_title));
        RecyclerView contacted = bought.findViewById(R.id.rv);
        Backend.idleUntil(() -> contacted.getChildCount() == 1);
        View row = contacted.getChildAt(0);
        // A contacted row ends with a time followed by " 已联系该车主".
        assertTrue(((TextView) row.findViewById(R.id.tv_contact_time)).getText().toString().endsWith(" 已联系该车主"));
        assertEquals("杭叉电动叉车，3吨，2015，车况良好，电瓶新换", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
        row.findViewById(R.id.tv_call).performClick();
        Backend.idleUntil(() -> {
            Intent dial = shadowOf(bought).peekNextStartedActivity();
            return dial != null && Intent.ACTION_DIAL.equals(dial.getAction());
        });
        // Calling from the records row dials the same seller as the detail screen did.
        assertEquals("tel:13800000108", shadowOf(bought).getNextStartedActivity().getDataString());

        // The seller logs in on the same backend and opens the same records screen, which shows
        // the seller's side.
        MainActivity seller = backend.login("13800000108", "2").get();
        BargainPriceCarOrderNewActivity mine = records(seller);
        // tv_source switches the records screen to the seller's own listings.
        mine.findViewById(R.id.tv_source).performClick();
        RecyclerView listed = mine.findViewById(R.id.rv_my_car);
        Backend.idleUntil(() -> listed.getChildCount() == 1);
        // An approved listing shows as 展示中, on display.
        assertEquals("展示中", ((TextView) listed.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        // Listing rows join brand, type and tonnage with its unit.
        assertEquals("杭叉电动叉车3吨", ((TextView) listed.getChildAt(0).findViewById(R.id.tv_car_require)).getText().toString());

        // The status filter opens as a popup window; picking 待审核 and confirming reloads the list.
        mine.findViewById(R.id.ll_order_choose).performClick();
        View statuses = shadowOf(mine.getApplication()).getLatestPopupWindow().getContentView();
        statuses.findViewById(R.id.tv_dai_shen_he_pop).performClick();
        statuses.findViewById(R.id.btn_confirm).performClick();
        // The only listing is already approved, so filtering by pending review shows the empty
        // view, and the filter label shows the chosen status.
        Backend.idleUntil(() -> mine.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE
                && text(mine, R.id.tv_order_type).equals("待审核"));
    }

    @Test
    public void editsAndDeletesMyListing() throws IOException {
        String goodsId = published("13800000110");
        backend.server.approveListing(goodsId);
        // publisher is the main screen that published returned for this seller.
        BargainPriceCarOrderNewActivity mine = records(publisher);
        mine.findViewById(R.id.tv_source).performClick();
        clickRow(mine.findViewById(R.id.rv_my_car), 0);
        BargainPriceDetailNewActivity detail = Backend.follow(BargainPriceDetailNewActivity.class);
        // The owner's detail screen loads the listing like a buyer's does.
        Backend.idleUntil(() -> text(detail, R.id.tv_price).equals("¥5.6万"));
        // Owners cannot call themselves, so the call bar is hidden on their own listing.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_call).getVisibility());

        // Editing reopens the new form filled from the listing, titled 修改叉车.
        detail.findViewById(R.id.tv_edit).performClick();
        PublishBargainCarNewActivity edit = Backend.follow(PublishBargainCarNewActivity.class);
        assertEquals("修改叉车", text(edit, R.id.tv_webactivity_title));
        assertEquals("3吨", text(edit, R.id.tv_load));
        // An empty price fails first when the form is in edit mode, with its own message.
        type(edit, R.id.et_price, "");
        edit.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入您的售价", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_price, "52000");
        edit.findViewById(R.id.tv_confirm).performClick();
        // In edit mode the agreement ticks on the form itself, with no price dialog.
        assertEquals("请阅读并同意《叉车汇二手叉车直卖交易细则》", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.iv_statement).performClick();
        edit.findViewById(R.id.tv_confirm).performClick();
        // The form was started for a result by the detail screen; handing that result back makes
        // the detail reload the listing.
        back(detail, edit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // 52000 / 10000 = 5.2, so the reloaded price reads ¥5.2万.
        Backend.idleUntil(() -> text(detail, R.id.tv_price).equals("¥5.2万"));
        synchronized (backend.server.store) {
            Map<String, Object> g = backend.server.store.goods.get(0);
            assertEquals("52000", g.get("chejia"));
            // The side photo was not touched in the edit and keeps its uploaded URL.
            assertTrue(((String) g.get("cm_pic")).startsWith(backend.server.fileUrl("upload")));
        }

        detail.findViewById(R.id.tv_delete).performClick();
        // The delete asks for confirmation in a dialog; the 确定 button carries out the delete.
        Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Backend.idleUntil(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        synchronized (backend.server.store) {
            // The delete removes the listing from the store entirely rather than marking it.
            assertTrue(backend.server.store.goods.isEmpty());
        }
        BargainPriceNewActivity list = openList();
        // A fresh list from the ad shows the empty view again.
        Backend.idleUntil(() -> list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void estimatesThePriceAndSellsFromIt() {
        backend.login("13800000111", "2");
        openList().findViewById(R.id.tv_publish).performClick();
        PublishBargainCarNewActivity publish = Backend.follow(PublishBargainCarNewActivity.class);
        // The appraise entry on the new form opens the price estimate.
        publish.findViewById(R.id.tv_appraise).performClick();
        EvaluatePriceActivity estimate = Backend.follow(EvaluatePriceActivity.class);
        // Waits until the estimate screen has loaded its count, shown in tv_ren_qi.
        Backend.idleUntil(() -> text(estimate, R.id.tv_ren_qi).contains("0"));
        // Tonnage is refused before a brand is picked.
        estimate.findViewById(R.id.ll_dunwei).performClick();
        assertEquals("请先选择品牌类型", ShadowToast.getTextOfLatestToast());
        // Estimating with nothing picked asks for the brand first.
        estimate.findViewById(R.id.btn_go_evaluate).performClick();
        assertEquals("请选择品牌类型", ShadowToast.getTextOfLatestToast());

        // Row 0 of the first brand group is 杭叉-内燃叉车.
        picker(estimate, R.id.ll_pinpai_choose, PinpaiChooseActviity.class, brand -> twoLevels(brand, 0));
        // The mast is refused before a series and tonnage are picked.
        estimate.findViewById(R.id.ll_menjia).performClick();
        assertEquals("请选择系列吨位", ShadowToast.getTextOfLatestToast());

        // Row 0 of the first series group is A系列-3吨.
        picker(estimate, R.id.ll_dunwei, SeriesAndTonnageActivity.class, series -> twoLevels(series, 0));

        picker(estimate, R.id.ll_menjia, MenJiaChooseActivity.class, PublishBargainCarNewActivityTest::firstMast);
        assertEquals("标准配置-二级门架-3000mm", text(estimate, R.id.tv_menjia));

        // The older year picker is a ListView; item 5 is picked with a null view.
        picker(estimate, R.id.ll_year, ChooseYearActivity.class, year -> ((ListView) year.findViewById(R.id.lv_year)).performItemClick(null, 5, 5));
        estimate.findViewById(R.id.btn_go_evaluate).performClick();
        // Hours of use are required last, after every picker.
        assertEquals("请输入已用小时数", ShadowToast.getTextOfLatestToast());
        type(estimate, R.id.et_used_time, "2000");
        estimate.findViewById(R.id.btn_go_evaluate).performClick();

        EvaluateResultActivity result = Backend.follow(EvaluateResultActivity.class);
        // age is set to 5, the same index as the year row picked above.
        int age = 5;
        // Worked: 0.88^5 ≈ 0.52773, 90000 × 0.52773 ≈ 47495.87, minus 2 × 2000 hours gives
        // 43495.87. That is above the 9000 floor, and the cast drops the fraction, so the screen
        // must read 43495元.
        int expected = (int) Math.max(9000, 90000 * Math.pow(0.88, age) - 2 * 2000);
        Backend.idleUntil(() -> text(result, R.id.tv_car_assess).equals(expected + "元"));
        // The title joins brand, type, series, tonnage, mast, height and hours with no separators.
        assertEquals("杭叉内燃叉车A系列3吨二级门架3000mm已用2000小时", text(result, R.id.tv_title));
        synchronized (backend.server.store) {
            // Each estimate is stored once on the server.
            assertEquals(1, backend.server.store.assessments.size());
        }

        // Selling from the result opens the new form for a used forklift with the estimated truck
        // filled in.
        result.findViewById(R.id.rl_goto_sale).performClick();
        PublishBargainCarNewActivity sell = Backend.follow(PublishBargainCarNewActivity.class);
        assertEquals("发布二手叉车", text(sell, R.id.tv_webactivity_title));
        assertEquals("杭叉内燃叉车", text(sell, R.id.tv_type));
        assertEquals("3吨", text(sell, R.id.tv_load));
        // The series is not on the form; it travels in the detail bean, where it will be published
        // as cart_set.
        assertEquals("A系列", ((BargainPriceDetailBean) sell.getIntent().getSerializableExtra("detail")).getCart_set());   // published as cart_set
        assertEquals(View.VISIBLE, sell.findViewById(R.id.ll_price).getVisibility());
        // Type and year came from the estimate, so their pickers are disabled and cannot change
        // them.
        assertTrue(!sell.findViewById(R.id.ll_type).isEnabled() && !sell.findViewById(R.id.ll_year).isEnabled());
    }

    /**
     * Nothing in the app calls BargainPriceDetailNewActivity.getContactNum(), so the pay screen is started from the
     * listing as it would start it. WeChat is not to be had: the order stays unpaid until the payment is marked paid,
     * and the result page then offers the seller's call.
     */
    @Test
    public void paysToSeeTheSellersContact() throws IOException {
        String goodsId = published("13800000112");
        backend.server.approveListing(goodsId);
        BargainPriceDetailNewActivity detail = openAsBuyer("13800000113");
        // The Kotlin companion's start is called directly with the listing and the seller's
        // mobile.
        ContactNumPayConfirmActivity.Companion.start(detail, goodsId, "13800000112");
        ContactNumPayConfirmActivity confirm = Backend.follow(ContactNumPayConfirmActivity.class);
        assertEquals("请支付", text(confirm, R.id.tv_webactivity_title));
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The confirm screen needs its agreement ticked before it moves on.
        assertEquals("请阅读并同意《乐途二手叉车支付须知》", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.iv_statement).performClick();
        confirm.findViewById(R.id.tv_confirm).performClick();

        ContactNumPayActivity pay = Backend.follow(ContactNumPayActivity.class);
        pay.findViewById(R.id.btn_pay).performClick();
        // Paying with no method chosen only shows a toast.
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        // iv_1 is the WeChat choice; with no WeChat app on the device the pay screen shows the
        // 你没有安装微信 toast.
        pay.findViewById(R.id.iv_1).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Backend.idleUntil(() -> "你没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        String payId;
        synchronized (backend.server.store) {
            // The order is created before the payment attempt fails, so it exists with pay_status
            // "1", unpaid.
            Map<String, Object> order = backend.server.store.contactPayments.get(0);
            assertEquals(goodsId, order.get("goods_id"));
            assertEquals("1", order.get("pay_status"));
            payId = (String) order.get("pay_id");
        }

        // The payment is marked paid on the server directly, since no WeChat callback can arrive
        // here.
        backend.server.markContactPaid(payId);
        // WXPayEntryActivity is started with the extras the contact-pay path passes: the pay type,
        // the payment id, the listing and the seller's phone.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()
                .putExtra(WXPayEntryActivity.PAYTYPE, "contact_num").putExtra("pid", payId).putExtra("goods_id", goodsId)
                .putExtra("carOwnerPhone", "13800000112")).setup().get();
        assertEquals("支付成功", text(result, R.id.tv_webactivity_title));
        // For the contact_num pay type, the result page shows its call-the-seller section.
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_contact_num_pay_result).getVisibility());
        result.findViewById(R.id.rl_call_owner).performClick();
        Intent dial = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000112", dial.getDataString());
        synchronized (backend.server.store) {
            // pay_status "2" is the paid state.
            assertEquals("2", backend.server.store.contactPayments.get(0).get("pay_status"));
        }
    }

    /**
     * The older list (BargainPriceActivity, which nothing opens, started as Android would) by tonnage (5 吨 shows
     * nothing, 3 吨 the listing), its detail, the seller,
     * the entrust fee's order (unpaid: WeChat is not to be had), the buyer's orders (BargainPriceCarOrderActivity, as
     * the pay screen opens it and then as Android would) and, once the fee is marked paid, the car price's payment
     * (unpaid: Alipay is not to be had).
     */
    @Test
    public void buysThroughThePlatformTheOlderWay() throws IOException {
        String goodsId = published("13800000114");
        backend.server.approveListing(goodsId);
        backend.login("13800000115", "1");
        // Started directly with an empty Intent. A buyer's login is already stored, so the list
        // loads the approved listing.
        BargainPriceActivity list = Robolectric.buildActivity(BargainPriceActivity.class, new Intent()).setup().get();
        RecyclerView shown = list.findViewById(R.id.recycl_bargain_usermessage);
        Backend.idleUntil(() -> shown.getChildCount() == 1);
        // Tonnage row 2 matches nothing, so after the filter the grid hides and the empty view
        // shows.
        picker(list, R.id.rl_search, ScreenActivity.class, screen -> tonnage(screen, 2));
        // The list refreshes on a delay after a filter returns; idling half a second lets that
        // refresh start before waiting on its outcome.
        Backend.idleFor(500);
        View grid = list.findViewById(R.id.smart_refresh_p);
        Backend.idleUntil(() -> grid.getVisibility() == View.GONE && list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        // Tonnage row 1 brings the 3-ton listing back.
        picker(list, R.id.rl_search, ScreenActivity.class, screen -> tonnage(screen, 1));
        Backend.idleFor(500);
        Backend.idleUntil(() -> grid.getVisibility() == View.VISIBLE && shown.getChildCount() == 1);
        // a mast band is sent as its code: 8-9米 is band 7
        picker(list, R.id.rl_search, ScreenActivity.class, screen -> {
            Backend.idleUntil(() -> screen.menjiaAdapter != null);
            // Taps every entry named 8-9米 by its index in menjia_list; this assumes the adapter's
            // positions match that list.
            for (int i = 0; i < screen.menjia_list.size(); i++) {
                if (screen.menjia_list.get(i).getName().equals("8-9米")) {
                    tapAt(screen.findViewById(R.id.rv_menjia), i);
                }
            }
            screen.findViewById(R.id.btn_confirm).performClick();
        });
        // The chosen band reaches the list as its code in mj_height.
        assertEquals("7", list.mj_height);
        Backend.idleFor(500);
        // Waits for the refresh layout to settle before the brand filter is changed.
        Backend.idleUntil(() -> list.smart_refresh.getState() == RefreshState.None);
        // 合力 is not the listing's brand, so the grid hides.
        brand(list, "合力");
        Backend.idleUntil(() -> grid.getVisibility() == View.GONE);
        assertEquals("合力", text(list, R.id.tv_bargain_downbox));
        // 不限 clears the brand filter and shows the listing again.
        brand(list, "不限");
        Backend.idleUntil(() -> grid.getVisibility() == View.VISIBLE && shown.getChildCount() == 1);
        // another seller's listing in 杭州市, as his app sends it: the area 浙江省 finds it by its province
        String dunwei;
        synchronized (backend.server.store) {
            // The other seller's listing copies the stored tonnage, so it passes the same tonnage
            // filter and only the area decides which one shows.
            dunwei = (String) backend.server.store.goods.get(0).get("dunwei");
        }
        String hangzhou = JsonParser.parseString(backend.post("SpecialCart/newpublishCart", "token", backend.server.createUser("13800000116", "2"),
                "pinpai", "合力", "cart_type", "电动叉车", "dunwei", dunwei, "province", "浙江省", "city", "杭州市", "chejia", "30000"))
                .getAsJsonObject().getAsJsonObject("result").get("goods_id").getAsString();
        backend.server.approveListing(hangzhou);
        // Each area call also confirms tonnage row 1, so both listings match on tonnage.
        picker(list, R.id.rl_search, ScreenActivity.class, screen -> area(screen, "浙江省"));
        Backend.idleFor(500);
        // Only the 浙江省 listing, whose brand is 合力, shows for that province.
        Backend.idleUntil(() -> shown.getChildCount() == 1 && Backend.shows(shown, "合力"));
        picker(list, R.id.rl_search, ScreenActivity.class, screen -> area(screen, "上海市"));
        Backend.idleFor(500);
        // For 上海市 only the first listing shows, and none of the shown text contains 合力.
        Backend.idleUntil(() -> shown.getChildCount() == 1 && !Backend.shows(shown, "合力"));
        clickRow(shown, 0);
        BargainPriceDetailActivity detail = Backend.follow(BargainPriceDetailActivity.class);
        // The older detail shows the raw price with no 万 conversion.
        Backend.idleUntil(() -> text(detail, R.id.tv_special_price).equals("56000"));
        assertEquals("杭叉3吨升高未知米电动叉车", text(detail, R.id.tv_brand));
        // The invoice entry opens the invoice list for a result; adding one there opens its own
        // form for a result as well.
        detail.findViewById(R.id.tv_get_invoice).performClick();
        InvoiceManagerActivity invoices = Backend.follow(InvoiceManagerActivity.class);
        invoices.findViewById(R.id.btn_add_invoice).performClick();
        AddInvoiceHelperActivity add = Backend.follow(AddInvoiceHelperActivity.class);
        ((EditText) add.findViewById(R.id.et_account_name)).setText("好运叉车行");
        ((EditText) add.findViewById(R.id.et_duty)).setText("91310115MA1K4ABC1X");
        add.findViewById(R.id.btn_save).performClick();
        // The add form's result refreshes the invoice list, so the new invoice shows as row 0.
        back(invoices, add);
        clickRow(invoices.findViewById(R.id.rv_invoice), 0);
        // Picking the invoice finishes the list and hands its id back to the detail screen.
        back(detail, invoices);
        assertEquals("已选择 >", text(detail, R.id.tv_get_invoice));
        // The detail keeps the chosen invoice's id, which matches the store's first invoice.
        assertEquals(backend.server.store.invoices.get(0).get("invoice_id"), detail.invoice_id);

        detail.findViewById(R.id.tv_call).performClick();
        ContactCarOwnerActivity owner = Backend.follow(ContactCarOwnerActivity.class);
        // The contact screen loads the seller's phone and shows one day of login.
        Backend.idleUntil(() -> text(owner, R.id.tv_phone).equals("13800000114"));
        assertEquals("已累计登录平台1天", text(owner, R.id.tv_login_days));
        // Backend.withText finds the button by its 委托平台 label, which has no id used here.
        Backend.withText(owner.getWindow().getDecorView(), "委托平台").performClick();
        NewIWeituoActivity entrust = Backend.follow(NewIWeituoActivity.class);
        // The entrust screen is started with a fee of 500 as its price extra.
        assertEquals("500", entrust.getIntent().getStringExtra("price"));
        entrust.findViewById(R.id.btn_pay).performClick();

        EntrustHandselActivity pay = Backend.follow(EntrustHandselActivity.class);
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        // WeChat again: the order is created and left unpaid.
        pay.findViewById(R.id.iv_1).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Backend.idleUntil(() -> "你没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        String payId;
        synchronized (backend.server.store) {
            Map<String, Object> order = backend.server.store.buyOrders.get(0);
            assertEquals("1", order.get("pay_status"));
            payId = (String) order.get("pay_id");
        }
        // Paying again for the same car sends the buyer to the orders screen with a toast to
        // continue paying there.
        pay.findViewById(R.id.btn_pay).performClick();
        BargainPriceCarOrderActivity orders = Backend.follow(BargainPriceCarOrderActivity.class);
        assertEquals("您已下单该车，请在订单中继续支付", ShadowToast.getTextOfLatestToast());
        // The bought-cars tab lives in a BuyCarFragment, so its list is looked up through the
        // fragment manager.
        RecyclerView bought = buyCarRows(orders);
        Backend.idleUntil(() -> bought.getChildCount() == 1);
        View row = bought.getChildAt(0);
        assertEquals("待支付", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        // An unpaid order shows the entrust fee of 500.
        assertEquals("委托费：￥500", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());

        backend.server.markBuyOrderPaid(payId);
        // Once the fee is paid, a new orders screen is started so it loads the changed order.
        BargainPriceCarOrderActivity paid = Robolectric.buildActivity(BargainPriceCarOrderActivity.class, new Intent()).setup().get();
        RecyclerView owed = buyCarRows(paid);
        Backend.idleUntil(() -> owed.getChildCount() == 1);
        // With the fee paid, the row shows the car's own price that is still owed.
        assertEquals("售价：￥56000", ((TextView) owed.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        owed.getChildAt(0).findViewById(R.id.tv_continue_pay).performClick();
        PayCarOrdertActivity car = Backend.follow(PayCarOrdertActivity.class);
        Backend.idleUntil(() -> text(car, R.id.tv_money).equals("56000"));
        car.findViewById(R.id.btn_pay).performClick();
        HandselActivity carPay = Backend.follow(HandselActivity.class);
        // iv_2 is Alipay; with no Alipay app the payment fails.
        carPay.findViewById(R.id.iv_2).performClick();
        carPay.findViewById(R.id.btn_pay).performClick();
        Backend.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())); // no Alipay app here
        synchronized (backend.server.store) {
            Map<String, Object> order = backend.server.store.buyOrders.get(0);
            // car_pay_way "2" records the Alipay attempt, and car_money holds the full price.
            assertEquals("2", order.get("car_pay_way"));
            assertEquals("56000", order.get("car_money"));
            assertEquals("1", order.get("total"));
        }

        // The continue-pay screen is started as the orders screen would start it, with the order's
        // pay_id, pid and add_time copied from the store.
        Intent rest = new Intent().putExtra("price", "56000").putExtra("goods_id", goodsId).putExtra("cartype", "1");
        synchronized (backend.server.store) {
            Map<String, Object> order = backend.server.store.buyOrders.get(0);
            rest.putExtra("pay_id", payId).putExtra("pid", (String) order.get("pid")).putExtra("add_time", (String) order.get("add_time"));
        }
        SpecialContinuePayActivity remaining = Robolectric.buildActivity(SpecialContinuePayActivity.class, rest).setup().get();
        assertEquals("￥56000", text(remaining, R.id.tv_price));
        Backend.idleFor(1000);
        // A second after start, the remaining time shown starts with 09:.
        assertTrue(text(remaining, R.id.tv_remaintime).startsWith("09:"));
        remaining.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        remaining.findViewById(R.id.iv_1).performClick();
        remaining.findViewById(R.id.btn_pay).performClick();
        // Choosing iv_1 and paying updates the stored method to "1" while total stays "1".
        Backend.idleUntil(() -> "1".equals(backend.server.store.buyOrders.get(0).get("car_pay_way")));
        assertEquals("1", backend.server.store.buyOrders.get(0).get("total"));
    }

    /** Picks a brand in QuickIndexActivity from the older list's 品牌, then lets the list's delayed refresh start. */
    private static void brand(BargainPriceActivity list, String name) {
        // The older list's brand entry opens QuickIndexActivity for a result.
        list.findViewById(R.id.rl_pinpai).performClick();
        QuickIndexActivity brands = Backend.follow(QuickIndexActivity.class);
        RecyclerView rows = brands.findViewById(R.id.rv);
        // Waits for more than one item, so the brands have arrived beside the 不限 row.
        Backend.idleUntil(() -> rows.getAdapter().getItemCount() > 1);
        int position = 0; // 不限 heads the list
        for (int i = 0; i < brands.mDatas.size(); i++) {
            if (!brands.mDatas.get(i).isHeader && brands.mDatas.get(i).t.getName().equals(name)) {
                // Adapter positions are one ahead of mDatas because 不限 sits before it; header
                // entries are skipped. If no brand matches, position stays 0, the 不限 row.
                position = i + 1;
            }
        }
        // scrollToPosition followed by idleFor makes sure a view holder is bound at that position.
        rows.scrollToPosition(position);
        Backend.idleFor(100);
        View row = Backend.withText(rows.findViewHolderForAdapterPosition(position).itemView, name);
        // The text itself may not be clickable, so the loop climbs to the nearest ancestor that
        // has a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The pick finishes the brand screen and hands the brand back to the list.
        back(list, brands);
        Backend.idleFor(500);
    }

    private static RecyclerView myCarRows(BargainPriceCarOrderActivity orders) {
        // Finds the seller's tab by fragment type; the fragment must already have a view.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCarFragment) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        // Throwing AssertionError fails the test with the missing fragment named.
        throw new AssertionError("no MyCarFragment");
    }

    /**
     * The buyer's tab, looked up the same way as the seller's.
     */
    private static RecyclerView buyCarRows(BargainPriceCarOrderActivity orders) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyCarFragment) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        throw new AssertionError("no BuyCarFragment");
    }

    /** The older forms' brand (杭叉-内燃叉车), series and tonnage (A系列-3吨) and mast (标准配置-二级门架-3000mm). */
    private static void truck(Activity form) {
        // Each older-form picker takes row 0, so these three calls give the values the doc comment
        // lists.
        picker(form, R.id.ll_pinpai_choose, PinpaiChooseActviity.class, brand -> twoLevels(brand, 0));
        picker(form, R.id.ll_series_choose, SeriesAndTonnageActivity.class, series -> twoLevels(series, 0));
        picker(form, R.id.ll_collocation_choose, MenJiaChooseActivity.class, PublishBargainCarNewActivityTest::firstMast);
    }

    /** In ScreenActivity: this tonnage row, confirmed. */
    private static void tonnage(ScreenActivity screen, int row) {
        // Row indexes go by laid-out children, so the tonnage row must be on screen.
        clickRow(screen.findViewById(R.id.rv_dunwei), row);
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    /** In ScreenActivity: this province and the second tonnage row (3), confirmed. */
    private static void area(ScreenActivity screen, String province) {
        RecyclerView areas = screen.findViewById(R.id.rv_address);
        // jsonBean indexes are used as adapter positions; every province that matches the name is
        // tapped.
        for (int i = 0; i < screen.jsonBean.size(); i++) {
            if (screen.jsonBean.get(i).getName().equals(province)) {
                tapAt(areas, i);
            }
        }
        // Confirming through tonnage also sets row 1, so an area filter always comes with 3-ton
        // tonnage.
        tonnage(screen, 1);
    }

    /** Scrolls the list to this row and taps it once it is laid out. */
    private static void tapAt(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        // Waits for the holder rather than child count, so rows off the top of the list also work.
        Backend.idleUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** In the brand or the series picker: the first group, then this row of it. */
    private static void twoLevels(Activity picker, int row) {
        // Picks the first group in the level-one ListView, which fills the level-two list, then
        // the row in it.
        loaded(picker.findViewById(R.id.lv_level_one)).performItemClick(null, 0, 0);
        clickRow(picker.findViewById(R.id.rv_level_two), row);
    }

    /** In the mast picker: the first deploy, mast and height (标准配置-二级门架-3000mm). */
    private static void firstMast(MenJiaChooseActivity mast) {
        // Each level fills the next, so the three clicks must come in this order.
        loaded(mast.findViewById(R.id.lv_level_one)).performItemClick(null, 0, 0);
        clickRow(mast.findViewById(R.id.rv_level_two), 0);
        clickRow(mast.findViewById(R.id.rv_level_three), 0);
    }

    /** The older forms' place (河北省石家庄市), description and four photos from the album. */
    private static void rest(Activity form, String description) throws IOException {
        picker(form, R.id.ll_address_choose, PickProviceCityActivity.class, place -> {
            // Province row 2 and its first city give 河北省石家庄市.
            clickRow(place.findViewById(R.id.rv_province), 2);
            clickRow(place.findViewById(R.id.rv_city), 0);
        });
        picker(form, R.id.ll_car_desc, CarDescActivity.class, desc -> {
            // The description is typed on its own screen and returned with the commit button.
            type(desc, R.id.et_desc, description);
            desc.findViewById(R.id.btn_commit).performClick();
        });
        // Storage permission is granted so the album choice opens the gallery without a permission
        // prompt.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int tile : new int[]{R.id.rl_photo_1, R.id.rl_photo_2, R.id.rl_photo_3, R.id.rl_photo_4}) {
            // The tile's resource id doubles as the picture name, so each of the four pictures
            // gets a distinct name.
            gallery(form, form.findViewById(tile), tile + ".png");
        }
    }

    /** These fields of a listing in the stand-in, joined by |. */
    private static String fields(Map<String, Object> g, String... keys) {
        StringBuilder joined = new StringBuilder();
        for (String key : keys) {
            // The first key adds no separator. A missing key appends "null", which makes a compare
            // fail visibly.
            joined.append(joined.length() == 0 ? "" : "|").append(g.get(key));
        }
        return joined.toString();
    }

    /** A picker's list once its rows came. */
    private static ListView loaded(ListView list) {
        // Waits for an adapter with at least one row before any item click.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The extra idle lets the rows lay out after the data arrives.
        Backend.idleFor(100);
        return list;
    }

    /** Starts one of the older forms' pickers, lets the test pick in it and hands the pick back. */
    private static <T extends Activity> void picker(Activity form, int row, Class<T> screen, Consumer<T> pick) {
        // Every call follows the same order: tap the row, follow the screen, pick in it, hand the
        // result back.
        form.findViewById(row).performClick();
        T opened = Backend.follow(screen);
        pick.accept(opened);
        back(form, opened);
    }

    /**
     * The older forms, which nothing in the app opens, started as Android would: SaleCarActivity's three ways to
     * sell (the older form's first check; a car source through the new form, kept as type 2), the older new-car forms' first
     * checks, and the owner's older listing page: edit (its first check; then the hours, the mast that the new form never asks for,
     * the work place, the contact, a new price and the two photos the new form left out), 查看收益, off sale (as 我的车源 then shows)
     * and delete.
     */
    @Test
    public void theOlderFormsCheckAndChangeMyListing() throws IOException {
        // The test begins with one approved listing from the new form; the car source and the
        // edits below act on top of it.
        String goodsId = published("13800000116");
        backend.server.approveListing(goodsId);
        // Started directly with an empty Intent, as Android would start it.
        SaleCarActivity sale = Robolectric.buildActivity(SaleCarActivity.class, new Intent()).setup().get();
        sale.findViewById(R.id.rl_goto_publish).performClick();
        PublishBargainCarActivity older = Backend.follow(PublishBargainCarActivity.class);
        older.findViewById(R.id.rl_goto_publish).performClick();
        // The older form's first check is also the brand.
        assertEquals("请选择叉车品牌", ShadowToast.getTextOfLatestToast());

        sale.findViewById(R.id.tv_sale_new).performClick();
        PublishBargainCarNewActivity source = Backend.follow(PublishBargainCarNewActivity.class);
        // From SaleCarActivity the new form becomes a car-source form, titled 车源发布.
        assertEquals("车源发布", text(source, R.id.tv_webactivity_title));
        fill(source);
        // In this mode the price goes into et_price on the form instead of a dialog.
        type(source, R.id.et_price, "12");
        source.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请阅读并同意《叉车汇新叉车直卖交易细则》", ShadowToast.getTextOfLatestToast());
        source.findViewById(R.id.iv_statement).performClick();
        source.findViewById(R.id.tv_confirm).performClick();
        // The success screen is told the listing is type 2.
        assertEquals("2", Backend.follow(PublishSuccessActivity.class).getIntent().getStringExtra("cartype"));
        synchronized (backend.server.store) {
            // The car source is the second listing; is_special "2" and its price is stored as
            // money, not chejia.
            Map<String, Object> g = backend.server.store.goods.get(1);
            assertEquals("2", g.get("is_special"));
            assertEquals("12", g.get("money"));
        }

        // The older new-car form and the estimate each refuse to go on before a brand is picked.
        PublishNewCarActivity newCar = Robolectric.buildActivity(PublishNewCarActivity.class, new Intent()).setup().get();
        newCar.findViewById(R.id.rl_goto_publish).performClick();
        assertEquals("请选择叉车品牌", ShadowToast.getTextOfLatestToast());
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, new Intent()).setup().get();
        evaluate.findViewById(R.id.ll_series_choose).performClick();
        assertEquals("请先选择品牌类型", ShadowToast.getTextOfLatestToast());
        // 补充信息 opened with nothing checks the work place first.
        AdditionalInfoActivity additional = Robolectric.buildActivity(AdditionalInfoActivity.class, new Intent()).setup().get();
        additional.findViewById(R.id.rl_goto_publish).performClick();
        assertEquals("请选择作业环境", ShadowToast.getTextOfLatestToast());

        // The extras make the detail show an approved, special, on-sale listing of this seller's.
        Intent mine = new Intent().putExtra("goods_id", goodsId).putExtra("Is_access", "1").putExtra("Is_special_car", "1")
                .putExtra("Is_on_sale", "1").putExtra("Is_sale", "2").putExtra("special_price", "56000");
        OrderBargainPriceDetailActivity detail = Robolectric.buildActivity(OrderBargainPriceDetailActivity.class, mine).setup().get();
        Backend.idleUntil(() -> detail.findViewById(R.id.llt_content).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_edit).performClick();
        EditBargainCarActivity edit = Backend.follow(EditBargainCarActivity.class);
        // The edit form loads the listing before its fields can be checked.
        Backend.idleUntil(() -> text(edit, R.id.tv_pinpai).equals("杭叉电动叉车"));
        edit.findViewById(R.id.btn_publish).performClick();
        // The edit form asks for hours of use before anything else.
        assertEquals("请输入车辆使用时长", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_used_time, "3000");
        // The pickers replace the electric type with 内燃叉车 and add the mast the new form never
        // sent.
        truck(edit);
        edit.findViewById(R.id.ll_work_space).performClick();
        // The work place list opens in a popup; row 0 is stored as is_yt "2".
        clickRow(shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_type), 0);
        type(edit, R.id.et_price, "52000");
        // The form adds 先生 to the name unless the lady choice is ticked, so 王 becomes 王先生.
        type(edit, R.id.et_user_name, "王");
        gallery(edit, edit.findViewById(R.id.rl_photo_3), "inside.png");
        gallery(edit, edit.findViewById(R.id.rl_photo_4), "seat.png");
        edit.findViewById(R.id.iv_statement).performClick();
        String front;
        // The front photo is captured before saving, so the test can show that editing without a
        // new front photo keeps it.
        synchronized (backend.server.store) {
            front = (String) backend.server.store.goods.get(0).get("zm_pic");
        }
        edit.findViewById(R.id.btn_publish).performClick();
        // An edit keeps the listing's goods_id on the success screen.
        assertEquals(goodsId, Backend.follow(PublishSuccessActivity.class).getIntent().getStringExtra("goods_id"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        synchronized (backend.server.store) {
            Map<String, Object> g = backend.server.store.goods.get(0);
            // Two listings remain, so the edit changed the listing instead of adding one.
            assertEquals(2, backend.server.store.goods.size());
            // Worked: the new price fills both special_price and chejia, hours 3000, work place
            // "2", the name with 先生, the type, mast and height from the pickers, and the same
            // front photo.
            assertEquals("52000|52000|3000|2|王先生|内燃叉车|二级门架|3000|" + front, fields(g, "special_price", "chejia", "use_hours",
                    "is_yt", "username", "cart_type", "menjia", "mj_height", "zm_pic"));
            // Photo 3 was the new inside photo, stored as nb_pic.
            assertTrue(((String) g.get("nb_pic")).startsWith(backend.server.fileUrl("upload")));
        }
        // 查看收益 opens the wallet.
        detail.findViewById(R.id.tv_check_money).performClick();
        Backend.follow(MyWalletActivity.class);
        // Taking the listing off sale finishes the detail and sets is_on_sale to "0".
        detail.findViewById(R.id.tv_hide).performClick();
        Backend.idleUntil(detail::isFinishing);
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
        synchronized (backend.server.store) {
            assertEquals("0", backend.server.store.goods.get(0).get("is_on_sale"));
        }

        BargainPriceCarOrderActivity records = Robolectric.buildActivity(BargainPriceCarOrderActivity.class, new Intent()).setup().get();
        // Tab 1 of the older records screen is the seller's listings.
        records.tabs.get(1).performClick();
        RecyclerView mineRows = myCarRows(records);
        Backend.idleUntil(() -> rows(mineRows) == 2);
        // The first row shows 待审核 and the other 已下架; the off-sale row is the last one laid out
        // after scrolling.
        assertEquals("待审核", ((TextView) mineRows.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        mineRows.scrollToPosition(1);
        Backend.idleFor(100);
        View offSale = mineRows.getChildAt(mineRows.getChildCount() - 1);
        assertEquals("已下架", ((TextView) offSale.findViewById(R.id.tv_state)).getText().toString());

        // A second detail built from the same extras deletes the listing; one listing remains.
        OrderBargainPriceDetailActivity again = Robolectric.buildActivity(OrderBargainPriceDetailActivity.class, mine).setup().get();
        Backend.idleUntil(() -> again.findViewById(R.id.llt_content).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.tv_delete).performClick();
        Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Backend.idleUntil(again::isFinishing);
        synchronized (backend.server.store) {
            assertEquals(1, backend.server.store.goods.size());
        }
    }

    /**
     * The older form to sell a used forklift (PublishBargainCarActivity, from SaleCarActivity) through the screens
     * it starts, a wrong phone number, four photos and the agreement; the listing waits for review. The older list's
     * LookPriceDetailActivity (orphan) then shows it: it reads the mast's height as a number, which only the older forms send.
     */
    @Test
    public void publishesThroughTheOlderForm() throws IOException {
        backend.login("13800000117", "2");
        SaleCarActivity sale = Robolectric.buildActivity(SaleCarActivity.class, new Intent()).setup().get();
        sale.findViewById(R.id.rl_goto_publish).performClick();
        PublishBargainCarActivity older = Backend.follow(PublishBargainCarActivity.class);
        truck(older);
        // The three picker results show as brand-type, series-tonnage and deploy-mast-height.
        assertEquals("杭叉-内燃叉车 A系列-3吨 标准配置-二级门架-3000mm",
                text(older, R.id.tv_pinpai) + " " + text(older, R.id.tv_dunwei) + " " + text(older, R.id.tv_menjia));
        picker(older, R.id.ll_year_choose, ChooseYearActivity.class, year -> ((ListView) year.findViewById(R.id.lv_year)).performItemClick(null, 5, 5));
        // Tapping the plate choice and committing stores platenum "1".
        picker(older, R.id.ll_licence, LicenceActivity.class, licence -> {
            licence.findViewById(R.id.iv_license_plate).performClick();
            licence.findViewById(R.id.btn_commit).performClick();
        });
        type(older, R.id.et_used_time, "3000");
        type(older, R.id.et_price, "48000");
        type(older, R.id.et_user_name, "王");
        // Ten digits again, so the first publish attempt fails the phone check.
        type(older, R.id.et_phone_num, "1380000011");
        rest(older, "门架无漏油，轮胎七成新");
        // The rest helper's place picks show as 河北省石家庄市.
        assertEquals("河北省石家庄市", text(older, R.id.tv_area));
        older.findViewById(R.id.rl_goto_publish).performClick();
        assertEquals("请确认输入号码格式是否正确", ShadowToast.getTextOfLatestToast());
        type(older, R.id.et_phone_num, "13800000117");
        // The agreement is ticked only after the phone is corrected, and the publish then goes
        // through.
        older.findViewById(R.id.iv_statement).performClick();
        older.findViewById(R.id.rl_goto_publish).performClick();

        // The success screen carries the new goods_id, which matches the store's only listing.
        String goodsId = Backend.follow(PublishSuccessActivity.class).getIntent().getStringExtra("goods_id");
        synchronized (backend.server.store) {
            Map<String, Object> g = backend.server.store.goods.get(0);
            assertEquals(goodsId, g.get("goods_id"));
            assertEquals("0", g.get("is_access"));
            // Worked: the year is read back from the form without 年, the name becomes 王先生,
            // platenum is "1", and is_yt is "2" with no work place chosen.
            assertEquals("杭叉|内燃叉车|A系列|3吨|标准配置|二级门架|3000|河北省石家庄市|" + text(older, R.id.tv_year).replace("年", "")
                    + "|3000|门架无漏油，轮胎七成新|48000|王先生|13800000117|1|2", fields(g, "pinpai", "cart_type", "cart_set",
                    "dunwei", "cart_deploy", "menjia", "mj_height", "address", "factorytime", "use_hours", "description", "chejia",
                    "username", "mobile", "platenum", "is_yt"));
            // All four photos were uploaded.
            for (String pic : new String[]{"zm_pic", "cm_pic", "czt_pic", "nb_pic"}) {
                assertTrue(((String) g.get(pic)).startsWith(backend.server.fileUrl("upload")));
            }
        }

        // LookPriceDetailActivity is started directly with the goods_id of the listing the older
        // form just published.
        LookPriceDetailActivity look = Robolectric.buildActivity(LookPriceDetailActivity.class,
                new Intent().putExtra("goods_id", goodsId)).setup().get();
        // The older detail shows the raw price followed by 元（含税）.
        Backend.idleUntil(() -> text(look, R.id.tv_special_price).equals("48000元（含税）"));
        // The height reads as 3000mm because the older form sent mj_height as a number.
        assertEquals("杭叉 门架举升高度:3000mm |", text(look, R.id.tv_brand_ld) + " " + text(look, R.id.tv_height));
        ViewGroup photos = (ViewGroup) ((ViewGroup) look.findViewById(R.id.banner_ad)).getChildAt(0);
        Backend.idleUntil(() -> photos.getChildCount() > 0);
        photos.getChildAt(0).performClick();
        // All four photos reach the big-image screen.
        assertEquals(4, Backend.follow(TaskBigImgActivity.class).getIntent().getStringArrayListExtra("paths").size());
    }

    /**
     * The older form's 补充信息 (AdditionalInfoActivity, which nothing opens, started with the truck the older
     * form picks): work place, a missing description, place, price, contact and four photos; the listing waits for review.
     */
    @Test
    public void addsTheRestOfTheOlderForm() throws IOException {
        backend.login("13800000118", "2");
        // These extras are the truck values the older form would pass on: brand, type, series,
        // tonnage, deploy, mast, height, hours and year.
        Intent truck = new Intent().putExtra("pinpai_name", "杭叉").putExtra("car_type_name", "内燃叉车")
                .putExtra("cart_set_name", "A系列").putExtra("dunwei_name", "3吨").putExtra("cart_deploy_name", "标准配置")
                .putExtra("menjia_name", "二级门架").putExtra("mj_height_name", "3000").putExtra("used_time", "2000").putExtra("year", "2018");
        AdditionalInfoActivity additional = Robolectric.buildActivity(AdditionalInfoActivity.class, truck).setup().get();
        assertEquals("补充信息", text(additional, R.id.tv_webactivity_title));
        additional.findViewById(R.id.ll_work_space).performClick();
        // Row 1 of the work place popup is 冷库, stored as is_yt "0".
        clickRow(shadowOf(additional.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_type), 1);
        assertEquals("冷库", text(additional, R.id.tv_work_space));
        additional.findViewById(R.id.rl_goto_publish).performClick();
        // With a work place chosen, the description is the next check.
        assertEquals("请输入车况描述", ShadowToast.getTextOfLatestToast());
        rest(additional, "冷库作业三年，电瓶良好");
        type(additional, R.id.et_price, "30000");
        type(additional, R.id.et_user_name, "李");
        // The lady choice makes the form add 女士, so 李 becomes 李女士.
        additional.findViewById(R.id.iv_lady).performClick();
        additional.findViewById(R.id.rl_goto_publish).performClick();

        String goodsId = Backend.follow(PublishSuccessActivity.class).getIntent().getStringExtra("goods_id");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        synchronized (backend.server.store) {
            Map<String, Object> g = backend.server.store.goods.get(0);
            // The success screen's goods_id matches the store, and the listing waits for review
            // with is_access "0".
            assertEquals(goodsId + "|0", fields(g, "goods_id", "is_access"));
            // Worked: the truck values come from the extras, the place and description from rest,
            // the mobile from the login, and the year 2018 and hours 2000 unchanged.
            assertEquals("杭叉|内燃叉车|A系列|3吨|标准配置|二级门架|3000|河北省石家庄市|2018|2000|0|冷库作业三年，电瓶良好|30000|李女士|13800000118",
                    fields(g, "pinpai", "cart_type", "cart_set", "dunwei", "cart_deploy", "menjia", "mj_height", "address",
                    "factorytime", "use_hours", "is_yt", "description", "chejia", "username", "mobile"));
            // czt_pic, the third photo, was uploaded like the others.
            assertTrue(((String) g.get("czt_pic")).startsWith(backend.server.fileUrl("upload")));
        }
    }
}
