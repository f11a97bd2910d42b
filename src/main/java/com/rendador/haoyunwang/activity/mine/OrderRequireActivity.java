/*
 * Shows, read-only, the requirements of one long-term rental order, fetched from Rob/orderInfo
 * with the token and order_id passed in as extras. show turns each field into display text,
 * replacing empty strings and coded values with fixed wording.
 */
package com.rendador.haoyunwang.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.bean.LongRentDetailBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 年月租订单的用车需求（只读）：货主在车源信息页点"我的需求"、车主在抢单记录里点"查看要求"打开，
 * extras "order_id" 和 "token"。
 */
public class OrderRequireActivity extends BaseActivity {

    public TextView tv_order_sn, tv_pinpai, tv_car_type, tv_dunwei, tv_mj_height, tv_menjia, tv_shuju, tv_yt,
            tv_tenancy, tv_number, tv_address, tv_serve, tv_freight, tv_user_note;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_order_require;
    }

    @Override
    public void initView() {
        setPageTitle("用车需求");
        tv_order_sn = findViewById(R.id.tv_order_sn);
        tv_pinpai = findViewById(R.id.tv_pinpai);
        tv_car_type = findViewById(R.id.tv_car_type);
        tv_dunwei = findViewById(R.id.tv_dunwei);
        tv_mj_height = findViewById(R.id.tv_mj_height);
        tv_menjia = findViewById(R.id.tv_menjia);
        tv_shuju = findViewById(R.id.tv_shuju);
        tv_yt = findViewById(R.id.tv_yt);
        tv_tenancy = findViewById(R.id.tv_tenancy);
        tv_number = findViewById(R.id.tv_number);
        tv_address = findViewById(R.id.tv_address);
        tv_serve = findViewById(R.id.tv_serve);
        tv_freight = findViewById(R.id.tv_freight);
        tv_user_note = findViewById(R.id.tv_user_note);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        HashMap<String, String> params = new HashMap<>();
        // The token comes from the opener's extras, not from SpUtils, so the caller decides which
        // token is used.
        params.put("token", getIntent().getStringExtra("token"));
        params.put("order_id", getIntent().getStringExtra("order_id"));
        OkHttpUtils.post().url("https://www.freight-rental.example/index.php/Api/Rob/orderInfo").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(OrderRequireActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "订单需求--" + response);
                try {
                    LongRentDetailBean bean = gson.fromJson(response, LongRentDetailBean.class);
                    if (bean.getStatus() == 1) {
                        show(bean.getResult());
                    } else {
                        ToastUtils.showToast(OrderRequireActivity.this, bean.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void show(LongRentDetailBean.ResultBean result) {
        tv_order_sn.setText("订单编号：" + result.getOrder_sn());
        tv_pinpai.setText(TextUtils.isEmpty(result.getPinpai()) ? "不限" : result.getPinpai());
        tv_car_type.setText(result.getCart_type());
        tv_dunwei.setText(result.getDunwei() + "吨");
        // Shown in raw millimetres, for example "3000mm"; empty means no limit.
        tv_mj_height.setText(TextUtils.isEmpty(result.getMj_height()) ? "不限" : result.getMj_height() + "mm");
        // menjia、is_freight 以字符串下发（Gson 按 Object 保存）
        tv_menjia.setText("1".equals(String.valueOf(result.getMenjia())) ? "需要入柜" : "不需要");
        tv_shuju.setText(TextUtils.isEmpty(result.getShuju()) ? "不要" : result.getShuju());
        // 0 and 1 map to cold-store and explosion-proof; every other value shows as ordinary.
        if (result.getIs_yt() == 0) {
            tv_yt.setText("冷库");
        } else if (result.getIs_yt() == 1) {
            tv_yt.setText("防爆");
        } else {
            tv_yt.setText("普通");
        }
        tv_tenancy.setText(result.getTenancy() + "个月");
        tv_number.setText(result.getNumber() + "台");
        tv_address.setText(result.getAddress());
        // Only 1 means service is needed.
        tv_serve.setText(result.getIs_serve() == 1 ? "需要叉车服务" : "不需要");
        // "1" is owner delivery, "2" is self pick-up; any other value, including a missing one
        // that String.valueOf renders as "null", shows as not filled in.
        String freight = String.valueOf(result.getIs_freight());
        if ("1".equals(freight)) {
            tv_freight.setText("车主送车");
        } else if ("2".equals(freight)) {
            tv_freight.setText("货主自提");
        } else {
            tv_freight.setText("未填写");
        }
        tv_user_note.setText(TextUtils.isEmpty(result.getUser_note()) ? "无" : result.getUser_note());
    }

    @Override
    public void refresh() {
        initData();
    }

    @Override
    public void onClick(View v, int id) {
        if (id == R.id.img_back) {
            finish();
        }
    }
}
