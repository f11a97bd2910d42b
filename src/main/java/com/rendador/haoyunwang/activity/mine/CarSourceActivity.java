/*
 * Shows the car-owner quotes received for one order. initView reads the order id, order status and
 * display label from the launching Intent, and the token from preferences. initData then posts the
 * token and order id to the order-info endpoint, fills the header (grab count, order number, time)
 * and lists each quote in a RecyclerView. Tapping a quote's detail link serializes that quote to
 * JSON and opens CarSourceMessageActivity, while the requirement link opens OrderRequireActivity
 * for the same order. initData uses fields set in initView, so initView must run first.
 */
package com.rendador.haoyunwang.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.LongRentOrderDetialAdapter;
import com.rendador.haoyunwang.bean.CarSourceBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CarSourceActivity extends BaseActivity {
    public RecyclerView rv;
    /**
     * The response data replaces this list wholesale in initData; the adapter and the click
     * handler both read this same list, so their positions line up.
     */
    public List<CarSourceBean.DataBean> list = new ArrayList<>();
    public LinearLayoutManager manager;
    public LongRentOrderDetialAdapter adapter;
    public String order_id = "";
    public String is_order;
    public RelativeLayout rl_no_date;
    public TextView tv_my_require;
    public String token = "";
    public TextView tv_grab_num;
    public TextView tv_order_sn;
    public TextView tv_order_time;
    public ImageButton img_back;
    public TextView tv_order_status;
    public String order_status;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_car_source;
    }


    @Override
    public void initData() {
        // The dialog is dismissed in both callbacks, and in onResponse before parsing, so it
        // closes even when the body fails to parse.
        final ProgressDialog progressDialog = new ProgressDialog(this);//弹窗展示
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("order_id", order_id);
        OkHttpUtils.post()
                .url("https://www.freight.example/index.php/Api/User/userOrderInfo")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "车主报价--" + response);
                        progressDialog.dismiss();
                        try {
                            final CarSourceBean bean = gson.fromJson(response, CarSourceBean.class);
                            // Status 1 shows the list and header, -1 shows only the empty view,
                            // and 2 shows the empty view plus the header; any other status changes
                            // nothing.
                            if (bean.getStatus() == 1) {
                                rl_no_date.setVisibility(View.GONE);
                                rv.setVisibility(View.VISIBLE);
                                list = bean.getData();
                                // Broadcasts the is_serve value to any EventBus subscriber.
                                EventBus.getDefault().post(bean.getUser().getIs_serve());
                                // Concatenating with an empty string passes a String to setText. A
                                // numeric value is therefore shown as text instead of being looked
                                // up as a resource id, and null shows as the word null.
                                tv_grab_num.setText(bean.getUser().getGrab_number() + "");
                                tv_order_sn.setText(bean.getUser().getOrder_sn() + "");
                                tv_order_time.setText(bean.getUser().getAdd_time() + "");
                                rv.setLayoutManager(manager);
                                // A new adapter is created for each successful response, bound to
                                // the list just received.
                                adapter = new LongRentOrderDetialAdapter(list);
                                rv.setAdapter(adapter);
                                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                                        switch (view.getId()) {
                                            case R.id.tv_check_detail:
                                                Intent intent = new Intent(CarSourceActivity.this, CarSourceMessageActivity.class);
                                                // The quote is handed over as JSON;
                                                // CarSourceMessageActivity parses it back into a
                                                // DataBean from the car_msg extra.
                                                intent.putExtra("car_msg", gson.toJson(list.get(position)));
                                                intent.putExtra("is_order", is_order);
                                                // is_serve comes from the response's user section,
                                                // not from the quote, so every quote of this order
                                                // carries the same value.
                                                intent.putExtra("is_serve", bean.getUser().getIs_serve());
                                                startActivity(intent);

                                                break;
                                        }
                                    }
                                });
                            } else if (bean.getStatus() == -1) {
                                rl_no_date.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.GONE);

                            } else if (bean.getStatus() == 2) {
                                rl_no_date.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.GONE);

                                tv_grab_num.setText(bean.getUser().getGrab_number() + "");
                                tv_order_sn.setText(bean.getUser().getOrder_sn() + "");
                                tv_order_time.setText(bean.getUser().getAdd_time() + "");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void initListener() {
        tv_my_require.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void initView() {
        this.setPageTitle("车源信息");
        rv = (RecyclerView) findViewById(R.id.rv);
        tv_my_require = (TextView) findViewById(R.id.tv_my_require);
        tv_grab_num = findViewById(R.id.tv_grab_num);
        tv_order_sn = findViewById(R.id.tv_order_sn);
        tv_order_time = findViewById(R.id.tv_order_time);
        rl_no_date = findViewById(R.id.rl_no_date);
        img_back = findViewById(R.id.img_back);
        tv_order_status = findViewById(R.id.tv_order_status);
        order_id = getIntent().getStringExtra("order_id");
        order_status = getIntent().getStringExtra("order_status");
        is_order = getIntent().getStringExtra("is_order");
        // A missing token defaults to "-1", which is sent as-is in the order-info request and
        // passed on to OrderRequireActivity.
        token = SpUtils.getInstance().getString("token", "-1");
        manager = new LinearLayoutManager(this);
        // A non-empty is_order label is shown verbatim. Otherwise order_status 5 shows the quoting
        // label, 4 shows the matched label, and any other value leaves the layout's own text.
        if (!TextUtils.isEmpty(is_order)) {
            tv_order_status.setText(is_order);
        } else {
            if ("5".equals(order_status)) {
                tv_order_status.setText("报价中");
            } else if ("4".equals(order_status)) {
                tv_order_status.setText("匹配成功");
            }
        }

    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_my_require:
                // The requirement screen gets the same order id and token used for the quote
                // request.
                Intent intent = new Intent(CarSourceActivity.this, OrderRequireActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("token", token);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter ends its EventBus registration (see LongRentOrderDetialAdapter).
        rv.setAdapter(null);
    }
}
