/*
 * Runs the change-password form. The OK tap checks the current, new and confirm fields in order
 * with isInputCorrectpassword, stopping at the first invalid one. It then requires the new and
 * confirm entries to match before showing the final toast. Both the back button and the back key
 * open PersonalDataActivity.
 */
package com.rendador.haoyunwang.activity.login;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.mine.PersonalDataActivity;
import com.rendador.haoyunwang.utils.ActivityUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetPasswoidActivity extends BaseActivity {

    public ImageButton backimg;
    public EditText passwordedit;
    public EditText newpasswordedit;
    public EditText passwordaginedit;
    public TextView oktv;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_setpassword;
    }



    @Override
    public void initView() {
        setPageTitle("修改密码");
        backimg=findViewById(R.id.img_back);
        passwordedit = findViewById(R.id.edit_setpassword_password);//密码框
        newpasswordedit = findViewById(R.id.edit_setpassword_newpassword);//新密码
        passwordaginedit = findViewById(R.id.edit_setpassword_passwordagin);//确认密码
        oktv = findViewById(R.id.tv_setpassword_ok);
    }

    @Override
    public void initListener() {
        backimg.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                ActivityUtil.start(SetPasswoidActivity.this, PersonalDataActivity.class, true);
            }
        });
        oktv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = passwordedit.getText().toString().trim();
                String newpassword = newpasswordedit.getText().toString().trim();
                String aginpassword = passwordaginedit.getText().toString().trim();
                // Each check returns early after its own toast, so the user sees only the first
                // problem, starting with the current password.
                if(!isInputCorrectpassword(password)){
                    return ;
                }
                if(!isInputCorrectpassword(newpassword)){
                    return;
                }
                if(!isInputCorrectpassword(aginpassword)){
                    return;
                }
                // Matching is checked only after all three fields pass the format rule, and it
                // compares the trimmed texts exactly.
                if(!newpassword.equals(aginpassword)){
                    Toast.makeText(SetPasswoidActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(SetPasswoidActivity.this, "修改密码", Toast.LENGTH_SHORT).show();
            }

        });

     }


    /**
     * Returns false after toasting either an empty-field or a bad-format message. Empty input is
     * caught first, so regexpassword never sees an empty string.
     */
    private boolean isInputCorrectpassword(String password){
        if(TextUtils.isEmpty(password)){
            Toast.makeText(SetPasswoidActivity.this,  "密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(!regexpassword(password)){
            Toast.makeText(SetPasswoidActivity.this,  "密码输入格式错误", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * An all-digit password needs 9 to 24 digits. Any other password needs 6 to 24 letters, digits
     * or underscores and must not be all digits. For example, "123456" fails, "123456789" passes
     * and "abc123" passes.
     */
    public static boolean regexpassword(String text) {
        String str = "^\\d{9,24}$|^(?!\\d+$)\\w{6,24}$";
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(str);
        Matcher m = pattern.matcher(text);
        return m.matches();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key opens PersonalDataActivity the same way the back button does. The super
        // call still runs afterwards, so the default back handling also happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtil.start(SetPasswoidActivity.this, PersonalDataActivity.class, true);
        }
        return super.onKeyDown(keyCode,event);
    }
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v, int id) {

    }

    @Override
    public void refresh() {

    }
}
