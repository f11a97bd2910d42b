/*
 * Runs one end-to-end Robolectric scenario against the Backend rule's local server. A driver's
 * resume is posted straight over HTTP; a shipper then logs in, walks from the main screen to that
 * resume and buys a view package on RewardLookActivity. The server store is read under its own
 * lock to check the recorded package. markDriverPackagePaid then changes the outcome of the same
 * 打赏查看 button: it stops reopening the package screen and shows a popup of view counts. The steps
 * must run in order, because each screen is taken from the one the previous click started.
 */
package com.rendador.haoyunwang.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.UserJobActivity;
import com.rendador.haoyunwang.activity.UserResumeMessageActivity;
import com.rendador.haoyunwang.activity.mine.RecruitDriverOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resume package: a shipper without views taps 打赏查看 on a driver's resume; the package screen's check, the
 * 10 yuan package by WeChat, which stays unpaid (no WeChat here) and unlocks nothing, until the payment service
 * reports it paid: then 打赏查看 offers its four views.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardLookActivityTest {
    /**
     * Supplies the server, the logins and the follow and idle helpers that every step below relies
     * on.
     */
    @Rule
    public Backend backend = new Backend();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void packageStaysUnpaidUntilMarkedPaidThenGivesItsViews() throws IOException {
        // The resume's owner is created directly in the store and skips the login screens, since
        // only its token is needed to sign the form below.
        String token = backend.server.createUser("13800000095", "2");
        FormBody form = new FormBody.Builder().add("token", token).add("user_name", "李师傅").add("sex", "1").add("age", "40")
                .add("jingyan", "10+").add("xueli", "中专").add("mobile", "13800000095").add("province", "上海市").add("city", "闵行区").build();
        // try-with-resources closes the reply; only status 200 is checked, and the screens below
        // prove the resume was stored.
        try (Response reply = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.server.baseUrl() + "/index.php/Api/Driver/publishResume").post(form).build()).execute()) {
            assertEquals(200, reply.code());
        }
        // A second account, logged in at level "1"; its main screen carries the recruit entry that
        // is tapped next.
        MainActivity main = backend.login("13800000096", "1").get();
        main.findViewById(R.id.ll_recruit_drivers).performClick();
        Backend.follow(RecruitDriverOrderActivity.class).findViewById(R.id.tv_go_hire).performClick();
        UserJobActivity jobs = Backend.follow(UserJobActivity.class);
        // The list fills from the server asynchronously, so the tap waits until the one published
        // resume is the only row; position 0 is then that resume.
        Backend.idleUntil(() -> jobs.userjobAdapter.getCount() == 1);
        ((ListView) jobs.findViewById(R.id.list_userjob_usermessage)).performItemClick(null, 0, 0);
        UserResumeMessageActivity driver = Backend.follow(UserResumeMessageActivity.class);
        // Waiting for the name proves the detail has loaded before its reward button is used.
        Backend.idleUntil(() -> text(driver.getWindow().getDecorView(), R.id.tv_user_name).equals("李师傅"));

        driver.findViewById(R.id.tv_reward_look).performClick();
        RewardLookActivity pay = Backend.follow(RewardLookActivity.class);
        // Choosing only the payment method leaves the package unset, so the first pay attempt is
        // refused with the toast below.
        pay.findViewById(R.id.ll_reward_type2).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择套餐类型与支付方式", ShadowToast.getTextOfLatestToast());
        // Picking the first package sets the total to the 10 yuan price shown.
        pay.findViewById(R.id.iv_1).performClick();
        assertEquals("10 元", text(pay.getWindow().getDecorView(), R.id.tv_total_money));
        pay.findViewById(R.id.btn_pay).performClick();
        // Robolectric has no WeChat app, but the order is still created on the server before the
        // screen finishes with the "not installed" toast.
        Backend.idleUntil(pay::isFinishing);
        assertEquals("你没有安装微信", ShadowToast.getTextOfLatestToast());
        String payId;
        // The store is shared with the server's threads, so it is read under its lock. The four
        // fields are joined so that one mismatch shows them all: goods_type 2, pay_way 1, money
        // 10, pay_status 1. pay_id is kept for marking the package paid.
        synchronized (backend.server.store) {
            assertEquals(1, backend.server.store.driverPackages.size());
            Map<String, Object> pack = backend.server.store.driverPackages.get(0);
            assertEquals("2 1 10 1", pack.get("goods_type") + " " + pack.get("pay_way") + " " + pack.get("money") + " " + pack.get("pay_status"));
            payId = (String) pack.get("pay_id");
        }

        // unpaid, it gives no views: 打赏查看 asks for a package again
        driver.findViewById(R.id.tv_reward_look).performClick();
        // The package screen opened by the unpaid click is closed at once, so the resume screen is
        // in front again for the next tap.
        Backend.follow(RewardLookActivity.class).finish();

        // Returns true only when the server finds a package with this pay_id.
        assertTrue(backend.server.markDriverPackagePaid(payId));
        driver.findViewById(R.id.tv_reward_look).performClick();
        // The popup appears only after the server answers, and getLatestPopupWindow is null until
        // then, so both the null check and isShowing are needed.
        Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Package name, views used (0) and views left (4), joined into one string.
        assertEquals("10元4个简历 0个 4个", text(popup, R.id.tv_goods_type) + " " + text(popup, R.id.tv_looked) + " "
                + text(popup, R.id.tv_can_look));
    }
}
