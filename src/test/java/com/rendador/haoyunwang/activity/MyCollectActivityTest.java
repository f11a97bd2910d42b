/*
 * Puts one favourite straight into the server's collects list for the logged-in user. It then
 * starts the favourites screen and waits for its single row. Tapping the row must open the detail
 * screen with the favourite's goods id.
 */
package com.rendador.haoyunwang.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Favourites: MyCollectActivity, which nothing in the app opens, started as Android would; a row opens the
 * used-forklift detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void favouritesListOpensTheListing() {
        backend.login("13800000081", "1");
        // no screen of the app adds a favourite: the server holds it
        Map<String, Object> favourite = new HashMap<>();
        synchronized (backend.server.store) {
            // The favourite is tied to the user through the user_id the server holds for this
            // mobile. The lock is taken again for the add below.
            favourite.put("user_id", backend.server.store.user("mobile", "13800000081").get("user_id"));
        }
        // goods_id is stored as the int 17 but reaches the detail screen as the string "17".
        favourite.put("goods_id", 17);
        favourite.put("goods_name", "合力3吨柴油叉车");
        favourite.put("zm_pic", "");
        favourite.put("is_special", 1);
        synchronized (backend.server.store) {
            backend.server.store.collects.add(favourite);
        }

        // Started with an empty intent; the row appears only after the list request returns, hence
        // the wait.
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class, new Intent()).setup().get();
        RecyclerView rows = collect.findViewById(R.id.recycl_mycollect);
        Backend.idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("合力3吨柴油叉车", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_recycle_item)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.linear_recycle_all).performClick();
        BargainPriceDetailNewActivity detail = Backend.follow(BargainPriceDetailNewActivity.class);
        assertEquals("17", detail.getIntent().getStringExtra("goodsId"));
    }
}
