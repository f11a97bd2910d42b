/*
 * Runs a timed payment screen for one sale: the user picks a method, the screen asks the server
 * for payment data, and then it hands off to the WeChat or Alipay SDK. initView reads the intent
 * extras, works out when the payment window started and starts a ten-minute countdown through
 * getTimeDuring. onClick records the choice in pay_way, and the pay button sends it to Wx_pay or
 * get_ali_pay_data. Both post the same parameters to the same endpoint and keep the returned
 * pay_id in pid. Alipay results come back through mHandler. The screen closes on expiry, on server
 * status -1 or 2, after Alipay success, or when the EventBus event "pay_yajin_end" arrives.
 */
package com.rendador.haoyunwang.activity.carsource;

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

public class CarSourceHandselActivity extends BaseActivity {
    public ImageView iv_1, iv_2;
    public TextView tv_price;
    public ImageButton img_back;
    public Button btn_pay;
    public LinearLayout ll_pay_way3;
    public String sale_id,price,token;
    /**
     * "-1" means no method has been chosen yet. onClick sets "1" for iv_1 (WeChat) or "2" for iv_2
     * (Alipay), and the same value goes to the server as the pay_way parameter.
     */
    public String pay_way = "-1";
    /**
     * Start of the payment window in yyyy-MM-dd HH:mm:ss. It is filled from add_time only when
     * pay_id is non-empty; otherwise getTimeDuring fills it with the current time.
     */
    public String timefromServer="";
    public static final int SDK_PAY_FLAG = 1;
    public String orderInfo;
    /**
     * The no-argument Handler binds to the thread that creates the activity. That lets the Alipay
     * worker thread in ali_pay pass its result back so toasts and navigation run on that thread.
     */
    public Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // This unchecked cast relies on ali_pay putting the Map returned by payV2 into
                    // msg.obj.
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = result.get("resultStatus");

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("支付成功");
                        // The Alipay success path opens the same result screen as the WeChat path,
                        // with the same fields that Wx_pay packs into SpanWxNotifyBean. pid holds
                        // the pay_id from the last server response.
                        Intent intent = new Intent(CarSourceHandselActivity.this, WXPayEntryActivity.class);
                        intent.putExtra(WXPayEntryActivity.PAYTYPE,"yajin");
                        intent.putExtra("pid",pid);
                        intent.putExtra("cartype",cartype);
                        intent.putExtra("sale_id",sale_id);
                        startActivity(intent);
                        finish();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultInfo, "8000")) {
                            showToast("支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            if (TextUtils.equals(resultInfo, "6001")) {
                                showToast("取消支付");

                            } else {
                                showToast("支付失败");

                            }
                        }
                    }
                    break;
                }
            }
        }
    };
    /**
     * Defaults to 1 and is replaced by the "cartype" extra in initView. It is only forwarded to
     * the result screen.
     */
    public int cartype = 1;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_handsel;
    }

    @Override
    public void initListener() {
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        img_back.setOnClickListener(this);
        ll_pay_way3.setOnClickListener(this);
        // The third option is made visible here, but clicking it opens PublicAccountActivity
        // instead of starting a payment.
        ll_pay_way3.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        tvRemainTime=findViewById(R.id.tv_remaintime);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        tv_price = (TextView) findViewById(R.id.tv_price);
        img_back=(ImageButton)findViewById(R.id.img_back);
        btn_pay=(Button)findViewById(R.id.btn_pay);
        ll_pay_way3=(LinearLayout)findViewById(R.id.ll_pay_way3);
        // The price extra is only displayed; neither request sends it.
        price=getIntent().getStringExtra("price");
        tv_price.setText("￥"+price);
        sale_id = getIntent().getStringExtra("sale_id");
        cartype=getIntent().getIntExtra("cartype",1);
        token= SpUtils.getInstance().getString("token","");
        String title=getIntent().getStringExtra("title");
        pay_id=getIntent().getStringExtra("pay_id");
        // A non-empty pay_id means add_time must also be present and numeric, or Long.valueOf
        // throws. add_time is read as seconds and multiplied by 1000, so "1000" becomes 1000000
        // ms.
        if(pay_id!=null&&!pay_id.isEmpty()){
            SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long time=Long.valueOf(getIntent().getStringExtra("add_time"))*1000;
            timefromServer=  dateFormat.format(new Date(time));
        }
        if(TextUtils.isEmpty(title)){
            setPageTitle("租金和押金支付");

        }else{
            setPageTitle(title);
        }
        // This must run after timefromServer is set above, because getTimeDuring measures elapsed
        // time from it.
        getTimeDuring();
    }

    @Override
    public void onClick(View view, int viewId) {
        switch (viewId){
            case R.id.iv_1:
                iv_1.setSelected(true);
                iv_2.setSelected(false);
                pay_way="1";
                break;
            case R.id.iv_2:
                iv_2.setSelected(true);
                iv_1.setSelected(false);
                pay_way="2";


                break;
            case R.id.btn_pay:
                // Pressing pay with no method selected only shows a prompt. No request is sent.
                if("-1".equals(pay_way)){
                    ToastUtils.showToast(this, "请选择支付方式！");
                }else if("1".equals(pay_way)){
                    Wx_pay();
                }else if("2".equals(pay_way)){
                    get_ali_pay_data();
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_pay_way3:
                ActivityUtil.start(this, PublicAccountActivity.class, false);
                break;
        }
    }

    @Override
    public void refresh() {

    }


    //微信支付请求请求数据
    private void Wx_pay() {
        //发送请求
        Map<String, String> map = new HashMap<>();
        // The map holds token, sale_id and pay_way. pay_id is added only when non-empty, so the
        // first attempt from a new sale sends no pay_id.
        map.put("token",  token);
        map.put("sale_id", sale_id);

        //1=微信APP支付,2=支付宝支付
        map.put("pay_way",  pay_way);
        if(pay_id!=null&&!pay_id.isEmpty()){
            map.put("pay_id",pay_id);
        }

        // Both payment methods post to this same URL. Only pay_way differs, and the response is
        // parsed as a WeChat result bean here but as an Alipay bean in get_ali_pay_data.
        OkHttpUtils.post().url("https://www.carshop.example//index.php/Api/Pay/salePay")
                .params(map)
                .build().execute(new StringCallback(){

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(CarSourceHandselActivity.this, "网络异常");


            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "特价车支付请求结果-" + response);

                try {
                    SpecialCarPayWXBean bean = gson.fromJson(response, SpecialCarPayWXBean.class);
                    if (bean != null) {
                        // Status 1 starts payment, -1 shows the message and closes, and 2 opens
                        // BargainPriceCarOrderActivity and closes. Any other status does nothing
                        // visible.
                        if (bean.getStatus() == 1) {
                             resultBean = bean.getResult();
                            pid=bean.getPay_id();
                            SpanWxNotifyBean spanWxNotifyBean=new SpanWxNotifyBean();
                            // The bean is serialized to JSON and passed to PaymentHelper with the
                            // WeChat parameters. It carries the type, pid, cartype and sale_id
                            // that the result screen needs.
                            spanWxNotifyBean.setType("yajin");
                            spanWxNotifyBean.setPid(pid);
                            spanWxNotifyBean.setCartype(cartype);
                            spanWxNotifyBean.setSale_id(sale_id);
                            String temp=new Gson().toJson(spanWxNotifyBean);
                            PaymentHelper.startWeChatPay(CarSourceHandselActivity.this, resultBean,temp);

                        } else if (bean.getStatus() == -1) {
                            ToastUtils.showToast(CarSourceHandselActivity.this, bean.getMsg());
                            finish();

                        } else if (bean.getStatus() == 2) {
                            ActivityUtil.start(CarSourceHandselActivity.this, BargainPriceCarOrderActivity.class, false);
                           finish();
                            ToastUtils.showToast(CarSourceHandselActivity.this, bean.getMsg());
                        }
                    } else {
                        ToastUtils.showToast(CarSourceHandselActivity.this, "系统异常，请稍后重试");
                    }

                } catch (JsonSyntaxException e) {
                    // A malformed response is only logged, so the user sees no message and the
                    // screen stays open.
                    e.printStackTrace();
                }
            }
        });

    }
//    支付宝支付
    private void get_ali_pay_data() {
        Map<String, String> map = new HashMap<>();

        map.put("token",  token);
        map.put("sale_id", sale_id);
        if(pay_id!=null&&!pay_id.isEmpty()){
            map.put("pay_id",pay_id);
        }
            map.put("pay_way",  pay_way);

        OkHttpUtils.post().url("https://www.carshop.example//index.php/Api/Pay/salePay")
                .params(map)
                .build().execute(new StringCallback(){

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(CarSourceHandselActivity.this, "网络异常");


            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "特价车支付宝支付请求结果-" + response);

                try {
                    AliPayBean bean = gson.fromJson(response, AliPayBean.class);
                    if (bean != null) {
                        if (bean.getStatus() == 1) {
                             // The returned url is kept as the order string that ali_pay passes to
                             // payV2.
                             orderInfo = bean.getUrl();
                            pid=bean.getPay_id();
                             // orderInfo and pid must be set before ali_pay, because its worker
                             // thread reads orderInfo.
                             ali_pay();

                        } else if (bean.getStatus() == -1) {
                            ToastUtils.showToast(CarSourceHandselActivity.this, bean.getMsg());
                            finish();

                        } else if (bean.getStatus() == 2) {
                            ActivityUtil.start(CarSourceHandselActivity.this, BargainPriceCarOrderActivity.class, false);
                           ToastUtils.showToast(CarSourceHandselActivity.this, bean.getMsg());
                           finish();
                        }
                    } else {
                        ToastUtils.showToast(CarSourceHandselActivity.this, "系统异常，请稍后重试");
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void ali_pay() {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result is
        // posted to mHandler under SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CarSourceHandselActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                MyLog.e("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @Subscribe
    public void get_news_status(String status) {
        MyLog.e("bobo", "支付结果" + status);
        if ("pay_yajin_end".equals(status)) {
            finish();
        }
    }

    public String pid="";
    public TextView tvRemainTime;
    public long chaoshitime ;//任务时长，毫秒
    public String pay_id = "";
    /*
           计算倒计时
            */
    public long countdownTime;
    public Handler countdownHandler = new Handler();
    /**
     * Each tick subtracts 1000 ms and shows the rest as mm:ss. For example, 600000 becomes 599000
     * and shows "09:59". The tick reposts itself until the text reads "00:00".
     */
    public Runnable countdownRunnable = new Runnable() {
        public void run() {

            countdownTime = countdownTime - 1000;
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            String hms = formatter.format(countdownTime);
            tvRemainTime.setText("" + hms);
            // Expiry is detected from the displayed text, not from the number. The screen stops
            // the ticks, returns RESULT_OK to the caller and finishes with an expiry toast.
            if ("00:00".equals(tvRemainTime.getText().toString().trim())) {
                countdownHandler.removeCallbacks(countdownRunnable);
                setResult(RESULT_OK);
                finish();
                ToastUtils.showToast(CarSourceHandselActivity.this, "您未在规定时间内完成支付，订单已过期");
            } else {
                countdownHandler.postDelayed(this, 1000);
            }
        }

    };
    public SpecialCarPayWXBean.ResultBean resultBean;

    private void getTimeDuring() {

        // 600000 ms is the full ten-minute window.
        chaoshitime=600000;
        // The first tick is posted before countdownTime is computed below. This works because
        // postDelayed runs it a second later on this same thread, after this method returns.
        countdownHandler.postDelayed(countdownRunnable, 1000);//开启倒计时

        try {
            SimpleDateFormat myFmt1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // When there is no server start time, the current time is used. It is formatted to
            // whole seconds, so diff starts between 0 and 999 ms.
            if(TextUtils.isEmpty(timefromServer)){
                timefromServer=myFmt1.format(new Date(System.currentTimeMillis()));
            }
            Date d1=(Date) myFmt1.parse(timefromServer);
            Date d2 = new Date();
            // Remaining time is the window minus the elapsed time. A start 120000 ms ago gives
            // 480000, so the first tick shows "07:59".
            long diff = d2.getTime() - d1.getTime();
            countdownTime = chaoshitime - diff;


        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // Removing the pending tick stops the runnable from reposting itself after the activity is
        // gone.
        countdownHandler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
