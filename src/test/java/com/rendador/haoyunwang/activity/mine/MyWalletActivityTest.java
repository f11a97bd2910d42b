/*
 * Drives the wallet screens through Robolectric against the Backend rule's server. Each test logs
 * in, writes the money it needs straight into the server's store, then clicks from the main screen
 * into MyWalletActivity and its child screens and checks their text. The store is only read or
 * written inside a block synchronized on it, the same monitor reward() holds. The first test
 * covers the balance, the bill detail and the pending income. The second walks the withdrawal
 * form's input checks up to the Alipay authorisation that fails, then confirms the balance and
 * bills are unchanged.
 */
package com.rendador.haoyunwang.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * My wallet from the main screen's 我的钱包: the balance, the bill detail, the income not yet paid in, and a
 * withdrawal, which the Alipay authorisation (no Alipay app here) ends refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own Backend and
     * store; user(), reward() and the assertions all go through this field.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Returns the view's current text as a String; a ClassCastException here means the id names a
     * view that is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Finds the logged-in user's record by the user_id SpUtils saved at login, so it only works
     * after login; callers hold the store's lock around it.
     */
    private Map<String, Object> user() {
        return backend.server.store.user("user_id", SpUtils.getInstance().getString("user_id", ""));
    }

    /** Nothing in the app earns money yet: a referral reward as the server books it after a paid order. */
    private void reward(String money) {
        // The bill row and the balance are written under one lock, the monitor the tests also hold
        // when they read the store.
        synchronized (backend.server.store) {
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("user_id", user().get("user_id"));
            bill.put("type", "2");
            // label and money are what the bill row shows: the first test expects 分销奖励 in
            // tv_order_name and the amount in tv_money.
            bill.put("label", "分销奖励");
            bill.put("money", money);
            // Seconds as a string: the millisecond clock divided by 1000 with the remainder
            // dropped, e.g. 5250 ms gives "5".
            bill.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            bill.put("nickname", "张三");
            bill.put("rebate_type", "2");
            backend.server.store.bills.add(bill);
            // The balance is set to the reward, not added to, so two calls of reward("120.00")
            // leave the balance at 120.00 while two bills are listed.
            user().put("balance", money);
        }
    }

    /**
     * Waits until the balance has left its 0.00 starting text, so callers read the loaded value; a
     * user whose balance really is 0.00 would never meet this condition.
     */
    private MyWalletActivity open(MainActivity main) {
        main.findViewById(R.id.ll_my_wallet).performClick();
        MyWalletActivity wallet = Backend.follow(MyWalletActivity.class);
        Backend.idleUntil(() -> !text(wallet, R.id.tv_balance).equals("0.00"));
        return wallet;
    }

    @Test
    public void walletShowsTheBalanceBillsAndIncomeNotYetPaidIn() {
        MainActivity main = backend.login("13800000071", "2").get();
        // Seeded after login because user() needs the user_id that login stored.
        reward("120.00");
        synchronized (backend.server.store) {
            // a car sold through the platform whose money is not paid in yet, as the server keeps it
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("user_id", user().get("user_id"));
            entry.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            entry.put("pinpai", "合力");
            entry.put("dunwei", "3");
            entry.put("cart_type", "内燃叉车");
            entry.put("unitprice", "45000.00");
            // One pending entry, so the unaccounted screen's count reads "1 笔" and its money is
            // this entry's unitprice.
            backend.server.store.pendingIncome.add(entry);
        }
        MyWalletActivity wallet = open(main);
        assertEquals("120.00", text(wallet, R.id.tv_balance));

        wallet.findViewById(R.id.ll_bill).performClick();
        BillDetailActivity bills = Backend.follow(BillDetailActivity.class);
        // The bill screen opens on its spending side; with only a reward booked it must settle on
        // 支出￥0.00.
        Backend.idleFor(300);
        Backend.idleUntil(() -> text(bills, R.id.tv_pay_money).equals("支出￥0.00"));
        // The income tab shows the single 120.00 reward as 收入￥120.00.
        bills.findViewById(R.id.tv_income).performClick();
        Backend.idleFor(100);
        Backend.idleUntil(() -> text(bills, R.id.tv_income_money).equals("收入￥120.00"));
        RecyclerView rows = bills.findViewById(R.id.rv_bill_detail);
        // In Robolectric a RecyclerView has no child rows until it is measured and laid out; a
        // 1080x1920 box is tall enough for row 0 to be bound, so getChildAt(0) is not null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View row = rows.getChildAt(0);
        assertEquals("分销奖励", ((TextView) row.findViewById(R.id.tv_order_name)).getText().toString());
        assertEquals("120.00", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());

        // The wallet activity held by the test is still there under the bill screen, so its
        // unaccounted row can be clicked directly.
        wallet.findViewById(R.id.ll_unaccounted).performClick();
        UnaccountedActivity unaccounted = Backend.follow(UnaccountedActivity.class);
        Backend.idleUntil(() -> text(unaccounted, R.id.tv_count).equals("1 笔"));
        assertEquals("45000.00", text(unaccounted, R.id.tv_money));
    }

    @Test
    public void withdrawalChecksTheInputThenAlipayRefusesTheAuthorisation() {
        MainActivity main = backend.login("13800000072", "2").get();
        reward("120.00");
        MyWalletActivity wallet = open(main);
        wallet.findViewById(R.id.btn_withdraw).performClick();
        WithDrawActivity withdraw = Backend.follow(WithDrawActivity.class);
        assertEquals("当前您的余额为120.00元，", text(withdraw, R.id.tv_money));

        // The toasts show the order of checks: payout method first, then a missing amount, then an
        // amount above the balance.
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("请选择到账方式！", ShadowToast.getTextOfLatestToast());
        withdraw.findViewById(R.id.tv_choose_type).performClick();
        // The method picker is a PopupWindow, reached through the application's shadow as the
        // latest popup shown.
        View types = shadowOf(withdraw.getApplication()).getLatestPopupWindow().getContentView();
        types.findViewById(R.id.ll_ali).performClick();
        types.findViewById(R.id.btn_confirm).performClick();
        assertEquals("支付宝", text(withdraw, R.id.tv_type));
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("150");
        // 150 is above the 120.00 balance, so the over-balance toast appears.
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("您的提现金额大于您的余额！请检查！", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("abc");
        // Text that is not a number gets the same toast as an empty field.
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        // no withdrawal password set: the Alipay account comes first, and without the Alipay app it is refused
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("100");
        // 100 is within the 120.00 balance and passes every check, so the flow goes on to the
        // Alipay account authorisation.
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        Backend.idleUntil(() -> "（系统异常）请检查是否安装支付宝APP".equals(ShadowToast.getTextOfLatestToast()));
        // authInfo holds the authorisation string that was built; its prefix shows the
        // account-auth call was the one attempted.
        assertTrue(withdraw.authInfo.startsWith("apiname=com.alipay.account.auth&"));
        // Nothing was taken or booked: the balance is still 120.00 and the only bill is the
        // reward's.
        synchronized (backend.server.store) {
            assertEquals("120.00", user().get("balance"));
            assertEquals(1, backend.server.store.bills.size());
        }
    }
}
