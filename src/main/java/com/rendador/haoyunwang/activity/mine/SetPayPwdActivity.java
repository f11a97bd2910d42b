/*
 * Lets the user set or change a withdrawal password. initView reads a stored token and the is_pay
 * flag, and the flag picks the page title. Tapping the code link checks the phone number and posts
 * it to request an SMS code; on success, a 60-second TimeCount disables the link and shows the
 * seconds left. The confirm button checks both password entries and the code, then posts them with
 * the token. A successful save stores is_pay as "1" and closes the screen, and the click handlers
 * and timer rely on the views, timer and token assigned in initView.
 */
package com.rendador.haoyunwang.activity.mine;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 设置提现密码
 */
public class SetPayPwdActivity extends BaseActivity {

    public EditText et_new_pwd, et_repeat_pwd,et_phone,et_sms_code;
    public Button btn_confirm;
    public ImageButton img_back;
    public TextView tv_sms_code;
    /**
     * onClick fills these from the input fields on each tap, and set_pay_password later reads
     * them; sms_code and code hold the same field, read twice.
     */
    public String pwd1, pwd2,phone_num,code,sms_code;
    /**
     * initView replaces this with the stored value, or "" when nothing is stored.
     */
    public String is_pay = "-1";
    public SetPayPwdActivity.TimeCount time;
    public String  token;

    @Override
    public int getLayoutRes() {
        return R.layout.acticity_set_pay_pwd;
    }

    @Override
    public void initView() {
        tv_sms_code = (TextView) findViewById(R.id.tv_sms_code);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_repeat_pwd = (EditText) findViewById(R.id.et_repeat_pwd);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_sms_code = (EditText) findViewById(R.id.et_sms_code);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        img_back = (ImageButton)findViewById(R.id.img_back);
        // 60000 ms in total with 1000 ms ticks gives about sixty onTick calls, each showing the
        // whole seconds remaining.
        time = new SetPayPwdActivity.TimeCount(60000, 1000);

        is_pay = SpUtils.getInstance().getString("is_pay", "");
        token = SpUtils.getInstance().getString("token", "");
        // Only a stored "1" selects the modify title; any other value, including the empty
        // default, selects the set title.
        if ("1".equals(is_pay)) {
            setPageTitle("修改提现密码");
        } else {
            setPageTitle("设置提现密码");
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void initListener() {
        // All three views route to this activity, and its onClick switches on the view id.
        btn_confirm.setOnClickListener(this);
        tv_sms_code.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v, int i) {
        switch (i) {
            case R.id.btn_confirm:
                // The checks run in order: empty first password, empty repeat, format via
                // Global.regexPay on both, mismatch, then empty code. Each failing check toasts
                // and returns, so at most one message shows and no request is sent. The phone
                // number is read here but not validated on this path.
                phone_num = et_phone.getText().toString().trim();
                pwd1 = et_new_pwd.getText().toString().trim();
                pwd2 = et_repeat_pwd.getText().toString().trim();
                sms_code = et_sms_code.getText().toString().trim();
                if (TextUtils.isEmpty(pwd1)) {
                    ToastUtils.showToast(this, "请输入密码！");
                    return;
                }
                if (TextUtils.isEmpty(pwd2)) {
                    ToastUtils.showToast(this, "请再次输入密码！");
                    return;
                }

                if (!(Global.regexPay(pwd1) && Global.regexPay(pwd2))){
                    ToastUtils.showToast(this, "请确保密码为6个数字");
                    return;
                }

                if (!pwd1.equals(pwd2)) {
                    ToastUtils.showToast(this, "两次输入的密码请确保一样");
                    return;
                }

                if (TextUtils.isEmpty(sms_code)) {
                    ToastUtils.showToast(this, "请输入验证码！");
                    return;
                }
                set_pay_password();

                break;
            case R.id.tv_sms_code:
                phone_num = et_phone.getText().toString().trim();
                // An empty number is reported before the format check, and no request goes out
                // unless both checks pass.
                if (TextUtils.isEmpty(phone_num)) {
                    ToastUtils.showToast(this, "请输入电话号码！");
                    return;
                }else if (!Global.regexTel(phone_num)){
                    ToastUtils.showToast(this, "请检查电话号码格式！");
                    return;
                }
                getCode();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the original label and lets the user request a new code once the countdown
            // ends.
            tv_sms_code.setText("获取动态码");
            tv_sms_code.setClickable(true);//重新获得点击
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_sms_code.setClickable(false);
            // Integer division floors the value, so 59400 ms left shows as 59.
            tv_sms_code.setText(millisUntilFinished / 1000 + "s重新获取");
        }
    }
    /**
     * Posts the last validated phone number as "mobile". Both outcomes toast the server message,
     * but only status 1 starts the countdown. Parse failures are printed and otherwise ignored,
     * which leaves the link clickable.
     */
    private void  getCode(){
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile",phone_num);
        OkHttpUtils.post().url("https://www.shop.example/index.php/Api/Login/sms_code")
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("devlog", "获取验证码-" + response);
                        try {
                            RResult result = JSON.parseObject(response, RResult.class);
                            if (result.getStatus() == 1) {
                                time.start();
                                // Disables the link at once; onTick then keeps it disabled until
                                // onFinish re-enables it.
                                tv_sms_code.setClickable(false);
                                ToastUtils.showToast(SetPayPwdActivity.this, result.getMsg());

                                MyLog.e("devlog", result.getMsg());
                            }else {
                                ToastUtils.showToast(SetPayPwdActivity.this, result.getMsg());

                                MyLog.e("devlog", result.getMsg());
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    private void set_pay_password() {
        // Re-reads the code field and rejects an empty value, repeating the check onClick already
        // made before calling here.
        code = et_sms_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        // Sends type "add" under either title, together with both passwords, the token, the code
        // and the phone number captured at the last confirm tap.
        params.put("type", "add");
        params.put("mobile", phone_num);
        params.put("password", pwd1);
        params.put("password2", pwd2);
        params.put("code", code);

        OkHttpUtils.post().url("https://www.shop.example/index.php/Api/User/editPay")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast, and the entered fields stay in
                        // place for another try.
                        Toast.makeText(SetPayPwdActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("devlog", "添加支付密码返回-" + response);
                        try {
                            RResult result = JSON.parseObject(response, RResult.class);
                            if (result.getStatus() == 1) {
                                Toast.makeText(SetPayPwdActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                // Storing "1" makes later openings of this screen show the modify
                                // title.
                                SpUtils.getInstance().save("is_pay", "1");
                                finish();
                            } else {
                                // Any status other than 1 shows fixed failure text instead of the
                                // server message, and the screen stays open.
                                Toast.makeText(SetPayPwdActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                          e.printStackTrace();
                        }
                    }
                });
    }
}
