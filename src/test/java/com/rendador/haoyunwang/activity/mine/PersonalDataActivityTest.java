/*
 * Tests for the profile screen opened from the main screen's avatar and for the edit screens it
 * leads to. Each edit checks local validation first, then saves, and the results are verified both
 * in the server's user record and on a freshly opened profile screen. type() and text() write and
 * read views by id, open() clicks the avatar and follows to PersonalDataActivity, and user()
 * fetches the server record matching the user_id the app saved. Each edit screen is reached with
 * Backend.follow and waited on until it finishes, so the edits run one after another.
 */
package com.rendador.haoyunwang.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.rendador.haoyunwang.Backend;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.SetCompanyActivity;
import com.rendador.haoyunwang.activity.SetPhoneNunberActivity;
import com.rendador.haoyunwang.activity.SetSexActivity;
import com.rendador.haoyunwang.activity.login.SetPasswoidActivity;
import com.rendador.haoyunwang.utils.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Personal data from the main screen's avatar, and the screens it opens: nickname, phone, sex,
 * company, address and invoice title, login password, security centre.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {
    @Rule
    public Backend backend = new Backend();

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private PersonalDataActivity open(MainActivity main) {
        main.findViewById(R.id.simpledraweeview_mine_tou).performClick();
        return Backend.follow(PersonalDataActivity.class);
    }

    private Map<String, Object> user() {
        // user_id is read from the app's preferences, so this only works after login. Callers read
        // the returned server record inside a block synchronized on the store.
        return backend.server.store.user("user_id", SpUtils.getInstance().getString("user_id", ""));
    }

    @Test
    public void profileEditsShowHereAndAtTheServer() throws IOException {
        MainActivity main = backend.login("13800000041", "1").get();
        PersonalDataActivity personal = open(main);
        // tv_sex reading 未设置 shows that the profile load has filled the screen.
        Backend.idleUntil(() -> text(personal, R.id.tv_sex).equals("未设置"));

        personal.findViewById(R.id.ll_avatar).performClick();
        // Choosing the popup's local-file option makes the screen start a pick intent for a
        // result.
        shadowOf(personal.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_locolfile).performClick();
        File picked = new File(personal.getCacheDir(), "picked.png");
        // The stub image is copied into the cache directory so the returned Uri points to a real
        // file.
        Files.copy(Paths.get("stubs", "server", "files", "start.png"), picked.toPath());
        ShadowActivity.IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked file is returned as if from the gallery. The upload counts as done once the
        // app saves a non-empty headimg.
        shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Backend.idleUntil(() -> !SpUtils.getInstance().getString("headimg", "").isEmpty());

        personal.findViewById(R.id.ll_nickname).performClick();
        SetNickNameActivity nickname = Backend.follow(SetNickNameActivity.class);
        nickname.findViewById(R.id.btn_text).performClick();
        // An empty nickname is rejected on the device with a toast.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // while the session has ended at the server the nickname here stays as it was
        String before = SpUtils.getInstance().getString("nickname", "");
        // Inside withSessionEnded the save is answered with an expired session: the screen still
        // closes with the login toast, and the saved nickname stays as it was.
        backend.withSessionEnded(() -> {
            type(nickname, R.id.edit_personal_setnickname, "老李");
            nickname.findViewById(R.id.btn_text).performClick();
            Backend.idleUntil(nickname::isFinishing);
            assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
            assertEquals(before, SpUtils.getInstance().getString("nickname", ""));
        });
        // The profile screen is followed again and the nickname screen reopened for a save that
        // succeeds.
        Backend.follow(PersonalDataActivity.class).findViewById(R.id.ll_nickname).performClick();
        SetNickNameActivity retry = Backend.follow(SetNickNameActivity.class);
        type(retry, R.id.edit_personal_setnickname, "老王");
        retry.findViewById(R.id.btn_text).performClick();
        Backend.idleUntil(retry::isFinishing);

        PersonalDataActivity again = Backend.follow(PersonalDataActivity.class);
        again.findViewById(R.id.ll_sex).performClick();
        SetSexActivity sex = Backend.follow(SetSexActivity.class);
        // Choosing 女 is stored at the server as sex "2", which is checked below.
        sex.findViewById(R.id.tv_setsex_girl).performClick();
        sex.findViewById(R.id.btn_text).performClick();
        Backend.idleUntil(sex::isFinishing);

        again.findViewById(R.id.ll_phone).performClick();
        SetPhoneNunberActivity phone = Backend.follow(SetPhoneNunberActivity.class);
        // A 10-digit number is rejected before anything is sent; the 11-digit one that follows is
        // saved.
        type(phone, R.id.edit_setphonenumber_number, "1380000004");
        phone.findViewById(R.id.btn_text).performClick();
        assertEquals("手机号输入不正确", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.edit_setphonenumber_number, "13800000049");
        phone.findViewById(R.id.btn_text).performClick();
        Backend.idleUntil(() -> "手机号修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // Address, company and invoice title share SetCompanyActivity; values[i] is the text
        // entered for rows[i]. Each pass checks the empty-input toast, then saves.
        int[] rows = {R.id.ll_address, R.id.ll_company, R.id.ll_invoice_title};
        String[] values = {"上海市浦东新区", "好运叉车行", "好运叉车行发票"};
        for (int i = 0; i < rows.length; i++) {
            again.findViewById(rows[i]).performClick();
            SetCompanyActivity edit = Backend.follow(SetCompanyActivity.class);
            edit.findViewById(R.id.btn_text).performClick();
            assertEquals("请输入修改内容", ShadowToast.getTextOfLatestToast());
            type(edit, R.id.edit_setnickname_hour1, values[i]);
            edit.findViewById(R.id.btn_text).performClick();
            Backend.idleUntil(edit::isFinishing);
        }

        synchronized (backend.server.store) {
            Map<String, Object> user = user();
            assertEquals("老王", user.get("nickname"));
            assertEquals("2", user.get("sex"));
            assertEquals("13800000049", user.get("mobile"));
            // Of the three shared-screen fields, only company is checked at the server; address
            // and invoice title are checked on screen below.
            assertEquals("好运叉车行", user.get("gongsi"));
            // head_pic starting with the server's upload URL shows the picked image was uploaded.
            assertTrue(((String) user.get("head_pic")).startsWith(backend.server.fileUrl("upload")));
        }
        PersonalDataActivity shown = open(main);
        // Waiting on the phone field lets the reopened screen finish loading before the other
        // fields are read.
        Backend.idleUntil(() -> text(shown, R.id.tv_phone).equals("13800000049"));
        assertEquals("老王", text(shown, R.id.tv_nickname));
        assertEquals("女", text(shown, R.id.tv_sex));
        assertEquals("上海市浦东新区", text(shown, R.id.tv_address));
        assertEquals("好运叉车行", text(shown, R.id.tv_company));
        assertEquals("好运叉车行发票", text(shown, R.id.tv_invoice_title));
    }

    @Test
    public void securityCentreSetsTheWithdrawalPasswordAndRealName() {
        // A type "2" account is used for the security-centre flow.
        PersonalDataActivity personal = open(backend.login("13800000042", "2").get());
        personal.findViewById(R.id.tv_password).performClick();
        SetPasswoidActivity password = Backend.follow(SetPasswoidActivity.class);
        // An empty login password is rejected with a toast.
        password.findViewById(R.id.tv_setpassword_ok).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        personal.findViewById(R.id.tv_security).performClick();
        SecurityActivity security = Backend.follow(SecurityActivity.class);
        // A new account starts without real-name verification and without a withdrawal password.
        assertEquals("未认证", text(security, R.id.tv_id_real));
        assertEquals("未设置", text(security, R.id.tv_set_pwd));

        security.findViewById(R.id.ll_pwd).performClick();
        SetPayPwdActivity pay = Backend.follow(SetPayPwdActivity.class);
        // "12345a" matches its repeat but contains a letter, so the six-digit rule rejects it.
        type(pay, R.id.et_new_pwd, "12345a");
        type(pay, R.id.et_repeat_pwd, "12345a");
        pay.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请确保密码为6个数字", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.et_new_pwd, "135790");
        type(pay, R.id.et_repeat_pwd, "135790");
        type(pay, R.id.et_phone, "13800000042");
        pay.findViewById(R.id.tv_sms_code).performClick();
        // Requesting a code makes the server record one for the number; the test waits for it and
        // types it in.
        Backend.idleUntil(() -> backend.server.lastSmsCode("13800000042") != null);
        type(pay, R.id.et_sms_code, backend.server.lastSmsCode("13800000042"));
        pay.findViewById(R.id.btn_confirm).performClick();
        Backend.idleUntil(pay::isFinishing);
        synchronized (backend.server.store) {
            // After saving, the server marks is_pay "1" and stores the password as entered.
            assertEquals("1", user().get("is_pay"));
            assertEquals("135790", user().get("pay_password"));
        }

        security.findViewById(R.id.ll_identify).performClick();
        // The short idle lets the dialog appear before it is looked up.
        Backend.idleFor(100);
        Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去认证").performClick();
        IdentificationActivity real = Backend.follow(IdentificationActivity.class);
        Backend.idleUntil(() -> text(real, R.id.tv_real_status).equals("未认证"));
        type(real, R.id.et_real_name, "王五");
        // A 17-character ID number is rejected; the 18-character one ending in X is accepted.
        type(real, R.id.et_id_card, "31010119900101123");
        real.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(real, R.id.et_id_card, "31010119900101123X");
        real.findViewById(R.id.btn_submit).performClick();
        Backend.idleUntil(real::isFinishing);
        // Real-name success is saved locally as is_real "1".
        assertEquals("1", SpUtils.getInstance().getString("is_real", ""));

        // The security screen is reopened from the still-open profile screen, so both statuses
        // load anew.
        personal.findViewById(R.id.tv_security).performClick();
        SecurityActivity after = Backend.follow(SecurityActivity.class);
        assertEquals("已认证", text(after, R.id.tv_id_real));
        assertEquals("已设置", text(after, R.id.tv_set_pwd));
    }
}
