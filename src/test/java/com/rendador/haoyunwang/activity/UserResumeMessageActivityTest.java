/*
 * Checks that a driver's phone number stays hidden until a shipper spends a bought resume view on
 * it. The test publishes one resume and logs in as a shipper. It orders the one-resume package
 * through the pay API, marks it paid with a server hook, and then reaches the driver's screen from
 * the list. After the popup's confirmation it checks the screen, the stored purchase, the
 * package's used count and the dial intent.
 */
package com.rendador.haoyunwang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.RecruitDriverOrderActivity;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;

/**
 * A driver: a shipper with a paid one-resume package opens a driver from the list (招募司机 → 去招聘), taps 打赏查看,
 * confirms the view in the popup, sees the phone and calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserResumeMessageActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Takes a root view rather than an activity, so the same helper reads both the screen's decor
     * view and the popup's content.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * isShown is false if the view or any ancestor is not visible, and the resource entry name
     * labels which of the three views failed.
     */
    private static void assertPhoneShown(UserResumeMessageActivity driver, boolean shown) {
        for (int id : new int[]{R.id.tv_shortrenrsuccess_phonenumber, R.id.tv_shortrenrsuccess_phone, R.id.tv_click_call}) {
            assertEquals(driver.getResources().getResourceEntryName(id), shown, driver.findViewById(id).isShown());
        }
    }

    @Test
    public void shipperUnlocksADriversPhoneAndCalls() throws IOException {
        String driverToken = backend.server.createUser("13800000097", "2");
        // backend.post takes the API path followed by alternating keys and values.
        backend.post("Driver/publishResume", "token", driverToken, "user_name", "李师傅", "sex", "1", "age", "40",
                "jingyan", "10+", "xueli", "中专", "mobile", "13800000097", "province", "上海市", "city", "闵行区");
        MainActivity main = backend.login("13800000098", "1").get();
        // the package as RewardLookActivity orders it (3 yuan, one resume, Alipay), paid at the payment service
        String order = backend.post("Pay/driverPay", "token", SpUtils.getInstance().getString("token", ""),
                "goods_type", "1", "pay_way", "2");
        // The pay_id from driverPay's JSON reply is what the hook marks paid, and the assert
        // requires the hook to report success.
        assertTrue(backend.server.markDriverPackagePaid(JsonParser.parseString(order).getAsJsonObject().get("pay_id").getAsString()));

        main.findViewById(R.id.ll_recruit_drivers).performClick();
        Backend.follow(RecruitDriverOrderActivity.class).findViewById(R.id.tv_go_hire).performClick();
        UserJobActivity jobs = Backend.follow(UserJobActivity.class);
        // The list holds only the one published resume, so row 0 is that driver.
        Backend.idleUntil(() -> jobs.userjobAdapter.getCount() == 1);
        ((ListView) jobs.findViewById(R.id.list_userjob_usermessage)).performItemClick(null, 0, 0);
        UserResumeMessageActivity driver = Backend.follow(UserResumeMessageActivity.class);
        View screen = driver.getWindow().getDecorView();
        Backend.idleUntil(() -> text(screen, R.id.tv_user_name).equals("李师傅"));
        // The five fields are joined with spaces so one assert covers them all; the address joins
        // province and city with no space.
        assertEquals("男 40岁 10+年 中专 上海市闵行区", text(screen, R.id.tv_sex) + " " + text(screen, R.id.tv_age) + " "
                + text(screen, R.id.tv_jingyan) + " " + text(screen, R.id.tv_xueli) + " " + text(screen, R.id.tv_address));
        assertTrue(driver.findViewById(R.id.tv_reward_look).isShown());
        // not bought yet: the number and both 拨打电话 are not on screen
        assertPhoneShown(driver, false);

        driver.findViewById(R.id.tv_reward_look).performClick();
        // The popup appears only after the package data loads, so the test polls for it to exist
        // and to be showing.
        Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup shows the package name, the views used (0) and the views left (1).
        assertEquals("3元1个简历 0个 1个", text(popup, R.id.tv_goods_type) + " " + text(popup, R.id.tv_looked) + " "
                + text(popup, R.id.tv_can_look));
        popup.findViewById(R.id.yes).performClick();
        // The reward button goes GONE once the view is spent, and the three phone views then show.
        Backend.idleUntil(() -> driver.findViewById(R.id.tv_reward_look).getVisibility() == View.GONE);
        assertPhoneShown(driver, true);
        assertEquals("13800000097", text(screen, R.id.tv_shortrenrsuccess_phonenumber));
        synchronized (backend.server.store) {
            // One purchase row records the resume's rid, and the package's olduse becomes "1".
            Map<String, Object> buy = backend.server.store.resumeBuys.get(0);
            assertEquals(backend.server.store.resumes.get(0).get("rid"), buy.get("rid"));
            assertEquals("1", backend.server.store.driverPackages.get(0).get("olduse"));
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Even with CALL_PHONE granted, the button starts ACTION_DIAL with the driver's number.
        driver.findViewById(R.id.tv_shortrenrsuccess_phone).performClick();
        Intent call = shadowOf(driver).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000097", call.getDataString());
    }
}
