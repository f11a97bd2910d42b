/*
 * Drives a driver's resume from the drivers-for-hire list. The resume screen first reports that
 * there is none, and the edit form rejects missing fields one at a time. pick answers each picker
 * field by handing a result intent back to the form. After a valid submit the server store holds
 * the resume, the resume screen is told to reload, and the list shows one entry. Hiding the resume
 * sets is_hidden and empties the list. driversForHire opens a new list screen each time, so the
 * list is fetched again.
 */
package com.rendador.haoyunwang.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.UserJobActivity;
import com.rendador.haoyunwang.activity.UserResumeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * My resume: a driver goes 招募司机 → 去招聘 → 发布 to his resume, adds it on the edit screen (its checks, the
 * pickers' answers), sees it, hides it, and the hidden resume leaves the drivers-for-hire list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyResumeActivityTest {
    @Rule
    public Backend backend = new Backend();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the field and gives its picker's answer back. */
    private static void pick(Activity form, int field, Intent answer) {
        form.findViewById(field).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        // The picker is answered with result code 200, the same code used when the resume screen
        // is told to reload below.
        shadowOf(form).receiveResult(picker, 200, answer);
    }

    private static UserJobActivity driversForHire(MainActivity main) {
        main.findViewById(R.id.ll_recruit_drivers).performClick();
        RecruitDriverOrderActivity orders = Backend.follow(RecruitDriverOrderActivity.class);
        orders.findViewById(R.id.tv_go_hire).performClick();
        UserJobActivity jobs = Backend.follow(UserJobActivity.class);
        // The content view becomes visible only once the list has loaded.
        Backend.idleUntil(() -> jobs.findViewById(R.id.llt_content).getVisibility() == View.VISIBLE);
        return jobs;
    }

    @Test
    public void driverAddsHisResumeAndHidesIt() {
        MainActivity main = backend.login("13800000081", "2").get();
        UserJobActivity jobs = driversForHire(main);
        jobs.findViewById(R.id.tv_userjob_issue).performClick();
        MyResumeActivity mine = Backend.follow(MyResumeActivity.class);
        Backend.idleUntil(() -> text(mine, R.id.tv_myresume_retry).equals("添加简历"));
        // Loading with no resume reports it by toast and offers 添加简历.
        assertEquals("您还没有添加简历", ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id.tv_myresume_hide).performClick();
        // Hiding is refused while there is no resume.
        assertEquals("还未添加简历，请添加简历", ShadowToast.getTextOfLatestToast());

        mine.findViewById(R.id.tv_myresume_retry).performClick();
        UserResumeActivity form = Backend.follow(UserResumeActivity.class);
        form.findViewById(R.id.btn_submit).performClick();
        // The name is checked first, so an empty form stops here.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_user_name)).setText("王师傅");
        pick(form, R.id.tv_sex, new Intent().putExtra("data", "1"));
        pick(form, R.id.tv_age, new Intent().putExtra("data", "30岁"));
        pick(form, R.id.tv_jingyan, new Intent().putExtra("data", "5年以上"));
        form.findViewById(R.id.btn_submit).performClick();
        // Education is checked before city and mobile. The empty store shows that nothing was
        // sent.
        assertEquals("请选择学历", ShadowToast.getTextOfLatestToast());
        synchronized (backend.server.store) {
            assertTrue(backend.server.store.resumes.isEmpty());
        }
        pick(form, R.id.tv_xueli, new Intent().putExtra("data", "高中"));
        pick(form, R.id.tv_city, new Intent().putExtra("province", "上海市").putExtra("city", "闵行区"));
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13800000081");
        form.findViewById(R.id.btn_submit).performClick();
        Backend.idleUntil(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        synchronized (backend.server.store) {
            Map<String, Object> resume = backend.server.store.resumes.get(0);
            // Expected stored values: age "30" from "30岁", jingyan "5+" from "5年以上", province and
            // city joined, and is_hidden "0".
            assertEquals("王师傅 1 30 5+ 高中 上海市闵行区 0", resume.get("user_name") + " " + resume.get("sex") + " " + resume.get("age")
                    + " " + resume.get("jingyan") + " " + resume.get("xueli") + " " + resume.get("province") + resume.get("city")
                    + " " + resume.get("is_hidden"));
        }

        // The resume screen reloads when given the form's intent with code 200.
        shadowOf(mine).receiveResult(form.getIntent(), 200, null);
        Backend.idleUntil(() -> text(mine, R.id.tv_user_name).equals("王师傅"));
        // The display maps the stored values back: sex 1 becomes 男, 30 becomes 30岁, and 5+ becomes
        // 5+年.
        assertEquals("男 30岁 5+年 高中 13800000081 上海市闵行区", text(mine, R.id.tv_sex) + " " + text(mine, R.id.tv_age) + " "
                + text(mine, R.id.tv_jingyan) + " " + text(mine, R.id.tv_xueli) + " " + text(mine, R.id.tv_mobile) + " "
                + text(mine, R.id.tv_address));
        assertEquals("修改简历", text(mine, R.id.tv_myresume_retry));
        assertEquals("隐藏简历", text(mine, R.id.tv_myresume_hide));

        // shown, the resume is in the list; hidden, it leaves it
        UserJobActivity shown = driversForHire(main);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.list_userjob_usermessage).getVisibility());
        // The visible resume is the list's single entry.
        assertEquals(1, shown.userjobAdapter.getCount());
        mine.findViewById(R.id.tv_myresume_hide).performClick();
        assertEquals("您的简历已设置为隐藏", ShadowToast.getTextOfLatestToast());
        // The label flips to 显示简历 once the server has accepted the hide.
        Backend.idleUntil(() -> text(mine, R.id.tv_myresume_hide).equals("显示简历"));
        synchronized (backend.server.store) {
            assertEquals("1", backend.server.store.resumes.get(0).get("is_hidden"));
        }
        UserJobActivity hidden = driversForHire(main);
        // The hidden resume leaves the list empty, with a total page count of "0".
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("0", text(hidden, R.id.tv_longrent_totalpage));
    }
}
