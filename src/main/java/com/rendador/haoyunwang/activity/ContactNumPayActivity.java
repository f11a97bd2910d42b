/*
 * Runs a pay screen for a contact-number purchase, paid by WeChat or Alipay, with a ten-minute
 * countdown. initView reads the price and goodsId extras and the saved token, then starts the
 * countdown. Tapping an icon sets pay_way, and the pay button posts the token, goods id and
 * pay_way to one endpoint. The server's status then decides whether to start payment, close the
 * screen, or open the bargain-car order list. Alipay runs on a worker thread and reports back
 * through mHandler, while WeChat is handed to PaymentHelper. When the countdown reaches zero the
 * screen closes.
 */
package com.rendador.haoyunwang.activity;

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
import com.rendador.haoyunwang.activity.home.PublicAccountActivity;
import com.rendador.haoyunwang.activity.mine.BargainPriceCarOrderNewActivity;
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

public class ContactNumPayActivity extends BaseActivity {

    public TextView tv_price;
    public Button btn_pay;
    public String price;
    public String goods_id;
    public String token;
    public ImageButton img_back;
    public String orderInfo;
    /**
     * Pay id returned by the server in either pay path, and forwarded to WXPayEntryActivity after
     * an Alipay success; it stays empty until a request succeeds.
     */
    public String pid = "";
    public SpecialCarPayWXBean.ResultBean resultBean;
    public LinearLayout ll_pay_way3;
    public ImageView iv_1;
    public ImageView iv_2;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_contact_num_pay;
    }

    @Override
    public void initView() {
        setPageTitle("支付");
        remainTimeView = (TextView) findViewById(R.id.tv_remaintime);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        tv_price = (TextView) findViewById(R.id.tv_price);
        img_back = (ImageButton) findViewById(R.id.iv_back);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        ll_pay_way3 = (LinearLayout) findViewById(R.id.ll_pay_way3);
        price = getIntent().getStringExtra("price");
        tv_price.setText("¥" + price);
        goods_id = getIntent().getStringExtra("goodsId");
        token = SpUtils.getInstance().getString("token", "");
        getTimeDuring();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        img_back.setOnClickListener(this);
        ll_pay_way3.setOnClickListener(this);
        ll_pay_way3.setVisibility(View.VISIBLE);

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v, int resId) {
        switch (resId) {
            // Only one icon can be selected at a time; "2" means Alipay and "1" means WeChat, and
            // pay_way is sent to the server as is.
            case R.id.iv_2:
                iv_2.setSelected(true);
                iv_1.setSelected(false);
                pay_way = "2";
                break;
            case R.id.iv_1:
                iv_1.setSelected(true);
                iv_2.setSelected(false);
                pay_way = "1";
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.ll_pay_way3:
                ActivityUtil.start(this, PublicAccountActivity.class, false);
                break;
            case R.id.btn_pay:
                // pay_way starts as "-1", so tapping pay before choosing a method only shows a
                // toast.
                if ("-1".equals(pay_way)) {
                    ToastUtils.showToast(this, "请选择支付方式！");
                    return;
                }
                if ("2".equals(pay_way)) {
                    get_ali_pay_data();
                } else if ("1".equals(pay_way)) {
                    Wx_pay();
                }
                break;
        }

    }

    /**
     * Same endpoint and parameters as the Alipay request; the server tells the two apart only by
     * pay_way "1". On status 1 it keeps the returned payment fields and pay id, then starts WeChat
     * Pay with a JSON extend string that tags the payment as contact_num.
     */
    private void Wx_pay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("goods_id", goods_id);
        map.put("pay_way", pay_way);
        OkHttpUtils.post().url("https://www.app.example/index.php/Api/Pay/reducePay")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ContactNumPayActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "支付请求结果-" + response);
                        try {
                            SpecialCarPayWXBean specialCarPayWXBean = gson.fromJson(response, SpecialCarPayWXBean.class);
                            if (null != specialCarPayWXBean) {
                                // Status -1 shows the server message and closes; status 2 opens
                                // the bargain-car order list and closes; any other status does
                                // nothing visible.
                                if (specialCarPayWXBean.getStatus() == 1) {
                                    resultBean = specialCarPayWXBean.getResult();
                                    pid = specialCarPayWXBean.getPay_id();
                                    SpanWxNotifyBean spanWxNotifyBean = new SpanWxNotifyBean();
                                    spanWxNotifyBean.setType("contact_num");
                                    spanWxNotifyBean.setGoodsId(goods_id);
                                    spanWxNotifyBean.setCar_owner_phone(getIntent().getStringExtra("carOwnerPhone"));
                                    String extend = new Gson().toJson(spanWxNotifyBean);
                                    PaymentHelper.startWeChatPay(ContactNumPayActivity.this, resultBean,extend);
                                } else if (specialCarPayWXBean.getStatus() == -1) {
                                    ToastUtils.showToast(ContactNumPayActivity.this, specialCarPayWXBean.getMsg());
                                    finish();//关闭界面
                                } else if (specialCarPayWXBean.getStatus()==2){//跳转到特价车订单界面
                                    ActivityUtil.start(ContactNumPayActivity.this, BargainPriceCarOrderNewActivity.class, false);
                                    finish();
                                    ToastUtils.showToast(ContactNumPayActivity.this, specialCarPayWXBean.getMsg());
                                }
                            } else {
                                ToastUtils.showToast(ContactNumPayActivity.this, "系统异常，请稍后重试");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * EventBus subscriber that closes this screen only when the posted string is
     * "pay_contact_num"; every other status string is only logged.
     */
    @Subscribe
    public void get_news_status(String status) {
        MyLog.e("bobo", "支付结果" + status);
        if ("pay_contact_num".equals(status)) {
            finish();
        }
    }

    /**
     * The what code that marks a message from payRunnable as an Alipay result.
     */
    public static final int SDK_PAY_FLAG = 1;
    public String pay_way = "-1";

    /**
     * Created on the main thread, so handleMessage runs there and can safely show toasts and start
     * activities with the result that payRunnable produced.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    // The Alipay resultStatus code picks the outcome: 9000 opens
                    // WXPayEntryActivity with type contact_num, the pay id, the goods id and the
                    // owner phone, then closes. 8000 and 6001 only show a toast, and so does any
                    // other code.
                    String resultInfo = result.get("resultStatus");

                    if (TextUtils.equals(resultInfo, "9000")) {
                        showToast("支付成功");
                        Intent wx_intent = new Intent(ContactNumPayActivity.this, WXPayEntryActivity.class);
                        wx_intent.putExtra(WXPayEntryActivity.PAYTYPE, "contact_num");
                        wx_intent.putExtra("pid", pid);
                        wx_intent.putExtra("goods_id", goods_id);
                        wx_intent.putExtra("carOwnerPhone", getIntent().getStringExtra("carOwnerPhone"));
                        startActivity(wx_intent);
                        finish();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultInfo, "8000")) {
                            showToast("支付结果确认中");

                        } else if (TextUtils.equals(resultInfo, "6001")) {
                            showToast("取消支付");
                        } else {
                            showToast("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * On status 1 it stores the returned order string in orderInfo and the pay id in pid. It then
     * starts ali_pay, which reads orderInfo from the worker thread, so orderInfo has to be set
     * first.
     */
    private void get_ali_pay_data() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("goods_id", goods_id);
        map.put("pay_way", pay_way);
        OkHttpUtils.post().url("https://www.app.example/index.php/Api/Pay/reducePay")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ContactNumPayActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "特价车支付宝支付请求结果-" + response);
                        try {
                            AliPayBean aliPayBean = gson.fromJson(response, AliPayBean.class);
                            if (null != aliPayBean) {
                                if (aliPayBean.getStatus() == 1) {
                                    orderInfo = aliPayBean.getUrl();
                                    pid = aliPayBean.getPay_id();
                                    ali_pay();
                                } else if (aliPayBean.getStatus() == -1) {
                                    ToastUtils.showToast(ContactNumPayActivity.this, aliPayBean.getMsg());
                                    finish();//关闭界面
                                }else if (aliPayBean.getStatus()==2){//跳转到特价车订单界面
                                    ActivityUtil.start(ContactNumPayActivity.this, BargainPriceCarOrderNewActivity.class, false);
                                    ToastUtils.showToast(ContactNumPayActivity.this, aliPayBean.getMsg());
                                    finish();
                                }
                            } else {
                                ToastUtils.showToast(ContactNumPayActivity.this, "系统异常，请稍后重试");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * A new thread is started on each call, so every tap that gets status 1 starts its own Alipay
     * request.
     */
    private void ali_pay() {
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝支付业务
     */
    public final Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // payV2 blocks until the Alipay flow ends, which is why it runs off the main thread
            // and hands its result map to mHandler instead of touching views.
            PayTask alipay = new PayTask(ContactNumPayActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            MyLog.e("msp", result.toString());

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };
    /******************************* 倒计时 ***********************************/
    public String timefromServer = "";// 倒计时起点时间(文字形式)
    public TextView remainTimeView;
    /**
     * Total allowed payment time in milliseconds, set to ten minutes by getTimeDuring.
     */
    public long chaoshitime = 0;
    public long countdownTime; // 倒计时时间
    public Handler countdownHandler = new Handler();
    /**
     * Runs once a second on the main thread. It takes 1000 ms off countdownTime, formats the rest
     * as mm:ss, and reposts itself until the text reads "00:00". For example, 600000 becomes
     * 599000 on the first tick and shows "09:59".
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownTime = countdownTime - 1000;
            SimpleDateFormat formate = new SimpleDateFormat("mm:ss");
            String str = formate.format(countdownTime);
            remainTimeView.setText("" + str);

            // At "00:00" it stops posting, returns RESULT_OK to the caller and closes with an
            // expiry toast.
            if ("00:00".equals(remainTimeView.getText().toString().trim())) {// 倒计时时间到了
                countdownHandler.removeCallbacks(countdownTask);
                setResult(RESULT_OK);
                finish();
                ToastUtils.showToast(ContactNumPayActivity.this, "您未在规定时间内完成支付，订单已过期");
            } else {
                countdownHandler.postDelayed(this, 1000);
            }
        }
    };

    // 获取时差
    private void getTimeDuring() {
        chaoshitime = 1000 * 60 * 10;
        countdownHandler.postDelayed(countdownTask, 1000);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (TextUtils.isEmpty(timefromServer)) {
                Date curDate = new Date(System.currentTimeMillis());
                timefromServer = format.format(curDate);
            }
            Date date1 = format.parse(timefromServer);
            Date date2 = new Date();// 当前时间
            long diff = date2.getTime() - date1.getTime();
            countdownTime = chaoshitime - diff;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the pending tick so countdownTask cannot run, finish or toast after this
        // activity is destroyed.
        countdownHandler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

}
