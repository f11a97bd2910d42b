/*
 * Shows the account balance from User/myWallet and links to withdrawal, bill details and
 * unaccounted funds. The balance is fetched by refresh on every onResume rather than in initData,
 * so returning from another page always shows a fresh value. The last fetched balance is passed to
 * WithDrawActivity as a string.
 */
package com.rendador.haoyunwang.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 我的钱包：账户余额（User/myWallet），提现、账单明细、未入账
 */
public class MyWalletActivity extends BaseActivity {
    public TextView tv_balance;
    public Button btn_withdraw;
    public LinearLayout ll_bill, ll_unaccounted;
    /**
     * Shown until the first reply arrives, then replaced by the server's string; it is forwarded
     * unchanged to the withdrawal page.
     */
    public String balance = "0.00";

    @Override
    public int getLayoutRes() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initView() {
        setPageTitle("我的钱包");
        tv_balance = findViewById(R.id.tv_balance);
        btn_withdraw = findViewById(R.id.btn_withdraw);
        ll_bill = findViewById(R.id.ll_bill);
        ll_unaccounted = findViewById(R.id.ll_unaccounted);
        tv_balance.setText(balance);
    }

    @Override
    public void initListener() {
        ll_bill.setOnClickListener(this);
        ll_unaccounted.setOnClickListener(this);
    }

    /**
     * Left empty because onResume calls refresh, which does the loading, including on first
     * display.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        //提现回来后重新加载
        refresh();
    }

    @Override
    public void refresh() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));
        OkHttpUtils.post().url("https://www.app-server.example/index.php/Api/User/myWallet").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(MyWalletActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "我的钱包--" + response);
                RResult result = JSON.parseObject(response, RResult.class);
                if (result.getStatus() == 1) {
                    // The result field is a JSON string parsed again to read "balance".
                    balance = JSON.parseObject(result.getResult()).getString("balance");
                    tv_balance.setText(balance);
                } else if (result.getStatus() == -2) {
                    // The popup is anchored on tv_balance.
                    new OverduePopupManager(MyWalletActivity.this, tv_balance).show();
                } else {
                    ToastUtils.showToast(MyWalletActivity.this, result.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_withdraw:
                Intent intent = new Intent(this, WithDrawActivity.class);
                // If no reply has arrived yet, the withdrawal page receives the default "0.00".
                intent.putExtra("balance", balance);
                startActivity(intent);
                break;
            case R.id.ll_bill:
                ActivityUtil.start(this, BillDetailActivity.class, false);
                break;
            case R.id.ll_unaccounted:
                ActivityUtil.start(this, UnaccountedActivity.class, false);
                break;
        }
    }
}
