/*
 * Checks the statement screen's monthly totals and rows against bills written straight into the
 * server's store, because nothing in the app books them. Two bills fall in the current month: a
 * type "2" income and a type "1" spend a second later. The screen must show both totals, the
 * signed amounts newest first, and an empty previous month with zero totals.
 */
package com.rendador.haoyunwang.activity.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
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

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The electronic statement from the main screen's 电子对账单: this month's income and spending from the bills.
 */
@RunWith(RobolectricTestRunner.class)
public class StatementActivityTest {
    @Rule
    public Backend backend = new Backend();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Nothing in the app books bills yet: one as the server would after a paid order or a reward. */
    private void bill(String userId, String type, String label, String money, long time) {
        // Every field is stored as a string, including money and the time.
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("user_id", userId);
        bill.put("type", type);
        bill.put("label", label);
        bill.put("money", money);
        // add_time is Unix seconds as a string, which matches the division by 1000 in the test.
        bill.put("add_time", String.valueOf(time));
        // Writes to the shared store go under its lock, the same lock the other tests hold when
        // they read it.
        synchronized (backend.server.store) {
            backend.server.store.bills.add(bill);
        }
    }

    @Test
    public void statementSumsTheMonthsIncomeAndSpending() {
        MainActivity main = backend.login("13800000076", "2").get();
        String userId = SpUtils.getInstance().getString("user_id", "");
        // Seconds, to match add_time. now - 1 makes the income the older bill, so the spend is
        // listed first.
        long now = System.currentTimeMillis() / 1000;
        bill(userId, "2", "分销奖励", "88.00", now - 1);
        bill(userId, "1", "招司机", "30.00", now);

        main.findViewById(R.id.ll_statement).performClick();
        StatementActivity statement = Backend.follow(StatementActivity.class);
        // Waits until both bills have arrived in the screen's list field before reading the
        // totals.
        Backend.idleUntil(() -> statement.list.size() == 2);
        assertEquals("收入合计：￥88.00", text(statement, R.id.tv_income_total));
        assertEquals("支出合计：￥30.00", text(statement, R.id.tv_pay_total));
        RecyclerView rows = statement.findViewById(R.id.rv_statement);
        // Measuring and laying out in a 1080 by 1920 box makes the RecyclerView create its child
        // views. Without this, getChildAt returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Newest first: the spend at now sits above the income at now - 1. Type "1" is shown with
        // a minus sign and type "2" with a plus.
        assertEquals("招司机", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_order_name)).getText().toString());
        assertEquals("-30.00", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("+88.00", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_money)).getText().toString());

        // The previous month has no bills, so the empty view appears and the income total drops to
        // ￥0.00.
        statement.findViewById(R.id.tv_prev_month).performClick();
        Backend.idleUntil(() -> statement.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("收入合计：￥0.00", text(statement, R.id.tv_income_total));
    }
}
