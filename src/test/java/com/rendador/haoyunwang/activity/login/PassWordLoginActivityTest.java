/*
 * Drives the password-login screen by UI clicks under Robolectric, against the server held by the
 * Backend rule. Both tests start from openPasswordLogin, which reaches the screen the way a user
 * does, from the SMS login screen. The first test resets a password through the forgot-password
 * screen. It then checks that another password is refused and that the new one logs in, sets the
 * saved login flags and moves on to MainActivity. The second test checks that a malformed phone
 * number or password is rejected locally by a toast and never produces a server reply.
 */
package com.rendador.haoyunwang.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.ModifyPasswordActivity;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Password login and resetting the forgotten password, from the SMS login screen's 密码登录.
 */
@RunWith(RobolectricTestRunner.class)
public class PassWordLoginActivityTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own Backend
     * and its own server state.
     */
    @Rule
    public Backend backend = new Backend();

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private PassWordLoginActivity openPasswordLogin() {
        // Called before any activity is built, because this path starts without backend.login.
        MyApplication.getInstance().initAll();
        LoginActivity2 sms = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        sms.findViewById(R.id.tv_login_password).performClick();
        return Backend.follow(PassWordLoginActivity.class);
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        backend.server.createUser("13800000021", "1");
        PassWordLoginActivity login = openPasswordLogin();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ModifyPasswordActivity reset = Backend.follow(ModifyPasswordActivity.class);
        type(reset, R.id.et_phone_num, "13800000021");
        reset.findViewById(R.id.tv_get_code).performClick();
        // The code is read only after the server has recorded it; reading earlier would type null
        // into the field.
        Backend.idleUntil(() -> backend.server.lastSmsCode("13800000021") != null);
        type(reset, R.id.et_code, backend.server.lastSmsCode("13800000021"));
        type(reset, R.id.et_password, "abc123");
        // The confirmation differs only in its last character, so this first submit must stop at
        // the mismatch toast.
        type(reset, R.id.et_confirm_password, "abc124");
        reset.findViewById(R.id.btn_modify).performClick();
        assertEquals("请确保两次输入的密码一样", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_confirm_password, "abc123");
        reset.findViewById(R.id.btn_modify).performClick();
        // The reset counts as done once its screen finishes; only then is the success toast
        // checked.
        Backend.idleUntil(reset::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // The original login screen is still alive under the finished reset screen, so the test
        // types into it again.
        type(login, R.id.et_phone_num, "13800000021");
        // Any password other than the new one must be refused by the server.
        type(login, R.id.et_password, "old123");
        login.findViewById(R.id.iv).performClick();
        login.findViewById(R.id.btn_login).performClick();
        Backend.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused login must leave the isLogin flag false.
        assertFalse(SpUtils.getInstance().getBoolean("isLogin", false));

        type(login, R.id.et_password, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        Backend.idleUntil(() -> SpUtils.getInstance().getBoolean("isLogin", false));
        // A successful password login also stores is_password as "1".
        assertEquals("1", SpUtils.getInstance().getString("is_password", ""));
        Backend.follow(MainActivity.class);
        // Starting MainActivity finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void malformedPhoneOrPasswordIsNotSent() {
        PassWordLoginActivity login = openPasswordLogin();
        login.findViewById(R.id.iv).performClick();
        // Eleven digits but a leading 2, so the phone-format check rejects it before the password
        // is looked at.
        type(login, R.id.et_phone_num, "23800000022");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请检查电话号码格式是否正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone_num, "13800000022");
        // "abc12" has five characters, one short of six; "abc_123" contains an underscore, which
        // is neither a digit nor a letter.
        for (String bad : new String[]{"abc12", "abc_123"}) {
            type(login, R.id.et_password, bad);
            login.findViewById(R.id.btn_login).performClick();
            assertEquals("请输入6到24位由数字或英文字母组成的密码", ShadowToast.getTextOfLatestToast());
        }
        Backend.idleFor(500);
        // Three toasts come from the checks: one for the phone and two for the passwords. A server
        // reply within the 500 ms idle would add a fourth.
        assertEquals("no reply toast: nothing was sent", 3, ShadowToast.shownToastCount());
    }
}
