/*
 * Screen for setting or resetting a login password by phone verification. initView binds the
 * widgets, builds a 60-second countdown and picks the button label from the "is_password" extra,
 * and initListener routes clicks to onClick. Tapping the code link validates the phone number and
 * calls getCode, which starts the countdown only when the server returns status 1. Tapping the
 * modify button runs the field checks in a fixed order and then calls modif_password. That call
 * posts the MD5-hashed passwords with the stored token, and on status 1 it returns RESULT_OK to
 * the caller and closes.
 */
package com.rendador.haoyunwang.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.Md5Helper;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 修改登录密码
 */

public class ModifyPasswordActivity extends BaseActivity {

    public TextView tv_get_code;
    public Button btn_modify;
    public EditText et_password,et_confirm_password,et_phone_num,et_code;
    public LinearLayout ll_pwd1,ll_pwd2;
    public ImageButton img_back;
    /**
     * 密码显示
     */
    public ImageView iv_open_eye1,iv_open_eye2;
    /**
     * Visibility state for the first password field; onClick flips it on every tap of ll_pwd1 and
     * picks icon and input type from its value before the flip.
     */
    public boolean is_open1 = false;
    /**
     * 密码可见标志
     */
    public boolean is_open2 = false;

    public String phone_num;
    public ImageView iv_clear;
    public Intent intent;
    public String is_password;
    public String passwoord;
    /**
     * Created in initView and started in getCode's callback, so initView must run before any code
     * request.
     */
    public TimeCount time;

    /**
     * 获取验证码
     */
    private void getCode(final String mobile){
        // The server receives only the mobile field; no token is sent for this request.
        HashMap<String,String> params = new HashMap<>();
        params.put("mobile",mobile);

        OkHttpUtils
                .post()
                .params(params)
                .url("https://www.server.example/index.php/Api/Login/sms_code")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLog.e("devlog","获取验证码失败--"+e);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("devlog","获取验证码-"+response);
                        RResult result = JSON.parseObject(response, RResult.class);
                        // Only status 1 starts the countdown and disables the link; any other
                        // status leaves the link clickable and shows no message.
                        if (result.getStatus() == 1) {
                            time.start();
                            // Disables the link right away rather than waiting for the first
                            // onTick, so it cannot be tapped again in between.
                            tv_get_code.setClickable(false);
                            ToastUtils.showToast(ModifyPasswordActivity.this,result.getMsg());
                            MyLog.e("devlog",result.getMsg());
                        }

                    }
                });
    }

    /**
     * Called only from onClick after every field check has passed, so the two passwords are equal
     * and non-empty when they arrive here.
     */
    private void modif_password(String phone_num, String et_code, String passwoord, String et_confirm_password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("username",phone_num);
        map.put("code",et_code);
        // Both passwords are hashed with Md5Helper before sending, so the server gets digests and
        // never the typed text.
        map.put("password", Md5Helper.toMD5(passwoord));
        map.put("password2", Md5Helper.toMD5(et_confirm_password));
        // Falls back to an empty string when no token has been saved, so the request is still
        // sent.
        map.put("token", SpUtils.getInstance().getString( "token" ,""));

        OkHttpUtils.post().url("https://www.server.example/index.php/Api/Login/findPassword").params(map).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLog.e("devlog","修改登录密码失败--"+e);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("devlog","修改登录密码返回结果-"+response);
                        RResult result = JSON.parseObject(response, RResult.class);
                        // On status 1 the caller gets RESULT_OK and the screen finishes; the
                        // server's message is shown as a toast in both branches.
                        if (result.getStatus() == 1) {
                            setResult(RESULT_OK);
                            finish();

                            ToastUtils.showToast(ModifyPasswordActivity.this,result.getMsg());
                        }else
                            ToastUtils.showToast(ModifyPasswordActivity.this,result.getMsg());
                    }
                });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_modify_password;
    }


    @Override
    public void refresh() {

    }


    @Override
    public void initData() {

    }

    /**
     * Each registered view passes this activity as its listener, so all of these taps reach
     * onClick(View, int) keyed by view id.
     */
    @Override
    public void initListener() {
        btn_modify.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        ll_pwd1.setOnClickListener(this);
        ll_pwd2.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void initView() {
        et_phone_num = findViewById(R.id.et_phone_num);
        et_code = findViewById(R.id.et_code);
        et_password = findViewById(R.id.et_password);
        et_confirm_password = findViewById(R.id.et_confirm_password);
        btn_modify = findViewById(R.id.btn_modify);
        tv_get_code = findViewById(R.id.tv_get_code);
        iv_clear = findViewById(R.id.iv_clear);
        iv_open_eye1 = findViewById(R.id.iv_open_eye1);
        iv_open_eye2 = findViewById(R.id.iv_open_eye2);
        ll_pwd1 = findViewById(R.id.ll_pwd1);
        ll_pwd2 = findViewById(R.id.ll_pwd2);
        img_back = findViewById(R.id.img_back);

        //验证码倒计时的实例化
        time = new TimeCount(60000, 1000);

        //接收意图传递的数据
        intent = getIntent();
        // Null or empty keeps the layout's own button text; "1" gives the reset label, and any
        // other value gives the set label.
        is_password = intent.getStringExtra("is_password");
        //is_password为1时显示重置密码，否则显示设置密码
        if (!TextUtils.isEmpty(is_password)){
            if ("1".equals(is_password)){
                //修改按钮文本
                btn_modify.setText("重置密码");
            }else
                btn_modify.setText("设置密码");
        }
    }

    @Override
    public void onClick(View v, int vId) {
        switch (vId){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_get_code:
                //获取验证码
                phone_num = et_phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phone_num)){
                    ToastUtils.showToast(this,"请输入电话号码");
                    return;
                }
                // Global.regexTel checks the format, so only numbers that pass it reach the
                // network call.
                if (!Global.regexTel(phone_num)){
                    ToastUtils.showToast(this,"请输入正确的电话号码");
                    return;
                }
                getCode(phone_num);
                break;
            case R.id.iv_clear:
                et_phone_num.setText("");
                break;
            case R.id.ll_pwd1:
                // The first tap finds false and masks the field; after that each tap switches
                // between visible and masked and flips the flag.
                if (is_open1){
                    iv_open_eye1.setBackgroundResource(R.drawable.open_eye);
                    //显示文本
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    is_open1 = !is_open1;
                }else {
                    iv_open_eye1.setBackgroundResource(R.drawable.hide_icon_sign);
                    //隐藏文本
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    is_open1 = !is_open1;
                }
                // After the input type changes, the caret is placed at the end of the existing
                // text.
                Spannable spannable1 = et_password.getText();
                if (spannable1 != null){
                    //光标一直在最后
                    Selection.setSelection(spannable1,spannable1.length());
                }
                break;
            // Same toggle as ll_pwd1, applied to the confirmation field with its own flag and
            // icon.
            case R.id.ll_pwd2:
                if (is_open2){
                    iv_open_eye2.setBackgroundResource(R.drawable.open_eye);
                    //显示文本
                    et_confirm_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    is_open2 = !is_open2;
                }else {
                    iv_open_eye2.setBackgroundResource(R.drawable.hide_icon_sign);
                    //隐藏文本
                    et_confirm_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    is_open2 = !is_open2;
                }
                Spannable spannable2 = et_confirm_password.getText();
                if (spannable2 != null){
                    //光标一直在最后
                    Selection.setSelection(spannable2,spannable2.length());
                }
                break;
            case R.id.btn_modify:
                //重置密码
                 phone_num = et_phone_num.getText().toString().trim();
                 passwoord = et_password.getText().toString().trim();
                String et_code = this.et_code.getText().toString().trim();
                String et_confirm_password = this.et_confirm_password.getText().toString().trim();

                // The checks run in a fixed order and the first failure shows one toast and
                // returns: phone empty, phone format, password empty, password rule, code empty,
                // confirmation empty, confirmation rule, then equality.
                if (TextUtils.isEmpty(phone_num)){
                    ToastUtils.showToast(this,"请输入电话号码");
                    return;
                }
                if (!Global.regexTel(phone_num)){
                    ToastUtils.showToast(this,"请检查电话号码格式是否正确");
                    return;
                }
                if (TextUtils.isEmpty(passwoord)){
                    ToastUtils.showToast(this,"请输入密码");
                    return;
                }
                if (!Global.regexLoginPwd(passwoord)) {
                    ToastUtils.showToast(this, "请输入6到24位由数字或英文字母组成的密码");
                    return;
                }
                if (TextUtils.isEmpty(et_code)){
                    ToastUtils.showToast(this,"请输入动态码");
                    return;
                }
                if (TextUtils.isEmpty(et_confirm_password)){
                    ToastUtils.showToast(this,"请再次输入密码");
                    return;
                }
                if (!Global.regexLoginPwd(et_confirm_password)) {
                    ToastUtils.showToast(this, "请输入6到24位由数字或英文字母组成的密码");
                    return;
                }
                // Compares the trimmed texts, so " abc123" and "abc123" count as equal.
                if (!passwoord.equals(et_confirm_password)){
                    ToastUtils.showToast(this,"请确保两次输入的密码一样");
                    return;
                }
                modif_password(phone_num,et_code,passwoord,et_confirm_password);
                break;
        }
    }

    /**
     * Inner class so its callbacks can reach tv_get_code; it only changes that link's text and
     * clickable state.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        public void onFinish() {
            tv_get_code.setText("获取动态码");
            tv_get_code.setClickable(true);
        }
        public void onTick(long millisUntilFinished) {
            tv_get_code.setClickable(false);
            // Integer division floors the seconds, so 59400 ms left shows "59s重新获取".
            tv_get_code.setText(millisUntilFinished/1000+"s重新获取");
        }
    }
}
