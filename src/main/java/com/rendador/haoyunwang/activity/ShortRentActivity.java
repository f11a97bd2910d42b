/*
 * Collects a short-term rental request (tonnage, contact name and phone, sex, location, time and
 * optional remarks) and posts it to the order endpoint. onCreate binds the views and starts two
 * independent POSTs. One fills the tonnage list and the other loads an advertising image, and each
 * callback changes activity state only on a status of 1. The location comes back from
 * MapSelectActivity through onActivityResult, which then geocodes it asynchronously, so lat and
 * lng stay empty until that request finishes. Submission checks the fields in a fixed order,
 * requires the stored login flag, and routes the server status to the order screen, an overdue
 * popup or a toast.
 */
package com.rendador.haoyunwang.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lbq.library.show.Dialog;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.home.BargainPriceNewActivity;
import com.rendador.haoyunwang.activity.home.RequireActivity;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.activity.shortgrap.ShortOrderActivity;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.base.NoLoginPopupManager;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.bean.LocationDataBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.bean.ShortRentAdBean;
import com.rendador.haoyunwang.bean.ShortRentDunWeiBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.AppUtils;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.DateSelectionDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Registered as the click listener for every tappable view in setListener, so all taps are routed
 * through the single switch in onClick.
 */
public class ShortRentActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView tv_tonnage, tv_address, tv_time, tv_require, tv_close_tip;
    public EditText et_contact, et_mobile;
    public String token;
    public LinearLayout rootView, ll_select_time, ll_show_view;
    /**
     * address and name are set from the map picker result, while tonnage and use_time are read
     * from the text views at submit time and reused when the success intent is built.
     */
    public String address, name, tonnage, use_time,address_name;
    /**
     * Filtered copy of dunwei_list, rebuilt on every tonnage tap; this is the list handed to the
     * popup.
     */
    public List<ShortRentDunWeiBean.ResultBean> dunwei_list2;
    /**
     * Starts empty and is replaced wholesale by the server result, so a tap before the download
     * succeeds shows an empty popup.
     */
    public List<ShortRentDunWeiBean.ResultBean> dunwei_list = new ArrayList<>();
    public Gson gson;
    /**
     * Set only by the geocoding callbacks in onActivityResult; submit refuses to post while either
     * is empty.
     */
    public String lat, lng;
    public ImageView iv_sex_male, iv_sex_female, imgAdvertising;
    /**
     * Code sent as the sex parameter: 2 for the male image and 1 for the female one. onCreate sets
     * 2, so an untouched form sends the male code.
     */
    public int is_male = 0;
    /**
     * Last value returned by the date dialog; it is also shown in tv_time, which is where submit
     * reads the time from.
     */
    public String time = "";
    /**
     * Explanation dialog shown while the location permission prompt is pending, dismissed in
     * onRequestPermissionsResult.
     */
    public PermissionDialog privacyDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortrent);
        tv_tonnage = (TextView) findViewById(R.id.tv_tonnage);
        et_contact = (EditText) findViewById(R.id.et_contact);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_require = findViewById(R.id.tv_require);
        rootView = findViewById(R.id.rootView);
        ll_select_time = findViewById(R.id.select_time);
        iv_sex_male = findViewById(R.id.iv_sex_male);
        tv_close_tip = findViewById(R.id.tv_close_tip);
        iv_sex_female = findViewById(R.id.iv_sex_female);
        imgAdvertising = findViewById(R.id.img_advertising);
        dunwei_list2 = new ArrayList<>();
        is_male = 2;
        ll_show_view = (LinearLayout) findViewById(R.id.ll_show_view);
        // Read once at creation and sent unchanged with each submission.
        token = SpUtils.getInstance().getString("token", "");
        gson = new Gson();
        // Listeners are attached before the two requests start; the requests are independent and
        // their callbacks may arrive in either order.
        setListener();
        getDunWeiData();
        getAdData();
    }

    /**
     * Fetches the advertising pictures and shows only the first entry, using its banner_code as
     * the image source Glide loads into imgAdvertising with center-crop scaling.
     */
    private void getAdData() {
        OkHttpUtils.post().
                url("https://www.freight.example/index.php/Api/index/temppic")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            ShortRentAdBean shortRentAdBean = gson.fromJson(response, ShortRentAdBean.class);
                            // A non-1 status, a missing result or an empty picture list leaves the
                            // image view as laid out.
                            if (shortRentAdBean == null || shortRentAdBean.getStatus() != 1 ||
                                    shortRentAdBean.getResult() == null || shortRentAdBean.getResult().getTemppic() == null ||
                                    shortRentAdBean.getResult().getTemppic().size() <= 0) {
                                return;
                            }
                            RequestOptions options = new RequestOptions();
                            options.centerCrop();
                            Glide.with(ShortRentActivity.this)
                                    .load(shortRentAdBean.getResult().getTemppic().get(0).getBanner_code())
                                    .apply(options)
                                    .into(imgAdvertising);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Downloads the tonnage options and stores them unfiltered; the three-ton cutoff is applied
     * only when the popup is opened.
     */
    private void getDunWeiData() {
        OkHttpUtils.post().
                url("https://www.freight.example/index.php/Api/Temporary/tempDunwei")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "临时租返回吨位筛选数据--" + response);
                        try {
                            ShortRentDunWeiBean shortRentDunWeiBean = gson.fromJson(response, ShortRentDunWeiBean.class);
                            // On a non-1 status the previous list (initially empty) is kept.
                            if (shortRentDunWeiBean == null || shortRentDunWeiBean.getStatus() != 1) {
                                return;
                            }
                            dunwei_list = shortRentDunWeiBean.getResult();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * The remarks view also clears itself on a long press; returning true consumes the press so it
     * is not also delivered as a click that would open the editor.
     */
    private void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_tonnage).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.select_map).setOnClickListener(this);
        tv_require.setOnClickListener(this);
        ll_select_time.setOnClickListener(this);
        iv_sex_male.setOnClickListener(this);
        iv_sex_female.setOnClickListener(this);
        tv_close_tip.setOnClickListener(this);
        imgAdvertising.setOnClickListener(this);
        tv_require.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                tv_require.setText("");
                return true;
            }
        });
    }

    /**
     * Checks stop at the first failure with a single toast, in this order: tonnage, contact,
     * phone, address, coordinates, then the phone format via Global.regexTel. An empty phone
     * therefore gets the empty-field message rather than the format one.
     */
    private void submit() {

        String contact = et_contact.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        use_time = tv_time.getText().toString().trim();
        tonnage = tv_tonnage.getText().toString().trim();
        if (TextUtils.isEmpty(tonnage)) {
            ToastUtils.showToast(ShortRentActivity.this, "请选择叉车吨位");
            return;
        }
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.showToast(ShortRentActivity.this, "联系人不能为空");
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(ShortRentActivity.this, "电话不能为空");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(ShortRentActivity.this, "用车地点不能为空");
        } else if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            ToastUtils.showToast(ShortRentActivity.this, "正在获取用车地点位置，请稍后再试");
        } else if (!Global.regexTel(mobile)) {
            ToastUtils.showToast(ShortRentActivity.this, "请填写正确的手机号码");
        } else {
            // The login flag is checked again here; a missing login shows the no-login popup
            // instead of opening the login screen as onClick does.
            if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                NoLoginPopupManager manager = new NoLoginPopupManager(this, rootView);
                manager.show();
            }else {
                // Kept up against outside touches until one of the request callbacks dismisses it.
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("正在提交..");
                progressDialog.show();
                HashMap<String, String> parmas = new HashMap<>();
                parmas.put("token", token);
                parmas.put("dunwei", tonnage);
                parmas.put("username", contact);
                parmas.put("mobile", mobile);

                // name (the text shown in tv_address) is sent as address, while the picker's
                // address value is sent as paddress.
                parmas.put("address", name);
                parmas.put("paddress", address);
                parmas.put("usertime", use_time);
                parmas.put("lat", lat);
                parmas.put("lng", lng);
                // remarks is left out of the request when the remarks view is blank, rather than
                // sent as an empty string.
                if (!TextUtils.isEmpty(tv_require.getText().toString().trim())) {
                    parmas.put("remarks", tv_require.getText().toString().trim());
                }
                parmas.put("sex", String.valueOf(is_male));

                OkHttpUtils.post().
                        url("https://www.freight.example/index.php/Api/Temporary/addOrder")
                        .params(parmas)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    // Parsed with fastjson, while the other callbacks use Gson;
                                    // any parse or null-access exception lands in the catch below,
                                    // which shows a generic failure toast.
                                    RResult rResult = JSON.parseObject(response, RResult.class);
                                    MyLog.e("bobo", "临时租请求返回结果-" + time + response);
                                    int status = rResult.getStatus();
                                    progressDialog.dismiss();
                                    // Status 1 opens ShortOrderActivity with the returned temp_id
                                    // plus the submitted tonnage, address, name and time. Status
                                    // -2 shows the overdue popup and -1 shows the server message.
                                    // Any other status only closes the progress dialog.
                                    if (status == 1) {
                                        Intent intent1 = new Intent(ShortRentActivity.this, ShortOrderActivity.class);
                                        intent1.putExtra("temp_id", rResult.getTemp_id()).
                                                putExtra("dunwei", tonnage)
                                                .putExtra("address", address)
                                                .putExtra("name", name);
                                        intent1.putExtra("use_time", use_time);
                                        startActivity(intent1);
                                        ToastUtils.showToast(ShortRentActivity.this, rResult.getMsg());
                                    } else if (status == -2) {
                                        OverduePopupManager manager = new OverduePopupManager(ShortRentActivity.this, rootView);
                                        manager.show();
                                    } else if (status == -1) {
                                        ToastUtils.showToast(ShortRentActivity.this, rResult.getMsg());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast(ShortRentActivity.this, "提交失败");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Handles two results: the map picker (request 100, which signals success with result code 1
     * rather than RESULT_OK) and the remarks editor (request 1001).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == 1 && requestCode == 100) {
            name = data.getStringExtra("name");
            address = data.getStringExtra("address");
            tv_address.setText(name);
            MyLog.e("bobo", "返回的地址name--" + name
                    + " -- address--" + address);
            MyLog.e("bobo", "返回的latitude--" + data.getStringExtra("latitude") + " -- longitude--" + data.getStringExtra("longitude"));
            // Geocodes the concatenation of address and name. The service's coordinates are
            // preferred, and the picker's own latitude and longitude extras are the fallback on a
            // non-zero status or a network error, stored as the strings the picker returned.
            OkHttpUtils.get()
                    .url("http://api.map.baidu.com/geocoder/v2/?address=" + Uri.encode(address + name) + "&output=json" +
                            "&ak=YOUR_BAIDU_AK&mcode=YOUR_BAIDU_MCODE")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            MyLog.e("bobo", "返回的经纬度json--" + response);
                            LocationDataBean bean = gson.fromJson(response, LocationDataBean.class);
                            // A status of 0 is treated as a successful lookup; the double
                            // coordinates are turned into strings with String.valueOf before being
                            // stored.
                            if (bean.getStatus() == 0) {
                                lat = String.valueOf(bean.getResult().getLocation().getLat());
                                lng = String.valueOf(bean.getResult().getLocation().getLng());
                            } else {
                                lat = data.getStringExtra("latitude");
                                lng = data.getStringExtra("longitude");
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            lat = data.getStringExtra("latitude");
                            lng = data.getStringExtra("longitude");
                        }
                    });
        }
        // Only RESULT_OK updates the remarks, so leaving RequireActivity any other way keeps the
        // previous text.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                tv_require.setText(data.getStringExtra("require"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //开启一个页面 定位选择位置
    private void showMap() {
        // Request code 100 is the one matched in onActivityResult to read the picked place.
        startActivityForResult(new Intent(ShortRentActivity.this, MapSelectActivity.class), 100);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back: //返回
                finish();
                break;
            case R.id.img_advertising:

                BargainPriceNewActivity.Companion.start(ShortRentActivity.this, "1");

                break;
            case R.id.iv_sex_female:
                // The two sex images behave as a radio pair: each tap swaps the pressed and normal
                // backgrounds and sets is_male to 1 or 2.
                iv_sex_male.setBackgroundResource(R.drawable.normal_icon_grab_years);
                iv_sex_female.setBackgroundResource(R.drawable.press_icon_grab_years);
                is_male = 1;
                break;
            case R.id.iv_sex_male:

                iv_sex_male.setBackgroundResource(R.drawable.press_icon_grab_years);
                iv_sex_female.setBackgroundResource(R.drawable.normal_icon_grab_years);
                is_male = 2;
                break;
            case R.id.select_map: //地图选择位置
                // Opening the map requires the GPS provider to be enabled; otherwise a toast asks
                // the user to switch it on.
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (gps) {
                    // On Android 6.0 and later the permission is requested on every tap. When it
                    // is already granted, the result callback reports it as granted and opens the
                    // map; when it is not, the explanation dialog is shown alongside the system
                    // prompt.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean permission1 = AppUtils.checkPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
                        if (!permission1) {
                            privacyDialog = PermissionDialog.newInstance("位置信息权限说明", "为方便您在当前位置呼叫附近出租叉车卸货，好运旺需要获取您的位置信息。允许后，您可以随时通过手机系统设置对授权进行管理。");
                            privacyDialog.showAllowingStateLoss(getSupportFragmentManager(), ShortRentActivity.class.getSimpleName());
                        }
                        // Request code 199 is the one matched in onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 199);

                    } else {
                        showMap();
                    }
                } else {
                    //没有打开可用的定位方式
                    ToastUtils.showToast(ShortRentActivity.this, "使用定位前请您先打开GPS！");
                }
                break;
            case R.id.tv_submit: //提交
                // Logged-out users are sent to the login screen instead of to submit.
                boolean login = SpUtils.getInstance().getBoolean("isLogin", false);
                if (login) {
                    submit();
                } else {
                    ActivityUtil.start(this, LoginActivity2.class, false);
                }
                break;
            case R.id.select_time: //临时用车时间选择
                // A new dialog is built on each tap. The positive button stores sendToback() into
                // time and tv_time, while the confirmation toast shows getDate().
                DateSelectionDialog dialog1 = new DateSelectionDialog(this);
                dialog1.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog1.dismiss();
                    }
                });
                dialog1.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(ShortRentActivity.this, "您预约用车时间为：" + dialog1.getDate(), Toast.LENGTH_SHORT).show();
                        time = dialog1.sendToback();
                        tv_time.setText(time);
                        dialog1.dismiss();
                    }
                });
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.show();
                break;
            case R.id.tv_tonnage: //吨位
                // Rebuilds dunwei_list2 from entries whose name parses to a number of at least 3.
                // For example, names 2.5, 3 and 5 keep 3 and 5. The popup then writes the chosen
                // tonnage into tv_tonnage.
                if (dunwei_list2.size() > 0) {
                    dunwei_list2.clear();
                }
                for (int i = 0; i < dunwei_list.size(); i++) {
                    if (Float.valueOf(dunwei_list.get(i).getName()) >= 3) {
                        dunwei_list2.add(dunwei_list.get(i));
                    }
                }
                MyUtils.showPopupShortRentDunwei(ll_show_view, dunwei_list2, this, ll_show_view, tv_tonnage);
                break;
            case R.id.tv_close_tip:
                tv_close_tip.setVisibility(View.GONE);
                break;
            case R.id.tv_require:
                // Passes the current remarks in for editing; request 1001 brings the edited text
                // back through onActivityResult.
                intent = new Intent(this, RequireActivity.class);
                intent.putExtra("content", tv_require.getText().toString().trim());
                intent.putExtra("require", "1");
                startActivityForResult(intent, 1001);
                break;
        }
    }

    /**
     * Dismisses the explanation dialog for any request code. For request 199 it opens the map when
     * every requested permission other than background location was granted; a denial of
     * ACCESS_BACKGROUND_LOCATION alone is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }

        if (requestCode == 199) {

            boolean isAllTrue = true;
            for (int i = 0; i < permissions.length; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    if (!permissions[i].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {

                        isAllTrue = false;
                    }
                }
            }
            if (isAllTrue) {

                showMap();
            } else {
                //未授权，引导用户前往设置
                Dialog.Query query = new Dialog.Query(this);
                // On any other denial, a query dialog that back press cannot cancel offers to open
                // this app's settings page; both of its buttons close it.
                query.create();
                query.show();
                query.setCancelable(false);
                query.title.setTextColor(getResources().getColor(R.color.colorPrimary));
                query.confirm.setTextColor(getResources().getColor(R.color.colorPrimary));
                query.content.setText("请在手机设置中允许\n\n好运旺使用您的位置信息");
                query.confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        query.cancel();
                        // Opens this app's details page in system settings, identified by a
                        // package URI built from getPackageName().
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                query.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        query.cancel();
                    }
                });
            }
        }
    }

}
