/*
 * Shows new forklift listings in a two-column grid, loaded a page at a time from a server and
 * narrowed by brand, price, tonnage and address filters. On start, initView reads any price and
 * brand passed in the Intent, and initArgs fetches the filter options once into three ChooseBean
 * lists. Pull-to-refresh and load-more both call initData, which posts the filters with the page
 * number, replaces the grid on page 1 and appends on later pages. Popups let the user pick filter
 * values; down_type names the open popup, and frash records whether a value was picked so the
 * shared dismiss listener can start a refresh. Results returned from other screens with request
 * codes 1004 and 1001 also set filters and refresh.
 */
package com.rendador.haoyunwang.activity.newcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.home.NewInventoryActivity;
import com.rendador.haoyunwang.adapter.NewForkliftCarAdapter;
import com.rendador.haoyunwang.adapter.PopDriverChooseAdapter;
import com.rendador.haoyunwang.adapter.PopDriverChooseNewAdapter;
import com.rendador.haoyunwang.base.NoLoginPopupManager;
import com.rendador.haoyunwang.bean.ChooseBean;
import com.rendador.haoyunwang.bean.NewCarConditionEntity;
import com.rendador.haoyunwang.bean.NewCarEntity;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class NewForkliftActivity extends BaseActivity {
    /**
     * Backing list for the grid adapter; after each successful load it is re-pointed at
     * adapter.getData(), so item-click positions index the same items the grid shows.
     */
    public List<NewCarEntity.ResultBean> list2;
    public NewForkliftCarAdapter adapter;
    public LinearLayout error_page;
    /**
     * Next page to request. 1 means the response replaces the grid; onRefresh resets it, and it
     * advances only after a page of data arrives.
     */
    public int page = 1;
    /**
     * Holds only the most recent page returned by the server, not the accumulated list.
     */
    public List<NewCarEntity.ResultBean> list = new ArrayList<>();
    public Animation showAnim;
    public Context context;
    public View mRootView;
    public PopupWindow popupWindow;
    public TextView tv_brand;
    public TextView tv_car_price;
    /**
     * Label of the last option picked in a single-list popup.
     */
    public String text = "";
    public String pinpai;
    /**
     * Filled by getCarCondition, which appends the server's options and then "不限" as the last
     * entry; these same lists back the popup grids.
     */
    public List<ChooseBean> price_list = new ArrayList<>();
    public List<ChooseBean> pinpai_list = new ArrayList<>();
    public List<ChooseBean> dunwei_list = new ArrayList<>();
    /**
     * Filter values; initData leaves dunwei and city out of the request when they are empty or
     * "不限", and calls equals on them, so they must not be null.
     */
    public String cart_type, dunwei, city;
    /**
     * Sort code "1", "2" or "3", set only by showSmartPopuWindow from the picked label.
     */
    public  String paixu ;
    public String price;
    public LinearLayout show_view;
    public ImageView iv_pinpai;
    public ImageView iv_car_price;
    public TextView tv_dunwei;
    public ImageView iv_dunwei;
    public NoLoginPopupManager noLoginPopupManager;
    public LinearLayout llt_content;
    public LinearLayout ll_no_data;
    public RelativeLayout rlt_load;
    public TextView tv_revisit;
    public SmartRefreshLayout smart_refresh;
    public RecyclerView productrecyle;
    public ImageView iv_search;
    public TextView searchtv;
    /**
     * "1" while a popup is open with nothing picked, "2" once an option is chosen; the dismiss
     * listener reloads only on "2", so closing a popup without a pick leaves the list alone.
     */
    public String frash="1";
    /**
     * Which popup is open: "car_pinpai", "car_price", "car_dunwei" or "search". It decides the
     * preselected value, the popup title, the field a pick writes to and which arrow rotates back
     * on dismiss.
     */
    public String down_type="0";
    public boolean[] car_state = {false, false, false, false};

    @Override
    public void initListener() {

        // Hooks the refresh layout's pull-to-refresh and load-more gestures to initData.
        initClick();
        tv_revisit.setOnClickListener(this);

        searchtv.setOnClickListener(this);
        tv_dunwei.setOnClickListener(this);
        tv_car_price.setOnClickListener(this);
        tv_brand.setOnClickListener(this);
        // The loading overlay returns true for every touch, so the views beneath it cannot be
        // tapped while the first page loads.
        rlt_load.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //取对应id的数据然后跳转详情页
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes list2, which initData keeps equal to the adapter's current
                // data, including pages appended by load-more.
                Intent intent = new Intent(NewForkliftActivity.this, NewForkliftDetailActivity.class);
                intent.putExtra("goods_id", list2.get(position).getGoods_id());
                intent.putExtra("popular", list2.get(position).getFocus());
                startActivity(intent);
            }
        });
    }

    /**
     * 商品列表转配置条件接口
     */
    private void getCarCondition() {
        OkHttpUtils
                .post()
                .url("https://www.forklift-market.example/index.php/Api/SpecialCart/newcars_condition")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("newcar", response);
                        try {
                            NewCarConditionEntity newCarConditionEntity = gson.fromJson(response, NewCarConditionEntity.class);
                            if (newCarConditionEntity.getPinpai() != null) {
                                for (int i = 0; i < newCarConditionEntity.getPinpai().size(); i++) {
                                    pinpai_list.add(new ChooseBean(newCarConditionEntity.getPinpai().get(i).getPinpai()));
                                }
                            }
                            if (newCarConditionEntity.getMoney() != null) {
                                for (int i = 0; i < newCarConditionEntity.getMoney().size(); i++) {
                                    price_list.add(new ChooseBean(newCarConditionEntity.getMoney().get(i).getMoney()));
                                }
                            }
                            if (newCarConditionEntity.getDunwei() != null) {
                                for (int i = 0; i < newCarConditionEntity.getDunwei().size(); i++) {
                                    // Each tonnage entry is itself a list; only its first element
                                    // becomes the option label.
                                    dunwei_list.add(new ChooseBean(newCarConditionEntity.getDunwei().get(i).get(0)));
                                }
                            }
                            // Picking "不限" stores that literal string; initData treats it like an
                            // empty value for brand, tonnage and address.
                            pinpai_list.add(new ChooseBean("不限"));
                            price_list.add(new ChooseBean("不限"));
                            dunwei_list.add(new ChooseBean("不限"));
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Creates the not-logged-in popup manager only once, anchored to the content layout, and
     * reuses it on later calls.
     */
    private void initPopupWindow() {
        if (noLoginPopupManager == null) {
            noLoginPopupManager = new NoLoginPopupManager(this, llt_content);
        }
        noLoginPopupManager.show();
    }

    /**
     * Loading state: content and error page hidden, loading overlay shown. Used on first display
     * and by the retry button; a successful response switches back.
     */
    private void initShowLoad() {
        llt_content.setVisibility(View.GONE);//中间内容页
        rlt_load.setVisibility(View.VISIBLE);//加载
        error_page.setVisibility(View.GONE);
    }


    @Override
    public void initView() {
        // Both extras may be missing, in which case price and pinpai are null here.
        Intent intent = getIntent();
        price = intent.getStringExtra("price");
        pinpai = intent.getStringExtra("pinpai");
        context = this;
        setPageTitle("特价新车");
        tv_dunwei = (TextView) findView(R.id.tv_dunwei);
        productrecyle = (RecyclerView) findViewById(R.id.recycl_bargain_usermessage);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        searchtv = (TextView) findViewById(R.id.tv_search);
        show_view = (LinearLayout) findViewById(R.id.show_view);
        llt_content = findView(R.id.llt_content);
        ll_no_data = findView(R.id.ll_no_data);
        rlt_load = findView(R.id.rlt_load);
        error_page = findView(R.id.error_page);
        tv_car_price = (TextView) findViewById(R.id.tv_car_price);
        tv_revisit = findView(R.id.tv_revisit);
        iv_pinpai = findView(R.id.iv_brand);
        iv_car_price = findView(R.id.iv_car_price);
        iv_dunwei = findView(R.id.iv_dunwei);
        iv_search = findView(R.id.iv_search);
        smart_refresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        // The same list instance is handed to the adapter, so list2 and the adapter's data start
        // out identical.
        list2 =  new ArrayList<>();
        adapter = new NewForkliftCarAdapter(list2);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        productrecyle.setLayoutManager(staggeredGridLayoutManager);
        productrecyle.setAdapter(adapter);
        initShowLoad();

        // Resets the other filters to "" and starts fetching the filter options before any refresh
        // can run.
        initArgs();
        if (!TextUtils.isEmpty(price)) {
            if (price.equals("")) {
                smart_refresh.autoRefresh(100, 300, 2f);
            }
        }
        // A non-empty brand extra starts an automatic refresh (onRefresh, page 1, initData).
        // Otherwise pinpai becomes "", because initData calls pinpai.equals and would fail on
        // null.
        if (!TextUtils.isEmpty(pinpai)) {

            smart_refresh.autoRefresh(100, 300, 2f);


        } else {
            pinpai = "";
        }
    }

    private void initClick() {
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Resetting page makes the response replace the grid. Load-more keeps the page
                // already advanced by the last success, so that response is appended.
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData();
            }


        });
    }

    /**
     * Sets the filters to "" rather than leaving them null, since initData calls equals on dunwei
     * and city.
     */
    private void initArgs() {
        dunwei = "";
        cart_type = "";
        city = "";
        paixu="";
        getCarCondition();

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_newforklify;
    }

    /**
     * Builds the form parameters from the current filters. Example: pinpai "B", dunwei "不限", city
     * "", price null, page 2 gives {pinpai: B, page: 2, rows: 8}.
     */
    @Override
    public void initData() {
        HashMap<String, String> map = new HashMap<>();

        // The "不限" check comes first because it is null-tolerant; pinpai.equals("") requires
        // pinpai to be non-null.
        if (!"不限".equals(pinpai)&&!pinpai.equals("")) {

            map.put("pinpai", pinpai);
        }
        // Price is only checked for emptiness, so any picked price label, "不限" included, is sent
        // as is.
        if (!TextUtils.isEmpty(price)) {
            if (!price.equals("")){
                map.put("price", price);
            }
        }
        if (!"不限".equals(dunwei)&&!dunwei.equals("")){
            map.put("dunwei", dunwei);
        }
        map.put("page", String.valueOf(page));
        // Each page holds eight listings.
        map.put("rows", "8");
        if (!"不限".equals(city)&&!city.equals("")) {
            map.put("address", city);
        }
        OkHttpUtils
                .post()
                .url("https://www.forklift-market.example/index.php/Api/SpecialCart/newcars")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both refresh indicators are stopped so neither spinner keeps running.
                        // page is not changed, so a retry asks for the same page again.
                        error_page.setVisibility(View.VISIBLE);
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                        ToastUtils.showToast(NewForkliftActivity.this,"网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("newcar", response);
                        try {
                            NewCarEntity newcar = gson.fromJson(response, NewCarEntity.class);
                            if (newcar != null) {
                                // Status 1 carries either data or the empty-result message, status
                                // 2 shows the no-data view, and any other status only stops the
                                // refresh indicators.
                                if (newcar.getStatus() == 1) {
                                    // Status 1 with this message means an empty result: on the
                                    // first page the list is hidden and the no-data view is shown.
                                    if ("没有数据".equals(newcar.getMsg())) {
                                        smart_refresh.finishRefresh();
                                        smart_refresh.finishLoadMore();
                                        // On a later page an empty result only stops the
                                        // indicators and keeps the items already shown.
                                        if (page == 1) {
                                            ll_no_data.setVisibility(View.VISIBLE);
                                            smart_refresh.setVisibility(View.GONE);
                                            llt_content.setVisibility(View.VISIBLE);
                                            rlt_load.setVisibility(View.GONE);
                                        }

                                    } else {

                                        ll_no_data.setVisibility(View.GONE);
                                        smart_refresh.setVisibility(View.VISIBLE);
                                        llt_content.setVisibility(View.VISIBLE);
                                        rlt_load.setVisibility(View.GONE);
                                        error_page.setVisibility(View.GONE);
                                        list = newcar.getNewcars();
                                        //第一页替换数据，之后追加
                                        if (page == 1) {
                                            adapter.setNewData(list);
                                        } else {
                                            adapter.addData(list);
                                        }
                                        // Example: the first refresh sends page 1, replaces the
                                        // grid and sets page to 2. Load-more then sends page 2,
                                        // appends the result and sets page to 3.
                                        page++;
                                        smart_refresh.finishRefresh();
                                        smart_refresh.finishLoadMore();
                                        // addData and setNewData act on the adapter's own list, so
                                        // list2 is re-read to keep item clicks aligned with what
                                        // is shown.
                                        list2 = adapter.getData();

                                    }
                                } else if (newcar.getStatus() == 2) {

                                    // Shows the no-data view and content area and hides the
                                    // loading overlay; the grid's contents are left as they were.
                                    ll_no_data.setVisibility(View.VISIBLE);
                                    rlt_load.setVisibility(View.GONE);
                                    error_page.setVisibility(View.GONE);
                                    llt_content.setVisibility(View.VISIBLE);

                                } else {
                                    smart_refresh.finishRefresh();
                                    smart_refresh.finishLoadMore();
                                }

                            }
                        } catch (JsonSyntaxException e) {
                            // A malformed response is only printed; the views keep their current
                            // state, including the loading overlay on first load.
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts either result code 200 or RESULT_OK (-1) from the screen that was opened.
        if (resultCode == 200 || resultCode == RESULT_OK) {
            switch (requestCode) {
                // Brand result: the label is shown as returned, but "不限" is stored as "" so
                // initData sends no brand. data is read without a null check.
                case 1004:                //品牌
                    tv_brand.setText(data.getStringExtra("pinpai"));
                    if ("不限".equals(data.getStringExtra("pinpai"))){
                        pinpai="";
                    }else {
                        pinpai=data.getStringExtra("pinpai");
                    }

                    ll_no_data.setVisibility(View.GONE);
                    llt_content.setVisibility(View.VISIBLE);
                    // autoRefresh goes through onRefresh, so page returns to 1 and the new brand
                    // replaces the grid.
                    smart_refresh.autoRefresh(100, 200, 2f);
                    break;
                case 1001:
                    // Type, tonnage and address result. A missing extra becomes "" so the equals
                    // calls in initData stay valid.
                    if ((data.getStringExtra("car_type")) != null) {
                        cart_type = data.getStringExtra("car_type");
                    } else {
                        cart_type = "";

                    }
                    if ((data.getStringExtra("car_dunwei")) != null) {
                        dunwei = data.getStringExtra("car_dunwei");
                    } else {
                        dunwei = "";

                    }
                    if ((data.getStringExtra("car_address")) != null) {
                        city = data.getStringExtra("car_address");
                    } else {
                        city = "";

                    }

                    ll_no_data.setVisibility(View.GONE);
                    llt_content.setVisibility(View.VISIBLE);
                    smart_refresh.autoRefresh(100, 300, 2f);
                    break;
                    default:
                        break;
            }
        }
    }
    @Override
    public void onClick(View v, int id) {
        // Dispatched by id from the base class for the views registered in initListener, plus the
        // header back button.
        switch (id) {
            case  R.id.header_back:
                finish();
                break;

          case    R.id.tv_brand:
                 // down_type must be set before the popup opens, because showCarPricePopuWindow
                 // reads it for the title and the preselected value.
                 down_type="car_pinpai";
                MyUtils.starAnim0_180(iv_pinpai);
                    showCarPricePopuWindow(pinpai_list, this, show_view, tv_brand);
                break;
            case R.id.tv_car_price:
                    MyUtils.starAnim0_180(iv_car_price);
                    down_type="car_price";
                    showCarPricePopuWindow(price_list, this, show_view, tv_car_price);
                    break;
            case R.id.tv_dunwei:
                    MyUtils.starAnim0_180(iv_dunwei);
                    down_type="car_dunwei";
                    showCarPricePopuWindow(dunwei_list, this, show_view, tv_dunwei);
                    break;
            case R.id.tv_revisit:

                // Retry: shows the loading state and requests the current page again without
                // resetting it.
                initShowLoad();
                initData();
                break;
            //搜索
            case R.id.tv_search:
                MyUtils.starAnim0_180(iv_search);
                down_type="search";
               // The search button opens the combined popup with brand, tonnage and price grids.
               showAllPopuWindow();
                break;
            default:
                break;
        }
    }

public void GoKucun(View view){
    // Opens the inventory screen.
    Intent intent= new Intent(this,NewInventoryActivity.class);
    startActivity(intent);


}
    //筛选
    public void showAllPopuWindow() {
        // One dropdown under the filter bar with three grids. Picks update the labels and fields
        // immediately but leave the window open, so several filters can change before a single
        // refresh when it is dismissed, by the OK button or a touch outside.
        frash="1";


        mRootView = LayoutInflater.from(context).inflate(R.layout.pop_choose_new_car_type, null);
        // Passing true makes the window focusable, so it takes input and can be dismissed by
        // touches outside it.
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        //初始化弹出窗口效果
        showAnim = MyUtils.createVerticalAnimation(-1F, 0);

        //设置弹出窗口背景
        ColorDrawable dw = new ColorDrawable(0);
        // A transparent background drawable is set so the window handles outside touches and
        // closes on them.
        popupWindow.setBackgroundDrawable(dw);

        //设置点击弹出窗口外的部分，是否会消失
        popupWindow.showAsDropDown(show_view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        mRootView.startAnimation(showAnim);

        popupWindow.setOnDismissListener(new DissMissListener());
        //选择品牌
        RecyclerView pinpai_rv = mRootView.findViewById(R.id.rv_type1);
        //选择吨位
        RecyclerView dunwei_rv = mRootView.findViewById(R.id.rv_type2);
        //选择价格
        RecyclerView price_rv = mRootView.findViewById(R.id.rv_type3);



        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        StaggeredGridLayoutManager staggeredGridLayoutManager_dunwei = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        StaggeredGridLayoutManager staggeredGridLayoutManager_price = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);


        PopDriverChooseNewAdapter pinpai_adapter = new PopDriverChooseNewAdapter(pinpai_list);

        // Highlights each grid's current value; the grids share the same lists as the
        // single-filter popups.
        pinpai_adapter.setSelect(pinpai);
        PopDriverChooseNewAdapter dunwei_adapter = new PopDriverChooseNewAdapter(dunwei_list);

        dunwei_adapter.setSelect(dunwei);
        PopDriverChooseNewAdapter price_adapter = new PopDriverChooseNewAdapter(price_list);

        price_adapter.setSelect(price);
        mRootView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        pinpai_rv.setLayoutManager(staggeredGridLayoutManager);
        pinpai_rv.setAdapter(pinpai_adapter);
        dunwei_rv.setLayoutManager(staggeredGridLayoutManager_dunwei);
        dunwei_rv.setAdapter(dunwei_adapter);
        price_rv.setLayoutManager(staggeredGridLayoutManager_price);
        price_rv.setAdapter(price_adapter);
        // Each pick updates the label, the field and the highlight, and sets frash to "2" so the
        // dismiss listener will refresh.
        pinpai_adapter.setOnItemClickListener((adapter1, view, position) -> {
            String pinpai_text = pinpai_list.get(position).getType();
            tv_brand.setText(pinpai_text);
            pinpai = pinpai_text;
            frash = "2";
            pinpai_adapter.setSelect(pinpai);
        });
        dunwei_adapter.setOnItemClickListener((adapter1, view, position) -> {
            String dunwei_text = dunwei_list.get(position).getType();
            tv_dunwei.setText(dunwei_text);
            dunwei = dunwei_text;
            frash = "2";
            dunwei_adapter.setSelect(dunwei);
        });
        price_adapter.setOnItemClickListener((adapter1, view, position) -> {
            String price_text = price_list.get(position).getType();
            tv_car_price.setText(price_text);

            price = price_text;
            frash = "2";
            price_adapter.setSelect(price);
        });
    }


    /**
     * Single-list dropdown anchored to the tapped label. down_type picks the preselected value and
     * the field a pick writes to; a pick closes the window at once, and the dismiss listener then
     * refreshes.
     */
    public void showCarPricePopuWindow(List<ChooseBean> list, Context context, View view, TextView textView) {
        frash="1";
        mRootView = LayoutInflater.from(context).inflate(R.layout.pop_choose_new_type, null);
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        //初始化弹出窗口效果
        showAnim = MyUtils.createVerticalAnimation(-1F, 0);

        //设置弹出窗口背景
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);

        //设置点击弹出窗口外的部分，是否会消失
        popupWindow.showAsDropDown(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        mRootView.startAnimation(showAnim);


        popupWindow.setOnDismissListener(new DissMissListener());

        RecyclerView recyclerView = mRootView.findViewById(R.id.rv_type);
        TextView showType=mRootView.findViewById(R.id.showType);
        // The title comes from down_type through getshowText.
        showType.setText(getshowText());
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        PopDriverChooseNewAdapter adapter = new PopDriverChooseNewAdapter(list);
        // Preselection uses the field that down_type names; "search" and any other value leave
        // nothing highlighted.
        switch (down_type) {

                case "car_pinpai":
                 adapter.setSelect(pinpai);
                break;
            case "car_price":
                adapter.setSelect(price);
                break;
            case "car_dunwei":
                adapter.setSelect(dunwei);

                break;
            default:
                break;
        }
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            text = list.get(position).getType();
            textView.setText(text);
            switch (down_type) {

                case "car_pinpai":

                    pinpai = text;

                    break;
                case "car_price":

                    price = text;
                    break;
                case "car_dunwei":
                    dunwei = text;
                    break;
                // "search" only updates the label text and sets no filter field.
                case "search":

                    break;
                default:
                    break;
            }

            // frash is set before dismiss so the dismiss listener sees that a value was picked.
            frash="2";
            popupWindow.dismiss();

        });
    }
    /**
     * Maps down_type to the popup title, for example "car_dunwei" gives 吨位. "search" and unknown
     * values fall back to 品牌.
     */
    private String getshowText() {
        String name="品牌";
        switch (down_type) {

            case "car_pinpai":
              name="品牌";
                break;
            case "car_price":
                name="价格";

                break;
            case "car_dunwei":
                name="吨位";

                break;
            case "search":
                break;
            default:
                break;
            }
        return name;
    }

    /**
     * Sort popup built on PopDriverChooseAdapter without preselection. A pick maps the label to
     * paixu, updates the tapped label, sets frash to "2" and closes the window.
     */
    public void showSmartPopuWindow(List<ChooseBean> list, Context context, View view, TextView textView) {

        frash="1";
        mRootView = LayoutInflater.from(context).inflate(R.layout.pop_choose_type, null);
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        //初始化弹出窗口效果
        showAnim = MyUtils.createVerticalAnimation(-1F, 0);

        //设置弹出窗口背景
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);

        //设置点击弹出窗口外的部分，是否会消失
        popupWindow.showAsDropDown(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        mRootView.startAnimation(showAnim);


        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView recyclerView = mRootView.findViewById(R.id.rv_type);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        PopDriverChooseAdapter adapter = new PopDriverChooseAdapter(list);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                text = list.get(position).getType();
                textView.setText(text);
                // Mapping: 关注最多 gives "1", 价格由低到高 gives "2", and both 价格由高到低 and 不限 give "3". Any
                // other label leaves paixu unchanged.
                if ("关注最多".equals(text)) {

                    paixu = "1";
                } else if ("价格由低到高".equals(text)) {

                    paixu = "2";
                } else if ("价格由高到低".equals(text)) {

                    paixu = "3";
                } else if ("不限".equals(text)) {

                    paixu = "3";
                }


                frash= "2";
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Shared by every popup in this class. It rotates the arrow named by down_type back from 180
     * to 0 degrees, then starts a refresh only if a value was picked.
     */
    public class DissMissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            switch (down_type) {

                case     "car_pinpai":
                    MyUtils.downAnim180_0(iv_pinpai);
                    break;
                case   "car_price":
                    MyUtils.downAnim180_0(iv_car_price);
                    break;
                case  "car_dunwei":
                    MyUtils.downAnim180_0(iv_dunwei);
                    break;
                case  "search":
                    MyUtils.downAnim180_0(iv_search);
                    break;
                default:
                    break;
            }


            if (frash.equals("2")){
                ll_no_data.setVisibility(View.GONE);
                llt_content.setVisibility(View.VISIBLE);
                // autoRefresh goes through onRefresh, which resets page to 1 so the filtered
                // results replace the grid.
                smart_refresh.autoRefresh();
            }
        }

    }

    @Override
    public void refresh() {

    }

}
