/*
 * Lets a user sign in with a phone number and password. onClick routes each tapped view by its id.
 * The login button runs ordered checks before calling login: terms box ticked, phone present and
 * matching Global.regexTel, password present and matching Global.regexLoginPwd. login posts the
 * number, MyApplication.registrationID and an Md5Helper hash of the password. A status 1 reply is
 * stored in SpUtils, picks the next screen from level_id, registers push tags and alias and posts
 * a login_success event. is_select and is_open keep toggle states between clicks, and
 * otherPlaceLogin, read in initView, shapes the final navigation.
 */
package com.rendador.haoyunwang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.bean.LoginBean2;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.Md5Helper;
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
 * 密码登陆
 */

public class PassWordLoginActivity extends BaseActivity {

    private TextView tv_forget_pwd;
    private TextView tv_login_code;
    private EditText et_phone_num;
    private EditText et_password;
    private Button btn_login;
    private TextView tv_article;
    private TextView tv_secret;
    private ImageView iv;
    private ImageView iv_eye;
    private ImageView iv_clear;
    private ImageButton img_back;
    private LinearLayout ll_pwd;
    /**
     * Terms-box state. It starts false, so every login tap is refused until iv has been tapped an
     * odd number of times.
     */
    private boolean is_select = false;
    private int otherPlaceLogin;//1、别处登录
    /**
     * Password visibility state. The ll_pwd branch flips it on every tap, so successive taps
     * alternate between the two input types.
     */
    private boolean is_open = false;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_password_login;
    }

    @Override
    public void initView() {

        setPageTitle("登录");

        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        tv_login_code = (TextView) findViewById(R.id.tv_login_code);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_article = (TextView) findViewById(R.id.tv_article);
        iv = (ImageView) findViewById(R.id.iv);
        iv_eye = (ImageView) findViewById(R.id.iv_open_eye);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
        tv_secret = (TextView) findViewById(R.id.tv_secret);
        img_back = (ImageButton) findViewById(R.id.img_back);
        // Defaults to 0 when the launching intent carries no OtherPlaceLogin extra, and any value
        // other than 1 means the screen just finishes after a successful login.
        otherPlaceLogin = getIntent().getIntExtra("OtherPlaceLogin", 0);//是否是别处登录

    }

    @Override
    public void initListener() {
        // All nine views share this activity as their listener, so every click is handled by the
        // id switch in onClick.
        tv_forget_pwd.setOnClickListener(this);
        tv_login_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_article.setOnClickListener(this);
        iv.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        ll_pwd.setOnClickListener(this);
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

                // Only the phone field is emptied; the password is left as typed.
                et_phone_num.setText("");
                break;

            case R.id.btn_login://密码登录

                // The terms box is checked first, so with it unticked no field is validated and no
                // request is sent.
                if (!is_select) {
                    ToastUtils.showToast(PassWordLoginActivity.this, "请同意《好运旺二手叉车租售平台服务条款》");
                } else {

                    // Both values are trimmed, so a password with surrounding spaces is validated
                    // and hashed without them.
                    String phone_num = et_phone_num.getText().toString().trim();
                    String passwoord = et_password.getText().toString().trim();
                    // Checks run in order and only the first failure is shown. For example, an
                    // empty phone with an empty password reports only the phone.
                    if (TextUtils.isEmpty(phone_num)) {
                        ToastUtils.showToast(PassWordLoginActivity.this, "请输入电话号码");
                    } else if (!Global.regexTel(phone_num)) {
                        ToastUtils.showToast(PassWordLoginActivity.this, "请检查电话号码格式是否正确");
                    } else if (TextUtils.isEmpty(passwoord)) {
                        ToastUtils.showToast(PassWordLoginActivity.this, "请输入密码");
                    } else if (!Global.regexLoginPwd(passwoord)) {
                        ToastUtils.showToast(PassWordLoginActivity.this, "请输入6到24位由数字或英文字母组成的密码");
                    } else {
                        login(phone_num, passwoord);
                    }
                }
                break;

            case R.id.iv:

                // The icon is chosen from the old state before it is flipped: ticking (false to
                // true) shows the pressed icon, and unticking shows the normal one.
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

            case R.id.ll_pwd://明文密文转换

                // Each tap sets both the eye icon and the input type from the current is_open,
                // then flips it. As the branch comments mark, the first branch is the plain-text
                // form and the second the masked one.
                if(is_open){//开启明文
                    iv_eye.setBackgroundResource(R.drawable.open_eye);
                    et_password.setInputType(0x90);
                    is_open = !is_open;
                }else{//暗文
                    iv_eye.setBackgroundResource(R.drawable.hide_icon_sign);
                    et_password.setInputType(0x81);
                    is_open = !is_open;
                }

                //定位光标在输入框的末尾位置
                Spannable spanText = (Spannable) et_password.getText();
                // Places the caret after the last character so typing continues at the end after
                // the switch. For example, an 8-character password puts it at position 8.
                if (spanText != null) {//有输入内容把光标定位到末尾
                    Selection.setSelection(spanText,spanText.length());
                }
                break;

            case R.id.tv_forget_pwd://忘记密码

                // This branch does not call finish() itself, unlike the code-login branch below.
                ActivityUtil.start(PassWordLoginActivity.this, ModifyPasswordActivity.class, false);
                break;

                case R.id.tv_login_code://验证码登陆

                    ActivityUtil.start(PassWordLoginActivity.this, LoginActivity2.class, false);
                    // Finishing keeps the two login screens from stacking, since LoginActivity2's
                    // switch back to password login also finishes itself.
                    finish();

                    break;


        }

    }

    /**
     * 密码登录接口
     */
    private void login(String phone_num, String passwoord) {

        // The dialog is shown before the request and dismissed in both callbacks, so it closes on
        // a network failure as well as on any reply.
        ProgressDialog pd = new ProgressDialog(PassWordLoginActivity.this);
        pd.setMessage("登录中...");
        pd.show();

        HashMap<String, String> map = new HashMap<>();
        map.put("username", phone_num);//手机号
        // The identifier is whatever MyApplication.registrationID holds when login runs.
        map.put("identifier", MyApplication.registrationID);//设备id
        // The password leaves the device only as the Md5Helper hash; the map holds no plain form
        // of it.
        map.put("password", Md5Helper.toMD5(passwoord));//md5后的密码

        OkHttpUtils
                .post()
                .url("https://www.forklift-app.example/index.php/Api/Login/userlogin")
                .params(map)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        ToastUtils.showToast(PassWordLoginActivity.this, "网络异常，请稍后重试");
                        pd.dismiss();

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("applog", "，密码登录返回结果");

                        pd.dismiss();

                        //先进行解析
                        pd.dismiss();
                        // The reply's status selects the branch. On success, getResult holds a
                        // second JSON string that is parsed again into LoginBean2.
                        RResult rResult = JSON.parseObject(response, RResult.class);
                        if (rResult.getStatus() == 1) {
                            ToastUtils.showToast(PassWordLoginActivity.this, "登录成功！");

                            String json = rResult.getResult();
                            LoginBean2 loginBean = JSON.parseObject(json, LoginBean2.class);

                            SpUtils spUtils = SpUtils.getInstance();
                            // Clearing comes before the saves, so it cannot remove the values
                            // written for this login.
                            spUtils.clear();
                            spUtils.save("isLogin", true);
                            // String.valueOf turns a null level into the text "null" rather than
                            // failing.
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

                            // Any level_id other than "1" or "2", including null, is treated as no
                            // role chosen yet and opens ChooseStatusActivity; those two values
                            // open MainActivity.
                            if (!"1".equals(loginBean.getLevel_id()) && !"2".equals(loginBean.getLevel_id())) {//如果没选择过身份(游客)，跳转选择身份页面
                                ActivityUtil.start(PassWordLoginActivity.this, ChooseStatusActivity.class, true);
                            } else {
                                ActivityUtil.start(PassWordLoginActivity.this, MainActivity.class, true);
                            }

                            //设置极光
                            Set<String> tags = new HashSet<>();
                            // Level "1" is tagged user and "2" car_owner, and any other level
                            // registers an empty tag set.
                            if ("1".equals(loginBean.getLevel_id())) {
                                tags.add("user");
                            } else if ("2".equals(loginBean.getLevel_id())) {
                                tags.add("car_owner");
                            }
                            JPushInterface.setTags(getApplicationContext(), 1, tags);//设置用户标签
                            JPushInterface.setAlias(getApplicationContext(), 2, loginBean.getUser_id());//设置别名


                            //发送消息
                            EventBus.getDefault().post("login_success");

                            // When otherPlaceLogin is 1, MainActivity is started here as well,
                            // after the role-based start above; otherwise the activity just
                            // finishes.
                            if (otherPlaceLogin == 1) {
                                ActivityUtil.start(PassWordLoginActivity.this, MainActivity.class, true);
                            } else {
                                finish();
                            }

                        } else if (rResult.getStatus() == -2) {

                            // Status -2 and every other non-1 status both show the server's msg
                            // text.
                            ToastUtils.showToast(PassWordLoginActivity.this, rResult.getMsg());


                        } else {
                            ToastUtils.showToast(PassWordLoginActivity.this, rResult.getMsg());
                        }
                    }
                });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
