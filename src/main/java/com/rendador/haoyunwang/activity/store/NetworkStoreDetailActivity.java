/*
 * Shows one service-network store's details and a paged list of its evaluations. initView parses
 * the store summary passed as JSON in the "data" extra and shows the loading overlay. initData
 * then posts the store id with the saved coordinates to fetch the full detail. On success showDate
 * fills the views, keeps the detail in data and calls getEvaluate, so evaluations load only after
 * the detail arrives. Pull-to-refresh, load-more, retry and a returning evaluation screen all go
 * back through these two requests, sharing the page counter. The share, navigation, evaluation and
 * phone actions read bean, data and mobile.
 */
package com.rendador.haoyunwang.activity.store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.TaskBigImgActivity;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.base.Dialog;
import com.rendador.haoyunwang.base.ShareManger;
import com.rendador.haoyunwang.bean.store.EvaluateListBean;
import com.rendador.haoyunwang.bean.store.NetwordStoreDetailBean;
import com.rendador.haoyunwang.bean.store.NetworkStoreListBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class NetworkStoreDetailActivity extends BaseActivity {
    public RecyclerView productrecyle;
    public String token;
    /**
     * Store summary parsed from the intent extra; its id keys both requests and its name, address
     * and id build the share content and the evaluation extras.
     */
    public NetworkStoreListBean.ResultBean bean;
    public LinearLayout no_data;
    public ImageView sv_zm, sv_cm;
    public TextView tvAddress, tvKm;
    public SmartRefreshLayout smart_refresh;
    public TextView starNum;//店铺等级
    public TextView tvCompanyName;
    public TextView tvCompanyIntroduce;
    /**
     * Adapter for evaluations; it starts backed by list2, and getEvaluate replaces or appends to
     * its data by page.
     */
    public StoreEvaluateListAdapter adapter;
    public List<EvaluateListBean.ResultBean> list2;
    public ImageButton backimg;
    public LinearLayout llt_content;//内容区域
    public RelativeLayout rlt_load;//加载区域
    public LinearLayout error_page;
    public TextView tv_area;
    public LinearLayout ll_no_data;
    /**
     * Holds only the most recently fetched page of evaluations, not the accumulated list.
     */
    public List<EvaluateListBean.ResultBean> list=new ArrayList<>();
    /**
     * Next evaluation page to request; it starts at 1, is reset to 1 on refresh and on a returning
     * RESULT_OK, and advances only when the adapter holds at least one item.
     */
    public  int page=1;
    /**
     * Detail set by showDate; stays null until a status-1 detail response arrives.
     */
    public NetwordStoreDetailBean.ResultBean data;
    /**
     * Phone number from the detail, empty until showDate runs; the call button dials whatever it
     * holds.
     */
    public String mobile="";


    @Override
    public int getLayoutRes() {
        return R.layout.activity_network_store_detail;
    }

    @Override
    public void initView() {
        setPageTitle("服务网络");
        token = SpUtils.getInstance().getString("token", "");
        String json = getIntent().getStringExtra("data");
        // Views are looked up only when a non-empty summary was passed; otherwise the activity
        // shows a toast and closes.
        if (json != null && !json.isEmpty()) {
            productrecyle = findViewById(R.id.rv_productrecyle);
            bean = gson.fromJson(json, NetworkStoreListBean.ResultBean.class);
            no_data = findViewById(R.id.no_data);
            sv_zm = findViewById(R.id.sv_zm);
            sv_cm = findViewById(R.id.sv_cm);
            tvAddress=findViewById(R.id.tv_address);
            tvKm=findViewById(R.id.tv_km);
            smart_refresh=findViewById(R.id.smart_refresh);
            starNum=findViewById(R.id.starNum);
            list2=new ArrayList<>();
            adapter=new StoreEvaluateListAdapter(list2);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            productrecyle.setLayoutManager(linearLayoutManager);
            productrecyle.setAdapter(adapter);
            backimg=findViewById(R.id.backimg);
            llt_content=(LinearLayout)findView(R.id.llt_content);
            rlt_load=(RelativeLayout) findView(R.id.rlt_load);
            error_page=(LinearLayout) findView(R.id.error_page);
            ll_no_data= (LinearLayout) findView(R.id.ll_no_data);
            tv_area= (TextView) findViewById(R.id.tv_area);
            tvCompanyName=findViewById(R.id.tv_company_name);
            tvCompanyIntroduce=findViewById(R.id.et_company_introduce);

            // Start in the loading state; initData's callbacks later switch to content, empty or
            // error.
            initLoadShow();
        }
        else {
            ToastUtils.showToast(getApplicationContext(), "未知异常");
            finish();
        }
    }

    /**
     * Shows only the loading overlay, hiding content and error page; used at start and before a
     * retry.
     */
    private void initLoadShow() {
        llt_content.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);

    }

    @Override
    public void refresh() {

    }

    private void initClick() {
        // Share uses the front image of the detail stored by showDate.
        findViewById(R.id.tv_share).setOnClickListener(view -> downloadShareImg(data.getPic1()));
        backimg.setOnClickListener(view -> finish());

        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getEvaluate();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads the detail rather than the list alone; showDate then calls
                // getEvaluate with page 1, so the adapter's data is replaced, not appended.
                page=1;
                initData();
            }
        });

    }

    @Override
    public void initData() {
        // Request body: store id plus the latitude and longitude saved in SpUtils, sent as empty
        // strings when none were stored.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", bean.getId());
        map.put("lat", SpUtils.getInstance().getString("lat",""));
        map.put("lng",  SpUtils.getInstance().getString("lng",""));
        OkHttpUtils.post().url("https://www.service-net.example//index.php/Api/Network/networklistinfo").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any transport failure shows the error page, whose retry button calls
                // initLoadShow and initData again, and stops both refresh animations.
                llt_content.setVisibility(View.GONE);
                rlt_load.setVisibility(View.GONE);
                error_page.setVisibility(View.VISIBLE);
                smart_refresh.finishRefresh();
                smart_refresh.finishLoadMore();

            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.i("bobo","我的商铺--"+response);
                // Both animations are stopped first so every parsing branch below leaves the
                // refresh layout idle.
                smart_refresh.finishRefresh();
                smart_refresh.finishLoadMore();
                try {
                    NetwordStoreDetailBean data = NetworkStoreDetailActivity.this.gson.fromJson(response, NetwordStoreDetailBean.class);
                    if (data!= null){
                            // Status 1 shows content and hands the payload to showDate; any other
                            // status shows the empty view instead.
                            if (data.getStatus() == 1){
                                llt_content.setVisibility(View.VISIBLE);
                                ll_no_data.setVisibility(View.GONE);
                                rlt_load.setVisibility(View.GONE);
                                error_page.setVisibility(View.GONE);
                                showDate(data.getData());
                            }
                            else {
                                ll_no_data.setVisibility(View.VISIBLE);
                                llt_content.setVisibility(View.GONE);
                                rlt_load.setVisibility(View.GONE);
                                error_page.setVisibility(View.GONE);
                            }
                    }
                    else {
                        ll_no_data.setVisibility(View.GONE);
                        llt_content.setVisibility(View.GONE);
                        rlt_load.setVisibility(View.GONE);
                        error_page.setVisibility(View.VISIBLE);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ll_no_data.setVisibility(View.GONE);
                    llt_content.setVisibility(View.GONE);
                    rlt_load.setVisibility(View.GONE);
                    error_page.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(NetworkStoreDetailActivity.this, "数据异常");
                }catch (NumberFormatException  e){
                    // The exception is only printed, so the visibility set before it was thrown
                    // stays as it is.
                    e.printStackTrace();
                }
            }
        });
    }
    private void getEvaluate(){
        HashMap<String, String> map = new HashMap<>();
        // Same id and coordinates as the detail request, plus the page number to fetch.
        map.put("id", String.valueOf(bean.getId()));
        map.put("lat", SpUtils.getInstance().getString("lat",""));
        map.put("lng",  SpUtils.getInstance().getString("lng",""));
        map.put("page",String.valueOf(page));
        OkHttpUtils.post().url("https://www.service-net.example//index.php/Api/Network/evaluatelist").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                error_page.setVisibility(View.VISIBLE);
                smart_refresh.finishRefresh();
                smart_refresh.finishLoadMore();
                ToastUtils.showToast(NetworkStoreDetailActivity.this,"网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                smart_refresh.finishRefresh();
                smart_refresh.finishLoadMore();
                MyLog.e("bobo",response);
                try {
                    EvaluateListBean  data=gson.fromJson(response, EvaluateListBean.class);
                    if (data!=null) {
                        if (data.getStatus() == 1) {
                            // With status 1 and this message there are no rows for the requested
                            // page.
                            if ("没有数据".equals(data.getMsg())){
                                // On a load-more past the last page the current list and page are
                                // kept unchanged.
                                if (page > 1) {
                                    return;
                                }
                                // On the first page the empty view is shown and the whole refresh
                                // layout is hidden.
                                ll_no_data.setVisibility(View.VISIBLE);
                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();
                                smart_refresh.setVisibility(View.GONE);

                            }
                            else { ll_no_data.setVisibility(View.GONE);
                                smart_refresh.setVisibility(View.VISIBLE);
                                llt_content.setVisibility(View.VISIBLE);
                                rlt_load.setVisibility(View.GONE);
                                error_page.setVisibility(View.GONE);
                                list=data.getData();
                                // Page 1 replaces the adapter's data and later pages append, e.g.
                                // 10 rows on page 1 then 5 on page 2 leave 15 rows and page at 3.
                                if (page==1){
                                    adapter.setNewData(list);
                                }else {
                                    adapter.addData(list);
                                }
                                // The empty check uses the adapter's total, not this page's size;
                                // page is only incremented when at least one row is shown.
                                if (adapter.getData().size() == 0) {
                                    productrecyle.setVisibility(View.GONE);
                                    no_data.setVisibility(View.VISIBLE);
                                } else {
                                    productrecyle.setVisibility(View.VISIBLE);
                                    no_data.setVisibility(View.GONE);
                                    page++;
                                }
                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();
                                // list2 is repointed to the adapter's current data so it matches
                                // what is displayed.
                                list2=adapter.getData();
                            }
                        }
                        else if (data.getStatus() == 2) {
                            // Status 2 keeps the store content visible but shows the empty-list
                            // view.
                            ll_no_data.setVisibility(View.VISIBLE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.GONE);
                            llt_content.setVisibility(View.VISIBLE);
                        }
                        else {
                            // Other statuses only stop the refresh animations and leave the list
                            // untouched.
                            smart_refresh.finishRefresh();
                            smart_refresh.finishLoadMore();

                        }
                    }
                    else {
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
    public void onClick(View view, int id) {
        switch (id) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_retry:
                // Retry shows the loading overlay again and re-runs the detail request, which also
                // reloads evaluations.
                initLoadShow();
                initData();
                break;

            default:
                break;
        }
    }

    public void toSetStore(View view) {
        // Opens AddCompanyActivity through ActivityUtil; the false flag is passed through as is.
        ActivityUtil.start(NetworkStoreDetailActivity.this, AddCompanyActivity.class, false);
    }

    /**
     * Fills the detail views from one status-1 response and starts the first evaluation request.
     */
    private void showDate(NetwordStoreDetailBean.ResultBean data) {
        // Stored for later use by the share, navigation and evaluation click handlers.
        this.data=data;

        // The special-price view is hidden when the number text contains "暂无" and shown otherwise.
        if ( data.getNumber().contains("暂无")){
            findViewById(R.id.tv_special_price).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.tv_special_price).setVisibility(View.VISIBLE);

        }
        mobile=data.getMobile();
        starNum.setText(data.getNumber());
        tvCompanyName.setText(data.getName());
        tvAddress.setText(data.getAddress());
        // Distance text containing "市" or "出错" is shown as is; otherwise it is treated as a number
        // and gets a unit, e.g. "3.2" becomes "3.2km".
        if (data.getKm().contains("市")||data.getKm().contains("出错")){
            tvKm.setText(data.getKm());

        }else {
            tvKm.setText(data.getKm()+"km");
        }
        tvCompanyIntroduce.setText(data.getSynopsis());
        // The placeholder shows while loading; no fade-in and no transformation is applied to
        // either image.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.permitimg);
        requestOptions.dontAnimate();
        requestOptions.dontTransform();
        Glide.with(this).load(data.getPic1()).apply(requestOptions).into(sv_zm);
        Glide.with(this).load(data.getPic2()).apply(requestOptions).into(sv_cm);
        // Both images go into one list so the full-screen viewer can page between them; each
        // thumbnail opens it at its own index, 0 for pic1 and 1 for pic2.
        ArrayList<String> list = new ArrayList<>();
        list.add(data.getPic1());
        list.add(data.getPic2());
        sv_zm.setOnClickListener(millis -> {
            Intent show = new Intent(this, TaskBigImgActivity.class);
            show.putStringArrayListExtra("paths", list);
            show.putExtra("position", 0);
            show.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(show);
        });
        sv_cm.setOnClickListener(millis -> {
            Intent show = new Intent(this, TaskBigImgActivity.class);
            show.putStringArrayListExtra("paths", list);
            show.putExtra("position", 1);
            show.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(show);
        });
        // Evaluations are fetched only after the detail is shown, using the current page value.
        getEvaluate();

    }

    /**
     * Bottom-sheet dialog offering Baidu, Tencent and Gaode navigation to the latitude and
     * longitude set by the navigation click listener.
     */
    private void show_map_dialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.map);
        dialog.setContentView(R.layout.dialog_choose_map);
        dialog.setCancelable(true);
        dialog.show();

        TextView baidu = (TextView) dialog.findViewById(R.id.baidu);
        TextView tencent = (TextView) dialog.findViewById(R.id.tencent);
        TextView gaode = (TextView) dialog.findViewById(R.id.gaode);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        baidu.setOnClickListener(view -> {
            // Each option first checks the map app's package is installed, otherwise shows an
            // install hint; the dialog is closed either way.
            if (MyUtils.isAvilible(NetworkStoreDetailActivity.this, "com.baidu.BaiduMap")) {
                try {
                    // Baidu receives the coordinates unconverted, declared as bd09ll through
                    // coord_type; Intent.getIntent parses the intent: URI, and a syntax error is
                    // only logged.
                    Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:" + latitude + "," + longitude + "|name:" + Uri.encode(data.getAddress()) + "&coord_type=bd09ll&mode=driving&region=北京&src=快捷达#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    startActivity(intent);
                } catch (URISyntaxException e) {
                    MyLog.e("intent", e.getMessage());
                }

            } else {
                ToastUtils.showToast(NetworkStoreDetailActivity.this, "请先安装百度地图客户端！");
            }
            dialog.cancel();
        });
        tencent.setOnClickListener(view -> {
            if (MyUtils.isAvilible(NetworkStoreDetailActivity.this, "com.tencent.map")) {

                LatLng endPoint = new LatLng(latitude, longitude);
                // Tencent and Gaode are given the point converted by MyUtils.BD2GCJ, unlike Baidu
                // which takes the raw value.
                LatLng bd2gcj = MyUtils.BD2GCJ(endPoint);
                StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan")
                        .append("?type=drive")
                        .append("&from=").append("我的位置")
                        .append("&tocoord=").append(bd2gcj.latitude).append(",").append(bd2gcj.longitude) //终点
                        .append("&referer=YOUR_TENCENT_MAP_KEY");

                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(stringBuffer.toString()));
                startActivity(i);

            } else {
                ToastUtils.showToast(NetworkStoreDetailActivity.this, "请先安装腾讯地图客户端！");
            }
            dialog.cancel();
        });
        gaode.setOnClickListener(view -> {
            if (MyUtils.isAvilible(NetworkStoreDetailActivity.this, "com.autonavi.minimap")) {

                LatLng endPoint = new LatLng(latitude, longitude);
                LatLng bd2gcj=MyUtils.BD2GCJ(endPoint);
                StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                        .append("amap")
                        .append("&lat=").append(bd2gcj.latitude)
                        .append("&lon=").append(bd2gcj.longitude)
                        .append("&dname=").append(Uri.encode(data.getAddress()))
                        .append("&dev=").append(0)
                        .append("&style=").append(2);
                Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
                // The package is set explicitly so the Gaode app handles the URI.
                intent.setPackage("com.autonavi.minimap");
                startActivity(intent);


            } else {
                ToastUtils.showToast(NetworkStoreDetailActivity.this, "请先安装高德地图客户端！");
            }
            dialog.cancel();
        });
        cancel.setOnClickListener(v -> dialog.cancel());
    }

    /**
     * Loads the image at path as a bitmap and shares only once it is ready; nothing is shared if
     * loading fails.
     */
    public void downloadShareImg(String path) {
        Glide.with(this).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Title, description and web link all come from bean, the intent summary, not from
                // the fetched detail; the link is built from bean's id.
                StringBuffer title = new StringBuffer().append("快捷达服务网络-" + bean.getName());
                new ShareManger(NetworkStoreDetailActivity.this).ShareWebBitmap(resource, title.toString(),
                        bean.getAddress(),
                        "http://m.service-net.example/index.php/Home/Network/networklistinfo/id/" + bean.getId() + ".html");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result, such as from the evaluation screen started with request code 100,
        // reloads evaluations from page 1, replacing the list.
        if (resultCode==RESULT_OK) {
            page=1;
            getEvaluate();

        }
    }

    @Override
    public void initListener() {
        initClick();
        // The listener returns true so touches are consumed by the loading overlay and do not
        // reach views under it.
        rlt_load.setOnTouchListener((View view,MotionEvent motionEvent)->true);
        findViewById(R.id.ll_daohang).setOnClickListener(v -> {
            // Coordinates are parsed only when the detail has a latitude; otherwise the dialog
            // uses whatever latitude and longitude were set before.
            if (data.getLat()!=null) {
                latitude = Double.parseDouble(data.getLat());
                longitude = Double.parseDouble(data.getLng());
            }
            show_map_dialog();
        });
        findViewById(R.id.to_evalation).setOnClickListener(view -> {
            // Only a stored isLogin flag opens the evaluation form; otherwise the login screen is
            // started.
            if (SpUtils.getInstance().getBoolean("isLogin", false)) {
                Intent intent = new Intent();
                // The form gets the id from the fetched detail but the name from the intent
                // summary; request code 100 leads back to onActivityResult.
                intent.putExtra("companyId", data.getId());
                intent.putExtra("companyName", bean.getName());
                intent.setClass(NetworkStoreDetailActivity.this, AddEvaluateActivity.class);
                startActivityForResult(intent, 100);
            } else {
                ActivityUtil.start(this, LoginActivity2.class, false);
            }
        });
        findViewById(R.id.ll_phone).setOnClickListener(view -> MyUtils.call_phone(mobile,NetworkStoreDetailActivity.this));
    }
}
