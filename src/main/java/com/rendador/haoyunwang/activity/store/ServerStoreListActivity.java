/*
 * Shows a paged, searchable list of service stores for one city, using the user's position. GPS
 * and location permission are checked first. Once the location listener reports a fix, the city
 * and coordinates are stored and the first page is requested. initData posts the keyword, city,
 * page and coordinates. It then switches between the content, empty, loading and error views, and
 * either replaces or appends the adapter's data. Pull-to-refresh, search input and a city picked
 * in another screen all reset page to 1 before reloading. Tapping a row opens a detail screen with
 * that store as JSON.
 */
package com.rendador.haoyunwang.activity.store;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.lbq.library.show.Dialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.PickProviceCityActivity;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.bean.store.NetworkStoreListBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.AppUtils;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServerStoreListActivity extends BaseActivity implements TencentLocationListener {


    private Context context;
    private RecyclerView productrecyle;
    private LinearLayout llt_content;
    private LinearLayout ll_no_data;
    private RelativeLayout rlt_load;
    private EditText searchtv;
    private LinearLayout error_page;
    private ServerStoreListAdapter adapter;
    private TextView tv_revisit;
    private TextView tvCity;
    private SmartRefreshLayout smart_refresh;
    /**
     * Next page to request. Every reset sets it to 1, and it advances only after a non-empty
     * successful response.
     */
    int page = 1;
    /**
     * Starts as the list the adapter shows and is reassigned after each load, so row clicks look
     * up the entry at the tapped position.
     */
    List<NetworkStoreListBean.ResultBean> list2;
    /**
     * Holds only the most recent page from the server, not every loaded row.
     */
    private List<NetworkStoreListBean.ResultBean> list=new ArrayList<>();
    private String keyword="";
    private String city;
    /**
     * Coordinates sent with requests. They stay empty until a location fix arrives or initData
     * falls back to the saved values.
     */
    private String latitude = "";
    private String longitude = "";

    private void initArgs() {
        // Uses a fixed default city when none was saved.
        city = SpUtils.getInstance().getString("city", "东莞市");
        tvCity.setText(city);
    }

    private void initClick() {
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Load more reuses the current page value, which the last successful response already
            // advanced.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载
                initData();


            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from the first page, so the response replaces the adapter
                // data instead of appending to it.
                page = 1;
                initData();
            }
        });


    }

    /**
     * Starting state: the loading overlay is visible until a response decides which view to show.
     */
    private void initShowLoad() {
        llt_content.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);
    }



    @Override
    public int getLayoutRes() {
        return R.layout.activity_server_store_list;

    }

    @Override
    public void initView() {
        context = this;
        setPageTitle("服务网络");
        setRightTextBtn("我的公司", view -> {
            boolean isLogin = SpUtils.getInstance().getBoolean("isLogin", false);
            if (isLogin) {
                ActivityUtil.start(this, MyCompanyActivity.class, false);
            } else {
                ActivityUtil.start(this, LoginActivity2.class, false);
            }
        });
        productrecyle = (RecyclerView) findViewById(R.id.recycl_bargain_usermessage);
        searchtv = findViewById(R.id.searchtv);
        llt_content = (LinearLayout) findView(R.id.llt_content);
        ll_no_data = (LinearLayout) findView(R.id.ll_no_data);
        rlt_load = (RelativeLayout) findView(R.id.rlt_load);
        error_page = (LinearLayout) findView(R.id.error_page);
        tv_revisit = (TextView) findView(R.id.tv_revisit);
        tvCity = (TextView) findView(R.id.tv_city);
        smart_refresh =  findViewById(R.id.smart_refresh);
        list2 = new ArrayList<>();
        adapter = new ServerStoreListAdapter(list2);
        LinearLayoutManager linearLayoutManager = new

                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        productrecyle.setLayoutManager(linearLayoutManager);
        productrecyle.setAdapter(adapter);
        searchtv.setOnEditorActionListener((v, actionId, event) -> {

            // Only editor action id 84 starts a search. Returning false lets the default editor
            // handling continue.
            if (actionId == 84) {
                page=1;
                keyword = searchtv.getText().toString();
                initData();

            }

            return false;
        });
        searchtv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every text change also resets to page 1 and sends a new request with the current
            // text. Clearing the box therefore reloads the list without a name filter.
            @Override
            public void afterTextChanged(Editable s) {
                keyword = searchtv.getText().toString();
                page = 1;
                initData();
            }
        });
        // Views must be found before initShowLoad and initArgs touch them. The location request
        // runs last.
        initShowLoad();
        initArgs();
        requestPermission();
    }



    /**
     * Location is requested only while GPS is on. On Android 6 and later, missing permissions show
     * an explanation dialog and request both location permissions under request code 199.
     * Otherwise the listener is registered right away. With GPS off, the user is sent to the
     * system location settings.
     */
    private void requestPermission() {
        //获取位置管理服务
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtils.checkPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
                privacyDialog = PermissionDialog.newInstance("位置信息权限说明", "为给您提供最近的叉车服务网络信息，快捷通需要获取您的位置信息。允许后，您可以随时通过手机系统设置对授权进行管理。");
                privacyDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName());
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 199);
            } else {
                MyApplication.getInstance().locationService.registerListener(this, false);
            }
        } else {
            ToastUtils.showToast(MyApplication.getContext(), "使用定位前请您先打开GPS！");

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 201);
        }
    }

    @Override
    public void initData() {
        // The name parameter is sent only for a non-null, non-empty keyword.
        HashMap<String, String> map = new HashMap<>();
        if(keyword!=null&&!keyword.isEmpty()){
            map.put("name", keyword);
        }
        // Appends the city suffix 市 when it is missing, so 东莞 is sent as 东莞市.
        if(!city.contains("市")){
            city+="市";
        }
        // Without a fix in this session, the coordinates last saved under lat and lng are used, or
        // empty strings if none were saved.
        if(latitude.isEmpty()){
            latitude=SpUtils.getInstance().getString("lat","");
            longitude=SpUtils.getInstance().getString("lng","");
        }
        map.put("page", String.valueOf(page));
        // The page is captured for the callback because a refresh or search can reset page while
        // this request is in flight. The response is then judged by the page it asked for.
        final int requestPage = page;
        map.put("city", city);
        map.put("lat", latitude);
        map.put("lng", longitude);

        OkHttpUtils.post()
                .url("https://www.service-app.example//index.php/Api/Network/networklist")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        // A network failure shows the error page and stops both refresh
                        // animations.
                        error_page.setVisibility(View.VISIBLE);
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                        ToastUtils.showToast(ServerStoreListActivity.this, "网络异常");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("devlog", response);
                        try {
                            smart_refresh.finishRefresh();
                            smart_refresh.finishLoadMore();
                            NetworkStoreListBean info = gson.fromJson(response, NetworkStoreListBean.class);
                            if (info != null) {
                                if ( info.getStatus()==1) {
                                    list = info.getData();

                                    // An empty first page means there are no stores, so the empty
                                    // view replaces the list. An empty later page only reports
                                    // that loading is complete, and page is not advanced.
                                    if(list.size()==0){
                                        if(requestPage==1){
                                            ll_no_data.setVisibility(View.VISIBLE);
                                            smart_refresh.finishRefresh();
                                            smart_refresh.finishLoadMore();
                                            smart_refresh.setVisibility(View.GONE);
                                        }else {
                                            ToastUtils.showToast(getApplicationContext(),"已加载完成");
                                        }
                                    }else {
                                        ll_no_data.setVisibility(View.GONE);
                                        smart_refresh.setVisibility(View.VISIBLE);
                                        llt_content.setVisibility(View.VISIBLE);
                                        rlt_load.setVisibility(View.GONE);
                                        error_page.setVisibility(View.GONE);
                                        // Page 1 replaces the rows and later pages append. For
                                        // example, after pages 1 and 2 succeed, page becomes 3 for
                                        // the next load more.
                                        if (requestPage == 1) {

                                            adapter.setNewData(list);
                                        } else {
                                            adapter.addData(list);
                                        }
                                        page = requestPage + 1;
                                        smart_refresh.finishRefresh();
                                        smart_refresh.finishLoadMore();
                                        // Keeps list2 pointing at the adapter's current list,
                                        // because setNewData swaps in the response list.
                                        list2=adapter.getData();
                                    }

                                } else if (info.getStatus()==2) {
                                    // Status 2 shows the empty view while keeping the content area
                                    // visible.
                                    ll_no_data.setVisibility(View.VISIBLE);
                                    rlt_load.setVisibility(View.GONE);
                                    error_page.setVisibility(View.GONE);
                                    llt_content.setVisibility(View.VISIBLE);
                                } else {
                                    // Any other status only stops the refresh animations.
                                    smart_refresh.finishRefresh();
                                    smart_refresh.finishLoadMore();
                                }
                            } else {
                                // A null parse result and malformed JSON both hide the content and
                                // show the error page.
                                rlt_load.setVisibility(View.GONE);
                                error_page.setVisibility(View.VISIBLE);
                                llt_content.setVisibility(View.GONE);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.VISIBLE);
                            llt_content.setVisibility(View.GONE);
                        }

                    }


                });

    }

    @Override
    public void initListener() {
        initClick();
        tv_revisit.setOnClickListener(this);
        searchtv.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        // The loading overlay consumes all touches, so the list below cannot be used while it is
        // shown.
        rlt_load.setOnTouchListener((v, event) -> true);
        findViewById(R.id.tv_to_set_server_store).setOnClickListener(this);
        // position indexes list2, which tracks the adapter's data. The tapped store is passed to
        // the detail screen as JSON under the key data.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            NetworkStoreListBean.ResultBean resultBean = list2.get(position);
            Intent intent = new Intent(ServerStoreListActivity.this, NetworkStoreDetailActivity.class);
            intent.putExtra("data", gson.toJson(resultBean));
            startActivity(intent);
        });
    }


    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_city:
                Intent intent = new Intent();
                intent.setClass(this, PickProviceCityActivity.class);
                // The picked city comes back in onActivityResult under request code 1001.
                startActivityForResult(intent, 1001);
                break;
            case R.id.tv_to_set_server_store:
                // Adding a store needs a login. Without one, the login screen opens instead.
                boolean isLogin = SpUtils.getInstance().getBoolean("isLogin", false);
                if (isLogin) {
                    startActivityForResult(new Intent(ServerStoreListActivity.this, AddCompanyActivity.class), 1002);
                } else {
                    ActivityUtil.start(ServerStoreListActivity.this, LoginActivity2.class, false);
                }
                break;
            default:
                break;
        }

    }
    @Override
    public void refresh() {

    }


    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Failed fixes and null locations are ignored, and the current city and coordinates are
        // kept.
        if (i != TencentLocation.ERROR_OK || tencentLocation == null) {
            return;
        }
        MyLog.d("devlog", " main onLocationChanged  " + tencentLocation.getLatitude());
        MyLog.d("devlog", "main  onLocationChanged  " + tencentLocation.getLongitude());
        // The city is saved first so that initArgs below reads it back into city and the label.
        SpUtils.getInstance().save("city", tencentLocation.getCity() + "");

        city = tencentLocation.getCity();
        latitude = String.valueOf(tencentLocation.getLatitude());
        longitude = String.valueOf(tencentLocation.getLongitude());
        // The raw coordinates are converted with MyUtils.GCJ2BD. Dingwei still receives the raw
        // values; only afterwards are the fields replaced with the converted ones that initData
        // sends.
        LatLng convert = MyUtils.GCJ2BD(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
        initArgs();
        Dingwei(latitude,longitude);
        latitude = String.valueOf(convert.getLatitude());
        longitude = String.valueOf(convert.getLongitude());
        // Each fix restarts the list from page 1 for the new position.
        page = 1;

        initData();

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 199) {
            if (privacyDialog != null)
                privacyDialog.dismiss();
            // Only the background location permission may be denied. Any other denial opens a
            // dialog that leads to the app's system settings. Empty result arrays count as all
            // granted, so the listener is then registered.
            boolean isGrantAll = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED
                        && !permissions[i].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    isGrantAll = false;
                }
            }
            MyLog.e("devlog", "onRequestPermissionsResult---isGrantAll = " + isGrantAll);
            if (isGrantAll) {
                MyApplication.getInstance().locationService.registerListener(this, false);
            } else {
                Dialog.Query query = new Dialog.Query(this);
                query.create();
                query.show();
                query.setCancelable(false);
                query.title.setTextColor(getResources().getColor(R.color.colorPrimary));
                query.confirm.setTextColor(getResources().getColor(R.color.colorPrimary));
                query.content.setText("请在手机设置中允许\n\n" + "快捷通使用您的位置信息");
                query.confirm.setOnClickListener(v -> {
                    query.cancel();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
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
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both 200 and RESULT_OK (-1) count as success. For 1001, the picker's 不限 brings no city;
        // the current city stays.
        if (resultCode == 200 || resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                String province = data.getStringExtra("province");
                if ("不限".equals(province)) {
                    return;
                }
                // As in initData, the 市 suffix is added when missing before the label is updated.
                city = data.getStringExtra("city");
                if(!city.contains("市")){
                    city+="市";
                }
                tvCity.setText(city);
                ll_no_data.setVisibility(View.GONE);
                llt_content.setVisibility(View.VISIBLE);
                // autoRefresh fires the refresh listener, which resets page to 1 and reloads for
                // the new city. The empty view is hidden first so the list can show.
                smart_refresh.autoRefresh(100,300,2);
            }
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }
}
