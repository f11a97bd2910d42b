/*
 * Shows an unpaid order and lets the user finish paying for it by WeChat or Alipay before a
 * ten-minute window runs out. initView reads the intent extras and starts the countdown from the
 * order's add_time, and initData then loads the order details into the views. Clicks choose the
 * pay way, the address and the invoice, and store the choice in pay_way, bean and invoice_id.
 * Confirm posts these together with order_sn to the snapPay endpoint and hands the reply either to
 * PaymentHelper or to the Alipay SDK on a worker thread, whose result comes back through mHandler.
 * When the countdown shows 00:00, the page closes with RESULT_OK.
 */
package com.rendador.haoyunwang.activity.home;

import android.app.ProgressDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.mine.InvoiceManagerActivity;
import com.rendador.haoyunwang.bean.AddressBean2;
import com.rendador.haoyunwang.bean.AliPayBean;
import com.rendador.haoyunwang.bean.MyShopDetailBean;
import com.rendador.haoyunwang.bean.SpanWxNotifyBean;
import com.rendador.haoyunwang.bean.SpecialCarPayWXBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.PaymentHelper;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 继续付款
 */
public class ContinuePayActiivty extends BaseActivity {
    /**
     * Address picked in the address list (request 1002); its id is sent with the payment request
     * only when it is non-null and has an id.
     */
    public AddressBean2.ResultBean bean;

    public LinearLayout ll_1, ll_2, ll_address, ll_get_goods;
    public ImageView iv_1, iv_2;

    public TextView tv_user_name, tv_user_address, tv_user_phone, tv_invoice;
    public Button btn_confirm;
    /**
     * "-1" means no method is chosen yet, "1" means WeChat and "2" means Alipay; confirm branches
     * on these exact strings.
     */
    public String pay_way = "-1";
    public String pay_id, monthly, category;
    public String colorName = "";

    public ImageButton backimg;

    public Gson gson;
    public TextView remainTimeView;      //倒计时
    public TextView tv_num;
    public String invoice_id;
    public RelativeLayout rl_invoice;
    public TextView tv_freight, tv_money, tv_goods_name, tv_total_money;
    public ImageView iv_zm_pic;
    public TextView tvColorName;
    public String timefromServer;
    /**
     * Length of the payment window in milliseconds, set to ten minutes in getTimeDuring.
     */
    public long chaoshitime ;
    public String order_sn;
    /**
     * Milliseconds left until the order expires; countdownRunnable lowers it by 1000 on each tick.
     */
    public long countdownTime;
    /**
     * Kept from the last WeChat reply so it can be handed to PaymentHelper.
     */
    public SpecialCarPayWXBean.ResultBean resultBean;

    /**
     * Relies on initView having already set gson and pay_id, since the request and the response
     * parsing use both.
     */
    @Override
    public void initData() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();


        HashMap<String, String> map_token = new HashMap<>();
        map_token.put("token", SpUtils.getInstance().getString("token", ""));
        map_token.put("pay_id",pay_id);
        // 查询订单信息
        OkHttpUtils.post()
                .url("https://www.shop.example/index.php/Api/Snap/myInfo")
                .params(map_token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is closed on failure as well; nothing else is shown, so the views
                // keep their layout defaults.
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "继续支付--" + response);
                progressDialog.dismiss();
                try {
                    MyShopDetailBean merchanDetailBean = gson.fromJson(response, MyShopDetailBean.class);
                    // Only status 1 fills the page; any other status leaves the views untouched
                    // without a message.
                    if (merchanDetailBean.getStatus() == 1) {
                        MyShopDetailBean.ResultBean result = merchanDetailBean.getResult();
                        // The address block is shown only when both consignee and mobile are
                        // present; otherwise it is hidden and the empty name or phone makes
                        // confirm ask for an address.
                        if (!TextUtils.isEmpty(result.getConsignee()) && !TextUtils.isEmpty(result.getMobile())) {
                            ll_address.setVisibility(View.VISIBLE);
                            tv_user_name.setText(result.getConsignee());
                            tv_user_phone.setText(result.getMobile());
                            tv_user_address.setText(result.getAddress());
                        } else {
                            ll_address.setVisibility(View.GONE);
                        }
                        tv_num.setText("X"+result.getNum());
                        tv_goods_name.setText(result.getTitle());
                        tv_invoice.setText(TextUtils.isEmpty(result.getAccount_name())?"未选择":result.getAccount_name());
                        tv_freight.setText("￥"+result.getFreight()+"元");
                        // The unit price comes from the "monthly" intent extra, not from the
                        // server reply.
                        tv_money.setText("￥"+monthly+"元");

                        // Amounts above 10000 show a fixed deposit label instead of the full sum,
                        // so "12000" shows ￥10000元(订金), while "350" shows ￥350.0元 because
                        // Float.toString adds a decimal.
                        if (Float.valueOf(result.getMoney()) > 10000) {
                            tv_total_money.setText("￥"+"10000元(订金)");
                        } else {
                            tv_total_money.setText("￥"+Float.valueOf(result.getMoney())+"元");
                        }
                        // Kept for both payment requests, so a payment made before this reply
                        // arrives sends a null order_sn.
                        order_sn = result.getOrder_sn();
                        if(!TextUtils.isEmpty(result.getZm_pic())){
                            Glide.with(ContinuePayActiivty.this).load(result.getZm_pic()).into(iv_zm_pic);
                        }else{
                            // Without an image URL, a bundled placeholder drawable is set as the
                            // background.
                            iv_zm_pic.setBackgroundResource(R.drawable.permitimg);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initListener() {
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        backimg.setOnClickListener(this);
        ll_get_goods.setOnClickListener(this);
        rl_invoice.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_continue_pay;
    }

    @Override
    public void initView() {

        // gson must be created here because initData and both payment callbacks parse with it.
        setPageTitle("继续支付");
        gson = new Gson();
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_get_goods = (LinearLayout) findViewById(R.id.ll_get_goods);

        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_address = (TextView) findViewById(R.id.tv_user_address);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        backimg = (ImageButton) findViewById(R.id.iv_titlebar_left);
        remainTimeView = (TextView) findViewById(R.id.tv_remaintime);
        tv_num = (TextView) findViewById(R.id.tv_num);

        rl_invoice = (RelativeLayout) findViewById(R.id.rl_invoice);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        iv_zm_pic = (ImageView) findViewById(R.id.iv_zm_pic);
        tvColorName = (TextView) findViewById(R.id.tv_color);

        // 获取上一个页面传递过来的支付id
        pay_id = getIntent().getStringExtra("pay_id");
        monthly = getIntent().getStringExtra("monthly");
        category = getIntent().getStringExtra("category");
        colorName= getIntent().getStringExtra("colorName");
        tvColorName.setText(colorName);
        
        //计算倒计时
         timefromServer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(Long.valueOf(getIntent().getStringExtra("add_time")) * 1000));
        getTimeDuring();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the earlier address or invoice stays in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    ll_address.setVisibility(View.VISIBLE);
                    // The address arrives as JSON and is parsed into bean, so the later payment
                    // request can send its id.
                    String json = data.getStringExtra("address");
                    bean = gson.fromJson(json, AddressBean2.ResultBean.class);
                    tv_user_name.setText(bean.getConsignee());
                    // City and street are joined without a separator.
                    tv_user_address.setText(bean.getCity() + bean.getAddress());
                    tv_user_phone.setText(bean.getMobile());

                    MyLog.e("bobo", "onActivityResult: " + bean.getCity() + "--" + bean.getConsignee() + "--" + bean.getMobile());
                    break;

                case 1003:

                    // Stored only here; both payment requests send it only when it is non-empty.
                    invoice_id = data.getStringExtra("invoice_id");
                    tv_invoice.setText(data.getStringExtra("invoice_name"));

                    MyLog.e("bobo", "invoice_id: " + invoice_id);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view, int viewId) {
        switch (viewId) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.ll_1:
                // The two selected flags act as a radio pair, so exactly one method looks checked
                // once either is tapped.
                iv_1.setSelected(true);
                iv_2.setSelected(false);
                pay_way = "1";
                break;
            case R.id.ll_2:
                iv_1.setSelected(false);
                iv_2.setSelected(true);
                pay_way = "2";
                break;
            case R.id.ll_get_goods:
                Intent intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("get_address", "1");
                // Request code 1002 routes the picked address to onActivityResult.
                startActivityForResult(intent, 1002);
                break;
            case R.id.rl_invoice:
                Intent intentinvoice = new Intent(this, InvoiceManagerActivity.class);
                intentinvoice.putExtra("choose", true);
                // Request code 1003 routes the chosen invoice to onActivityResult.
                startActivityForResult(intentinvoice, 1003);
                break;
            case R.id.btn_confirm:
                // The check reads the displayed name and phone, so either the server's address or
                // one picked through request 1002 satisfies it.
                if (TextUtils.isEmpty(tv_user_name.getText().toString()) || TextUtils.isEmpty(tv_user_phone.getText().toString())) {
                    ToastUtils.showToast(this, "请选择收货地址、收货人");
                } else {
                    if ("-1".equals(pay_way)) {
                        ToastUtils.showToast(this, "请选择支付方式");
                    } else if ("1".equals(pay_way)) {
                        go_wx_pay();
                    } else if ("2".equals(pay_way)) {
                        get_ali_paydata();
                    }
                }
                break;
            default:
                break;
        }
    }


    private void get_ali_paydata() {
        // Builds the same parameters as go_wx_pay, and the server tells the two methods apart only
        // by pay_way.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getInstance().getString("token", ""));
        map.put("pay_id", pay_id);
        map.put("pay_way", pay_way);
        if (!TextUtils.isEmpty(invoice_id)) {
            map.put("invoice_id", invoice_id);
        }
        if (bean != null && !TextUtils.isEmpty(bean.getId())) {
            map.put("id",bean.getId());
        }
        map.put("order_sn",order_sn);
        OkHttpUtils.post()
                .url("https://www.shop.example/index.php/Api/Pay/snapPay")
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "抢购活动支付宝支付--" + response);
                try {
                    AliPayBean aliPayBean = gson.fromJson(response, AliPayBean.class);
                    if (aliPayBean.getStatus() == 1) {
                        // The returned url string is the signed order info that ali_pay passes to
                        // PayTask.payV2, so it must be set before ali_pay runs.
                        orderInfo = aliPayBean.getUrl();
                        ali_pay();

                    } else if (aliPayBean.getStatus() == -1) {
                        ToastUtils.showToast(ContinuePayActiivty.this, aliPayBean.getMsg());
                        finish();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void go_wx_pay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getInstance().getString("token", ""));
        map.put("pay_id", pay_id);
        map.put("pay_way", pay_way);
        if (!TextUtils.isEmpty(invoice_id)) {
            map.put("invoice_id", invoice_id);
        }
        if (bean != null && !TextUtils.isEmpty(bean.getId())) {
            map.put("id",bean.getId());
        }
        map.put("order_sn",order_sn);
        OkHttpUtils.post()
                .url("https://www.shop.example/index.php/Api/Pay/snapPay")
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "抢购活动微信支付--" + response);
                try {
                    SpecialCarPayWXBean specialCarPayWXBean = gson.fromJson(response, SpecialCarPayWXBean.class);
                    if (specialCarPayWXBean.getStatus() == 1) {
                        //微信支付
                        resultBean= specialCarPayWXBean.getResult();
                        SpanWxNotifyBean spanWxNotifyBean = new SpanWxNotifyBean();
                        spanWxNotifyBean.setType("snap");
                        spanWxNotifyBean.setOrderSn(resultBean.getData().getOrder_sn());
                        spanWxNotifyBean.setCategory(resultBean.getData().getCategory());
                        spanWxNotifyBean.setPay_id(pay_id);
                        // The payload is serialized to JSON with type "snap" and pay_id, so
                        // whatever handles the WeChat result can tell this flow apart from others.
                        String jsonString = new Gson().toJson(spanWxNotifyBean);
                        PaymentHelper.startWeChatPay(ContinuePayActiivty.this,resultBean,jsonString);

                    } else if (specialCarPayWXBean.getStatus() == -1) {
                        ToastUtils.showToast(ContinuePayActiivty.this, specialCarPayWXBean.getMsg());
                        finish();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*支付宝部分代码*/
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Created during field initialization with the no-argument constructor, so it is bound to the
     * looper of the thread that builds the activity; ali_pay posts the SDK result here from its
     * worker thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    String resultStatus = payResult.get("resultStatus");


                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("支付成功");
                        // Only the 9000 branch leaves the page: category "2" (from the intent)
                        // opens the insurance-info screen with payId, and any other category opens
                        // the success screen.
                        if ("2".equals(category)) {
                            Intent intent = new Intent(ContinuePayActiivty.this, ForkliftAddInsuranceInfoActivity.class);
                            intent.putExtra("payId", pay_id);
                            ContinuePayActiivty.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(ContinuePayActiivty.this, SnapPaySuccessActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // The pending, cancelled and failed cases only show a toast and keep
                            // the page open, so the user can pay again while the countdown still
                            // runs.
                            showToast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // "6001"代表用户主动取消支付
                            showToast("取消支付");
                        } else {
                            // 其他值就可以判断为支付失败，或者系统返回的错误
                            showToast("支付失败");
                        }
                    }
                    break;
                }

            }
        }
    };

    /**
     * Filled by get_ali_paydata just before ali_pay starts the thread that reads it.
     */
    public String orderInfo; // 订单信息

    private void ali_pay() {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ContinuePayActiivty.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                MyLog.e("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // A new thread is started for each confirm, so repeated taps start separate
                // payment flows.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onDestroy() {
        // Removes any pending tick so the countdown does not fire again after the activity is
        // gone.
        timerHandler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    /**
     * Created with the no-argument constructor at field initialization, so ticks run on the same
     * thread that updates remainTimeView.
     */
    public Handler timerHandler = new Handler();
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick subtracts one second before formatting, so 300000 ms left shows 04:59 on
            // the first tick.
            countdownTime -= 1000;
            // Only minutes and seconds are formatted, so the display matches the ten-minute
            // window; the exit check below compares against this text, not against the number.
            SimpleDateFormat df = new SimpleDateFormat("mm:ss");
            String time = df.format(countdownTime);
            remainTimeView.setText(""+ time);
            // The exit path removes pending callbacks and calls setResult(RESULT_OK). It then
            // finishes and shows the expiry toast. Any other text reschedules this runnable one
            // second later.
            if ("00:00".equals(remainTimeView.getText().toString().trim())) {
                timerHandler.removeCallbacks(countdownRunnable);
                setResult(RESULT_OK);
                finish();
                ToastUtils.showToast(ContinuePayActiivty.this, "您未在规定时间内完成支付，订单已过期");
            } else {
                timerHandler.postDelayed(this, 1000);
            }
        }
    };


    /**
     * 计算倒计时
     */
    private void getTimeDuring() {
        //如果1分钟有效就填写 60*1000，如果5分钟就填写 5*60*1000
        chaoshitime = 10*60*1000;
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat df = new SimpleDateFormat(format);
        // The first tick is posted before countdownTime is computed, but it runs a second later on
        // the same thread, so the value is set by then.
        timerHandler.postDelayed(countdownRunnable, 1000);
        try {
            Date d1 = df.parse(timefromServer);
            Date d2 = new Date();
            // Both dates are whole seconds here because timefromServer was formatted without
            // milliseconds, so the sub-second part of add_time is dropped.
            long diff = d2.getTime() - d1.getTime();//这样得到的差值是毫秒级别
            countdownTime = chaoshitime - diff;//用有效时间减去 已经过去的时间
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }


}
