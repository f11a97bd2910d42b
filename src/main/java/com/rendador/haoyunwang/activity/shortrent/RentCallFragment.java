/*
 * Drives the short-rent call screen: it gets one device location fix, centers a map there, turns
 * the map center into an address, lets the user pick a time, and posts an order. Fixes arrive in
 * onLocationChanged, which stores the coordinates and starts reverse geocoding. Finished camera
 * moves geocode the new center once the item counter exceeds 1, while showLocation writes a chosen
 * address directly. The name, address, latitude and longitude fields are shared by these paths and
 * read by submit. The fragment lifecycle is forwarded to the map view.
 */
package com.rendador.haoyunwang.activity.shortrent;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.lbq.library.show.Dialog;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.base.NoLoginPopupManager;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.AppUtils;
import com.rendador.haoyunwang.utils.DateUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.StringUtil;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.NewDateSelectionDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 叫车页：选择用车地点和时间并提交订单
 */
public class RentCallFragment extends MyBaseFragment implements TencentLocationListener, TencentMap.OnCameraChangeListener {
    /**
     * Obtained in initCallView and used for one-shot fixes; this listener is removed in
     * onLocationChanged, onStop and onDestroyView.
     */
    public TencentLocationManager mLocationManager;

    /**
     * Filled by setAgreement with text that is only partly clickable.
     */
    public TextView tvCheckXieyi;


    /**
     * Coordinates that submit sends. They are last written by a fix, a successful reverse geocode
     * or showLocation, and GCJ2BD converts them only at send time.
     */
    public double longitude;
    public double latitude;
    public TextView tv_address;
    public TextView tv_location;
    /**
     * Set to null in onDestroyView, which is why onPause, onResume and onStop check it first.
     */
    public TextureMapView mMapView;
    /**
     * Fetched lazily from mMapView in initGeoCoder, so it is null until that method first runs.
     */
    public TencentMap map;
    /**
     * The recommended formatted address from reverse geocoding, or the one passed to showLocation;
     * submit refuses to post while it is empty.
     */
    public String address;
    /**
     * Latest device fix from onLocationChanged. Null means no fix yet, and the locate button uses
     * that to choose between requesting a fix and recentering.
     */
    public LatLng latLng;
    /**
     * Plain address from reverse geocoding or showLocation, sent as paddress.
     */
    public String name;
    public TextView tv_time;
    public PermissionDialog privacyDialog;
    /**
     * Counts finished camera moves since the last reset; onCameraChangeFinished geocodes only
     * while it is above 1.
     */
    public int item;
    /**
     * Value returned by the date dialog; submit reads the text shown in tv_time instead and uses
     * this field only in a log line.
     */
    public String time;
    /**
     * Taken from the first fix; a non-empty city is also saved to preferences under "city".
     */
    public String mCity = "";
    public String mProvince = "";
    /**
     * Set on the first successful fix, so centering, position reporting and city saving happen
     * once per fragment instance.
     */
    public boolean isFirst;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOrder_type(String str) {
    }

    private void setAgreement() {
        SpannableString ss = new SpannableString("叫叉车即表示阅读并同意《启明星找车卸货用户服务条款》");
        ss.length();
        // In the 26-character text, range 11 to 26 colors everything from the opening title
        // bracket to the end.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_00a0e9)), 11, 26, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Only characters 14 up to 22 (exclusive) respond to taps; a tap opens the terms page in
        // WebViewActivity with a fixed title.
        ss.setSpan(new MyUtils.Clickable(view -> {
            Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
            intent1.putExtra("url", "http://www.freight.example/index.php/Api/index/temuser");
            intent1.putExtra("title", "启明星找车卸货用户服务条款");
            startActivity(intent1);
        }), 14, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // A TextView delivers taps to clickable spans only when LinkMovementMethod is set.
        tvCheckXieyi.setMovementMethod(LinkMovementMethod.getInstance());
        tvCheckXieyi.setText(ss);
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; initCallView finds and wires every view before it is
        // returned.
        View inflate = inflater.inflate(R.layout.fragment_shortcall, null);
        initCallView(inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view) {
        view.getId();
    }

    private void initCallView(View inflate) {
        // Registered once per created view and unregistered only in onDestroy.
        EventBus.getDefault().register(this);
        mLocationManager = TencentLocationManager.getInstance(getContext());
        tv_address = inflate.findViewById(R.id.tv_address);
        tv_location = inflate.findViewById(R.id.tv_location);
        tv_time = inflate.findViewById(R.id.tv_time);
        // Address picking is handed to the host activity through a cast, so the fragment must be
        // attached to ShortRent2Activity.
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ShortRent2Activity) getActivity()).selectAddress();
            }
        });
        inflate.findViewById(R.id.ll_select_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewDateSelectionDialog dialog = new NewDateSelectionDialog(getActivity());
                dialog.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The toast shows dialog.getDate, but the field and label take the value
                        // from sendToback.
                        Toast.makeText(getActivity(), "您预约用车时间为：" + dialog.getDate(), Toast.LENGTH_SHORT).show();
                        time = dialog.sendToback();
                        tv_time.setText(time);
                        dialog.dismiss();
                    }
                });
                // Outside taps don't close the dialog, so only its two buttons dismiss it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
        tvCheckXieyi = (TextView) inflate.findViewById(R.id.tvCheckXieyi);

        mMapView = (TextureMapView) inflate.findViewById(R.id.map_view);
        // Logged-in users go to submit, and the rest are sent to LoginActivity2; submit checks the
        // login flag again before posting.
        inflate.findViewById(R.id.tv_go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SpUtils.getInstance().getBoolean("isLogin", false)) {
                    submit();
                } else {
                    ActivityUtil.start(getActivity(), LoginActivity2.class, false);
                }
            }
        });
        inflate.findViewById(R.id.select_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                // If either location permission is missing, an explanation dialog is shown and a
                // request is made with code 199, the code onRequestPermissionsResult matches.
                if (!AppUtils.checkPermission(getActivity(), permissions)) {
                    privacyDialog = PermissionDialog.newInstance("位置信息权限说明", "为方便您在当前位置呼叫附近出租叉车卸货，启明星需要获取您的位置信息。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    privacyDialog.showAllowingStateLoss(getChildFragmentManager(), getClass().getSimpleName());
                    ActivityCompat.requestPermissions(getActivity(), permissions, 199);
                }

                // This runs right after the request without waiting for the answer. With no fix
                // yet, map setup and a location request start; otherwise the camera returns to the
                // stored fix and that point is geocoded again.
                if (latLng == null) {
                    initGeoCoder();
                } else {
                    move();
                }
            }
        });
        setAgreement();
    }

    private void move() {
        // Zoom 18 is the level every camera move here uses. The label is refreshed directly rather
        // than left to onCameraChangeFinished, which may skip geocoding depending on item.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        reGeocoder(latLng);
    }

    private void reGeocoder(LatLng latLng) {
        // A null point is ignored, so no request is sent.
        if (latLng == null)
            return;
        // POI results are turned off; the options ask for a 50 radius, 5 per page, page 1 and
        // policy 3.
        Geo2AddressParam param = new Geo2AddressParam(latLng)
                .getPoi(false)
                .setPoiOptions(new Geo2AddressParam.PoiOptions().setRadius(50).setPageSize(5).setPageIndex(1).setPolicy(3));
        TencentSearch tencentSearch = new TencentSearch(getActivity());
        tencentSearch.geo2address(param, new HttpResponseListener<BaseObject>() {
            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                MyLog.e(s);
            }

            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                // A null result or a non-OK status returns before any field or label changes.
                if (baseObject == null) {
                    return;
                }
                Geo2AddressResultObject obj = (Geo2AddressResultObject) baseObject;
                try {
                    if (!obj.isStatusOk())
                        return;
                    if (obj.result != null) {
                        // name takes the plain address; address and both labels take the
                        // recommended formatted address.
                        name = obj.result.address;
                        address = obj.result.formatted_addresses.recommend;
                        MyLog.e("dev", "formatted_addresses- province  " + obj.result.ad_info.province);
                        MyLog.e("dev", "formatted_addresses- city  " + obj.result.ad_info.city);
                        MyLog.e("dev", "formatted_addresses- name  " + name);
                        MyLog.e("dev", "formatted_addresses- address  " + address);
                        tv_location.setText(address);
                        tv_address.setText(address);
                        // These come from the queried point captured by the listener, not from the
                        // latLng field. That way a geocoded map center becomes the position submit
                        // sends.
                        RentCallFragment.this.latitude = latLng.latitude;
                        RentCallFragment.this.longitude = latLng.longitude;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initGeoCoder() {
        // The map is fetched and configured on the first call only; later calls go straight to
        // requesting a location.
        if (map == null) {
            map = mMapView.getMap();
            map.setOnCameraChangeListener(this);

            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setZoomControlsEnabled(true);
            uiSettings.setMyLocationButtonEnabled(true);

            map.setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    MyLog.e("dev", "OnMapLoadedCallback ");
                }
            });
        }
        // Each call requests a new single fix, even when the map already exists.
        registerTencentLocation();
    }

    private void registerTencentLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // The GEO level asks the SDK to include address data such as city and province. The result
        // is delivered on the main looper, so onLocationChanged may touch views.
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_GEO);
        request.setAllowGPS(true);
        request.setAllowDirection(true);
        request.setIndoorLocationMode(true);
        mLocationManager.requestSingleFreshLocation(request, this, Looper.getMainLooper());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        MyLog.d("dev", "onLocationChanged 3 " + cameraPosition.target.getLatitude());
        MyLog.d("dev", "onLocationChanged  3 " + cameraPosition.target.getLongitude());
        MyLog.d("dev", "onLocationChanged 3  item" + item);
        // Example: after item is reset to 0, the finishes seen with 0 and 1 are skipped and the
        // third, seen with 2, geocodes the center. The counter rises on every finish.
        if (item > 1) {
            LatLng latLng = cameraPosition.target;
            LatLng latLng1 = new LatLng(latLng.latitude,
                    latLng.getLongitude());
            reGeocoder(latLng1);
        }
        item++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initCallView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed and nulled with the view; removing updates stops any pending fix from reaching
        // this fragment.
        mMapView.onDestroy();
        mMapView = null;
        if (null != mLocationManager) {
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Updates are removed first on every callback, failures included, so each request produces
        // at most one handled fix.
        if (null != mLocationManager) {
            mLocationManager.removeUpdates(this);
        }
        // A non-OK error code leaves all fields unchanged.
        if (i != TencentLocation.ERROR_OK) {
            return;
        }
        MyLog.e("dev", "onLocationChanged 2 " + tencentLocation.getAddress());
        MyLog.d("dev", "onLocationChanged  2 " + tencentLocation.getLatitude());
        MyLog.d("dev", "onLocationChanged  2  " + tencentLocation.getLongitude());
        MyLog.d("dev", "onLocationChanged 2 " + tencentLocation.getCity());
        MyLog.d("dev", "onLocationChanged 2 " + tencentLocation.getProvince());
        MyLog.d("dev", "onLocationChanged 2 " + tencentLocation.getName());
        MyLog.d("dev", "onLocationChanged  2 " + tencentLocation.getStreet());
        LatLng latLng1 = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
        // Each successful fix updates latLng and the submitted coordinates, even after the first.
        this.latLng = latLng1;
        this.latitude=tencentLocation.getLatitude();
        this.longitude=tencentLocation.getLongitude();

        // Only on the first successful fix: the map is centered, item is set to 1, the converted
        // position is reported, and city and province are kept before the fix is geocoded.
        if (!isFirst) {
            isFirst = true;
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng1, 18));
            item = 1;
            //GCJ-02 转百度坐标
            LatLng location = MyUtils.GCJ2BD(latLng1);
            // dingWei receives the converted coordinates as strings, while the fields keep the
            // unconverted values.
            dingWei(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            mCity = tencentLocation.getCity();
            mProvince = tencentLocation.getProvince();
            reGeocoder(latLng1);

            if (!StringUtil.isEmpty(mCity)) {
                SpUtils.getInstance().save("city", mCity);
            }
        }

    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The explanation dialog is closed whatever the outcome.
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        if (requestCode == 199) {
            // 后台定位权限被拒绝不影响前台定位
            boolean need = true;
            for (int j = 0; j < permissions.length; j++) {
                if (grantResults[j] == PackageManager.PERMISSION_DENIED
                        && !permissions[j].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    need = false;
                }
            }
            if (need) {
                initGeoCoder();
            } else {
                // The dialog is shown and then made non-cancelable, so only its two buttons close
                // it.
                Dialog.Query query = new Dialog.Query(getActivity());
                query.create();
                query.show();
                query.setCancelable(false);
                query.title.setTextColor(getResources().getColor(R.color.colorPrimary));
                query.confirm.setTextColor(getResources().getColor(R.color.colorPrimary));
                query.content.setText("请在手机设置中允许\n\n启明星使用您的位置信息");
                query.confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        query.cancel();
                        // Opens this app's details page in system settings, where location can be
                        // granted by hand.
                        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package",
                                getActivity().getPackageName(),
                                null));
                        startActivity(localIntent);
                    }
                });
                query.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        query.cancel();
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapView != null) {
            mMapView.onStop();
        }
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    public void showLocation(String address1, String name1, double latitude1, double longitude1) {
        // Posted to the map view's queue, so fields and labels change on the UI thread. mMapView
        // must be non-null, so this cannot run after onDestroyView.
        mMapView.post(new Runnable() {
            @Override
            public void run() {
                name = name1;
                address = address1;
                tv_location.setText(address);
                tv_address.setText(address);
                latitude = latitude1;
                longitude = longitude1;
                // Resetting item to 0 makes the next two finished camera moves, including the one
                // this move causes, skip geocoding, so the passed address is not replaced. latLng
                // is not changed, so the locate button still returns to the device fix.
                item = 0;
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18));
            }
        });
    }

    private void submit() {
        // Checks run in this order: an active order in OrderFragment.temp_id (which switches tabs
        // through check(1)), then address, then the time label, then login.
        if (!TextUtils.isEmpty(OrderFragment.temp_id)) {
            ToastUtils.showToast(getActivity(), "当前已有进行中的订单！");
            ((ShortRent2Activity) getActivity()).check(1);
            return;
        }
        String times = tv_time.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(getActivity(), "用车地点不能为空");
            return;
        }
        if (TextUtils.isEmpty(times)) {
            ToastUtils.showToast(getActivity(), "请选择用车时间");
            return;
        }
        if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
            new NoLoginPopupManager(getActivity(), mMapView).show();
            return;
        }

        // Outside taps don't close it; it is dismissed in onError or after the response parses.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在提交..");
        progressDialog.show();

        HashMap<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getInstance().getString("token", ""));
        map.put("address", address);
        map.put("paddress", name);
        map.put("usertime", times);
        // The stored coordinates are converted just before being sent as lat and lng; type 0 marks
        // this order request.
        LatLng latLng = MyUtils.GCJ2BD(new LatLng(latitude, longitude));
        map.put("type", String.valueOf(0));
        map.put("lat", String.valueOf(latLng.getLatitude()));
        map.put("lng", String.valueOf(latLng.getLongitude()));
        OkHttpUtils.post()
                .url("https://www.freight.example/index.php/Api/Temporary/addOrder")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            RResult result = JSON.parseObject(response, RResult.class);
                            MyLog.e("dev", "临时租请求返回结果-" + time + response);
                            int status = result.getStatus();
                            progressDialog.dismiss();
                            // Status 1 saves discountTime, stores temp_id and the current time as
                            // "yyyy-MM-dd HH:mm:ss", then switches tabs. Status -2 shows the
                            // overdue popup, -1 shows the server message, and any other status
                            // does nothing more.
                            if (status == 1) {
                                SpUtils.getInstance().save("discountTime", DateUtil.getTodaySecond());
                                OrderFragment.temp_id = result.getTemp_id();
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                OrderFragment.add_time = format.format(new Date(System.currentTimeMillis()));
                                ((ShortRent2Activity) getActivity()).check(1);
                            } else if (status == -2) {
                                new OverduePopupManager(getActivity(), mMapView)
                                        .show();
                            } else if (status == -1) {
                                ToastUtils.showToast(getActivity(), result.getMsg());
                            }
                        } catch (Exception e) {
                            // Parse errors or a null result end here with a "提交失败" toast.
                            e.printStackTrace();
                            ToastUtils.showToast(getActivity(), "提交失败");
                        }
                    }
                });

    }

    /**
     * 保存当前定位，已登录时上报到服务器
     */
    private void dingWei( String lat, String lng) {
        // The position is saved to preferences on each call; the post happens only with a
        // non-empty token, uses type 1, and its response is only logged while errors are ignored.
        String token = SpUtils.getInstance().getString("token", "");
        SpUtils.getInstance().save("lat", lat);
        SpUtils.getInstance().save("lng", lng);
        if (!TextUtils.isEmpty(token)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("lat", String.valueOf(lat));
            map.put("lng", String.valueOf(lng));
            map.put("type", String.valueOf(1));
            OkHttpUtils.post()
                    .url("https://www.freight.example/index.php/Api/Login/setUserAdd")
                    .params(map)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            MyLog.e("dev", "更新定位成功--关闭GPS服务");
                        }
                    });

        }
    }

}
