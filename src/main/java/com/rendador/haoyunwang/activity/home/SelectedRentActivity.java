/*
 * Shows a filterable, paged list of rental forklifts and opens a detail screen for the tapped
 * item. Three filters are kept as strings: cart_type, dunwei and selected_pinpai. They can be set
 * from the launching intent, from inline chip rows, from five fixed brand buttons, or from
 * drop-down popups whose options come from a separate hotCondition request. Every filter change
 * calls smart_refresh.autoRefresh, which leads to onRefresh; that resets page to 1 and calls
 * initData, which posts the filters and the page number. The response either replaces the adapter
 * data (page 1) or is appended to it (later pages), and onLoadMore calls initData again for the
 * next page.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.ChooseAdapter;
import com.rendador.haoyunwang.adapter.PopCarTypeChooseHotAdapter;
import com.rendador.haoyunwang.adapter.PopDunweiChooseHotAdapter;
import com.rendador.haoyunwang.adapter.PopPinpaiChooseHotAdapter;
import com.rendador.haoyunwang.adapter.SelectRentAdapter;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.bean.ChooseBean;
import com.rendador.haoyunwang.bean.SelectRentBean;
import com.rendador.haoyunwang.bean.SelectRentChooseBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SelectedRentActivity extends BaseActivity {

    /**
     * Shared by the three show*PopupWindow methods. Each call replaces both fields, so item
     * handlers and dismiss() always act on the most recently opened popup.
     */
    public View mRootView;
    public PopupWindow popupWindow;
    public int type;
    /**
     * The active filters. A null or empty value means initData leaves that parameter out of the
     * request, which is how the "不限" choices clear a filter.
     */
    public String typeName, cart_type, dunwei, selected_pinpai;
    public RecyclerView rv, rv_car_type, rv_dunwei;
    public SelectRentAdapter adapter;
    /**
     * Holds the result list from the most recent successful response, replaced on every page. It
     * is not the adapter's accumulated list.
     */
    public List<SelectRentBean.ResultBean> hotRent_list = new ArrayList<>();
    /**
     * The adapter's backing list, built in initView before the adapter and reassigned to
     * adapter.getData() after each successful load. Item click positions index into it.
     */
    public List<SelectRentBean.ResultBean> hotRent_list2;
    public ChooseAdapter car_type_adapter, dunwei_adapter;
    /**
     * Models for the inline chip rows, filled from string-array resources in initView. Each
     * ChooseBean carries its own selected flag, which ChooseAdapter renders.
     */
    public List<ChooseBean> car_type_list = new ArrayList<>();
    public List<ChooseBean> dunwei_list = new ArrayList<>();
    public LinearLayout ll_no_data, ll_brand_more, ll_tonnage_more, ll_cart_more;
    public TextView tv_look_car, tv_brand_more, tv_tonnage_more, tv_car_type_more;
    public TextView tv_heli, tv_hangcha, tv_fengtian, tv_linde, tv_haisite;
    public ImageButton img_back;
    public ImageView iv_pinpai, iv_dunwei, iv_car_type;
    /**
     * The next page to request. A value of 1 tells the response handler to replace the list rather
     * than append, and each successful page increments it.
     */
    public int page = 1;
    /**
     * Popup options filled by getListData. They stay empty until that response arrives, and
     * onClick checks their size before opening a popup.
     */
    public List<SelectRentChooseBean.BrandBean> brand_list = new ArrayList<>();
    public List<SelectRentChooseBean.TonnageBean> tonnage_list = new ArrayList<>();
    public List<SelectRentChooseBean.CartTypeBean> cart_type_down_list = new ArrayList<>();
    /**
     * Records which popup is open ("pinpai", "dunwei" or "car_type") so DissMissListener knows
     * which arrow icon to rotate back. "1" means none.
     */
    public String flag = "1";
    public SmartRefreshLayout smart_refresh;
    public SelectRentBean selectRentBean;
    /**
     * Highlight flags for the five quick brand buttons, in the order tv_heli, tv_hangcha,
     * tv_fengtian, tv_linde, tv_haisite, as read by changeTvBg. The onClick cases set exactly one
     * of them to true.
     */
    public boolean[] tv_pinpai_bg = {false, false, false, false, false};
    public Animation showAnim;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_selected_rent;
    }

    @Override
    public void refresh() {

    }


    /**
     * Loads the brand, tonnage and cart-type option lists used by the popups. The call is
     * asynchronous, so the lists are only usable after onResponse has run, and an error just logs.
     */
    private void getListData() {
        OkHttpUtils.post().url("https://www.forklift-rent.example/index.php/Api/Long/hotCondition").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLog.e("lulu", "精选叉车出租筛选数据返回--异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("lulu", "精选叉车出租筛选数据返回--" + response);
                        // Each getter result replaces the whole field, so a later call discards
                        // the previous options.
                        SelectRentChooseBean selectRentChooseBean = gson.fromJson(response, SelectRentChooseBean.class);
                        brand_list = selectRentChooseBean.getBrand();
                        tonnage_list = selectRentChooseBean.getTonnage();
                        cart_type_down_list = selectRentChooseBean.getCart_type();
                    }
                });
    }

    @Override
    public void initData() {

        // Builds and posts the list request for the current filters and page. Refresh, load-more
        // and filter changes all reach this method.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));
        // Requests 8 rows per page. Paging relies on page advancing by one for each successful
        // response.
        params.put("rows", "8");
        // Only non-empty filters are sent. For example, with cart_type "", dunwei "3" and
        // selected_pinpai null, only dunwei=3 is added next to token, rows and page.
        if (!TextUtils.isEmpty(cart_type) && !cart_type.equals("")) {
            params.put("cart_type", cart_type);
        }
        if (!TextUtils.isEmpty(dunwei) && !dunwei.equals("")) {
            params.put("dunwei", dunwei);
        }
        if (!TextUtils.isEmpty(selected_pinpai) && !selected_pinpai.equals("")) {
            params.put("pinpai", selected_pinpai);
        }
        params.put("page", String.valueOf(page));
        OkHttpUtils.post().url("https://www.forklift-rent.example/index.php/Api/Long/brandCarList").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error both the refresh and the load-more indicators are stopped.
                smart_refresh.finishRefresh();
                smart_refresh.finishLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("lulu", "精选叉车出租返回--" + response);
                try {
                    selectRentBean = gson.fromJson(response, SelectRentBean.class);
                    // Status 1 carries a page of results. Both indicators are finished here
                    // because the same handler serves both pull-to-refresh and load-more.
                    if (1 == selectRentBean.getStatus()) {//数据请求成功
                        hotRent_list = selectRentBean.getResult();
                        // On page 1 the adapter's data is replaced, so a fresh filter search never
                        // mixes with earlier rows. Later pages are appended.
                        if (page == 1) {
                            adapter.setNewData(hotRent_list);
                        } else {
                            adapter.addData(hotRent_list);
                        }
                        // Advanced only on success. A status-2 reply leaves page unchanged, so the
                        // next load-more asks for the same page again.
                        page++;
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                        // Re-syncs hotRent_list2 with the list the adapter actually holds after
                        // setNewData or addData, so click positions keep matching what is
                        // displayed.
                        hotRent_list2 = adapter.getData();
                        smart_refresh.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                    } else if (2 == selectRentBean.getStatus()) {//没有更多数据
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                        if (hotRent_list.size() == 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                            smart_refresh.setVisibility(View.GONE);
                        }
                    }


                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Name of the item last tapped in any popup. It is used for the label text.
     */
    public String text = "";

    @Override
    public void initListener() {
        tv_look_car.setOnClickListener(this);
        img_back.setOnClickListener(this);
        ll_brand_more.setOnClickListener(this);
        ll_tonnage_more.setOnClickListener(this);
        ll_cart_more.setOnClickListener(this);
        tv_heli.setOnClickListener(this);
        tv_haisite.setOnClickListener(this);
        tv_hangcha.setOnClickListener(this);
        tv_linde.setOnClickListener(this);
        tv_fengtian.setOnClickListener(this);
        //叉车筛选转型选择
        car_type_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The "不限" chip maps to an empty cart_type so the filter is dropped from the
                // request. Any other chip sends its type text.
                cart_type = car_type_list.get(position).getType();
                smart_refresh.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
                if ("不限".equals(car_type_list.get(position).getType())) {
                    cart_type = "";
                } else {
                    cart_type = car_type_list.get(position).getType();
                }
                // Clears every chip before marking the tapped one, so at most one chip in the row
                // is selected.
                for (int i = 0; i < car_type_list.size(); i++) {
                    car_type_list.get(i).setSelected(false);
                }
                if (car_type_list.get(position).isSelected()) {
                    car_type_list.get(position).setSelected(false);
                } else {
                    car_type_list.get(position).setSelected(true);
                }
                car_type_adapter.notifyDataSetChanged();
                // A chip choice replaces any popup choice, so the "更多" label returns to its
                // neutral black text.
                tv_car_type_more.setTextColor(Color.BLACK);
                tv_car_type_more.setText("更多");

                // Starts a programmatic refresh, which fires onRefresh below and so resets to page
                // 1 and reloads with the new filter.
                smart_refresh.autoRefresh(100, 300, 2);
            }

        });

        //选择吨位
        dunwei_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // "其他" is sent as is and "不限" clears the filter. Other chips keep only the text
                // before "吨".
                String type = dunwei_list.get(position).getType();
                smart_refresh.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
                if ("其他".equals(dunwei_list.get(position).getType())) {
                    dunwei = "其他";
                } else if ("不限".equals(dunwei_list.get(position).getType())) {
                    dunwei = "";
                } else {
                    // Example: a chip reading "3吨" has "吨" at index 1, so dunwei becomes "3".
                    dunwei = dunwei_list.get(position).getType().substring(0, type.indexOf("吨"));
                }
                for (int i = 0; i < dunwei_list.size(); i++) {
                    dunwei_list.get(i).setSelected(false);
                }
                if (dunwei_list.get(position).isSelected()) {
                    dunwei_list.get(position).setSelected(false);
                } else {
                    dunwei_list.get(position).setSelected(true);
                }
                dunwei_adapter.notifyDataSetChanged();
                tv_tonnage_more.setTextColor(Color.BLACK);
                tv_tonnage_more.setText("更多");
                smart_refresh.autoRefresh(100, 300, 2);
            }
        });

        // Connects the SmartRefreshLayout gestures, and the autoRefresh calls made by the filter
        // handlers, to initData.
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Loads the page held in page, which the last successful response has already
                // advanced.
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1 and empties both lists before reloading, so the grid clears
                // before the new first page arrives and replaces it.
                page = 1;
                if (hotRent_list.size() > 0) {
                    hotRent_list.clear();
                }
                if (hotRent_list2.size() > 0) {
                    hotRent_list2.clear();
                }
                adapter.notifyDataSetChanged();
                initData();
            }
        });

        // Opens the detail screen for the tapped row, passing its sale_id taken from hotRent_list2
        // at the same position.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(SelectedRentActivity.this, HotRentDetailActivity.class);
            intent.putExtra("sale_id", hotRent_list2.get(position).getSale_id());
            startActivity(intent);
        });
    }

    @Override
    public void initView() {
        setPageTitle("全国叉车出租");
        showCustomerService();
        rv = findViewById(R.id.rv);
        Intent intent = getIntent();
        rv_car_type = findViewById(R.id.rv_car_type);
        rv_dunwei = findViewById(R.id.rv_dunwei);
        tv_look_car = findViewById(R.id.tv_look_car);
        ll_no_data = findViewById(R.id.ll_no_data);
        ll_brand_more = findViewById(R.id.ll_brand_more);
        ll_tonnage_more = findViewById(R.id.ll_tonnage_more);
        ll_cart_more = findViewById(R.id.ll_cart_more);
        tv_brand_more = findViewById(R.id.tv_brand_more);
        tv_tonnage_more = findViewById(R.id.tv_tonnage_more);
        tv_car_type_more = findViewById(R.id.tv_car_type_more);
        tv_heli = findViewById(R.id.tv_heli);
        tv_hangcha = findViewById(R.id.tv_hangcha);
        tv_fengtian = findViewById(R.id.tv_fengtian);
        tv_linde = findViewById(R.id.tv_linde);
        tv_haisite = findViewById(R.id.tv_haisite);
        img_back = findViewById(R.id.img_back);
        iv_pinpai = findViewById(R.id.iv_pinpai);
        iv_dunwei = findViewById(R.id.iv_dunwei);
        iv_car_type = findViewById(R.id.iv_car_type);
        smart_refresh = findViewById(R.id.smart_refresh);
        // Started early so the popup option lists are likely loaded before the user taps a "更多"
        // control.
        getListData();
        // Must exist before the SelectRentAdapter is built below, since that adapter is given this
        // list.
        hotRent_list2 = new ArrayList<>();
        MyLog.e("lulu", "position =" + intent.getIntExtra("position", 0));
        // The extra "type" selects which filter "typeName" fills: 1 sets cart_type, 2 sets dunwei,
        // 3 sets selected_pinpai. Any other value sets none.
        if (intent.hasExtra("type")) {
            int typeExtra = intent.getIntExtra("type", 0);
            if (typeExtra == 1) {
                cart_type = intent.getStringExtra("typeName");
            } else if (typeExtra == 2) {
                dunwei = intent.getStringExtra("typeName");
            } else if (typeExtra == 3) {
                selected_pinpai = intent.getStringExtra("typeName");
                boolean isFind = false;
                if ("合力".equals(selected_pinpai)) {
                    tv_pinpai_bg[0] = true;
                    isFind = true;
                }
                if ("杭叉".equals(selected_pinpai)) {
                    tv_pinpai_bg[1] = true;
                    isFind = true;
                }
                if ("丰田".equals(selected_pinpai)) {
                    tv_pinpai_bg[2] = true;
                    isFind = true;
                }
                if ("林德".equals(selected_pinpai)) {
                    tv_pinpai_bg[3] = true;
                    isFind = true;
                }
                if ("海斯特".equals(selected_pinpai)) {
                    tv_pinpai_bg[4] = true;
                    isFind = true;
                }
                // changeTvBg also resets the brand "更多" label, so the red custom brand name has to
                // be written after it.
                changeTvBg(tv_pinpai_bg);
                if (!isFind) {
                    tv_brand_more.setTextColor(Color.RED);
                    tv_brand_more.setText(selected_pinpai);
                }
            }
        }

        // The results grid shows two columns.
        GridLayoutManager carTypeManager = new GridLayoutManager(this, 2);
        carTypeManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(carTypeManager);

        String[] car_type_array = Global.getStringArray(R.array.car_type_array);
        for (int i = 0; i < car_type_array.length; i++) {
            car_type_list.add(new ChooseBean(car_type_array[i]));

        }
        // Preselects the chip whose text equals the incoming cart_type. If none matches, the value
        // is shown in red on the car-type "更多" label instead.
        if (!TextUtils.isEmpty(cart_type)) {
            boolean isFind = false;
            for (int i = 0; i < car_type_list.size(); i++) {
                if (cart_type.equals(car_type_list.get(i).getType())) {
                    car_type_list.get(i).setSelected(true);
                    isFind = true;
                    break;
                } else {
                    car_type_list.get(i).setSelected(false);
                }
            }
            if (!isFind) {
                tv_car_type_more.setTextColor(Color.RED);
                tv_car_type_more.setText(cart_type);
            }
        }
        LinearLayoutManager car_type_manager = new LinearLayoutManager(this);
        car_type_manager.setOrientation(RecyclerView.HORIZONTAL);
        car_type_adapter = new ChooseAdapter(R.layout.item_car_type_choose, car_type_list);
        rv_car_type.setLayoutManager(car_type_manager);
        rv_car_type.setAdapter(car_type_adapter);

        // Five dunwei chips per row, with vertical scrolling turned off so the grid does not
        // scroll inside the page.
        GridLayoutManager dunweiManager = new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_dunwei.setLayoutManager(dunweiManager);
        String[] dunwei_array = Global.getStringArray(R.array.dunwei_list);
        for (int i = 0; i < dunwei_array.length; i++) {
            dunwei_list.add(new ChooseBean(dunwei_array[i]));
        }

        // Compares the incoming dunwei with each chip's text up to "吨". For example, dunwei "3"
        // matches the chip "3吨". If no chip matches, the value is shown on the "更多" label, with
        // "吨" appended unless it is empty.
        if (dunwei != null) {
            boolean isFind = false;
            for (int i = 0; i < dunwei_list.size(); i++) {
                String type = dunwei_list.get(i).getType();
                if (dunwei.equals(type.substring(0, type.indexOf("吨")))) {
                    dunwei_list.get(i).setSelected(true);
                    isFind = true;
                    break;
                } else {
                    dunwei_list.get(i).setSelected(false);
                }
            }
            if (!isFind) {
                tv_tonnage_more.setTextColor(Color.RED);
                if ("".equals(dunwei)) {
                    tv_tonnage_more.setText("不限");
                } else {
                    tv_tonnage_more.setText(dunwei + "吨");
                }
            }
        }
        dunwei_adapter = new ChooseAdapter(R.layout.item_dunwei_type_choose, dunwei_list);
        rv_dunwei.setAdapter(dunwei_adapter);
        // The adapter wraps hotRent_list2, so changes made to that list through the adapter appear
        // in the grid.
        adapter = new SelectRentAdapter(hotRent_list2);
        rv.setAdapter(adapter);

    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_look_car:
                ActivityUtil.start(SelectedRentActivity.this, LongRentActivity2.class, false);
                break;
            // Opens the brand popup only if the options have arrived. It rotates the arrow and
            // sets flag so the dismiss listener can rotate it back.
            case R.id.ll_brand_more://品牌选择
                if (brand_list.size() > 0) {
                    showPinpaiPopupWindow(brand_list, ll_brand_more, tv_brand_more);
                    MyUtils.starAnim0_180(iv_pinpai);
                    flag = "pinpai";
                } else {
                    // If the options are not loaded yet, they are fetched again, and the user has
                    // to tap once more after they arrive.
                    getListData();
                }
                break;
            case R.id.ll_tonnage_more:
                if (tonnage_list.size() > 0) {
                    showDunweiPopupWindow(tonnage_list, ll_tonnage_more, tv_tonnage_more);
                    MyUtils.starAnim0_180(iv_dunwei);
                    flag = "dunwei";
                } else {
                    getListData();
                }
                break;
            case R.id.ll_cart_more://转型更多选择
                if (cart_type_down_list.size() > 0) {
                    showCarTypePopupWindow(cart_type_down_list, ll_cart_more, tv_car_type_more);
                    MyUtils.starAnim0_180(iv_car_type);
                    flag = "car_type";
                } else {
                    getListData();
                }
                break;
            // Each quick brand button sets selected_pinpai, highlights only itself through
            // tv_pinpai_bg, and reloads from page 1.
            case R.id.tv_heli:
                selected_pinpai = "合力";
                tv_pinpai_bg[0] = true;
                tv_pinpai_bg[1] = false;
                tv_pinpai_bg[2] = false;
                tv_pinpai_bg[3] = false;
                tv_pinpai_bg[4] = false;
                changeTvBg(tv_pinpai_bg);
                smart_refresh.autoRefresh(100, 300, 2);
                break;
            case R.id.tv_hangcha:
                selected_pinpai = "杭叉";
                tv_pinpai_bg[0] = false;
                tv_pinpai_bg[1] = true;
                tv_pinpai_bg[2] = false;
                tv_pinpai_bg[3] = false;
                tv_pinpai_bg[4] = false;
                changeTvBg(tv_pinpai_bg);
                smart_refresh.autoRefresh(100, 300, 2);
                break;
            case R.id.tv_fengtian:
                selected_pinpai = "丰田";
                tv_pinpai_bg[0] = false;
                tv_pinpai_bg[1] = false;
                tv_pinpai_bg[2] = true;
                tv_pinpai_bg[3] = false;
                tv_pinpai_bg[4] = false;
                changeTvBg(tv_pinpai_bg);
                smart_refresh.autoRefresh(100, 300, 2);
                break;
            case R.id.tv_linde:
                selected_pinpai = "林德";
                tv_pinpai_bg[0] = false;
                tv_pinpai_bg[1] = false;
                tv_pinpai_bg[2] = false;
                tv_pinpai_bg[3] = true;
                tv_pinpai_bg[4] = false;
                changeTvBg(tv_pinpai_bg);
                smart_refresh.autoRefresh(100, 300, 2);
                break;
            case R.id.tv_haisite:
                selected_pinpai = "海斯特";
                tv_pinpai_bg[0] = false;
                tv_pinpai_bg[1] = false;
                tv_pinpai_bg[2] = false;
                tv_pinpai_bg[3] = false;
                tv_pinpai_bg[4] = true;
                changeTvBg(tv_pinpai_bg);
                smart_refresh.autoRefresh(100, 300, 2);
                break;


        }
    }

    /**
     * Colours each quick brand button red or black from its flag and resets the brand "更多" label
     * to neutral. Any custom brand label must therefore be set after this call.
     */
    private void changeTvBg(boolean[] pinpai_bg) {
        tv_heli.setTextColor(pinpai_bg[0] ? Color.RED : Color.BLACK);
        tv_hangcha.setTextColor(pinpai_bg[1] ? Color.RED : Color.BLACK);
        tv_fengtian.setTextColor(pinpai_bg[2] ? Color.RED : Color.BLACK);
        tv_linde.setTextColor(pinpai_bg[3] ? Color.RED : Color.BLACK);
        tv_haisite.setTextColor(pinpai_bg[4] ? Color.RED : Color.BLACK);
        tv_brand_more.setText("更多");
        tv_brand_more.setTextColor(Color.BLACK);
    }


    // 转型更多选择菜单
    public void showCarTypePopupWindow(List<SelectRentChooseBean.CartTypeBean> cart_type_down_list, View anchor, TextView show_text) {

        // 一个自定义的布局，作为显示的内容
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        // Shows the cart-type options as a three-column drop-down below the anchor. Choosing one
        // sets cart_type, writes it in red on show_text, clears the chip row, reloads and
        // dismisses.
        popupWindow = new PopupWindow(mRootView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Measures the content before display with unspecified size constraints.
        mRootView.measure(0, 0);
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);
        // A transparent background drawable is set so the focusable popup can be dismissed by
        // touches outside it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(anchor);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rvType = mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        BaseQuickAdapter<SelectRentChooseBean.CartTypeBean, BaseViewHolder> adapter = new PopCarTypeChooseHotAdapter(cart_type_down_list);
        rvType.setLayoutManager(staggeredGridLayoutManager);
        rvType.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // "不限" clears cart_type, so no cart_type parameter is sent.
                text = cart_type_down_list.get(position).getName();
                if ("不限".equals(cart_type_down_list.get(position).getName())) {
                    cart_type = "";
                    show_text.setText("不限");
                } else {
                    cart_type = cart_type_down_list.get(position).getName();
                    show_text.setText(text);
                }
                show_text.setTextColor(Color.RED);
                //取消上方选项栏的选中
                for (int i = 0; i < car_type_list.size(); i++) {
                    car_type_list.get(i).setSelected(false);
                }
                // The chip row is cleared because the popup choice now defines the filter.
                car_type_adapter.notifyDataSetChanged();

                smart_refresh.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);

                // Reload first, then dismiss. Dismissing fires DissMissListener, which rotates the
                // arrow back using flag.
                smart_refresh.autoRefresh(100, 300, 2);

                popupWindow.dismiss();


            }
        });


    }

    //吨位
    public void showDunweiPopupWindow(List<SelectRentChooseBean.TonnageBean> tonnage_list, View anchor, TextView show_text) {

        // 一个自定义的布局，作为显示的内容
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        // Same popup pattern for the dunwei options. "其他" and "不限" are handled as in the chip row.
        popupWindow = new PopupWindow(mRootView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mRootView.measure(0, 0);
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(anchor);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rvType = mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        BaseQuickAdapter<SelectRentChooseBean.TonnageBean, BaseViewHolder> adapter = new PopDunweiChooseHotAdapter(tonnage_list);
        rvType.setLayoutManager(staggeredGridLayoutManager);
        rvType.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                text = tonnage_list.get(position).getName();
                if ("其他".equals(tonnage_list.get(position).getName())) {
                    dunwei = "其他";
                    show_text.setText("其他");
                } else if ("不限".equals(tonnage_list.get(position).getName())) {
                    dunwei = "";
                    show_text.setText("不限");
                } else {
                    // A trailing ".0" is cut for the request. For example, the name "3.0" gives
                    // dunwei "3", while the label shows "3.0吨".
                    dunwei = tonnage_list.get(position).getName();
                    if (dunwei.contains(".0")) {
                        dunwei = dunwei.substring(0, dunwei.indexOf(".0"));
                    }
                    show_text.setText(text + "吨");
                }
                // The label turns red to show that a popup value, not a chip, is active.
                show_text.setTextColor(Color.RED);
                //取消上方选项栏的选中
                for (int i = 0; i < dunwei_list.size(); i++) {
                    dunwei_list.get(i).setSelected(false);
                }
                // Clears the chip selection so the chips and the label do not both look selected.
                dunwei_adapter.notifyDataSetChanged();

                smart_refresh.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);

                smart_refresh.autoRefresh(100, 300, 2);


                popupWindow.dismiss();
            }
        });


    }

    //品牌更多选择菜单
    public void showPinpaiPopupWindow(List<SelectRentChooseBean.BrandBean> brand_list, View anchor, TextView show_text) {

        // 一个自定义的布局，作为显示的内容
        mRootView = Global.inflate(R.layout.pop_choose_type, null);
        // Same popup pattern for brands. "不限" clears selected_pinpai, and any other name becomes
        // the filter.
        popupWindow = new PopupWindow(mRootView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mRootView.measure(0, 0);
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(anchor);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView rvType = mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        BaseQuickAdapter<SelectRentChooseBean.BrandBean, BaseViewHolder> adapter = new PopPinpaiChooseHotAdapter(brand_list);
        rvType.setLayoutManager(staggeredGridLayoutManager);
        rvType.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                text = brand_list.get(position).getName();
                if ("不限".equals(text)) {
                    selected_pinpai = "";
                } else {
                    selected_pinpai = text;
                }
                //tv_bg重置为false
                tv_pinpai_bg[0] = false;
                tv_pinpai_bg[1] = false;
                tv_pinpai_bg[2] = false;
                tv_pinpai_bg[3] = false;
                tv_pinpai_bg[4] = false;
                // The quick buttons are all switched off and changeTvBg resets the label before
                // the chosen name is written below. In the reverse order the name would be
                // overwritten with "更多".
                changeTvBg(tv_pinpai_bg);

                // show_text is the label passed by onClick, tv_brand_more, so the chosen name
                // replaces "更多" in red.
                show_text.setText(text);
                show_text.setTextColor(Color.RED);

                smart_refresh.autoRefresh(100, 300, 2);
                popupWindow.dismiss();
            }
        });


    }

    /**
     * Shared by all three popups. On dismiss it uses flag to rotate the matching arrow icon back
     * and then resets flag to "1".
     */
    public class DissMissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // An unmatched flag, such as "1", does nothing, so a repeated dismiss does not animate
            // an arrow twice.
            switch (flag) {
                case "dunwei":
                    MyUtils.downAnim180_0(iv_dunwei);
                    flag = "1";
                    break;
                case "car_type":
                    MyUtils.downAnim180_0(iv_car_type);
                    flag = "1";
                    break;
                case "pinpai":
                    MyUtils.downAnim180_0(iv_pinpai);
                    flag = "1";
                    break;
            }
        }
    }


}
