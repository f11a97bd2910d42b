/*
 * Tracks one short-term rental order, identified by temp_id, while nearby forklift drivers are
 * being notified. initView reads the order details from the intent and the saved token, starts
 * geocoding the address and shows the loading panel; initData then posts token and temp_id and, on
 * success, drives the Chronometer from the server's elapsed and limit seconds until the order
 * lapses. The user can cancel with or without a confirmation dialog, resend the order, which opens
 * this activity again with the new temp_id, or retry after a network error. temp_id, token and the
 * three panels ll_data, rlt_load and error_page are shared by every request path, and onNewIntent
 * swaps in a new temp_id and reloads.
 */
package com.rendador.haoyunwang.activity.shortgrap;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonSyntaxException;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.bean.LocationDataBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;

public class ShortOrderActivity extends BaseActivity {

    public ImageButton backimg;
    public LinearLayout ll_data;
    public TextView canceltv;
    public TextView canceltv2;
    public TextView resendordertv;
    public TextView titletv;
    public LinearLayout allview;
    public LinearLayout llt_1;
    public LinearLayout llt_2;
    public RelativeLayout rlt_load;
    public LinearLayout error_page;
    public TextView tv_revisit;
    public TextureMapView mMapView;
    public TextView tv_address;
    public TextView tv_xuqiu;
    public Chronometer timerc;
    public String token;
    public String user_id;
    public String tonnage;
    public String address;
    public String name;
    /**
     * Key sent with every order request; it comes from the "temp_id" extra and is replaced in
     * onNewIntent.
     */
    public String temp_id;
    public TextView tv_use_time;
    /**
     * Filled by getLatLng's callback when geocoding succeeds; lat and lng stay 0.0 until then.
     */
    public double lat;
    public double lng;
    public boolean isFirst;
    public TextView tv_go_home;
    public Context context;
    public String use_time;


    private void initClick() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // canceltv asks for confirmation first, while canceltv2 below cancels immediately.
        canceltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
        canceltv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
        resendordertv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("正在重发..");
                progressDialog.show();
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", token);
                params.put("temp_id", temp_id);
                // Posts the current temp_id to resend the order.
                OkHttpUtils.post().url("https://www.freight-app.example/index.php/Api/Temporary/againTemp")
                        .params(params).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is closed before parsing; a network error only closes it, and
                        // statuses other than 1 change nothing on screen.
                        progressDialog.dismiss();
                        RResult result = JSON.parseObject(response, RResult.class);
                        // On success the returned temp_id is carried in an intent to this same
                        // activity; if that intent reaches the running instance, onNewIntent
                        // resets the panels and reloads with the new id.
                        if (result.getStatus() == 1) {
                            Intent intent1 = new Intent(ShortOrderActivity.this, ShortOrderActivity.class);
                            intent1.putExtra("temp_id", result.getTemp_id());
                            startActivity(intent1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Leaves only the loading panel visible, so stale data and the error page are hidden before
     * each fetch.
     */
    private void initLoadShow() {
        ll_data.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);
    }

    private void showCancelDialog() {
        // Only the positive button cancels; the negative callback is empty, so choosing to keep
        // waiting changes nothing here.
        new ShowDialog(R.layout.dialog_cancel_order).show2(this, "确定取消", "继续等待", new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {
                cancelOrder();
            }

            @Override
            public void negative() {

            }
        });
    }

    /**
     * Shared by the confirmation dialog and canceltv2; the dialog is closed after the status
     * branches in onResponse, or in onError together with a network-error toast.
     */
    private void cancelOrder() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在取消");
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("temp_id", temp_id);
        OkHttpUtils.post().url("https://www.freight-app.example/index.php/Api/Temporary/cancelOrder")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.dismiss();
                showToast("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                RResult result = JSON.parseObject(response, RResult.class);
                int status = result.getStatus();
                // Status 1 shows the server message and goes to MainActivity, -2 shows the overdue
                // popup, -1 shows the message, and any other status only closes the dialog.
                if (status == 1) {
                    showToast(result.getMsg());
                    ActivityUtil.start(ShortOrderActivity.this, MainActivity.class, true);
                } else if (status == -2) {
                    OverduePopupManager managerPopup = new OverduePopupManager(context, allview);
                    managerPopup.show();
                } else if (status == -1) {
                    showToast(result.getMsg());
                }
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void initData() {
        HashMap<String, String> params = new HashMap<>();
        // The token is read again from SpUtils here rather than from the token field, so it
        // reflects the saved value at call time.
        params.put("token", SpUtils.getInstance().getString("token", ""));
        params.put("temp_id", temp_id);
        OkHttpUtils.post().url("https://www.freight-app.example/index.php/Api/Rob/orderOverTemp").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure leaves only the error page visible; its tv_revisit button
                // retries through onClick.
                ll_data.setVisibility(View.GONE);
                rlt_load.setVisibility(View.GONE);
                error_page.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                RResult result = JSON.parseObject(response, RResult.class);
                int status = result.getStatus();
                if (status == 1) {
                    // temp_s is treated as the order's lifetime and time_s as the seconds already
                    // elapsed; a Chronometer shows elapsedRealtime minus its base, so subtracting
                    // seconds times 1000 from now makes it display that count.
                    final int time_s = result.getTemp_s();
                    int time_s1 = result.getTime_s();
                    // If elapsed time already reaches the lifetime, the display is set to the
                    // lifetime and never started. Example: temp_s 600 with time_s 700 shows 10:00
                    // stopped, while time_s 120 shows 02:00 and keeps counting.
                    if (time_s1 >= time_s) {
                        timerc.setBase(SystemClock.elapsedRealtime() - (time_s * 1000));
                    } else {
                        timerc.setBase(SystemClock.elapsedRealtime() - (time_s1 * 1000));
                        timerc.start();
                    }
                    // On each tick the displayed text is parsed back to seconds; once it reaches
                    // temp_s (600 in the example, at 10:00) the timer stops and an expiry toast
                    // appears.
                    timerc.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                        @Override
                        public void onChronometerTick(Chronometer chronometer) {
                            int totalss = getChronometerSeconds(chronometer);
                            Log.e("temp_s", "temp_s:" + time_s + ",totalss:" + totalss);
                            if (time_s <= totalss) {
                                timerc.stop();
                                showToast("订单已失效");
                            }
                        }
                    });
                } else if (status == -2) {
                    OverduePopupManager managerPopup = new OverduePopupManager(context, allview);
                    managerPopup.show();
                } else if (status == -1) {
                    showToast(result.getMsg());
                }
                // These run for every status, so the data panel is shown even when the request
                // returned -1 or -2.
                ll_data.setVisibility(View.VISIBLE);
                rlt_load.setVisibility(View.GONE);
                error_page.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Converts the chronometer text back to seconds by its length: 7 or more characters are read
     * as H:MM:SS, so "1:05:30" gives 3600 + 300 + 30 = 3930; exactly 5 characters are read as
     * MM:SS, so "12:34" gives 754; any other length returns 0.
     */
    public static int getChronometerSeconds(Chronometer chronometer) {
        int totalss = 0;
        String chroText = chronometer.getText().toString();
        if (chroText.length() >= 7) {
            String[] chroArray = chroText.split(":");
            int hour = Integer.parseInt(chroArray[0]) * 3600;
            int minute = Integer.parseInt(chroArray[1]) * 60;
            int second = Integer.parseInt(chroArray[2]);
            totalss = hour + minute + second;
        } else if (chroText.length() == 5) {
            String[] chroArray = chroText.split(":");
            int minute = Integer.parseInt(chroArray[0]) * 60;
            int second = Integer.parseInt(chroArray[1]);
            totalss = minute + second;
        }
        return totalss;
    }

    @Override
    public void initListener() {
        initClick();
        tv_revisit.setOnClickListener(this);
        // Returning true consumes every touch on the loading panel, so taps on it go no further
        // while a request is pending.
        rlt_load.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void initView() {
        context = this;
        setPageTitle("临时租-订单");
        backimg = (ImageButton) findViewById(R.id.ib_back);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        canceltv = (TextView) findViewById(R.id.tv_accountrent_check);
        this.canceltv2 = (TextView) findViewById(R.id.tv_accountrent_check2);
        resendordertv = (TextView) findViewById(R.id.tv_resend_order);
        titletv = (TextView) findViewById(R.id.tv_title3);
        allview = (LinearLayout) findViewById(R.id.llt_root);
        timerc = (Chronometer) findViewById(R.id.c_timer);
        llt_1 = (LinearLayout) findViewById(R.id.llt_1);
        llt_2 = (LinearLayout) findViewById(R.id.llt_2);
        rlt_load = (RelativeLayout) findView(R.id.rlt_load);
        error_page = (LinearLayout) findView(R.id.llt_error2);
        tv_revisit = (TextView) findView(R.id.tv_revisit);
        mMapView = (TextureMapView) findViewById(R.id.map_view);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_xuqiu = (TextView) findViewById(R.id.tv_xuqiu);
        tv_use_time = (TextView) findViewById(R.id.tv_use_time);
        tv_go_home = (TextView) findViewById(R.id.tv_go_home);
        token = SpUtils.getInstance().getString("token", "");
        user_id = SpUtils.getInstance().getString("user_id", "");
        // tonnage feeds the demand text, while address and name are combined for geocoding.
        tonnage = getIntent().getStringExtra("dunwei");
        address = getIntent().getStringExtra("address");
        name = getIntent().getStringExtra("name");
        use_time = getIntent().getStringExtra("use_time");
        // The address view shows the name extra; address itself is only used, together with name,
        // in getLatLng.
        tv_address.setText(name);
        // Same rule as the detail page: a value starting with "0" shows the immediate-use label,
        // anything else is shown as given.
        if (use_time.startsWith("0")) {
            tv_use_time.setText("现在用车");
        } else {
            tv_use_time.setText(use_time);
        }
        temp_id = getIntent().getStringExtra("temp_id");
        // Without a temp_id there is no order to load, so the activity is asked to close.
        if (TextUtils.isEmpty(temp_id)) {
            finish();
        }
        tv_xuqiu.setText("需租" + tonnage + "吨及以上的叉车");
        getLatLng(); //百度地图
        // Leaves only the loading panel visible until a fetch callback swaps the panels.
        initLoadShow();
    }

    private void getLatLng() {
        // 地址作为查询参数需要编码
        String addressQuery;
        try {
            addressQuery = URLEncoder.encode(address + name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding throws, the raw concatenation is used in the query instead.
            addressQuery = address + name;
        }
        // Asks the Baidu geocoder for JSON output; network errors are ignored, leaving lat and lng
        // unchanged.
        OkHttpUtils.get().url(
                "http://api.map.baidu.com/geocoder/v2/?address=" + addressQuery + "&output=json&ak=YOUR_BAIDU_AK&mcode=YOUR_SHA1_FINGERPRINT;com.rendador.haoyunwang")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("dev", "返回的经纬度json--" + address + name + response);
                try {
                    LocationDataBean bean = gson.fromJson(response, LocationDataBean.class);
                    // Only a status of 0 stores the coordinates; any other status is logged, and a
                    // response that is not valid JSON is caught and printed.
                    if (bean.getStatus() == 0) {
                        lat = bean.getResult().getLocation().getLat();
                        lng = bean.getResult().getLocation().getLng();
                    } else {
                        MyLog.e("dev", "address is null ,try again!");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refresh() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_shortorder2;
    }

    @Override
    public void onClick(View view, int viewId) {
        switch (viewId) {
            // Retry after an error: show the loader again and repeat the fetch with the current
            // temp_id.
            case R.id.tv_revisit:
                initLoadShow();
                initData();
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // started the activity.
        setIntent(intent);
        temp_id = intent.getStringExtra("temp_id");
        initLoadShow();
        // Resets the screen to the waiting state: first block shown, second hidden, title set to
        // the notifying message, then the order is fetched again for the new temp_id.
        llt_1.setVisibility(View.VISIBLE);
        llt_2.setVisibility(View.GONE);
        titletv.setText("正在通知附近叉车司机！");
        initData();
    }

}
