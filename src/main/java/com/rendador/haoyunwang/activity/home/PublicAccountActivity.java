/*
 * Fetches the platform's public bank account with a post that carries no parameters and fills four
 * labels from the reply. On status 1 the data string is parsed a second time as a JSON object and
 * each label gets its own field. On any other status only the server message is shown, and the
 * labels keep their layout text.
 */
package com.rendador.haoyunwang.activity.home;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 对公转账：显示平台收款的对公账户（Index/seal 的 data：account_name、bank_name、account_bank、remark）
 */
public class PublicAccountActivity extends BaseActivity {

    public TextView tv_account_name, tv_bank_name, tv_account_bank, tv_remark;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_public_account;
    }

    @Override
    public void initView() {
        setPageTitle("对公转账");
        tv_account_name = findViewById(R.id.tv_account_name);
        tv_bank_name = findViewById(R.id.tv_bank_name);
        tv_account_bank = findViewById(R.id.tv_account_bank);
        tv_remark = findViewById(R.id.tv_remark);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // An empty map is passed because this endpoint needs no token or other parameters.
        OkHttpUtils.post().url("https://www.cargo-rental.example/index.php/Api/Index/seal").params(new HashMap<String, String>()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(PublicAccountActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "对公账户返回--" + response);
                RResult result = JSON.parseObject(response, RResult.class);
                if (result.getStatus() == 1) {
                    // getData() holds the payload as a JSON string, so it needs its own parse
                    // before the fields can be read.
                    JSONObject data = JSON.parseObject(result.getData());
                    // A key missing from the payload gives null from getString, and the TextView
                    // then shows empty text for that row.
                    tv_account_name.setText(data.getString("account_name"));
                    tv_bank_name.setText(data.getString("bank_name"));
                    tv_account_bank.setText(data.getString("account_bank"));
                    tv_remark.setText(data.getString("remark"));
                } else {
                    // The labels keep whatever the layout gave them, so only the toast shows the
                    // failure.
                    ToastUtils.showToast(PublicAccountActivity.this, result.getMsg());
                }
            }
        });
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
        }
    }
}
