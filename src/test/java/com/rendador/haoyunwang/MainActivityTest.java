/*
 * Robolectric tests of MainActivity against the server that the Backend rule runs. They seed the
 * server's store, or the saved login fields in SpUtils, then build the screen and poll with
 * Backend.idleUntil until replies reach views, toasts, dialogs or recorded Intents. Store data is
 * edited inside synchronized(store), because the server reads the store from its own threads. Some
 * tests log in through backend.login; others write the saved fields directly.
 */
package com.rendador.haoyunwang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import java.util.HashMap;
import java.util.Map;

/**
 * The main screen: MineFragment for a logged-in user, with the message red dot from the unread counts, and the
 * entries that need no screen of their own: update, hot-line, the mall's member page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void unreadMessagesShowTheRedDotUntilRead() {
        String token = backend.server.createUser("13800000002", "1");
        // The login is simulated by writing the saved fields directly. The token must be the one
        // the server issued for this user, or its replies would not match the user.
        SpUtils.getInstance().save("isLogin", true);
        SpUtils.getInstance().save("token", token);
        SpUtils.getInstance().save("level_id", "1");
        SpUtils.getInstance().save("phonenumber", "13800000002");
        Map<String, Object> message = new HashMap<>();
        synchronized (backend.server.store) {
            // The message is tied to the user through user_id; is_read "0" keeps it unread, which
            // the test expects to show the red dot.
            message.put("user_id", backend.server.store.userByToken(token).get("user_id"));
            message.put("kind", "system");
            message.put("content", "欢迎使用");
            message.put("public_time", "1700000000");
            message.put("is_read", "0");
            backend.server.store.messages.add(message);
        }
        MyApplication.getInstance().initAll();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View dot = main.findViewById(R.id.news_status);
        Backend.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        TextView loginTime = main.findViewById(R.id.tv_mine_logintime);
        Backend.idleUntil(() -> loginTime.getText().toString().equals("已累计登录 1 天"));
        assertEquals("13800000002", ((TextView) main.findViewById(R.id.tv_mine_id)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.btn_login).getVisibility());

        synchronized (backend.server.store) {
            // The same map object is in the store's list, so this marks the message read on the
            // server without a request. The test expects the pause/resume to fetch the counts
            // again and hide the dot.
            message.put("is_read", "1");
        }
        controller.pause().resume();
        Backend.idleUntil(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void carOwnerHeaderAndTheOfferToTurnOnNotifications() {
        // A user of level "2", whose header the test expects to show the car-owner nickname.
        backend.login("13800000003", "2");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are reported as off before the screen is built, so the screen offers the
        // dialog whose positive button is clicked below.
        shadowOf(notifications).setNotificationsEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView loginTime = main.findViewById(R.id.tv_mine_logintime);
        Backend.idleUntil(() -> loginTime.getText().toString().equals("已累计登录 1 天"));
        assertEquals("好运旺车主", ((TextView) main.findViewById(R.id.tv_mine_nickname)).getText().toString());

        // The latest dialog is the notification offer; its positive button must open this app's
        // notification settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(main.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void updateCheckDownloadsANewerVersionAndRejectsAForeignSignature() throws IOException {
        MyApplication.getInstance().initAll();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_app_update).performClick();
        // On the first check the server's seed version is not newer, so the toast reports that the
        // app is up to date.
        Backend.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // the server's staff publish version 1.1
        byte[] apk = "not signed by this app".getBytes();
        synchronized (backend.server.store) {
            backend.server.store.files.put("haoyunwang-1.1.apk", apk);
            JsonObject info = backend.server.store.seed.getAsJsonObject("app_info");
            info.addProperty("android_level", "1.1");
            // The version and the download URL are changed in the seed, which the server's next
            // update reply draws from.
            info.addProperty("android_url", backend.server.fileUrl("haoyunwang-1.1.apk"));
        }
        // Mounted external storage is needed for the download target under download/.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main.findViewById(R.id.ll_app_update).performClick();
        Backend.idleUntil(() -> "下载更新包失败".equals(ShadowToast.getTextOfLatestToast()));
        File downloaded = new File(Environment.getExternalStorageDirectory(), "download/Haoyunwang.apk");
        // The file is saved before the signature check, so it exists with the served bytes even
        // though the update fails.
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        assertNull("no install without the app's signature", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void hotLineDialsAndTheMallOpensItsMemberPageAfterLogin() {
        // This screen is built before any login, so it runs logged out.
        MainActivity logout = Robolectric.buildActivity(MainActivity.class).setup().get();
        logout.findViewById(R.id.ll_call).performClick();
        Intent dial = shadowOf(logout).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        logout.findViewById(R.id.ll_shop_order).performClick();
        // Logged out, the mall entry opens the login screen instead of the mall.
        assertEquals(LoginActivity2.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = backend.login("13800000004", "1").get();
        main.findViewById(R.id.ll_shop_order).performClick();
        // follow skips any recorded starts of other screens and builds the mall page from its own
        // Intent.
        WebViewActivity mall = Backend.follow(WebViewActivity.class);
        assertTrue(mall.getIntent().getStringExtra("url").endsWith("/wap/1/pagesMember/index/index"));
        assertEquals("好运商城", ((TextView) mall.findViewById(R.id.tv_webactivity_title)).getText().toString());
    }
}
