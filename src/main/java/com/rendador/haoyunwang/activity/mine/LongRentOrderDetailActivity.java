/*
 * Shows one long-term rental order to its owner from Rob/orderInfo: order number, address, vehicle
 * requirements, rental term, note, how many owners have taken it, and the phone numbers of owners
 * already in contact. The reply is parsed once into OrderDetail, and show fills the text views and
 * refills the shared car_list behind CarMobileAdapter. Tapping a row's call button dials that
 * row's number. The offers button opens CarSourceActivity with the same order_id.
 */
package com.rendador.haoyunwang.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.CarMobileAdapter;
import com.rendador.haoyunwang.bean.LongRentDetailBean;
import com.rendador.haoyunwang.bean.LongRentOrderDetailBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 货主的年月租订单详情（处理中的订单）：订单需求、已接单车主数和已联系的车主电话（可拨打），
 * 可进入车主报价列表 CarSourceActivity。extra "order_id"（推送打开时可能是 "0"，列表旧入口可能不带）。
 */
public class LongRentOrderDetailActivity extends BaseActivity {

    /**
     * Rob/orderInfo 的回复；订单发布者查看时另带 car：已联系过该订单的车主电话。
     */
    public static class OrderDetail extends LongRentDetailBean {
        /**
         * Filled by gson from the reply's "car" key; null when the key is absent, which show
         * treats as no owners.
         */
        public List<LongRentOrderDetailBean.CarBean> car;
    }

    public TextView tv_order_sn, tv_address, tv_require, tv_use_require, tv_user_note, tv_grab_number, tv_no_car;
    public RecyclerView rv_car_mobile;
    public CarMobileAdapter adapter;
    public List<LongRentOrderDetailBean.CarBean> car_list = new ArrayList<>();
    public String order_id;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_long_rent_order_detail;
    }

    @Override
    public void initView() {
        setPageTitle("订单详情");
        tv_order_sn = findViewById(R.id.tv_order_sn);
        tv_address = findViewById(R.id.tv_address);
        tv_require = findViewById(R.id.tv_require);
        tv_use_require = findViewById(R.id.tv_use_require);
        tv_user_note = findViewById(R.id.tv_user_note);
        tv_grab_number = findViewById(R.id.tv_grab_number);
        tv_no_car = findViewById(R.id.tv_no_car);
        rv_car_mobile = findViewById(R.id.rv_car_mobile);
        rv_car_mobile.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CarMobileAdapter(car_list);
        rv_car_mobile.setAdapter(adapter);
        // A missing extra becomes an empty string so the params map and the CarSourceActivity
        // extra never carry null.
        order_id = getIntent().getStringExtra("order_id");
        // UserRentCarFragment 打开时不带订单号
        if (order_id == null) {
            order_id = "";
        }
    }

    @Override
    public void initListener() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.btn_call1) {
                // Dials the car_mobile of the tapped row, read from car_list at click time.
                MyUtils.call_phone(car_list.get(position).getCar_mobile(), this);
            }
        });
    }

    @Override
    public void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));
        params.put("order_id", order_id);
        OkHttpUtils.post().url("https://www.freight-rental.example/index.php/Api/Rob/orderInfo").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(LongRentOrderDetailActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "年月租订单详情--" + response);
                try {
                    // Parsing into the subclass fills the inherited status, message and result
                    // fields and the extra car list in one pass.
                    OrderDetail detail = gson.fromJson(response, OrderDetail.class);
                    if (detail.getStatus() == 1) {
                        show(detail);
                    } else {
                        ToastUtils.showToast(LongRentOrderDetailActivity.this, detail.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void show(OrderDetail detail) {
        LongRentDetailBean.ResultBean result = detail.getResult();
        tv_order_sn.setText("订单编号：" + result.getOrder_sn());
        tv_address.setText("用车地点：" + result.getAddress());
        // Only used in the non-pallet branch below; an empty brand is shown as no brand
        // preference.
        String pinpai = TextUtils.isEmpty(result.getPinpai()) ? "品牌不限" : result.getPinpai();
        // 电动托盘车没有品牌和门架高度要求
        if ("电动托盘车".equals(result.getCart_type())) {
            tv_require.setText("车辆要求：" + result.getDunwei() + " 吨 | " + result.getCart_type());
        } else {
            // 发布时门架高度可不选
            String height = TextUtils.isEmpty(result.getMj_height()) ? "" : " | 门架升高 " + Integer.valueOf(result.getMj_height()) / 1000d + " 米";
            tv_require.setText("车辆要求：" + pinpai + " | " + result.getDunwei() + " 吨 | " + result.getCart_type() + height);
        }
        tv_use_require.setText("租 " + result.getTenancy() + " 个月 | 租 " + result.getNumber() + " 台");
        tv_user_note.setText("其他要求：" + (TextUtils.isEmpty(result.getUser_note()) ? "无" : result.getUser_note()));
        tv_grab_number.setText("已有 " + result.getGrab_number() + " 位车主接单");
        // Refilled in place because the adapter holds this same list instance.
        car_list.clear();
        if (detail.car != null) {
            car_list.addAll(detail.car);
        }
        adapter.notifyDataSetChanged();
        // The no-owner text shows whenever the list ends up empty, including when the reply had no
        // car key.
        tv_no_car.setVisibility(car_list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refresh() {
        initData();
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_look_offer:
                Intent intent = new Intent(this, CarSourceActivity.class);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
                break;
        }
    }
}
