/*
 * Shows a searchable, filterable list of shop items under an auto-playing promotional banner.
 * initView reads the keywords and typeId extras, then wires the search box, the sort and filter
 * controls and the banner clicks. initData then fires two independent requests: one loads the
 * banners and the category options, the other loads the list. Every filter change (typing, the
 * category pop, the price and pinpai dropdowns) updates one of keyWord, typeId, sortType or
 * pinpaiType and calls getListData, which posts all of them. Each successful list response also
 * supplies the entries for the pinpai dropdown.
 */
package com.rendador.haoyunwang.activity.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonSyntaxException;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.ShortRentActivity;
import com.rendador.haoyunwang.activity.UserJobActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.activity.newforklift.ForkliftDetailActivity;
import com.rendador.haoyunwang.activity.newforklift.NewForkliftHomeActivity;
import com.rendador.haoyunwang.adapter.ForkliftPerimeterAdapter2;
import com.rendador.haoyunwang.adapter.PopDriverChooseNewAdapter;
import com.rendador.haoyunwang.bean.BannerBean;
import com.rendador.haoyunwang.bean.ChooseBean;
import com.rendador.haoyunwang.bean.CrazyShopBean;
import com.rendador.haoyunwang.bean.ForkliftPerimeterTopBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.GlideImageLoader;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ForkliftPerimeterSortPop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ForkliftListActivity extends BaseActivity {


    public RecyclerView rv;
    /**
     * Starts as the adapter's backing list, but getListData replaces the reference with each
     * response's result and hands it to the adapter through setNewData.
     */
    public List<CrazyShopBean.ResultBean> list = new ArrayList<>();
    public ForkliftPerimeterAdapter2 forkliftPerimeterAdapter;
    public RelativeLayout rlNoData, rlSort;
    public ImageButton img_back;
    public TextView tvSort, tv_brand, tv_car_price;
    public PopupWindow popupWindow;
    public Banner mBannerNet;
    public List<BannerBean> dataBeen = new ArrayList<>();
    /**
     * Category options from the banner request, passed to ForkliftPerimeterSortPop; stays empty if
     * that request fails or has not returned yet.
     */
    public List<ForkliftPerimeterTopBean.ResultBean.OptionBean> optionBeans = new ArrayList<>();
    /**
     * Overwritten in initView by the keywords extra, which can be null; getListData only sends it
     * when TextUtils.isEmpty is false, so null and "" both mean no keyword.
     */
    public String keyWord = "";
    public String typeId;
    public LinearLayout show_view;
    public Animation showAnim;
    public View mRootView;
    /**
     * Both start as 全部 and are always posted with the list request; the price dropdown maps its 价格
     * entry back to 全部.
     */
    public String sortType = "全部",pinpaiType = "全部";

    public ImageView iv_car_price, iv_pinpai;


    /**
     * Left empty, so a refresh request from BaseActivity does nothing here.
     */
    @Override
    public void refresh() {


    }


    @Override
    public int getLayoutRes() {
        return R.layout.activity_forklift_listr;
    }

    @Override
    public void initView() {
        setPageTitle("示例商店");

        // Either extra may be absent; a missing typeId simply omits the type parameter from list
        // requests.
        Intent intent = getIntent();
        keyWord = intent.getStringExtra("keywords");
        typeId = intent.getStringExtra("typeId");
        show_view = (LinearLayout) findViewById(R.id.show_view);

        iv_pinpai = (ImageView) findView(R.id.iv_brand);
        iv_car_price = (ImageView) findView(R.id.iv_car_price);
        tv_brand = (TextView) findView(R.id.tv_brand);
        tv_car_price = (TextView) findView(R.id.tv_car_price);
        img_back = findViewById(R.id.back);
        mBannerNet = findViewById(R.id.banner_new);
        EditText et = findViewById(R.id.et);
        // Each edit, including each typed or deleted character, sets keyWord and starts a new list
        // request with its own progress dialog.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                keyWord = s.toString();
                getListData();
            }
        });
        rlSort = (RelativeLayout) findViewById(R.id.rl_sort);
        tvSort = (TextView) findViewById(R.id.tv_sort);
        // These views register the activity as their click listener; their ids are handled in
        // onClick(View, int) below.
        rlSort.setOnClickListener(this);
        tv_car_price.setOnClickListener(this);
        tv_brand.setOnClickListener(this);
        rlNoData = (RelativeLayout) findViewById(R.id.rl_selected);
        rv = (RecyclerView) findViewById(R.id.rv);
        // Disables nested scrolling, presumably so the list scrolls along with an enclosing scroll
        // container rather than on its own.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(this));
        forkliftPerimeterAdapter = new ForkliftPerimeterAdapter2(list);
        rv.setAdapter(forkliftPerimeterAdapter);
        // The position indexes dataBeen, which getAdData fills in the same order as the images
        // given to initBanner, so a click maps to the banner that was shown. Style 3 and any code
        // not listed here do nothing on click.
        mBannerNet.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if ("1".equals(dataBeen.get(position).getBanner_style())) {
                    // Styles 1, 2, 12 and 17 need a non-empty banner_goods id; without one the
                    // click is ignored.
                    if (!TextUtils.isEmpty(dataBeen.get(position).getBanner_goods()) && !dataBeen.get(position).getBanner_goods().equals("")) {
                        BargainPriceDetailNewActivity.Companion.start(ForkliftListActivity.this, "1", dataBeen.get(position).getBanner_goods(), "0", false, null, null );
                    }
                } else if ("2".equals(dataBeen.get(position).getBanner_style())) {
                    if (!TextUtils.isEmpty(dataBeen.get(position).getBanner_goods()) && !dataBeen.get(position).getBanner_goods().equals("")) {
                        // The banner_goods id replaces %s as goods_id in the detail page URL
                        // opened through openMini.
                        openMini(String.format("https://shop.store.example/wap/1/pagesGoods/detail/index?goods_id=%s&showWorkDiscount=0&showRxyWorkDiscount=0", dataBeen.get(position).getBanner_goods()));
                    }
                } else if ("3".equals(dataBeen.get(position).getBanner_style())) {
                    //抢拍商城商品列表
                } else if ("4".equals(dataBeen.get(position).getBanner_style())) {
                    //预约租叉车
                    ActivityUtil.start(ForkliftListActivity.this, LongRentActivity2.class, false);
                } else if ("5".equals(dataBeen.get(position).getBanner_style())) {
                    //精选租赁列表
                    ActivityUtil.start(ForkliftListActivity.this, ShortRentActivity.class, false);
                } else if ("6".equals(dataBeen.get(position).getBanner_style())) {
                    //求职页面
                    ActivityUtil.start(ForkliftListActivity.this, UserJobActivity.class, false);
                } else if ("7".equals(dataBeen.get(position).getBanner_style())) {
                    //评估价格
                    ActivityUtil.start(ForkliftListActivity.this, EvaluatePriceActivity.class, false);
                } else if ("8".equals(dataBeen.get(position).getBanner_style())) {
                    //求购信息列表页面
                    BargainPriceNewActivity.Companion.start(ForkliftListActivity.this, "1");
                } else if ("9".equals(dataBeen.get(position).getBanner_style())) {
                    //抢拍发布页面
                    PublishBargainCarNewActivity.Companion.start(ForkliftListActivity.this, "1", null);
                } else if ("10".equals(dataBeen.get(position).getBanner_style())) {
                    //跳往商城首页
                    Intent intent = new Intent(ForkliftListActivity.this, WebViewActivity.class);
                    // Style 10 always opens the same fixed home page in WebViewActivity, whatever
                    // the banner's goods id.
                    intent.putExtra("url", "https://shop.store.example/wap/1/pages/index/index");
                    intent.putExtra("title", "示例商店");
                    startActivity(intent);
                } else if ("11".equals(dataBeen.get(position).getBanner_style())) {
                    //出售信息平台
                    BargainPriceNewActivity.Companion.start(ForkliftListActivity.this, "2");
                } else if ("12".equals(dataBeen.get(position).getBanner_style())) {
                    //出售信息详情
                    if (!TextUtils.isEmpty(dataBeen.get(position).getBanner_goods()) && !dataBeen.get(position).getBanner_goods().equals("")) {
                        BargainPriceDetailNewActivity.Companion.start(ForkliftListActivity.this, "2", dataBeen.get(position).getBanner_goods(), "0", false,  null, null);
                    }
                } else if ("15".equals(dataBeen.get(position).getBanner_style())) {
                    //精选租赁列表
                    ActivityUtil.start(ForkliftListActivity.this, SelectedRentNewActivity.class, false);
                } else if ("16".equals(dataBeen.get(position).getBanner_style())) {
                    //叉车市场
                    NewForkliftHomeActivity.Companion.start(ForkliftListActivity.this);
                } else if ("17".equals(dataBeen.get(position).getBanner_style())) {
                    //叉车详情
                    if (!TextUtils.isEmpty(dataBeen.get(position).getBanner_goods()) && !dataBeen.get(position).getBanner_goods().equals("")) {
                        ForkliftDetailActivity.Companion.start(ForkliftListActivity.this, dataBeen.get(position).getBanner_goods());
                    }
                }
            }
        });


    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
        // The item's snap_order_id fills the goods_id slot of the same detail URL the banner uses.
        forkliftPerimeterAdapter.setOnItemClickListener((adapter, view, position) ->
                openMini(String.format("https://shop.store.example/wap/1/pagesGoods/detail/index?goods_id=%s&showWorkDiscount=0&showRxyWorkDiscount=0", ((CrazyShopBean.ResultBean) adapter.getItem(position)).getSnap_order_id()))
        );
    }

    @Override
    public void initData() {
        // The two requests are asynchronous and independent, so the banner and the list can arrive
        // in either order.
        getAdData();
        getListData();
    }

    /**
     * Network errors are ignored here. The banner is then never started, and the category pop has
     * no options.
     */
    private void getAdData() {
        String url = "https://www.store.example/index.php/Api/Snap/snapCondition";
        OkHttpUtils.post()
                .url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    ForkliftPerimeterTopBean forkliftPerimeterTopBean = gson.fromJson(response, ForkliftPerimeterTopBean.class);
                    // Only status 1 is used; any other status leaves the banner and the options as
                    // they were.
                    if (forkliftPerimeterTopBean.getStatus() == 1) {
                        if (forkliftPerimeterTopBean.getResult() != null && forkliftPerimeterTopBean.getResult().getBanner() != null) {
                            // Clearing before addAll keeps dataBeen exactly matching the images
                            // passed to initBanner, which the banner click handler relies on.
                            dataBeen.clear();
                            dataBeen.addAll(forkliftPerimeterTopBean.getResult().getBanner());
                            initBanner(forkliftPerimeterTopBean.getResult().getBanner());
                        }
                        if (forkliftPerimeterTopBean.getResult() != null && forkliftPerimeterTopBean.getResult().getOption() != null) {
                            optionBeans.clear();
                            optionBeans.addAll(forkliftPerimeterTopBean.getResult().getOption());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed body is only logged; the screen keeps its previous state.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each banner's banner_code is used as the image source for GlideImageLoader. With an empty
     * list the banner is never started; otherwise it auto-plays every 5000 ms with a centred
     * indicator.
     */
    private void initBanner(List<BannerBean> banner) {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < banner.size(); i++) {
            stringList.add(banner.get(i).getBanner_code());
        }
        if (stringList.size() > 0) {
            mBannerNet.setImages(stringList)
                    .setImageLoader(new GlideImageLoader())
                    .setBannerAnimation(Transformer.Default)
                    .setDelayTime(5000)
                    .isAutoPlay(true)
                    .setIndicatorGravity(BannerConfig.CENTER)
                    .start();
        }

    }

    /**
     * Posts the current filter state and shows the result or the no-data view. Example: typing ab
     * with defaults posts keywords=ab, sort=全部, pinpai=全部, plus type only if typeId is non-empty.
     * Each call creates and shows its own progress dialog.
     */
    private void getListData() {
        ProgressDialog progressDialog = new ProgressDialog(ForkliftListActivity.this);
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();
        String url = "https://www.store.example/index.php/Api/Snap/snapList";
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(keyWord))
            params.put("keywords", keyWord);
        if (!TextUtils.isEmpty(typeId))
            params.put("type", typeId);

        params.put("sort", sortType);
        params.put("pinpai", pinpaiType);

        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is dismissed on both paths, so a failed request does not leave the
                // screen blocked.
                progressDialog.dismiss();
                ToastUtils.showToast(ForkliftListActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("applog", "抢购活动列表返回-" + response);
                progressDialog.dismiss();
                try {
                    CrazyShopBean crazyShopBean = gson.fromJson(response, CrazyShopBean.class);
                    if (crazyShopBean.getStatus() == 1) {
                        rv.setVisibility(View.VISIBLE);
                        rlNoData.setVisibility(View.GONE);
                        // Replacing the reference rather than clearing it means the old list
                        // object is no longer the adapter's data after this point.
                        list = crazyShopBean.getResult();
                        forkliftPerimeterAdapter.setNewData(list);
                        // The dropdown choices are rebuilt from every successful response, so the
                        // pinpai options follow the latest query.
                        setChoDate(crazyShopBean.getPinpai());

                    } else if (crazyShopBean.getStatus() == -1) {
                        rv.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                        //暂时没有抢购数据
                    } else if (crazyShopBean.getStatus() == 2) {
                        rv.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                        //暂时没有抢购数据
                    }
                } catch (
                        JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public List<ChooseBean> pinpai_list = new ArrayList<>();
    public List<ChooseBean> sort_list = new ArrayList<>();

    /**
     * sort_list is always the same three entries; the first, 价格, later stands for no price
     * ordering. pinpai_list is rebuilt from the response and stays empty when pinpai is null or
     * empty. Until the first successful list response both lists are empty.
     */
    private void setChoDate(List<CrazyShopBean.Pinpai> pinpai) {
        sort_list.clear();
        pinpai_list.clear();
        sort_list.add(new ChooseBean("价格"));
        sort_list.add(new ChooseBean("从高到低"));
        sort_list.add(new ChooseBean("从低到高"));
        if (pinpai != null && pinpai.size() > 0) {
            for (int i = 0; i < pinpai.size(); i++) {
                pinpai_list.add(new ChooseBean(pinpai.get(i).getPinpai()));
            }
        }
    }

    /**
     * text holds the last dropdown choice. frash is set to 1 when a dropdown opens and to 2 after
     * a choice, and the dismiss listener reloads only on 2.
     */
    public String text = "", frash = "1";

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.back:
                finish();
                break;

            case R.id.tv_car_price:
                // down_type must be set before the popup is built, because both the popup's
                // preselection and its dismiss listener switch on it to choose the field and the
                // arrow.
                down_type = "car_price";
                MyUtils.starAnim0_180(iv_car_price);
                showCarPricePopuWindow(sort_list, ForkliftListActivity.this, show_view, tv_car_price);
                break;
            case  R.id.tv_brand:
                down_type = "car_pinpai";
                MyUtils.starAnim0_180(iv_pinpai);
                showCarPricePopuWindow(pinpai_list, ForkliftListActivity.this, show_view, tv_brand);
                break;
            case R.id.rl_sort:
                // A new pop is created on each tap with whatever options have loaded by then;
                // choosing one sets typeId, relabels tvSort and reloads the list.
                ForkliftPerimeterSortPop sortPop = new ForkliftPerimeterSortPop(this, optionBeans);
                sortPop.setOnClickListener((id1, text) -> {
                    typeId = id1;
                    tvSort.setText(text);
                    getListData();
                });
                sortPop.show(rlSort);
                break;


        }

    }

    /**
     * Builds a fresh dropdown on each call, anchored below view1, listing list in three staggered
     * columns. Its header repeats showText's current label. Tapping an entry writes the choice
     * into the field selected by down_type, relabels showText and closes the popup, which triggers
     * a reload through DissMissListener.
     */
    public void showCarPricePopuWindow(List<ChooseBean> list, Context context, View view1, TextView showText) {
        frash = "1";
        mRootView = LayoutInflater.from(context).inflate(R.layout.pop_choose_new_type, null);
        popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAnim = MyUtils.createVerticalAnimation(-1.0f, 0f);
        // The literal 0000000000 is octal zero, so the popup gets a fully transparent background.
        ColorDrawable dw = new ColorDrawable(0000000000);
        popupWindow.setBackgroundDrawable(dw);
        // Shown before the adapter is attached; the RecyclerView is filled after the popup is
        // already on screen.
        popupWindow.showAsDropDown(view1);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        mRootView.startAnimation(showAnim);
        popupWindow.setOnDismissListener(new DissMissListener());
        RecyclerView lv = mRootView.findViewById(R.id.rv_type);
        TextView textView = (TextView) mRootView.findViewById(R.id.showType);
        textView.setText(showText.getText().toString());
        StaggeredGridLayoutManager mStaLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        PopDriverChooseNewAdapter adapter = new PopDriverChooseNewAdapter(list);
        // Preselects the value currently in effect: pinpaiType for the pinpai dropdown, sortType
        // for the price dropdown.
        switch (down_type) {
            case "car_all":
                break;
            case "car_pinpai":
                adapter.setSelect(pinpaiType);
                break;
            case "car_price":
                adapter.setSelect(sortType);
                break;
        }
        lv.setLayoutManager(mStaLayoutManager);
        lv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The list captured here is the one passed in, sort_list or pinpai_list, so position
            // indexes the entries the adapter displays.
            text = list.get(position).getType();
            showText.setText(text);
            switch (down_type) {
                case "car_all":
                    break;
                case "car_pinpai":
                    pinpaiType = text;
                    break;
                case "car_price":
                    // Example: picking 从低到高 sends sort=从低到高; picking 价格 sends sort=全部, although
                    // the label now reads 价格.
                    if (text.equals("价格")) {
                        sortType = "全部";
                    } else {
                        sortType = text;
                    }
                    break;
                case "search":
                    break;
            }
            // Set before dismiss, because dismiss runs the listener synchronously, and that
            // listener checks frash to decide on a reload.
            frash = "2";
            popupWindow.dismiss();
        });

    }


    /**
     * Only car_price and car_pinpai are assigned in this class; the car_all and search branches
     * never run from the code shown.
     */
    public String down_type = "0";

    /**
     * Rotates the matching arrow back after the open animation in onClick. Reloads only when a
     * choice was made; closing by an outside touch leaves frash at 1, so no request is sent.
     */
    public class DissMissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            switch (down_type) {
                case "car_all":
                    MyUtils.downAnim180_0(iv_car_price);
                    break;
                case "car_price":
                    MyUtils.downAnim180_0(iv_car_price);
                    break;

                case "car_pinpai":
                    MyUtils.downAnim180_0(iv_pinpai);
                    break;
            }
            if (frash.equals("2")) {
                getListData();
            }
        }
    }
}
