/*
 * Shows the details of a grabbed order: who placed it, where, how far, what tonnage, when the
 * vehicle is needed and any remarks. The order arrives as JSON in the "data" intent extra and is
 * parsed in initData into the fields that the click handlers later read. initView must have run
 * before initData, because initData writes into the views it finds. Tapping the navigation row
 * opens a bottom dialog that hands the destination to Baidu, Amap or Tencent Maps, if that app is
 * installed.
 */
package com.rendador.haoyunwang.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.base.Dialog;
import com.rendador.haoyunwang.bean.ShortGrapBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.ToastUtils;

import java.net.URISyntaxException;

/**
 * 车主抢单
 */

public class LongGrapResultlActivity extends BaseActivity {
    private Context context;
    private TextView backhometv;//返回首页

    private TextView callnumbertv;//电话号码
    private ImageView calltv;//打电话
    /**
     * Parsed order from the intent. It is set once in initData, and the map handlers read its
     * getPaddress() as the destination name.
     */
    private ShortGrapBean.ResultBean data;

    private TextView usernametv;//姓名
    private TextView addresstv;//地址
    private TextView limittv;//公里数
    private TextView dunweitv;//吨位
    private TextView tv_use_time,tv_remarks;//用车时间和备注信息
    private LinearLayout ll_daohang;//导航
    /**
     * Holds the number last dialled. It is only written inside the call handler.
     */
    private String callnumberstr;
    private ImageButton backimg;  //返回箭头
    @Override
    public int getLayoutRes() {
        return R.layout.activity_longgrapresult;
    }

    @Override
    public void initView() {
        context = this;
        setPageTitle("车主抢单");

        backimg = findViewById(R.id.imgb_title_back);
        backhometv = findViewById(R.id.tv_longgrapresult_backhome);
        calltv = findViewById(R.id.tv_longgrapresult_call);
        callnumbertv = findViewById(R.id.tv_longgrapresult_callnumber);
        usernametv = findViewById(R.id.tv_username);
        addresstv = findViewById(R.id.tv_address);
        limittv = findViewById(R.id.tv_limit);
        dunweitv = findViewById(R.id.tv_dunwei);
        tv_use_time = findViewById(R.id.tv_use_time);
        tv_remarks = findViewById(R.id.tv_remarks);
        ll_daohang = findViewById(R.id.ll_daohang);
    }

    @Override
    public void initData() {
        // A missing extra or JSON the parser turns into null closes the activity at once, so no
        // later code runs with a null order.
        data = gson.fromJson(getIntent().getStringExtra("data"), ShortGrapBean.ResultBean.class);
        if (data == null) {
            finish();
            return;
        }

        //填充数据
        usernametv.setText(data.getUsername());
        addresstv.setText(data.getAddress());

        // The limit is divided by 1000f, so the value reads as kilometres. For example, 2500
        // becomes "2.5公里".
        limittv.setText(data.getLimit() / 1000f + "公里");
        dunweitv.setText(data.getDunwei() + "吨及以上叉车");

        callnumbertv.setText(data.getMobile());
        //备注信息
        if(TextUtils.isEmpty(data.getRemarks())){
            tv_remarks.setText("无");
        }else {
            tv_remarks.setText(data.getRemarks());
        }
        //用车时间
        if(data.getUsertime().startsWith("0")){
            tv_use_time.setText("现在用车");
        }else{
            tv_use_time.setText(data.getUsertime());
        }
    }

    @Override
    public void initListener() {
        initClick();
        // Registering the activity itself sends the navigation row's taps to onClick(View, int)
        // below, not to an anonymous listener.
        ll_daohang.setOnClickListener(this);
    }

    @Override
    public void refresh() {

    }
    private void initClick() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        //返回首页按钮的回调方法
        backhometv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is passed as true when returning to MainActivity. What that
                // flag does is decided inside ActivityUtil.start.
                ActivityUtil.start(LongGrapResultlActivity.this, MainActivity.class, true);
            }
        });

        //打电话
        calltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read back from the text view, not from data, so the call always
                // uses exactly what is on screen, with surrounding spaces trimmed.
                callnumberstr = callnumbertv.getText().toString().trim();
                MyUtils.call_phone(callnumberstr,LongGrapResultlActivity.this);
            }
        });


    }

    @Override
    public void onClick(View v,int id) {
        // ll_daohang is the only id handled here. Clicks with any other id do nothing.
        switch (id) {
            case R.id.ll_daohang:
                show_map_dialog();
                break;
        }
    }

    //显示地图弹窗
    private void show_map_dialog() {
        // A new dialog is built on each tap. Each option's handler cancels it when done, whether
        // or not the map app was found.
        final Dialog dialog = new Dialog(LongGrapResultlActivity.this, R.style.dialog_style);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //dialog显示在底部
        window.setWindowAnimations(R.style.map);  //添加动画
        dialog.setContentView(R.layout.dialog_choose_map);
        dialog.setCancelable(true);
        // The dialog is shown before its child views are looked up. This works because
        // setContentView has already inflated the layout into it.
        dialog.show();

        // 选择百度地图
        TextView baidu = dialog.findViewById(R.id.baidu);
        // 选择高德地图
        TextView gaode = dialog.findViewById(R.id.gaode);
        // 选择腾讯地图
        TextView tencent = dialog.findViewById(R.id.tencent);
        // 取消
        TextView cancel = dialog.findViewById(R.id.cancel);

        // 百度地图监听
        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAvilible;
                //传入指定应用包名
                isAvilible = MyUtils.isAvilible(context,"com.baidu.BaiduMap");
                //由手机是否安装了百度地图APP来决定是否能够执行下列代码(结果返回true/false)
                if (isAvilible) {
                    try {
                        //百度地图路径规划
                        Intent intent = Intent.getIntent("intent://map/direction?" +
                                "destination=" + "latlng:" + latitude + "," + longitude + //终点
                                "|name:" + data.getPaddress() + //终点名称
                                "&coord_type=bd09ll" + //坐标类型
                                "&mode=driving" + //导航路线方式
                                "&region=" + "北京" +
                                "&src=" + "好运旺#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        context.startActivity(intent);//启动调用
                    } catch (URISyntaxException e) {
                        MyLog.e("intent", e.getMessage());
                    }
                } else {//未安装
                    ToastUtils.showToast(LongGrapResultlActivity.this, "请先安装百度地图客户端！");
                }
                dialog.cancel();
            }
        });

        // 高德地图监听
        gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAvilible;
                //传入指定应用包名
                isAvilible = MyUtils.isAvilible(context,"com.autonavi.minimap");
                //由手机是否安装了高德地图APP来决定是否能够执行下列代码(结果返回true/false)
                if (isAvilible) {
                    //百度坐标转换为高德坐标
                    LatLng lng = MyUtils.BD2GCJ(new LatLng(latitude, longitude));
                    // Unlike the Baidu branch, this URI uses the converted coordinates in lng. The
                    // destination name is appended as raw text, without URL encoding.
                    StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                            .append("amap")
                            .append("&lat=").append(lng.latitude)
                            .append("&lon=").append(lng.longitude)
                            .append("&dname="+data.getPaddress())
                            .append("&dev=").append(0)
                            .append("&style=").append(2);

                    Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));

                    // Pinning the package means only the Amap app can receive this VIEW intent.
                    intent.setPackage("com.autonavi.minimap");

                    startActivity(intent);
                } else {//未安装
                    ToastUtils.showToast(LongGrapResultlActivity.this, "请先安装高德地图客户端！");
                }
                dialog.cancel();
            }
        });

        // 腾讯地图监听
        tencent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAvilible;
                //传入指定应用包名
                isAvilible = MyUtils.isAvilible(context,"com.tencent.map");
                //由手机是否安装了腾讯地图APP来决定是否能够执行下列代码(结果返回true/false)
                if (isAvilible) {
                    //腾讯地图的规划路线
                    LatLng lng = MyUtils.BD2GCJ(new LatLng(latitude, longitude));
                    // This route also uses the converted coordinates, with "我的位置" as the start
                    // point. The tocoord value is written as latitude first, then longitude.
                    StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan")
                            .append("?type=drive")
                            .append("&from="+"我的位置")
                            .append("&tocoord=").append(lng.latitude)
                            .append(",").append(lng.longitude)
                            .append("&referer="+"YOUR_TENCENT_MAP_KEY");
                    // No package is set here. The qqmap scheme alone decides which installed app
                    // handles the intent, after the isAvilible check for com.tencent.map has
                    // passed.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(stringBuffer.toString()));
                    startActivity(intent);
                } else {//未安装
                    ToastUtils.showToast(LongGrapResultlActivity.this, "请先安装腾讯地图客户端！");
                }
                dialog.cancel();
            }
        });

        //取消按钮的监听
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog. No navigation is started.
                dialog.cancel();
            }
        });
    }
}
