/*
 * Shows the details of one temporary-rental order, identified by the "temp_id" intent extra, and
 * lets the user resend it, cancel it or call the vehicle owner. initView reads temp_id and the
 * saved token. initData posts them to the detail endpoint, keeps the returned data in dataBean,
 * and switches the visible sections by the order's status string. Resend posts to the againTemp
 * endpoint and, on success, opens ShortOrderActivity with the new order id and with tonnage,
 * address and use time taken from dataBean. Cancel first asks for confirmation, then calls
 * cancelOrder, which reports success to the caller through RESULT_OK and finishes the screen.
 */
package com.rendador.haoyunwang.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.shortgrap.ShortOrderActivity;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.bean.TempOrderDetailBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

public class UserFinishOrderDetailActivity extends BaseActivity {


    public TextView tv_car_type;
    public TextView tv_call_time;
    public TextView tv_user_name;
    public TextView tv_phone_num;
    public TextView tv_address;
    public TextView tv_use_time;
    public TextView tv_remark;
    public ImageButton img_back;
    public Button btn_re_send;
    public Button btn_cancel_order;
    /**
     * Order id from the launching intent; the detail, resend and cancel requests all send it
     * unchanged.
     */
    public String temp_id;
    /**
     * Null until a detail response with status 1 arrives; the resend success path reads tonnage,
     * address and use time from it.
     */
    public TempOrderDetailBean.DataBean dataBean;
    /**
     * Read once in initView from shared preferences, with an empty string when nothing was saved.
     */
    public String token;
    public LinearLayout ll_car_owner;
    public TextView tv_car_mobile;
    public TextView tv_nickname;
    public LinearLayout ll_cancel;
    public LinearLayout ll_call;
    public TextView tv_order_type;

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
        ll_car_owner = (LinearLayout) findViewById(R.id.ll_car_owner);
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        ll_call = (LinearLayout) findViewById(R.id.ll_call);

        tv_order_type = (TextView) findViewById(R.id.tv_order_type);

        img_back = (ImageButton) findViewById(R.id.img_back);
        btn_re_send = (Button) findViewById(R.id.btn_re_send);
        btn_cancel_order = (Button) findViewById(R.id.btn_cancel_order);
        // Both values are read once here and reused by initData, the resend request and
        // cancelOrder.
        temp_id = getIntent().getStringExtra("temp_id");
        token = SpUtils.getInstance().getString("token", "");
    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
        btn_re_send.setOnClickListener(this);
        btn_cancel_order.setOnClickListener(this);
        ll_call.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_user_finish_order_detail;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void initData() {
        // The dialog is shown before the request, and both the error and response callbacks
        // dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("temp_id", temp_id);
        OkHttpUtils
                .post()
                .url("https://www.freight.example/index.php/Api/User/userTempInfo")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(UserFinishOrderDetailActivity.this, "网络异常");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("dev","车主临时租抢单-详情"+response);
                        progressDialog.dismiss();
                        TempOrderDetailBean tempOrderDetailBean = gson.fromJson(response, TempOrderDetailBean.class);
                        // Status 1 fills the page, and -1 shows the server's message as a toast.
                        // Any other status only closes the dialog, leaving the views as the layout
                        // defines them.
                        if (tempOrderDetailBean.getStatus() == 1) {
                            dataBean = tempOrderDetailBean.getData();
                            // "1" (awaiting pickup) shows the cancel button and hides the owner
                            // and cancelled sections. "3" (completed) shows the owner section. "2"
                            // (cancelled) shows the cancelled section. Any other value changes no
                            // visibility, but the fields below are still filled.
                            if ("1".equals(dataBean.getStatus())) {
                                //待抢单
                                ll_car_owner.setVisibility(View.GONE);
                                ll_cancel.setVisibility(View.GONE);
                                btn_cancel_order.setVisibility(View.VISIBLE);
                                tv_order_type.setText("待抢单");
                            } else if ("3".equals(dataBean.getStatus())) {
                                //已完成
                                ll_car_owner.setVisibility(View.VISIBLE);
                                ll_cancel.setVisibility(View.GONE);
                                tv_order_type.setText("已完成");

                            } else if ("2".equals(dataBean.getStatus())) {
                                //已取消
                                ll_car_owner.setVisibility(View.GONE);
                                tv_order_type.setText("已取消");
                                ll_cancel.setVisibility(View.VISIBLE);
                            }
                            tv_call_time.setText(dataBean.getAdd_time());
                            tv_user_name.setText(dataBean.getUsername());
                            tv_phone_num.setText(dataBean.getMobile());
                            tv_address.setText(dataBean.getAddress());
                            // Tonnage gets a 吨 suffix; for example, "5" is shown as "5吨".
                            tv_car_type.setText(dataBean.getDunwei() + "吨");
                            // Any use time beginning with "0" is shown as "现在用车" (use now); for
                            // example, "0" becomes that text, while every other value is shown as
                            // received.
                            if (!dataBean.getUsertime().startsWith("0")) {
                                tv_use_time.setText(dataBean.getUsertime());
                            } else {
                                tv_use_time.setText("现在用车");
                            }
                            // TextUtils.isEmpty is true for both null and "", so either case shows
                            // "无".
                            if (TextUtils.isEmpty(dataBean.getRemarks())) {
                                tv_remark.setText("无");
                            } else {
                                tv_remark.setText(dataBean.getRemarks());
                            }

                            // Owner nickname and mobile are filled for every status, though the
                            // owner section is visible only for completed orders; the call action
                            // reads the number back from tv_car_mobile.
                            tv_nickname.setText(dataBean.getNickname());
                            tv_car_mobile.setText(dataBean.getCarmobile());

                        } else if (tempOrderDetailBean.getStatus() == -1) {
                            ToastUtils.showToast(UserFinishOrderDetailActivity.this, tempOrderDetailBean.getMsg());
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
            case R.id.btn_re_send:
                //重发
                final ProgressDialog progressDialog = new ProgressDialog(this);
                // Tapping outside the dialog cannot dismiss it while the resend request runs.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("正在重发..");
                progressDialog.show();
                HashMap<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("temp_id", temp_id);
                OkHttpUtils
                        .post()
                        .url("https://www.freight.example/index.php/Api/Temporary/againTemp")
                        .params(params)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // String.valueOf(Object) turns a null exception message into the
                                // text "null" for the log.
                                Log.e("AGAINTEMP_URL", String.valueOf(e.getMessage()));
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                progressDialog.dismiss();
                                RResult rResult = JSON.parseObject(response, RResult.class);
                                // Only status 1 moves on: the server's new temp_id and the loaded
                                // order details go to ShortOrderActivity, then this screen closes.
                                // Other statuses just close the dialog.
                                if (rResult.getStatus() == 1) {
                                    Intent intent = new Intent(UserFinishOrderDetailActivity.this, ShortOrderActivity.class);
                                    intent.putExtra("temp_id", rResult.getTemp_id());
                                    intent.putExtra("dunwei", dataBean.getDunwei());
                                    intent.putExtra("name", dataBean.getAddress());
                                    intent.putExtra("use_time", dataBean.getUsertime());
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                break;
            case R.id.btn_cancel_order:
                //取消订单确认弹窗
                ShowDialog showDialog4 = new ShowDialog(R.layout.dialog_cancel_temporary_order);
                showDialog4.show2(this, "狠心取消", "再等等", new ShowDialog.OnBottomClickListener() {
                    @Override
                    public void positive() {
                        cancelOrder();
                    }

                    @Override
                    public void negative() {

                    }
                });
                break;
            case R.id.ll_call:
                //给车主打电话
                MyUtils.call_phone(tv_car_mobile.getText().toString(), this);
                break;
        }
    }

    /**
     * Posts the token and temp_id to the cancel endpoint. Status 1 shows the server message, sets
     * RESULT_OK and finishes. Status -1 shows the message and stays on the screen. Other statuses
     * only close the dialog.
     */
    private void cancelOrder() {
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在取消");
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("token",token);
        params.put("temp_id",temp_id);
        OkHttpUtils
                .post()
                .url("https://www.freight.example/index.php/Api/Temporary/cancelOrder")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        showToast("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsing and handling sit inside a try block, so an exception while
                        // reading the response is printed instead of escaping the callback.
                        try {
                            RResult rResult = JSON.parseObject(response, RResult.class);
                            int status = rResult.getStatus();
                            if (status==1){
                                showToast(rResult.getMsg());
                                // Lets an activity that started this one for a result tell that
                                // the cancellation succeeded.
                                setResult(RESULT_OK);
                                finish();
                            }else if (status==-1){
                                showToast(rResult.getMsg());
                            }

                            // Runs after either status has been handled, including after finish()
                            // in the success branch.
                            progressDialog.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
