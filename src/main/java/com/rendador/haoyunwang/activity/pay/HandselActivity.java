/*
 * Runs the payment screen for one special-price car order. It reads the price, goods id and
 * related ids from the launching intent, shows a countdown, and lets the user pick WeChat or
 * Alipay. Both choices post the same form to the specialPay endpoint, where pay_way tells the
 * server which payment data to return. A WeChat answer is handed to PaymentHelper with a JSON note
 * for the result page. An Alipay answer is stored in orderInfo, paid through PayTask on a worker
 * thread, and reported back through mHandler on the main thread; the countdown, a "pay_car_end"
 * event or a server refusal can each close the page.
 */
package com.rendador.haoyunwang.activity.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ParseException;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.home.PublicAccountActivity;
import com.rendador.haoyunwang.activity.mine.BargainPriceCarOrderActivity;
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

import org.greenrobot.eventbus.Subscribe;

//特价车支付的页面

public class HandselActivity extends BaseActivity {
    public TextView remainTimeView;
    public ImageView iv_1, iv_2;
    public TextView tv_price;
    public ImageButton img_back;
    public Button btn_pay;
    public LinearLayout ll_pay_way3;

    public String goods_id;
    public String price;
    public String token;
    /**
     * "-1" means no method has been chosen yet, and btn_pay refuses to start a payment while it
     * stays so.
     */
    public String pay_way = "-1";//支付方式   1 微信     2 支付宝
    /**
     * Filled from the url field of the Alipay answer; payRunnable reads it, so it must be set
     * before ali_pay starts the worker thread.
     */
    public String orderInfo;//如期 支付宝 的地址
    public String invoice_id;         //卖车发票订单ID
    /**
     * The message "what" that payRunnable sends and mHandler switches on.
     */
    public static final int SDK_PAY_FLAG = 1;  //阿里支付用的
    /**
     * Order creation time as "yyyy-MM-dd HH:mm:ss", built from add_time in initView or set to the
     * current time in getTimeDuring; the countdown is measured from it.
     */
    public String timefromServer;//获取服务器时间
    public String pay_id;//备注车主id
    public String pid;//备注id
    public SpecialCarPayWXBean.ResultBean resultBean;//微信接口支付数据

    /**
     * 倒计时纪念
     **/
    public long chaoshitime;
    /**
     * chaoshitime is the payment window in milliseconds (set to 600000, ten minutes, in
     * getTimeDuring); countdownTime is what remains of it and drops by 1000 on each tick.
     */
    public long countdownTime;

    /**
     * Built during field initialisation on the main thread, so messages that the Alipay worker
     * thread sends run handleMessage on the main thread, where toasts and starting activities are
     * allowed.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = map.get("resultStatus");

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("支付成功");
                        // Success opens WXPayEntryActivity, the same result screen used for
                        // WeChat, marked by PAYTYPE "paycar" and given cartype and goods_id to
                        // show this order; finish then closes the payment page.
                        Intent intent = new Intent(HandselActivity.this, WXPayEntryActivity.class);
                        intent.putExtra(WXPayEntryActivity.PAYTYPE, "paycar");
                        intent.putExtra("cartype", cartype);
                        intent.putExtra("goods_id", goods_id);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为“8000”则代表支付结果确认中
                        showToast("支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        showToast("取消支付");
                    } else {
                        // Any code other than 9000, 8000 or 6001, including a missing
                        // resultStatus, is reported as a failure.
                        showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Read from the "cartype" extra with a default of 1, sent to the server, and passed on to the
     * result screen.
     */
    public int cartype = 1;
    //倒计时
    public Handler countdownHandler = new Handler();
    /**
     * Runs once a second on countdownHandler, updates the remaining-time label, and ends the page
     * when the window has run out.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The second is subtracted before formatting, so the first value shown is already one
            // second below the computed window.
            countdownTime -= 1000;

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
            String date = simpleDateFormat.format(countdownTime);
            remainTimeView.setText(date + "");

            // An order older than ten minutes yields a negative countdownTime, so the page ends on
            // the very first tick.
            if (countdownTime <= 0 || "00:00".equals(remainTimeView.getText().toString().trim())) {
                countdownHandler.removeCallbacks(countdownRunnable);
                // Tells the calling screen RESULT_OK before closing; the runnable returns without
                // reposting, so the loop stops here.
                setResult(RESULT_OK);
                finish();
                ToastUtils.showToast(HandselActivity.this, "您未在规定时间内完成支付，订单已过期");
                return;
            }
            // 1 秒后开始下一次检测
            countdownHandler.postDelayed(this, 1000 * 1);
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.activity_handsel;
    }

    @Override
    public void initListener() {
        // The listeners use views that initView looks up, so initView must already have run.
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        img_back.setOnClickListener(this);
        ll_pay_way3.setOnClickListener(this);
        // The third payment row is always shown; tapping it opens PublicAccountActivity instead of
        // paying here.
        ll_pay_way3.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        remainTimeView = (TextView) findViewById(R.id.tv_remaintime);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        tv_price = (TextView) findViewById(R.id.tv_price);
        img_back = (ImageButton) findViewById(R.id.img_back);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        ll_pay_way3 = (LinearLayout) findViewById(R.id.ll_pay_way3);
        price = getIntent().getStringExtra("price");
        tv_price.setText("￥" + price);
        goods_id = getIntent().getStringExtra("goods_id");
        invoice_id = getIntent().getStringExtra("invoice_id");
        cartype = getIntent().getIntExtra("cartype", 1);
        // The login token saved under "token", or an empty string when none is stored.
        token = SpUtils.getInstance().getString("token", "");
        String ordertitle = getIntent().getStringExtra("title");
        pid = getIntent().getStringExtra("pid");//备注id
        pay_id = getIntent().getStringExtra("pay_id");//车主id
        // add_time is seconds since the epoch; it is multiplied by 1000 into milliseconds and
        // formatted as text, which getTimeDuring parses back. Non-numeric text makes Long.valueOf
        // throw.
        String time = getIntent().getStringExtra("add_time");
        if (time != null && !time.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timefromServer = dateFormat.format(new Date(Long.valueOf(time) * 1000));
        }
        if (TextUtils.isEmpty(ordertitle)) {
            setPageTitle("支付车款");
        } else {
            setPageTitle(ordertitle);
        }
        //倒计时初始化
        getTimeDuring();
    }

    /**
     * Dispatches by view id; the two pay icons only record the choice, and nothing is sent until
     * btn_pay is tapped.
     */
    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.iv_1:
                //微信支付
                iv_1.setSelected(true);
                // Selecting one icon clears the other, so at most one method shows as chosen.
                iv_2.setSelected(false);
                pay_way = "1";
                break;
            case R.id.iv_2:
                //支付宝支付
                iv_2.setSelected(true);
                iv_1.setSelected(false);
                pay_way = "2";
                break;
            case R.id.ll_pay_way3:
                ActivityUtil.start(this, PublicAccountActivity.class, false);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_pay:
                // A missing choice stops here with a toast; "1" and "2" start the WeChat or Alipay
                // request.
                if ("-1".equals(pay_way)) {
                    ToastUtils.showToast(this, "请选择支付方式！");
                    return;
                } else if ("1".equals(pay_way)) {
                    //微信支付
                    Wx_pay();

                } else if ("2".equals(pay_way)) {
                    //支付宝支付
                    get_ali_pay_data();
                }
                break;
        }
    }

    /**
     * 微信支付的
     */
    private void Wx_pay() {
        // The form sent for WeChat; get_ali_pay_data sends the same fields to the same endpoint,
        // and only pay_way differs.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("goods_id", goods_id);
        map.put("pay_way", pay_way);
        map.put("money", price);
        map.put("cartype", String.valueOf(cartype));
        //车主id
        if (!TextUtils.isEmpty(pay_id)) {
            map.put("pay_id", pay_id);
        }
        //备注id
        map.put("pid", pid);
        // pay_id and invoice_id are added only when non-empty, while pid is always put, even when
        // it is null.
        if (!TextUtils.isEmpty(invoice_id)) {
            map.put("invoice_id", invoice_id);
        }

        OkHttpUtils.post()
                .url("https://www.carmarket.example/index.php/Api/Pay/specialPay")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(HandselActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "特价车支付请求结果-" + response);
                        try {
                            // gson is not declared here, so it comes from BaseActivity. A parse
                            // error is only printed, and the user sees no message.
                            SpecialCarPayWXBean payBean = gson.fromJson(response, SpecialCarPayWXBean.class);
                            // Status 1 continues to payment. Status -1 shows the server message
                            // and closes the page. Status 2 opens BargainPriceCarOrderActivity
                            // with the message and leaves this page open. Any other status changes
                            // nothing.
                            if (payBean != null) {
                                //判断支付参数
                                if (payBean.getStatus() == 1) {
                                    resultBean = payBean.getResult();
                                    // Carries type "paycar", goods id, cartype and the server's
                                    // order_sn. It is serialised to JSON and passed with
                                    // resultBean, so the WeChat result can later be tied to this
                                    // order.
                                    SpanWxNotifyBean spanWxNotifyBean = new SpanWxNotifyBean();
                                    spanWxNotifyBean.setType("paycar");
                                    spanWxNotifyBean.setGoodsId(goods_id);
                                    spanWxNotifyBean.setCartype(cartype);
                                    spanWxNotifyBean.setOrderSn(resultBean.getData().getOrder_sn());
                                    //延后执行的数据
                                    String jsonString = new Gson().toJson(spanWxNotifyBean);
                                    //微信请求支付
                                    PaymentHelper.startWeChatPay(HandselActivity.this, resultBean, jsonString);
                                } else if (payBean.getStatus() == -1) {
                                    ToastUtils.showToast(HandselActivity.this, payBean.getMsg());
                                    finish();
                                } else if (payBean.getStatus() == 2) {
                                    // Unlike status -1, this page is not finished, so going back
                                    // from the order list returns here.
                                    ActivityUtil.start(HandselActivity.this, BargainPriceCarOrderActivity.class, false);
                                    ToastUtils.showToast(HandselActivity.this, payBean.getMsg());
                                }

                            } else {
                                ToastUtils.showToast(HandselActivity.this, "系统异常，请稍后重试");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 支付宝 支付的
     */
    private void ali_pay() {
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // PayTask.payV2 blocks until Alipay finishes, so it runs on a new thread instead of the
        // main thread.
        payThread.start();
    }

    /**
     * 支付宝获取接口请求数据
     */
    private void get_ali_pay_data() {
        // Same form and endpoint as Wx_pay; here the answer is an AliPayBean whose url holds the
        // order string.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("goods_id", goods_id);
        map.put("pay_way", pay_way);
        map.put("money", price);
        map.put("cartype", String.valueOf(cartype));
        if (!TextUtils.isEmpty(pay_id)) {
            map.put("pay_id", pay_id);
        }
        map.put("pid", pid);
        if (!TextUtils.isEmpty(invoice_id)) {
            map.put("invoice_id", invoice_id);
        }
        OkHttpUtils.post()
                .url("https://www.carmarket.example/index.php/Api/Pay/specialPay")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(HandselActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "特价车支付宝支付请求结果-" + response);
                        try {
                            AliPayBean aliPayBean = gson.fromJson(response, AliPayBean.class);
                            if (aliPayBean != null) {
                                if (aliPayBean.getStatus() == 1) {
                                    // orderInfo is set before ali_pay, because the worker thread
                                    // reads it when it runs.
                                    orderInfo = aliPayBean.getUrl();
                                    ali_pay();
                                } else if (aliPayBean.getStatus() == -1) {
                                    ToastUtils.showToast(HandselActivity.this, aliPayBean.getMsg());
                                    finish();
                                } else if (aliPayBean.getStatus() == 2) {
                                    ActivityUtil.start(HandselActivity.this, BargainPriceCarOrderActivity.class, false);
                                    ToastUtils.showToast(HandselActivity.this, aliPayBean.getMsg());
                                }
                            } else {
                                ToastUtils.showToast(HandselActivity.this, "系统异常，请稍后重试");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //子线程安全支付
    public final Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // payV2 returns a map of result fields, including resultStatus, which mHandler reads.
            PayTask alipay = new PayTask(HandselActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            MyLog.e("msp", result.toString());
            // The result map travels in msg.obj, tagged SDK_PAY_FLAG, so mHandler can cast it
            // back.
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public void refresh() {
    }

    @Override
    public void onDestroy() {
        // Drops any pending tick so the runnable does not update or finish a destroyed activity.
        countdownHandler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    @Override
    public void initData() {
    }

    /**
     * Sets a ten-minute window and schedules the first tick one second ahead. That delay is why
     * countdownTime can be computed after the post: it is set before the first run.
     */
    @SuppressLint("SimpleDateFormat")
    private void getTimeDuring() {
        //一小时 3600000 一分钟 60000
        chaoshitime = 600000;
        //倒计时初始化
        countdownHandler.postDelayed(countdownRunnable, 1000);

        Date now, timefromServer1;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Without add_time the window counts from now, so the full 600000 ms remain.
            if (TextUtils.isEmpty(timefromServer)) {
                timefromServer = dateFormat.format(new Date(System.currentTimeMillis()));
            }
            timefromServer1 = dateFormat.parse(timefromServer); // 获取服务器时间
            now = new Date();// 手机当前时间
            long l1 = now.getTime(); // 获取时间的毫秒数
            long l2 = timefromServer1.getTime();// 服务器时间 毫秒数
            // Example: an order created three minutes ago gives 180000 ms elapsed, so
            // countdownTime = 600000 - 180000 = 420000, and the first tick shows 419000 ms left.
            long time_dolong = l1 - l2;
            countdownTime = chaoshitime - time_dolong;

        } catch (ParseException e) {
            // android.net.ParseException is unchecked; the parse itself throws
            // java.text.ParseException. In either case countdownTime stays 0, and the first tick
            // closes the page.
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    //取消订单和支付完车款关闭借售页面
    @Subscribe
    public void get_news_status(String str) {
        MyLog.e("bobo", "支付结果" + str);
        // EventBus delivers any posted String here; only "pay_car_end" closes the page, and other
        // strings are just logged.
        if ("pay_car_end".equals(str)) {
            finish();
        }
    }
}
