/*
 * Shows a paged, pull-to-refresh list of rental demand orders that can be filtered by brand,
 * tonnage, vehicle type and province, with an ad banner above the list. initView binds the views,
 * starts a refresh, asks for location access and fetches the filter options through getData.
 * loadData posts the current filters and page number, then either replaces or appends the adapter
 * data and advances page only when rows come back. Each filter popup stores its pick and sets
 * frash to "2", and DissMissListener then resets page and triggers a fresh load. Location fixes
 * are saved and handed to Dingwei, and showAd turns the ad entries in each list response into a
 * banner whose taps are routed by style code.
 */
package com.rendador.haoyunwang.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lbq.library.show.Dialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.home.BargainPriceNewActivity;
import com.rendador.haoyunwang.activity.home.EvaluatePriceActivity;
import com.rendador.haoyunwang.activity.home.LongRentActivity2;
import com.rendador.haoyunwang.activity.home.LongRentDetailActivity;
import com.rendador.haoyunwang.activity.home.PublishBargainCarNewActivity;
import com.rendador.haoyunwang.activity.home.PublishCarRentActivity;
import com.rendador.haoyunwang.activity.home.SelectedRentNewActivity;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.activity.newforklift.ForkliftDetailActivity;
import com.rendador.haoyunwang.activity.newforklift.NewForkliftHomeActivity;
import com.rendador.haoyunwang.adapter.LonggrapAdapter;
import com.rendador.haoyunwang.adapter.PopCarTypeChooseAdapter;
import com.rendador.haoyunwang.adapter.PopDunWeiChooseAdapter;
import com.rendador.haoyunwang.adapter.PopPinpaiChooseAdapter;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.bean.ChooseDataBean;
import com.rendador.haoyunwang.bean.LongRentBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.AppUtils;
import com.rendador.haoyunwang.utils.GlideImageLoader;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.ScreenUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Implements the location listener so that registerListener(this, false) makes this activity
 * receive onLocationChanged callbacks.
 */
public class LongGrapActivity extends BaseActivity implements TencentLocationListener {

    private ImageButton backimg;

    private TextView downboxtv,downboxtv2,downboxtv3;

    private RecyclerView rv;

    /**
     * Next page number to request. It starts at 1, is reset to 1 on pull-to-refresh and on a
     * filter change, and is incremented only after a response that has rows.
     */
    private int page=1;
    private LonggrapAdapter adapter;
    private Button btn_look;

    private RelativeLayout rlt_load;

    private LinearLayout error_page;

    private  LinearLayout rl_empty;

    private TextView tv_revisit;

    private String token;

    private LinearLayout ll_show_pinpai,ll_show_car_type,ll_area_choose,ll_show_dunwei,ll_show_view;
    private ImageView iv_pinpai,iv_dunwei,iv_car_type,iv_close_ad,iv_ad;

    private TextView tv_close_tip;

    private Context context;

    private LinearLayout allView;

    private  TextView tv_area;

    private SmartRefreshLayout smart_refresh;


    private Gson gson;

    /**
     * Each popup sets this to "1" when it opens, and an item pick sets it to "2"; DissMissListener
     * reloads only in the "2" case, so closing a popup without picking leaves the list as it is.
     */
    private  String frash="1";  //是否需要刷新  1不刷新  2刷新

    private List<ChooseDataBean.DataBean.PinpaiBean> pinpai_list=new ArrayList<>();//品牌请求列表
    private List<ChooseDataBean.DataBean.DunweiBean> dunwei_list=new ArrayList<>(); //吨位列表
    private List<ChooseDataBean.DataBean.CartypeBean>brand_list=new ArrayList<>(); //车型列表

    /**
     * Tells DissMissListener which arrow icon to rotate back; the initial "-1" matches no case, so
     * nothing animates.
     */
    private  String anim_type="-1"; //动画类型

    private PopupWindow popupWindow;

    /**
     * Holds only the rows of the most recent response; loadData overwrites it each time.
     */
    private List<LongRentBean.ListBean> longGraplist=new ArrayList<>();  //请求数据bean
    /**
     * After each non-empty load this is reassigned to adapter.getData(), so an item-click position
     * indexes the same rows that are on screen.
     */
    private List<LongRentBean.ListBean> longGraplist2; //数据源

    private View mRootView;

    private Animation showAnim;//弹窗出场动画
    private String text="";

    /**
     * Current filter values sent by loadData. initArgs sets them to "" before the first load
     * because loadData calls isEmpty on them and would throw on null.
     */
    private String pinpai;
    private String dunwei;
    private String cart_type;
    private String address;

    private LinearLayout llt_content;
    private RelativeLayout rl_ad;


    private Banner mBannerNet;
    private String banner_type,banner_goods;

    private TextView tv_publish_rent;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_longgrap;
    }

    @Override
    public void initData() {
        // Loads page 1 as a refresh. The retry button also calls this after showing the loading
        // overlay.
        loadData(true);
    }

    @Override
    public void initListener() {
        initClick();
        findViewById(R.id.tv_addgroup).setOnClickListener(this);
        tv_revisit.setOnClickListener(this);
        ll_area_choose.setOnClickListener(this);
        ll_show_dunwei.setOnClickListener(this);
        ll_show_car_type.setOnClickListener(this);
        ll_show_pinpai.setOnClickListener(this);
        tv_close_tip.setOnClickListener(this);
        iv_ad.setOnClickListener(this);
        iv_close_ad.setOnClickListener(this);
        tv_publish_rent.setOnClickListener(this);

        //加载时拦截触摸事件
        rlt_load.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initView() {
        context = this;

        setPageTitle("叉车租赁需求");
        g();

        // The saved login token is read once here and sent with every list request; an empty
        // string is used when none is stored.
        token = SpUtils.getInstance().getString("token", "");
        gson = new Gson();
        backimg = (ImageButton) findViewById(R.id.mine_imager);
        downboxtv = (TextView) findViewById(R.id.tv_longgrap_downbox);
        downboxtv2 = (TextView) findViewById(R.id.tv_longrent_downbox2);
        downboxtv3 = (TextView) findViewById(R.id.tv_longrent_downbox3);
        rv = (RecyclerView) findViewById(R.id.rv);
        allView = (LinearLayout) findViewById(R.id.llt_root);
        btn_look=findViewById(R.id.btn_look);
        iv_close_ad = findViewById(R.id.iv_close_ad);
        iv_ad = findViewById(R.id.iv_ad);
        tv_close_tip = findViewById(R.id.tv_close_tip);

        rl_empty = findViewById(R.id.rl_empty);
        rl_ad = findViewById(R.id.rl_ad);
        // Must run before any loadData call, since the filter strings are null until it assigns
        // them.
        initArgs();

        llt_content = (LinearLayout) findView(R.id.llt_content);
        rlt_load = (RelativeLayout) findView(R.id.rlt_load);
        error_page = (LinearLayout) findView(R.id.error_page);
        tv_revisit = (TextView) findView(R.id.tv_revisit);

        ll_area_choose = findViewById(R.id.ll_area_choose);
        ll_show_view = findViewById(R.id.ll_show_view);
        ll_show_pinpai = findViewById(R.id.ll_show_pinpai);
        ll_show_dunwei = findViewById(R.id.ll_show_dunwei);
        ll_show_car_type = findViewById(R.id.ll_show_car_type);

        tv_area = findViewById(R.id.tv_area);
        iv_pinpai = findViewById(R.id.iv_pinpai);
        iv_dunwei = findViewById(R.id.iv_dunwei);
        iv_car_type = findViewById(R.id.iv_car_type);

        smart_refresh = findViewById(R.id.smart_refresh);
        mBannerNet = findViewById(R.id.banner_new);
        tv_publish_rent = findViewById(R.id.tv_publish_rent);


        // With auto load-more off, the next page is fetched only when the user pulls up.
        // autoRefresh plays the refresh animation and fires onRefresh, which loads page 1.
        smart_refresh.setEnableAutoLoadMore(false);
                  smart_refresh.autoRefresh();
        longGraplist2 = new ArrayList<>();
        // The adapter is built on longGraplist2 so that the list and the click handler share the
        // same backing rows from the start.
        adapter = new LonggrapAdapter(longGraplist2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        ScreenUtils.setViewLayoutParms(this,mBannerNet,28,0.5625f);
     // Location setup and the filter-option request run after the views are bound, because their
     // callbacks touch these views.
     requestPermission();
        getData();
    }

    /**
     * Takes three routes. If GPS is off, it shows a toast and opens the system location settings
     * with request code 200, and onActivityResult calls this method again if GPS was turned on.
     * Below API 23 there are no runtime permissions, so the listener is registered directly. On
     * API 23 and above it registers only when both location permissions are already granted;
     * otherwise it shows an explanation dialog and requests them with code 199.
     */
    private void requestPermission()
    {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            if (Build.VERSION.SDK_INT < 23)
            {
                MyApplication.getInstance().locationService.registerListener(this,false);
            } else
            {
                if (!AppUtils.checkPermission(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}))
                {
                    privacyDialog= PermissionDialog.newInstance("位置信息权限说明","为方便您在当前位置呼叫附近出租叉车卸货，示例应用需要获取您的位置信息。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    // The dialog stays up while the system prompt is shown and is dismissed in
                    // onRequestPermissionsResult.
                    privacyDialog.showAllowingStateLoss( getSupportFragmentManager(), LongGrapActivity.class.getSimpleName());
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},199);
                }else {
                    MyApplication.getInstance().locationService.registerListener(this,false);
                }
			}
		} else {
			ToastUtils.showToast(MyApplication.getContext(), "使用定位前请您先打开GPS！");
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(intent,200);
		}
	}


    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String s) {
        if (error == TencentLocation.ERROR_OK)
        {
            MyLog.d("devlog"," main onLocationChanged  "+tencentLocation.getLatitude());
            MyLog.d("devlog","main  onLocationChanged  "+tencentLocation.getLongitude());
            //定位成功，返回定位信息

            SpUtils.getInstance().save("city",tencentLocation.getCity() + "");

            Dingwei(tencentLocation.getLatitude()+"",tencentLocation.getLongitude()+"");
        }else {
            MyLog.d("devlog","main onLocationChanged  error = " + error);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }


    /**
     * Dismisses the explanation dialog first for every request code, then handles code 199 only.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (privacyDialog!=null)privacyDialog.dismiss();
        if (requestCode == 199)
        {
            boolean isAllGranted = true;

            // A denied entry clears isAllGranted unless it is background location, so refusing
            // background access alone still counts as granted. For example, fine and coarse
            // granted with background denied gives true, while coarse denied gives false.
            for (int z=0;z<permissions.length;z++)
            {
                if (grantResults[z] == PackageManager.PERMISSION_DENIED&&!permissions[z].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                {
                    isAllGranted = false;
                }
            }
            // 判断是否所有的权限都已经授予了
            if (isAllGranted)
            {
                MyApplication.getInstance().locationService.registerListener(this,false);
            } else
            {
                // When access is refused, shows a dialog that cannot be cancelled by back or
                // outside taps. Confirm opens this app's system settings page so the user can
                // grant location there, and cancel just closes the dialog.
                Dialog.Query query=new Dialog.Query(LongGrapActivity.this);
                query.create();
                query.show();
                query.setCancelable(false);
                query.title.setTextColor(getResources().getColor(R.color.colorPrimary));
                query.confirm.setTextColor(getResources().getColor(R.color.colorPrimary));
                query.content.setText("请在手机设置中允许\n\n示例应用使用您的位置信息");
                query.confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        query.cancel();
                        Intent intent =   new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The app-details settings action needs a "package:" URI naming this app
                        // to know which app's page to open.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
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

    private void initArgs() {
        pinpai="";
        dunwei="";
        cart_type="";
        address="";
    }

    /**
     * 加载页面
     */
    private void initLoadShow() {
        // Shows only the loading overlay. The retry handler calls it before reloading so the error
        // page does not stay visible during the request.
        llt_content.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);
    }

    private void initClick() {
        // Refresh resets page to 1 before loading. Load-more keeps page as is, because loadData
        // has already advanced it past the last page it received.
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                loadData(true);
            }
        });
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); 
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // longGraplist2 is the adapter's own data list, so position maps straight to the
                // tapped row's order id, which the detail screen receives as the "order_id" extra.
                String order_id=longGraplist2.get(position).getOrder_id();
                Intent intent=new Intent(LongGrapActivity.this, LongRentDetailActivity.class);
                intent.putExtra("order_id",order_id);
                startActivity(intent);
            }
        });
    }


    public void checkVoice(View view) {
        // Opens the publish screen with type "1" and no extra data.
        PublishBargainCarNewActivity.Companion.start(this, "1", null);
    }

    /**
     * 加载年月租抢单列表
     */
    private void loadData(final boolean isRefresh) {
        // Builds the request from the current filters. Tonnage, brand and address are left out
        // when they are blank or the "不限" choice. Vehicle type is left out only for "不限", so an
        // empty value is still sent. Each page asks for 8 rows.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        if (!dunwei.isEmpty()&&!"不限".equals(dunwei))
        params.put("dunwei", dunwei);
        if (!pinpai.isEmpty()&&!"不限".equals(pinpai))
        params.put("pinpai", pinpai);
        if (!"不限".equals(cart_type))
        params.put("cart_type", cart_type);
        params.put("page", String.valueOf(page));
        params.put("rows", "8");
        if (!address.isEmpty()&&!"不限".equals(address))
            params.put("address",address);
        // Network failure hides the content and loading overlay and shows the error page, whose
        // retry text leads back here through initData.
        OkHttpUtils.post().url("https://www.forklift-app.example/index.php/Api/Rob/lorderInfo").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                MyLog.e("LONGGRAP","" + e);
                llt_content.setVisibility(View.GONE);
                rlt_load.setVisibility(View.GONE);
                error_page.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("devlog", "年月租抢单列表返回--" + response);
                MyLog.e("devlog", "年月租抢单列表返回--  page = " + page);
                try {
                    llt_content.setVisibility(View.VISIBLE);
                    error_page.setVisibility(View.GONE);
                    LongRentBean bean = gson.fromJson(response, LongRentBean.class);
                    // Status 1 with rows: a refresh or page 1 replaces the list and any other page
                    // appends, then page moves forward. For example, page 1 with 8 rows shows 8
                    // and sets page to 2; load-more with 3 rows appends them and sets page to 3;
                    // an empty reply then changes nothing, because the empty view is shown only
                    // when page is 1.
                    if (bean.getStatus() == 1) {


                        longGraplist = bean.getList();
                        if (longGraplist != null && !longGraplist.isEmpty()) {
                            if (isRefresh||page==1){
                                adapter.setNewData(longGraplist);
                            } else {
                                adapter.addData(longGraplist);
                            }
                            page++;
                            longGraplist2=adapter.getData();
                            rv.setVisibility(View.VISIBLE);
                            rl_empty.setVisibility(View.GONE);
                        } else if (page==1){
                            rl_empty.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.GONE);
                        }
                    } else if (bean.getStatus() == 2) {
                        rl_empty.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    }
                else if(bean.getStatus()==-1){
                    rl_empty.setVisibility(View.GONE);
                    rv.setVisibility(View.GONE);
                    ToastUtils.showToast(LongGrapActivity.this,bean.getMsg()+",请重新登录！");
                }
                    // The ad banner is refreshed from every parsed response, whatever its status.
                    showAd(bean.getResult());

                } catch (Exception e) {
                    e.printStackTrace();
                    smart_refresh.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.VISIBLE);
                } finally {
                smart_refresh.finishRefresh();
                smart_refresh.finishLoadMore();
                rlt_load.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 获取筛选数据 吨位 品牌 车型
     * */
    private void  getData(){

        // Fetches the tonnage, brand and vehicle-type options once. The lists are only read when a
        // popup opens, so a popup opened before this reply arrives shows the empty default lists.
        // A null parse result gives a toast; a non-1 status keeps the current lists.
        OkHttpUtils.post().url("https://www.forklift-app.example/index.php/Api/Long/LongParam")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ChooseDataBean bean=gson.fromJson(response, ChooseDataBean.class);
                if (bean!=null){
                    if (bean.getStatus()==1){
                        dunwei_list=bean.getData().getDunwei();
                        pinpai_list=bean.getData().getPinpai();
                        brand_list=bean.getData().getCartype();
                    }
                }else {
                    ToastUtils.showToast(LongGrapActivity.this,"获取筛选数据失败");
                }
            }
        });


    }
    @Override
    public void onClick(View v, int id) {
        // Receives the clicked view's id. Each filter row sets anim_type, rotates its arrow, and
        // opens its popup under ll_show_view, writing the chosen label into the matching text
        // view.
        switch (id){
            case R.id.tv_addgroup:
                ActivityUtil.startQuanliao(this);
                break;

            case R.id.tv_revisit:
                initLoadShow();
                initData();
                break;

            case R.id.ll_area_choose:
                // The province picker returns through onActivityResult with request code 1002.
                Intent intent=new Intent(this, PickProviceActivity.class);
                startActivityForResult(intent,1002);
                break;

            case R.id.ll_show_pinpai:
                anim_type="pinpai";
                MyUtils.starAnim0_180(iv_pinpai);
                showPinpaiPopupWindow(pinpai_list,this,ll_show_view,downboxtv);
                break;
            case R.id.ll_show_dunwei:
                anim_type="dunwei";
                MyUtils.starAnim0_180(iv_dunwei);
                showPopupWindow(dunwei_list,ll_show_view,downboxtv2);
                break;
            case R.id.ll_show_car_type:
                anim_type="car_type";
                MyUtils.starAnim0_180(iv_car_type);
                showCarTypaPopupWindow(brand_list,ll_show_view,downboxtv3);
                break;
            case R.id.tv_close_tip:
                tv_close_tip.setVisibility(View.GONE);
                break;
            case R.id.iv_ad:
                // Type "1" opens the bargain detail screen for banner_goods, type "2" opens a mini
                // page whose goods_id is banner_goods, and type "3" or an empty goods id does
                // nothing.
                if ("1".equals(banner_type)) {
                    if (!TextUtils.isEmpty(banner_goods)) {
                        BargainPriceDetailNewActivity.Companion.start(this, "1", banner_goods, "0", false, null, null);
                    }
                }else if ("2".equals(banner_type)) {

                    if (!TextUtils.isEmpty(banner_goods)) {
                        openMini(String.format("https://shop.forklift-app.example/wap/1/pagesGoods/detail/index?goods_id=%s&showWorkDiscount=0&showRxyWorkDiscount=0", banner_goods));

                    }
                }else if ("3".equals(banner_type)){

                }
                break;
            case R.id.iv_close_ad:
                rl_ad.setVisibility(View.GONE);
                break;
            case R.id.tv_publish_rent:
                PublishCarRentActivity.Companion.start(this,null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked province is stored as address and shown in tv_area, and autoRefresh then
        // reloads from page 1 through onRefresh. The list is made visible first in case a parse
        // failure had hidden it. Cancelling the picker leaves everything unchanged.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                rl_empty.setVisibility(View.GONE);
                smart_refresh.setVisibility(View.VISIBLE);
                address = data.getStringExtra("province");
                tv_area.setText(address);
                smart_refresh.autoRefresh();
            }
        }else  if (requestCode == 200) //定位
        {
            // Back from the location settings screen: the permission flow restarts only if GPS is
            // now on; otherwise nothing happens.
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                requestPermission();
        }


    }

    /**
     * 显示品牌筛选蒙版
     */
    public void showPinpaiPopupWindow(List<ChooseDataBean.DataBean.PinpaiBean> data, Context context,  View anchor, TextView downBox) {
        // Builds a new popup each time and stores it in the shared popupWindow field, so the
        // item-click handler below dismisses the popup currently showing. The true argument makes
        // it focusable, so back or an outside tap also closes it and runs DissMissListener.
        frash="1";
        mRootView = LayoutInflater.from(context).inflate(R.layout.pop_choose_type, null);

        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAnim =MyUtils.createVerticalAnimation(-1.0f,0f);

        //设置PopupWindow背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A background drawable is set, fully transparent here, so that outside touches are
        // delivered to the popup and dismiss it.
        popupWindow.setBackgroundDrawable(dw);
        //设置好参数之后再show
        popupWindow.showAsDropDown(anchor);
        //Popupwindow弹出时，其他控件如果不想變暗，设置下面属性
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new  DissMissListener());//弹窗消失监听

        RecyclerView rv = (RecyclerView) mRootView.findViewById(R.id.rv_type);
        // Options are laid out in a three-column vertical grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        final PopPinpaiChooseAdapter adapter2 = new PopPinpaiChooseAdapter( data);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter2);


        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                rl_empty.setVisibility(View.GONE);
                smart_refresh.setVisibility(View.VISIBLE);

                // The picked brand name becomes both the label and the filter value. Setting frash
                // to "2" before dismiss is what makes DissMissListener reload with the new filter.
                text=data.get(position).getName();
                downBox.setText(text);
                pinpai =text;
                frash="2";
                popupWindow.dismiss();
            }
        });

    }
    /**
     * Runs for every way a filter popup closes. It first rotates back the arrow named by
     * anim_type, then reloads only when a pick set frash to "2". Page is reset to 1 so the reload
     * starts from the top, and the first autoRefresh argument delays the refresh by 500 ms.
     */
    public class DissMissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            switch (anim_type){
                case "dunwei":
                    MyUtils.downAnim180_0(iv_dunwei);
                    break;
                case "pinpai":
                    MyUtils.downAnim180_0(iv_pinpai);
                    break;
                case "car_type":
                    MyUtils.downAnim180_0(iv_car_type);
                    break;
            }

            if (frash.equals("2")){
                page=1;
                smart_refresh.autoRefresh(500, 300, 2);
            }
        }
    }
    /**
     * 显示吨位筛选蒙版
     */
    public void showPopupWindow(List<ChooseDataBean.DataBean.DunweiBean> data, View anchor, TextView TextView) {
        // Same flow as the brand popup but fills PopDunWeiChooseAdapter, and a pick sets dunwei.
        // The third parameter is named TextView, so inside this method that name refers to the
        // label and not to the class.
        frash="1";
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAnim =MyUtils.createVerticalAnimation(-1.0f,0f);

        //设置PopupWindow背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        //设置好参数之后再show
        popupWindow.showAsDropDown(anchor);
        //Popupwindow弹出时，其他控件如果不想變暗，设置下面属性
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);

        popupWindow.setOnDismissListener(new  DissMissListener());//弹窗消失监听

        RecyclerView rv = (RecyclerView) mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        final PopDunWeiChooseAdapter adapter2 = new PopDunWeiChooseAdapter( data);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter2);


        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                rl_empty.setVisibility(View.GONE);
                smart_refresh.setVisibility(View.VISIBLE);
                text=data.get(position).getName();
                TextView.setText(text);
                // The stored tonnage is sent as the dunwei parameter on the reload that
                // DissMissListener triggers.
                dunwei =text;
                frash="2";
                popupWindow.dismiss();


            }
        });

    }
    /**
     * 显示车型筛选蒙版
     */
    public void showCarTypaPopupWindow(List<ChooseDataBean.DataBean.CartypeBean> data, View anchor, TextView TextView) {
        // Same flow as the brand popup, using the vehicle-type list; a pick sets cart_type for the
        // next load.
        frash="1";
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAnim =MyUtils.createVerticalAnimation(-1.0f,0f);

        //设置PopupWindow背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        //设置好参数之后再show
        popupWindow.showAsDropDown(anchor);
        //Popupwindow弹出时，其他控件如果不想變暗，设置下面属性
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new  DissMissListener());//弹窗消失监听

        RecyclerView rv = (RecyclerView) mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        final PopCarTypeChooseAdapter adapter2 = new PopCarTypeChooseAdapter( data);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter2);


        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                rl_empty.setVisibility(View.GONE);
                smart_refresh.setVisibility(View.VISIBLE);
                text=data.get(position).getName();
                TextView.setText(text);
                // Choosing the "不限" entry makes loadData drop the cart_type parameter.
                cart_type =text;
                frash="2";
                popupWindow.dismiss();

            }
        });

    }

    /**
     * 显示ad
     * @param result
     */
    private void showAd( List<LongRentBean.Ad> result) {

            // A null list leaves the current banner as it is. One image URL is collected per ad
            // entry in order, so a banner position is also an index into result.
            if (result == null) return;
            List images = new ArrayList();
            for (int i = 0; i < result.size(); i++) {
                images.add(result.get(i).getBanner_code());
            }
            // The banner is set up and started only when there is at least one image; it
            // autoplays, changing image every 5000 ms.
            if (images.size()>0){
                mBannerNet.setImages(images)
                        .setImageLoader(new GlideImageLoader())
                        .setBannerAnimation(Transformer.Default)
                        .setDelayTime(5000)
                        .isAutoPlay(true)
                        .setIndicatorGravity(BannerConfig.CENTER)
                        .start();
                // Routes a tap by the entry's banner style. Styles 1 and 12 open bargain detail as
                // type "1" or "2", and together with 2 and 17 they need a non-empty banner_goods.
                // Style 2 opens a mini page for that goods id, and styles 4 to 11, 15 and 16 open
                // fixed screens. Style 3 and any other code do nothing.
                mBannerNet.setOnBannerListener(position -> {
                        String itemType=result.get(position).getBanner_style();
                        Log.d("banner test",itemType+"  ->"+result.get(position).getBanner_goods());
                        if ("1".equals(itemType)) {
                            if (!TextUtils.isEmpty(result.get(position).getBanner_goods())) {
                                BargainPriceDetailNewActivity.Companion.start(LongGrapActivity.this, "1", result.get(position).getBanner_goods(), "0", false, null, null);

                            }

                        } else if("2".equals(itemType)){
                            if (!TextUtils.isEmpty(result.get(position).getBanner_goods())) {
                                openMini(String.format("https://shop.forklift-app.example/wap/1/pagesGoods/detail/index?goods_id=%s&showWorkDiscount=0&showRxyWorkDiscount=0", result.get(position).getBanner_goods()));

                            }
                        }  else if("3".equals(itemType)){
                        }else if("4".equals(itemType)){
                            ActivityUtil.start(LongGrapActivity.this, LongRentActivity2.class,false);
                        } else if("5".equals(itemType)){
                            ActivityUtil.start(LongGrapActivity.this, ShortRentActivity.class,false);
                        }else if ("6".equals(itemType)) {
                            ActivityUtil.start(LongGrapActivity.this, UserJobActivity.class,false);
                        } else if ("7".equals(itemType)) {
                            ActivityUtil.start(LongGrapActivity.this, EvaluatePriceActivity.class,false);
                        } else if ("8".equals(itemType)) {
                            BargainPriceNewActivity.Companion.start(LongGrapActivity.this, "1");
                        }else if("9".equals(itemType)){
                            PublishBargainCarNewActivity.Companion.start(LongGrapActivity.this, "1",null);
                        }else if("10".equals(itemType)){
                            Intent intent = new Intent(LongGrapActivity.this, WebViewActivity.class);
                            // Style 10 opens the shop home page in the in-app WebView, passing the
                            // page address and a title as extras.
                            intent.putExtra("url", "https://shop.forklift-app.example/wap/1/pages/index/index");
                            intent.putExtra("title", "示例商城");
                            startActivity(intent);
                        }else if("11".equals(itemType)){
                            BargainPriceNewActivity.Companion.start(LongGrapActivity.this, "2");
                        }else if("12".equals(itemType)){
                            if (!TextUtils.isEmpty(result.get(position).getBanner_goods())) {
                                BargainPriceDetailNewActivity.Companion.start(LongGrapActivity.this, "2", result.get(position).getBanner_goods(), "0", false, null, null);

                            }
                        }else if("15".equals(itemType)){
                            ActivityUtil.start(LongGrapActivity.this, SelectedRentNewActivity.class,false);
                        }else if ("16".equals(itemType)){
                            NewForkliftHomeActivity.Companion.start(LongGrapActivity.this);
                        }else if("17".equals(itemType)){
                            if (!TextUtils.isEmpty(result.get(position).getBanner_goods())) {
                                ForkliftDetailActivity.Companion.start(LongGrapActivity.this,result.get(position).getBanner_goods());
                            }
                        }
                });
            }

    }
}
