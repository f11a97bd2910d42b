package com.rendador.haoyunwang;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.bean.BaseDataBean;
import com.rendador.haoyunwang.bean.MessageAllBean;
import com.rendador.haoyunwang.fragment.MineFragment;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BaseCallBack;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 主界面：承载“我的”页（MineFragment），并把消息中心的未读状态（"new_msg"/"no_msg"）通知给它
 */
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.fl_main) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, new MineFragment()).commit();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        getNewsStatus();
    }

    /**
     * 查询各类消息的未读数量，有未读时显示“我的”页消息红点
     */
    private void getNewsStatus() {
        if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getInstance().getString("token", "-1"));
        OkHttpUtils.post().url("https://api.example/index.php/Api/User/newallMsg").params(map)
                .build().execute(new BaseCallBack<MessageAllBean>(new TypeToken<BaseDataBean<MessageAllBean>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(BaseDataBean<MessageAllBean> response) {
                        MessageAllBean data = response.getData();
                        boolean hasNew = data != null && (count(data.getReplyc()) + count(data.getAgreec())
                                + count(data.getOrderc()) + count(data.getSystemc()) > 0);
                        EventBus.getDefault().post(hasNew ? "new_msg" : "no_msg");
                    }

                    @Override
                    public void onFiled(BaseDataBean<MessageAllBean> response) {

                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    private static double count(String num) {
        return num == null ? 0 : Double.parseDouble(num);
    }

    @Override
    public void onClick(View v, int id) {

    }
}
