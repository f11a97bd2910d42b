/*
 * Tests the hired-driver order screen. Two drivers publish resumes through direct server posts,
 * and a type "1" user first sees both tabs empty. backend.unlockFirstResume then records a paid
 * package with one resume unlocked, and the screen is reopened. Fragment 0 shows the active
 * package's counts; fragment 1 lists the package, and its 去查看 opens UserJobActivity with the
 * unlocked drivers.
 */
package com.rendador.haoyunwang.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.UserJobActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * My hired drivers (MineFragment 招募司机): with no package both tabs are empty; after a paid 10-yuan package of
 * which one resume is unlocked, 可用套餐 shows the views used and left, 历史订单 the package, and its 去查看 opens
 * the drivers already unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitDriverOrderActivityTest {
    @Rule
    public Backend backend = new Backend();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * createUser returns a token for a new type "2" account; the name posted is what the unlocked
     * list shows later.
     */
    private void publish(String mobile, String name) throws IOException {
        backend.post("Driver/publishResume", "token", backend.server.createUser(mobile, "2"), "user_name", name,
                "sex", "2", "age", "28", "jingyan", "2", "xueli", "高中", "mobile", mobile, "province", "上海市", "city",
                "闵行区");
    }

    @Test
    public void hiredDriversShowThePackageItsViewsAndTheUnlockedDrivers() throws IOException {
        publish("13800000101", "赵师傅");
        publish("13800000102", "钱师傅");
        MainActivity main = backend.login("13800000103", "1").get();
        main.findViewById(R.id.ll_recruit_drivers).performClick();
        RecruitDriverOrderActivity empty = Backend.follow(RecruitDriverOrderActivity.class);
        // The activity-wide lookup finds page 0's rl_no_data; the history page is checked through
        // its own fragment view.
        Backend.idleUntil(() -> empty.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        View emptyHistory = empty.fragments.get(1).getView();
        Backend.idleUntil(() -> emptyHistory.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        empty.finish();

        // what the app sends: RewardLookActivity's order (paid at the payment service), 打赏查看's confirm on 赵师傅
        backend.unlockFirstResume("2", "1");

        main.findViewById(R.id.ll_recruit_drivers).performClick();
        RecruitDriverOrderActivity orders = Backend.follow(RecruitDriverOrderActivity.class);
        View available = orders.fragments.get(0).getView();
        Backend.idleUntil(() -> available.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        // The package holds 4 resumes: 1 viewed leaves 4 − 1 = 3, and these are the counts read
        // from the two fields.
        assertEquals("10元4个简历 1个简历 3个简历 微信支付", text(available, R.id.tv_type) + " " + text(available, R.id.tv_looked) + " "
                + text(available, R.id.tv_can_look) + " " + text(available, R.id.tv_pay_way));
        assertTrue(text(available, R.id.tv_add_time).startsWith("购买时间："));

        RecyclerView history = orders.fragments.get(1).getView().findViewById(R.id.rv);
        Backend.idleUntil(() -> history.getAdapter().getItemCount() == 1);
        // The list is measured and laid out so that getChildAt(0) has a row view to return.
        history.measure(0, 0);
        history.layout(0, 0, 1080, 1920);
        View row = history.getChildAt(0);
        assertEquals("10元4个简历 4个简历 微信支付", text(row, R.id.tv_type) + " " + text(row, R.id.tv_count) + " " + text(row, R.id.tv_pay_way));
        row.findViewById(R.id.tv_go_look).performClick();
        UserJobActivity unlocked = Backend.follow(UserJobActivity.class);
        Backend.idleUntil(() -> unlocked.findViewById(R.id.llt_content).getVisibility() == View.VISIBLE);
        // UserJobActivity is opened in its bought mode, is_buy "2", and lists just the one
        // unlocked driver.
        assertEquals("2", unlocked.is_buy);
        assertEquals(1, unlocked.userjobAdapter.getCount());
        assertEquals("赵师傅", unlocked.userjobAdapter.getDatas().get(0).getUser_name());
    }
}
