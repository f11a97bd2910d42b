/*
 * Drives the settings screen, reached from the main screen's gear, against the Backend rule's
 * local server. Each test logs a user in with a mobile and a role digit and then opens settings
 * through openSettings, so the token and login flags SpUtils holds are in place before any click.
 * Server replies arrive asynchronously, so each check after a click first waits with
 * Backend.idleUntil or idleFor. The server's store is read only while holding its lock. alias
 * reads the push library's own preferences to see whether the device alias has been cleared.
 */
package com.rendador.haoyunwang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.activity.mine.CancellationActivity;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.jpush.android.api.JPushInterface;

/**
 * From the main screen's ⚙: log out, delete the account, the switches and the cache, order reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own Backend
     * with its own server store.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Clicks the gear on the main screen and returns the SettingActivity that click started, so
     * callers can click its rows directly.
     */
    private SettingActivity openSettings(MainActivity main) {
        main.findViewById(R.id.img_setting).performClick();
        return Backend.follow(SettingActivity.class);
    }

    /**
     * A null result means no alias is stored. The logout and deletion tests wait for that before
     * they check the server.
     */
    private String alias() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(JPushInterface.PREFS, Context.MODE_PRIVATE)
                .getString("alias", null);
    }

    @Test
    public void logOutEndsTheTokenAndShowsLoginAgain() {
        ActivityController<MainActivity> main = backend.login("13800000031", "1");
        // Read before logout, so that afterwards the server can be asked whether this exact token
        // still maps to a user.
        String token = SpUtils.getInstance().getString("token", "");
        SettingActivity settings = openSettings(main.get());
        settings.findViewById(R.id.tv_set_logout).performClick();
        // Confirms the logout dialog through its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();

        // The alias turning null is the signal that the asynchronous logout has gone far enough to
        // check the server and the preferences.
        Backend.idleUntil(() -> alias() == null);
        // The store is shared with the server's thread, so it is read under its monitor to get a
        // consistent view.
        synchronized (backend.server.store) {
            assertNull(backend.server.store.userByToken(token));
        }
        assertFalse(SpUtils.getInstance().getBoolean("isLogin", false));
        Backend.follow(LoginActivity2.class);
        // A pause and resume cycle runs the main screen's onResume, after which its login button
        // must be visible again.
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void deleteAccountRemovesTheUserAtTheServer() {
        ActivityController<MainActivity> main = backend.login("13800000032", "2");
        openSettings(main.get()).findViewById(R.id.relase_user).performClick();
        CancellationActivity cancel = Backend.follow(CancellationActivity.class);
        // The cancellation screen shows the logged-in mobile after its label prefix.
        assertEquals("当前账号：13800000032", ((TextView) cancel.findViewById(R.id.tv_phone)).getText().toString());
        // while the session has ended at the server nothing is deleted and the login here stays
        String token = SpUtils.getInstance().getString("token", "");
        // Inside this block the server treats the session as ended. The same click must show the
        // expiry toast, keep the screen open and leave the stored token unchanged.
        backend.withSessionEnded(() -> {
            cancel.findViewById(R.id.btn_cancellation).performClick();
            Backend.idleUntil(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(cancel.isFinishing());
            assertEquals(token, SpUtils.getInstance().getString("token", ""));
        });
        // Outside the block the identical click is expected to succeed.
        cancel.findViewById(R.id.btn_cancellation).performClick();

        // The cancellation screen finishing is the sign that the deletion reply has been handled.
        Backend.idleUntil(cancel::isFinishing);
        synchronized (backend.server.store) {
            assertNull(backend.server.store.user("mobile", "13800000032"));
        }
        // Deletion also clears the push alias and returns to a main screen that is logged out.
        assertNull(alias());
        MainActivity after = Backend.follow(MainActivity.class);
        assertEquals(View.VISIBLE, after.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void switchesAreKeptAndTheCacheIsCleared() throws IOException {
        ActivityController<MainActivity> main = backend.login("13800000033", "1");
        SettingActivity settings = openSettings(main.get());
        // A role "1" user gets no order-reminder row; the last test checks that a role "2" user
        // does.
        assertEquals(View.GONE, settings.findViewById(R.id.relat_set_order).getVisibility());

        // The push switch toggles. The first tap stores "0" both locally and on the server, and
        // the second tap brings it back to "1".
        settings.findViewById(R.id.relat_set_tuisong).performClick();
        Backend.idleUntil(() -> "0".equals(SpUtils.getInstance().getString("jpush_status", "")));
        synchronized (backend.server.store) {
            assertEquals("0", backend.server.store.user("mobile", "13800000033").get("jpush_status"));
        }
        settings.findViewById(R.id.relat_set_tuisong).performClick();
        Backend.idleUntil(() -> "1".equals(SpUtils.getInstance().getString("jpush_status", "")));

        // The voice and vibrate values are asserted right after the taps without waiting, so they
        // are written on the click itself; one tap each leaves both at "2".
        settings.findViewById(R.id.relat_set_voice).performClick();
        settings.findViewById(R.id.relat_set_vibrate).performClick();
        assertEquals("2", SpUtils.getInstance().getString("voicebloon", ""));
        assertEquals("2", SpUtils.getInstance().getString("vibratebloon", ""));

        // A 2048-byte file in the activity's cache directory, which clearing the cache must
        // delete.
        File cached = new File(settings.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        settings.findViewById(R.id.relat_set_clear).performClick();
        // Advances 2100 ms of looper time, because the file is not yet gone when the click
        // returns.
        Backend.idleFor(2100);
        assertFalse(cached.exists());
    }

    @Test
    public void carOwnerSetsUpOrderReminders() {
        ActivityController<MainActivity> main = backend.login("13800000034", "2");
        SettingActivity settings = openSettings(main.get());
        // A role "2" user sees the order-reminder row, and it leads on to the reminder setup.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.relat_set_order).getVisibility());
        settings.findViewById(R.id.relat_set_order).performClick();

        SettingVoiceActivity voice = Backend.follow(SettingVoiceActivity.class);
        // The tutorial link starts the web screen with a url that ends in the brand page path.
        Backend.withText(voice.getWindow().getDecorView(), "设置教程").performClick();
        Intent tutorial = shadowOf(voice).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), tutorial.getComponent().getClassName());
        assertTrue(tutorial.getStringExtra("url").endsWith("Home/User/brand.html"));
        voice.findViewById(R.id.yes).performClick();

        OpenVoiceActivity open = Backend.follow(OpenVoiceActivity.class);
        RecyclerView steps = open.findViewById(R.id.recyclerview);
        // Scrolls first so that the third step's view holder is bound; for an off-screen row
        // findViewHolderForAdapterPosition can return null.
        steps.scrollToPosition(2);
        Backend.idleFor(100);
        View step = steps.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(((TextView) step.findViewById(R.id.tv_index)).getText().toString().contains("忽略电池优化"));
        // The third step's detail link asks the system to exempt this package from battery
        // optimization, with a package: URI as its data.
        step.findViewById(R.id.tv_look_detail).performClick();
        Intent battery = shadowOf(open).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + open.getPackageName(), battery.getDataString());
    }
}
