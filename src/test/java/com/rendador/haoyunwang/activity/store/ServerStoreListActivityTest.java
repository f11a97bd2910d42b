/*
 * Tests for the service-store screens, run with a faked GPS fix and permissions. openList() starts
 * the store list directly. join() logs in a type "4" account and submits AddCompanyActivity from
 * the list, checking its validation toasts on the way. openStore() reselects the city through the
 * picker's result and opens the first store's detail. The tests build on these helpers: one checks
 * the new company on MyCompanyActivity, in the list and in the server store; the other has a
 * second user post, list and delete a review. Pickers and maps are replaced by results delivered
 * through Robolectric shadows.
 */
package com.rendador.haoyunwang.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.PickedPictures;
import com.rendador.haoyunwang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The service network: the store list (ServerStoreListActivity, which nothing in the app opens, started as Android
 * would) by the device's position, a company joins, my company, a store, another user's review.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerStoreListActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The application is shared by the permission grants and the location-manager shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The store list with the device in Shanghai (GCJ-02 31.2304, 121.4737); the user allows the location the first time. */
    private ServerStoreListActivity openList() {
        // Storage is granted up front; location is answered below if the activity asks for it at
        // runtime.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and its last-known fix set before the activity starts, so
        // its first location lookup finds Shanghai.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // The city name travels in the fix's extras bundle.
        Bundle place = new Bundle();
        place.putString("city", "上海市");
        fix.setExtras(place);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ServerStoreListActivity list = Robolectric.buildActivity(ServerStoreListActivity.class, new Intent()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        // The permission reply is sent only if the activity requested permissions, and it grants
        // two entries.
        if (asked != null) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        return list;
    }

    private void pickPicture(AddCompanyActivity join, int slot, String name) {
        join.findViewById(slot).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_locolfile).performClick();
        // Clicking a slot and the local-file option starts a gallery intent; PickedPictures.pick
        // builds the returned data for the named file.
        Intent gallery = shadowOf(join).getNextStartedActivityForResult().intent;
        shadowOf(join).receiveResult(gallery, Activity.RESULT_OK, PickedPictures.pick(name));
    }

    /** A company (level 4) joins from the store list's 入驻, with the form's checks on the way. */
    private void join() {
        backend.login("13800000111", "4");
        ServerStoreListActivity list = openList();
        // No store exists yet, so the empty view shows before the company joins.
        Backend.idleUntil(() -> list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.tv_to_set_server_store).performClick();
        AddCompanyActivity join = Backend.follow(AddCompanyActivity.class);
        join.findViewById(R.id.rl_goto_publish).performClick();
        // Submitting an empty form fails first on the company name.
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        type(join, R.id.tv_company_name, "浦东叉车服务中心");
        join.findViewById(R.id.ll_address_choose).performClick();
        Intent map = shadowOf(join).getNextStartedActivityForResult().intent;
        // The map picker's result supplies the address, province, city and coordinates, all as
        // strings.
        shadowOf(join).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("address", "上海市浦东新区张江路1号")
                .putExtra("mProvince", "上海市").putExtra("city", "上海市").putExtra("latitude", "31.2").putExtra("longitude", "121.6"));
        type(join, R.id.et_phone_num, "13800000111");
        type(join, R.id.et_company_introduce, "叉车维修保养");
        join.findViewById(R.id.rl_goto_publish).performClick();
        // With the text fields filled, the next check asks for pictures, so all three slots are
        // filled before submitting again.
        assertEquals("请上传公司形象照", ShadowToast.getTextOfLatestToast());
        pickPicture(join, R.id.rl_photo_1, "front.png");
        pickPicture(join, R.id.rl_photo_2, "inside.png");
        pickPicture(join, R.id.rl_photo_3, "licence.png");
        join.findViewById(R.id.rl_goto_publish).performClick();
        Backend.idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The screen closes some time after the success toast, so the test idles before checking
        // isFinishing.
        Backend.idleFor(1000);
        assertTrue(join.isFinishing());

    }

    /** The store list of 上海 (picked with the city picker, after its 不限 kept the city), and the first store in it opened. */
    private NetworkStoreDetailActivity openStore() {
        ServerStoreListActivity list = openList();
        // The current city text is kept because choosing 不限 must leave it unchanged.
        String city = text(list.getWindow().getDecorView(), R.id.tv_city);
        list.findViewById(R.id.tv_city).performClick();
        Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("province", "不限"));
        assertEquals(city, text(list.getWindow().getDecorView(), R.id.tv_city));
        list.findViewById(R.id.tv_city).performClick();
        picker = shadowOf(list).getNextStartedActivityForResult().intent;
        // The second pick sets province 上海市 and city 上海, which loads the stores for that city.
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("province", "上海市").putExtra("city", "上海"));
        Backend.idleFor(500);
        RecyclerView stores = list.findViewById(R.id.recycl_bargain_usermessage);
        // the first load, the one the location fix starts and the city's refresh may overlap and append the store again
        Backend.idleUntil(() -> stores.getAdapter().getItemCount() > 0);
        Backend.idleFor(100);
        // The view holder at adapter position 0 is used, so the click works even if a duplicate
        // row was appended.
        stores.findViewHolderForAdapterPosition(0).itemView.performClick();
        NetworkStoreDetailActivity store = Backend.follow(NetworkStoreDetailActivity.class);
        // The detail is ready once its address shows the 张江路1号 entered during join.
        Backend.idleUntil(() -> text(store.getWindow().getDecorView(), R.id.tv_address).contains("张江路1号"));
        return store;
    }

    @Test
    public void companyJoinsAndShowsInTheListAndAsMyCompany() {
        join();
        // MyCompanyActivity is started directly and waited on until it shows the joined company's
        // name.
        MyCompanyActivity mine = Robolectric.buildActivity(MyCompanyActivity.class, new Intent()).setup().get();
        Backend.idleUntil(() -> text(mine.getWindow().getDecorView(), R.id.tv_company_name).equals("浦东叉车服务中心"));

        NetworkStoreDetailActivity store = openStore();
        synchronized (backend.server.store) {
            Map<String, Object> saved = backend.server.store.stores.get(0);
            // cart_path is the upload URL followed by digits and .jpg. For example,
            // fileUrl("upload") + "123.jpg" becomes fileUrl("upload") after the regex strips the
            // file name.
            assertEquals(backend.server.fileUrl("upload"), ((String) saved.get("cart_path")).replaceAll("\\d+\\.jpg$", ""));
        }
        store.findViewById(R.id.ll_phone).performClick();
        // The phone row starts a dial intent for the number entered during join.
        assertEquals("tel:13800000111", shadowOf(store).getNextStartedActivity().getDataString());
    }

    @Test
    public void anotherUserReviewsTheStoreAndDeletesTheReview() {
        join();
        // A second account, type "1", is logged in so the review comes from another user.
        backend.login("13800000112", "1");
        NetworkStoreDetailActivity store = openStore();
        store.findViewById(R.id.to_evalation).performClick();
        AddEvaluateActivity review = Backend.follow(AddEvaluateActivity.class);
        review.findViewById(R.id.rl_goto_publish).performClick();
        // The rating is checked before the text.
        assertEquals("请给商家评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) review.findViewById(R.id.my_ratingbar)).setRating(4);
        type(review, R.id.et_company_evaluate, "维修及时");
        review.findViewById(R.id.rl_goto_publish).performClick();
        Backend.idleUntil(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        Backend.idleFor(1000);
        assertTrue(review.isFinishing());

        // The store is opened again so the review list loads with the new review.
        NetworkStoreDetailActivity reviewed = openStore();
        RecyclerView reviews = reviewed.findViewById(R.id.rv_productrecyle);
        Backend.idleUntil(() -> reviews.getAdapter().getItemCount() == 1);
        synchronized (backend.server.store) {
            assertEquals("维修及时", backend.server.store.storeReviews.get(0).get("evaluate"));
        }
        // The 我的评价 entry is found by its text and clicked.
        Backend.withText(review.getWindow().getDecorView(), "我的评价").performClick();
        MyEvaluateListActivity mine = Backend.follow(MyEvaluateListActivity.class);
        RecyclerView list = mine.findViewById(R.id.recycl_bargain_usermessage);
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        Backend.idleFor(100);
        // Deleting the first row removes the review from storeReviews entirely, as the check below
        // shows.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        Backend.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend.server.store) {
            assertTrue(backend.server.store.storeReviews.isEmpty());
        }
    }
}
