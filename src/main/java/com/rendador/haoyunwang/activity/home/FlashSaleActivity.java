/*
 * Shows the detail page of one flash-sale item and lets a logged-in user order it. initView binds
 * the views and reads snap_order_id and condition from the launching intent. initData posts
 * snap_order_id to the detail endpoint and fills the banner, price, stock, spec grid and
 * description web view from the reply. The quantity field, the plus/minus buttons and the spec
 * grid update num_count, money, colorId and colorName. Buying re-fetches the detail to check
 * stock, then goto_pay reads that shared state to post the order and opens
 * ConfirmFlashSaleActivity.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.nineoldandroids.animation.ObjectAnimator;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.LoginActivity2;
import com.rendador.haoyunwang.adapter.FlashSaleColorSelectAdapter;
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
import java.util.Map;

import okhttp3.Call;

public class FlashSaleActivity extends BaseActivity {
    /**
     * Parsed detail reply; null until the first detail request returns. The spec grid only gets
     * items after bean is set, so the item click listener can read bean.getResult() without a null
     * check.
     */
    private CrazyShopDetailBean bean;
    private TextView tv_1, tv_2, tv_goods_name, tv_monthly, tv_bzzj, tv_stock, tv_postage, tv_shipping;
    private RelativeLayout rl_1, rl_2;
    private ImageButton backimg;
    private View down_line;
    private Banner flash_sale_banner;
    /**
     * Stock parsed from the reply's num. It stays 0 until the detail loads, so any positive
     * quantity typed before then is rejected by the quantity watcher.
     */
    private int shop_stock;
    /**
     * Quantity to buy, kept in step with et_num by the text watcher and the plus/minus buttons; 0
     * blocks the purchase.
     */
    private int num_count = 0;
    /**
     * Active tab: "1" shows the description, "2" the specification. It starts at "1", so tapping
     * rl_1 first does nothing.
     */
    private String flag = "1";
    private List<String> imgs = new ArrayList<>();
    private Button btn_flash_sale, btn_cut, btn_add, btn_call;
    private EditText et_num;
    private ScrollView sv_1, sv_2;
    private WebView web_1, web_2;
    /**
     * money is the unit price of the selected spec and freight the shipping cost, both as strings
     * that goto_pay parses with Float.valueOf. condition comes from the intent.
     */
    private String money, freight, snap_order_id, condition;
    /**
     * Half the display width, set by calculateLiteWidth; it is both the underline's width and its
     * slide distance between tabs.
     */
    private int lineWidth;
    private RecyclerView rcyColor;
    private FlashSaleColorSelectAdapter flashSaleColorSelectAdapter;
    /**
     * banner_condition is the server's condition, sent by goto_pay only when the intent gave none.
     */
    private String colorId, colorName, banner_condition;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_flash_sale;
    }

    @Override
    public void initView() {
        setPageTitle("抢购活动详情");
        backimg = (ImageButton) findViewById(R.id.img_back);
        flash_sale_banner = (Banner) findViewById(R.id.flash_sale_banner);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        btn_flash_sale = (Button) findViewById(R.id.btn_flash_sale);
        down_line = findViewById(R.id.down_line);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_monthly = (TextView) findViewById(R.id.tv_monthly);
        tv_bzzj = (TextView) findViewById(R.id.tv_bzzj);
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        rcyColor = (RecyclerView) findViewById(R.id.rcy_color);
        tv_postage = (TextView) findViewById(R.id.tv_postage);
        tv_shipping = (TextView) findViewById(R.id.tv_shipping);
        // Specs are laid out five per row; with nested scrolling off the grid does not scroll on
        // its own.
        rcyColor.setLayoutManager(new GridLayoutManager(this, 5));
        rcyColor.setNestedScrollingEnabled(false);
        // The adapter starts with no data; initData supplies the list through setNewData.
        flashSaleColorSelectAdapter = new FlashSaleColorSelectAdapter(null);
        rcyColor.setAdapter(flashSaleColorSelectAdapter);
        flashSaleColorSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a spec replaces the price and the id and name that goto_pay sends, then
                // moves the adapter's highlight and redraws it.
                CrazyShopDetailBean.ResultBean.ColorBean colorBean = (CrazyShopDetailBean.ResultBean.ColorBean) adapter.getItem(position);
                colorId = colorBean.getId();
                colorName = colorBean.getColor();
                money = colorBean.getMoney();
                // With no unit the price reads like "¥20元"; with unit "box" it reads "¥20元/box".
                if (TextUtils.isEmpty(bean.getResult().getUnit())) {
                    tv_monthly.setText("¥" + colorBean.getMoney() + "元");
                } else {
                    tv_monthly.setText("¥" + colorBean.getMoney() + "元/" + bean.getResult().getUnit());
                }

                flashSaleColorSelectAdapter.setPosition(position);
                flashSaleColorSelectAdapter.notifyDataSetChanged();
            }
        });
        btn_cut = (Button) findViewById(R.id.btn_cut);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_call = (Button) findViewById(R.id.btn_call);
        et_num = (EditText) findViewById(R.id.et_num);
        sv_1 = (ScrollView) findViewById(R.id.sv_1);
        sv_2 = (ScrollView) findViewById(R.id.sv_2);
        web_1 = (WebView) findViewById(R.id.web_1);
        web_2 = (WebView) findViewById(R.id.web_2);
        WebSettings web_setting1 = web_1.getSettings();
        WebSettings web_setting2 = web_2.getSettings();
        web_setting1.setUseWideViewPort(true);//适应屏幕大小
        web_setting1.setLoadWithOverviewMode(true);//将图片调整到适合webview的大小
        web_setting1.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_setting1.setSupportZoom(false);
        web_setting1.setTextZoom(110);//设置字体
        web_setting2.setUseWideViewPort(true);//适应屏幕大小
        web_setting2.setLoadWithOverviewMode(true);//将图片调整到适合webview的大小
        web_setting2.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_setting2.setSupportZoom(false);
        web_setting2.setTextZoom(110);//设置字体
        // condition may be absent, in which case goto_pay falls back to banner_condition from the
        // detail reply.
        snap_order_id = getIntent().getStringExtra("snap_order_id");
        condition = getIntent().getStringExtra("condition");
        // Must run after down_line is looked up above, because it sets that view's layout width.
        calculateLiteWidth();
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
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MyLog.e("bobo", "文字之后--" + s);
                // 判断输入数量是否大于库存
                if (!TextUtils.isEmpty(s.toString()) || !s.toString().equals("")) {
                    num_count = Integer.valueOf(s.toString());
                    // Example: stock 5, user types 7, so a toast shows and the field becomes "0".
                    // That setText fires this watcher again with "0", which sets num_count to 0
                    // and passes the check.
                    if (num_count > shop_stock) {
                        ToastUtils.showToast(FlashSaleActivity.this, "购买数量不得大于商品库存！请重新输入");
                        num_count = 0;
                        et_num.setText("0");
                    }
                } else {
                    num_count = 0;
                }
            }
        });
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("snap_order_id", snap_order_id);
        OkHttpUtils.post().url("https://api.example/index.php/Api/Snap/snap")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(FlashSaleActivity.this, "网络异常！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "抢购活动详情--" + response);
                        try {
                            // bean is assigned before the status check, so the tab handlers see a
                            // non-null bean even when the server reports failure.
                            bean = gson.fromJson(response, CrazyShopDetailBean.class);
                            if (bean == null) {
                                ToastUtils.showToast(FlashSaleActivity.this, "暂无数据！");
                                return;
                            }
                            if (bean.getStatus() == 1) {
                                banner_condition = bean.getResult().getCondition();
                                // The four picture URLs are appended in this order, and the banner
                                // shows them in that order.
                                imgs.add(bean.getResult().getZm_pic());
                                imgs.add(bean.getResult().getCm_pic());
                                imgs.add(bean.getResult().getCzt_pic());
                                imgs.add(bean.getResult().getNb_pic());
                                // The stock text becomes the limit the quantity watcher checks
                                // against.
                                shop_stock = Integer.valueOf(bean.getResult().getNum());
                                // Only the description is loaded here because tab "1" is the one
                                // shown at start; the specification loads when its tab is first
                                // opened.
                                web_1.loadData(bean.getResult().getDescription(), "text/html; charset=UTF-8", null);
                                // Circle indicator, cube-out transition and a 5000 ms
                                // auto-advance; onStop and onResume pause and restart it.
                                flash_sale_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                                        .setImages(imgs).setBannerAnimation(Transformer.CubeOut).setImageLoader(new GlideImageLoader())
                                        .setDelayTime(5000).isAutoPlay(true).start();
                                // Freight is added to the order total in goto_pay and passed on to
                                // the confirm page.
                                freight = bean.getResult().getFreight();
                                tv_goods_name.setText(bean.getResult().getTitle());
                                // The first spec is preselected, so a buyer who taps no spec still
                                // orders item 0 with its price, id and name.
                                if (bean.getResult() != null && bean.getResult().getSp() != null) {
                                    if (bean.getResult().getSp().size() > 0) {
                                        CrazyShopDetailBean.ResultBean.ColorBean colorBean = bean.getResult().getSp().get(0);
                                        colorId = colorBean.getId();
                                        colorName = colorBean.getColor();
                                        money = colorBean.getMoney();
                                        if (TextUtils.isEmpty(bean.getResult().getUnit())) {
                                            tv_monthly.setText("¥" + colorBean.getMoney() + "元");
                                        } else {
                                            tv_monthly.setText("¥" + colorBean.getMoney() + "元/" + bean.getResult().getUnit());
                                        }
                                    }
                                    // The list is handed to the grid even when it is empty, which
                                    // clears any earlier items.
                                    flashSaleColorSelectAdapter.setNewData(bean.getResult().getSp());
                                }
                                tv_postage.setText("运费：" + bean.getResult().getPostage());
                                tv_shipping.setText("发货：" + bean.getResult().getShipping());
                                String bzzj = "¥" + bean.getResult().getBzzj();
                                tv_bzzj.setText(bzzj);
                                // Example: num "12" and unit "box" give "(库存12box)".
                                tv_stock.setText("(库存" + bean.getResult().getNum() + bean.getResult().getUnit() + ")");
                            } else {
                                // Any status other than 1 shows the server's message and leaves
                                // the page unfilled.
                                ToastUtils.showToast(FlashSaleActivity.this, bean.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shown when the recheck finds no stock; both dialog buttons close this page.
     */
    private void show_all_seal_Dailog() {
        ShowDialog showDialog = new ShowDialog(R.layout.dialog_all_sale);
        showDialog.show2(this, "好的，我知道了", "", new ShowDialog.OnBottomClickListener() {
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
    public void refresh() {

    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_cut:
                // Empty or "0" keeps the count at 0, so this button never goes below zero.
                // Otherwise the text is parsed and reduced by one, so "3" becomes 2. The setText
                // call re-runs the watcher, which parses the new text again.
                if (TextUtils.isEmpty(et_num.getText().toString().trim()) || "0".equals(et_num.getText().toString().trim())) {
                    num_count = 0;
                    et_num.setText("0");
                } else {
                    num_count = Integer.valueOf(et_num.getText().toString().trim());
                    num_count--;
                    et_num.setText(String.valueOf(num_count));
                }

                break;
            case R.id.btn_add:
                // Empty text means the watcher has already set num_count to 0, so the result is 1.
                // Otherwise the text is parsed and raised by one. With stock 5 and "5" shown, the
                // result 6 makes the watcher reset the field to "0".
                if (TextUtils.isEmpty(et_num.getText().toString().trim())) {
                    num_count++;
                    et_num.setText(String.valueOf(num_count));
                } else {
                    num_count = Integer.valueOf(et_num.getText().toString().trim());
                    num_count++;
                    et_num.setText(String.valueOf(num_count));
                }

                break;
            case R.id.rl_1://商品详情
                // Switches only once the detail has loaded and only if this tab is not already
                // active. It recolours the labels, shows sv_1, reloads the description and slides
                // the underline from lineWidth back to 0 in 100 ms.
                if (bean != null && bean.getResult() != null && !"1".equals(flag)) {
                    tv_1.setTextColor(Color.parseColor("#ff3657"));
                    tv_2.setTextColor(Color.parseColor("#323232"));
                    flag = "1";
                    sv_1.setVisibility(View.VISIBLE);
                    sv_2.setVisibility(View.GONE);
                    web_1.loadData(bean.getResult().getDescription(), "text/html; charset=UTF-8", null);
                    ObjectAnimator anim = new ObjectAnimator();
                    anim = ObjectAnimator.ofFloat(down_line, "translationX", lineWidth, 0).setDuration(100);
                    anim.start();
                }

                break;
            case R.id.rl_2://商品规格
                // Mirror of the first tab: it loads the specification HTML on every switch and
                // slides the underline from 0 to lineWidth.
                if (bean != null && bean.getResult() != null && !"2".equals(flag)) {
                    tv_1.setTextColor(Color.parseColor("#323232"));
                    tv_2.setTextColor(Color.parseColor("#ff3657"));
                    flag = "2";
                    sv_2.setVisibility(View.VISIBLE);
                    sv_1.setVisibility(View.GONE);
                    web_2.loadData(bean.getResult().getSpecification(), "text/html; charset=UTF-8", null);
                    ObjectAnimator anim = new ObjectAnimator();
                    anim = ObjectAnimator.ofFloat(down_line, "translationX", 0, lineWidth).setDuration(100);
                    anim.start();
                }
                break;
            case R.id.btn_call:
                MyUtils.call_phone("4000000000", this);
                break;
            case R.id.btn_flash_sale:
                // The login flag is read from SpUtils; without it the user is sent to the login
                // screen instead.
                if (SpUtils.getInstance().getBoolean("isLogin", false)) {
                    //1. 检验登陆状态，发起新的需要登陆的请求
                    if (num_count == 0) {
                        ToastUtils.showToast(this, "请填写购买数量！");
                        return;
                    } else {
                        Map<String, String> map1 = new HashMap<>();
                        map1.put("snap_order_id", snap_order_id);
                        // Re-posts to the same detail endpoint so the stock is current at buy
                        // time. A num of "0" opens the sold-out dialog, any other value goes to
                        // goto_pay, and a status other than 1 does nothing.
                        OkHttpUtils.post().url("https://api.example/index.php/Api/Snap/snap")
                                .params(map1)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtils.showToast(FlashSaleActivity.this, "网络异常");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        CrazyShopDetailBean detailBean = gson.fromJson(response, CrazyShopDetailBean.class);
                                        if (detailBean.getStatus() == 1) {
                                            if ("0".equals(detailBean.getResult().getNum())){
                                                show_all_seal_Dailog();
                                            }else {
                                                goto_pay();
                                            }

                                        }
                                    }
                                });

                    }

                } else {
                    ActivityUtil.start(this, LoginActivity2.class, false);
                }
                break;
        }
    }

    /**
     * Posts the order using the user's token, the quantity and the selected spec, then opens the
     * confirmation page with the returned pay_id and order_sn.
     */
    private void goto_pay() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getInstance().getString("token", ""));
        map.put("snap_order_id", snap_order_id);
        // Total is unit price times quantity plus freight. Example: money "20", num_count 3 and
        // freight "5" give 65.0, sent as "65.0".
        map.put("money", String.valueOf(Float.valueOf(money) * num_count + Float.valueOf(freight)));
        // The intent's condition wins; an empty or absent one falls back to the condition from the
        // detail reply.
        if (TextUtils.isEmpty(condition)) {
            map.put("condition", banner_condition);
        } else {
            map.put("condition", condition);
        }
        // sid and color are only sent when a spec has been selected or preselected.
        if (!TextUtils.isEmpty(colorId)) {
            map.put("sid", colorId);
            map.put("color", colorName);
        }

        map.put("num", String.valueOf(num_count));
        OkHttpUtils.post()
                .url("https://api.example/index.php/Api/snap/snapOrder")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(FlashSaleActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "抢购活动下单--" + response);
                        try {
                            PayidBean payidBean = gson.fromJson(response, PayidBean.class);
                            if (payidBean != null) {
                                // Status 1 passes the payment ids plus the title, unit price,
                                // freight, first picture, quantity and category to the confirm
                                // page. Status -1 shows the server's message, and other statuses
                                // do nothing.
                                if (payidBean.getStatus() == 1) {
                                    Intent intent = new Intent(FlashSaleActivity.this, ConfirmFlashSaleActivity.class);
                                    intent.putExtra("pay_id", payidBean.getPay_id());
                                    intent.putExtra("order_sn", payidBean.getOrder_sn());
                                    intent.putExtra("goods_name", bean.getResult().getTitle());
                                    intent.putExtra("money", money);
                                    intent.putExtra("freight", freight);
                                    intent.putExtra("img", bean.getResult().getZm_pic());
                                    intent.putExtra("num", String.valueOf(num_count));
                                    intent.putExtra("category", bean.getResult().getCategory());
                                    startActivity(intent);
                                } else if (payidBean.getStatus() == -1) {
                                    ToastUtils.showToast(FlashSaleActivity.this, payidBean.getMsg());
                                }
                            } else {
                                ToastUtils.showToast(FlashSaleActivity.this, "系统异常，稍后重试");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Sizes the tab underline to half the screen so it covers one of the two tabs. Example: a
     * 1080-pixel display gives lineWidth 540, which is also how far the tab handlers slide it.
     */
    private void calculateLiteWidth() {
        Display currentDisplay = getWindowManager().getDefaultDisplay();
        int displayWidth = currentDisplay.getWidth();
        lineWidth = displayWidth / 2;
        ViewGroup.LayoutParams mParams = down_line.getLayoutParams();
        mParams.width = lineWidth;
        down_line.requestLayout();
    }

    /**
     * Auto-play is paused while the page is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (flash_sale_banner != null) {
            flash_sale_banner.stopAutoPlay();
        }
    }

    /**
     * Restarts the auto-play paused in onStop; the null check guards against the banner not having
     * been bound.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (flash_sale_banner != null) {
            flash_sale_banner.startAutoPlay();
        }
    }


}
