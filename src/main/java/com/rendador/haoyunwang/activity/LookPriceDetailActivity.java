/*
 * Shows the detail page for one special-price forklift listing, picked by a goods_id passed in the
 * launching Intent. initView binds the views, reads goods_id and the saved token, and switches to
 * the loading panel. initData then posts both values to the special-car info endpoint and, on
 * status 1, fills the text views and the image banner from the parsed SpecialCarBean. Three
 * panels, llt_content, rlt_load and error_page, are toggled so that in the handled outcomes just
 * one is visible. The retry button re-runs the loading display and the request, and the banner's
 * auto-play follows onPause and onResume.
 */
package com.rendador.haoyunwang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.SpecialCarBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.GlideImageLoader;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class LookPriceDetailActivity extends BaseActivity {
    public ImageButton backimg;
    public TextView ID, brandtv, cartypetv, dunweitv, menjiatv, usedtimetv, yeartv, heighttv;
    public TextView haveusedtimetv, shujutv, tv_cart_description, tv_licence, tv_work_space, tv_cart_deploy, addresstv, specialpricetv;
    public Context context;
    public String goods_id;
    public Banner banner;
    public LinearLayout llt_content;
    public RelativeLayout rlt_load;
    public LinearLayout error_page;
    public PopupWindow mPopupWindow;
    /**
     * Holds the result of the last status-1 response; it is replaced on each such reply and passed
     * to initBanner.
     */
    public SpecialCarBean.ResultBean specialCartDetailBean;
    public TextView tv_revisit,tv_back,tv_back_home;
    /**
     * Read from SpUtils in initView with an empty-string default, so the request carries an empty
     * token if none was saved.
     */
    public String token;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_look_pricedetail;
    }

    @Override
    public void initData() {
        // Both request values come from fields set in initView, so this method relies on initView
        // having run first; a retry through tv_revisit resends the same values.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("goods_id", goods_id);
        OkHttpUtils.post()
                .url("https://www.api-host.example/index.php/Api/SpecialCart/specialInfo")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    // Any transport failure shows only the error page, from which tv_revisit can
                    // start another attempt.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        llt_content.setVisibility(View.GONE);
                        rlt_load.setVisibility(View.GONE);
                        error_page.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "查看发布特价车成功详情结果返回--" + response);
                        try {
                            // Gson throws JsonSyntaxException for text that does not parse into
                            // this shape, and the first catch turns that into the error page plus
                            // a not-found toast.
                            SpecialCarBean data = gson.fromJson(response, SpecialCarBean.class);
                            if (data != null) {
                                // Status 1 fills the page, while -1 and 2 show the error page with
                                // the server's msg; any other status changes no panel.
                                if (data.getStatus() == 1) {
                                    specialCartDetailBean = data.getResult();
                                    brandtv.setText(specialCartDetailBean.getPinpai());
                                    cartypetv.setText(specialCartDetailBean.getCart_type());
                                    String dunwei = specialCartDetailBean.getDunwei();
                                    // An empty or "0" tonnage leaves the view's existing text, so
                                    // "0吨" never appears; a value of "3" shows as "3吨".
                                    if (!TextUtils.isEmpty(dunwei) && !"0".equals(dunwei)) {
                                        dunweitv.setText(specialCartDetailBean.getDunwei()+"吨");
                                    }
                                    tv_cart_description.setText(specialCartDetailBean.getDescription());
                                    menjiatv.setText(specialCartDetailBean.getMenjia()+" | ");
                                    // Integer.valueOf throws NumberFormatException for an empty or
                                    // non-numeric mj_height. That goes to the second catch, which
                                    // only prints the stack trace, so views set above keep their
                                    // new text and the panels keep their current visibility. A
                                    // height of 0 leaves heighttv untouched.
                                    int mj_height = Integer.valueOf(specialCartDetailBean.getMj_height());
                                    if (mj_height != 0) {
                                        //门架高度
                                        heighttv.setText("门架举升高度:" + mj_height + "mm |");
                                    }
                                    String factorytime = specialCartDetailBean.getFactorytime();
                                    yeartv.setText(factorytime + "年出厂 | ");//出厂时间
                                    String dcsj = specialCartDetailBean.getDcsj();
                                    // Unlike the tonnage case, an empty or "0" charge duration
                                    // clears the view explicitly.
                                    if (!TextUtils.isEmpty(dcsj) && !"0".equals(dcsj)) {
                                        usedtimetv.setText("电池充电一次可使用" + dcsj + "小时 |");//电池使用时间
                                    } else {
                                        usedtimetv.setText("");
                                    }
                                    // Both an empty value and the literal "无" fall back to the
                                    // fixed no-attachment label.
                                    if (!TextUtils.isEmpty(specialCartDetailBean.getShuju()) && !"无".equals(specialCartDetailBean.getShuju())) {
                                        shujutv.setText(specialCartDetailBean.getShuju()+" | ");
                                    } else {
                                        shujutv.setText("无属具 | ");
                                    }

                                    // Builds the list of available documents: each flag equal to
                                    // "1" appends its label followed by "、". Example: platenum
                                    // "1", bill "0", qua "1" gives "可提供车牌、合格证、". Any other value,
                                    // null included, adds nothing.
                                    StringBuilder licenceStringBuilder = new StringBuilder();
                                    licenceStringBuilder.append("可提供");
                                    String platenum = specialCartDetailBean.getPlatenum();
                                    if ("1".equals(platenum)) {
                                        licenceStringBuilder.append("车牌、");//车牌
                                    }
                                    String bill = specialCartDetailBean.getBill();
                                    if ("1".equals(bill)) {
                                        licenceStringBuilder.append("发票、");//发票
                                    }
                                    String qua = specialCartDetailBean.getQua();
                                    if ("1".equals(qua)) {
                                        licenceStringBuilder.append("合格证、");//合格证
                                    }
                                    String az = specialCartDetailBean.getAz();
                                    if ("1".equals(az)) {
                                        licenceStringBuilder.append("制造许可证、");//制造许可证
                                    }
                                    String report = specialCartDetailBean.getReport();
                                    if ("1".equals(report)) {
                                        licenceStringBuilder.append("型式试验报告、");//型式试验报告
                                    }
                                    String licence = licenceStringBuilder.toString();
                                    // If no flag matched, the builder still holds only its prefix,
                                    // and that is the test for showing "无" instead.
                                    if ("可提供".equals(licence)) {
                                        tv_licence.setText("无");
                                    } else {
                                        tv_licence.setText(licence);
                                    }
                                    String is_yt = specialCartDetailBean.getIs_yt();
                                    // is_yt picks one of three labels; any other value, including
                                    // null, leaves tv_work_space as it was.
                                    if ("0".equals(is_yt)) {
                                        tv_work_space.setText("冷库车" + " | ");
                                    } else if ("1".equals(is_yt)) {
                                        tv_work_space.setText("防爆车" + " | ");
                                    } else if ("2".equals(is_yt)) {
                                        tv_work_space.setText("普通车" + " | ");
                                    }
                                    if (!TextUtils.isEmpty(specialCartDetailBean.getCart_deploy())) {
                                        tv_cart_deploy.setText(specialCartDetailBean.getCart_deploy() + " | ");//车辆配置
                                    }
                                    String use_hours = specialCartDetailBean.getUse_hours();
                                    if (!TextUtils.isEmpty(use_hours) && !"0".equals(use_hours)) {
                                        haveusedtimetv.setText("已使用" + use_hours + "小时 | ");
                                    }
                                    addresstv.setText(specialCartDetailBean.getAddress());
                                    // chejia is appended unchanged ahead of the currency and tax
                                    // suffix; a null price prints as "null".
                                    specialpricetv.setText(specialCartDetailBean.getChejia() + "元（含税）");
                                    // The banner is set up before the content panel becomes
                                    // visible.
                                    initBanner(specialCartDetailBean);
                                    // Success state: content shown, loading and error panels
                                    // hidden.
                                    llt_content.setVisibility(View.VISIBLE);
                                    rlt_load.setVisibility(View.GONE);
                                    error_page.setVisibility(View.GONE);
                                } else if (data.getStatus() == -1) {
                                    llt_content.setVisibility(View.GONE);
                                    rlt_load.setVisibility(View.GONE);
                                    error_page.setVisibility(View.VISIBLE);
                                    ToastUtils.showToast(LookPriceDetailActivity.this, data.getMsg());
                                } else if (data.getStatus() == 2){
                                    llt_content.setVisibility(View.GONE);
                                    rlt_load.setVisibility(View.GONE);
                                    error_page.setVisibility(View.VISIBLE);
                                    ToastUtils.showToast(LookPriceDetailActivity.this, data.getMsg());
                                }
                            } else {
                                // Gson returns null for empty input; in that case only this toast
                                // appears and the panels keep their current visibility.
                                ToastUtils.showToast(LookPriceDetailActivity.this, "数据异常");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();

                            llt_content.setVisibility(View.GONE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(LookPriceDetailActivity.this, "不存在该特价车详情");
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void initView() {
        context = this;
        setPageTitle("叉车详情");

        Intent intent = getIntent();
        // Null if the extra is absent; the value is both sent in the request and shown in the ID
        // label.
        goods_id = intent.getStringExtra("goods_id");

        token = SpUtils.getInstance().getString("token", "");

        banner = (Banner) findViewById(R.id.banner_ad);
        backimg = (ImageButton) findViewById(R.id.black2);
        ID = (TextView) findViewById(R.id.tv_car_id);
        brandtv = (TextView) findView(R.id.tv_brand_ld);
        cartypetv = (TextView) findView(R.id.tv_car_type);
        dunweitv = (TextView) findView(R.id.tv_dunwei);
        menjiatv = (TextView) findView(R.id.tv_menjia);
        heighttv = (TextView) findView(R.id.tv_height);
        yeartv = (TextView) findView(R.id.tv_producted_year);
        usedtimetv = (TextView) findView(R.id.tv_used_time);
        tv_cart_description = (TextView) findView(R.id.tv_cart_description);
        tv_licence = (TextView) findView(R.id.tv_licence);
        tv_work_space = (TextView) findView(R.id.tv_work_space);
        tv_cart_deploy = (TextView) findView(R.id.tv_cart_deploy);
        shujutv = (TextView) findView(R.id.tv_shuju);
        haveusedtimetv = (TextView) findView(R.id.tv_have_used_time);
        addresstv = (TextView) findView(R.id.tv_address);
        specialpricetv = (TextView) findView(R.id.tv_special_price);
        llt_content = (LinearLayout) findView(R.id.llt_content);
        rlt_load = (RelativeLayout) findView(R.id.rlt_load);
        error_page = (LinearLayout) findView(R.id.error_page);
        tv_revisit = (TextView) findView(R.id.tv_revisit);

        // The ID label is filled from the Intent value before any response arrives.
        ID.setText("车源ID:" + goods_id);

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back_home = (TextView) findViewById(R.id.tv_back_home);
        //加载显示
        initLoadShow();
    }

    @Override
    public void initListener() {
        // backimg gets its own anonymous listener, while the other three buttons use the activity
        // as listener and are dispatched in onClick(View, int).
        initClick();
        tv_revisit.setOnClickListener(this);
        // Returning true consumes every touch on the loading panel, so taps do not reach the views
        // beneath it while a request is pending.
        rlt_load.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        tv_back.setOnClickListener(this);
        tv_back_home.setOnClickListener(this);
    }

    private void initClick(){
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v, int id) {
        // Handles the ids of the views registered with this in initListener.
        switch (id){
            // Retry shows the loading panel first, then sends the request again; its callback
            // decides which panel comes next.
            case R.id.tv_revisit:
                //加载显示
                initLoadShow();
                //重新加载
                initData();
                break;

            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_back_home:
                // Passes MainActivity and true to ActivityUtil.start; what the flag does is
                // defined in ActivityUtil.
                ActivityUtil.start(LookPriceDetailActivity.this, MainActivity.class, true);
                break;
        }
    }

    //加载显示
    private void initLoadShow() {
        // Loading state: only rlt_load is visible.
        llt_content.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);
    }

    private void showpop(View view) {
        // Inflated with a null parent, so the root's layout params are not applied; the size comes
        // from the WRAP_CONTENT values below.
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_popular_tip, null);
        // The last argument true makes the popup focusable, so it takes key and touch input.
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, here fully transparent, together with setOutsideTouchable lets a
        // touch outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        // Anchored just below the view passed in.
        mPopupWindow.showAsDropDown(view);
    }

    private void initBanner(SpecialCarBean.ResultBean detailBean) {
        //轮播图
        String zm_pic = detailBean.getZm_pic();
        String cm_pic = detailBean.getCm_pic();
        String czt_pic = detailBean.getCzt_pic();
        String nb_pic = detailBean.getNb_pic();
        // Final so the click listener below can hand the same list to the large-image screen.
        final ArrayList<String> images = new ArrayList<>();
        // Pictures are added in the order zm_pic, cm_pic, czt_pic, nb_pic, skipping empty ones.
        // Example: if only cm_pic and nb_pic are set, the list has two entries and banner position
        // 1 is nb_pic.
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
        // With no pictures the banner is neither started nor given a click listener.
        if (images.size() > 0) {
            //设置图片加载器
            banner.setImages(images)
                    .setImageLoader(new GlideImageLoader())
                    .setBannerAnimation(Transformer.Default)
                    .setDelayTime(3000)
                    .isAutoPlay(true)
                    .setIndicatorGravity(BannerConfig.CENTER)
                    .start();
            // A tap opens TaskBigImgActivity with the whole list under "paths" and the tapped
            // index under "position", so the large view can start at the same picture.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Intent intent = new Intent(LookPriceDetailActivity.this, TaskBigImgActivity.class);
                    intent.putStringArrayListExtra("paths", images);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the given activity's window attributes, adds FLAG_DIM_BEHIND, then re-applies
        // them; the alpha change takes effect only through setAttributes.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Empty; the page reloads only through the tv_revisit path.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner auto-play while the activity is not in the foreground; onResume restarts
        // it.
        banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, whether or not initBanner has started the
        // banner.
        banner.startAutoPlay();
    }

    /**
     * On dismiss, restores the activity window to full opacity by calling backgroundAlpha with
     * 1.0.
     */
    public class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            LookPriceDetailActivity activity = LookPriceDetailActivity.this;
            activity.backgroundAlpha(activity, 1.0F);
        }
    }
}
