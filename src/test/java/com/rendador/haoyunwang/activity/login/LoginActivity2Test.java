/*
 * Checks SMS login and what it leaves behind. backend.login returns a logged-in main screen; the
 * stored token, user_id and level_id are matched against the server store and the push library's
 * preferences. The login screen's checks are exercised by building LoginActivity2 directly, which
 * first needs the application initialised by hand. A new user's first login goes through
 * ChooseStatusActivity, whose choice updates level_id on the server. A received push of type 1
 * logs the user out and leads back to login.
 */
package com.rendador.haoyunwang.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.ChooseStatusActivity;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * SMS login from the main screen, the identity a new user chooses, being logged in elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivity2Test {
    @Rule
    public Backend backend = new Backend();

    /**
     * The application context, used both for the push preferences and for sending broadcasts.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void smsLoginStoresTheUserAndShowsItOnTheMainScreen() {
        MainActivity main = backend.login("13800000011", "1").get();

        SpUtils sp = SpUtils.getInstance();
        // level_id stored locally is the level the login was made with.
        assertEquals("1", sp.getString("level_id", ""));
        synchronized (backend.server.store) {
            // The stored token finds the server's user, whose identifier must equal the push
            // registration id.
            Map<String, Object> user = backend.server.store.userByToken(sp.getString("token", ""));
            assertEquals("13800000011", user.get("mobile"));
            assertEquals(user.get("user_id"), sp.getString("user_id", ""));
            assertEquals(JPushInterface.getRegistrationID(app), user.get("identifier"));
        }
        SharedPreferences push = app.getSharedPreferences(JPushInterface.PREFS, Context.MODE_PRIVATE);
        // After login the push library's preferences hold the tag set {"user"} and the user_id as
        // alias.
        assertEquals(Collections.singleton("user"), push.getStringSet("tags", null));
        assertEquals(sp.getString("user_id", ""), push.getString("alias", null));
        assertEquals("13800000011", ((TextView) main.findViewById(R.id.tv_mine_id)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void badPhoneOrWrongCodeDoesNotLogIn() {
        // LoginActivity2 is built directly here, so the application is initialised first.
        MyApplication.getInstance().initAll();
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone_num);
        login.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        // A ten-digit number is refused as malformed, and the server records no code for it.
        phone.setText("1380000001");
        login.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请检查电话号码是否正确", ShadowToast.getTextOfLatestToast());
        assertNull(backend.server.lastSmsCode("1380000001"));

        phone.setText("13800000012");
        login.findViewById(R.id.tv_get_code).performClick();
        Backend.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // After the code is sent, a countdown runs; three seconds later the button shows the
        // remaining seconds and cannot be clicked.
        Backend.idleFor(3000);
        assertTrue(((TextView) login.findViewById(R.id.tv_get_code)).getText().toString().endsWith("s重新获取"));
        assertFalse(login.findViewById(R.id.tv_get_code).isClickable());
        ((EditText) login.findViewById(R.id.et_code)).setText("9" + backend.server.lastSmsCode("13800000012"));
        login.findViewById(R.id.btn_login).performClick();
        // The terms tick is checked before the code, so this refusal comes first.
        assertEquals("请同意《好运旺二手叉车租售平台服务条款》", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.iv).performClick();
        login.findViewById(R.id.btn_login).performClick();
        Backend.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the user logged out and the login screen open.
        assertFalse(SpUtils.getInstance().getBoolean("isLogin", false));
        assertFalse(login.isFinishing());
    }

    @Test
    public void newUserChoosesCarOwnerAfterTheFirstLogin() {
        MyApplication.getInstance().initAll();
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        backend.smsLogin(login, "13800000013");
        // A first login stores level_id "0" and leads to ChooseStatusActivity.
        assertEquals("0", SpUtils.getInstance().getString("level_id", ""));

        ChooseStatusActivity choose = Backend.follow(ChooseStatusActivity.class);
        choose.findViewById(R.id.btn_login_owner).performClick();
        // Choosing car owner asks for confirmation; confirming updates the server and closes the
        // chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        Backend.idleUntil(choose::isFinishing);
        MainActivity main = Backend.follow(MainActivity.class);
        synchronized (backend.server.store) {
            assertEquals("2", backend.server.store.user("mobile", "13800000013").get("level_id"));
        }
        // The main screen then shows the car owner's default nickname.
        Backend.idleUntil(() -> ((TextView) main.findViewById(R.id.tv_mine_nickname)).getText().toString().equals("好运旺车主"));
    }

    @Test
    public void loggedInElsewhereAsksToLogInAgain() {
        backend.login("13800000014", "2");
        // A received push of type 1 is how the app learns the account was used elsewhere; it
        // clears isLogin and opens OtherPlaceLoginActivity.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":1}");
        app.sendBroadcast(push);
        Backend.idleFor(100);

        Backend.follow(OtherPlaceLoginActivity.class);
        assertFalse(SpUtils.getInstance().getBoolean("isLogin", false));
        assertEquals("同一帐号已在其他设备登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idleFor(100);
        LoginActivity2 login = Backend.follow(LoginActivity2.class);
        backend.smsLogin(login, "13800000014");
        Backend.follow(MainActivity.class);
        // Logging in again restores level_id "2", which the server kept for this user.
        assertEquals("2", SpUtils.getInstance().getString("level_id", ""));
    }
}
