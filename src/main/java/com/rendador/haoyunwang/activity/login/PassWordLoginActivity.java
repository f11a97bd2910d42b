/*
 * Runs the password login screen. The user must tick the terms checkbox, then enter a phone number
 * and a password that pass the Global format checks. Only then is a POST sent with the phone, the
 * push registration id and the MD5 of the password. On status 1 the stored session is wiped and
 * rewritten, and the next screen is chosen from level_id. Push tags and alias are then set, and
 * "login_success" is posted on EventBus. Clicks on every view registered in initListener come
 * through the single onClick(View, int), switched on view id.
 */
package com.rendador.haoyunwang.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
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

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.ChooseStatusActivity;
import com.rendador.haoyunwang.activity.ModifyPasswordActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;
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

public class PassWordLoginActivity extends BaseActivity {

    public EditText et_phone_num;
    public EditText et_password;
    public TextView tv_forget_pwd;
    public TextView tv_login_code;
    public Button btn_login;
    public TextView tv_article;
    /**
     * Whether the user has ticked the terms checkbox. It starts false, and the login button
     * refuses to submit until a tap on iv flips it to true.
     */
    public boolean is_select = false;
    public ImageView iv;
    public ImageView iv_clear;
    public LinearLayout ll_pwd;
    /**
     * Visibility state for the password field. It flips on every tap of ll_pwd, and its value
     * before the tap decides which input type is applied.
     */
    public boolean is_open = false;
    public ImageButton img_back;
    public ImageView iv_eye;
    public TextView tv_secret;
    /**
     * Read from the "OtherPlaceLogin" extra, defaulting to 0 when the extra is absent. After a
     * successful login, 1 opens MainActivity and any other value just closes this screen.
     */
    public int otherPlaceLogin;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_password_login;
    }

    @Override
    public void initView() {
        setPageTitle("登录");
        tv_forget_pwd =  findViewById(R.id.tv_forget_pwd);
        tv_login_code = findViewById(R.id.tv_login_code);
        et_phone_num = findViewById(R.id.et_phone_num);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        tv_article =  findViewById(R.id.tv_article);
        iv = findViewById(R.id.iv);
        iv_eye = findViewById(R.id.iv_open_eye);
        iv_clear = findViewById(R.id.iv_clear);
        ll_pwd = findViewById(R.id.ll_pwd);
        tv_secret = findViewById(R.id.tv_secret);
        img_back = findViewById(R.id.img_back);
        // Read here, not in initData, so the value is ready before any click can start a login.
        otherPlaceLogin=getIntent().getIntExtra("OtherPlaceLogin",0);
    }

    @Override
    public void initListener() {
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
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.tv_forget_pwd:
                ActivityUtil.start(PassWordLoginActivity.this, ModifyPasswordActivity.class, false);
                break;
            case R.id.tv_login_code:
                ActivityUtil.start(PassWordLoginActivity.this, LoginActivity2.class, false);
                // Closed right after opening the code-login screen, so the two login screens swap
                // places instead of stacking.
                finish();
                break;
            case R.id.btn_login:
                // Checks run in a fixed order: agreement, phone empty, phone format, password
                // empty, password format. Only the first failure shows a toast, and the request is
                // sent only when all of them pass.
                if (!is_select) {
                    ToastUtils.showToast(PassWordLoginActivity.this, "请同意《星途叉车服务平台服务条款》");
                    break;
                }
                // Both inputs are trimmed, so a password typed with edge spaces is validated and
                // hashed without them.
                String phone = et_phone_num.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(PassWordLoginActivity.this, "请输入电话号码");
                } else if (!Global.regexTel(phone)) {
                    ToastUtils.showToast(PassWordLoginActivity.this, "请检查电话号码格式是否正确");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(PassWordLoginActivity.this, "请输入密码");
                } else if (!Global.regexLoginPwd(password)) {
                    ToastUtils.showToast(PassWordLoginActivity.this, "请输入6到24位由数字或英文字母组成的密码");
                } else {                    //登录
                    login(phone, password);
                }
                break;
            case R.id.tv_article:
                Intent intent = new Intent(PassWordLoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.app.example/index.php/Api/Index/terms");
                intent.putExtra("title", "星途用户信息服务协议");
                startActivity(intent);
                break;
            case R.id.iv:
                if (is_select) {
                    iv.setBackgroundResource(R.drawable.normal_icon_grab_years);
                } else {
                    iv.setBackgroundResource(R.drawable.press_icon_grab_years);
                }
                // The icon is set from the old value before the flip, so it shows the new state.
                // Starting from false, one tap sets the pressed icon and makes is_select true.
                is_select = !is_select;
                break;
            case R.id.iv_clear:
                et_phone_num.setText("");
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_pwd:
                // The state before the tap decides the outcome. From the initial false, the first
                // tap masks the password and sets the field to true; the next tap shows it as
                // plain text and sets it back to false.
                if (is_open) {
                    iv_eye.setBackgroundResource(R.drawable.open_eye);
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    is_open = !is_open;
                } else {
                    iv_eye.setBackgroundResource(R.drawable.hide_icon_sign);
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    is_open = !is_open;
                }
                // 定位密码框光标在内容最后
                Spannable text = et_password.getText();
                if (text != null) {
                    Selection.setSelection(text, text.length());
                }
                break;
            case R.id.tv_secret:
                intent = new Intent(PassWordLoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.app.example/index.php/Api/Index/hide");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows a progress dialog while the request runs and dismisses it on both the error and the
     * response callbacks. The callbacks show toasts and start activities on this activity, and
     * username must already have passed the regexTel check.
     */
    private void login(String username, String password) {
        final ProgressDialog progressDialog = new ProgressDialog(PassWordLoginActivity.this);
        progressDialog.setMessage("登录中...");
        progressDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("username", username);
        // The push registration id held by MyApplication is sent so the server can link this
        // device to the account.
        map.put("identifier", MyApplication.registrationID);
        // The password is never sent as typed; only the Md5Helper.toMD5 result of the trimmed text
        // is posted.
        map.put("password", Md5Helper.toMD5(password));
        OkHttpUtils.post().url("https://www.app.example/index.php/Api/Login/userlogin").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {//响应错误时回调
                ToastUtils.showToast(PassWordLoginActivity.this, "网络异常，请稍后重试");
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("kiki", "，密码登录返回结果-" + response.length());
                progressDialog.dismiss();
                progressDialog.dismiss();
                // Only status 1 counts as success. Status -2 and every other status just toast the
                // server's msg, and the user stays on this screen.
                RResult rResult = JSON.parseObject(response, RResult.class);
                if (rResult.getStatus() == 1) {
                    ToastUtils.showToast(PassWordLoginActivity.this, "登录成功！");
                    LoginBean2 loginBean2 = JSON.parseObject(rResult.getResult(), LoginBean2.class);
                    SpUtils spUtils = SpUtils.getInstance();
                    // Stored preferences are cleared before saving, so no value left from a
                    // previous account survives alongside the new one.
                    spUtils.clear();
                    spUtils.save("isLogin", true);
                    spUtils.save("level_id", String.valueOf(loginBean2.getLevel_id()));
                    spUtils.save("phonenumber", loginBean2.getMobile());
                    spUtils.save("token", loginBean2.getToken());
                    spUtils.save("nickname", loginBean2.getNickname());
                    spUtils.save("headimg", loginBean2.getHead_pic());
                    spUtils.save("is_real", loginBean2.getIs_real());
                    spUtils.save("is_pay", loginBean2.getIs_pay());
                    spUtils.save("user_id", loginBean2.getUser_id());
                    spUtils.save("is_password", loginBean2.getIs_password());
                    spUtils.save("jpush_status", loginBean2.getJpush_status());
                    // level_id "1" or "2" goes straight to MainActivity. Any other value, such as
                    // an account with no role yet, is sent to ChooseStatusActivity.
                    if ("1".equals(loginBean2.getLevel_id()) || "2".equals(loginBean2.getLevel_id())) {
                        ActivityUtil.start(PassWordLoginActivity.this, MainActivity.class, true);
                    } else {
                        ActivityUtil.start(PassWordLoginActivity.this, ChooseStatusActivity.class, true);
                    }
                    Set<String> set = new HashSet<>();
                    // Push tags follow the same levels: "1" becomes "user" and "2" becomes
                    // "car_owner". Any other level sends an empty set.
                    if ("1".equals(loginBean2.getLevel_id())) {
                        set.add("user");
                    } else if ("2".equals(loginBean2.getLevel_id())) {
                        set.add("car_owner");
                    }
                    // The sequence numbers 1 and 2 tell the tag call apart from the alias call in
                    // the push SDK's result callbacks.
                    JPushInterface.setTags(getApplicationContext(), 1, set);
                    JPushInterface.setAlias(getApplicationContext(), 2, loginBean2.getUser_id());
                    MyApplication.getInstance().getRegistrationID();
                    // Other screens subscribed to EventBus receive the plain string
                    // "login_success" and can refresh for the new user.
                    EventBus.getDefault().post("login_success");
                    // A value of 1 from the intent opens MainActivity again. Otherwise the screen
                    // simply finishes and returns to whatever opened it.
                    if(otherPlaceLogin==1){
                        ActivityUtil.start(PassWordLoginActivity.this, MainActivity.class, true);
                    }else {
                        finish();
                    }
                } else if (rResult.getStatus() == -2) {
                    ToastUtils.showToast(PassWordLoginActivity.this, rResult.getMsg());
                } else {
                    ToastUtils.showToast(PassWordLoginActivity.this, rResult.getMsg());
                }
            }
        });
    }
}
