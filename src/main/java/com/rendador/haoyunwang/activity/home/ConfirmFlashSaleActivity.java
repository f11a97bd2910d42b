/*
 * Runs the checkout screen for a flash-sale order: it shows the item, price and a ten-minute
 * payment countdown, collects a delivery address, an optional invoice and a payment method, then
 * asks the server for payment data. The order details arrive as Intent extras in initView, and the
 * address and invoice come back through onActivityResult into fields that both payment requests
 * read. Alipay runs on a worker thread and reports back through mHandler. WeChat Pay hands off to
 * PaymentHelper and ends through a WxPayResultEvent. The countdown is a Handler loop that leaves
 * for CrazyShopActivity when it reaches zero, and onDestroy stops it.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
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
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.mine.InvoiceManagerActivity;
import com.rendador.haoyunwang.bean.AddressBean2;
import com.rendador.haoyunwang.bean.AliPayBean;
import com.rendador.haoyunwang.bean.SpanWxNotifyBean;
import com.rendador.haoyunwang.bean.SpecialCarPayWXBean;
import com.rendador.haoyunwang.bean.WxPayResultEvent;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.PaymentHelper;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认秒杀订单
 */

public class ConfirmFlashSaleActivity extends BaseActivity {

    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private LinearLayout ll_address;
    private LinearLayout ll_get_goods;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageButton backimg;
    private RelativeLayout rl_add_address;
    /**
     * Payment method chosen in onClick: "-1" means none yet, "1" WeChat and "2" Alipay; the value
     * is also sent unchanged to the server as pay_way.
     */
    private String pay_way = "-1";
    private Gson gson;
    private RelativeLayout rl_invoice;
    private Button btn_confirm;
    /**
     * Order identifiers from the launching Intent; pay_id and order_sn go into both payment
     * requests, and pay_id is passed on to the insurance screen after an Alipay payment in
     * category "2".
     */
    private String pay_id;
    private SpecialCarPayWXBean.ResultBean resultBean;
    /**
     * Alipay order string taken from the server response; it must be set before payRunnable
     * starts, because the worker thread reads it from this field.
     */
    private String orderInfo;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Stays null when no invoice is picked, and then the invoice_id parameter is left out of the
     * payment request.
     */
    private String invoice_id;
    private TextView tv_user_name,tv_user_address,tv_user_phone;
    /**
     * Address parsed from AddressListActivity's result; its id is sent as "id" in both payment
     * requests, so the request methods need an address to have been chosen first.
     */
    private AddressBean2.ResultBean bean;
    private TextView tv_freight, tv_money, tv_total_money, tv_goods_name,tv_invoice_name,tv_shop_num;
    private String freight, money, goods_name,num;

    private String category;
    private String order_sn;
    private ImageView iv_zm_pic;
    TextView tv_remaintime;
    /**
     * Milliseconds left in the payment window, counted down by runnable from 600000.
     */
    private long chaoshitime;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_confirm_flash;
    }

    @Override
    public void initView() {
        setPageTitle("填写订单");

        gson = new Gson();
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_get_goods = (LinearLayout) findViewById(R.id.ll_get_goods);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_address = findViewById(R.id.tv_user_address);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        backimg = (ImageButton) findViewById(R.id.img_back);
        rl_add_address = (RelativeLayout) findViewById(R.id.rl_add_address);
        rl_invoice = (RelativeLayout) findViewById(R.id.rl_invoice);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_total_money = findViewById(R.id.tv_total_money);
        tv_invoice_name = findViewById(R.id.tv_invoice_name);
        tv_shop_num = findViewById(R.id.tv_shop_num);
        iv_zm_pic = findViewById(R.id.iv_zm_pic);
        tv_remaintime = findViewById(R.id.tv_remaintime);

        // Every order value below comes only from these extras; nothing on this screen loads the
        // order from the server.
        pay_id = getIntent().getStringExtra("pay_id");
        order_sn = getIntent().getStringExtra("order_sn");
        freight = getIntent().getStringExtra("freight");
        money = getIntent().getStringExtra("money");
        goods_name = getIntent().getStringExtra("goods_name");
        num = getIntent().getStringExtra("num");
        category = getIntent().getStringExtra("category");

        tv_shop_num.setText("X"+num);

        tv_freight.setText("￥" + freight + "元");
        tv_money.setText("￥" + money + "元");
        // Totals above 10000 show a fixed 10000 deposit instead of a computed total; otherwise the
        // total is unit price times quantity plus freight, e.g. money "99.5", num "2", freight
        // "10" gives 99.5 × 2 + 10 = 209.0, shown as "￥209.0元".
        if (Float.valueOf(money) > 10000) {
            tv_total_money.setText("￥10000元(订金)");
        } else {
            tv_total_money.setText("￥" + String.valueOf(Float.valueOf(money) * Integer.valueOf(num) + Float.valueOf(freight)) + "元");
        }
        tv_goods_name.setText(goods_name);

        // The countdown starts as soon as the view is built, so the ten minutes include the time
        // spent picking an address and invoice.
        getTimeDuring();
        showPayDialog();

        // Without an "img" extra, iv_zm_pic keeps its layout image; otherwise Glide shows the
        // permitimg placeholder until the remote image loads.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("img"))) {
            //用于占位图
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.permitimg);
            Glide.with(this).load(getIntent().getStringExtra("img")).apply(requestOptions).into(iv_zm_pic);
        }



    }

    /**
     * Created while the activity is constructed on the main thread, so runnable runs on the main
     * thread and can update tv_remaintime directly.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick removes one second before formatting, so the first tick, one second after
            // start, shows 599000 ms as "09:59".
            chaoshitime = chaoshitime - 1000;
            SimpleDateFormat minFormat = new SimpleDateFormat("mm:ss");
            String hms = minFormat.format(chaoshitime);

            tv_remaintime.setText("" + hms);

            // Ending depends on the formatted text and not on chaoshitime, so the loop stops on
            // the tick that shows "00:00". That is tick 600, when chaoshitime reaches 0.
            if (!"00:00".equals(tv_remaintime.getText().toString())) {
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(runnable);
                ToastUtils.showToast(ConfirmFlashSaleActivity.this, "您未在规定时间内完成支付，订单已过期");
                // On expiry the user is sent to CrazyShopActivity, with true passed to
                // ActivityUtil.start; the order on this screen is not used again.
                ActivityUtil.start(ConfirmFlashSaleActivity.this, CrazyShopActivity.class, true);
            }
        }
    };

    /**
     * @desc 开始十分钟的支付倒计时
     */
    private void getTimeDuring() {
        // 10 × 60 × 1000 = 600000 ms. Calling this again resets the time, but it also posts a
        // second copy of the callback, which would make the clock tick twice per second.
        chaoshitime = 10 * 60 * 1000;

        handler.postDelayed(runnable, 1000);
    }


    /**
     * Shows the dialog_pay_now layout with the "立即支付" label; both button callbacks are empty, so
     * pressing either one changes no state here.
     */
    private void showPayDialog() {
        final ShowDialog showDialog = new ShowDialog(R.layout.dialog_pay_now);
        showDialog.show2(ConfirmFlashSaleActivity.this, "立即支付", "", new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {

            }

            @Override
            public void negative() {

            }
        });
    }

    @Override
    public void initListener() {
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        backimg.setOnClickListener(this);
        rl_add_address.setOnClickListener(this);
        ll_get_goods.setOnClickListener(this);
        rl_invoice.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v, int id) {

        switch (id) {
            case R.id.btn_confirm:
                // Checks the name and phone labels, not bean, because these labels are filled only
                // when an address result arrives in onActivityResult.
                if (TextUtils.isEmpty(tv_user_name.getText().toString()) || TextUtils.isEmpty(tv_user_phone.getText().toString())) {
                    ToastUtils.showToast(ConfirmFlashSaleActivity.this, "请选择收货地址、收货人");
                } else if ("-1".equals(pay_way)) {
                    ToastUtils.showToast(ConfirmFlashSaleActivity.this, "请选择支付方式");
                } else if ("1".equals(pay_way)) {
                    //微信支付
                    go_wx_pay();
                } else if ("2".equals(pay_way)) {
                    //支付宝支付
                    get_ali_paydata();
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_get_goods:
            // Both the filled address block and the "add address" row open the same picker; the
            // "get_address" extra and request code 1002 make it return a choice to
            // onActivityResult.
            case R.id.rl_add_address:
                Intent intent1 = new Intent(this, AddressListActivity.class);
                intent1.putExtra("get_address","1");
                startActivityForResult(intent1, 1002);
                break;
            case R.id.rl_invoice:
                Intent intent2 = new Intent(this, InvoiceManagerActivity.class);
                // The "choose" flag asks InvoiceManagerActivity to return a selection, which comes
                // back under request code 1003.
                intent2.putExtra("choose", true);
                startActivityForResult(intent2, 1003);
                break;
            case R.id.ll_1:
                // The selected states of the two icons are kept opposite so that exactly one
                // method is shown as picked, matching pay_way.
                iv_1.setSelected(true);
                iv_2.setSelected(false);
                pay_way = "1";
                break;
            case R.id.ll_2:
                iv_1.setSelected(false);
                iv_2.setSelected(true);
                pay_way = "2";
                break;
            default:
                break;
        }

    }

    /**
     * @desc 获取支付宝支付数据
     */
    private void get_ali_paydata() {
        // Builds the same parameters as go_wx_pay and posts to the same endpoint; only the way the
        // response is parsed differs, and the server tells the two apart by pay_way "2".
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getInstance().getString("token",""));
        map.put("pay_id", pay_id);
        map.put("pay_way", pay_way);
        if (!TextUtils.isEmpty(invoice_id)) {
            map.put("invoice_id", invoice_id);
        }
        map.put("order_sn", order_sn);
        // Calls bean.getId(), so this runs only after an address has been returned.
        map.put("id", bean.getId());

        OkHttpUtils.post().url("https://www.shop-service.example/index.php/Api/Pay/snapPay")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ConfirmFlashSaleActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("devlog", "抢购活动支付宝支付--" + response);
                        try {
                            AliPayBean aliPayBean = gson.fromJson(response, AliPayBean.class);
                            // Status 1 continues to the Alipay SDK, status -1 shows the server
                            // message and closes the screen, and any other status does nothing
                            // visible. A JSON syntax error is only printed.
                            if (aliPayBean.getStatus() == 1) {
                                orderInfo = aliPayBean.getUrl();
                                ali_pay();
                            } else if (aliPayBean.getStatus() == -1) {
                                ToastUtils.showToast(ConfirmFlashSaleActivity.this, aliPayBean.getMsg());
                                finish();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @desc 支付宝支付
     */
    private void ali_pay() {
        // payV2 blocks while the Alipay flow runs, so it is called on a new thread and not on the
        // main thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * @desc 微信支付
     */
    private void go_wx_pay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getInstance().getString("token",""));
        map.put("pay_id", pay_id);
        map.put("pay_way", pay_way);
        if (!TextUtils.isEmpty(invoice_id)) {
            map.put("invoice_id", invoice_id);
        }
        map.put("order_sn", order_sn);
        map.put("id", bean.getId());

        OkHttpUtils.post().url("https://www.shop-service.example/index.php/Api/Pay/snapPay")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ConfirmFlashSaleActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("devlog", "抢购活动微信支付--" + response);
                        try {
                            // On status 1, the server result is kept in resultBean and passed to
                            // PaymentHelper to open WeChat; status -1 shows the message and closes
                            // the screen, like the Alipay path.
                            SpecialCarPayWXBean specialCarBean = gson.fromJson(response, SpecialCarPayWXBean.class);
                            if (specialCarBean.getStatus() == 1) {
                                resultBean = specialCarBean.getResult();

                                // The "snap" type, order number, category and pay_id are packed as
                                // JSON into the state string given to
                                // PaymentHelper.startWeChatPay, so the order can be identified
                                // when the WeChat result comes back.
                                SpanWxNotifyBean notifyBean = new SpanWxNotifyBean();
                                notifyBean.setType("snap");
                                notifyBean.setOrderSn(resultBean.getData().getOrder_sn());
                                notifyBean.setCategory(resultBean.getData().getCategory());
                                notifyBean.setPay_id(pay_id);
                                // This local Gson hides the field of the same name; both are plain
                                // Gson instances, so the output does not depend on which one is
                                // used.
                                Gson gson = new Gson();
                                String state = gson.toJson(notifyBean);
                                PaymentHelper.startWeChatPay(ConfirmFlashSaleActivity.this, resultBean,state);

                            } else if (specialCarBean.getStatus() == -1) {
                                ToastUtils.showToast(ConfirmFlashSaleActivity.this, specialCarBean.getMsg());
                                finish();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    final Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(ConfirmFlashSaleActivity.this);
            // The second argument lets the SDK show its loading view; the returned map holds the
            // result fields, including resultStatus, which mHandler reads.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            MyLog.e("devlog", "支付宝支付" + result.toString());
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // Sends the result to the main thread so that the toasts and activity launches in
            // handleMessage run on the UI thread.
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Created with the main thread's Looper while the activity is constructed, so handleMessage
     * always runs on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultStatus = payResult.get("resultStatus");

                    // Only "9000" is treated as success, matching its "支付成功" toast, and only it
                    // leaves the screen; "8000" and "6001" show a pending or cancelled toast, any
                    // other code shows failure, and the screen stays open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        // Category "2" goes on to ForkliftAddInsuranceInfoActivity with the pay
                        // id, and every other category goes to SnapPaySuccessActivity.
                        if ("2".equals(category)) {
                            Intent intent = new Intent(ConfirmFlashSaleActivity.this,ForkliftAddInsuranceInfoActivity.class);
                            intent.putExtra("payId",pay_id);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(ConfirmFlashSaleActivity.this, SnapPaySuccessActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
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
     * Ends the WeChat path: when an event with isPay() true is delivered on the main thread, the
     * screen closes. An event with a failed payment leaves it open so the user can try again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWxPayMsg(WxPayResultEvent event) {
        if (event.isPay()) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                // Results other than RESULT_OK, such as backing out of the picker, leave any
                // previous address in place.
                if (resultCode == RESULT_OK) {
                    //获取返回的地址信息
                    ll_address.setVisibility(View.VISIBLE);
                    rl_add_address.setVisibility(View.GONE);

                    String addressStr = data.getStringExtra("address");
                    // The picker returns the address as a JSON string in the "address" extra, and
                    // it is parsed into bean; the city and street are joined with no separator for
                    // display.
                    bean = gson.fromJson(addressStr, AddressBean2.ResultBean.class);
                    tv_user_name.setText(bean.getConsignee());
                    tv_user_address.setText(bean.getCity() + bean.getAddress());
                    tv_user_phone.setText(bean.getMobile());
                    MyLog.e("devlog", "onActivityResult: " + bean.getCity() + "--" + bean.getConsignee() + "--" + bean.getMobile());
                }
                break;
            case 1003:
                if (resultCode == RESULT_OK) {
                    // A newer choice replaces the earlier invoice_id; the invoice label shows the
                    // name from the same result.
                    invoice_id = data.getStringExtra("invoice_id");
                    tv_invoice_name.setText(data.getStringExtra("invoice_name"));
                    MyLog.e("devlog", "invoice_id: " + invoice_id);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending countdown tick so that it cannot fire after the activity is gone and
        // launch CrazyShopActivity.
        handler.removeCallbacks(runnable);
    }
}
