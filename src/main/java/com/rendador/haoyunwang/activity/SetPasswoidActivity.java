/*
 * Password change screen that only validates input. The confirm text checks the current password,
 * the new one and its repeat against one format, then requires the two new entries to match. Both
 * the back image and the hardware back key open PersonalDataActivity.
 */
package com.rendador.haoyunwang.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.PersonalDataActivity;
import com.rendador.haoyunwang.utils.ActivityUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetPasswoidActivity extends BaseActivity {
    private TextView oktv;
    private EditText passwordedit, passwordaginedit, newpasswordedit;
    private ImageButton backimg;


    /**
     * 校验密码格式：9-24位数字，或6-24位非纯数字的字母数字下划线
     *
     * @param tel
     * @return
     */

    public static boolean regexpassword(String tel) {

        // Accepts either 9 to 24 digits only, or 6 to 24 letters, digits or underscores that are
        // not all digits. So "12345678" fails both branches, while "abc123" and "123456789" pass.
        Pattern pattern = Pattern.compile("^\\d{9,24}$|^(?!\\d+$)\\w{6,24}$");
                Matcher matcher = pattern.matcher(tel);

        return matcher.matches();

    }

    /**
     * Returns true only for a non-empty value that matches regexpassword. On failure it shows one
     * toast, for empty or for bad format, and returns false.
     */
    private boolean isInputCorrectpassword(String phone) {

        boolean correct = false;

        if (TextUtils.isEmpty(phone)) {

            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();

        } else {

            if (!regexpassword(phone)) {

                Toast.makeText(this, "密码输入格式错误", Toast.LENGTH_SHORT).show();

            } else {

                correct = true;

            }

        }

        return correct;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back opens PersonalDataActivity before the default key handling runs.
            case KeyEvent.KEYCODE_BACK:
                ActivityUtil.start(this, PersonalDataActivity.class, true);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_setpassword;
    }

    @Override
    public void initView() {
        setPageTitle("修改密码");
        backimg = (ImageButton) findViewById(R.id.img_back);
        passwordedit = (EditText) findViewById(R.id.edit_setpassword_password);
        newpasswordedit = (EditText) findViewById(R.id.edit_setpassword_newpassword);
        passwordaginedit = (EditText) findViewById(R.id.edit_setpassword_passwordagin);
        oktv = (TextView) findViewById(R.id.tv_setpassword_ok);

    }

    @Override
    public void initListener() {

        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(SetPasswoidActivity.this, PersonalDataActivity.class, true);
            }
        });

        oktv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are trimmed before checking, so leading and trailing spaces are never
                // part of the password.
                String passwordstr = passwordedit.getText().toString().trim();
                String newpasswordstr = newpasswordedit.getText().toString().trim();
                String passwordaginestr = passwordaginedit.getText().toString().trim();

                // The && short-circuits, so checking stops at the first failing field and only
                // that field's toast appears.
                if (isInputCorrectpassword(passwordstr) && isInputCorrectpassword(newpasswordstr) && isInputCorrectpassword(passwordaginestr)) {
                    // If the new password and its repeat differ, the flow stops here with a toast
                    // saying the two entries don't match.
                    if (!newpasswordstr.equals(passwordaginestr)) {
                        Toast.makeText(SetPasswoidActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(SetPasswoidActivity.this, "修改密码", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v, int id) {

    }

    @Override
    public void initData() {

    }
}
