/*
 * Collects an entrust fee for one goods item through WeChat or Alipay, within a ten-minute window
 * shown as a countdown. initView reads the price, goods id, car type and an optional existing
 * pay_id with its add time from the intent, then starts the countdown. onClick records the chosen
 * method in pay_way, and the pay button posts to the entrustPay endpoint. A WeChat reply hands its
 * payment parameters to PaymentHelper; an Alipay reply stores the order string in orderInfo and
 * runs PayTask on a worker thread, whose result comes back through mHandler on the main thread.
 * The countdown closes the screen when time runs out, and an EventBus string can also close it.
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

// 设置委托熟续保证金界面
public class EntrustHandselActivity extends BaseActivity {

	public static final int SDK_PAY_FLAG = 1;
	public ImageView iv_1, iv_2;
	public TextView tv_price;
	public ImageButton img_back;
	public Button btn_pay;
	/**
	 * "-1" means no method chosen yet, "1" WeChat and "2" Alipay; the same value is sent to the
	 * server as pay_way.
	 */
	public String pay_way = "-1";
	public SpecialCarPayWXBean.ResultBean resultBean;
	public String goods_id, invoice_id, token;

	/**
	 * Filled only by a successful Alipay reply, and read by payTask, so it must be set before
	 * ali_pay starts the thread.
	 */
	public String orderInfo;
	/**
	 * Existing payment id from the intent; it is sent to the server only when non-empty, while pid
	 * holds the id the server returns.
	 */
	public String pay_id = "";
	public LinearLayout ll_pay_way3;
	/**
	 * Milliseconds left in the payment window. It is set once in getTimeDuring and lowered by 1000
	 * on each countdown tick.
	 */
	public long countdownTime;
	public TextView remainTimeView;
	/**
	 * Start time of the payment window as "yyyy-MM-dd HH:mm:ss"; it stays empty unless an existing
	 * pay_id came with the intent.
	 */
	public String timefromServer="";
	/**
	 * Runs on the main thread, so payTask's background Alipay result can safely show toasts and
	 * start activities here.
	 */
	public Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					Map<String, String> result = (Map<String, String>) msg.obj;

					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = result.get("resultStatus");
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultInfo, "9000")){
						showToast("支付成功");
						// Passes the same type, pid, cartype and goods_id that the WeChat path
						// packs into SpanWxNotifyBean, so the result screen gets identical data
						// from either method.
						Intent intent = new Intent(EntrustHandselActivity.this, WXPayEntryActivity.class);
						intent.putExtra(WXPayEntryActivity.PAYTYPE, "weitou");
						intent.putExtra("pid", pid);
						intent.putExtra("cartype", cartype);
						intent.putExtra("goods_id", goods_id);
						startActivity(intent);
						finish();
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准。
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
			}
		};
	};
	/**
	 * Length of the payment window in milliseconds, set to 600000 (ten minutes) in getTimeDuring.
	 */
	public  long chaoshitime;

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
	public void initData() {
	}

	@Override
	public void initView() {
		remainTimeView = findViewById(R.id.tv_remaintime);
		iv_1 = findViewById(R.id.iv_1);
		iv_2 = findViewById(R.id.iv_2);
		tv_price = findViewById(R.id.tv_price);
		img_back = findViewById(R.id.img_back);
		btn_pay = findViewById(R.id.btn_pay);
		ll_pay_way3 = findViewById(R.id.ll_pay_way3);
		price = getIntent().getStringExtra("price");
		tv_price.setText("￥" + price);
		goods_id = getIntent().getStringExtra("goods_id");
		invoice_id = getIntent().getStringExtra("invoice_id");
		cartype = getIntent().getIntExtra("cartype", 1);
		token = SpUtils.getInstance().getString("token", "");
		String title = getIntent().getStringExtra("title");
		pay_id = getIntent().getStringExtra("pay_id");

		if (pay_id != null && !pay_id.isEmpty()){
			String add_time = getIntent().getStringExtra("add_time");
			SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String timestamp = add_time;
			// add_time is read as seconds since the epoch, hence the multiplication by 1000 to get
			// milliseconds.
			Date date = new Date(Long.valueOf(timestamp) * 1000L);
			timefromServer = sdFormatter.format(date);
		}


		if (TextUtils.isEmpty(title)) {
			setPageTitle("委托费支付");
		} else {
			setPageTitle(title);
		}
		// Must run after timefromServer is set above, or an existing order's elapsed time would be
		// ignored.
		getTimeDuring();
	}

	@Override
	public void refresh() {

	}

	@Override
	public int getLayoutRes() {
		return R.layout.activity_handsel;
	}

	@Override
	public void onClick(View view, int id) {
		switch (id) {
			case R.id.iv_1:
				// 微信支付
				iv_1.setSelected(true);
				iv_2.setSelected(false);
				pay_way = "1";
				break;
			case R.id.iv_2:
				// 支付宝支付
				iv_2.setSelected(true);
				iv_1.setSelected(false);
				pay_way = "2";
				break;
			case R.id.img_back:
				this.finish();
				break;
			case R.id.btn_pay:
				// 支付
				if ("-1".equals(pay_way)) {
					ToastUtils.showToast(this, "请选择支付方式！");
				} else {
					// 如果weixinzhifu1，支付宝zhifu2
					if ("1".equals(pay_way)) {
						//微信支付
						Wx_pay();
					} else if ("2".equals(pay_way)) {
						//支付宝
						get_ali_pay_data();
					}
				}
				break;
			case R.id.ll_pay_way3:
				ActivityUtil.start(this,
						PublicAccountActivity.class, false);
				break;
		}
	}

	/**
	 * 微信支付
	 */
	private void Wx_pay() {

		HashMap<String, String> map = new HashMap<>();
		map.put("token", token);
		map.put("goods_id", goods_id);
		map.put("pay_way", pay_way);
		// A new order gets no pay_id; a resumed one reuses its own pay_id.
		if (pay_id != null && !pay_id.isEmpty())
			map.put("pay_id", pay_id);
		map.put("type", String.valueOf(cartype));
		OkHttpUtils.post().url("https://www.carmarket.example/index.php/Api/Pay/entrustPay").params(map).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtils.showToast(EntrustHandselActivity.this, "网络异常");
			}

			@Override
			public void onResponse(String response, int id) {
				MyLog.e("bobo", "特价车支付请求结果-" + response);
				try {
					SpecialCarPayWXBean spanWXPayBean = gson.fromJson(response, SpecialCarPayWXBean.class);
					if (spanWXPayBean != null) {
						// Status 1 starts payment, -1 shows the message and closes, and 2 opens
						// the order list and closes; any other status or a JSON syntax error
						// leaves the screen unchanged.
						if (spanWXPayBean.getStatus() == 1) {
							resultBean = spanWXPayBean.getResult();
							pid = spanWXPayBean.getPay_id();
							//拉起微信支付要传的参数
							SpanWxNotifyBean spanWxNotifyBean = new SpanWxNotifyBean();
							spanWxNotifyBean.setType("weitou");
							spanWxNotifyBean.setPid(pid);
							spanWxNotifyBean.setCartype(cartype);
							spanWxNotifyBean.setGoodsId(goods_id);
							// The JSON of type, pid, cartype and goods_id travels with the WeChat
							// request so the payment result can be tied back to this order.
							String payInfo = new Gson().toJson(spanWxNotifyBean);
							PaymentHelper.startWeChatPay(EntrustHandselActivity.this, resultBean, payInfo);
						} else if (spanWXPayBean.getStatus() == -1) {
							ToastUtils.showToast(EntrustHandselActivity.this, spanWXPayBean.getMsg());
							EntrustHandselActivity.this.finish();
						} else if (spanWXPayBean.getStatus() == 2) {
							//直接跳转到已购头条车辆/已购特价车 列表
							ActivityUtil.start(EntrustHandselActivity.this, BargainPriceCarOrderActivity.class, false);
							EntrustHandselActivity.this.finish();
							ToastUtils.showToast(EntrustHandselActivity.this, spanWXPayBean.getMsg());
						}
					} else {
						ToastUtils.showToast(EntrustHandselActivity.this, "系统异常，请稍后重试");
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Payment id returned by the server for the current attempt; it is passed on to the result
	 * screen after payment.
	 */
	public String pid = "";
	/**
	 * 支付宝支付
	 */
	private void ali_pay() {
		// payV2 blocks until Alipay finishes, so it runs off the main thread.
		Thread payThread = new Thread(payTask);
		payThread.start();
	}

	/**
	 * Defaults to 1 when the intent has no cartype; it is sent to the server as "type".
	 */
	public int cartype = 1;
	/**
	 * 支付宝支付
	 */
	private void get_ali_pay_data() {
		HashMap<String, String> map = new HashMap();
		map.put("token", token);
		map.put("goods_id", goods_id);
		if (pay_id != null && !pay_id.isEmpty())
			map.put("pay_id", pay_id);
		map.put("pay_way", pay_way);
		map.put("type", String.valueOf(cartype));
		OkHttpUtils.post().url("https://www.carmarket.example/index.php/Api/Pay/entrustPay").params(map).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtils.showToast(EntrustHandselActivity.this, "网络异常");
			}

			@Override
			public void onResponse(String response, int id) {
				MyLog.e("bobo", "特价车支付宝支付请求结果-" + response);
				try {
					AliPayBean spanPayBean = gson.fromJson(response, AliPayBean.class);
					if (spanPayBean != null) {
						if (spanPayBean.getStatus() == 1) {
							// The url field carries the signed order string that payTask hands to
							// payV2.
							orderInfo = spanPayBean.getUrl();
							pid = spanPayBean.getPay_id();
							ali_pay();
						} else if (spanPayBean.getStatus() == -1) {
							ToastUtils.showToast(EntrustHandselActivity.this, spanPayBean.getMsg());
							EntrustHandselActivity.this.finish();
						} else if (spanPayBean.getStatus() == 2) {
							//直接跳转到已购头条车辆/已购特价车 列表
							ActivityUtil.start(EntrustHandselActivity.this, BargainPriceCarOrderActivity.class, false);
							ToastUtils.showToast(EntrustHandselActivity.this, spanPayBean.getMsg());
							EntrustHandselActivity.this.finish();
						}
					} else {
						ToastUtils.showToast(EntrustHandselActivity.this, "系统异常，请稍后重试");
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public String price;
	public final Runnable payTask = new Runnable() {
		@Override
		public void run() {
			PayTask alipay = new PayTask(EntrustHandselActivity.this);
			// The second argument asks the SDK to show its loading UI; the returned map holds
			// resultStatus, which mHandler checks.
			Map<String, String> result1 = alipay.payV2(orderInfo, true);
			MyLog.e("msp", result1.toString());

			Message msg = new Message();
			msg.what = SDK_PAY_FLAG;
			msg.obj = result1;
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Closes this screen when the payment flow posts "pay_weitou_end"; other strings are only
	 * logged.
	 */
	@Subscribe
	public void get_news_status(String newsStatus){
		MyLog.e("bobo" , "支付结果" + newsStatus);
		if ("pay_weitou_end".equals(newsStatus)){
			this.finish();
		}
	}

	private void getTimeDuring() {

		// The first tick is posted here, and countdownTime is set below before the tick can run
		// one second later.
		chaoshitime = 10 * 60 * 1000;
		countdownHandler.postDelayed(countdownTask, 1000);
		try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // With no server time, the window starts now, so diff is about 0 and countdownTime is
            // about 600000; the first tick shows "09:59".
            if (TextUtils.isEmpty(timefromServer))
                timefromServer = sdf.format(new Date(System.currentTimeMillis()));
            Date d1 = sdf.parse(timefromServer);
            Date d2 = new Date();
			// Example: an order added 3 minutes ago gives diff = 180000 and countdownTime =
			// 420000, so the first tick lowers it to 419000 and shows "06:59".
			long diff = d2.getTime() - d1.getTime();
			countdownTime = chaoshitime - diff;
		} catch (ParseException e) {
			e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    public Handler countdownHandler = new Handler();
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Each run subtracts one second, matching the 1000 ms delay it reposts itself with.
            countdownTime -= 1000;
            // The remaining milliseconds are formatted as a Date, so only the minutes and seconds
            // fields are shown; 65000 shows as "01:05".
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            String hms = sdf.format(countdownTime);
            remainTimeView.setText("" + hms);

            // 已过期的订单（剩余时间为负）也立即结束
            if (countdownTime <= 0 || "00:00".equals(remainTimeView.getText().toString().trim())) {
				countdownHandler.removeCallbacks(countdownTask);

				// RESULT_OK tells the calling screen that this screen closed because the window
				// expired.
				setResult(RESULT_OK);
				finish();
				ToastUtils.showToast(EntrustHandselActivity.this, "您未在规定时间内完成支付，订单已过期");
			} else {
                countdownHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Stops the repeating task so it does not keep updating remainTimeView or call finish
        // after the screen is gone.
        countdownHandler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

}
