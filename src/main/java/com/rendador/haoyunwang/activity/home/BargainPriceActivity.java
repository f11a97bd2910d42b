/*
 * Shows a paged two-column grid of used-forklift listings loaded from a server by POST and lets
 * the user narrow it by brand, price, sale status, tonnage, vehicle type, city, mast height and
 * sort order. Each filter lives in a String field, filled from launch extras, the four
 * quick-filter toggles, two dropdown popups, or results from the screening and brand-index pages.
 * Every filter change ends in a pull-to-refresh, whose listener resets page to 1 and calls
 * initData. initData sends only the filters that are non-empty and not "不限". On a status-1 reply
 * it either replaces or appends rows and advances page, and list2 mirrors the adapter rows for
 * item clicks.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BargainPriceDetailActivity;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.BargainPriceCarAdapter;
import com.rendador.haoyunwang.adapter.PopDriverChooseAdapter;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.base.NoLoginPopupManager;
import com.rendador.haoyunwang.bean.ChooseBean;
import com.rendador.haoyunwang.bean.SpecialCarBean2;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 全国二手叉车列表 Activity
 */

public class BargainPriceActivity extends BaseActivity {
    public SmartRefreshLayout smart_refresh;
    public RelativeLayout smart_refresh_p;
    public LinearLayout llt_content;
    public LinearLayout ll_no_data;
    public RelativeLayout rlt_load;
    public LinearLayout error_page;
    public TextView tv_brand;
    public RecyclerView productrecyle;
    public LinearLayout show_view;
    public TextView tv_car_price;
    public TextView tv_smart;
    public TextView tv_revisit;
    public TextView tv_publish;
    public TextView searchtv;
    public ImageView iv_pinpai;
    public TextView tv_good_car;
    public TextView tv_cheap_car;
    public TextView tv_new_car;
    public ImageView iv_car_type;
    public LinearLayout nearlook;
    public ImageView iv_dunwei;
    public ImageView iv_search;
    public ImageView iv_smart;
    public TextView tv_origin_sell;
    /**
     * Root view of the dropdown popup most recently opened; each show method inflates a new one
     * and overwrites this field.
     */
    public View mRootView;
    /**
     * The popup currently or last shown; the item-click handlers dismiss it through this field,
     * which fires DissMissListener.
     */
    public PopupWindow popupWindow;
    public Animation showAnim;
    /**
     * 网络请求页数
     */
    public int page = 1;
    public NoLoginPopupManager noLoginPopupManager;
    /**
     * 首页快速筛选的条件
     */
    public String fast_choose;
    public Context context;
    /**
     * Rows of the last successful page only, not the whole grid; the full set is kept in the
     * adapter and mirrored in list2.
     */
    public List<SpecialCarBean2.ResultBean> list = new ArrayList<>();
    public List<ChooseBean> price_list = new ArrayList<>();
    public List<ChooseBean> paixu_list = new ArrayList<>();
    public List<ChooseBean> smart_list = new ArrayList<>();
    /**
     * Sort code sent as "condition"; showSmartPopuWindow maps each sort label to a code, and ""
     * means no sort filter.
     */
    public String paixu;
    public TextView tv_new_up;
    /**
     * Popup outcome flag: each show method sets "1" on open and an item click sets "2", so
     * DissMissListener reloads only when an option was actually picked, not when the popup is
     * dismissed by an outside tap.
     */
    public String frash = "1";
    /**
     * Tells DissMissListener which arrow icon to rotate back; onClick sets it before opening a
     * dropdown.
     */
    public String down_type = "0";
    /**
     * 车辆状态
     */
    public String sell_status;
    /**
     * 车辆类型
     */
    public String cart_type;
    /**
     * 车辆价格
     */
    public String price;
    /**
     * Label of the option last picked in either dropdown; also written to the header TextView.
     */
    public String text = "";
    /**
     * 车辆吨位
     */
    public String dunwei;
    /**
     * 城市
     */
    public String city;
    /**
     * 门架高度
     */
    public String mj_height;
    /**
     * 快速筛选按钮的选中状态
     */
    public boolean car_state[] = new boolean[]{false, false, false, false};
    /**
     * 网络请求品牌
     */
    public String pinpai;
    /**
     * Grid adapter built over list2; setNewData and addData in onResponse change which list it
     * holds, so read rows through list2 after a load, not the original list.
     */
    public BargainPriceCarAdapter adapter;
    /**
     * Mirror of adapter.getData(), reassigned after every successful load so that the item-click
     * position indexes the same rows the grid shows.
     */
    public List<SpecialCarBean2.ResultBean> list2;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bargainprice;
    }

    /**
     * Binds views, sets up the two-column grid, reads the launch extras and applies a quick filter
     * if one was passed, triggering an automatic refresh when the extras carry a filter.
     */
    @Override
    public void initView() {
        context = this;
        setPageTitle("全国二手叉车");
        g();
        Intent intent = getIntent();
        // Any extra may be absent and then stays null; price tolerates null because initData tests
        // it with TextUtils.isEmpty.
        fast_choose = intent.getStringExtra("fast_choose");
        price = intent.getStringExtra("price");
        pinpai = intent.getStringExtra("pinpai");


        ImageButton imageButton = (ImageButton) findViewById(R.id.backimage);
        tv_good_car = (TextView) findViewById(R.id.tv_good_car);
        tv_cheap_car = (TextView) findViewById(R.id.tv_cheap_car);
        tv_new_up = (TextView) findViewById(R.id.tv_new_up);
        tv_new_car = (TextView) findViewById(R.id.tv_new_car);
        tv_publish = (TextView) findViewById(R.id.tv_publish);
        productrecyle = (RecyclerView) findViewById(R.id.recycl_bargain_usermessage);
        tv_brand = (TextView) findViewById(R.id.tv_bargain_downbox);
        tv_car_price = (TextView) findViewById(R.id.tv_car_price);
        searchtv = (TextView) findViewById(R.id.searchtv);
        show_view = (LinearLayout) findViewById(R.id.show_view);
        llt_content = findView(R.id.llt_content);
        ll_no_data = findView(R.id.ll_no_data);
        rlt_load = findView(R.id.rlt_load);
        error_page = findView(R.id.error_page);
        tv_smart = findView(R.id.tv_smart);
        tv_revisit = findView(R.id.tv_revisit);
        iv_pinpai = findView(R.id.iv_pinpai);
        iv_car_type = findView(R.id.iv_car_type);
        iv_dunwei = findView(R.id.iv_dunwei);
        iv_search = findView(R.id.iv_search);
        iv_smart = findView(R.id.iv_smart);
        tv_origin_sell = findView(R.id.tv_origin_sell);
        smart_refresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        smart_refresh_p = (RelativeLayout) findViewById(R.id.smart_refresh_p);
        nearlook = (LinearLayout) findViewById(R.id.nearlook);
        list2 = new ArrayList<SpecialCarBean2.ResultBean>();
        adapter = new BargainPriceCarAdapter(list2);

        // Two columns, vertical scrolling; rows are laid out staggered so cards of different
        // heights pack without gaps.
        StaggeredGridLayoutManager servieLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        productrecyle.setLayoutManager(servieLayoutManager);
        productrecyle.setAdapter(adapter);
        initShowLoad();
        //init数据
        initArgs();

        if (!TextUtils.isEmpty(price)) {
            if (price.equals("")) {
                smart_refresh.autoRefresh(100, 300, 2);
            }
        }
        // pinpai is normalised to "" when absent because initData calls pinpai.equals and would
        // throw on null.
        if (!TextUtils.isEmpty(pinpai)) {
            smart_refresh.autoRefresh(100, 300, 2);
        } else {
            pinpai = "";
        }
        // A quick filter chosen on the home page preselects the matching toggle, sets sell_status,
        // restyles the buttons and loads the filtered list; any other value leaves all toggles
        // off.
        if ("超值好车".equals(fast_choose)) {
            car_state[0] = true;
            sell_status = "1";
            changeBg(car_state);
            smart_refresh.autoRefresh(100, 300, 2);
        } else if ("准新车".equals(fast_choose)) {
            car_state[1] = true;
            sell_status = "2";
            changeBg(car_state);
            smart_refresh.autoRefresh(100, 300, 2);
        } else if ("底价淘宝".equals(fast_choose)) {
            car_state[2] = true;
            sell_status = "3";
            changeBg(car_state);
            smart_refresh.autoRefresh(100, 300, 2);
        }
    }

    /**
     * Restyles the four quick-filter buttons from the array: a true entry gets the pressed
     * background and white text, false gets the light grey background and near-black text.
     */
    private void changeBg(boolean[] car_state) {
        tv_good_car.setBackgroundResource(car_state[0] ? R.drawable.bg_sleect_press : R.drawable.bg_qian_hui_5dp);
        tv_good_car.setTextColor(car_state[0] ? Color.WHITE : Color.parseColor("#030303"));
        tv_new_car.setBackgroundResource(car_state[1] ? R.drawable.bg_sleect_press : R.drawable.bg_qian_hui_5dp);
        tv_new_car.setTextColor(car_state[1] ? Color.WHITE : Color.parseColor("#030303"));
        tv_cheap_car.setBackgroundResource(car_state[2] ? R.drawable.bg_sleect_press : R.drawable.bg_qian_hui_5dp);
        tv_cheap_car.setTextColor(car_state[2] ? Color.WHITE : Color.parseColor("#030303"));
        tv_origin_sell.setBackgroundResource(!car_state[3] ? R.drawable.bg_qian_hui_5dp : R.drawable.bg_sleect_press);
        tv_origin_sell.setTextColor(!car_state[3] ? Color.parseColor("#030303") : Color.WHITE);
    }

    /**
     * Registers this activity as click listener for the filter bars, quick-filter buttons, publish
     * and retry, plus the grid item handler.
     */
    @Override
    public void initListener() {
        initClick();
        tv_revisit.setOnClickListener(this);
        findViewById(R.id.rl_smart).setOnClickListener(this);
        findViewById(R.id.rl_price).setOnClickListener(this);
        findViewById(R.id.rl_pinpai).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        tv_origin_sell.setOnClickListener(this);
        tv_cheap_car.setOnClickListener(this);
        tv_new_car.setOnClickListener(this);
        tv_good_car.setOnClickListener(this);
        nearlook.setOnClickListener(this);
        // Returning true consumes every touch on the loading overlay, so taps do not reach the
        // views beneath it while a load is shown.
        rlt_load.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Opens the detail page for the tapped card, passing its goods id and focus value read
        // from list2 at the same position.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(BargainPriceActivity.this, BargainPriceDetailActivity.class);
                intent.putExtra("goods_id", ((SpecialCarBean2.ResultBean) list2.get(position)).getGoods_id());
                intent.putExtra("popular", ((SpecialCarBean2.ResultBean) list2.get(position)).getFocus());
                startActivity(intent);
            }
        });
    }


    /**
     * 初始化条件选择器的 条目信息
     */
    private void initArgs() {
        // Filters default to "" rather than null so initData can call equals on them.
        dunwei = "";
        cart_type = "";
        city = "";
        paixu = "";
        sell_status = "";
        mj_height = "";

        // Option lists are appended, never cleared, so this must run only once or the dropdowns
        // would show duplicate entries.
        String[] paixu_array = Global.getStringArray(R.array.paixu);
        String[] car_price_array = Global.getStringArray(R.array.car_price);
        String[] smart_array = Global.getStringArray(R.array.smart_array);
        for (int i = 0; i < paixu_array.length; i++) {
            paixu_list.add(new ChooseBean(paixu_array[i]));
        }

        for (int i = 0; i < car_price_array.length; i++) {
            price_list.add(new ChooseBean(car_price_array[i]));
        }
        for (int i = 0; i < smart_array.length; i++) {
            smart_list.add(new ChooseBean(smart_array[i]));
        }
    }

    /**
     * 初始化下拉刷新的点击事件
     */
    private void initClick() {
        //下拉刷新
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                initData();
            }
        });
    }

    /**
     * 初始化popwindow
     */
    private void initPopupWindow() {
        // The login prompt is created on first use and reused on later taps of publish.
        if (noLoginPopupManager == null) {
            noLoginPopupManager = new NoLoginPopupManager(this, llt_content);
        }
        noLoginPopupManager.show();
    }


    /**
     * Builds the POST parameters from the filter fields, sending each only when non-empty and not
     * "不限"; for example pinpai "", sell_status "1", page 1 yields {sell_status=1, page=1, rows=8}.
     * Relies on pinpai, dunwei, cart_type, paixu and city being non-null, which initView, initArgs
     * and onActivityResult ensure.
     */
    @Override
    public void initData() {
        HashMap<String, String> params = new HashMap<>();
        if (!"不限".equals(pinpai) && !pinpai.equals("")) {
            params.put("pinpai", pinpai);
        }
        if (!TextUtils.isEmpty(sell_status) && !sell_status.equals("")) {
            params.put("sell_status", sell_status);
        }
        if (!TextUtils.isEmpty(price) && !price.equals("")) {
            params.put("price", price);
        }
        if (!"不限".equals(dunwei) && !dunwei.equals("")) {
            params.put("dunwei", dunwei);
        }
        if (!"不限".equals(cart_type) && !cart_type.equals("")) {
            // The vehicle type field travels under the server key "chezhong", the sort under
            // "condition" and the city under "address".
            params.put("chezhong", cart_type);
        }
        if (!"不限".equals(paixu) && !paixu.equals("")) {
            params.put("condition", paixu);
        }
        if (!"不限".equals(paixu) && !paixu.equals("")) {
            params.put("condition", paixu);
        }
        if (!"不限".equals(mj_height) && !TextUtils.isEmpty(mj_height)) {
            params.put("mj_height", mj_height);
        }
        params.put("page", String.valueOf(page));
        // Fixed page size of eight listings per request.
        params.put("rows", "8");
        if (!"不限".equals(city) && !city.equals("")) {
            params.put("address", city);
        }
        OkHttpUtils.post()
                .url("https://www.forklift-market.example/index.php/Api/SpecialCart/specialCartListPub")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the error page is shown and both refresh and
                        // load-more spinners stop, so the user can pull again or tap retry.
                        error_page.setVisibility(View.VISIBLE);
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                        ToastUtils.showToast(BargainPriceActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("dev", response);
                        try {
                            // Parses with the gson instance inherited from the base class; a
                            // malformed body is caught below and leaves the views as they were.
                            SpecialCarBean2 carBean = gson.fromJson(response, SpecialCarBean2.class);
                            if (carBean != null) {
                                if (carBean.getStatus() == 1) {
                                    // A status of 1 with this message is treated as an empty
                                    // result, not as data: on the first page the grid is hidden
                                    // and the no-data view is shown; a later page keeps the rows.
                                    if (!"没有数据".equals(carBean.getMsg())) {
                                        ll_no_data.setVisibility(View.GONE);
                                        smart_refresh_p.setVisibility(View.VISIBLE);
                                        llt_content.setVisibility(View.VISIBLE);
                                        rlt_load.setVisibility(View.GONE);
                                        error_page.setVisibility(View.GONE);
                                        list = carBean.getResult();
                                        // Page 1 replaces the grid and later pages append; for
                                        // example refresh requests page 1, setNewData runs and
                                        // page becomes 2, then load-more requests page 2, addData
                                        // runs and page becomes 3.
                                        if (page == 1) {
                                            adapter.setNewData(list);
                                        } else {
                                            adapter.addData(list);
                                        }
                                        page++;

                                        smart_refresh.finishRefresh();
                                        smart_refresh.finishLoadMore();
                                        // Re-syncs list2 with the adapter so that item clicks
                                        // index the rows now on screen.
                                        list2 = adapter.getData();
                                    } else {
                                        smart_refresh.finishRefresh();
                                        smart_refresh.finishLoadMore();
                                        // On a later page with no data the loaded rows stay
                                        // visible; only the first page switches to the no-data
                                        // view.
                                        if (page == 1) {
                                            ll_no_data.setVisibility(View.VISIBLE);
                                            smart_refresh_p.setVisibility(View.GONE);
                                            llt_content.setVisibility(View.VISIBLE);
                                            rlt_load.setVisibility(View.GONE);
                                        }
                                    }
                                } else if (carBean.getStatus() == 2) {
                                    // Status 2 shows the no-data view without touching the grid.
                                    ll_no_data.setVisibility(View.VISIBLE);
                                    rlt_load.setVisibility(View.GONE);
                                    error_page.setVisibility(View.GONE);
                                    llt_content.setVisibility(View.VISIBLE);
                                }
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


    /**
     * 初始化时先隐藏其他控件只显示加载圈
     */
    private void initShowLoad() {
        // Hides the content and error views and shows only the loading overlay; used at start and
        // when retry is tapped before reloading.
        llt_content.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Accepts either result code 200 or RESULT_OK from the launched pages; other codes leave
        // the filters unchanged.
        if (resultCode == 200 || resultCode == RESULT_OK) {
            // 获取Extra
            switch (requestCode) {
                case 1001:// 得到筛选页面传来的条件
                {
                    // Each screening extra that is missing resets its filter to "", so conditions
                    // cleared on the screening page are also cleared here.
                    if (intent.getStringExtra("car_type") != null) {
                        cart_type = intent.getStringExtra("car_type");
                    } else {
                        cart_type = "";
                    }
                    if (intent.getStringExtra("car_dunwei") != null) {
                        dunwei = intent.getStringExtra("car_dunwei");
                    } else {
                        dunwei = "";
                    }
                    if (intent.getStringExtra("car_address") != null) {
                        city = intent.getStringExtra("car_address");
                    } else {
                        city = "";
                    }
                    if (intent.getStringExtra("car_menjia") != null) {
                        mj_height = intent.getStringExtra("car_menjia");
                    } else {
                        mj_height = "";
                    }
                    // The no-data view is hidden before the refresh so the grid area is visible
                    // while the new query loads.
                    ll_no_data.setVisibility(View.GONE);
                    llt_content.setVisibility(View.VISIBLE);
                    smart_refresh.autoRefresh(100, 300, 2);

                }
                break;
                case 1004:// 得到快速索引页面的品牌返回的条件
                {
                    // The label shows the chosen brand text, including "不限", while pinpai becomes
                    // "" for "不限" so initData omits the brand parameter.
                    tv_brand.setText(intent.getStringExtra("pinpai"));
                    if ("不限".equals(intent.getStringExtra("pinpai"))) {
                        pinpai = "";
                    } else {
                        pinpai = intent.getStringExtra("pinpai");
                    }
                    ll_no_data.setVisibility(View.GONE);
                    llt_content.setVisibility(View.VISIBLE);
                    smart_refresh.autoRefresh(100, 200, 2);
                }
                break;

            }
        }
    }

    /**
     * Dispatches clicks by view id: the dropdown bars open popups, the brand and screening bars
     * start pages for a result, and each quick-filter button toggles its sale-status filter.
     */
    @Override
    public void onClick(View view, int id) {
        switch (id) {
            case R.id.backimage:
                finish();
                break;
            case R.id.rl_smart:
                down_type = "smart";
                // The arrow is rotated open here and rotated back in DissMissListener, which uses
                // down_type to find it.
                MyUtils.starAnim0_180(iv_smart);
                showSmartPopuWindow(smart_list, BargainPriceActivity.this, show_view, tv_smart);
                break;
            case R.id.rl_price://车辆价格
                down_type = "car_price";
                MyUtils.starAnim0_180(iv_car_type);
                showCarPricePopuWindow(price_list, BargainPriceActivity.this, show_view,
                        tv_car_price);
                break;
            case R.id.tv_revisit://刷新
                // Retry shows the loading overlay and requests the current page value directly,
                // without resetting it.
                initShowLoad();
                initData();
                break;
            case R.id.rl_pinpai:
                Intent intent1 = new Intent(this, QuickIndexActivity.class);
                startActivityForResult(intent1, 1004);
                break;
            case R.id.rl_search:
                Intent intent = new Intent(this, ScreenActivity.class);
                startActivityForResult(intent, 1001);
                break;
            case R.id.tv_publish://发布
                // Publishing requires a stored login flag; without one, which is the default, the
                // login prompt is shown instead.
                if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                    initPopupWindow();
                } else {
                    ActivityUtil.start(this, PublishBargainCarActivity.class, false);
                }
                break;
            case R.id.tv_good_car:
                // Every quick-filter click clears tonnage, vehicle type and city, but leaves
                // brand, price, sort and mast height in place.
                dunwei = "";
                cart_type = "";
                city = "";
                // Toggle: if this button is off it becomes the only one on and sets its sale
                // status; if it is on it turns off and the sale-status filter is removed.
                if (!car_state[0]) {
                    car_state[0] = true;
                    car_state[1] = false;
                    car_state[2] = false;
                    car_state[3] = false;
                    sell_status = "1";
                } else {
                    car_state[0] = false;
                    sell_status = "";
                }
                changeBg(car_state);
                smart_refresh.autoRefresh(100, 200, 2);
                break;
            case R.id.tv_new_car:
                dunwei = "";
                cart_type = "";
                city = "";
                if (!car_state[1]) {
                    car_state[0] = false;
                    car_state[1] = true;
                    car_state[2] = false;
                    car_state[3] = false;
                    sell_status = "2";
                } else {
                    car_state[1] = false;
                    sell_status = "";
                }
                changeBg(car_state);
                smart_refresh.autoRefresh(100, 200, 2);
                break;
            case R.id.tv_cheap_car:
                dunwei = "";
                cart_type = "";
                city = "";
                if (!car_state[2]) {
                    car_state[0] = false;
                    car_state[1] = false;
                    car_state[2] = true;
                    car_state[3] = false;
                    sell_status = "0";
                } else {
                    car_state[2] = false;
                    sell_status = "";
                }
                changeBg(car_state);
                smart_refresh.autoRefresh(100, 200, 2);
                break;
            case R.id.tv_origin_sell:
                dunwei = "";
                cart_type = "";
                city = "";
                if (!car_state[3]) {
                    car_state[0] = false;
                    car_state[1] = false;
                    car_state[2] = false;
                    car_state[3] = true;
                    sell_status = "5";
                } else {
                    car_state[3] = false;
                    sell_status = "";
                }
                changeBg(car_state);
                smart_refresh.autoRefresh(100, 200, 2);
                break;
            case R.id.nearlook:
                ActivityUtil.start(BargainPriceActivity.this, NewLookListActivity.class, false);
                break;

        }
    }

    /**
     * 展示车辆价格下拉项
     *
     * @param chooseList 下拉的条目
     * @param mContext 显示到那个页面
     * @param aroundView 显示在那个View的下面
     * @param view 显示所选条目的控件
     */
    public void showCarPricePopuWindow(final List<ChooseBean> chooseList, Context mContext, View aroundView,
                                       final TextView view) {
        //动态加载一个布局文件
        frash = "1";
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.pop_choose_type, null);
        //构造一个PopupWindow对象
        // 第一个参数是我们上面传进来的布局；第二、三个参数是PopupWindow的宽高，我们直接传较方便；
        // 第四个参数表示是否能获取焦点，设置为true表示能获取焦点；
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mRootView.measure(0, 0);        //获取view的宽度
        // The popup content slides in vertically from above its anchor when the animation starts
        // below.
        showAnim = MyUtils.createVerticalAnimation(-1, 0);
        //要为popWindow设置一个背景才有效,为了设置点击空白处要取消popwindow
        //设置点击空白出取消，设置其他事件
        ColorDrawable dw = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(dw);
        //设置弹出窗体显示时的位置，参照view显示
        popupWindow.showAsDropDown(aroundView);
        //设置弹出窗体可点击
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        // 设置适配器的点击事件
        RecyclerView rv_type = (RecyclerView) mRootView.findViewById(R.id.rv_type);

        // Options are laid out three per row.
        StaggeredGridLayoutManager v_LayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        BaseQuickAdapter<ChooseBean, BaseViewHolder> adapter = new PopDriverChooseAdapter(chooseList);
        rv_type.setLayoutManager(v_LayoutManager);
        rv_type.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                text = chooseList.get(position).getType();
                view.setText(text);
                // Maps the chosen price label to the server's price code, for example "2-5万" gives
                // "2"; a label not listed here leaves price unchanged, and "不限" clears it.
                if ("2万以下".equals(text)) {
                    price = "1";
                } else if ("2-5万".equals(text)) {
                    price = "2";
                } else if ("5-8万".equals(text)) {
                    price = "3";
                } else if ("8万以上".equals(text)) {
                    price = "4";
                } else if ("不限".equals(text)) {
                    price = "";
                }
                // Marking a pick before dismissing lets DissMissListener refresh with the new
                // price.
                frash = "2";
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 展示智能排序的下拉
     *
     * @param chooseList 下拉的条目
     * @param mContext 显示到那个页面
     * @param aroundView 显示在那个View的下面
     * @param view 显示所选条目的控件
     */
    public void showSmartPopuWindow(final List<ChooseBean> chooseList, Context mContext, View aroundView,
                                    final TextView view) {
        //动态加载一个布局文件
        frash = "1";
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.pop_choose_type, null);
        //构造一个PopupWindow对象
        // 第一个参数是我们上面传进来的布局；第二、三个参数是PopupWindow的宽高，我们直接传较方便；
        // 第四个参数表示是否能获取焦点，设置为true表示能获取焦点；
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mRootView.measure(0, 0);        //获取view的宽度
        showAnim = MyUtils.createVerticalAnimation(-1, 0);
        //要为popWindow设置一个背景才有效,为了设置点击空白处要取消popwindow
        //设置点击空白出取消，设置其他事件
        ColorDrawable dw = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(dw);
        //设置弹出窗体显示时的位置，参照view显示
        popupWindow.showAsDropDown(aroundView);
        //设置弹出窗体可点击
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        // 设置适配器的点击事件
        RecyclerView rv_type = (RecyclerView) mRootView.findViewById(R.id.rv_type);

        StaggeredGridLayoutManager v_LayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        BaseQuickAdapter<ChooseBean, BaseViewHolder> adapter = new PopDriverChooseAdapter(chooseList);
        rv_type.setLayoutManager(v_LayoutManager);
        rv_type.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                text = chooseList.get(position).getType();
                view.setText(text);
                // Maps the chosen sort label to its code, for example "价格由高到低" gives "3"; "不限"
                // clears the sort, and an unlisted label keeps the previous one.
                if ("关注最多".equals(text)) {
                    paixu = "1";
                } else if ("价格由低到高".equals(text)) {
                    paixu = "2";
                } else if ("价格由高到低".equals(text)) {
                    paixu = "3";
                } else if ("不限".equals(text)) {
                    paixu = "";
                }
                frash = "2";
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 点击弹窗消失的监听
     */
    public class DissMissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Rotates back the arrow of the bar that opened the popup; an unmatched down_type
            // rotates nothing.
            switch (down_type) {
                case "pinpai":
                    MyUtils.downAnim180_0(iv_pinpai);
                    break;
                case "car_price":
                    MyUtils.downAnim180_0(iv_car_type);
                    break;
                case "dunwei":
                    MyUtils.downAnim180_0(iv_dunwei);
                    break;
                case "search":
                    MyUtils.downAnim180_0(iv_search);
                    break;
                case "smart":
                    MyUtils.downAnim180_0(iv_smart);
                    break;
            }
            // frash stays "2" after this; the next popup open resets it to "1" before any
            // dismissal can be seen.
            if (frash.equals("2")) {
                ll_no_data.setVisibility(View.GONE);
                llt_content.setVisibility(View.VISIBLE);
                smart_refresh.autoRefresh();
            }
        }

    }


    /**
     * Buckets mast height, read as whole millimetres, into codes "1" to "8" in 1000-step bands;
     * for example "4500" falls in 4000 to 4999 and gives "3", and 9000 or more gives "8". An empty
     * value, or text that is not an integer, returns "".
     */
    private String getmj_height() {
        String type = "";
        if (!TextUtils.isEmpty(mj_height)) {
            try {
                int length = Integer.parseInt(mj_height);
                if (length < 3000) {// 1:3米以下
                    type = "1";
                } else if (3000 <= length && length < 4000) {// 2:3-4米
                    type = "2";
                } else if (4000 <= length && length < 5000) {// 3:4-5米
                    type = "3";
                } else if (5000 <= length && length < 6000) {// 4:5-6米
                    type = "4";
                } else if (6000 <= length && length < 7000) {// 5:6-7米
                    type = "5";
                } else if (7000 <= length && length < 8000) {// 6:7-8米
                    type = "6";
                } else if (8000 <= length && length < 9000) {// 7:8-9米
                    type = "7";
                } else {// 8:9米以上
                    type = "8";
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                Log.d("TAG", "getmj_height type = " + type);
            }

        }
        return type;
    }

}
