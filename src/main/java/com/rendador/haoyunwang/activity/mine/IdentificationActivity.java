/*
 * Shows whether the user has passed real-name verification and, if not, lets them submit a name
 * and ID card number. initData posts the stored token to Login/real. A verified reply fills and
 * locks the form through showVerified, and any other reply records is_real "2". On the submit
 * click, onClick checks both inputs. submit then posts them to Login/realInfo, records is_real "1"
 * on status 1 and closes the page. Both requests open the OverduePopupManager popup on status -2
 * and toast the server message for other statuses.
 */
package com.rendador.haoyunwang.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 实名认证：Login/real 读取认证状态（real "1" 已认证，并带回姓名和身份证号），
 * 未认证时填写真实姓名和身份证号提交 Login/realInfo，成功后记下 is_real=1 并返回安全中心。
 */
public class IdentificationActivity extends BaseActivity {
    public LinearLayout allView;
    public TextView statusTv;
    public EditText nameEt, idCardEt;
    public Button submitBtn;
    /**
     * Read once in initView and reused by both requests, so a token saved elsewhere while this
     * page is open is not picked up.
     */
    public String token;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_identification;
    }

    @Override
    public void initView() {
        setPageTitle("实名认证");
        token = SpUtils.getInstance().getString("token", "");
        allView = findViewById(R.id.llt_root);
        statusTv = findViewById(R.id.tv_real_status);
        nameEt = findViewById(R.id.et_real_name);
        idCardEt = findViewById(R.id.et_id_card);
        submitBtn = findViewById(R.id.btn_submit);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        OkHttpUtils.post().url("https://www.appserver.example/index.php/Api/Login/real")
                .addParams("token", token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络异常，请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                RResult rResult = JSON.parseObject(response, RResult.class);
                if (rResult.getStatus() == 1) {
                    // On status 1 the result is itself a JSON string, parsed a second time to
                    // reach the real, real_name and id_card keys.
                    JSONObject real = JSON.parseObject(rResult.getResult());
                    if ("1".equals(real.getString("real"))) {
                        showVerified(real.getString("real_name"), real.getString("id_card"));
                    } else {
                        // Any value other than "1", including a missing key, counts as unverified,
                        // and the cached flag is overwritten so it follows the server.
                        SpUtils.getInstance().save("is_real", "2");
                        statusTv.setText("未认证");
                    }
                } else if (rResult.getStatus() == -2) {
                    new OverduePopupManager(IdentificationActivity.this, allView).show();
                } else {
                    showToast(rResult.getMsg());
                }
            }
        });
    }

    /**
     * Records the verified flag, fills the form from the server values, then disables both fields
     * and hides the submit button so a verified user has no way to resubmit from this screen.
     */
    private void showVerified(String name, String idCard) {
        SpUtils.getInstance().save("is_real", "1");
        statusTv.setText("已认证");
        nameEt.setText(name);
        // Keeps the first and last four characters: an 18-character number shows 4 characters, 10
        // asterisks and 4 characters, still 18 long. A value of 8 characters or fewer, or null, is
        // shown as it is.
        if (idCard != null && idCard.length() > 8) {
            idCard = idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4);
        }
        idCardEt.setText(idCard);
        nameEt.setEnabled(false);
        idCardEt.setEnabled(false);
        submitBtn.setVisibility(View.GONE);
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
            case R.id.btn_submit:
                String name = nameEt.getText().toString().trim();
                String idCard = idCardEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入真实姓名");
                } else if (!idCard.matches("^\\d{17}[\\dXx]$")) {
                    showToast("请输入正确的身份证号");
                } else {
                    // Upper-cases so a trailing lowercase x is sent as X.
                    submit(name, idCard.toUpperCase());
                }
                break;
        }
    }

    private void submit(String name, String idCard) {
        // Both callbacks dismiss this dialog first, so it closes on network failure as well as on
        // any server status.
        showProgressDialog("正在提交..");
        OkHttpUtils.post().url("https://www.appserver.example/index.php/Api/Login/realInfo")
                .addParams("token", token)
                .addParams("real_name", name)
                .addParams("id_card", idCard)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                showToast("网络异常，请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgressDialog();
                RResult rResult = JSON.parseObject(response, RResult.class);
                // The server message is toasted for every status, including success just before
                // the page finishes.
                showToast(rResult.getMsg());
                if (rResult.getStatus() == 1) {
                    SpUtils.getInstance().save("is_real", "1");
                    finish();
                } else if (rResult.getStatus() == -2) {
                    new OverduePopupManager(IdentificationActivity.this, allView).show();
                }
            }
        });
    }
}
