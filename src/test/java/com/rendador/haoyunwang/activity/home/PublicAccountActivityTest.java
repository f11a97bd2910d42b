/*
 * Opens each of three pay screens directly, passing the extras its caller sends, then taps the
 * third pay way and checks that the account screen shows the platform's transfer account.
 * transfer() does the shared tap-and-check. The single test logs in once and runs transfer() for
 * each screen, so all three screens share one session.
 */
package com.rendador.haoyunwang.activity.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.carsource.CarSourceHandselActivity;
import com.rendador.haoyunwang.activity.pay.EntrustHandselActivity;
import com.rendador.haoyunwang.activity.pay.HandselActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Corporate transfer: the third pay way of the rent, car-price and entrust-fee pay screens (each started with the
 * Intent its caller sends: ConfirmCarSourceOrderActivity, PayCarOrdertActivity, EntrustDetailActivity) opens the
 * platform's account for a transfer.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Reads the current text of the TextView with this id. It throws ClassCastException if the
     * view with that id is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the pay screen's third pay way: the account screen shows the platform's account. */
    private static <T extends Activity> void transfer(Class<T> screen, Intent intent) {
        // setClass puts the component on the caller-style Intent, so the test's extras reach the
        // screen. setup() runs the screen through create, start and resume before the tap.
        T pay = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        View third = pay.findViewById(R.id.ll_pay_way3);
        // Every one of these screens must show its third pay way before the tap, otherwise the
        // test fails here rather than on a missing screen.
        assertEquals(View.VISIBLE, third.getVisibility());
        third.performClick();
        PublicAccountActivity account = Backend.follow(PublicAccountActivity.class);
        // The account fields fill in after the screen loads, so the wait holds until the name is
        // non-empty. Reading the fields earlier would compare blank text.
        Backend.idleUntil(() -> !text(account, R.id.tv_account_name).isEmpty());
        assertEquals("对公转账", text(account, R.id.tv_webactivity_title));
        // The four fields are joined with single spaces and compared in one assertion, so a wrong
        // or empty field shows up in one place.
        assertEquals("示例叉车服务有限公司 中国工商银行示例支行 6222 0000 1111 2222 333 转账时请备注注册手机号", text(account, R.id.tv_account_name) + " "
                + text(account, R.id.tv_bank_name) + " " + text(account, R.id.tv_account_bank) + " " + text(account, R.id.tv_remark));
    }

    @Test
    public void thirdPayWayOfEachPayScreenShowsTheAccount() {
        // The login comes before any pay screen is built, so all three screens run inside this
        // session.
        backend.login("13800000105", "1");
        // The current time in whole seconds (millis / 1000), as a string, passed as
        // HandselActivity's add_time.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        transfer(CarSourceHandselActivity.class, new Intent().putExtra("sale_id", "1").putExtra("title", "租金支付")
                .putExtra("cartype", 100).putExtra("price", "6000"));
        transfer(HandselActivity.class, new Intent().putExtra("goods_id", "1").putExtra("title", "车款支付").putExtra("cartype", 1)
                .putExtra("price", "45000").putExtra("pid", "1").putExtra("add_time", now).putExtra("pay_id", "1"));
        transfer(EntrustHandselActivity.class, new Intent().putExtra("goods_id", "1").putExtra("title", "委托手续费支付")
                .putExtra("cartype", 1).putExtra("price", "500"));
    }
}
