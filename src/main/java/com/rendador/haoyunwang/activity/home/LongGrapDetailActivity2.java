/*
 * Shows the details of one long-term rental order that a vehicle owner can grab, and lets the
 * owner grab it. initView binds the views and reads order_id from the launching intent and token
 * from SpUtils; initData and check_num both send these two values, so they rely on initView having
 * run first. initData posts them to the order-info endpoint and turns the returned codes into
 * display text, keeping the result in resultBean. Taps on the statement icon toggle is_click,
 * which decides whether the grab button shows a reminder dialog or posts the grab request. A
 * successful grab opens SendCarDetail2UserActivity with values taken from resultBean.
 */
package com.rendador.haoyunwang.activity.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.bean.LongRentRobBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 长租抢单-详情
 */

public class LongGrapDetailActivity2 extends BaseActivity {
    public ImageButton img_back;
    public TextView tv_tenancy, tv_dhour, tv_freight, tv_server, tv_address, tv_pinpai, tv_car_type, tv_dunwei, tv_height, tv_is_ru_gui, tv_shuju;
    public TextView tv_grab_number, tv_work_space, tv_statement;
    public ImageView iv_statement;
    public Button btn_rob_bill;
    /**
     * Whether the owner has ticked the trading-rules acknowledgement; starts false, changes only
     * on taps of iv_statement, and decides what btn_rob_bill does.
     */
    public boolean is_click = false;
    /**
     * Set only when the detail request returns status 1, then read again by check_num after a
     * successful grab.
     */
    public LongRentRobBean.ResultBean resultBean;
    /**
     * Both are read once in initView: order_id from the intent's "order_id" extra, token from
     * stored preferences with an empty-string default.
     */
    public String order_id, token;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_long_grap_detail2;
    }

    @Override
    public void initView() {
        setPageTitle("客户需求详情");
        iv_statement = findViewById(R.id.iv_statement);
        tv_statement = findViewById(R.id.tv_statement);
        btn_rob_bill = findViewById(R.id.btn_rob_bill);
        order_id = getIntent().getStringExtra("order_id");
        token = SpUtils.getInstance().getString("token", "");
        tv_grab_number = findViewById(R.id.tv_grab_number);
        tv_address = findViewById(R.id.tv_address);
        tv_pinpai = findViewById(R.id.tv_pinpai);
        tv_car_type = findViewById(R.id.tv_car_type);
        tv_dunwei = findViewById(R.id.tv_dunwei);
        tv_height = findViewById(R.id.yyht_height);
        tv_is_ru_gui = findViewById(R.id.tv_is_ru_gui);
        tv_shuju = findViewById(R.id.tv_shuju);
        tv_work_space = findViewById(R.id.tv_work_space);
        tv_tenancy = findViewById(R.id.tv_tenancy);
        tv_dhour = findViewById(R.id.tv_dhour);
        tv_freight = findViewById(R.id.tv_freight);
        tv_server = findViewById(R.id.tv_server);
        img_back = findViewById(R.id.img_back);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void initData() {
        // The loading dialog is dismissed in both onError and onResponse, so it closes whether the
        // request fails or answers.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("数据加载中");
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("order_id", order_id);
        OkHttpUtils.post()
                .url("https://www.rental-portal.example/index.php/Api/Rob/orderInfo")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "年月租车主抢单详情返回" + response);
                        progressDialog.dismiss();
                        try {
                            // Only a JsonSyntaxException from parsing is caught and printed; the
                            // views then keep what the layout gave them.
                            LongRentRobBean bean = gson.fromJson(response, LongRentRobBean.class);
                            // Status 1 fills every field; -1 shows the server message as a toast;
                            // any other status leaves the views unchanged.
                            if (bean.getStatus() == 1) {
                                resultBean = bean.getResult();
                                // Concatenating with an empty string turns the grab count into a
                                // String before it reaches setText.
                                tv_grab_number.setText(resultBean.getGrab_number() + "");
                                tv_address.setText(resultBean.getAddress());
                                if (TextUtils.isEmpty(resultBean.getPinpai())) {
                                    tv_pinpai.setText("无品牌要求");
                                } else {
                                    tv_pinpai.setText(resultBean.getPinpai());
                                }
                                tv_car_type.setText(resultBean.getCart_type());
                                // Units are appended to the raw values, so a tonnage of 3 shows as
                                // 3吨 and a mast height of 3000 shows as 3000mm.
                                tv_dunwei.setText(resultBean.getDunwei() + "吨");
                                tv_height.setText(resultBean.getMj_height() + "mm");
                                // Menjia "1" selects the into-container text; any other value,
                                // including null, selects the not-into-container text, because
                                // "1".equals never throws.
                                if ("1".equals(resultBean.getMenjia())) {
                                    tv_is_ru_gui.setText("入柜");
                                } else {
                                    tv_is_ru_gui.setText("不入柜");
                                }
                                // An empty or null shuju value shows the "not wanted" text;
                                // otherwise the server text is shown as is.
                                if (TextUtils.isEmpty(resultBean.getShuju())) {
                                    tv_shuju.setText("不要");
                                } else {
                                    tv_shuju.setText(resultBean.getShuju());
                                }
                                // Is_yt maps "0" to cold storage and "1" to explosion-proof;
                                // anything else, null included, falls through to ordinary.
                                if ("0".equals(resultBean.getIs_yt())) {
                                    tv_work_space.setText("冷库");
                                } else if ("1".equals(resultBean.getIs_yt())) {
                                    tv_work_space.setText("防爆");
                                } else {
                                    tv_work_space.setText("普通");
                                }

                                // Freight and service handle only the codes "1" and "2"; any other
                                // value leaves the text view as the layout set it.
                                if ("1".equals(resultBean.getIs_freight())) {
                                    tv_freight.setText("车主包运");
                                } else if ("2".equals(resultBean.getIs_freight())) {
                                    tv_freight.setText("自提自还");
                                }
                                if ("1".equals(resultBean.getIs_serve())) {
                                    tv_server.setText("需要");
                                } else if ("2".equals(resultBean.getIs_serve())) {
                                    tv_server.setText("不需要");
                                }
                                // Lease length and daily hours get unit suffixes, so 12 and 8
                                // display as 12个月 and 8小时.
                                tv_tenancy.setText(resultBean.getTenancy() + "个月");
                                tv_dhour.setText(resultBean.getDhours() + "小时");
                            } else if (bean.getStatus() == -1) {
                                ToastUtils.showToast(LongGrapDetailActivity2.this, bean.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        // The activity itself is the listener for all four views, and onClick(View, int)
        // dispatches on the clicked view's id.
        iv_statement.setOnClickListener(this);
        btn_rob_bill.setOnClickListener(this);
        tv_statement.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.iv_statement:
                // Each tap flips is_click and swaps the icon between the normal and pressed
                // drawables, so the icon always matches the flag.
                if (is_click) {
                    iv_statement.setBackgroundResource(R.drawable.normal_icon_grab_years);
                    is_click = false;
                } else {
                    iv_statement.setBackgroundResource(R.drawable.press_icon_grab_years);
                    is_click = true;
                }
                break;
            case R.id.btn_rob_bill:
                // Grabbing is gated on the acknowledgement: with is_click false the reminder
                // dialog appears, and with it true the grab request is sent.
                if (!is_click) {
                    showStatementDialog();
                } else {
                    check_num();
                }
                break;
            case R.id.tv_statement:
                // Opens the trading-rules page in WebViewActivity, passing its url and a page
                // title as extras.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "https://www.rental-portal.example/index.php/Api/Index/long");
                intent.putExtra("title", "示例平台年月租车主交易细则");
                startActivity(intent);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }


    /**
     * 展示 已阅读车主交易细则 弹窗
     */
    private void showStatementDialog() {
        // Shows the dialog_read_statement layout through ShowDialog; neither button handler
        // changes is_click, so the owner must still tick iv_statement.
        new ShowDialog(R.layout.dialog_read_statement).show(this, new ShowDialog.OnBottomClickListener() {
            @Override
            public void negative() {
            }

            @Override
            public void positive() {
            }
        });
    }

    /**
     * Posts the same order_id and token as the detail request to the grab endpoint; unlike
     * initData it shows no loading dialog, and a network error only produces a toast.
     */
    private void check_num() {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        params.put("token", token);
        OkHttpUtils.post()
                .url("https://www.rental-portal.example/index.php/Api/Rob/orderGet")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(LongGrapDetailActivity2.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "年月租立即抢单-" + response);
                        // Parsed with fastjson into RResult, whereas the detail response goes
                        // through Gson; the status field picks between moving on and showing the
                        // message.
                        RResult result = JSON.parseObject(response, RResult.class);
                        if (result.getStatus() == 1) {
                            // On success the next screen receives the order id, plus service,
                            // freight and address values copied from the loaded detail.
                            Intent intent = new Intent(LongGrapDetailActivity2.this, SendCarDetail2UserActivity.class);
                            intent.putExtra("order_id", order_id);
                            // resultBean is set only when the detail request returned status 1;
                            // otherwise it is still null here and these extras are left out.
                            if (resultBean != null) {
                                intent.putExtra("is_serve", resultBean.getIs_serve());
                                intent.putExtra("is_freight", resultBean.getIs_freight());
                                intent.putExtra("address", resultBean.getAddress());
                            }
                            startActivity(intent);
                        } else {
                            // Any status other than 1 shows the server message as a toast and
                            // leaves the user on this page.
                            ToastUtils.showToast(LongGrapDetailActivity2.this,result.getMsg());
                        }
                    }
                });
    }
}
