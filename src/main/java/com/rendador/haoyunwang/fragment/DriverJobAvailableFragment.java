/*
 * Shows the driver's current resume package: it starts in a loading state, posts the saved token
 * with type "1" to the driverOrder endpoint in initData, and then shows either the package card or
 * the empty panel. initview caches the views and token and then calls initUI, so the loader is
 * visible before any reply arrives. The reply's status picks the panel, and on status 1 the
 * package fields fill the card's text views and pay icon. The hire button opens UserJobActivity.
 */
package com.rendador.haoyunwang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.UserJobActivity;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.DriverCanUseOrderBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

//招司机订单——可用套餐
public class DriverJobAvailableFragment extends MyBaseFragment {

	/**
	 * tv_looked shows how many resumes have been used (olduse), and tv_can_look shows the package
	 * quota minus that count.
	 */
	public TextView tv_go_hire, tv_type, tv_looked, tv_can_look, tv_add_time, tv_pay_way;
	public LinearLayout ll_content;
	public RelativeLayout rl_no_data, rlt_load;
	/**
	 * Read once when the view is built, so a token saved later is not sent until the view is
	 * created again.
	 */
	public String token;
	public ImageView iv_pay_icon;
	public Gson gson;

	@Override
	public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_one, null);
		initview(view);
		return view;
	}

	private void initview(View view) {
		token = SpUtils.getInstance().getString("token", "");
		tv_go_hire = (TextView) view.findViewById(R.id.tv_go_hire);
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
		rlt_load = (RelativeLayout) view.findViewById(R.id.rlt_load);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_looked = (TextView) view.findViewById(R.id.tv_looked);
		tv_can_look = (TextView) view.findViewById(R.id.tv_can_look);
		tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
		tv_pay_way = (TextView) view.findViewById(R.id.tv_pay_way);
		iv_pay_icon = (ImageView) view.findViewById(R.id.iv_pay_icon);

		gson = new Gson();

		// Loader on and both other panels off, so neither the card nor the empty panel flashes
		// before the request answers.
		initUI();
	}

	private void initUI() {
		rlt_load.setVisibility(View.VISIBLE);
		ll_content.setVisibility(View.GONE);
		rl_no_data.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("token", token);
		// The history fragment posts to the same endpoint with type "2".
		params.put("type", "1");
		OkHttpUtils.post()
				.url("https://www.app.example/index.php/Api/Driver/driverOrder")
				.params(params)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// On a network failure the loader is swapped for the empty panel, so the
						// spinner does not stay up.
						ToastUtils.showToast(getActivity(), "网络异常");
						rlt_load.setVisibility(View.GONE);
						ll_content.setVisibility(View.GONE);
						rl_no_data.setVisibility(View.VISIBLE);
					}

					@Override
					public void onResponse(String response, int id) {
						MyLog.e("bobo", "招司机订单可用套餐-" + response);
						// RResult is parsed only to read the status; the full body is parsed again
						// with Gson into DriverCanUseOrderBean only when the status is 1.
						RResult rResult = JSON.parseObject(response, RResult.class);
						// The loader is hidden before branching; a status other than 1, 2 or -1
						// leaves both the card and the empty panel hidden.
						rlt_load.setVisibility(View.GONE);

						if (rResult.getStatus() == 2) {
							rl_no_data.setVisibility(View.VISIBLE);
							ll_content.setVisibility(View.GONE);
						} else if (rResult.getStatus() == 1) {
							rl_no_data.setVisibility(View.GONE);
							ll_content.setVisibility(View.VISIBLE);
							DriverCanUseOrderBean driverCanUseOrderBean = gson.fromJson(response, DriverCanUseOrderBean.class);
							if (driverCanUseOrderBean != null) {
								DriverCanUseOrderBean.ResultBean.KeyongBean keyong = driverCanUseOrderBean.getResult().getKeyong();
								String pay_add_time = keyong.getPay_add_time();
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
								// pay_add_time holds whole seconds as a string, so it is scaled to
								// the milliseconds Date expects, e.g. "1600000000" becomes
								// 1600000000000; the formatter uses the device's default time
								// zone.
								Date date = new Date(Long.valueOf(pay_add_time) * 1000);
								String dateStr = simpleDateFormat.format(date);
								// goods_type sets a fixed price and quota: "1" is 3元 for 1, "2" is
								// 10元 for 4, "3" is 20元 for 10; the remainder is quota minus
								// olduse, so type "2" with olduse 1 shows "3个简历". Any other type
								// leaves these two views unchanged.
								if ("1".equals(keyong.getGoods_type())) {
									tv_type.setText(3 + "元" + 1 + "个简历");
									tv_can_look.setText((1 - keyong.getOlduse()) + "个简历");
								} else if ("2".equals(keyong.getGoods_type())) {
									tv_type.setText(10 + "元" + 4 + "个简历");
									tv_can_look.setText((4 - keyong.getOlduse()) + "个简历");
								} else if ("3".equals(keyong.getGoods_type())) {
									tv_type.setText(20 + "元" + 10 + "个简历");
									tv_can_look.setText((10 - keyong.getOlduse()) + "个简历");
								}
								tv_looked.setText(keyong.getOlduse() + "个简历");
								tv_add_time.setText("购买时间：" + dateStr);
								// A pay_way of "1" picks the WeChat text and icon; any other value
								// picks Alipay.
								tv_pay_way.setText("1".equals(keyong.getPay_way()) ? "微信支付" : "支付宝支付");
								iv_pay_icon.setBackgroundResource("1".equals(keyong.getPay_way()) ? R.drawable.wechat_img_pay_default : R.drawable.alipay_img_pay_default);
							}
						} else if(rResult.getStatus() == -1){
							rl_no_data.setVisibility(View.VISIBLE);
							ll_content.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	public void initListener() {
		tv_go_hire.setOnClickListener(this);
	}

	@Override
	public void onViewClick(View view) {
		// Only tv_go_hire is registered in initListener, so it is the only id handled here.
		switch (view.getId()){
			case R.id.tv_go_hire:
				ActivityUtil.start(getActivity(), UserJobActivity.class, false);
				break;
		}
	}
}
