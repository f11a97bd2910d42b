/*
 * Sells a membership through WeChat Pay or Alipay, and shows a ten-minute countdown while the user
 * decides. initView reads the price and membership type from the launching intent, then starts the
 * countdown. onClick stores the chosen channel in pay_way, and the pay button posts token, type
 * and pay_way to the same vipPay endpoint for either channel. A WeChat reply goes to
 * PaymentHelper; an Alipay reply supplies orderInfo, which ali_pay hands to the Alipay SDK on a
 * worker thread before mHandler reports the outcome on the main thread. onDestroy stops the
 * countdown, which otherwise reposts itself every second.
 */
package com.rendador.haoyunwang.activity.member;

import android.content.Intent;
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
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The gson used to parse server replies is not declared in this class, so it is inherited from
 * BaseActivity.
 */
public class HandselMembersActivity extends BaseActivity {
    private TextView remainTimeView; // 剩余时间

    private ImageView iv_1;
    private ImageView iv_2;
    private Button btn_pay;
    private ImageButton img_back;
    private LinearLayout ll_pay_way3;
    private TextView tv_price;
    /**
     * "-1" means no channel has been chosen yet; the pay button refuses to continue until iv_1 or
     * iv_2 sets it to "1" or "2", and the value is also sent to the server as pay_way.
     */
    private String pay_way = "-1";//1微信，2支付宝
    private String price;

    /**
     * Kept from the last successful WeChat order reply; it carries the order data passed to
     * PaymentHelper.startWeChatPay.
     */
    private SpecialCarPayWXBean.ResultBean resultBean;
    private String token;
    /**
     * Membership type from the launching intent, defaulting to 1 when absent, sent as the type
     * parameter of both payment requests.
     */
    private int type;
    /**
     * Set by get_ali_pay_data from the reply's url field and read by ali_pay's worker thread, so
     * it must be assigned before ali_pay starts.
     */
    private String orderInfo; // 订单信息
    /**
     * Message.what tag that ali_pay sets so mHandler can recognise the Alipay result.
     */
    public static final int SDK_PAY_FLAG = 1;

    /**
     * Created with the activity, so messages sent from the Alipay worker thread are handled on
     * this thread, where toasts and starting activities are done.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    String resultStatus = result.get("resultStatus");
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        // Success leads to WXPayEntryActivity even after an Alipay payment; the
                        // "members" extra tells it which purchase completed, and finish() removes
                        // this page from the back stack.
                        Intent intent1 = new Intent(HandselMembersActivity.this, WXPayEntryActivity.class);
                        intent1.putExtra(WXPayEntryActivity.PAYTYPE, "members");
                        startActivity(intent1);
                        finish();
                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // "6001"代表用户取消支付
                            showToast("取消支付");
                        } else {
                            // 其他值判断为支付失败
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

    @Override
    public int getLayoutRes() {
        return R.layout.activity_handsel;
    }

    @Override
    public void initView() {
        remainTimeView = (TextView) this.findViewById(R.id.tv_remaintime);
        iv_1 = (ImageView) this.findViewById(R.id.iv_1);
        iv_2 = (ImageView) this.findViewById(R.id.iv_2);
        tv_price = (TextView) this.findViewById(R.id.tv_price);
        img_back = (ImageButton) this.findViewById(R.id.img_back);
        btn_pay = (Button) this.findViewById(R.id.btn_pay);
        ll_pay_way3 = (LinearLayout) this.findViewById(R.id.ll_pay_way3);
        // Shown as a yuan amount, e.g. an extra of "99" displays as ￥99.
        price = this.getIntent().getStringExtra("price");
        tv_price.setText("￥" + price);
        type = this.getIntent().getIntExtra("type", 1);
        // Empty string when no token is stored; it is still sent with each payment request.
        token = SpUtils.getInstance().getString("token", "");
        // The public-account row starts hidden, so its click case in onClick only runs once the
        // row is made visible.
        ll_pay_way3.setVisibility(View.GONE);
        setPageTitle("开通会员");

        // Starts the countdown; onDestroy must remove it again.
        getTimeDuring();
    }

    @Override
    public void initListener() {
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        img_back.setOnClickListener(this);
        ll_pay_way3.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onDestroy() {
        // The countdown runnable reposts itself with no end, so without this removal it would keep
        // running and writing to remainTimeView after the activity is gone.
        countdownHandler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.iv_1://微信支付
                iv_1.setSelected(true);
                iv_2.setSelected(false);
                pay_way = "1";
                break;
            case R.id.iv_2://支付宝支付
                iv_2.setSelected(true);
                iv_1.setSelected(false);
                pay_way = "2";
                break;
            case R.id.btn_pay:
                // Example: tapping iv_2 sets pay_way to "2", so this check passes and the Alipay
                // path runs; pressing pay before choosing only shows a toast.
                if ("-1".equals(pay_way)) {
                    ToastUtils.showToast(HandselMembersActivity.this, "请选择支付方式！");
                    return;
                }
                if ("1".equals(pay_way)) {
                    Wx_pay();
                } else if ("2".equals(pay_way)) {
                    get_ali_pay_data();
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_pay_way3:
                ActivityUtil.start(HandselMembersActivity.this, PublicAccountActivity.class, false);
                break;
        }
    }

    private void Wx_pay() {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("type", String.valueOf(type));
        params.put("pay_way", pay_way);
        // Same endpoint and parameters as get_ali_pay_data except that pay_way is "1"; the reply
        // is parsed as SpecialCarPayWXBean.
        OkHttpUtils.post().url("https://www.carshop.example/index.php/Api/Pay/vipPay").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(HandselMembersActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "特价车支付请求结果-" + response);
                try {
                    SpecialCarPayWXBean bean = gson.fromJson(response, SpecialCarPayWXBean.class);
                    if (bean != null) {
                        // Status 1 starts payment, -1 shows the server message and closes the
                        // page, 2 opens the order list with the message; any other status gives
                        // the user no feedback.
                        if (bean.getStatus() == 1) {//成功
                            resultBean = bean.getResult();
                            // The extra JSON passed to PaymentHelper carries the type "members"
                            // and the server's order_sn for this purchase.
                            SpanWxNotifyBean notifyBean = new SpanWxNotifyBean();
                            notifyBean.setType("members");
                            notifyBean.setOrderSn(resultBean.getData().getOrder_sn());
                            // This local Gson shadows the inherited one and is only used to
                            // serialise the notify bean.
                            Gson gson = new Gson();
                            String notifyStr = gson.toJson(notifyBean);
                            PaymentHelper.startWeChatPay(HandselMembersActivity.this, resultBean, notifyStr);
                        } else if (bean.getStatus() == -1) {//错误提示
                            ToastUtils.showToast(HandselMembersActivity.this, bean.getMsg());
                            finish();
                        } else if (bean.getStatus() == 2) {//跳转到订单页
                            ActivityUtil.start(HandselMembersActivity.this, BargainPriceCarOrderActivity.class, false);
                            ToastUtils.showToast(HandselMembersActivity.this, bean.getMsg());
                        }
                    } else {
                        ToastUtils.showToast(HandselMembersActivity.this, "系统异常，请稍后重试");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and the result returns
     * through mHandler rather than touching views from here.
     */
    private void ali_pay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                // 构造PayTask 对象
                PayTask alipay = new PayTask(HandselMembersActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                MyLog.e("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Same request as Wx_pay but with pay_way "2"; on status 1 the reply's url becomes orderInfo
     * and ali_pay is started from this callback.
     */
    private void get_ali_pay_data() {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("type", String.valueOf(type));
        params.put("pay_way", pay_way);
        OkHttpUtils.post().url("https://www.carshop.example/index.php/Api/Pay/vipPay").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(HandselMembersActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "特价车支付宝支付请求结果-" + response);
                try {
                    AliPayBean bean = gson.fromJson(response, AliPayBean.class);
                    if (bean != null) {
                        if (bean.getStatus() == 1) {//成功
                            orderInfo = bean.getUrl();
                            ali_pay();
                        } else if (bean.getStatus() == -1) {//错误提示
                            ToastUtils.showToast(HandselMembersActivity.this, bean.getMsg());
                            finish();
                        } else if (bean.getStatus() == 2) {//跳转到订单页
                            ActivityUtil.start(HandselMembersActivity.this, BargainPriceCarOrderActivity.class, false);
                            ToastUtils.showToast(HandselMembersActivity.this, bean.getMsg());
                        }
                    } else {
                        ToastUtils.showToast(HandselMembersActivity.this, "系统异常，请稍后重试");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The first tick fires one second after start, and each tick subtracts 1000 ms from
     * chaoshitime.
     */
    private void getTimeDuring() {
        // 倒计时十分钟
        chaoshitime = 600000;

        countdownHandler.postDelayed(countdownRunnable, 1000);// 启动倒计时
    }

    /**
     * Created with the activity, so it posts to that thread; countdownRunnable reposts itself here
     * every 1000 ms.
     */
    Handler countdownHandler = new Handler();
    Runnable countdownRunnable = new Runnable() {
        public void run() {
            // The countdown never stops at zero; it is removed when the activity is destroyed.
            chaoshitime -= 1000;
            // format(long) reads chaoshitime as milliseconds, and the mm:ss pattern keeps only the
            // minute and second fields, e.g. 540000 becomes 09:00.
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            String hms = formatter.format(chaoshitime);
            remainTimeView.setText("" + hms);
            countdownHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Milliseconds left on the countdown, set by getTimeDuring and decreased by countdownRunnable.
     */
    long chaoshitime;
    long countdownTime;
    String timefromServer;
    int count = 0;
}
