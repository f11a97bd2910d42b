/*
 * Shows the detail page of one flash-sale item and walks the user through choosing a spec and
 * quantity, placing the order and moving on to payment confirmation. initView reads the sale id
 * and condition from the intent and sets up views, initData then loads the item detail over HTTP
 * into bean and fills the banner, texts, web views and spec grid. The buy button opens a lazily
 * built popup whose spec list and pay button update the shared selection fields (colorId,
 * colorName, money, num_count). Paying calls submit, which reloads the detail to check the chosen
 * spec's stock, then goto_pay, which creates the order and opens the confirmation screen.
 */
package com.rendador.haoyunwang.activity.sale;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.nineoldandroids.animation.ObjectAnimator;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.activity.home.ConfirmFlashSaleActivity;
import com.rendador.haoyunwang.adapter.FlashSaleColorSelectAdapter;
import com.rendador.haoyunwang.base.ShareManger;
import com.rendador.haoyunwang.bean.CrazyShopDetailBean;
import com.rendador.haoyunwang.bean.PayidBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.GlideImageLoader;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class FlashSaleActivity extends BaseActivity {
    /**
     * Sale id read from the launching intent in initView; it is sent with every request on this
     * page and used to build the share link.
     */
    private String snap_order_id;//商品id
    /**
     * Optional condition from the intent; when empty, goto_pay sends the condition returned by the
     * detail request instead.
     */
    private String condition;

    /**
     * Latest detail response; it stays null until initData gets a parsed reply, and showColor
     * returns early while it is null.
     */
    private CrazyShopDetailBean bean;

    /**
     * Half the screen width, set by calculateLiteWidth; the tab underline is that wide and slides
     * by that distance between the two tabs.
     */
    private int lineWidth;
    /**
     * Selected tab, "1" or "2"; tab clicks compare against it so re-tapping the current tab does
     * nothing.
     */
    private String flag = "1";
    private ImageButton backimg;
    private RelativeLayout rl_1, rl_2;
    private TextView tv_1, tv_2;
    private Button btn_flash_sale;
    private View down_line;
    private TextView tv_goods_name;
    private TextView tv_stock;
    private Button btn_cut, btn_add, btn_call;
    private EditText et_num;
    private ScrollView sv_1, sv_2;
    private WebView web_1, web_2;
    private List<String> imgs = new ArrayList<>();
    private TextView tv_monthly;
    private RecyclerView rcyColor;
    private FlashSaleColorSelectAdapter flashSaleColorSelectAdapter;
    private TextView tv_postage, tv_shipping, tv_bzzj, tv_shuxing, tv_goods_back;
    private Banner flash_sale_banner;

    /**
     * Purchase quantity sent to the order request; the add and cut buttons, the popup's spec
     * listener and the pay button all rewrite it, and submit refuses values below 1.
     */
    private int num_count = -1;
    private String placeholderText = "";


    /**
     * Set to the first spec entry when detail loads and overwritten by every spec tap; submit
     * matches the reloaded spec list against this id.
     */
    private String colorId;//选中的颜色id
    private String colorName;//选中的颜色名称
    private String money;
    private String freight;//运费
    /**
     * defaultStoke is the stock of the selected spec and decides whether the popup starts at
     * quantity 1 or 0; shop_stock is the whole item's stock that caps the typed quantity.
     */
    private int defaultStoke, shop_stock;
    //弹窗选择颜色
    private FlashSaleColorSelectAdapter GridAdapter;
    private RecyclerView Grid1;
    private TextView ItemGoodsName, ItemNumber, ItemPrice;
    private View BugView;
    private Button ItemSubmit;
    private Button ItemSubmit1;
    private ImageView ItemIcon;

    /**
     * 设置分割线移动宽度
     */
    private void calculateLiteWidth() {
        // Takes the full display width and halves it, e.g. a 1080 px wide screen gives a 540 px
        // underline.
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        lineWidth = width / 2;
        ViewGroup.LayoutParams layoutParams = down_line.getLayoutParams();
        layoutParams.width = lineWidth;
        // The new width only shows after a layout pass, hence requestLayout after changing the
        // params.
        down_line.requestLayout();
    }

    /**
     * Purchase popup, built on the first showColor call and reused on later calls.
     */
    private PopupWindow BugWindow;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_flash_sale;
    }

    @Override
    public void initData() {
        // snap_order_id must already hold the intent value, so this request depends on initView
        // having run first.
        HashMap<String, String> map = new HashMap<>();
        map.put("snap_order_id", snap_order_id);
        map.put("token", SpUtils.getInstance().getString("token", ""));

        OkHttpUtils
                .post()
                .url("https://www.flashmall.example/index.php/Api/Snap/snap")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(FlashSaleActivity.this,"网络异常！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("devlog","抢购活动详情--"+response);
                        try {
                            bean = gson.fromJson(response, CrazyShopDetailBean.class);
                            // A null result (e.g. an empty body) shows a no-data toast and leaves
                            // the page unfilled.
                            if (bean == null){
                                ToastUtils.showToast(FlashSaleActivity.this,"暂无数据！");
                            }else {
                                // Status 1 means success; any other status shows the server's
                                // message and the bottom buttons stay hidden.
                                if (bean.getStatus() == 1){
                                    //显示底部按钮
                                    findViewById(R.id.ll_button).setVisibility(View.VISIBLE);
                                    // Kept for goto_pay, which falls back to it when no condition
                                    // came with the intent.
                                    banner_condition = bean.getResult().getCondition();

                                    //图片
                                    imgs.add(bean.getResult().getZm_pic());
                                    imgs.add(bean.getResult().getCm_pic());
                                    imgs.add(bean.getResult().getCzt_pic());
                                    imgs.add(bean.getResult().getNb_pic());

                                    try{
                                        // A stock value that is not a number is only logged,
                                        // leaving shop_stock at its earlier value (0 on first
                                        // load), which the quantity watcher then uses as its
                                        // limit.
                                        shop_stock = Integer.valueOf(bean.getResult().getNum());//商品库存
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    //基础数据添加
                                    tv_goods_back.setText(bean.getResult().getShipping());
                                    // The description is HTML and is rendered in the first tab's
                                    // web view.
                                    web_1.loadData(bean.getResult().getDescription(), "text/html; charset=UTF-8", null);
                                    // Banner with circle indicators and cube animation, loading
                                    // images through Glide and auto-advancing every 5000 ms.
                                    flash_sale_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                                            .setImages(imgs)
                                            .setBannerAnimation(Transformer.CubeOut)
                                            .setImageLoader(new GlideImageLoader())
                                            .setDelayTime(5000)
                                            .isAutoPlay(true)
                                            .start();
                                    freight = bean.getResult().getFreight();
                                    tv_goods_name.setText(bean.getResult().getTitle());
                                    tv_monthly.setText(bean.getResult().getMaxmin());
                                    // The specification markup is turned into styled text for the
                                    // short attribute line; the full HTML goes to web_2 and to
                                    // ShuxingActivity.
                                    tv_shuxing.setText(Html.fromHtml(bean.getResult().getSpecification()));
                                    if (bean.getResult() != null && bean.getResult().getSp() != null){
                                        // With at least one spec, the first entry becomes the
                                        // default selection, so colorId, colorName, money and
                                        // defaultStoke are all filled before the user taps
                                        // anything.
                                        if (bean.getResult().getSp().size() > 0){
                                            CrazyShopDetailBean.ResultBean.ColorBean colorBean = bean.getResult().getSp().get(0);
                                            colorId = colorBean.getId();
                                            colorName = colorBean.getColor();
                                            money = colorBean.getMoney();
                                            defaultStoke = colorBean.getNum();
                                        }
                                        flashSaleColorSelectAdapter.setNewData(bean.getResult().getSp());
                                    }
                                    tv_postage.setText(bean.getResult().getPostage());
                                    tv_shipping.setText(bean.getResult().getShipping());
                                    tv_bzzj.setText("¥"+bean.getResult().getBzzj());
                                    // Builds a label from stock and unit, e.g. num "20" and unit
                                    // "kg" gives "(库存20kg)".
                                    tv_stock.setText("(库存" + bean.getResult().getNum() + bean.getResult().getUnit() + ")");
                                    //分享
                                    showShare(v -> {
                                        String name_str = new StringBuffer().append(bean.getResult().getTitle()).append("-优品汇").toString();
                                        new ShareManger(FlashSaleActivity.this).
                                                ShareWeb( bean.getResult().getZm_pic(), name_str,
                                                        "这件商品看起来不错啊，你能帮我看看吗？",
                                                        "http://m.flashmall.example/index.php/Home/Goods/snapinfo/snap_order_id/" + snap_order_id + ".html");
                                    });
                                }else{
                                    ToastUtils.showToast(FlashSaleActivity.this,bean.getMsg());
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void initView() {
        setPageTitle("抢购活动详情");
        backimg = findViewById(R.id.backimg);
        flash_sale_banner = findViewById(R.id.flash_sale_banner);
        rl_1 = findViewById(R.id.rl_1);
        rl_2 = findViewById(R.id.rl_2);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_shuxing = findViewById(R.id.tv_shuxing);
        btn_flash_sale = findViewById(R.id.btn_flash_sale);
        down_line = findViewById(R.id.down_line);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_monthly = findViewById(R.id.tv_monthly);
        tv_bzzj = findViewById(R.id.tv_bzzj);
        tv_stock = findViewById(R.id.tv_stock);
        rcyColor = findViewById(R.id.rcy_color);
        tv_postage = findViewById(R.id.tv_postage);
        tv_shipping = findViewById(R.id.tv_shipping);
        // The activity itself is the click listener here and below; clicks arrive in onClick(View,
        // int) with the view id.
        findViewById(R.id.tv_goods_selectname).setOnClickListener(this);

        tv_goods_back = findViewById(R.id.tv_shipping);

        // Specs are laid out five per row inside the page's scroll view, so the list's own nested
        // scrolling is turned off.
        rcyColor.setLayoutManager(new GridLayoutManager(this, 5));
        rcyColor.setNestedScrollingEnabled(false);
        // Created empty; initData fills it with the spec list once the detail arrives.
        flashSaleColorSelectAdapter = new FlashSaleColorSelectAdapter(null);
        GridAdapter = new FlashSaleColorSelectAdapter(null);
        rcyColor.setAdapter(flashSaleColorSelectAdapter);
        flashSaleColorSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a spec makes it the current selection and updates the price label;
                // defaultStoke is not changed here.
                CrazyShopDetailBean.ResultBean.ColorBean item = (CrazyShopDetailBean.ResultBean.ColorBean) adapter.getItem(position);
                colorId = item.getId();
                colorName = item.getColor();
                money = item.getMoney();
                //商品的单位
                if (TextUtils.isEmpty(bean.getResult().getUnit())){
                    tv_monthly.setText("¥"+item.getMoney()+"元");
                }else{
                    tv_monthly.setText("¥"+item.getMoney()+"元"+"/"+bean.getResult().getUnit());
                }
                // Records the tapped position in the adapter and redraws every item so the
                // selection shows.
                flashSaleColorSelectAdapter.setPosition(position);
                flashSaleColorSelectAdapter.notifyDataSetChanged();
            }
        });

        btn_cut = findViewById(R.id.btn_cut);
        btn_add = findViewById(R.id.btn_add);
        btn_call = findViewById(R.id.btn_call);
        et_num = findViewById(R.id.et_num);
        sv_1 = findViewById(R.id.sv_1);
        sv_2 = findViewById(R.id.sv_2);
        web_1 = findViewById(R.id.web_1);
        web_2 = findViewById(R.id.web_2);
        WebSettings webSettings1 = web_1.getSettings();
        WebSettings webSettings2 = web_2.getSettings();
        // Wide viewport plus overview mode scales HTML fragments to the view width; caching is
        // off, zoom gestures are off and text is drawn at 110%.
        webSettings1.setUseWideViewPort(true);
        webSettings1.setLoadWithOverviewMode(true);
        webSettings1.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings1.setSupportZoom(false);   //设置webview是否支持使用手势对html或者图片进行缩放
        webSettings1.setTextZoom(110);   //设置webview中文字显示的大小
        webSettings2.setUseWideViewPort(true);
        webSettings2.setLoadWithOverviewMode(true);
        webSettings2.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings2.setSupportZoom(false);   //设置webview是否支持使用手势对html或者图片进行缩放
        webSettings2.setTextZoom(110);   //设置webview中文字显示的大小
        // The sale id and condition are read here, before initData sends them.
        snap_order_id = getIntent().getStringExtra("snap_order_id");
        condition = getIntent().getStringExtra("condition");
        // Must follow the down_line lookup above, since it resizes that view.
        calculateLiteWidth();
        // Passes a page address with snap_order_id as its goods_id parameter to openMini.
        openMini(String.format("https://shop.flashmall.example/wap/1/pagesGoods/detail/index?goods_id=%s&showWorkDiscount=0&showRxyWorkDiscount=0", snap_order_id));
    }


    @Override
    public void initListener() {
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        backimg.setOnClickListener(this);
        btn_flash_sale.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_cut.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        tv_shuxing.setOnClickListener(this);
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                MyLog.e("devlog","文字之后--"+editable);
                // Runs after every edit, including the setText calls from the add and cut buttons,
                // so a quantity above shop_stock is always replaced.
                if (!TextUtils.isEmpty(editable.toString()) || !editable.toString().equals("")) {
                    int i = Integer.valueOf(editable.toString());
                    // E.g. with shop_stock 5, typing 7 shows a toast and resets the field to "0",
                    // which runs this watcher once more with 0.
                    if (i > shop_stock){
                        ToastUtils.showToast(FlashSaleActivity.this,"购买数量不得大于商品库存！请重新输入");
                        et_num.setText("0");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.rl_1:
                // Switching to tab 1 recolors the labels, shows the description scroll view and
                // slides the underline from lineWidth back to 0 in 100 ms.
                if (!"1".equals(flag)) {//点击时，如果没有选中1
                    tv_1.setTextColor(Color.parseColor("#ff3657"));
                    tv_2.setTextColor(Color.parseColor("#323232"));
                    flag = "1";
                    sv_1.setVisibility(View.VISIBLE);
                    sv_2.setVisibility(View.GONE);
                    // Reads bean without a null check, so this tab expects the detail to have
                    // loaded.
                    web_1.loadData(bean.getResult().getDescription(), "text/html; charset=UTF-8", null);
                    ObjectAnimator objectAnimator = new ObjectAnimator();
                    objectAnimator.ofFloat(down_line, "translationX", lineWidth, 0).setDuration(100).start();
                }
                break;

            case R.id.rl_2:
                // Tab 2 only switches once the detail has loaded, since it renders the
                // specification HTML from bean.
                if (!"2".equals(flag) && bean != null && bean.getResult() != null) {//点击时，如果没有选中2
                    tv_1.setTextColor(Color.parseColor("#323232"));
                    tv_2.setTextColor(Color.parseColor("#ff3657"));
                    flag = "2";
                    sv_2.setVisibility(View.VISIBLE);
                    sv_1.setVisibility(View.GONE);
                    web_2.loadData(bean.getResult().getSpecification(), "text/html; charset=UTF-8", null);
                    ObjectAnimator objectAnimator = new ObjectAnimator();
                    // Slides the underline from 0 to lineWidth, e.g. from 0 to 540 px on a 1080 px
                    // screen.
                    objectAnimator.ofFloat(down_line, "translationX", 0, lineWidth).setDuration(100).start();
                }
                break;
            case R.id.tv_goods_selectname:
                showColor();
                break;
            case R.id.tv_shuxing://查看属性
                goShuxing();
                break;
            case R.id.backimg://返回
                this.finish();
                break;
            // The buy button only opens the spec popup; the order is placed from the popup's pay
            // button.
            case R.id.btn_flash_sale://立即抢购
                showColor();
                break;
            case R.id.btn_add:
                // An empty field raises num_count by one; otherwise the typed number plus one is
                // written back, e.g. "3" becomes "4".
                if (TextUtils.isEmpty(et_num.getText().toString().trim())){
                    num_count++;
                    et_num.setText(String.valueOf(num_count));
                }else{
                    num_count = Integer.valueOf(et_num.getText().toString().trim()) + 1;
                    et_num.setText(String.valueOf(num_count));
                }
                break;
            case R.id.btn_cut:
                // An empty field or "0" stays at 0, so pressing cut never drives the quantity
                // below zero from those states.
                if (TextUtils.isEmpty(et_num.getText().toString().trim()) || "0".equals(et_num.getText().toString().trim())){
                    num_count = 0;
                    et_num.setText("0");
                }else{
                    // Otherwise the typed value minus one, e.g. "4" becomes "3".
                    num_count = Integer.valueOf(et_num.getText().toString().trim()) - 1;
                    et_num.setText(String.valueOf(num_count));
                }
                break;
            case R.id.btn_call:
                MyUtils.call_phone("4000000000", this);
                break;
        }
    }

    /**
     * Condition from the detail reply, set in initData; used by goto_pay when the intent had none.
     */
    private String banner_condition;
    //查看规格属性
    private void goShuxing() {
        // Passes the raw specification HTML to ShuxingActivity.
        Intent intent = new Intent(FlashSaleActivity.this,ShuxingActivity.class);
        intent.putExtra("specification",bean.getResult().getSpecification());
        startActivity(intent);
    }

    //提交数据 判断是否登陆
    private void submit(){
        // Not logged in opens the login screen and stops; the user must tap pay again afterwards.
        if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
            ActivityUtil.start(this, LoginActivity2.class ,false);
        }else{
            // A quantity of 0 (or less) stops here with a toast, e.g. when the chosen spec had no
            // stock.
            if (num_count < 1){
                ToastUtils.showToast(FlashSaleActivity.this,"请填写购买数量或商品库存不足！");
            }else{
                HashMap<String, String> map = new HashMap<>();
                map.put("snap_order_id", snap_order_id);
                // Reloads the detail to get current spec stock; this request sends only the sale
                // id, not the token.
                OkHttpUtils
                        .post()
                        .url("https://www.flashmall.example/index.php/Api/Snap/snap")
                        .params(map)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.showToast(FlashSaleActivity.this,"网络异常");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // A local bean that shadows the field, so this stock check does
                                // not replace the page's detail data.
                                CrazyShopDetailBean bean;
                                try {
                                    bean = gson.fromJson(response, CrazyShopDetailBean.class);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                if (bean != null && bean.getStatus() == 1) {
                                    List<CrazyShopDetailBean.ResultBean.ColorBean> sp = bean.getResult().getSp();
                                    if (sp!=null && sp.size()>0) {
                                        CrazyShopDetailBean.ResultBean.ColorBean _bean = null;
                                        // Finds the spec whose id equals the selected colorId; if
                                        // none matches, neither branch below runs and the user
                                        // sees nothing.
                                        for (int i = 0; i < sp.size(); i++) {
                                            if (sp.get(i).getId().equals(colorId)) {
                                                _bean = sp.get(i);
                                                break;
                                            }
                                        }
                                        if (_bean != null) {
                                            // Fresh stock below the quantity shows the sold-out
                                            // dialog, e.g. stock 2 and quantity 3; stock equal to
                                            // the quantity proceeds to the order.
                                            if (_bean.getNum() < num_count) {
                                                show_all_seal_Dailog();
                                            } else {
                                                goto_pay();
                                            }
                                        }
                                    }
                                }

                            }
                        });

            }
        }

    }


    /**
     * Creates the order with the current selection and, on success, hands the order data to the
     * confirmation screen.
     */
    private void goto_pay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getInstance().getString("token", ""));
        map.put("snap_order_id", snap_order_id);//商品的id
        // Total is unit price times quantity plus freight, parsed from strings; e.g. money "12.5",
        // num_count 2 and freight "6" give 31.0.
        float money1 = Float.valueOf(money)*num_count+Float.valueOf(freight);
        map.put("money", String.valueOf(money1));
        // The intent's condition wins; an empty one falls back to the value from the detail reply.
        if (TextUtils.isEmpty(condition)){
            map.put("condition", banner_condition);
        }else{
            map.put("condition", condition);
        }
        // Spec id and name are only sent when a spec has been selected.
        if (!TextUtils.isEmpty(colorId)) {
            map.put("sid", colorId);
            map.put("color", colorName);
        }
        map.put("type", "1");
        map.put("num", String.valueOf(num_count));//购买数量
        OkHttpUtils
                .post()
                .url("https://www.flashmall.example/index.php/Api/snap/snapOrder")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(FlashSaleActivity.this,"网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("devlog","抢购活动下单--"+response);
                        try {
                            PayidBean payidBean = gson.fromJson(response, PayidBean.class);
                            if (payidBean != null){
                                // Status 1 means the order exists; other statuses show the
                                // server's message and stay on this page.
                                if (payidBean.getStatus() == 1){
                                    Intent intent = new Intent(FlashSaleActivity.this, ConfirmFlashSaleActivity.class);
                                    intent.putExtra("pay_id", payidBean.getPay_id());//支付id
                                    intent.putExtra("order_sn", payidBean.getOrder_sn());//订单号
                                    // Display data comes from the page's bean field, loaded by
                                    // initData.
                                    intent.putExtra("goods_name", bean.getResult().getTitle());//商品名称
                                    intent.putExtra("money", money);//金额
                                    intent.putExtra("freight", freight);//运费
                                    intent.putExtra("img", bean.getResult().getZm_pic());//商品图片
                                    intent.putExtra("colorName", colorName);//商品颜色名称
                                    intent.putExtra("num", String.valueOf(num_count));//数量
                                    intent.putExtra("category", bean.getResult().getCategory());
                                    startActivity(intent);
                                    // Finishing here means going back from the confirmation screen
                                    // does not return to this page.
                                    finish();
                                }else{
                                    ToastUtils.showToast(FlashSaleActivity.this, payidBean.getMsg());
                                }
                            }else{
                                ToastUtils.showToast(FlashSaleActivity.this, "系统异常，稍后重试");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 弹出颜色选择窗口
     */

    private void showColor() {
        // Nothing to choose before the detail has loaded or when it has no spec list.
        if (bean==null || bean.getResult().getSp()==null){//颜色属性
            return;
        }
        // The popup and all its listeners are built once; later calls skip to showing it.
        if (BugWindow == null) {
            BugView = LayoutInflater.from(this).inflate(R.layout.pop_layout_goods_buy, null);
            Grid1 = BugView.findViewById(R.id.rcy_color);
            ItemIcon = BugView.findViewById(R.id.goodsimg);
            ItemGoodsName = BugView.findViewById(R.id.tvgoodsnames);
            ItemPrice = BugView.findViewById(R.id.tv_money);
            ItemSubmit = BugView.findViewById(R.id.btn_call);
            ItemSubmit1 = BugView.findViewById(R.id.btn_flash_sale);
            ItemNumber = BugView.findViewById(R.id.et_num);
            flashSaleColorSelectAdapter.setNewData(bean.getResult().getSp());
            // Full-screen and focusable, so taps outside the content go to its own views, such as
            // the nullview area that dismisses it.
            BugWindow = new PopupWindow(BugView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // A background drawable is set so the popup can be dismissed by touches and back
            // presses; a fully transparent one keeps the page visible.
            BugWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));//透明

            // The adapter attached here is replaced below by one built from the spec list.
            Grid1.setAdapter(GridAdapter);
            //联系客服
            ItemSubmit.setOnClickListener(v -> {
                MyUtils.call_phone("4000000000", FlashSaleActivity.this);
            });
            // The popup starts at quantity 1 only when the default spec has stock; otherwise
            // num_count keeps its current value.
            if (defaultStoke>0){
                num_count = 1;
            }
            // Shows the price of the current selection, i.e. the first spec unless one was tapped
            // on the page.
            ItemPrice.setText(""+money);
            RequestOptions gliderRequestOptions = new RequestOptions();
            gliderRequestOptions.placeholder(R.drawable.permitimg);
            gliderRequestOptions.dontAnimate();
            gliderRequestOptions.dontTransform();
            Glide.with(FlashSaleActivity.this).load(bean.getResult().getZm_pic()).apply(gliderRequestOptions).into(ItemIcon);
            //获取内部控件并设置监听事件，比如关闭
            BugView.findViewById(R.id.closePop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BugWindow.dismiss();
                }
            });
            BugView.findViewById(R.id.nullview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BugWindow.dismiss();
                }
            });

            Grid1.setLayoutManager(new LinearLayoutManager(this));
            Grid1.setNestedScrollingEnabled(false);
            // This adapter holds the spec list, and the spec listener and the pay button below
            // both read it.
            GridAdapter = new FlashSaleColorSelectAdapter(bean.getResult().getSp());
            Grid1.setAdapter(GridAdapter);
            // Choosing a spec in the popup updates the shared selection and resets the quantity to
            // 1 when that spec has stock and 0 when it has none.
            GridAdapter.setListener(colorBean -> {
                colorId = colorBean.getId();
                colorName = colorBean.getColor();
                money = colorBean.getMoney();

                ItemPrice.setText(colorBean.getMoney());
                defaultStoke = colorBean.getNum();
                if (defaultStoke>0){
                    num_count = 1;
                }else{
                    num_count = 0;
                }
                GridAdapter.notifyDataSetChanged();
            });
            ItemSubmit1.setOnClickListener(v -> {//立即支付
                // The quantity is taken from the item at the adapter's stored position, overriding
                // num_count just before submit runs its checks.
                int position = GridAdapter.getPosition();
                CrazyShopDetailBean.ResultBean.ColorBean colorBean = GridAdapter.getItem(position);
                num_count = colorBean.getSelectNum();
                submit();
            });
        }
        // The popup is shown 100 ms later, anchored to the banner's window at offset 0,0, on every
        // call, including the first one.
        new Handler().postDelayed(() -> BugWindow.showAtLocation(flash_sale_banner, Gravity.NO_GRAVITY, 0, 0), 100);
    }

    /**
     * Sold-out dialog shown when fresh stock is below the quantity; either button closes this
     * page.
     */
    private void show_all_seal_Dailog(){
        ShowDialog showDialog = new ShowDialog(R.layout.dialog_all_sale);
        showDialog.show2(FlashSaleActivity.this, "好的，我知道了", "", new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {
                finish();
            }

            @Override
            public void negative() {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner may not exist yet if onResume runs before initView, hence the null check;
        // playback restarts each time the page comes back.
        if (flash_sale_banner != null) {
            //开始轮播
            flash_sale_banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Auto-play stops while the page is hidden and restarts in onResume.
        if (flash_sale_banner != null) {
            //结束轮播
            flash_sale_banner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both web views along with the activity.
        web_2.destroy();
        web_1.destroy();
    }

    @Override
    public void refresh() {

    }
}
