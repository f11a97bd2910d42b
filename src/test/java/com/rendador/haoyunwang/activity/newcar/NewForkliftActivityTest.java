package com.rendador.haoyunwang.activity.newcar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * H6 special new cars: NewForkliftActivity, which nothing in the app opens, started as Android would, lists the car
 * sources the server shows (`SpecialCart/newcars`, its filters from `newcars_condition`) and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class NewForkliftActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void approvedCarSourceIsListedAndOpens() throws IOException {
        backend.login("13800000151", "2");
        // a car source, with the call the publishing screen (G4 type 2) sends
        FormBody form = new FormBody.Builder().add("token", SpUtils.getInstance().getString("token", "")).add("pinpai", "杭叉")
                .add("cart_type", "电动叉车").add("dunwei", "3").add("money", "12").add("city", "上海市").add("address", "上海市浦东新区")
                .add("mobile", "13800000151").add("description", "全新现车").build();
        Request request = new Request.Builder().url(backend.server.baseUrl() + "/index.php/Api/SpecialCart/su_inventory").post(form).build();
        String goodsId;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            goodsId = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("result").get("goods_id").getAsString();
        }

        backend.login("13800000152", "1");
        RecyclerView empty = Robolectric.buildActivity(NewForkliftActivity.class, new Intent()).setup().get()
                .findViewById(R.id.recycl_bargain_usermessage);
        Backend.idleFor(500);
        assertEquals(0, empty.getAdapter().getItemCount());
        backend.server.approveListing(goodsId);
        NewForkliftActivity list = Robolectric.buildActivity(NewForkliftActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycl_bargain_usermessage);
        Backend.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        Backend.idleFor(100);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        NewForkliftDetailActivity detail = Backend.follow(NewForkliftDetailActivity.class);
        assertEquals(goodsId, detail.getIntent().getStringExtra("goods_id"));
        TextView price = detail.findViewById(R.id.tv_special_price);
        Backend.idleUntil(() -> price.getText().toString().equals("12"));
    }
}
