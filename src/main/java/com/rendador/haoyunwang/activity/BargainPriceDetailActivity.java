/*
 * Shows the details of one discounted forklift offer and lets the user pay an entrust fee, contact
 * the owner, share the offer or pick an invoice. initView binds the views, reads goods_id, the
 * saved token and optional intent extras, and chooses which sections to show. initData then posts
 * goods_id and token to the detail endpoint, fills the text views, banner and share image from the
 * reply, and switches among the loading, content and error panels. Taps reach either the listeners
 * set in initClick or the shared onClick switch. The notice popup dims the window through
 * backgroundAlpha, and the banner's autoplay follows onPause and onResume.
 */
package com.rendador.haoyunwang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonSyntaxException;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.home.ContactCarOwnerActivity;
import com.rendador.haoyunwang.activity.home.NewIWeituoActivity;
import com.rendador.haoyunwang.activity.mine.InvoiceManagerActivity;
import com.rendador.haoyunwang.activity.pay.EntrustDetailActivity;
import com.rendador.haoyunwang.base.NoLoginPopupManager;
import com.rendador.haoyunwang.base.ShareManger;
import com.rendador.haoyunwang.bean.BuyCarBean;
import com.rendador.haoyunwang.bean.EntrustEntity;
import com.rendador.haoyunwang.bean.SpecialCarBean;
import com.rendador.haoyunwang.utils.GlideImageLoader;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.StringUtil;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 描述:特价车详情页面
 */

public class BargainPriceDetailActivity extends BaseActivity {


    /**
     * Image carousel. It is started in initBanner only when at least one picture URL exists, and
     * its autoplay is paused and resumed with the activity.
     */
    public Banner banner;
    public ImageButton backimg;
    public TextView ID;
    public TextView collecttv;
    public TextView paytv;
    /**
     * Agreement checkbox icon. onClick swaps its drawable so that it matches isAgree.
     */
    public ImageView carownerregistercheckboxtv;
    /**
     * Root layout that serves as the anchor for the centered popups and the login popup.
     */
    public LinearLayout allview;
    public TextView titletv;
    public TextView tv_ziti, tv_hanshui;
    public TextView brandtv;
    public TextView cartypetv;
    public TextView dunweitv;
    public TextView menjiatv;
    public TextView heighttv;
    public TextView yeartv;
    public TextView tv_order_sn, tv_pay_money, tv_pay_time, tv_check_invoice;
    public TextView usedtimetv;//电池充电一次可使用的小时数
    public TextView shujutv;
    public TextView tv_cart_deploy;
    public TextView tv_licence;//牌照
    public TextView tv_work_space;
    public TextView haveusedtimetv;//已使用时间
    public TextView addresstv;
    public TextView specialpricetv;
    /**
     * Agreement notice popup built by initPopupWindow. Its content touch listener sets this field
     * back to null after dismissing it.
     */
    public PopupWindow popupWindow;
    /**
     * Popup built from the entrust reply. Each of its buttons dismisses it before acting.
     */
    public PopupWindow entrustPopupWindow;
    /**
     * Offer id taken from the launching intent. It is sent with the detail request, forwarded to
     * every screen this page opens and appended to the share link.
     */
    public String goods_id;
    /**
     * Login token read from SpUtils, where an empty value means the user is not logged in. The pay
     * button reads it again on each tap, so a login made after the page opened is picked up.
     */
    public String token;
    public TextView tv_revisit;
    public LinearLayout error_page;
    public RelativeLayout rlt_load;
    public LinearLayout llt_content;//全部内容
    public TextView tv_checkboxpermit;
    public ImageView iv_question;
    /**
     * Tip popup that showpop shows below iv_question.
     */
    public PopupWindow mPopupWindow;
    public String popular;
    public LinearLayout tv_call;//联系车主
    public TextView tv_shouhou;
    /**
     * Detail result, set only after initData receives status 1. Both contact-owner paths read the
     * mobile number from it.
     */
    public SpecialCarBean.ResultBean specialCartDetailBean;
    /**
     * Order record parsed in initView from the json_data extra. It is used only to fill the order
     * section.
     */
    public BuyCarBean.ResultBean bean;
    public Context context;
    /**
     * Starts as true, so the first pay tap goes straight to the entrust request. The checkbox case
     * in onClick flips it.
     */
    public boolean isAgree = true;//用户协议
    public TextView tv_cart_description;
    /**
     * Raw JSON passed in the intent. A non-empty value makes initView show the page in order mode.
     */
    public String json_data;
    public TextView tv_get_invoice;
    public TextView tv_back;
    /**
     * Invoice id chosen in InvoiceManagerActivity and stored by onActivityResult. It stays empty
     * until the user picks one.
     */
    public String invoice_id = "";
    public LinearLayout ll_know;
    public LinearLayout ll_help;
    public LinearLayout ll_order_msg;
    public LinearLayout ll_statement;

    /**
     * Gathers up to four picture URLs in a fixed order and skips empty ones, then starts the
     * carousel and fetches the first picture for sharing. For example, if only the first and
     * fourth URLs are set, images holds two entries and the first URL becomes the share image.
     * With no URLs, no carousel is started and no share action is registered.
     */
    private void initBanner(SpecialCarBean.ResultBean bean) {

        String zm_pic = bean.getZm_pic();
        String cm_pic = bean.getCm_pic();
        String czt_pic = bean.getCzt_pic();
        String nb_pic = bean.getNb_pic();
        // Declared final because the click listener below captures it.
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
        // Also guards the images.get(0) call at the end of this block.
        if (images.size() > 0) {
            banner.setImages(images)
                    .setImageLoader(new GlideImageLoader())
                    //设置banner动画效果
                    .setBannerAnimation(Transformer.Default)
                    //设置轮播间隔
                    .setDelayTime(3500)
                    //设置是否自动轮播
                    .isAutoPlay(true)
                    //设置指示器的位置，小点点，居中显示
                    .setIndicatorGravity(BannerConfig.CENTER)
                    .start();
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Passes the whole list and the tapped index, so the viewer opens on the
                    // picture that was tapped.
                    Intent intent = new Intent(BargainPriceDetailActivity.this, TaskBigImgActivity.class);
                    intent.putStringArrayListExtra("paths", images);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            downloadShareImg(images.get(0));//下载第一张图片作为分享图片
        }
    }


    /**
     * Wires the back and pay buttons directly. The other clickable views are routed through
     * onClick.
     */
    private void initClick() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        paytv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A token of "" fails the check below, so the login popup is shown and no request
                // is sent.
                token = SpUtils.getInstance().getString("token", "");
                if (TextUtils.isEmpty(token)) {
                    /**
                     * 未登录点击支付
                     */
                    new NoLoginPopupManager(context, allview).show();
                    return;
                }
                /**
                 * 未同意协议，弹出提示框
                 */
                if (isAgree) {
                    // With the agreement accepted, the server is asked for the entrust fee.
                    // Otherwise the notice popup is shown and nothing is sent.
                    setWeiTuo();
                } else {
                    initPopupWindow();
                }
            }
        });
    }

    /**
     * 页面初始加载的时候独享控件的展示
     */
    private void initLoadShow() {
        // Shows only the loading panel. It is called when the page opens and again before each
        // retry.
        llt_content.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);
    }

    /**
     * Builds and shows the centered agreement notice and dims the window to half opacity. The
     * dismiss listener restores full opacity however the popup closes.
     */
    private void initPopupWindow() {
        // 一个自定义的布局，作为显示的内容
        View contentView = getLayoutInflater().inflate(R.layout.pop_bargainpricedetail, null);
        // The final true makes the popup focusable, so it takes input while it is shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        //控制window窗口透明度
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        //设置显示的位置
        popupWindow.showAtLocation(allview, Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Half alpha is applied while the popup is visible. popupDismissListener sets it back to
        // 1.
        backgroundAlpha(BargainPriceDetailActivity.this, 0.5f);//弹窗透明度
        //popupwindow消失的监听，恢复透明度
        popupWindow.setOnDismissListener(new popupDismissListener());
        // A touch anywhere on the content dismisses the popup and clears the field. Returning
        // false leaves the event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        /**
         * 确认按钮
         */
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_carownerspop_ok);
        // Only dismisses. The dismiss listener takes care of restoring the window alpha.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Posts only the token to the entrust endpoint. On status 1 it passes the fee string and count
     * to showEntrustPopupWindow; other statuses show nothing. A null parse result and malformed
     * JSON each show a toast, and a NumberFormatException is only printed.
     */
    private void setWeiTuo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        PostFormBuilder url = OkHttpUtils.post().url("https://www.cargo-portal.example/index.php/Api/SpecialCart/entrust");
        url.params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(BargainPriceDetailActivity.this, "请求异常，请重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                // Logs the raw reply before it is parsed.
                MyLog.e("dev", "特价车详情解雇返回--" + response);
                try {
                    EntrustEntity entrustEntity = gson.fromJson(response, EntrustEntity.class);
                    if (entrustEntity != null) {
                        if (entrustEntity.getStatus() == 1) {
                            showEntrustPopupWindow(entrustEntity.getEntrust(), entrustEntity.getCount());
                        }
                    } else {
                        ToastUtils.showToast(BargainPriceDetailActivity.this, "数据异常");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(BargainPriceDetailActivity.this, "不存在该特价车详情");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Shows a full-screen popup with the fee and the offer id. The detail and pay buttons open
     * NewIWeituoActivity and EntrustDetailActivity with the same extras: goods_id, a fixed title,
     * the int cartype 1, price and count. Unlike the notice popup, this one leaves the window
     * alpha unchanged.
     */
    private void showEntrustPopupWindow(final String price, final int count) {
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_weituo, null);
        entrustPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置动画效果
        entrustPopupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        //控制window窗口透明度
        ColorDrawable dw = new ColorDrawable(0x00000000);
        ((TextView) contentView.findViewById(R.id.tv_money)).setText(price);
        ((TextView) contentView.findViewById(R.id.tv_ids)).setText(goods_id);
        TextView show_data = (TextView) contentView.findViewById(R.id.show_data);
        // Only a count of exactly zero hides show_data. Any other count leaves the visibility the
        // layout gives it.
        if (count == 0) {
            show_data.setVisibility(View.GONE);
        }
        entrustPopupWindow.setBackgroundDrawable(dw);
        //设置显示的位置
        entrustPopupWindow.showAtLocation(allview, Gravity.CENTER, 0, 0);
        entrustPopupWindow.setFocusable(true);
        entrustPopupWindow.setOutsideTouchable(false);
        /**
         * 关闭
         */
        View viewById = contentView.findViewById(R.id.v_close);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entrustPopupWindow.dismiss();
            }
        });
        /**
         * 拨打电话
         */
        contentView.findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the popup is not left showing when the dialer or next screen
                // takes over.
                entrustPopupWindow.dismiss();
                // Dials the fixed number given here through MyUtils.
                MyUtils.call_phone("4000123456", BargainPriceDetailActivity.this);
            }
        });
        /**
         * 查看详情
         */
        View viewById1 = contentView.findViewById(R.id.tv_check_detail);
        viewById1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entrustPopupWindow.dismiss();
                Intent intent = new Intent(context, NewIWeituoActivity.class);
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("title", "委托费支付");
                intent.putExtra("cartype", 1);
                intent.putExtra("price", price);
                intent.putExtra("count", count);
                startActivity(intent);
            }
        });
        /**
         * 去支付
         */
        contentView.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entrustPopupWindow.dismiss();
                Intent intent = new Intent(context, EntrustDetailActivity.class);
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("title", "委托费支付");
                intent.putExtra("cartype", 1);
                intent.putExtra("price", price);
                intent.putExtra("count", count);
                startActivity(intent);
            }
        });
    }


    /**
     * 弹窗消失的时候恢复透明度
     */
    public class popupDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Undoes the 0.5 alpha set in initPopupWindow once the notice closes.
         */
        @Override
        public void onDismiss() {
            backgroundAlpha(BargainPriceDetailActivity.this, 1f);
        }
    }

    /**
     * Writes bgAlpha into the window's layout attributes and adds FLAG_DIM_BEHIND. The change
     * takes effect only because the attributes are written back with setAttributes. This class
     * uses 0.5 while the notice is shown and 1 to restore.
     */
    @Override
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

    }

    /**
     * 下载分享图片
     */
    public void downloadShareImg(String url){
        // Loads the URL as a Bitmap through Glide and, once it is ready, registers the share
        // action through showShare. Until the image arrives, this code sets no share handler. The
        // title is read from brandtv when the share runs, so it carries the brand line set in
        // initData.
        Glide.with(this).asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        showShare(v -> {
                            StringBuffer sb = new StringBuffer().append(brandtv.getText()).append("-货通达");
                            ShareManger shareManger = new ShareManger(BargainPriceDetailActivity.this);
                            // The share link is a fixed page path with goods_id appended.
                            shareManger.ShareWebBitmap(resource,sb.toString(),"更多货源尽在货通达","http://m.cargo-portal.example/index.php/Home/Goods/carInfo/goods_id/"+goods_id+".html");
                        });
                    }
                });
    }

    /**
     * Opens the owner-contact page with the owner's mobile, goods_id and the int cartype 2. It
     * reads specialCartDetailBean, so it depends on a successful detail load.
     */
    public void goCarOwner(View view){
        Intent intent = new Intent(BargainPriceDetailActivity.this, ContactCarOwnerActivity.class);
        intent.putExtra("mobile",specialCartDetailBean.getMobile());
        intent.putExtra("goods_id",goods_id);
        intent.putExtra("cartype",2);
        startActivity(intent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bargainpricedetail;
    }

    /**
     * Posts token and goods_id, which initView sets first. A network error shows the error page,
     * and status 1 fills the views and reveals the content. Statuses -1 and 2 show the error page
     * plus the server message. Any other status leaves the loading panel showing.
     */
    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("goods_id", goods_id);
        PostFormBuilder url = OkHttpUtils.post().url("https://www.cargo-portal.example/index.php/Api/SpecialCart/specialInfo");
        url.params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                llt_content.setVisibility(View.GONE);
                rlt_load.setVisibility(View.GONE);
                error_page.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("dev", "特价车详情解雇返回--" + response);
                try {
                    SpecialCarBean specialCarBean = gson.fromJson(response, SpecialCarBean.class);
                    if (specialCarBean != null) {
                        if (specialCarBean.getStatus() == 1) {
                            specialCartDetailBean = specialCarBean.getResult();
                            /**
                             * 标题：特价叉车-品牌叉车
                             */
                            titletv.setText("特价叉车-" + specialCartDetailBean.getPinpai() + "叉车");
                            // Builds the brand line from pinpai, cart_set, the tonnage, "升高" plus
                            // StringUtil.mi of the height plus "米", and cart_type. For example, a
                            // dunwei of "3" adds "3吨", while "" or "0" adds nothing.
                            StringBuffer sb = new StringBuffer();
                            sb.append(specialCartDetailBean.getPinpai());
                            sb.append(specialCartDetailBean.getCart_set());
                            String dunwei = specialCartDetailBean.getDunwei();
                            if (!TextUtils.isEmpty(dunwei) && !"0".equals(dunwei)) {
                                sb.append(dunwei + "吨");
                            }
                            sb.append("升高" + StringUtil.mi(specialCartDetailBean.getMj_height()) + "米").append(specialCartDetailBean.getCart_type());
                            brandtv.setText(sb.toString());
                            if (StringUtil.isEmpty(specialCartDetailBean.getDescription())) {
                                tv_cart_description.setText("不详");
                            } else {
                                tv_cart_description.setText(specialCartDetailBean.getDescription());
                            }
                            menjiatv.setText(specialCartDetailBean.getMenjia() + " | ");
                            // The literal text "null" is treated as unknown, the same as an empty
                            // value.
                            if (TextUtils.isEmpty(specialCartDetailBean.getMj_height()) || "null".equals(specialCartDetailBean.getMj_height())) {
                                heighttv.setText("门架举升高度:不详");
                            } else {
                                // The height must parse as an integer. A value like "2500" gives
                                // 2500 / 1000.0 = 2.5 and the text "门架举升高度:2.5米 | ", while "0"
                                // shows unknown. A non-integer throws NumberFormatException, which
                                // is caught at the bottom, so the later fields stay unset and the
                                // loading panel stays visible.
                                if (Integer.valueOf(specialCartDetailBean.getMj_height()) != 0) {
                                    heighttv.setText("门架举升高度:" + (Float.valueOf(specialCartDetailBean.getMj_height()) / 1000.0) + "米 | ");
                                } else {
                                    heighttv.setText("门架举升高度:不详");
                                }
                            }
                            String factorytime = specialCartDetailBean.getFactorytime();
                            // A year of "0" is shown as unknown, the same as an empty value.
                            if (!StringUtil.isEmpty(factorytime) && !factorytime.equals("0")) {
                                yeartv.setText(factorytime + "年出厂 | ");
                            } else {
                                yeartv.setText("出厂年份不详 | ");
                            }
                            // Only "1" means tax is included; an empty value or any other value
                            // shows 不含税. Free shipping below follows the same rule.
                            if (StringUtil.isEmpty(specialCartDetailBean.getBill())) {
                                tv_hanshui.setText("不含税");
                            } else {
                                if (specialCartDetailBean.getBill().equals("1")) {
                                    tv_hanshui.setText("含税");
                                } else {
                                    tv_hanshui.setText("不含税");
                                }
                            }
                            if (StringUtil.isEmpty(specialCartDetailBean.getIs_free_shipping())) {
                                tv_ziti.setText("需自提");
                            } else {
                                if (specialCartDetailBean.getIs_free_shipping().equals("1")) {
                                    tv_ziti.setText("含运费");
                                } else {
                                    tv_ziti.setText("需自提");
                                }
                            }
                            // Battery hours of "" or "0" are shown as unknown.
                            String dcsj = specialCartDetailBean.getDcsj();
                            if (!TextUtils.isEmpty(dcsj) && !"0".equals(dcsj)) {
                                usedtimetv.setText("电池充电一次可使用" + dcsj + "小时 |");
                            } else {
                                usedtimetv.setText("电池充电一次可使用:不详");
                            }
                            if (StringUtil.isEmpty(specialCartDetailBean.getAfter_sale())) {
                                tv_shouhou.setText("无");
                            } else {
                                tv_shouhou.setText(specialCartDetailBean.getAfter_sale());
                            }
                            if (!TextUtils.isEmpty(specialCartDetailBean.getShuju()) && !"无".equals(specialCartDetailBean.getShuju())) {
                                shujutv.setText(specialCartDetailBean.getShuju() + " | ");
                            } else {
                                shujutv.setText("无属具 | ");
                            }
                            // Appends a label plus "、" for each flag equal to "1", and the bill
                            // flag is reused here. For example, platenum "1" and qua "1" give
                            // "可提供车牌、合格证、". If no flag is "1", the builder still equals "可提供" and
                            // "无" is shown.
                            StringBuilder licens = new StringBuilder();
                            licens.append("可提供");
                            if ("1".equals(specialCartDetailBean.getPlatenum())) {
                                licens.append("车牌、");
                            }
                            if ("1".equals(specialCartDetailBean.getBill())) {
                                licens.append("发票、");
                            }
                            if ("1".equals(specialCartDetailBean.getQua())) {
                                licens.append("合格证、");
                            }
                            if ("1".equals(specialCartDetailBean.getAz())) {
                                licens.append("制造许可证、");
                            }
                            if ("1".equals(specialCartDetailBean.getReport())) {
                                licens.append("型式试验报告、");
                            }
                            if ("可提供".equals(licens.toString())) {
                                tv_licence.setText("无");
                            } else {
                                tv_licence.setText(licens.toString());
                            }
                            // Maps "0", "1" and "2" to three labels. Any other value leaves the
                            // text as the layout defines it.
                            String is_yt = specialCartDetailBean.getIs_yt();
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
                            } else {
                                haveusedtimetv.setText("已使用时间:不详  | ");
                            }
                            addresstv.setText(specialCartDetailBean.getAddress());
                            specialpricetv.setText(specialCartDetailBean.getSpecial_price());
                            // Called after brandtv is set, because the share title built later
                            // reads that view.
                            initBanner(specialCartDetailBean);
                            // The content is revealed only after every field has been filled.
                            llt_content.setVisibility(View.VISIBLE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.GONE);
                        } else if (specialCarBean.getStatus() == -1) {
                            llt_content.setVisibility(View.GONE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(BargainPriceDetailActivity.this, specialCarBean.getMsg());
                        } else if (specialCarBean.getStatus() == 2) {
                            llt_content.setVisibility(View.GONE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(BargainPriceDetailActivity.this, specialCarBean.getMsg());
                        }
                    } else {
                        // A null parse result only shows a toast, and the loading panel stays.
                        ToastUtils.showToast(BargainPriceDetailActivity.this, "数据异常");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Malformed JSON shows the error page, where tv_revisit lets the user retry.
                    llt_content.setVisibility(View.GONE);
                    rlt_load.setVisibility(View.GONE);
                    error_page.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(BargainPriceDetailActivity.this, "不存在该特价车详情");
                } catch (NumberFormatException e) {
                    // Number parse failures are only printed, so the panels stay as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the tip below the anchor. The background drawable together with
     * setOutsideTouchable(true) lets a touch outside close it. The window is not dimmed.
     */
    private void showpop(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_popular_tip, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 控制popupwindow显示与消失
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置好参数之后再show
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.showAsDropDown(view);
    }

    @Override
    public void initView() {
        // Kept for the intents built inside anonymous listener classes.
        context = this;
        setPageTitle("叉车详情");
        // goods_id and token must both be set here before initData builds its request.
        goods_id = getIntent().getStringExtra("goods_id");
        token = SpUtils.getInstance().getString("token", "");
        banner = (Banner) findViewById(R.id.banner_ad);
        backimg = (ImageButton) findViewById(R.id.ib_teacher_back);
        ID = (TextView) findViewById(R.id.tv_car_id);
        collecttv = (TextView) findViewById(R.id.tv_bargainpricedetail_collect);
        paytv = (TextView) findViewById(R.id.tv_bargainpricedetail_pay);
        allview = (LinearLayout) findViewById(R.id.linear_all);
        titletv = (TextView) findViewById(R.id.tv_basecar_title);
        tv_ziti = (TextView) findViewById(R.id.tv_car_ziti);
        tv_hanshui = (TextView) findViewById(R.id.tv_hanshui);
        // The id label comes from the extra, so it shows before any data loads.
        ID.setText("车源ID:" + goods_id);
        brandtv = (TextView) findView(R.id.tv_brand);
        cartypetv = (TextView) findView(R.id.tv_city);
        dunweitv = (TextView) findView(R.id.tv_dunwei);
        menjiatv = (TextView) findView(R.id.tv_menjia);
        heighttv = (TextView) findView(R.id.tv_teacher_age);
        yeartv = (TextView) findView(R.id.tv_year);
        tv_order_sn = (TextView) findView(R.id.tv_order_sn);
        tv_pay_money = (TextView) findView(R.id.tv_pay_money);
        tv_pay_time = (TextView) findView(R.id.tv_pay_time);
        tv_check_invoice = (TextView) findView(R.id.tv_check_invoice);
        usedtimetv = (TextView) findView(R.id.tv_used_time);
        tv_cart_description = (TextView) findView(R.id.tv_cart_description);
        shujutv = (TextView) findView(R.id.tv_shuju);
        haveusedtimetv = (TextView) findView(R.id.tv_have_used_time);
        addresstv = (TextView) findView(R.id.tv_addresstv);
        specialpricetv = (TextView) findView(R.id.tv_special_price);
        carownerregistercheckboxtv = (ImageView) findView(R.id.tv_carownerregister_checkbox);
        llt_content = (LinearLayout) findView(R.id.llt_content);
        rlt_load = (RelativeLayout) findView(R.id.rlt_load);
        error_page = (LinearLayout) findView(R.id.error_page);
        tv_revisit = (TextView) findView(R.id.tv_revisit);
        tv_checkboxpermit = (TextView) findView(R.id.tv_checkboxpermit);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        tv_get_invoice = (TextView) findViewById(R.id.tv_get_invoice);
        tv_work_space = (TextView) findViewById(R.id.tv_work_space);
        tv_cart_deploy = (TextView) findViewById(R.id.tv_cart_deploy);
        tv_licence = (TextView) findViewById(R.id.tv_licence);
        tv_call = (LinearLayout) findViewById(R.id.tv_call);
        tv_shouhou = (TextView) findViewById(R.id.tv_shouhou);
        ll_know = (LinearLayout) findViewById(R.id.ll_know);
        ll_help = (LinearLayout) findViewById(R.id.ll_help);
        ll_order_msg = (LinearLayout) findViewById(R.id.ll_order_msg);
        ll_statement = (LinearLayout) findViewById(R.id.ll_statement);
        tv_back = (TextView) findViewById(R.id.tv_back);
        // Shows the loading panel before the request starts.
        initLoadShow();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        json_data = getIntent().getStringExtra("json_data");
        String contact = getIntent().getStringExtra("contact");
        // Picks one of three modes. A non-empty contact extra hides the info sections and reveals
        // showCar. Otherwise, a json_data extra switches to order mode. With neither, the page
        // opens in browse mode with help shown and the back text hidden.
        if (contact == null || contact.isEmpty()) {
            if (!TextUtils.isEmpty(json_data)) {
                bean = gson.fromJson(json_data, BuyCarBean.ResultBean.class);
                ll_know.setVisibility(View.GONE);
                ll_help.setVisibility(View.GONE);
                tv_get_invoice.setVisibility(View.GONE);
                ll_statement.setVisibility(View.GONE);
                // A pay_status of "1" hides the order section. Any other value fills in the
                // number, amount and time.
                if ("1".equals(bean.getPay_status())){
                    ll_order_msg.setVisibility(View.GONE);
                }else {
                    ll_order_msg.setVisibility(View.VISIBLE);
                    tv_order_sn.setText("订单编号：" + bean.getOrder_sn());
                    tv_pay_money.setText("支付车款：￥" + bean.getMoney());
                    // pay_add_time is in seconds and is multiplied by 1000 for Date. For example,
                    // "60" becomes 60000 ms.
                    tv_pay_time.setText("支付时间：" + sdf.format(new Date(Long.valueOf(bean.getPay_add_time()) * 1000)));
                }
                tv_back.setVisibility(View.VISIBLE);
            } else {
                ll_order_msg.setVisibility(View.GONE);
                ll_help.setVisibility(View.VISIBLE);
                tv_back.setVisibility(View.GONE);
            }
        } else {
            ll_know.setVisibility(View.GONE);
            ll_help.setVisibility(View.GONE);
            tv_get_invoice.setVisibility(View.GONE);
            ll_statement.setVisibility(View.GONE);
            findViewById(R.id.showCar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared handler for the views that initListener registers with this; id is the tapped view's
     * id.
     */
    @Override
    public void onClick(View v, int id) {
        switch (id){
            case R.id.tv_revisit: //点击重新加载
                // Resets to the loading panel, then requests the data again.
                initLoadShow();
                initData();
                break;
            case R.id.tv_checkboxpermit://点击查看用户须知
                Intent intent = new Intent(this, WebViewActivity.class)
                        .putExtra("url", "http://www.cargo-portal.example/index.php/Api/Index/special")
                        .putExtra("title", "货通达二手叉车购买须知");
                startActivity(intent);
                break;
            case R.id.iv_question://点击出现tip
                showpop(iv_question);
                break;
            case R.id.tv_carownerregister_checkbox://切换是否同意协议
                // The drawable is chosen from the value before the flip. A true value gets the
                // normal icon and then becomes false.
                if (isAgree) {
                    carownerregistercheckboxtv.setBackgroundResource(R.drawable.normal_icon_grab_years);
                } else {
                    carownerregistercheckboxtv.setBackgroundResource(R.drawable.press_icon_grab_years);
                }
                isAgree = !isAgree;
                break;
            case R.id.tv_get_invoice: //获取电子发票
                Intent startIntent = new Intent(this, InvoiceManagerActivity.class);
                startIntent.putExtra("choose", true);
                // Request code 1002 is matched in onActivityResult.
                startActivityForResult(startIntent, 1002);
                break;
            case R.id.tv_back: //返回上一页
                finish();
                break;
            case R.id.tv_call: //联系车主
                Intent intent1 = new Intent(BargainPriceDetailActivity.this, ContactCarOwnerActivity.class);
                // Reads the mobile from the loaded detail, like goCarOwner, but passes cartype as
                // the String "1".
                intent1.putExtra("mobile",specialCartDetailBean.getMobile());
                intent1.putExtra("goods_id",goods_id);
                intent1.putExtra("cartype","1");
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh() {

    }

    /**
     * Back and pay get their own listeners through initClick; the other views here route to
     * onClick.
     */
    @Override
    public void initListener() {
        initClick();
        tv_revisit.setOnClickListener(this);
        // Consumes every touch on the loading panel, so taps do not reach the views underneath
        // while data loads.
        rlt_load.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        carownerregistercheckboxtv.setOnClickListener(this);
        tv_checkboxpermit.setOnClickListener(this);
        iv_question.setOnClickListener(this);
        tv_get_invoice.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_check_invoice.setOnClickListener(this);
        tv_call.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1002 stores the invoice id and marks the row as chosen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002) {
                invoice_id = data.getStringExtra("invoice_id");
                tv_get_invoice.setText("已选择 >");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the page is not in front; onResume restarts it.
        banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
    }
}
