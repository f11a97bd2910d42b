/*
 * Lets the logged-in user close their account. initView shows the stored phone number and wires
 * the confirm button, and cancellationAccount posts the stored token and phone number to the
 * server's logout endpoint. On a status-1 reply it returns to MainActivity, wipes the locally
 * saved preferences and removes the JPush tag and alias tied to the account. initListener relies
 * on initView having run first, because img_back is only assigned there.
 */
package com.rendador.haoyunwang.activity.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.bean.BaseBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class CancellationActivity extends BaseActivity {
    public ImageButton img_back;

    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setPageTitle("注销账户");
        img_back = findViewById(R.id.img_back);
        findViewById(R.id.btn_cancellation).setOnClickListener(this);
        TextView tv_phone = findViewById(R.id.tv_phone);
        // A missing phone number falls back to an empty string, so the label then shows only its
        // prefix.
        tv_phone.setText(String.format("当前账号：%s",SpUtils.getInstance().getString("phonenumber","")));
    }

    @Override
    public void onClick(View v, int id) {
        switch (id){
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_cancellation:
                cancellationAccount();
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_cancellation;
    }

    @Override
    public void refresh() {

    }

    /**
     * 注销账号
     */
    private void cancellationAccount() {
        // Both values come from preferences; if either is missing, an empty string is sent rather
        // than the parameter being left out.
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getInstance().getString("token", ""));
        map.put("mobile", SpUtils.getInstance().getString("phonenumber", ""));
        OkHttpUtils.post()
                .url("https://www.freight.example/index.php/Api/Login/logoutId")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseBean bean = gson.fromJson(response, BaseBean.class);
                        // Any status other than 1 is treated as a refusal: the server's message is
                        // shown and the local session is left untouched.
                        if (bean.getStatus() != 1) {
                            ToastUtils.showToast(CancellationActivity.this, bean.getMsg());
                            return;
                        }
                        ToastUtils.showToast(CancellationActivity.this, "提交成功");
                        ActivityUtil.start(CancellationActivity.this, MainActivity.class, true);
                        // The push tag is chosen before the preferences are cleared, because
                        // clearing also removes level_id. Level 1 maps to user, 2 to car_owner and
                        // 4 to company; any other level leaves the set empty, so no tag is
                        // removed.
                        Set<String> set2 = new HashSet<>();
                        if ("1".equals(SpUtils.getInstance().getString("level_id", ""))) {
                            set2.add("user");

                        } else if ("2".equals(SpUtils.getInstance().getString("level_id", ""))) {
                            set2.add("car_owner");
                        } else if ("4".equals(SpUtils.getInstance().getString("level_id", ""))) {
                            set2.add("company");
                        }
                        SpUtils.getInstance().clear();
                        SpUtils.getInstance().save("exit", true);
                        SpUtils.getInstance().save("isLogin", false);
                        SpUtils.getInstance().clear();
                        // The integers 1 and 2 are the JPush sequence numbers that identify these
                        // two asynchronous requests in its result callbacks.
                        JPushInterface.deleteTags(getApplicationContext(), 1, set2);
                        JPushInterface.deleteAlias(getApplicationContext(), 2);
                    }
                });
    }
}
