/*
 * Follows the base-price request from the home banner through to the result page. Tapping the
 * first banner page opens the model's detail, which is checked for title, price range,
 * introduction HTML and SKU row. The SKU row's buttons dial the hot-line and open the phone
 * dialog. The server records the request with verified "0" and keeps the SMS code it sent. A code
 * one off is refused, the real code opens the result page and sets verified to "1", and the back
 * key then finishes the code screen.
 */
package com.rendador.haoyunwang.activity.newforklift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The home's banner (style 17) opens a model (SpecialCart/getnewinfo); 联系商家 dials the hot-line; 获取底价 asks
 * for the phone (empty: its toast), sends the request (SpecialCart/newbuynewcar) and the SMS code: a wrong code is
 * refused, the code the stand-in sent (Login/verify) leads to the result page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ForkliftDetailActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void askTheBasePriceWithTheSmsCode() {
        backend.login("13800000061", "1");
        NewForkliftHomeActivity home = Robolectric.buildActivity(NewForkliftHomeActivity.class, new Intent()).setup().get();
        // The banner's first child is its pager; its pages appear only after the banner data
        // loads.
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        Backend.idleUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        ForkliftDetailActivity detail = Backend.follow(ForkliftDetailActivity.class);
        Backend.idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_title)).getText().toString().equals("合力K2系列3吨柴油叉车"));
        assertEquals("¥8.5-9.8万", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        WebView intro = detail.findViewById(R.id.web_introduce);   // the HTML as it is, in UTF-8
        // The shadow records the last loadDataWithBaseURL call, and its data must contain the
        // introduction's body.
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("<body><p>合力K2系列内燃平衡重式叉车</p></body>"));
        Backend.idleFor(100);
        View skus = detail.findViewById(R.id.rcy_sku);
        Backend.withText(skus, "3吨 标准版");

        Backend.withText(skus, "联系商家").performClick();
        // 联系商家 starts a dial intent whose data is the hot-line as a tel: URI.
        assertEquals("tel:4000000000", shadowOf(detail).getNextStartedActivity().getData().toString());

        Backend.withText(skus, "获取底价").performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText phone = dialog.findViewById(R.id.et_phone_num);
        phone.setText("");
        // An empty number is refused with a toast and nothing is started.
        dialog.findViewById(R.id.rtv_get_base_price).performClick();
        assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000061");
        dialog.findViewById(R.id.rtv_get_base_price).performClick();
        InputSmsCodeActivity sms = Backend.follow(InputSmsCodeActivity.class);
        // Waits until the server has sent a code to this number, then reads the code back.
        Backend.idleUntil(() -> backend.server.lastSmsCode("13900000061") != null);
        String code = backend.server.lastSmsCode("13900000061");
        synchronized (backend.server.store) {
            Map<String, Object> lead = backend.server.store.basePriceRequests.get(0);
            // One joined string compares goods_id, sku, mobile and verified in a single assertion.
            assertEquals("101 1011 13900000061 0", lead.get("goods_id") + " " + lead.get("sku") + " " + lead.get("mobile") + " " + lead.get("verified"));
        }

        EditText input = sms.findViewById(R.id.et_input);
        // The wrong code is the real one plus one, wrapped to four digits: 1234 becomes 1235, and
        // 9999 becomes 0000.
        type(input, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        Backend.idleFor(500);
        // Half a second after the wrong code, nothing has been started.
        assertNull(shadowOf(sms).getNextStartedActivity());
        for (int i = 0; i < 4; i++) {
            input.setText("");   // the delete key empties the boxes one by one
        }
        type(input, code);
        // Typing the real code opens the result page and marks the stored request verified.
        ForkliftDetailGetBasePriceResultActivity result = Backend.follow(ForkliftDetailGetBasePriceResultActivity.class);
        assertEquals("提交成功", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        synchronized (backend.server.store) {
            assertEquals("1", backend.server.store.basePriceRequests.get(0).get("verified"));
        }
        sms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));   // the code box has the focus
        sms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // After the back key, the code screen must be finishing.
        assertTrue(sms.isFinishing());
    }

    /**
     * Feeds the code one digit per setText call, each call carrying a single character, rather
     * than the whole code at once.
     */
    private static void type(EditText input, String digits) {
        for (char c : digits.toCharArray()) {
            input.setText(String.valueOf(c));
        }
    }
}
