/*
 * Lets the user pick one of three reward packages (3, 10 or 20 yuan) and a payment method, then
 * pays through WeChat or Alipay. initView binds the views and reads the stored token, initListener
 * routes every tap to onClick, and onClick records reward_type and pay_way. The pay button needs
 * both to be nonzero, then calls WxPay or get_ali_pay_data. Both post the same three parameters to
 * the same server endpoint. The Alipay path stores orderInfo, runs aliPayRunnable on a new thread,
 * and reports the result back through mHandler on the main thread.
 */
package com.rendador.haoyunwang.activity.home;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class RewardLookActivity extends BaseActivity {

    public LinearLayout ll_reward_type1, ll_reward_type2, ll_reward_type3;
    public TextView tv1;
    public TextView tv2;
    public TextView tv3;
    public TextView tv_total_money;
    public Button btn_pay;
    // 支付方式 1：微信支付; 2：支付宝支付
    public int pay_way = 0;
    /**
     * iv1 selects WeChat (pay_way 1) and iv2 selects Alipay (pay_way 2); the two act as a two-way
     * toggle.
     */
    public ImageView iv1, iv2;
    /**
     * 0 means no package is chosen yet; onClick sets 1, 2 or 3, and the value is sent as
     * goods_type.
     */
    public int reward_type = 0;// 默认
    /**
     * Tags messages from aliPayRunnable, so handleMessage knows that msg.obj holds the Alipay
     * result map.
     */
    public static final int SDK_PAY_FLAG = 1;
    public ImageButton img_back;
    /**
     * Sent with every pay request; initView falls back to an empty string when no token is stored.
     */
    public String token;

    /**
     * On status 1 this keeps the result in resultBean, builds a notify JSON of type "driver" with
     * the order number, and hands both to PaymentHelper.startWeChatPay. On status -1 it shows the
     * server message and closes; any other status does nothing.
     */
    private void WxPay() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("goods_type", String.valueOf(reward_type));
        params.put("pay_way", String.valueOf(pay_way));
        OkHttpUtils
                .post()
                .url("https://www.service.example/index.php/Api/Pay/driverPay")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Only a toast is shown; the page stays open so the user can tap pay
                        // again.
                        ToastUtils.showToast(RewardLookActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        MyLog.e("bobo", "招司机购买套餐支付请求结果-" + s);
                        try {
                            SpecialCarPayWXBean specialCarPayWXBean = gson.fromJson(s, SpecialCarPayWXBean.class);
                            if (specialCarPayWXBean != null) {
                                if (specialCarPayWXBean.getStatus() == 1) {
                                    resultBean = specialCarPayWXBean.getResult();

                                    SpanWxNotifyBean spanWxNotifyBean = new SpanWxNotifyBean();
                                    spanWxNotifyBean.setType("driver");
                                    // Assumes the result and its data are present whenever status
                                    // is 1.
                                    spanWxNotifyBean.setOrderSn(resultBean.getData().getOrder_sn());

                                    // The notify bean travels to the WeChat helper as a JSON
                                    // string, not as an object.
                                    String notifyBean = new Gson().toJson(spanWxNotifyBean);

                                    PaymentHelper.startWeChatPay(RewardLookActivity.this, resultBean, notifyBean);

                                    // The page closes right after WeChat pay starts, so this
                                    // activity never sees the WeChat outcome.
                                    finish();

                                } else if (specialCarPayWXBean.getStatus() == -1) {
                                    ToastUtils.showToast(RewardLookActivity.this,
                                            specialCarPayWXBean.getMsg());
                                    finish();

                                }
                            } else {
                                ToastUtils.showToast(RewardLookActivity.this,
                                        "系统异常，请稍后重试");
                            }

                        } catch (JsonSyntaxException e) {
                            // Malformed JSON is only logged; the user gets no message.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * PayTask.payV2 blocks until the user finishes paying, so it must run off the main thread;
     * each call starts a fresh thread.
     */
    private void ali_pay() {
        // 在子线程中发起支付宝支付
        Thread payThread = new Thread(aliPayRunnable);
        payThread.start();

    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so toasts and finish are allowed here.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    // Keys come from the map that payV2 returned in aliPayRunnable.
                    String resultStatus = map.get("resultStatus");

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        // Only success closes the page; pending, cancelled and failed payments
                        // leave it open for another try.
                        finish();

                    } else {
                        // "8000"代表支付结果确认中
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

                default:
                    break;
            }
        }
    };

    /**
     * The order string from the server's url field; get_ali_pay_data writes it and aliPayRunnable
     * reads it on the worker thread.
     */
    public String orderInfo;

    /**
     * Same request as WxPay, but the response is parsed as AliPayBean. Status 1 stores the url
     * into orderInfo and starts the Alipay thread. Status -1 shows the message and closes the
     * page.
     */
    private void get_ali_pay_data() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("goods_type", String.valueOf(reward_type));
        params.put("pay_way", String.valueOf(pay_way));
        OkHttpUtils
                .post()
                .url("https://www.service.example/index.php/Api/Pay/driverPay")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        MyLog.e("bobo", "招司机支付宝支付请求结果-" + s);
                        try {
                            AliPayBean aliPayBean = gson.fromJson(s, AliPayBean.class);
                            if (aliPayBean != null) {
                                if (aliPayBean.getStatus() == 1) {

                                    // This must be assigned before ali_pay() runs, because the
                                    // runnable reads the field rather than taking a parameter.
                                    orderInfo = aliPayBean.getUrl();// 获取提交的数据

                                    ali_pay();

                                } else if (aliPayBean.getStatus() == -1) {
                                    ToastUtils.showToast(RewardLookActivity.this,
                                            aliPayBean.getMsg());
                                    finish();
                                }
                            } else {
                                ToastUtils.showToast(RewardLookActivity.this,
                                        "系统异常，请稍后重试");
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Last successful WeChat pay result, set in WxPay before it is passed to PaymentHelper.
     */
    public SpecialCarPayWXBean.ResultBean resultBean;


    /**
     * Runs on the thread started by ali_pay. It calls the Alipay SDK with orderInfo, then wraps
     * the result map in a message sent to mHandler.
     */
    public final Runnable aliPayRunnable = new Runnable() {

        @Override
        public void run() {

            PayTask alipay = new PayTask(RewardLookActivity.this);

            Map<String, String> result = alipay.payV2(orderInfo, true);
            MyLog.e("msp", result.toString());

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;

            // UI work can't happen on this worker thread, so the result is handed to the
            // main-thread handler.
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public void initView() {
        setPageTitle("打赏查看");

        ll_reward_type1 = findViewById(R.id.ll_reward_type1);
        ll_reward_type2 = findViewById(R.id.ll_reward_type2);
        ll_reward_type3 = findViewById(R.id.ll_reward_type3);
        tv_total_money = findViewById(R.id.tv_total_money);
        iv1 = findViewById(R.id.iv_1);
        iv2 = findViewById(R.id.iv_2);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        btn_pay = findViewById(R.id.btn_pay);
        img_back = findViewById(R.id.img_back);

        tv1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线

        tv2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置中划线
        // An empty token is still sent if the user has none stored.
        token = SpUtils.getInstance().getString("token", "");
    }

    @Override
    public void initListener() {
        // Every clickable view uses this activity as its listener, and taps arrive in
        // onClick(View, int).
        ll_reward_type1.setOnClickListener(this);
        ll_reward_type2.setOnClickListener(this);
        ll_reward_type3.setOnClickListener(this);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_reward_look;
    }

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v, int ids) {
        // ids is the id of the tapped view; ids not listed below are ignored.
        switch (ids) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_pay:
                // Both fields start at 0, so the user must tap a package and a payment icon first.
                if (pay_way == 0 || reward_type == 0) {
                    Toast.makeText(RewardLookActivity.this, "请选择套餐类型与支付方式", Toast.LENGTH_SHORT).show();
                } else {
                    // Only 1 and 2 can be set, so anything other than 1 here means Alipay.
                    if (pay_way == 1) {
                        WxPay();
                    } else {
                        get_ali_pay_data();
                    }
                }
                break;
            case R.id.ll_reward_type1:
                // Each package case clears the other two so only one stays highlighted, and it
                // updates the shown total and reward_type together; tapping the second package,
                // for example, shows "10 元" and sends goods_type "2".
                ll_reward_type1.setSelected(true);
                ll_reward_type2.setSelected(false);
                ll_reward_type3.setSelected(false);
                tv_total_money.setText("3 元");
                reward_type = 1;
                break;
            case R.id.ll_reward_type2:
                ll_reward_type1.setSelected(false);
                ll_reward_type2.setSelected(true);
                ll_reward_type3.setSelected(false);
                tv_total_money.setText("10 元");
                reward_type = 2;

                break;
            case R.id.ll_reward_type3:
                ll_reward_type1.setSelected(false);
                ll_reward_type2.setSelected(false);
                ll_reward_type3.setSelected(true);
                tv_total_money.setText("20 元");
                reward_type = 3;
                break;
            case R.id.iv_1:
                iv1.setSelected(true);
                iv2.setSelected(false);
                pay_way = 1;
                break;
            case R.id.iv_2:
                iv2.setSelected(true);
                iv1.setSelected(false);
                pay_way = 2;
                break;
        }
    }
}
