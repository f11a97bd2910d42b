/*
 * Runs a screen that continues payment of an unpaid special-car order. It reads the price, order
 * ids and the order's creation time from the launching intent, and shows a ten-minute countdown
 * measured from that creation time. The user picks one of two payment methods, and pressing pay
 * posts the same order parameters to the specialPay endpoint. For a WeChat choice the parsed
 * result goes to PaymentHelper; for an Alipay choice the returned order string goes to the Alipay
 * PayTask on a worker thread, whose outcome returns to the main thread through mHandler.
 */
package com.rendador.haoyunwang.activity.home;

import android.net.ParseException;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.bean.AliPayBean;
import com.rendador.haoyunwang.bean.SpanWxNotifyBean;
import com.rendador.haoyunwang.bean.SpecialCarPayWXBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.PaymentHelper;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.wxapi.WXPayEntryActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Function: 特价车 继续付款页面
 */
public class SpecialContinuePayActivity extends BaseActivity {
    private ImageButton img_back;
    private TextView tv_price;
    private Button btn_pay;

    /**
     * goods_id comes from the intent and token from SpUtils; both are sent with every payment
     * request.
     */
    private String goods_id, token;

    private String invoice_id;

    /**
     * "-1" means no method is chosen yet; onClick sets "1" or "2", and the same value is posted to
     * the server as pay_way.
     */
    private String pay_way = "-1";
    /**
     * The what value that ali_pay puts on its result message, so mHandler can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;
    private SpecialCarPayWXBean.ResultBean resultBean;
    /**
     * Filled from the AliPayBean url just before ali_pay runs, then read on the worker thread.
     */
    private String orderInfo;
    /**
     * Receives the Alipay result on the main thread, so the toasts and the activity start below
     * run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // The map is the payV2 result that ali_pay placed in msg.obj.
                    @SuppressWarnings("unchecked")
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    //同步返回需要验证的信息
                    String resultStatus = resultMap.get("resultStatus");
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        ActivityUtil.start(SpecialContinuePayActivity.this, WXPayEntryActivity.class, true);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            showToast("取消支付");
                        } else {
                            // 其他值判断为支付失败
                            showToast("支付失败");
                        }
                    }
                    break;
            }
        }
    };
    private String price;
    private String timefromServer;
    private String pay_id;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_handsel;
    }

    @Override
    public void initView() {
        setPageTitle("支付订金");
        tv_remaintime = (TextView) findViewById(R.id.tv_remaintime);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        tv_price = (TextView) findViewById(R.id.tv_price);
        img_back = (ImageButton) findViewById(R.id.img_back);
        btn_pay = (Button) findViewById(R.id.btn_pay);

        this.price = getIntent().getStringExtra("price");
        this.pay_id = getIntent().getStringExtra("pay_id");
        // add_time must be a numeric string of epoch seconds, because Long.valueOf throws
        // otherwise. It is turned into milliseconds and formatted to second precision, and
        // getTimeDuring parses it back with the same pattern.
        this.timefromServer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(Long.valueOf(getIntent().getStringExtra("add_time")) * 1000));
        tv_price.setText("￥" + price);
        this.goods_id = getIntent().getStringExtra("goods_id");
        this.invoice_id = getIntent().getStringExtra("invoice_id");
        // An empty token is sent when none is stored.
        this.token = SpUtils.getInstance().getString("token", "");

        getTimeDuring();
    }

    /**
     * countdownTime holds the milliseconds left to pay; chaoshitime holds the total payment
     * window.
     */
    private long countdownTime;
    private long chaoshitime;
    Handler handler = new Handler();
    /**
     * Ticks once per second by re-posting itself, lowering the remaining time by 1000 ms and
     * showing it as mm:ss.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            countdownTime = countdownTime - 1000;
            String hms;
            SimpleDateFormat minFormat = new SimpleDateFormat("mm:ss");
            // For example, 419000 ms left formats as 06:59.
            hms = minFormat.format(countdownTime);
            tv_remaintime.setText(hms + "");
            // The timer stops only once the shown text reads 00:00. It then drops pending ticks,
            // returns RESULT_OK to the caller, closes the page and tells the user the order
            // expired.
            if ("00:00".equals(tv_remaintime.getText().toString().trim())) {
                handler.removeCallbacks(runnable);
                setResult(RESULT_OK);
                finish();
                ToastUtils.showToast(SpecialContinuePayActivity.this, "您未在规定时间内完成支付，订单已过期");
            } else {
                handler.postDelayed(this, 1000);
            }

        }
    };


    private void getTimeDuring() {
        // 10 * 60 * 1000 = 600000 ms, a ten-minute window.
        chaoshitime = 10 * 60 * 1000;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The first tick is posted before countdownTime is computed. It runs on this same handler
        // a second later, so the value below is already set when the tick first reads it.
        handler.postDelayed(runnable, 1000);

        try {
            Date serverDate = df.parse(timefromServer);
            long curTime = new Date().getTime();
            // For an order created three minutes ago, duringTime is about 180000, so countdownTime
            // is 600000 - 180000 = 420000, and the first tick shows 06:59.
            long duringTime = curTime - serverDate.getTime();
            countdownTime = chaoshitime - duringTime;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        // All four views use the activity as their listener, and onClick below switches on their
        // ids.
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so that no tick runs after the page is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {

    }

    TextView tv_remaintime;
    private ImageView iv_1, iv_2;

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.iv_1:
                // Selecting one icon clears the other, so only the chosen method appears selected.
                iv_1.setSelected(true);
                iv_2.setSelected(false);
                pay_way = "1";
                break;
            case R.id.iv_2:
                iv_2.setSelected(true);
                iv_1.setSelected(false);
                pay_way = "2";
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_pay:
                // Pay does nothing beyond a prompt until a method has been chosen.
                if ("-1".equals(pay_way)) {
                    ToastUtils.showToast(SpecialContinuePayActivity.this, "请选择支付方式！");
                } else if ("1".equals(pay_way)) {
                    //调起微信支付
                    Wx_pay();
                } else if ("2".equals(pay_way)) {
                    //调起支付宝支付
                    get_ali_pay_data();
                }
                break;
        }
    }


    private void get_ali_pay_data() {
        // Same parameters as Wx_pay; the server receives pay_way and tells the two methods apart
        // by it.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("goods_id", goods_id);
        map.put("pay_way", pay_way);
        map.put("pay_id", pay_id);
        // invoice_id is sent only when the intent supplied a non-empty one.
        if (!TextUtils.isEmpty(invoice_id)) {
            map.put("invoice_id", invoice_id);
        }

        OkHttpUtils.post()
                .url("https://www.app-host.example/index.php/Api/Pay/specialPay")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(SpecialContinuePayActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "特价车支付宝支付请求结果-" + response);
                        try {
                            // Status 1 carries the Alipay order string in url. Status -1 carries a
                            // message and closes the page. Any other status is ignored.
                            final AliPayBean aliPayBean = gson.fromJson(response, AliPayBean.class);
                            if (aliPayBean != null) {
                                if (aliPayBean.getStatus() == 1) {
                                    //支付宝支付调起
                                    orderInfo = aliPayBean.getUrl();
                                    ali_pay();
                                } else if (aliPayBean.getStatus() == -1) {
                                    ToastUtils.showToast(SpecialContinuePayActivity.this, aliPayBean.getMsg());
                                    finish();
                                }
                            } else {
                                ToastUtils.showToast(SpecialContinuePayActivity.this, "系统异常，请稍后重试");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void Wx_pay() {
        // Posts the same request as get_ali_pay_data and differs only in how the response is
        // parsed.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("goods_id", goods_id);
        map.put("pay_way", pay_way);
        map.put("pay_id", pay_id);
        if (!TextUtils.isEmpty(invoice_id)) {
            map.put("invoice_id", invoice_id);
        }

        OkHttpUtils.post()
                .url("https://www.app-host.example/index.php/Api/Pay/specialPay")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(SpecialContinuePayActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "特价车支付请求结果-" + response);
                        try {
                            final SpecialCarPayWXBean specialCarBean = gson.fromJson(response, SpecialCarPayWXBean.class);
                            if (specialCarBean != null) {
                                if (specialCarBean.getStatus() == 1) {
                                    //支付调用
                                    resultBean = specialCarBean.getResult();

                                    // The notify payload marks the order type as "special" and
                                    // carries the server's order_sn, serialised to JSON for
                                    // PaymentHelper.
                                    SpanWxNotifyBean notifyBean = new SpanWxNotifyBean();
                                    notifyBean.setType("special");
                                    notifyBean.setOrderSn(resultBean.getData().getOrder_sn());
                                    Gson gson = new Gson();
                                    String paySuccess = gson.toJson(notifyBean);

                                    PaymentHelper.startWeChatPay(SpecialContinuePayActivity.this, resultBean, paySuccess);
                                } else if (specialCarBean.getStatus() == -1) {
                                    ToastUtils.showToast(SpecialContinuePayActivity.this, specialCarBean.getMsg());
                                    finish();
                                }
                            } else {
                                ToastUtils.showToast(SpecialContinuePayActivity.this, "系统异常，请稍后重试");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void ali_pay() {
        // payV2 blocks until the Alipay flow finishes, so it runs on its own thread instead of the
        // UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SpecialContinuePayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                MyLog.e("msp", result.toString());

                // The result map travels back in a message so that mHandler handles it on the main
                // thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
