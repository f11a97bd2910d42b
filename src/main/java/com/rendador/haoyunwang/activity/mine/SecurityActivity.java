/*
 * Security center that shows whether real-name verification is done and whether a payment password
 * is set, using the "is_real" and "is_pay" flags stored in SpUtils. For each flag, "1" shows a set
 * label in blue, "2" shows an unset label in grey, and any other value keeps the layout's text.
 * initView caches the flags, initData paints from the cache, and onResume repaints from fresh
 * SpUtils reads, so values saved while another screen was on top appear on return. The identity
 * row opens IdentificationActivity directly for verified users and goes through UserNameDialog
 * otherwise.
 */
package com.rendador.haoyunwang.activity.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.view.UserNameDialog;

/**
 * 安全中心
 */
public class SecurityActivity extends BaseActivity {

    public ImageButton img_back;
    public LinearLayout ll_identify;
    public LinearLayout ll_pwd;
    public TextView tv_set_pwd;
    public TextView tv_id_real;
    /**
     * Read once but not used by any method of this class.
     */
    public String token;
    /**
     * Cached once in initView and never refreshed; the identity click routing uses this cached
     * value, not the one onResume reads.
     */
    public String is_real;
    public String is_pay;

    @Override
    public void initView() {
        setPageTitle("安全中心");
        token = SpUtils.getInstance().getString("token", "");
        is_real = SpUtils.getInstance().getString("is_real", "");
        is_pay = SpUtils.getInstance().getString("is_pay", "");
        ll_identify = (LinearLayout) findViewById(R.id.ll_identify);
        ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
        tv_set_pwd = (TextView) findViewById(R.id.tv_set_pwd);
        tv_id_real = (TextView) findViewById(R.id.tv_id_real);
        img_back = (ImageButton) findViewById(R.id.img_back);
    }

    @Override
    public void initListener() {
        ll_identify.setOnClickListener(this);
        ll_pwd.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Paints from the cached flags; onResume repeats the same mapping with fresh reads.
        if ("1".equals(is_real)) {
            tv_id_real.setText("已认证");
            int color = Color.parseColor("#0389fa");
            tv_id_real.setTextColor(color);
        } else if ("2".equals(is_real)) {
            tv_id_real.setText("未认证");
            int color = Color.parseColor("#a3a3a3");
            tv_id_real.setTextColor(color);
        }
        if ("1".equals(is_pay)) {
            tv_set_pwd.setText("已设置");
            int color = Color.parseColor("#0389fa");
            tv_set_pwd.setTextColor(color);
        } else if ("2".equals(is_pay)) {
            tv_set_pwd.setText("未设置");
            int color = Color.parseColor("#a3a3a3");
            tv_set_pwd.setTextColor(color);
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_security;
    }

    @Override
    public void onClick(View v, int id) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_identify:
                // An already verified user skips the dialog.
                if ("1".equals(is_real)) {
                    ActivityUtil.start(SecurityActivity.this, IdentificationActivity.class, false);
                } else {
                    UserNameDialog dialog = UserNameDialog.newInstance();
                    dialog.setOnClickListener((hasNecessaryDate) -> {
                        // Only a false result from the dialog leads on to IdentificationActivity;
                        // true leaves the user on this screen.
                        if (!hasNecessaryDate) {
                            ActivityUtil.start(SecurityActivity.this, IdentificationActivity.class, false);
                        }
                    });
                    // The activity's local class name is used as the fragment tag.
                    dialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName());
                }
                break;
            case R.id.ll_pwd:
                // Opened whatever the is_pay value, so the same screen serves both setting and
                // changing the password.
                ActivityUtil.start(SecurityActivity.this, SetPayPwdActivity.class, false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads SpUtils again instead of the cached fields, so values changed elsewhere show here.
        if ("1".equals(SpUtils.getInstance().getString("is_real", ""))) {
            tv_id_real.setText("已认证");
            int color = Color.parseColor("#0389fa");
            tv_id_real.setTextColor(color);
        } else if ("2".equals(SpUtils.getInstance().getString("is_real", ""))) {
            tv_id_real.setText("未认证");
            int color = Color.parseColor("#a3a3a3");
            tv_id_real.setTextColor(color);
        }
        if ("1".equals(SpUtils.getInstance().getString("is_pay", ""))) {
            tv_set_pwd.setText("已设置");
            int color = Color.parseColor("#0389fa");
            tv_set_pwd.setTextColor(color);
        } else if ("2".equals(SpUtils.getInstance().getString("is_pay", ""))) {
            tv_set_pwd.setText("未设置");
            int color = Color.parseColor("#a3a3a3");
            tv_set_pwd.setTextColor(color);
        }

    }
}
