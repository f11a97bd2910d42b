/*
 * Shows one special-price new forklift, fetched from the server by goods_id, and lets a logged-in
 * user go on to pay an entrust fee for it. initView reads the intent extras, binds the views and
 * puts the page into its loading state; initData then posts the request, and a status 1 reply
 * fills the title, description, stock, price, spec grid and picture banner before the content is
 * revealed. The pay button checks the stored token and the agreement checkbox, then setWeiTuo
 * fetches the fee and opens a popup that leads to the payment or detail screens. The first banner
 * picture is downloaded with Glide and used as the thumbnail for the share action. When opened
 * with order JSON or a contact extra, the page hides its buying help and can show payment and
 * invoice details instead.
 */
package com.rendador.haoyunwang.activity.newcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.TaskBigImgActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.activity.home.ContactCarOwnerActivity;
import com.rendador.haoyunwang.activity.home.NewIWeituoActivity;
import com.rendador.haoyunwang.activity.mine.CheckInvoiceActivity;
import com.rendador.haoyunwang.activity.mine.InvoiceManagerActivity;
import com.rendador.haoyunwang.activity.pay.EntrustDetailActivity;
import com.rendador.haoyunwang.adapter.NewCarDetailDiscriptionAdapter;
import com.rendador.haoyunwang.base.NoLoginPopupManager;
import com.rendador.haoyunwang.base.ShareManger;
import com.rendador.haoyunwang.bean.BuyCarBean;
import com.rendador.haoyunwang.bean.EntrustEntity;
import com.rendador.haoyunwang.bean.NewForkliftCarDetailEntity;
import com.rendador.haoyunwang.utils.GlideImageLoader;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.StringUtil;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Every view reference, the loaded detail and the order bean are shared fields, because the
 * network callbacks, click handlers and popups all read the same state.
 */
public class NewForkliftDetailActivity extends BaseActivity {
    public Banner banner;
    public ImageButton backimg;
    public TextView paytv;
    /**
     * Read from SpUtils in initView and read again when the pay button is tapped, so a login made
     * after the page opened is picked up; it is sent with both server requests.
     */
    public String token;
    public WebView webView;
    public TextView brandtv, cartypetv, dunweitv,tv_checkboxpermit;
    public LinearLayout allview;
    public TextView tv_order_sn, tv_pay_money, tv_pay_time, tv_get_invoice, tv_check_invoice;
    public LinearLayout tv_call;
    public TextView tv_noDiscription, tv_kecun;
    public TextView tv_work_space;
    public RecyclerView rv;
    public LinearLayout ll_know, ll_help, ll_order_msg, ll_statement;
    /**
     * Taken from the intent in initView and used as the key for both requests, the entrust popup,
     * every launched screen and the share link; initData relies on it being set first.
     */
    public String goods_id;
    /**
     * Assigned only when the detail reply has status 1; showDetail, initBanner, the tv_call branch
     * and goCarOwner all read it afterwards.
     */
    public NewForkliftCarDetailEntity.ResultBean specialCartDetailBean;
    public Context context;
    public TextView specialpricetv;
    /**
     * Order JSON passed in by the caller; initView parses it into bean, and the invoice check
     * screen receives it unchanged.
     */
    public String json_data;
    public BuyCarBean.ResultBean bean;
    public ImageView carownerregistercheckboxtv;
    public LinearLayout llt_content;
    public RelativeLayout rlt_load;
    public LinearLayout error_page;
    /**
     * Starts as true, so the pay flow goes straight to setWeiTuo until the checkbox is tapped;
     * each tap flips it and swaps the checkbox icon.
     */
    public boolean isAgree = true;
    /**
     * Filled from the invoice picker's result extra when that screen returns RESULT_OK for request
     * 1002.
     */
    public String invoice_id = "";
    public PopupWindow mPopupWindow;
    /**
     * The agreement reminder popup; touching its background dismisses it and sets this field back
     * to null.
     */
    public PopupWindow popupWindow;
    public String popular;
    public ImageView iv_question;

    @Override
    public int getLayoutRes() {
        // Layout handed to the base class for this screen.
        return R.layout.activity_forkliftdetail;
    }

    @Override
    public void initData() {
        // Only the token and goods_id are sent; an empty token is still posted as an empty value.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("goods_id", goods_id);
        OkHttpUtils.post().url("https://www.truckmarket.example/index.php/Api/SpecialCart/newCarsinfo")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure replaces both the content and the loading overlay with the
                // error page, from which tv_refresh can retry.
                llt_content.setVisibility(View.GONE);
                rlt_load.setVisibility(View.GONE);
                error_page.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "特价车详情解雇返回--" + response);
                try {
                    // Gson maps the whole reply; a malformed body lands in the JsonSyntaxException
                    // branch below.
                    NewForkliftCarDetailEntity entity = gson.fromJson(response, NewForkliftCarDetailEntity.class);
                    if(entity != null){
                        // Status 1 is the only branch that fills the page; -1 and 2 show the error
                        // page with the server message, and any other status changes nothing, so
                        // the loading overlay stays up.
                        if (entity.getStatus() == 1) {
                            specialCartDetailBean = entity.getNewcarinfo();
                            // Title is brand, optional tonnage and model plus a fixed sale suffix;
                            // for example brand A, tonnage 3 and model B give A3吨B followed by the
                            // suffix, while an empty or "0" tonnage is left out.
                            StringBuffer bf = new StringBuffer();
                            bf.append(specialCartDetailBean.getPinpai());
                            String dunwei = specialCartDetailBean.getDunwei();
                            if(!TextUtils.isEmpty(dunwei) && !"0".equals(dunwei)){
                                bf.append(dunwei + "吨");
                            }
                            bf.append(specialCartDetailBean.getCar_type() + "新车尾货特价出售");
                            brandtv.setText(bf.toString());
                            //初始化对购车详情的描述
                            if(StringUtil.isEmpty(specialCartDetailBean.getDescribe()) || specialCartDetailBean.getDescribe().length() < 20){//判断是否有小车的详情描述
                                webView.setVisibility(View.GONE);
                                tv_noDiscription.setVisibility(View.VISIBLE);
                            }else{
                                //判断加载图片地址还是图文描述
                                webView.setVisibility(View.VISIBLE);
                                tv_noDiscription.setVisibility(View.GONE);
                                // A description ending in .jpg or .png is taken as a single image
                                // address and wrapped in an img tag; anything else is loaded as an
                                // HTML fragment.
                                if(specialCartDetailBean.getDescribe() != null
                                        && (specialCartDetailBean.getDescribe().endsWith(".jpg") || specialCartDetailBean.getDescribe().endsWith(".png"))) {
                                    // The inline style stretches every image to the WebView's full
                                    // width; the empty base URL means relative links in the
                                    // content have no host to resolve against.
                                    webView.loadDataWithBaseURL("", "<style>img{width:100%;}</style><img src=\"" + specialCartDetailBean.getDescribe() + "\"/>", "text/html", "utf-8", null);
                                }else {
                                    webView.loadDataWithBaseURL("", "<style>img{width:100%;}</style>" + specialCartDetailBean.getDescribe(), "text/html", "utf-8", null);
                                }
                            }
                            // The sketch field is shown as the number of units left, inside a
                            // fixed "only N left" phrase.
                            tv_kecun.setText("仅剩" + specialCartDetailBean.getSketch() + "台");
                            specialpricetv.setText(specialCartDetailBean.getMoney());
                            // The spec grid and banner are built before the content is made
                            // visible, so the page never appears half filled.
                            showDetail();
                            initBanner(specialCartDetailBean);
                            llt_content.setVisibility(View.VISIBLE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.GONE);
                        } else if(entity.getStatus() == -1){
                            llt_content.setVisibility(View.GONE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.VISIBLE);
                            // The server's own message is shown to explain why the detail could
                            // not be opened.
                            ToastUtils.showToast(NewForkliftDetailActivity.this, entity.getMsg());
                        } else if(entity.getStatus() == 2){
                            llt_content.setVisibility(View.GONE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(NewForkliftDetailActivity.this, entity.getMsg());
                        }
                    }else {
                        // Gson returns null for an empty reply; only a toast is shown here and the
                        // loading overlay stays visible.
                        ToastUtils.showToast(NewForkliftDetailActivity.this, "数据异常");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // An unparsable reply is handled like a missing car: error page plus a
                    // not-found toast.
                    llt_content.setVisibility(View.GONE);
                    rlt_load.setVisibility(View.GONE);
                    error_page.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(NewForkliftDetailActivity.this, "不存在该特价车详情");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initListener() {
        // Back and pay buttons get their own anonymous listeners, while the views below are handed
        // the activity itself, whose ids are handled in the switch of onClick(View, int).
        initClick();
        // The loading overlay swallows every touch, so nothing underneath can be tapped until the
        // request finishes.
        rlt_load.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        carownerregistercheckboxtv.setOnClickListener(this);
        tv_checkboxpermit.setOnClickListener(this);
        tv_get_invoice.setOnClickListener(this);
        tv_check_invoice.setOnClickListener(this);
        tv_call.setOnClickListener(this);
    }

    private void initClick() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity is the only action of the back button.
                finish();
            }
        });
        paytv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登陆
                token = SpUtils.getInstance().getString("token", "");
                if (TextUtils.isEmpty(token)) {
                    //未登陆直接弹出登陆对话框
                    NoLoginPopupManager noLoginPopupManager = new NoLoginPopupManager(context, allview);
                    noLoginPopupManager.show();
                    return;
                }
                //登陆，判断协议复选框是否选中
                if(isAgree) {
                    setWeiTuo();
                }else {
                    initPopupWindow();
                }
            }
        });
    }

    @Override
    public void initView() {
        // Stored once so popups, listeners and intents can use the activity as their context.
        context = NewForkliftDetailActivity.this;
        setPageTitle("叉车详情");
        // May be null when the caller passes no extra; it is then sent as a null value in both
        // requests.
        goods_id = getIntent().getStringExtra("goods_id");
        token = SpUtils.getInstance().getString("token", "");
        banner = (Banner) findViewById(R.id.banner_ad);
        backimg = (ImageButton) findViewById(R.id.tv_back);
        paytv = (TextView) findViewById(R.id.tv_bargainpricedetail_pay);
        webView = (WebView) findView(R.id.wb_discription);
        tv_noDiscription = (TextView) findView(R.id.tv_discription);
        rv = (RecyclerView) findView(R.id.rv_discription);
        tv_kecun = (TextView) findView(R.id.tv_kecun);
        brandtv = (TextView) findView(R.id.tv_brand);
        cartypetv = (TextView) findView(R.id.tv_new);
        dunweitv = (TextView) findView(R.id.tv_dunwei);
        tv_order_sn = (TextView) findView(R.id.tv_order_sn);
        tv_pay_money = (TextView) findView(R.id.tv_pay_money);
        tv_pay_time = (TextView) findView(R.id.tv_pay_time);
        tv_check_invoice = (TextView) findView(R.id.tv_check_invoice);
        specialpricetv = (TextView) findView(R.id.tv_special_price);
        llt_content = (LinearLayout) findView(R.id.llt_content);
        rlt_load = (RelativeLayout) findView(R.id.rlt_load);
        error_page = (LinearLayout) findView(R.id.error_page);
        tv_checkboxpermit = findView(R.id.tv_checkboxpermit);
        allview = (LinearLayout) findViewById(R.id.linear_all);
        tv_get_invoice = (TextView) findViewById(R.id.tv_get_invoice);
        tv_call = (LinearLayout) findViewById(R.id.tv_call);
        carownerregistercheckboxtv = findView(R.id.tv_carownerregister_checkbox);
        ll_know = (LinearLayout) findViewById(R.id.ll_know);
        ll_help = (LinearLayout)findViewById(R.id.ll_help);
        ll_order_msg = (LinearLayout) findViewById(R.id.ll_order_msg);
        ll_statement = (LinearLayout)findViewById(R.id.ll_statement);
        // The page starts with only the loading overlay visible until initData's reply arrives.
        initLoadShow();
        // Minute-precision pattern used only for the payment time of an order.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //从订单页面、服务联系，详情而来
        json_data = getIntent().getStringExtra("json_data");
        String contact = getIntent().getStringExtra("contact");
        // Contact mode hides the know, help, invoice and statement blocks and reveals the showCar
        // section, leaving the order block as the layout defines it.
        if(contact != null && !contact.isEmpty()){
            ll_know.setVisibility(View.GONE);
            ll_help.setVisibility(View.GONE);
            tv_get_invoice.setVisibility(View.GONE);
            ll_statement.setVisibility(View.GONE);
            findViewById(R.id.showCar).setVisibility(View.VISIBLE);
        }else if(!TextUtils.isEmpty(json_data)){
            // In order mode the JSON is parsed into bean, which the tv_check_invoice branch of
            // onClick later reads.
            bean = gson.fromJson(json_data, BuyCarBean.ResultBean.class);
            ll_know.setVisibility(View.GONE);
            ll_help.setVisibility(View.GONE);
            tv_get_invoice.setVisibility(View.GONE);
            ll_statement.setVisibility(View.GONE);
            // A pay_status of "1" hides the order block; any other value shows order number,
            // amount and payment time.
            if("1".equals(bean.getPay_status())){
                ll_order_msg.setVisibility(View.GONE);
            }else{
                ll_order_msg.setVisibility(View.VISIBLE);
                tv_order_sn.setText("订单编号：" + bean.getOrder_sn());
                tv_pay_money.setText("支付车款：￥" + bean.getMoney());
                // pay_add_time holds seconds and Date needs milliseconds, so 86400 becomes
                // 86400000 before formatting.
                tv_pay_time.setText("支付时间："+format.format(new Date(Long.valueOf(bean.getPay_add_time()) * 1000L)));
            }
        } else {
            // Plain browsing shows the help block and no order information.
            ll_order_msg.setVisibility(View.GONE);
            ll_help.setVisibility(View.VISIBLE);
        }

        // Nested scrolling is switched off so the spec grid scrolls together with the surrounding
        // page instead of on its own.
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
    }

    private void initLoadShow() {
        // Exactly one of content, loading overlay and error page is visible at a time; this helper
        // selects the loading state.
        llt_content.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);
    }

    //初始化显示详情
    private void showDetail() {
        // Builds the rows of the spec grid in display order from the loaded detail bean.
        List<NewCarDetailDiscriptionAdapter.showData> list = new ArrayList<>();
        // Most rows go through getDetailText, so an empty field still shows a row with the unknown
        // placeholder.
        list.add(getData("车源ID", getDetailText(specialCartDetailBean.getGoods_id())));
        // Freight and invoice rows appear only when the server sends a value; "0" maps to the
        // negative wording and any other value to the positive one.
        if(!StringUtil.isEmpty(specialCartDetailBean.getFreight())) list.add(getData("运费", specialCartDetailBean.getFreight().equals("0") ? "不包含" : "包含"));
        if(!StringUtil.isEmpty(specialCartDetailBean.getFapiao())) list.add(getData("发票", getDetailText(specialCartDetailBean.getFapiao().equals("0")?"不开发票":"开发票")));
        list.add(getData("品牌", getDetailText(specialCartDetailBean.getPinpai())));
        list.add(getData("车型", getDetailText(specialCartDetailBean.getCar_type())));
        list.add(getData("系列", getDetailText(specialCartDetailBean.getCar_set())));
        list.add(getData("吨位", getDetailText(specialCartDetailBean.getDunwei())));
        list.add(getData("门架类型", getDetailText(specialCartDetailBean.getMenjia())));
        list.add(getData("最大起升高度", getDetailText(specialCartDetailBean.getMj_height())));
        list.add(getData("属具", getDetailText(specialCartDetailBean.getShuju())));
        list.add(getData("出厂年份", getDetailText(specialCartDetailBean.getProduction())));
        list.add(getData("小时数", getDetailText(specialCartDetailBean.getHours())));
        list.add(getData("质保说明", getDetailText(specialCartDetailBean.getQg())));

        // Two columns stacked vertically, with horizontal scrolling disabled.
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        // A new adapter and layout manager are created on every call, so a refresh replaces the
        // previous grid.
        BaseQuickAdapter adapter = new NewCarDetailDiscriptionAdapter(list);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        // Rows are tappable but the handler does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }
    //处理详情的展示情况，加一个不详的描述
    private String getDetailText(String detail){
        // Null and empty both turn into the unknown placeholder; any other text is returned
        // unchanged.
        return detail != null && !detail.isEmpty() ? detail : "不详";
    }
    //构建一条展示数据，描述为空时显示"无"
    private NewCarDetailDiscriptionAdapter.showData getData(String title, String discription){
        // Wraps one title and description pair as a grid row for the adapter.
        NewCarDetailDiscriptionAdapter.showData showData = new NewCarDetailDiscriptionAdapter.showData();
        showData.setTitle(title);
        // An empty description shows as the "none" text, so a row is never blank.
        if(TextUtils.isEmpty(discription)){
            discription = "无";
        }
        showData.setDispcription(discription);
        return showData;
    }

    public PopupWindow entrustPopupWindow;
    private void showEntrustPopupWindow(final String price, final int count) {
        // 利用layoutInflater获得View
        LayoutInflater inflater = getLayoutInflater();
        // Full-screen popup that shows the entrust fee and the car id; the price and count from
        // the server are passed on to whichever screen the user picks.
        View vView = inflater.inflate(R.layout.popwindow_weituo, null);
        entrustPopupWindow = new PopupWindow(vView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        entrustPopupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        // A fully transparent background lets the popup layout draw its own backdrop.
        ColorDrawable cd = new ColorDrawable(0x00000000);

        ((TextView)vView.findViewById(R.id.tv_money)).setText(price);
        ((TextView)vView.findViewById(R.id.tv_ids)).setText(goods_id);

        entrustPopupWindow.setBackgroundDrawable(cd);
        // Shown centered over the root layout; focusable is set again after showing and outside
        // touches do not close it.
        entrustPopupWindow.showAtLocation(allview, Gravity.CENTER, 0, 0);
        entrustPopupWindow.setFocusable(true);
        entrustPopupWindow.setOutsideTouchable(false);
        ((TextView) vView.findViewById(R.id.show_data)).setVisibility(View.GONE);
        vView.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entrustPopupWindow.dismiss();
            }
        });
        // The phone button closes the popup before dialing the fixed service number.
        vView.findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entrustPopupWindow.dismiss();
                MyUtils.call_phone("4000000000", NewForkliftDetailActivity.this);
            }
        });
        // Detail view opens the entrust screen with cartype 1, passing goods_id, price and count.
        vView.findViewById(R.id.tv_check_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                entrustPopupWindow.dismiss();
                //查看委托详情
                Intent intent = new Intent(context, NewIWeituoActivity.class);
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("cartype", 1);
                intent.putExtra("price", price);
                intent.putExtra("count", count);
                startActivity(intent);
            }
        });
        // Confirm opens the payment screen with cartype 2 and a fee-payment title, passing the
        // same price and count.
        vView.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entrustPopupWindow.dismiss();

                Intent intent = new Intent(context, EntrustDetailActivity.class);
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("title", "委托费支付");
                intent.putExtra("cartype", 2);
                intent.putExtra("price", price);
                intent.putExtra("count", count);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view, int id) {
        // Handles the views registered with the activity in initListener, plus tv_refresh and
        // tv_back.
        switch (id) {
            case R.id.tv_back:
                finish();
                break;
            // The invoice picker is opened in choose mode; its result comes back to
            // onActivityResult under request code 1002.
            case R.id.tv_get_invoice:
                Intent intent = new Intent(this, InvoiceManagerActivity.class);
                intent.putExtra("choose", true);
                startActivityForResult(intent, 1002);
                break;
            case R.id.tv_check_invoice:
                // An invoice_id of "0" on the order means there is no invoice to show, so the tap
                // does nothing.
                if("0".equals(bean.getInvoice_id())){
                    return;
                }
                Intent intent1 = new Intent(this, CheckInvoiceActivity.class);
                intent1.putExtra("json_data", json_data);
                startActivity(intent1);
                break;
            // Contact screen is given the seller's mobile and goods_id with cartype 2; goCarOwner
            // sends cartype 1 instead.
            case R.id.tv_call:
                // 联系卖方
                Intent intent2 = new Intent(this, ContactCarOwnerActivity.class);
                intent2.putExtra("mobile", specialCartDetailBean.getMobile());
                intent2.putExtra("goods_id", goods_id);
                intent2.putExtra("cartype", 2);
                startActivity(intent2);
                break;
            // The icon is picked from the old state before the flag flips, so tapping while agreed
            // shows the unchecked icon and sets isAgree to false.
            case R.id.tv_carownerregister_checkbox:
                //当协议按钮改变状态，就改变背景图片
                if(isAgree) {
                    carownerregistercheckboxtv.setBackgroundResource(R.drawable.normal_icon_grab_years);
                }else{
                    carownerregistercheckboxtv.setBackgroundResource(R.drawable.press_icon_grab_years);
                }
                isAgree = !isAgree;
                break;
            // Opens the agreement text in the in-app web view with its title.
            case R.id.tv_checkboxpermit:
                //委托平台代收代付叉车款协议
                Intent intent3 = new Intent(this, WebViewActivity.class);
                intent3.putExtra("url", "http://www.truckmarket.example/index.php/Api/index/agency_fund");
                intent3.putExtra("title", "委托平台代收代付叉车款协议");
                startActivity(intent3);
                break;
            // Retry from the error page resets to the loading state and sends the detail request
            // again.
            case R.id.tv_refresh:
                initLoadShow();
                initData();
                break;
        }
    }

    @Override
    public void refresh() {

    }

    /**
     * Public handler taking a View, opening the contact screen like the tv_call branch but with
     * cartype 1.
     */
    public void goCarOwner(View view){
        Intent intent2 = new Intent(this, ContactCarOwnerActivity.class);
        intent2.putExtra("mobile", specialCartDetailBean.getMobile());
        intent2.putExtra("goods_id", goods_id);
        intent2.putExtra("cartype", 1);
        startActivity(intent2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the invoice picker stores the chosen id and changes the
        // button label to "selected".
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 1002){
                invoice_id = data.getStringExtra("invoice_id");
                tv_get_invoice.setText("已选择 >");
            }
        }
    }

    /**
     * Asks the server for the entrust fee and unit count of this car; only a status 1 reply opens
     * the fee popup.
     */
    private void setWeiTuo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("goods_id", goods_id);
        OkHttpUtils.post().url("https://www.truckmarket.example/index.php/Api/SpecialCart/entrust")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed fee request replaces the already loaded page with the error page.
                llt_content.setVisibility(View.GONE);
                rlt_load.setVisibility(View.GONE);
                error_page.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "特价车详情解雇返回--" + response);
                try {
                    // Any status other than 1 is ignored without a message.
                    EntrustEntity entity = gson.fromJson(response, EntrustEntity.class);
                    if(entity != null){
                        if (entity.getStatus() == 1) {
                            showEntrustPopupWindow(entity.getEntrust(), entity.getCount());
                        }
                    }else {
                        ToastUtils.showToast(NewForkliftDetailActivity.this, "数据异常");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    llt_content.setVisibility(View.GONE);
                    rlt_load.setVisibility(View.GONE);
                    error_page.setVisibility(View.VISIBLE);
                    // A malformed fee reply shows the error page with the same not-found toast as
                    // the detail request.
                    ToastUtils.showToast(NewForkliftDetailActivity.this, "不存在该特价车详情");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Autoplay is stopped while the page is not visible and started again in onResume.
        super.onPause();
        //停止轮播
        banner.stopAutoPlay();
    }
    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        banner.startAutoPlay();
    }

    //初始化banner
    private void initBanner(NewForkliftCarDetailEntity.ResultBean specialCartDetailBean) {
        // Pictures are collected in the order front, side, whole car and interior, skipping empty
        // ones; with only front and interior set the list has two entries, at positions 0 and 1.
        String zm_pic = specialCartDetailBean.getZm_pic();
        String cm_pic = specialCartDetailBean.getCm_pic();
        String czt_pic = specialCartDetailBean.getCzt_pic();
        String nb_pic = specialCartDetailBean.getNb_pic();
        final ArrayList pathList = new ArrayList<>();
        if (!TextUtils.isEmpty(zm_pic)) {
            pathList.add(zm_pic);
        }
        if (!TextUtils.isEmpty(cm_pic)) {
            pathList.add(cm_pic);
        }
        if (!TextUtils.isEmpty(czt_pic)) {
            pathList.add(czt_pic);
        }
        if (!TextUtils.isEmpty(nb_pic)) {
            pathList.add(nb_pic);
        }
        // With no pictures the banner is never started, gets no click listener and no share image
        // is downloaded.
        if (pathList.size() > 0) {
            //设置样式
            banner.setImages(pathList).setImageLoader(new GlideImageLoader()).setBannerAnimation(Transformer.Default)
                    //设置轮播时间
                    .setDelayTime(3500)
                    //设置自动轮播
                    .isAutoPlay(true)
                    //设置指示器位置
                    .setIndicatorGravity(BannerConfig.CENTER)
                    .start();
            //点击查看大图
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The full list and the tapped position go to the big image viewer, so it
                    // opens on the same picture.
                    Intent intent = new Intent(NewForkliftDetailActivity.this, TaskBigImgActivity.class);
                    intent.putStringArrayListExtra("paths", pathList);
                    intent.putExtra("position",position);
                    startActivity(intent);
                }
            });
            // The first picture becomes the share thumbnail; the empty string concatenation turns
            // the raw list element into a String.
            downloadShareImg(pathList.get(0) + "");
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param activity
     * @param bgAlpha  屏幕透明度0.0-1.0 1表示完全不透明
     */
    @Override
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        // Changes the whole window's alpha and enables dimming behind it; the agreement popup sets
        // 0.5 when shown and the dismiss listener restores 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    private void initPopupWindow() {
        // Small centered popup reminding the user to read the agreement before paying.
        final View vView = getLayoutInflater().inflate(R.layout.pop_bargainpricedetail, null);
        popupWindow = new PopupWindow(vView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        TextView title = vView.findViewById(R.id.tv_pop_title);
        title.setText("请阅读《委托平台代收代付叉车款协议》");
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.showAtLocation(allview, Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);    //变暗
        // Dims the activity while the reminder is open.
        backgroundAlpha(NewForkliftDetailActivity.this, 0.5f);
        //添加关闭事件监听
        popupWindow.setOnDismissListener(new popupDismissListener());
        // A touch on the popup's background closes it and clears the field; returning false leaves
        // the event for other handlers.
        vView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        // The OK button only closes the reminder; the user must still tick the checkbox before
        // paying.
        TextView ok = (TextView) vView.findViewById(R.id.tv_carownerspop_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shared dismiss handler that restores full window opacity.
     */
    public class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(NewForkliftDetailActivity.this, 1f);
        }
    }

    //显示提示弹窗
    private void showpop(View anchorView) {
        // Tip popup shown as a dropdown under the anchor view; it closes on an outside touch and
        // is stored in mPopupWindow.
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_popular_tip, null);
        //创建PopupWindow对象，指定宽度和高度
        mPopupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //设置背景颜色
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置点击弹出框以外的区域可关闭
        mPopupWindow.setOutsideTouchable(true);
        //设置可以触摸
        mPopupWindow.setTouchable(true);
        //以下拉的方式显示
        mPopupWindow.showAsDropDown(anchorView);

    }



    /**
     * 下载分享图片
     */
    public void downloadShareImg(String url) {
        // Glide loads the picture as a Bitmap; once ready, a share action is registered through
        // showShare, so sharing is only offered after the image arrives.
        Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // The title is read from brandtv when the share is triggered, so it carries the
                // text built in initData plus a fixed suffix; the link ends with this car's
                // goods_id.
                showShare(v -> {
                    StringBuffer bf = new StringBuffer();
                    bf.append(brandtv.getText()).append("-卡车市场");
                    ShareManger shareManger = new ShareManger(NewForkliftDetailActivity.this);
                    shareManger.ShareWebBitmap(bitmap, bf.toString(), "更多货源尽在卡车市场", "http://m.truckmarket.example/index.php/Home/Goods/newCarsinfo/goods_id/"+goods_id+".html");
                });
            }
        });
    }
}
