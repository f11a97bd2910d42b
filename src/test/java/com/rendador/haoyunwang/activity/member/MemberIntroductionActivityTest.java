/*
 * Follows a membership purchase from the grab list through the plan list, the plan detail and the
 * payment screen, then reads the server's record of the unpaid order. grabList opens the grab list
 * by broadcasting a notification-opened intent. toMembership finds the dialog button by its text,
 * and inDays builds the expected expiry strings relative to now. The server then marks the
 * membership paid. grabListAgainToRenew reopens the list, checks the days left and returns to the
 * plan detail, where the expiry has moved from 180 to 360 days out.
 */
package com.rendador.haoyunwang.activity.member;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.shortgrap.ShortGrap2Activity;
import com.rendador.haoyunwang.activity.shortrent.ShortRent2ActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Membership, from the grab list's 立即开通: the plans, the half-year plan's expiry, and its payment, which ends
 * unpaid until the payment service reports it paid; then the expiry moves on and the grab list shows the days.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberIntroductionActivityTest {
    @Rule
    public Backend backend = new Backend();

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The long literal keeps the product in long: 360 days is 31 104 000 000 ms, which overflows
     * int. For 180 days the date moves 15 552 000 000 ms past now and is formatted as yyyy-MM-dd
     * in the default time zone.
     */
    private static String inDays(long days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400_000L));
    }

    /** The membership notice's 去认证会员, once it shows. */
    private static View toMembership() {
        // A one-element array lets the lambda hand the found view out, since a captured local must
        // be effectively final.
        View[] button = new View[1];
        Backend.idleUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                ArrayList<View> found = new ArrayList<>();
                dialog.getWindow().getDecorView().findViewsWithText(found, "去认证会员", View.FIND_VIEWS_WITH_TEXT);
                // A dialog shown earlier may be closed by now, so it must be showing as well as
                // contain the text.
                if (dialog.isShowing() && !found.isEmpty()) {
                    button[0] = found.get(0);
                    return true;
                }
            }
            return false;
        });
        // The lambda fills this before the wait ends.
        return button[0];
    }

    /** The grab list a type 13 notification opens. */
    private static ShortGrap2Activity grabList() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers. The extra carries JSON with
        // type 13, the notification that opens the grab list.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":13}"));
        // The short idle lets the receiver run and start the activity before it is followed.
        Backend.idleFor(100);
        return Backend.follow(ShortGrap2Activity.class);
    }

    @Test
    public void halfYearPlanIsPaidOnlyWhenThePaymentServiceSaysSo() {
        backend.login("13800000131", "2");
        // The location is set before the grab list is opened, since the list is built on this
        // position.
        ShortRent2ActivityTest.locate(31.2304, 121.4737);
        ShortGrap2Activity grab = grabList();
        TextView member = grab.findViewById(R.id.tv_member_xufei);
        // The label depends on the server's reply, so the test waits for it before clicking.
        Backend.idleUntil(() -> member.getText().toString().equals("立即开通"));
        member.performClick();
        toMembership().performClick();

        MemberIntroductionActivity plans = Backend.follow(MemberIntroductionActivity.class);
        // Waiting for the level-2 price ensures the plans have loaded before one is chosen.
        Backend.idleUntil(() -> text(plans, R.id.tv_level2_price).equals("¥150.00"));
        plans.findViewById(R.id.ll_check_level_2).performClick();
        plans.findViewById(R.id.yes).performClick();
        MemberOpenActivity open = Backend.follow(MemberOpenActivity.class);
        // With no earlier membership, the half-year plan runs 180 days from now.
        Backend.idleUntil(() -> text(open, R.id.tv_times).equals("会员有效期至：" + inDays(180)));
        open.findViewById(R.id.yes).performClick();

        HandselMembersActivity pay = Backend.follow(HandselMembersActivity.class);
        pay.findViewById(R.id.btn_pay).performClick();
        // Paying with no method chosen only shows this toast.
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.iv_1).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // The wait ends on the toast the app shows when the chosen payment cannot start. The order
        // record checked below exists anyway.
        Backend.idleUntil(() -> "你没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // The store is read while holding its own monitor, the same lock these tests take around
        // every access to it.
        synchronized (backend.server.store) {
            Map<String, Object> order = backend.server.store.memberships.get(0);
            assertEquals("2", order.get("type"));
            // The order is for plan "2" and stays unpaid, because the client never reports payment
            // itself.
            assertEquals("0", order.get("paid"));
        }

        // Only this server-side change makes the membership paid.
        backend.server.markMembershipPaid("13800000131");
        MemberOpenActivity renew = grabListAgainToRenew();
        // The 180 paid days plus another 180-day plan give 360.
        Backend.idleUntil(() -> text(renew, R.id.tv_times).equals("会员有效期至：" + inDays(360)));
    }

    /** Paid: the grab list shows the days left, and 立即续费 leads to the half-year plan again. */
    private MemberOpenActivity grabListAgainToRenew() {
        ShortGrap2Activity grab = grabList();
        TextView days = grab.findViewById(R.id.tv_member_days);
        // The paid half-year plan leaves 180 days.
        Backend.idleUntil(() -> days.getText().toString().equals("您的会员将会在180天后到期"));
        assertEquals("立即续费", ((TextView) grab.findViewById(R.id.tv_member_xufei)).getText().toString());
        grab.findViewById(R.id.tv_member_xufei).performClick();
        toMembership().performClick();
        MemberIntroductionActivity plans = Backend.follow(MemberIntroductionActivity.class);
        plans.findViewById(R.id.ll_check_level_2).performClick();
        plans.findViewById(R.id.yes).performClick();
        return Backend.follow(MemberOpenActivity.class);
    }
}
