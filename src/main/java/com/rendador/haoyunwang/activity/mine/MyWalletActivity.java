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
 * 我的钱包：账户余额（User/myWallet），提现、账单明细、未入账、提现密码
 */
public class MyWalletActivity extends BaseActivity {
    public TextView tv_balance, tv_pay_pwd;
    public Button btn_withdraw;
    public LinearLayout ll_bill, ll_unaccounted, ll_pay_pwd, ll_forget_pwd;
    public String balance = "0.00";

    @Override
    public int getLayoutRes() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initView() {
        setPageTitle("我的钱包");
        tv_balance = findViewById(R.id.tv_balance);
        tv_pay_pwd = findViewById(R.id.tv_pay_pwd);
        btn_withdraw = findViewById(R.id.btn_withdraw);
        ll_bill = findViewById(R.id.ll_bill);
        ll_unaccounted = findViewById(R.id.ll_unaccounted);
        ll_pay_pwd = findViewById(R.id.ll_pay_pwd);
        ll_forget_pwd = findViewById(R.id.ll_forget_pwd);
        tv_balance.setText(balance);
    }

    @Override
    public void initListener() {
        ll_bill.setOnClickListener(this);
        ll_unaccounted.setOnClickListener(this);
        ll_pay_pwd.setOnClickListener(this);
        ll_forget_pwd.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        //提现或设置密码回来后重新加载
        boolean hasPwd = "1".equals(SpUtils.getInstance().getString("is_pay", ""));
        tv_pay_pwd.setText(hasPwd ? "修改提现密码" : "设置提现密码");
        ll_forget_pwd.setVisibility(hasPwd ? View.VISIBLE : View.GONE);
        refresh();
    }

    @Override
    public void refresh() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));
        OkHttpUtils.post().url("http://www.app-server.example/index.php/Api/User/myWallet").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(MyWalletActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "我的钱包--" + response);
                RResult result = JSON.parseObject(response, RResult.class);
                if (result.getStatus() == 1) {
                    balance = JSON.parseObject(result.getResult()).getString("balance");
                    tv_balance.setText(balance);
                } else if (result.getStatus() == -2) {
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
                intent.putExtra("balance", balance);
                startActivity(intent);
                break;
            case R.id.ll_bill:
                ActivityUtil.start(this, BillDetailActivity.class, false);
                break;
            case R.id.ll_unaccounted:
                ActivityUtil.start(this, UnaccountedActivity.class, false);
                break;
            case R.id.ll_pay_pwd:
                ActivityUtil.start(this, SetPayPwdActivity.class, false);
                break;
            case R.id.ll_forget_pwd:
                ActivityUtil.start(this, ForgetPayPwdActivity.class, false);
                break;
        }
    }
}
