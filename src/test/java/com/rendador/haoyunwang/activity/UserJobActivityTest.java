/*
 * Exercises the driver-resume list a shipper reaches from the main screen, with the local server
 * seeded over plain HTTP before any screen opens. openTwelveDrivers publishes one 本科 resume and
 * eleven 高中 ones, logs a shipper in, and walks through the recruit-order screen to
 * UserJobActivity. The tests then drive the page jump, the filter pop-ups and the city-picker
 * result, reading the adapter and the page labels after each reply settles. By the asserted
 * counts, page 1 holds eleven rows headed by the last published 司机11, and page 2 holds only the
 * first-published 本科司机.
 */
package com.rendador.haoyunwang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.RecruitDriverOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Drivers for hire: a shipper goes 招募司机 → 去招聘; the list shows the resumes twelve drivers published, by page
 * (the page jump and its checks), filtered by education, city and the resumes he has unlocked; a row opens that driver's
 * resume.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobActivityTest {
    /**
     * A new instance per test method, so the published resumes and the shipper never leak between
     * the two tests.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Reads a TextView's current text. It is used mostly for the page labels, which hold numbers
     * as text.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A driver's app publishes his resume (UserResumeActivity's call). */
    private void publish(String mobile, String name, String xueli, String city) throws IOException {
        // Each resume needs its own role "2" account, so a user is created and its token is sent
        // with the form.
        String token = backend.server.createUser(mobile, "2");
        FormBody form = new FormBody.Builder().add("token", token).add("user_name", name).add("sex", "1").add("age", "30")
                .add("jingyan", "3").add("xueli", xueli).add("mobile", mobile).add("province", "上海市").add("city", city).build();
        // Posts with a new OkHttp client outside the app, so the resumes exist before the
        // shipper's screen asks for them; a non-200 code fails right here.
        try (Response reply = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.server.baseUrl() + "/index.php/Api/Driver/publishResume").post(form).build()).execute()) {
            assertEquals(200, reply.code());
        }
    }

    /**
     * Throws if the adapter is empty, so callers wait for rows before calling it.
     */
    private static String firstName(UserJobActivity jobs) {
        return jobs.userjobAdapter.getDatas().get(0).getUser_name();
    }

    /** 本科司机 in 闵行区, then eleven 高中 drivers in 浦东新区; a shipper logged in opens 招募司机 → 去招聘 (two pages). */
    private UserJobActivity openTwelveDrivers() throws IOException {
        publish("13800000090", "本科司机", "本科", "闵行区");
        for (int i = 1; i <= 11; i++) {
            // Builds mobiles 13800000111 through 13800000121 ("138000001" plus 11 to 21), none of
            // which clash with the two fixed numbers.
            publish("138000001" + (10 + i), "司机" + i, "高中", "浦东新区");
        }
        MainActivity main = backend.login("13800000091", "1").get();
        main.findViewById(R.id.ll_recruit_drivers).performClick();
        RecruitDriverOrderActivity orders = Backend.follow(RecruitDriverOrderActivity.class);
        orders.findViewById(R.id.tv_go_hire).performClick();
        UserJobActivity jobs = Backend.follow(UserJobActivity.class);
        // Waits for the content container to show before any test reads the list or its labels.
        Backend.idleUntil(() -> jobs.findViewById(R.id.llt_content).getVisibility() == View.VISIBLE);
        return jobs;
    }

    /**
     * Opens a filter box, idles so its pop-up shows, then taps the row carrying the given text in
     * the latest pop-up window.
     */
    private static void pickFilter(UserJobActivity jobs, int box, String choice) {
        jobs.findViewById(box).performClick();
        Backend.idleFor(100);
        Backend.tapRow(Backend.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), choice));
    }

    @Test
    public void shipperBrowsesFiltersAndOpensADriver() throws IOException {
        UserJobActivity jobs = openTwelveDrivers();
        // Twelve resumes give two pages: eleven rows on the first, with the last published driver
        // on top.
        assertEquals("2", text(jobs, R.id.tv_longrent_totalpage));
        assertEquals(11, jobs.userjobAdapter.getCount());
        assertEquals("司机11", firstName(jobs));

        // With the box empty the jump asks for a page number. Page 3 is beyond the total and is
        // refused with "总共2页". Page 2 loads its single row.
        jobs.findViewById(R.id.tv_jump_page).performClick();
        assertEquals("请输入页数", ShadowToast.getTextOfLatestToast());
        ((EditText) jobs.findViewById(R.id.et_choose_page)).setText("3");
        jobs.findViewById(R.id.tv_jump_page).performClick();
        assertEquals("总共2页", ShadowToast.getTextOfLatestToast());
        ((EditText) jobs.findViewById(R.id.et_choose_page)).setText("2");
        jobs.findViewById(R.id.tv_jump_page).performClick();
        Backend.idleUntil(() -> jobs.userjobAdapter.getCount() == 1);
        assertEquals("2", text(jobs, R.id.tv_longrent_currentpage));
        assertEquals("本科司机", firstName(jobs));

        // 学历 本科: only that driver, from page 1
        pickFilter(jobs, R.id.tv_longrent_downbox4, "本科");
        // Choosing a filter restarts at page 1, so both the total and the current-page label read
        // "1".
        Backend.idleUntil(() -> text(jobs, R.id.tv_longrent_totalpage).equals("1"));
        assertEquals(1, jobs.userjobAdapter.getCount());
        assertEquals("本科司机", firstName(jobs));
        assertEquals("1", text(jobs, R.id.tv_longrent_currentpage));

        ListView list = jobs.findViewById(R.id.list_userjob_usermessage);
        // Row 0 opens the resume screen with that driver's user_id as an int extra. It is compared
        // as a string because the store holds it as text.
        list.performItemClick(null, 0, 0);
        Intent resume = shadowOf(jobs).getNextStartedActivity();
        assertEquals(UserResumeMessageActivity.class.getName(), resume.getComponent().getClassName());
        synchronized (backend.server.store) {
            assertEquals(backend.server.store.user("mobile", "13800000090").get("user_id"), String.valueOf(resume.getIntExtra("user_id", -1)));
        }

        // 本科 in 浦东新区: nobody
        jobs.findViewById(R.id.tv_longrent_downbox3).performClick();
        // The city box starts the province and city picker. Answering it with 浦东新区 while the 本科
        // filter still holds leaves nobody, so the empty view shows.
        Intent picker = shadowOf(jobs).getNextStartedActivity();
        assertEquals(PickProviceCityActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(jobs).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("province", "上海市").putExtra("city", "浦东新区"));
        Backend.idleUntil(() -> jobs.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals("浦东新区", text(jobs, R.id.tv_longrent_downbox3));
    }

    @Test
    public void pagesKeepTheBoughtFilterAndAPickedCityStartsAtItsFirstPage() throws IOException {
        UserJobActivity jobs = openTwelveDrivers();
        // the shipper has unlocked 本科司机's resume with a paid package
        backend.unlockFirstResume("1", "2");

        // 已购买 narrows the list to the one unlocked resume, on a single page.
        pickFilter(jobs, R.id.tv_is_buy, "已购买");
        Backend.idleUntil(() -> text(jobs, R.id.tv_longrent_totalpage).equals("1"));
        assertEquals("本科司机", firstName(jobs));
        // 首页 asks again: still only the bought one
        jobs.userjobAdapter.setDatas(new ArrayList<>());
        jobs.findViewById(R.id.tv_firstpage).performClick();
        Backend.idleUntil(() -> jobs.userjobAdapter.getCount() > 0);
        assertEquals(1, jobs.userjobAdapter.getCount());
        assertEquals("本科司机", firstName(jobs));

        // on page 2 of all drivers, a picked city shows its first page
        pickFilter(jobs, R.id.tv_is_buy, "不限");
        Backend.idleUntil(() -> text(jobs, R.id.tv_longrent_totalpage).equals("2"));
        ((EditText) jobs.findViewById(R.id.et_choose_page)).setText("2");
        jobs.findViewById(R.id.tv_jump_page).performClick();
        Backend.idleUntil(() -> jobs.userjobAdapter.getCount() == 1);
        // Picking 浦东新区 while on page 2 must restart at page 1. All eleven 高中 drivers are there, so
        // the list is not empty.
        jobs.findViewById(R.id.tv_longrent_downbox3).performClick();
        Intent picker = shadowOf(jobs).getNextStartedActivity();
        shadowOf(jobs).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("province", "上海市").putExtra("city", "浦东新区"));
        Backend.idleUntil(() -> text(jobs, R.id.tv_longrent_totalpage).equals("1"));
        assertEquals("1", text(jobs, R.id.tv_longrent_currentpage));
        assertEquals(View.GONE, jobs.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(11, jobs.userjobAdapter.getCount());
    }
}
