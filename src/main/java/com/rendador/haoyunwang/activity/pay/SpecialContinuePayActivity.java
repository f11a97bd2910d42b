/*
 * Shows the amount for a special-car payment, lets the user pick WeChat or Alipay, and sends the
 * order fields from the launching Intent to the specialPay endpoint. A WeChat reply is handed to
 * PaymentHelper along with a JSON notify payload. An Alipay reply supplies a signed order string
 * that a background thread passes to PayTask, and the result comes back through mHandler on the
 * main thread. Alongside this, a countdown started in initView from the order's add_time ticks
 * every second and closes the page with RESULT_OK once the ten-minute window reads 00:00. Fields
 * such as token, pid, pay_id and price are filled once in initView and shared by both payment
 * requests.
 */
package com.rendador.haoyunwang.activity.pay;

import android.content.Intent;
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
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.PaymentHelper;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.wxapi.WXPayEntryActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SpecialContinuePayActivity extends BaseActivity {
    public ImageButton img_back;
    public Button btn_pay;
    public ImageView iv_1, iv_2;
    /**
     * Stays "-1" until a payment icon is tapped, and onClick refuses to pay while it has that
     * value.
     */
    public String pay_way = "-1";//1微信 2支付宝
    public TextView tv_price, remainTimeText;
    public String price, goods_id, invoice_id, token, pay_id, pid, cart_type;
    public String orderInfo;//支付宝签名返回值
    /**
     * Holds the WeChat prepay result from the last successful specialPay reply; only Wx_pay's
     * callback sets it.
     */
    public SpecialCarPayWXBean.ResultBean resultBean;
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Built on the main thread without an explicit Looper, so messages sent from the Alipay thread
     * are handled here on the UI thread, where toasts and starting activities are allowed.
     */
    public Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    // Alipay status 9000 opens the result page and 8000 (still confirming) and
                    // 6001 (cancelled) only show a toast; any other value, including a missing
                    // key, counts as failure.
                    String resultStatus = payResult.get("resultStatus");
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        //到pay界面
                        Intent intent = new Intent(SpecialContinuePayActivity.this, WXPayEntryActivity.class);
                        // Marks the result page with type paycar, and finish() then takes this
                        // page off the back stack so Back does not return to a paid order.
                        intent.putExtra(WXPayEntryActivity.PAYTYPE,"paycar");
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("支付结果确认中");

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        showToast("取消支付");
                    }
                     else {
                        showToast("支付失败");

                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.activity_handsel;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Relies on initView having already bound these four fields.
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setPageTitle("支付车款");
        remainTimeText = (TextView) findViewById(R.id.tv_remaintime);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        tv_price = (TextView) findViewById(R.id.tv_price);
        img_back = (ImageButton) findViewById(R.id.img_back);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        // price stays a string: it is shown after the ￥ sign and sent unchanged as the money
        // parameter.
        price = getIntent().getStringExtra("price");
        pay_id = getIntent().getStringExtra("pay_id");
        // A missing or empty pay_id becomes an empty string, so the form always carries a pay_id
        // key.
        if (pay_id==null||pay_id.isEmpty()){
            pay_id="";
        }
        pid=getIntent().getStringExtra("pid");
        // add_time is read as Unix seconds and multiplied by 1000 for Date, e.g. 1700000000
        // becomes 1700000000000 ms; a missing or non-numeric extra throws here, before the
        // countdown starts.
        timefromServer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(Long.valueOf(getIntent().getStringExtra("add_time")) * 1000));
        tv_price.setText("￥" + price);
        goods_id = getIntent().getStringExtra("goods_id");
        invoice_id = getIntent().getStringExtra("invoice_id");
        token = SpUtils.getInstance().getString("token", "");
        //车款支付加cart_type
        cart_type = getIntent().getStringExtra("cartype");
        // Must come after timefromServer is set, because getTimeDuring parses it.
        getTimeDuring();
    }
    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.iv_1:
                // The selected state drives the icons' look, and only one method is marked at a
                // time.
                iv_1.setSelected(true);
                iv_2.setSelected(false);
                pay_way = "1";
                break;
            case R.id.iv_2:
                iv_2.setSelected(true);
                iv_1.setSelected(false);
                pay_way = "2";
                break;
            case R.id.btn_pay:
                if ("-1".equals(pay_way)) {
                    ToastUtils.showToast(this, "请选择支付方式！");
                    return;
                }
                // Both branches post the same form to specialPay; pay_way tells the server which
                // channel's reply to return.
                if ("1".equals(pay_way)) {
                    Wx_pay();
                } else if ("2".equals(pay_way)) {
                    get_ali_pay_data();
                }

                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    //微信支付
    private void Wx_pay() {
        // pid and cartype are sent as read from the Intent, while invoice_id is added only when it
        // is non-empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("goods_id", goods_id);
        map.put("pay_way", pay_way);
        map.put("pid", pid);
        map.put("pay_id", pay_id);
        map.put("cartype", cart_type);
        map.put("money", price);
        if (!TextUtils.isEmpty(invoice_id)) {
            map.put("invoice_id", invoice_id);
        }
        PostFormBuilder builder = OkHttpUtils.post().url("https://www.api-host.example/index.php/Api/Pay/specialPay");
        builder.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils.showToast(SpecialContinuePayActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String s, int i) {

                MyLog.e("devlog", "特价车支付请求结果-" + s);
                SpecialCarPayWXBean bean;
                try {
                    bean = gson.fromJson(s, SpecialCarPayWXBean.class);
                    if (bean != null) {
                        // Status 1 means a prepay order was created, -1 shows the message and
                        // closes the page, and any other status only shows the message so the user
                        // can try again.
                        if (bean.getStatus() == 1) {
                            resultBean = bean.getResult();
                            SpanWxNotifyBean spanWxNotifyBean = new SpanWxNotifyBean();
                            // The notify payload is the Gson form of SpanWxNotifyBean with type
                            // special and the server order number, and it is passed along with the
                            // prepay data.
                            spanWxNotifyBean.setType("special");
                            spanWxNotifyBean.setOrderSn(resultBean.getData().getOrder_sn());
                            Gson gson = new Gson();
                            String spanWxNotify = gson.toJson(spanWxNotifyBean);
                            PaymentHelper.startWeChatPay(SpecialContinuePayActivity.this, resultBean, spanWxNotify);
                        } else if (bean.getStatus() == -1) {
                            ToastUtils.showToast(SpecialContinuePayActivity.this, bean.getMsg());
                          finish();
                        } else {
                            ToastUtils.showToast(SpecialContinuePayActivity.this, bean.getMsg());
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

    //支付宝支付
    private void get_ali_pay_data() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("goods_id", goods_id);
        map.put("pay_way", pay_way);
        map.put("pid", pid);
        map.put("pay_id", pay_id);
        map.put("cartype", cart_type);
        map.put("money", price);
        if (!TextUtils.isEmpty(invoice_id)) {
            map.put("invoice_id", invoice_id);
        }
        PostFormBuilder builder = OkHttpUtils.post().url("https://www.api-host.example/index.php/Api/Pay/specialPay");
        builder.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils.showToast(SpecialContinuePayActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String s, int i) {

                MyLog.e("devlog", "特价车支付宝支付请求结果-" + s);
                AliPayBean bean;
                try {
                    bean = gson.fromJson(s, AliPayBean.class);
                    if (bean != null) {
                        if (bean.getStatus() == 1) {
                            // On success the url field holds the signed order string that
                            // payRunnable hands to PayTask.
                            orderInfo = bean.getUrl();
                            ali_pay();
                        } else if (bean.getStatus() == -1) {
                            ToastUtils.showToast(SpecialContinuePayActivity.this, bean.getMsg());
                            finish();
                        } else {
                            ToastUtils.showToast(SpecialContinuePayActivity.this, bean.getMsg());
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


    /**
     * Reads orderInfo, so it must start only after that is set, as ali_pay does; payV2 with true
     * shows Alipay's loading view and blocks until the flow ends, and the result map is then
     * posted to mHandler as SDK_PAY_FLAG.
     */
    public final Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(SpecialContinuePayActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            MyLog.e("msp", result.toString());
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);

        }
    };

    private void ali_pay() {
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 倒计时
     */
    public Handler countdownHandler = new Handler();
    public long countdownTime;//倒计时的时间,单位毫秒
    public String timefromServer;
    /**
     * Lowers countdownTime by one second per tick and shows it as mm:ss; e.g. 420000 ms becomes
     * 419000 and shows 06:59 in a time zone offset by whole hours.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownTime = countdownTime - 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            String str_time = sdf.format(countdownTime);
            remainTimeText.setText(str_time + "");


            // The end is detected from the shown text rather than from countdownTime, so the page
            // closes when the formatted value reads 00:00.
            if ("00:00".equals(remainTimeText.getText().toString().trim())) {

                //移除countdownRunnable的回调
                countdownHandler.removeCallbacks(countdownRunnable);
                //由于倒计时已结束，所以关闭页面
                setResult(RESULT_OK);
                finish();
                // The toast still appears after finish(), because finish only schedules the close
                // and the activity context stays usable here.
                ToastUtils.showToast(SpecialContinuePayActivity.this, "您未在规定时间内完成支付，订单已过期");
            } else {
                //每隔1秒执行run方法一次
                countdownHandler.postDelayed(this, 1000);
            }
        }
    };
    @Override
    public void onDestroy() {
        // Removing the pending tick stops the runnable from touching views or finishing again
        // after the activity is gone.
        countdownHandler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    //截止时间毫秒(十分钟)
    public long chaoshitime;
    private void getTimeDuring() {
        // 60 * 1000 * 10 = 600000 ms, ten minutes counted from add_time.
        chaoshitime = 60 * 1000 * 10L;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //在handler中注册countdownRunnable,使其开始执行
        countdownHandler.postDelayed(countdownRunnable, 1000);

        try {
            //计算截止时间与当前时间的时间差
            Date finalDate = df.parse(timefromServer);
            long finaltime = finalDate.getTime();
            Date nowDate = new Date();
            long nowtime = nowDate.getTime();
            // This is the time elapsed since the order was added; e.g. three minutes ago gives
            // 180000, so countdownTime = 600000 - 180000 = 420000.
            long mdtime = nowtime - finaltime;
            countdownTime = chaoshitime - mdtime;


        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

    }
}
