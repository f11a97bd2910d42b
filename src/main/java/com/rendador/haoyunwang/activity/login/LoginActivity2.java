/*
 * Signs a user in with a phone number and an SMS code. Tapping tv_get_code validates the number,
 * stores it in phonenum and posts it to sms_code. A status 1 reply starts the 60-second TimeCount,
 * which keeps that button disabled and relabelled until it finishes. Once the terms box is ticked,
 * the login button posts phonenum, the typed code and the registration id read in initView. A
 * status 1 reply is stored in SpUtils, cancels the timer, registers push tags and alias and posts
 * login_success. login uses the number captured at the last code request, not what the field now
 * shows.
 */
package com.rendador.haoyunwang.activity.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.ChooseStatusActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.bean.LoginBean2;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码登陆
 */

public class LoginActivity2 extends BaseActivity {

    private EditText et_phone_num;
    private EditText et_code;
    private TextView tv_get_code;
    private Button btn_login;
    private TextView tv_login_password;
    private TextView tv_article;
    private TextView tv_secret;
    private ImageView iv;
    private ImageButton img_back;
    private ImageView iv_clear;
    /**
     * Set only in the tv_get_code branch. It stays null until a code is requested, and login
     * rejects the form while it is null.
     */
    private String phonenum;
    /**
     * Refilled from et_code each time login runs.
     */
    private String code;
    /**
     * Read once in initView and reused for every login request.
     */
    private String identifier;//设备id
    private boolean is_select = false;
    /**
     * Started only after sms_code answers with status 1, and cancelled on a successful login.
     */
    private TimeCount time;
    /**
     * Defaults to 0 when the intent has no OtherPlaceLogin extra; only 1 makes a successful login
     * open MainActivity instead of finishing.
     */
    private int otherPlaceLogin;//1、别处登录

    @Override
    public int getLayoutRes() {
        return R.layout.activity_login2;
    }

    @Override
    public void initView() {
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_login_password = (TextView) findViewById(R.id.tv_login_password);
        tv_article = (TextView) findViewById(R.id.tv_article);
        tv_secret = (TextView) findViewById(R.id.tv_secret);
        iv = (ImageView) findViewById(R.id.iv);
        img_back = (ImageButton) findViewById(R.id.img_back);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);

        // 60000 ms in total with a 1000 ms interval gives about sixty ticks, each relabelling the
        // code button with the whole seconds left.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        otherPlaceLogin = getIntent().getIntExtra("OtherPlaceLogin", 0);//是否是别处登录

        //获取设备id
        identifier = JPushInterface.getRegistrationID(getApplicationContext());
    }

    @Override
    public void initListener() {
        // Eight views share this activity as their listener and are dispatched by the id switch in
        // onClick.
        tv_get_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_login_password.setOnClickListener(this);
        tv_article.setOnClickListener(this);
        iv.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_secret.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {

    }


    @Override
    public void onClick(View v, int id) {

        switch (id) {

            case R.id.img_back:

                finish();
                break;

            case R.id.iv_clear:

                // Clearing the field does not reset phonenum, so a number captured at an earlier
                // code request is still sent by login.
                et_phone_num.setText("");
                break;

            case R.id.tv_get_code:

                // The trimmed number is stored before validation, so even a rejected value
                // replaces the previous one; login checks it again before sending.
                phonenum = et_phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phonenum)) {

                    showToast("请输入电话号码");
                }

                else if (!Global.regexTel(phonenum)) {

                    showToast("请检查电话号码是否正确");
                }

                else {//发送验证码
                    getCode();
                }
                break;

            case R.id.btn_login:

                // With the terms box unticked, login is never called and no input is checked.
                if (is_select) {
                    login();
                } else {
                    ToastUtils.showToast(LoginActivity2.this, "请同意《好运旺二手叉车租售平台服务条款》");
                }

                break;

            case R.id.iv:

                // The icon follows the state before the flip, the same way as on the password
                // screen: ticking shows the pressed icon.
                if (is_select) {
                    iv.setBackgroundResource(R.drawable.normal_icon_grab_years);
                } else {
                    iv.setBackgroundResource(R.drawable.press_icon_grab_years);
                }
                is_select = !is_select;

                break;

            case R.id.tv_article://好运旺二手叉车租售平台服务条款

                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "http://www.forklift-app.example/index.php/Api/Index/terms");
                intent.putExtra("title", "好运旺用户信息服务协议");
                startActivity(intent);
                break;

            case R.id.tv_secret://隐私政策

                Intent intent_secret = new Intent(this, WebViewActivity.class);
                intent_secret.putExtra("url", "http://www.forklift-app.example/index.php/Api/Index/hide");
                intent_secret.putExtra("title", "隐私政策");
                startActivity(intent_secret);
                break;


            case R.id.tv_login_password:

                // Switching to password login finishes this screen, mirroring
                // PassWordLoginActivity's switch to this one.
                ActivityUtil.start(this, PassWordLoginActivity.class, false);
                finish();
                break;


        }
    }

    /**
     * 登陆注册
     */
    private void login() {

        // The code is read at tap time, while phonenum comes from the last code request.
        code = et_code.getText().toString().trim();

        // One combined check gives one message. For example, a valid number typed but never used
        // to request a code leaves phonenum null and fails here.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phonenum) || !Global.regexTel(phonenum)) {
            Toast.makeText(this, "请检查您输入的信息是否正确", Toast.LENGTH_SHORT).show();
        } else {

            HashMap<String, String> params = new HashMap<>();

            params.put("username", phonenum);
            params.put("code", code);
            params.put("identifier", identifier);
            // order_type is sent as the fixed string "1" with every request.
            params.put("order_type", "1");

            OkHttpUtils
                    .post()
                    .url("https://www.forklift-app.example/index.php/Api/Login/codelogin")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {


                        }

                        @Override
                        public void onResponse(String response, int id) {

                            Log.e("applog", "登录返回结果");

                            // Any exception from parsing or from the success steps is caught and
                            // only printed, so a malformed reply leaves the screen unchanged with
                            // no message.
                            try {

                                RResult rResult = JSON.parseObject(response, RResult.class);
                                if (rResult.getStatus() == 1) {
                                    ToastUtils.showToast(LoginActivity2.this, "登录成功！");

                                    // On success the result field is itself a JSON string, parsed
                                    // a second time into LoginBean2.
                                    String json = rResult.getResult();
                                    LoginBean2 loginBean = JSON.parseObject(json, LoginBean2.class);

                                    SpUtils spUtils = SpUtils.getInstance();
                                    // Clearing precedes the saves, so the stored session holds
                                    // only the values written below.
                                    spUtils.clear();
                                    spUtils.save("isLogin", true);
                                    spUtils.save("level_id", String.valueOf(loginBean.getLevel_id()));
                                    spUtils.save("phonenumber", loginBean.getMobile());
                                    spUtils.save("token", loginBean.getToken());
                                    spUtils.save("nickname", loginBean.getNickname());
                                    spUtils.save("headimg", loginBean.getHead_pic());
                                    spUtils.save("is_real", loginBean.getIs_real());
                                    spUtils.save("is_pay", loginBean.getIs_pay());
                                    spUtils.save("user_id", loginBean.getUser_id());
                                    spUtils.save("is_password", loginBean.getIs_password());
                                    spUtils.save("jpush_status", loginBean.getJpush_status());

                                    // Only levels other than "1" and "2" open ChooseStatusActivity
                                    // here. Those two levels get no screen from this check and
                                    // depend on the otherPlaceLogin branch below.
                                    if (!"1".equals(loginBean.getLevel_id()) && !"2".equals(loginBean.getLevel_id())) {//如果没选择过身份(游客)，跳转选择身份页面
                                        ActivityUtil.start(LoginActivity2.this, ChooseStatusActivity.class, true);
                                    }

                                    //销毁时间
                                    time.cancel();

                                    //设置极光平台账号
                                    Set<String> tags = new HashSet<>();
                                    // Level "1" maps to the user tag and "2" to car_owner; any
                                    // other level sends an empty tag set.
                                    if ("1".equals(loginBean.getLevel_id())) {
                                        tags.add("user");
                                    } else if ("2".equals(loginBean.getLevel_id())) {
                                        tags.add("car_owner");
                                    }
                                    JPushInterface.setTags(getApplicationContext(), 1, tags);//设置用户标签
                                    JPushInterface.setAlias(getApplicationContext(), 2, loginBean.getUser_id());//设置别名

                                    //发送消息
                                    EventBus.getDefault().post("login_success");

                                    // A forced re-login (value 1) opens MainActivity; otherwise
                                    // this screen finishes and returns to whatever launched it.
                                    if (otherPlaceLogin == 1) {
                                        ActivityUtil.start(LoginActivity2.this, MainActivity.class, true);
                                    } else {
                                        finish();
                                    }


                                } else {
                                    // Every status other than 1 shows the server's msg text and
                                    // leaves the form as it is.
                                    ToastUtils.showToast(LoginActivity2.this, rResult.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });

        }
    }

    /**
     * 获取短信验证码
     */
    private void getCode() {

        // Only the mobile number is sent. The reply's msg is shown whether the request succeeds or
        // not.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phonenum);


        OkHttpUtils
                .post()
                .url("https://www.forklift-app.example/index.php/Api/Login/sms_code")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("applog", "获取验证码-" + response);

                        try {

                            RResult respon = JSON.parseObject(response, RResult.class);
                            // Only status 1 starts the countdown, so a refused request leaves the
                            // button tappable for another try.
                            if (respon.getStatus() == 1) {

                                time.start();//开始计时
                                // The button is disabled at once rather than waiting for the first
                                // onTick.
                                tv_get_code.setClickable(false);
                                ToastUtils.showToast(LoginActivity2.this, respon.getMsg());
                                MyLog.e("applog", respon.getMsg());

                            } else {
                                ToastUtils.showToast(LoginActivity2.this, respon.getMsg());
                                MyLog.e("applog", respon.getMsg());
                            }

                        } catch (Exception e) {
                            // A reply that cannot be parsed shows a generic data-error toast and
                            // does not start the timer.
                            e.printStackTrace();
                            ToastUtils.showToast(LoginActivity2.this, "数据异常");

                        }

                    }
                });


    }


    /**
     * Drives the resend countdown on tv_get_code. onTick keeps the button unclickable and shows
     * the seconds left, and onFinish restores its label and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the request label once the full span has elapsed, so a new code can be
            // asked for.
            tv_get_code.setText("获取动态码");
            tv_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction. For example, 42500 ms left shows as 42s重新获取.
            tv_get_code.setClickable(false);
            tv_get_code.setText(millisUntilFinished / 1000 + "s重新获取");
        }
    }


}
