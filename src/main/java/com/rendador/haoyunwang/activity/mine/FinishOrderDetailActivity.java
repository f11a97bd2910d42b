/*
 * Shows one finished temporary-rental order and lets the user call the customer or navigate to the
 * destination in an external map app. initView takes temp_id, paddress and address from the
 * launching intent and the token from SpUtils. initData then POSTs temp_id and token to the
 * userTempInfo endpoint behind a progress dialog and fills the text views from the
 * TempOrderDetailBean reply. The call action dials whatever number that reply put into
 * tv_phone_num. The navigation dialog builds a route URI for the Baidu, Tencent or Gaode map app
 * from latitude, longitude and paddress.
 */
package com.rendador.haoyunwang.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.base.Dialog;
import com.rendador.haoyunwang.bean.TempOrderDetailBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 临时租完成订单详情
 */

public class FinishOrderDetailActivity extends BaseActivity {

    public TextView tv_call_time;
    public TextView tv_car_type;
    public TextView tv_user_name;
    public TextView tv_phone_num;
    public TextView tv_address;
    public TextView tv_use_time;
    public TextView tv_remark;
    public TextView tv_car_mobile;//车主电话
    public TextView tv_nickname;//车主姓名
    public LinearLayout ll_car_owner;//隐藏车主信息

    /**
     * Order id sent with the detail request, taken from the intent extra.
     */
    public String temp_id;
    /**
     * Destination name placed in the Baidu and Gaode navigation URIs.
     */
    public String paddress;
    public String address;
    public String token;

    public ImageButton img_back;
    public LinearLayout ll_call;
    public LinearLayout ll_daohang;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_finish_order_detail;
    }

    @Override
    public void initView() {
        setPageTitle("临时租订单详情");
        tv_call_time = (TextView) findViewById(R.id.tv_call_time);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_use_time = (TextView) findViewById(R.id.tv_use_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_car_mobile = (TextView) findViewById(R.id.tv_car_mobile);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);

        ll_car_owner = (LinearLayout) findViewById(R.id.ll_car_owner);

        img_back = (ImageButton) findViewById(R.id.img_back);
        ll_call = (LinearLayout) findViewById(R.id.ll_call);
        ll_daohang = (LinearLayout) findViewById(R.id.ll_daohang);

        temp_id = getIntent().getStringExtra("temp_id");
        paddress = getIntent().getStringExtra("paddress");
        address = getIntent().getStringExtra("address");
        token = SpUtils.getInstance().getString("token", "");
        // The address is shown from the intent at once, and the detail reply never overwrites it.
        tv_address.setText(address);
    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        ll_daohang.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Declared final so both callbacks can dismiss it. It is dismissed on error, and on
        // success before the reply is parsed.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("数据加载中...");
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("temp_id", temp_id);
        OkHttpUtils
                .post()
                .url("https://www.freight-app.example/index.php/Api/User/userTempInfo")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(FinishOrderDetailActivity.this, "网络异常");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "车主临时租抢单-详情" + response);
                        dialog.dismiss();
                        TempOrderDetailBean bean = gson.fromJson(response, TempOrderDetailBean.class);
                        if (bean.getStatus() == 1) {
                            TempOrderDetailBean.DataBean data = bean.getData();
                            // On success the owner block is always hidden, although the owner's
                            // name and phone are still filled in below.
                            ll_car_owner.setVisibility(View.GONE);
                            tv_call_time.setText(data.getAdd_time());
                            tv_user_name.setText(data.getUsername());
                            tv_phone_num.setText(data.getMobile());
                            // Tonnage is shown as a minimum; for example, dunwei "5" displays as
                            // 5吨及以上.
                            tv_car_type.setText(data.getDunwei() + "吨及以上");
                            // A usertime starting with the character '0', such as "0", means
                            // immediate use and shows 现在用车. Any other value is shown as given.
                            if (data.getUsertime().startsWith("0")) {
                                tv_use_time.setText("现在用车");
                            } else {
                                tv_use_time.setText(data.getUsertime());
                            }
                            // Empty or null remarks show 无 instead of a blank line.
                            if (TextUtils.isEmpty(data.getRemarks())) {
                                tv_remark.setText("无");
                            } else {
                                tv_remark.setText(data.getRemarks());
                            }
                            tv_nickname.setText(data.getNickname());
                            tv_car_mobile.setText(data.getCarmobile());
                        } else {
                            // Only status -1 shows the server message. Other non-1 statuses leave
                            // the fields at their layout defaults with no message.
                            if (bean.getStatus() == -1) {
                                ToastUtils.showToast(FinishOrderDetailActivity.this, bean.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            // Dials the number in tv_phone_num, which is filled only after a successful detail
            // reply. Any exception from MyUtils.call_phone is reported as a call-permission
            // problem.
            case R.id.ll_call:
                try {
                    String phone_num = tv_phone_num.getText().toString().trim();
                    MyUtils.call_phone(phone_num, FinishOrderDetailActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(this, "请检查打电话权限是否开启");
                }
                break;
            case R.id.ll_daohang:
                show_map_dialog();
                break;
        }
    }

    /**
     * 显示地图选择对话框
     */
    private void show_map_dialog() {
        // A bottom-anchored dialog with its own animation style. Each map option closes it after
        // acting, whether or not the target app is installed.
        final Dialog dialog = new Dialog(FinishOrderDetailActivity.this, R.style.dialog_style);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.map);
        dialog.setContentView(R.layout.dialog_choose_map);
        dialog.setCancelable(true);
        dialog.show();
        TextView tv_baidu = (TextView) dialog.findViewById(R.id.baidu);
        TextView tv_tencent = (TextView) dialog.findViewById(R.id.tencent);
        TextView tv_gaode = (TextView) dialog.findViewById(R.id.gaode);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.cancel);

        tv_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks by package name that the app is installed before launching it; otherwise
                // the user is asked to install it.
                if (MyUtils.isAvilible(FinishOrderDetailActivity.this, "com.baidu.BaiduMap")) {//传入指定应用包名
                    try {
                        // Intent.getIntent parses an intent: URI. Latitude and longitude go in
                        // unchanged and are declared as bd09ll, with paddress as the destination
                        // name and driving mode.
                        Intent intent = Intent.getIntent("intent://map/direction?" +
                                "destination=latlng:" + latitude + "," + longitude +
                                "|name:" + paddress +        //终点
                                //导航模式，（transit，交通方式：公交）（driving，交通方式：驾车）
                                // （walking，交通方式：步行）（navi，交通方式：导航）
                                "&coord_type=bd09ll&mode=driving&region=北京" +
                                "&src=freightapp#Intent;" +
                                "scheme=bdapp;package=com.baidu.BaiduMap;end");

                        startActivity(intent); //启动调用

                    } catch (URISyntaxException e) {
                        MyLog.e("intent", e.getMessage());
                    }
                } else {//未安装
                    ToastUtils.showToast(FinishOrderDetailActivity.this, "请先安装百度地图客户端！");
                }
                dialog.cancel();
            }
        });
        tv_tencent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.isAvilible(FinishOrderDetailActivity.this, "com.tencent.map")) {
                    // The coordinates pass through MyUtils.BD2GCJ before going into the URI,
                    // whereas the Baidu branch uses them as they are.
                    LatLng latLng = MyUtils.BD2GCJ(new LatLng(latitude, longitude));
                    // Route runs by car from the device's current position (我的位置) to the converted
                    // coordinates.
                    StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan").append("?type=drive").append("&from=" + "我的位置").append("&tocoord=" + latLng.latitude + "," + latLng.longitude).append("&referer=YOUR_TENCENT_MAP_KEY");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(stringBuffer.toString()));
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(FinishOrderDetailActivity.this, "请先安装腾讯地图客户端！");
                }

                dialog.cancel();
            }
        });
        tv_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtils.isAvilible(FinishOrderDetailActivity.this, "com.autonavi.minimap")) {
                    LatLng latLng = MyUtils.BD2GCJ(new LatLng(latitude, longitude));
                    // Navigation URI with the converted coordinates and paddress as the
                    // destination name; dev and style are fixed values.
                    StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                            .append("amap").append("&lat=").append(latLng.latitude)
                            .append("&lon=").append(latLng.longitude)
                            .append("&dname=" + paddress)
                            .append("&dev=").append(0).append("&style=").append(2);
                    Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
                    // Setting the package makes this view intent open only the app checked above,
                    // with no chooser.
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(FinishOrderDetailActivity.this, "请先安装高德地图客户端！");
                }
                dialog.cancel();
            }
        });
        // Cancel closes the dialog without launching anything.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * This screen has no refresh behaviour.
     */
    @Override
    public void refresh() {

    }
}
