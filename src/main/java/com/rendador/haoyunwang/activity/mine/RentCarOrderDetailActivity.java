/*
 * Shows one temporary rental order, fetched from the server, and lets the user cancel it while it
 * awaits a driver, call the car owner, or start a new order. initView reads temp_id from the
 * launching Intent. initData posts temp_id with the saved token, then fills the views and dataBean
 * from the reply. The click handler uses dataBean for the phone call and temp_id for cancelling.
 * Re-sending first asks the server whether an order is already running, then opens
 * ShortRent2Activity to match. A successful cancel returns RESULT_OK and closes the screen.
 */
package com.rendador.haoyunwang.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.shortrent.OrderFragment;
import com.rendador.haoyunwang.activity.shortrent.ShortRent2Activity;
import com.rendador.haoyunwang.bean.CheckTemporaryOrderBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.bean.TempOrderDetailBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 临时租车订单详情
 */
public class RentCarOrderDetailActivity extends BaseActivity {


    public ImageButton img_back;
    public TextView tv_call_time;
    public TextView tv_car_type;
    public TextView tv_user_name;
    public TextView tv_phone_num;
    public TextView tv_address;
    public TextView tv_use_time;
    public TextView tv_car_mobile;
    public TextView tv_nickname;
    public Button btn_re_send;
    public LinearLayout ll_car_owner;
    /**
     * Set only by a successful detail response in initData, and null until then; the phone-call
     * click reads the owner's mobile from it.
     */
    public TempOrderDetailBean.DataBean dataBean;
    public TextView tv_order_type;
    public LinearLayout ll_cancel;
    public TextView tv_remark;
    public Button btn_cancel_order;
    /**
     * Order id taken from the "temp_id" Intent extra; both the detail request and the cancel
     * request send it.
     */
    public String temp_id;
    public LinearLayout ll_make_call;

    @Override
    public int getLayoutRes() {
        // Reuses the layout named for the rob-bill order detail screen, so every id looked up in
        // initView must exist in that layout.
        return R.layout.activity_rob_bill_order_detail;
    }

    @Override
    public void initView() {
        setPageTitle("临时租订单详情");
        tv_call_time = (TextView) findViewById(R.id.tv_call_time);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_use_time = (TextView) findViewById(R.id.tv_use_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_car_mobile = (TextView) findViewById(R.id.tv_car_mobile);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        img_back = (ImageButton) findViewById(R.id.img_back);
        ll_car_owner = (LinearLayout) findViewById(R.id.ll_car_owner);
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        btn_re_send = (Button) findViewById(R.id.btn_re_send);
        btn_cancel_order = (Button) findViewById(R.id.btn_cancel_order);
        ll_make_call = (LinearLayout) findViewById(R.id.ll_make_call);
        temp_id = getIntent().getStringExtra("temp_id");
    }

    @Override
    public void initListener() {
        // Each view registered here has a matching case in onClick(View, int); a new clickable
        // view needs both.
        btn_re_send.setOnClickListener(this);
        img_back.setOnClickListener(this);
        ll_make_call.setOnClickListener(this);
        btn_cancel_order.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // The dialog is dismissed in both onError and onResponse, so it stays up until the detail
        // request ends either way.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("数据加载中...");
        pd.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));
        // Relies on initView having already read temp_id from the Intent before this request is
        // built.
        params.put("temp_id", temp_id);
        OkHttpUtils.post()
                .url("https://www.freight.example/index.php/Api/User/userTempInfo")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(RentCarOrderDetailActivity.this, "网络异常");
                        pd.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "车主临时租抢单-详情" + response);
                        pd.dismiss();
                        try {
                            // gson is not declared in this class; it must come from the base
                            // activity. A malformed body throws JsonSyntaxException, which is
                            // caught below and leaves the views empty.
                            TempOrderDetailBean orderDetailBean = gson.fromJson(response, TempOrderDetailBean.class);
                            // Only status 1 fills the screen; -1 shows the server message, and any
                            // other status changes nothing.
                            if (orderDetailBean.getStatus() == 1) {
                                dataBean = orderDetailBean.getData();
                                tv_call_time.setText(dataBean.getAdd_time());
                                tv_user_name.setText(dataBean.getUsername());
                                tv_phone_num.setText(dataBean.getMobile());
                                // The tonnage is shown as a minimum, e.g. dunwei "5" gives
                                // "5吨及以上".
                                tv_car_type.setText(dataBean.getDunwei() + "吨及以上");
                                tv_address.setText(dataBean.getAddress());
                                // A usertime that begins with "0" is shown as the fixed "现在用车"
                                // label instead of the raw value; any other value is shown as
                                // sent.
                                if (dataBean.getUsertime().startsWith("0")) {
                                    tv_use_time.setText("现在用车");
                                } else {
                                    tv_use_time.setText(dataBean.getUsertime());
                                }
                                if (TextUtils.isEmpty(dataBean.getRemarks())) {
                                    tv_remark.setText("无");
                                } else {
                                    tv_remark.setText(dataBean.getRemarks());
                                }
                                //1-待抢单    2-已取消    3-已完成    4-已过期
                                if ("3".equals(dataBean.getStatus())) {
                                    tv_order_type.setText("已完成");
                                } else if ("1".equals(dataBean.getStatus())) {
                                    tv_order_type.setText("待抢单");
                                    // The cancel button is made visible only for the waiting
                                    // status "1", so cancelling cannot be started from the other
                                    // states.
                                    btn_cancel_order.setVisibility(View.VISIBLE);
                                } else if ("4".equals(dataBean.getStatus())) {
                                    tv_order_type.setText("已过期");
                                } else if ("2".equals(dataBean.getStatus())) {
                                    tv_order_type.setText("已取消");
                                }
                                //显示车主信息
                                if ("3".equals(dataBean.getStatus())) {
                                    ll_car_owner.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(dataBean.getNickname())) {
                                        tv_nickname.setText("速达车主");
                                    } else {
                                        tv_nickname.setText(dataBean.getNickname());
                                    }
                                    tv_car_mobile.setText(dataBean.getCarmobile());
                                } else if ("2".equals(dataBean.getStatus())) {
                                    ll_car_owner.setVisibility(View.GONE);
                                    //显示取消栏
                                    ll_cancel.setVisibility(View.VISIBLE);

                                }
                            } else if (orderDetailBean.getStatus() == -1) {
                                ToastUtils.showToast(RentCarOrderDetailActivity.this, orderDetailBean.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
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


            case R.id.btn_re_send://重新发单
                // Starting a new order is gated by a server check rather than opening the order
                // screen directly.
                check_is_ordering();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_make_call://打电话
                try {

                    // Any exception from the call, including a null dataBean when details have not
                    // loaded, is caught and reported as a permission hint.
                    MyUtils.call_phone(dataBean.getCarmobile(), this);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(this, "请检查是否开启打电话权限");
                }
                break;

            case R.id.btn_cancel_order:
                ShowDialog cancelDialog = new ShowDialog(R.layout.dialog_cancel_temporary_order);
                // Only the positive "狠心取消" choice cancels the order; "再等等" closes the dialog and
                // does nothing else.
                cancelDialog.show2(this, "狠心取消", "再等等", new ShowDialog.OnBottomClickListener() {
                    @Override
                    public void positive() {
                        cancelOrder();
                    }

                    @Override
                    public void negative() {

                    }
                });
                break;
        }

    }

    /**
     * 检查是否正在有临时租订单
     */
    private void check_is_ordering() {
        // Only the token is sent, so the check is about the user's current orders, not about this
        // temp_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));
        OkHttpUtils.post()
                .url("https://www.freight.example/index.php/Api/Temporary/temAgain")
                .params(params)
                .build()
                .execute(new StringCallback() {

                    // Network failures are ignored here: no toast and no navigation, so the button
                    // simply appears to do nothing.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        MyLog.e("bobo", "检查是否正在有临时租订单返回--" + response);
                        try {
                            CheckTemporaryOrderBean checkTemporaryOrderBean = gson.fromJson(response, CheckTemporaryOrderBean.class);
                            if (checkTemporaryOrderBean != null) {
                                // Status 1 means an order is already running. Its id and add time
                                // are written to static fields on OrderFragment before the new
                                // screen starts, so that screen can read them. The same data also
                                // goes into Intent extras with type "1".
                                if (checkTemporaryOrderBean.getStatus() == 1) { //正在有临时租
                                    Intent intent = new Intent(RentCarOrderDetailActivity.this, ShortRent2Activity.class);
                                    OrderFragment.temp_id = checkTemporaryOrderBean.getResult().getTemp_id();
                                    OrderFragment.add_time = checkTemporaryOrderBean.getResult().getAdd_time();
                                    intent.putExtra("type", "1");
                                    intent.putExtra("temp_id", checkTemporaryOrderBean.getResult().getTemp_id())
                                            .putExtra("dunwei", checkTemporaryOrderBean.getResult().getDunwei())
                                            .putExtra("address", checkTemporaryOrderBean.getResult().getPaddress())
                                            .putExtra("name", checkTemporaryOrderBean.getResult().getAddress());
                                    intent.putExtra("use_time", checkTemporaryOrderBean.getResult().getUsertime());
                                    startActivity(intent);
                                } else if (checkTemporaryOrderBean.getStatus() == 2) {//没有临时租
                                    ActivityUtil.start(RentCarOrderDetailActivity.this, ShortRent2Activity.class,false);
                                } else if (checkTemporaryOrderBean.getStatus() == -1) {
                                    ToastUtils.showToast(RentCarOrderDetailActivity.this, checkTemporaryOrderBean.getMsg());
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON is treated like "no running order"
                            // and still opens the order screen.
                            ActivityUtil.start(RentCarOrderDetailActivity.this, ShortRent2Activity.class,false);
                        }
                    }
                });

    }


    private void cancelOrder() {
        final ProgressDialog pd = new ProgressDialog(this);
        // Touching outside cannot dismiss the dialog while the cancel request is pending.
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("正在取消");
        pd.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));
        params.put("temp_id", temp_id);
        OkHttpUtils.post()
                .url("https://www.freight.example/index.php/Api/Temporary/cancelOrder")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pd.dismiss();
                        showToast("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // This reply is parsed with fastjson's JSON rather than gson, and the
                            // catch takes any exception.
                            RResult rResult = JSON.parseObject(response, RResult.class);
                            int status = rResult.getStatus();
                            if (status == 1) {
                                showToast(rResult.getMsg());
                                // RESULT_OK tells a caller that started this screen for a result
                                // that the order was cancelled.
                                setResult(RESULT_OK);
                                finish();
                            } else if (status == -2) {

                            } else if (status == -1) {
                                showToast(rResult.getMsg());
                            }
                            // Dismissed after the status branches, so on success it runs after
                            // finish() has been requested.
                            pd.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


}
