/*
 * Lets a user who is already logged in pick one of three roles, each behind a confirmation dialog.
 * On confirm, the role id is saved locally as "level_id" and then posted with the stored token to
 * the identity endpoint; success moves on to MainActivity and closes nothing else here. The token
 * is read once in initView, the three buttons are wired to this activity in initListener, and
 * clicks arrive in onClick(View, int) with the clicked view's id. The back key is disabled, so the
 * user has to choose a role.
 */
package com.rendador.haoyunwang.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

public class ChooseStatusActivity extends BaseActivity {

    public LinearLayout btn_login_user;
    public LinearLayout btn_login_owner;
    /**
     * Read only once, in initView, so a token saved later while this screen is open is not seen by
     * chooseStatus.
     */
    public String token;
    public LinearLayout btn_login_company;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_choose_status;
    }

    @Override
    public void initView() {
        btn_login_user = findViewById(R.id.btn_login_user);
        btn_login_owner = findViewById(R.id.btn_login_owner);
        btn_login_company = findViewById(R.id.btn_login_company);

        // A missing key yields an empty string, which is still posted as the token.
        token = SpUtils.getInstance().getString("token", "");


    }

    @Override
    public void initData() {

    }

    /**
     * All three buttons share this activity as listener; onClick tells them apart by view id.
     */
    @Override
    public void initListener() {
        btn_login_owner.setOnClickListener(this);
        btn_login_user.setOnClickListener(this);
        btn_login_company.setOnClickListener(this);
    }

    @Override
    public void onClick(View v, int id) {
        // Owner button maps to "2", user button to "1" and company button to "4". Each saves
        // level_id before the request, so the local value changes even when the request later
        // fails.
        switch (id){
            case R.id.btn_login_owner:
                //车主
                new ShowDialog(R.layout.dialog_choose_carer).show2(this, "确定", "再想想", new ShowDialog.OnBottomClickListener() {
                    @Override
                    public void positive() {
                        SpUtils.getInstance().save("level_id", "2");
                        chooseStatus("2");
                    }

                    @Override
                    public void negative() {

                    }
                });
                break;

            case R.id.btn_login_user:
                //货主
                new ShowDialog(R.layout.dialog_choose_user).show2(this, "确定", "再想想", new ShowDialog.OnBottomClickListener() {
                    @Override
                    public void positive() {
                        SpUtils.getInstance().save("level_id", "1");
                        chooseStatus("1");
                    }

                    @Override
                    public void negative() {

                    }
                });
                break;

            case R.id.btn_login_company:
                //叉车公司
                new ShowDialog(R.layout.dialog_choose_user).show7(this, "您确定选择叉车公司身份吗？", "确定", "再想想", new ShowDialog.OnBottomClickListener() {
                    @Override
                    public void positive() {
                        SpUtils.getInstance().save("level_id", "4");
                        chooseStatus("4");
                    }

                    @Override
                    public void negative() {

                    }
                });
                break;
        }

    }

    /**
     * Status 1 shows the server message and starts MainActivity with ActivityUtil's flag set to
     * true. Status -1 only shows the message. Any other status, and any parse exception, leaves
     * the screen as it is, with only a stack trace printed.
     */
    public void chooseStatus(String level_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("level_id", level_id);
        PostFormBuilder post = OkHttpUtils.post();
        post.url("https://www.api-host.example/index.php/Api/Login/identity").params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ChooseStatusActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "选择身份--" + response);
                        try {
                            RResult result = JSON.parseObject(response, RResult.class);
                            if (result.getStatus() == 1) {
                                ToastUtils.showToast(ChooseStatusActivity.this, result.getMsg());
                                ActivityUtil.start(ChooseStatusActivity.this, MainActivity.class, true);
                            } else if (result.getStatus() == -1) {
                                ToastUtils.showToast(ChooseStatusActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Left empty so the back key cannot skip the role choice.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void refresh() {

    }
}
