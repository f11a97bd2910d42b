/*
 * Shows the detail page of one of the user's own special-price cars and lets the user hide or list
 * it, edit it or delete it. initView reads the car id and status flags from the launching intent,
 * shows a loading overlay and picks the status header and action buttons from those flags.
 * initData posts the saved token and the car id, fills the detail rows from the reply and replaces
 * the overlay with either the content or the error page. The hide/list and delete requests post
 * the same token and car id and, on success, call setResult(RESULT_OK) and finish the page. The
 * banner's auto-play is stopped in onPause and restarted in onResume.
 */
package com.rendador.haoyunwang.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonSyntaxException;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.TaskBigImgActivity;
import com.rendador.haoyunwang.activity.home.EditBargainCarActivity;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.bean.ShowHideCarBean;
import com.rendador.haoyunwang.bean.SpecialCarBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.GlideImageLoader;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 特价车详情页面
 */
public class OrderBargainPriceDetailActivity extends BaseActivity {


    public ImageButton backimg;
    public Banner banner;
    public TextView shujutv;
    public TextView tv_delete;
    public TextView tv_licence;
    public TextView tv_work_space;
    public TextView tv_cart_deploy;
    public TextView haveusedtimetv;
    public LinearLayout allview;
    public TextView titletv;
    public TextView brandtv;
    public TextView cartypetv;
    public TextView dunweitv;
    public TextView ID;
    public TextView menjiatv;
    public TextView heighttv;
    public TextView yeartv;
    public TextView usedtimetv;
    public TextView tv_cart_description;
    public TextView addresstv;
    public TextView specialpricetv;
    /**
     * Car id from the launching intent; it is sent with every request and shown in the id row.
     */
    public String goods_id;
    public Context context;
    public LinearLayout llt_content;
    public RelativeLayout rlt_load;
    public LinearLayout error_page;
    public TextView tv_edit;
    public TextView tv_hide;
    /**
     * Status flags from the launching intent, kept as strings and compared with "0", "1" or "2";
     * initView uses them to choose the header, and the delete request sends Is_special_car and
     * Is_sale as they were received.
     */
    public String Is_access;
    public TextView tv_check_money;
    public ImageView iv_question;
    public String popular;
    public TextView tv_popular;
    public TextView tv_back;
    public LinearLayout ll_know;
    public LinearLayout ll_cause;
    public LinearLayout ll_money;
    public String Is_special_car;
    public String Is_on_sale;
    public String Is_sale;
    /**
     * Price string from the intent; when the car is sold it is parsed as a float to decide between
     * deposit and full payment.
     */
    public String special_price;
    public TextView tv_pay_type;
    public PopupWindow mPopupWindow;
    public TextView tv_money;
    public PopupWindow popupWindow;
    public LinearLayout ll_popular;
    public String access_back;
    /**
     * Login token read once in initView and posted with each request.
     */
    public String token;
    /**
     * Stays null until a detail reply with status 1 arrives; the delete request falls back to the
     * intent's goods_id while it is null.
     */
    public SpecialCarBean.ResultBean specialCartDetailBean;
    public TextView tv_revisit;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_order_bargainpricedetail;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void initView() {
        // Fields are read before any view is touched because the branch below needs the flags, and
        // the loading overlay is shown before the request result can arrive.
        context = this;
        setPageTitle("特价车详情");
        goods_id = getIntent().getStringExtra("goods_id");
        popular = getIntent().getStringExtra("popular");

        Is_access = getIntent().getStringExtra("Is_access");
        Is_special_car = getIntent().getStringExtra("Is_special_car");
        Is_on_sale = getIntent().getStringExtra("Is_on_sale");
        Is_sale = getIntent().getStringExtra("Is_sale");
        special_price = getIntent().getStringExtra("special_price");
        access_back = getIntent().getStringExtra("access_back");

        token = SpUtils.getInstance().getString("token", "");
        banner = (Banner) findViewById(R.id.banner_ad);

        backimg = (ImageButton) findViewById(R.id.back);
        allview = (LinearLayout) findViewById(R.id.linear_all);
        tv_check_money = (TextView) findViewById(R.id.tv_check_money);
        titletv = (TextView) findViewById(R.id.tv_title); //弹出的Title
        brandtv = (TextView) findView(R.id.tv_car_brand_title); //品牌
        cartypetv = (TextView) findView(R.id.tv_car_type_title); //车型
        dunweitv = (TextView) findView(R.id.tv_dunwei); //吨位
        ID = (TextView) findViewById(R.id.tv_car_id);
        menjiatv = (TextView) findView(R.id.tv_menjia); //门架
        heighttv = (TextView) findView(R.id.tv_gao); //高度
        yeartv = (TextView) findView(R.id.tv_year);
        usedtimetv = (TextView) findView(R.id.tv_used_time); //使用时间
        tv_cart_description = (TextView) findView(R.id.tv_cart_description); //车辆描述ms
        shujutv = (TextView) findView(R.id.tv_shuju); //属具
        ll_know = (LinearLayout) findView(R.id.ll_know);
        ll_cause = (LinearLayout) findView(R.id.ll_cause);
        ll_money = (LinearLayout) findView(R.id.ll_money);
        ll_popular = (LinearLayout) findView(R.id.ll_popular);
        tv_licence = (TextView) findViewById(R.id.tv_licence);
        tv_work_space = (TextView) findViewById(R.id.tv_work_space);
        tv_cart_deploy = (TextView) findViewById(R.id.tv_cart_deploy);
        haveusedtimetv = (TextView) findView(R.id.tv_have_used_time); //已使用时间

        addresstv = (TextView) findView(R.id.tv_address);
        specialpricetv = (TextView) findView(R.id.tv_special_price); //特价
        llt_content = (LinearLayout) findView(R.id.llt_content);
        rlt_load = (RelativeLayout) findView(R.id.rlt_loading);
        error_page = (LinearLayout) findView(R.id.error_page);
        tv_revisit = (TextView) findView(R.id.tv_revisit);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        tv_popular = (TextView) findViewById(R.id.tv_popular);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_hide = (TextView) findViewById(R.id.tv_hide);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);


        // Hides the content and the error page until initData's reply decides which of the two to
        // show.
        initLoadShow();
        if (!TextUtils.isEmpty(popular)) {
            tv_popular.setText(popular);
        }

        ID.setText("车源ID:" + goods_id);

        // The branches are tested in order and the first match wins, so a car with Is_access "0"
        // is always shown as pending review, whatever its other flags are. If no branch matches,
        // the header and the buttons keep their layout defaults.
        if ("0".equals(Is_access)) {
            titletv.setText("待审核");
            tv_edit.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
        } else if ("1".equals(Is_access) && "1".equals(Is_special_car) && "1".equals(Is_on_sale) && "2".equals(Is_sale)) {
            titletv.setText("展示中");
            tv_hide.setText("下架此车");
            ll_popular.setVisibility(View.VISIBLE);
            tv_hide.setVisibility(View.VISIBLE);
        } else if ("1".equals(Is_access) && "0".equals(Is_special_car)) {
            titletv.setText("审核不通过");
            tv_delete.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.VISIBLE);
            ll_cause.setVisibility(View.VISIBLE);
        } else if ("0".equals(Is_on_sale)) {
            titletv.setText("已下架");
            tv_hide.setText("上架此车");
            tv_edit.setVisibility(View.VISIBLE);
            tv_hide.setVisibility(View.VISIBLE);
        } else if ("1".equals(Is_sale)) {
            titletv.setText("已售出");
            tv_check_money.setVisibility(View.VISIBLE);
            ll_money.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.GONE);
            // Decides which amount is shown for a sold car. For example, special_price "15000" is
            // above 10000, so the row reads deposit with a fixed "1000元". Special_price "8000"
            // shows car payment with "8000元".
            if (Float.valueOf(special_price) > 10000) {
                tv_pay_type.setText("定金：");
                tv_money.setText("1000" + "元");
            } else {
                tv_pay_type.setText("车款：");
                tv_money.setText(special_price + "元");
            }
        }

    }

    @Override
    public void initListener() {
        initClick();
        tv_revisit.setOnClickListener(this);
        tv_check_money.setOnClickListener(this);
        // Returning true consumes every touch on the loading overlay, so views beneath it cannot
        // be tapped while the request is pending.
        rlt_load.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        iv_question.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_hide.setOnClickListener(this);
    }

    private void initClick() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderBargainPriceDetailActivity.this.finish();
            }
        });
    }


    /**
     * Puts the page back into its loading state; it is used on entry and again before a retry.
     */
    private void initLoadShow() {
        llt_content.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Only the token and the car id are posted; the flags from the intent are not sent with
        // this request.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("goods_id", goods_id);
        OkHttpUtils.post().url("https://www.freight-app.example/index.php/Api/SpecialCart/specialInfo").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure hides both the overlay and the content and shows the error
                // page, whose retry text calls initData again.
                llt_content.setVisibility(View.GONE);
                rlt_load.setVisibility(View.GONE);
                error_page.setVisibility(View.VISIBLE);

            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "我的特价车详情返回--" + response);
                try {
                    SpecialCarBean specialCarBean = gson.fromJson(response, SpecialCarBean.class);
                    if (specialCarBean != null) {
                        // Status 1 fills the rows. Status -1 and 2 show the error page and the
                        // server's message. Any other status leaves the loading overlay in place.
                        if (specialCarBean.getStatus() == 1) {

                            specialCartDetailBean = specialCarBean.getResult();

                            brandtv.setText(specialCartDetailBean.getPinpai());
                            cartypetv.setText(specialCartDetailBean.getCart_type());
                            String dunwei = specialCartDetailBean.getDunwei();
                            // An empty or "0" tonnage leaves the view with its layout text instead
                            // of writing "0吨".
                            if (!TextUtils.isEmpty(dunwei) && !"0".equals(dunwei)) {
                                dunweitv.setText(specialCartDetailBean.getDunwei() + "吨");
                            }
                            tv_cart_description.setText(specialCartDetailBean.getDescription());
                            menjiatv.setText(specialCartDetailBean.getMenjia() + " | "); //门架
                            // The height is checked as an integer and then divided as a float. For
                            // example, "3000" becomes "3.0米", while 0, empty or the literal "null"
                            // show "不详". A value that is not an integer throws
                            // NumberFormatException. The catch below takes it, so the content
                            // stays hidden behind the overlay.
                            if (!TextUtils.isEmpty(specialCartDetailBean.getMj_height()) && !"null".equals(specialCartDetailBean.getMj_height())) {
                                if (Integer.valueOf(specialCartDetailBean.getMj_height()) != 0) {
                                    heighttv.setText("门架举升高度:" + ((Float.valueOf(specialCartDetailBean.getMj_height())) / 1000.0) + "米 | "); //高度
                                } else {
                                    heighttv.setText("门架举升高度:不详"); //高度
                                }

                            } else {
                                heighttv.setText("门架举升高度:不详"); //高度
                            }
                            String factorytime = specialCartDetailBean.getFactorytime();
                            yeartv.setText(factorytime + "年出厂 | "); //年
                            String dcsj = specialCartDetailBean.getDcsj();
                            // The battery hours row is cleared rather than left as it was when the
                            // value is empty or "0".
                            if (!TextUtils.isEmpty(dcsj) && !"0".equals(dcsj)) {
                                usedtimetv.setText("电池充电一次可使用" + dcsj + "小时 |");
                            } else {
                                usedtimetv.setText("");
                            }
                            if (!TextUtils.isEmpty(specialCartDetailBean.getShuju()) && !"无".equals(specialCartDetailBean.getShuju())) {
                                shujutv.setText(specialCartDetailBean.getShuju() + " | ");
                            } else {
                                shujutv.setText("无属具 | ");
                            }
                            // Each document flag equal to "1" appends its name plus a "、"
                            // separator. For example, plate and invoice give "可提供车牌、发票、". If no
                            // flag is set, the text still equals the bare prefix and "无" is shown
                            // instead.
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("可提供");
                            if ("1".equals(specialCartDetailBean.getPlatenum())) {
                                stringBuilder.append("车牌、");
                            }
                            if ("1".equals(specialCartDetailBean.getBill())) {
                                stringBuilder.append("发票、");
                            }
                            if ("1".equals(specialCartDetailBean.getQua())) {
                                stringBuilder.append("合格证、");
                            }
                            if ("1".equals(specialCartDetailBean.getAz())) {
                                stringBuilder.append("制造许可证、");
                            }
                            if ("1".equals(specialCartDetailBean.getReport())) {
                                stringBuilder.append("型式试验报告、");
                            }
                            if ("可提供".equals(stringBuilder.toString())) {
                                tv_licence.setText("无");
                            } else {
                                tv_licence.setText(stringBuilder.toString());
                            }
                            // Only the codes 0, 1 and 2 are mapped; any other value leaves the
                            // work-position text unchanged.
                            String is_yt = specialCartDetailBean.getIs_yt(); //工位
                            if ("0".equals(is_yt)) {
                                tv_work_space.setText("冷库车 | ");
                            } else if ("1".equals(is_yt)) {
                                tv_work_space.setText("防爆车 | ");
                            } else if ("2".equals(is_yt)) {
                                tv_work_space.setText("普通车 | ");
                            }
                            if (!TextUtils.isEmpty(specialCartDetailBean.getCart_deploy())) {
                                tv_cart_deploy.setText(specialCartDetailBean.getCart_deploy() + " | ");
                            }

                            String use_hours = specialCartDetailBean.getUse_hours();
                            if (!TextUtils.isEmpty(use_hours) && !"0".equals(use_hours)) {
                                haveusedtimetv.setText("已使用" + use_hours + "小时 | ");
                            }
                            addresstv.setText(specialCartDetailBean.getAddress());
                            specialpricetv.setText(specialCartDetailBean.getChejia());
                            // The banner is built only after the text rows, just before the
                            // content replaces the overlay.
                            initBanner(specialCartDetailBean);

                            llt_content.setVisibility(View.VISIBLE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.GONE);
                        } else if (specialCarBean.getStatus() == -1) {
                            llt_content.setVisibility(View.GONE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(OrderBargainPriceDetailActivity.this, specialCarBean.getMsg());
                        } else if (specialCarBean.getStatus() == 2) {
                            llt_content.setVisibility(View.GONE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(OrderBargainPriceDetailActivity.this, specialCarBean.getMsg());
                        }
                    } else {
                        ToastUtils.showToast(OrderBargainPriceDetailActivity.this, "数据异常");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    llt_content.setVisibility(View.GONE);
                    rlt_load.setVisibility(View.GONE);
                    error_page.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(OrderBargainPriceDetailActivity.this, "不存在该特价车详情");
                } catch (NumberFormatException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Runs the default back handling, then calls setResult(RESULT_OK) and finish, like the tv_back
     * text button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Collects up to four picture URLs in the fixed order front, side, whole car, interior, and
     * skips any empty one. With no pictures the banner is never started and gets no click
     * listener.
     */
    private void initBanner(SpecialCarBean.ResultBean specialCartDetailBean) {
        //获取后台传来的图片地址
        String zm_pic = specialCartDetailBean.getZm_pic();
        String cm_pic = specialCartDetailBean.getCm_pic();
        String czt_pic = specialCartDetailBean.getCzt_pic();
        String nb_pic = specialCartDetailBean.getNb_pic();
        //图片地址集合，作为轮播图的图片来源
        final ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(zm_pic)) {
            images.add(zm_pic);
        }
        if (!TextUtils.isEmpty(cm_pic)) {
            images.add(cm_pic);
        }
        if (!TextUtils.isEmpty(czt_pic)) {
            images.add(czt_pic);
        }
        if (!TextUtils.isEmpty(nb_pic)) {
            images.add(nb_pic);
        }
        // Images switch every 3000 ms. start must come last, after all settings have been applied.
        if (images.size() > 0) {
            //设置banner样式
            banner.setImages(images)
                    //设置图片加载器
                    .setImageLoader(new GlideImageLoader())
                    .setBannerAnimation(Transformer.Default)
                    .setDelayTime(3000)
                    .isAutoPlay(true)
                    //设置指示器位置（当banner模式中有指示器时）
                    .setIndicatorGravity(BannerConfig.CENTER)
                    //banner设置方法全部调用完毕时最后调用
                    .start();

            // A tap opens the full-size viewer with the whole list and the tapped index, so the
            // viewer can page through the same pictures.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Intent intent = new Intent(OrderBargainPriceDetailActivity.this, TaskBigImgActivity.class);
                    intent.putStringArrayListExtra("paths", images);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Views registered with this in initListener are handled here, chosen by the view id passed
     * in.
     */
    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.iv_question:
                showpop(iv_question);
                break;
            case R.id.tv_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_delete:
                delete_special_car();
                break;
            case R.id.tv_edit:
                // The editor is opened without finishing this page, so the details shown here are
                // not reloaded when the user returns.
                Intent intent = new Intent(this, EditBargainCarActivity.class);
                intent.putExtra("goods_id", goods_id);
                startActivity(intent);
                break;
            case R.id.tv_hide:
                showOrhideSpecialCar();
                break;
            case R.id.tv_check_money:
                // Opens the wallet only when the saved isLogin flag is true; otherwise it sends
                // the user to the login screen.
                if (SpUtils.getInstance().getBoolean("isLogin", false)) {
                    ActivityUtil.start(this, MyWalletActivity.class,false);
                } else {
                    ActivityUtil.start(this, LoginActivity2.class, false);
                }
                break;
            case R.id.tv_revisit:
                // A retry first restores the loading state and then repeats the same detail
                // request.
                initLoadShow();
                initData();
                break;
            default:
                break;

        }

    }

    /**
     * One endpoint toggles the car's listing. The reply's is_on_sale tells the direction: 0 means
     * it was taken off sale, and any other value means it was listed. Both cases set RESULT_OK and
     * close the page. A status other than 1 does nothing visible.
     */
    private void showOrhideSpecialCar() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("goods_id", goods_id);
        OkHttpUtils.post().url("https://www.freight-app.example/index.php/Api/SpecialCart/hiddenOrDisplayCar").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(OrderBargainPriceDetailActivity.this, "网络异常，请稍后重试！");

            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "下架特价车-" + response);
                try {
                    ShowHideCarBean showHideCarBean = gson.fromJson(response, ShowHideCarBean.class);
                    if (showHideCarBean.getStatus() == 1) {
                        int is_on_sale = showHideCarBean.getIs_on_sale();
                        if (is_on_sale == 0) {
                            ToastUtils.showToast(OrderBargainPriceDetailActivity.this, "下架成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showToast(OrderBargainPriceDetailActivity.this, "上架成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Auto-play is paired with onResume so the banner does not keep switching images while the
     * page is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
    }

    /**
     * Shows the popularity tip under the question icon. The window is focusable, and it has a
     * transparent background drawable so that outside touches can dismiss it. A new window is
     * created on every tap.
     */
    private void showpop(View view) {
        //设置contentView
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_popular_tip, null);
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.showAsDropDown(view);
    }

    /**
     * Asks for confirmation first; only the positive button sends the delete request.
     */
    private void delete_special_car() {
        ShowDialog showDialog = new ShowDialog(R.layout.dialog_delete_car);
        showDialog.show2(this, "确定", "取消", new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", token);
                // The id from the loaded detail is preferred, and the intent's goods_id is used
                // before any detail has loaded.
                params.put("goods_id", specialCartDetailBean != null ? specialCartDetailBean.getGoods_id() : goods_id);
                params.put("is_special_car", Is_special_car);
                params.put("is_sale", Is_sale);
                OkHttpUtils.post().url("https://www.freight-app.example/index.php/Api/SpecialCart/specialDel").params(params).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(OrderBargainPriceDetailActivity.this, "网络异常");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "删除我的特价车--" + response);
                        try {
                            // This reply is parsed with fastjson rather than the gson used
                            // elsewhere. Any exception during parsing or status checking shows a
                            // generic failure toast.
                            RResult rResult = JSON.parseObject(response, RResult.class);
                            // On status 1 the server's message is shown, and then the page sets
                            // RESULT_OK and closes. Otherwise only the message is shown and the
                            // page stays open.
                            if (rResult.getStatus() == 1) {
                                ToastUtils.showToast(OrderBargainPriceDetailActivity.this, rResult.getMsg());
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.showToast(OrderBargainPriceDetailActivity.this, rResult.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(OrderBargainPriceDetailActivity.this, "删除失败，请稍候再试！");
                        }
                    }
                });
            }

            @Override
            public void negative() {

            }
        });
    }

}
