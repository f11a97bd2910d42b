/*
 * Builds WXPayEntryActivity with Robolectric and hands it PayResp objects through onResp, as
 * WeChat Pay would, with extData JSON whose type picks the result shown. errCode 0 shows the block
 * for that type, while -1 and -2 show a failure or cancel toast. For a driver package, the page
 * stays open while the server reports the order unpaid. Once the test server marks it paid, the
 * page toasts, opens UserResumeMessageActivity and finishes. shownTexts reduces a page to its
 * visible labels so each block can be compared as a list.
 */
package com.rendador.haoyunwang.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.pay.PayCarOrdertActivity;
import com.rendador.haoyunwang.activity.UserResumeMessageActivity;
import com.rendador.haoyunwang.utils.SpUtils;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The payment result page as WeChat Pay hands it its result (IWXAPIEventHandler.onResp with the PayResp of each
 * paytype the pay screens send), the driver package's result asked of the server (Pay/orderquery), failure and cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Rule
    public Backend backend = new Backend();

    /** The page WeChat opens, and the PayResp it delivers to it. */
    private static WXPayEntryActivity result(int errCode, String extData) {
        // setup() takes the activity through create, start and resume before the result arrives;
        // the intent carries no extras.
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        page.onResp(resp);
        // Idles so work the page posted, such as toasts, has run before the caller checks.
        Backend.idleFor(100);
        return page;
    }

    /** The texts on screen under view, in layout order (the page's title and buttons). */
    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView counts only when it and all its ancestors are visible and it has text;
        // buttons are TextViews, so their labels are collected too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Depth first in child index order, so the list follows layout order; a hidden group
            // is still walked, but its TextViews fail isShown.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** An order placed with the same call the app's pay screen sends. */
    private JsonObject order(String path, FormBody form) throws IOException {
        Request request = new Request.Builder().url(backend.server.baseUrl() + "/index.php/Api/" + path).post(form).build();
        // The response is closed once its body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void eachPaytypeShowsItsResult() throws IOException {
        backend.login("13800000141", "1");
        // Places a driver package order as the logged-in user, with the token that login left in
        // SpUtils.
        JsonObject pack = order("Pay/driverPay", new FormBody.Builder().add("token", SpUtils.getInstance().getString("token", ""))
                .add("goods_type", "1").add("pay_way", "1").build());
        // order_sn sits under result.data, while pay_id, used below to mark the order paid, is at
        // the top level.
        String orderSn = pack.getAsJsonObject("result").getAsJsonObject("data").get("order_sn").getAsString();
        String driverPaid = "{\"type\":\"driver\",\"orderSn\":\"" + orderSn + "\"}";

        WXPayEntryActivity unpaid = result(0, driverPaid);
        // While the order is unpaid, the page must still be open after this further idling.
        Backend.idleFor(1000);
        assertFalse(unpaid.isFinishing());
        backend.server.markDriverPackagePaid(pack.get("pay_id").getAsString());
        // A fresh page with the same extData now finds the order paid and finishes on its own;
        // idleUntil waits for that.
        WXPayEntryActivity paid = result(0, driverPaid);
        Backend.idleUntil(paid::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(UserResumeMessageActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());

        // each pay type shows its own block only: the other blocks' buttons are not on screen
        assertEquals(Arrays.asList("拨打电话", "返回首页"), shownTexts(unpaid.getWindow().getDecorView()));
        // The members type shows only its single button.
        assertEquals(Arrays.asList("去接单"), shownTexts(result(0, "{\"type\":\"members\"}").getWindow().getDecorView()));
        WXPayEntryActivity entrust = result(0, "{\"type\":\"weitou\",\"goodsId\":\"7\",\"cartype\":1,\"pid\":\"3\"}");
        assertEquals(Arrays.asList("选车支付"), shownTexts(entrust.getWindow().getDecorView()));
        // The tap passes goodsId and pid from extData on as the extras goods_id and pid.
        Backend.withText(entrust.getWindow().getDecorView(), "选车支付").performClick();
        Intent carPrice = shadowOf(entrust).getNextStartedActivity();
        assertEquals(PayCarOrdertActivity.class.getName(), carPrice.getComponent().getClassName());
        assertEquals("7", carPrice.getStringExtra("goods_id"));
        assertEquals("3", carPrice.getStringExtra("pid"));
        WXPayEntryActivity car = result(0, "{\"type\":\"paycar\",\"goodsId\":\"7\",\"cartype\":1}");
        assertEquals(Arrays.asList("查看车辆详情", "联系客服", "返回首页"), shownTexts(car.getWindow().getDecorView()));
        // contact_num shows a success label and a call button; tapping the call row dials the
        // owner phone from extData as a tel: URI.
        WXPayEntryActivity contact = result(0, "{\"type\":\"contact_num\",\"car_owner_phone\":\"13800000142\"}");
        assertEquals(Arrays.asList("支付成功", "拨打电话"), shownTexts(contact.getWindow().getDecorView()));
        contact.findViewById(R.id.rl_call_owner).performClick();
        assertEquals("tel:13800000142", shadowOf(contact).getNextStartedActivity().getDataString());

        // Failure shows its toast and finishes the page.
        WXPayEntryActivity failed = result(-1, "{\"type\":\"members\"}");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
        // For cancel, only the toast is checked.
        result(-2, "{\"type\":\"members\"}");
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }
}
