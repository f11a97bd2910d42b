/*
 * Shows the details of one car-source quote that arrives as JSON in the car_msg Intent extra, and
 * lets the user confirm it as an order. initView parses that JSON into dataBean, fills the spec
 * fields, builds an image carousel through initBanner, and picks which sections are visible from
 * the type and is_order extras. The confirm button calls go_to_take_Order, which posts the quote's
 * order_info_id to the order-confirm endpoint and opens OrderSuccessActivity on success. dataBean
 * is only set when car_msg is non-empty, and confirming depends on it.
 */
package com.rendador.haoyunwang.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.TaskBigImgActivity;
import com.rendador.haoyunwang.bean.CarSourceBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.GlideImageLoader;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CarSourceMessageActivity extends BaseActivity {
    public Button btn_confirm_order;
    public TextView tv_pinpai;
    public TextView tv_car_type;
    public TextView tv_dunwei;
    public TextView tv_menjia;
    public TextView tv_menjia_height;
    public TextView tv_work_space;
    public TextView tv_shuju;
    public TextView tv_desc;
    public TextView tv_address;
    public TextView tv_price;
    public TextView tv_server;
    public TextView tv_back;
    public ImageButton img_back;
    public Banner banner;
    /**
     * initBanner fills this list with up to two picture URLs, and the whole list is passed to the
     * full-size viewer.
     */
    public ArrayList<String> imgs = new ArrayList<>();
    /**
     * initView overwrites this with the is_serve extra, which may be null; only the exact string 1
     * counts as including the service fee.
     */
    public String is_serve = "0";
    public CarSourceBean.DataBean dataBean;
    public TextView tv_success;
    public LinearLayout ll_3, ll_4;
    public String car_msg, type, is_order;
    public Button btn_back;
    public String level_id;

    @Override
    public void initListener() {
        tv_back.setOnClickListener(this);
        btn_confirm_order.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_back.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_car_source_message;
    }

    @Override
    public void initView() {
        this.setPageTitle("车源详情");
        level_id = SpUtils.getInstance().getString("level_id", "");
        banner = findViewById(R.id.banner);
        tv_back = findViewById(R.id.tv_back);
        btn_confirm_order = findViewById(R.id.btn_confirm_order);
        img_back = findViewById(R.id.img_back);
        tv_pinpai = findViewById(R.id.tv_pinpai);
        tv_car_type = findViewById(R.id.tv_car_type);
        tv_dunwei = findViewById(R.id.tv_dunwei);
        tv_menjia = findViewById(R.id.tv_menjia);
        tv_menjia_height = findViewById(R.id.tv_menjia_height);
        tv_work_space = findViewById(R.id.tv_work_space);
        tv_shuju = findViewById(R.id.tv_shuju);
        tv_desc = findViewById(R.id.tv_desc);
        tv_address = findViewById(R.id.tv_address);
        tv_price = findViewById(R.id.tv_price);
        tv_server = findViewById(R.id.tv_server);
        tv_success = findViewById(R.id.tv_success);
        ll_3 = findViewById(R.id.ll_3);
        ll_4 = findViewById(R.id.ll_4);
        btn_back = findViewById(R.id.btn_back);
        is_order = getIntent().getStringExtra("is_order");
        is_serve = getIntent().getStringExtra("is_serve");
        car_msg = getIntent().getStringExtra("car_msg");
        type = getIntent().getStringExtra("type");
        // Type rob hides the fee note and ll_3 and keeps ll_4; anything else, null included, hides
        // ll_4. A completed order then overrides both: with type null and is_order 已完成, ll_4 is
        // hidden here and shown again below.
        if ("rob".equals(type)) {
            tv_server.setVisibility(View.GONE);
            ll_3.setVisibility(View.GONE);
        } else {
            ll_4.setVisibility(View.GONE);
        }
        if ("已完成".equals(is_order)) {
            tv_server.setVisibility(View.GONE);
            ll_3.setVisibility(View.GONE);
            ll_4.setVisibility(View.VISIBLE);
            tv_success.setText("匹配成功");
        }

        // Without car_msg, no field is filled and dataBean stays null.
        if (!TextUtils.isEmpty(car_msg)) {
            dataBean = gson.fromJson(car_msg, CarSourceBean.DataBean.class);

            initBanner(dataBean);
            tv_pinpai.setText(dataBean.getPinpai());
            tv_car_type.setText(dataBean.getCart_type());
            tv_dunwei.setText(dataBean.getDunwei() + "吨");
            tv_menjia.setText(dataBean.getMenjia());
            tv_menjia_height.setText(dataBean.getMj_height() + "mm");
            // is_yt 0 shows the cold-storage label, 1 the explosion-proof label, and any other
            // value, null included, the ordinary work-space label.
            if ("0".equals(dataBean.getIs_yt())) {
                tv_work_space.setText("冷库");
            } else if ("1".equals(dataBean.getIs_yt())) {
                tv_work_space.setText("防爆");
            } else {
                tv_work_space.setText("普通");
            }
            // An empty or missing value shows the "not needed" text instead of a blank field.
            if (TextUtils.isEmpty(dataBean.getShuju())) {
                tv_shuju.setText("不要");
            } else {
                tv_shuju.setText(dataBean.getShuju());
            }
            tv_desc.setText(dataBean.getDescription());
            tv_address.setText(dataBean.getLocation());
            // The rob type shows the lowestrent price; every other type shows client.
            if ("rob".equals(type)) {
                tv_price.setText(dataBean.getLowestrent());
            } else {
                tv_price.setText(dataBean.getClient());
            }

            tv_server.setText("1".equals(is_serve) ? "*此价格含叉车服务费，" : "*此价格不含叉车服务费");
        }
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_confirm_order:
                go_to_take_Order();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void refresh() {

    }

    /**
     * 初始化轮播图
     *
     * @param bean 车源数据
     */
    private void initBanner(CarSourceBean.DataBean bean) {
        // Empty or null URLs are skipped, so the carousel has zero, one or two images; with only
        // cm_pic set, that image is at position 0.
        if (!TextUtils.isEmpty(bean.getZm_pic())) {
            imgs.add(bean.getZm_pic());
        }
        if (!TextUtils.isEmpty(bean.getCm_pic())) {
            imgs.add(bean.getCm_pic());
        }
        //设置图片集合
        banner.setImages(imgs);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner.setDelayTime(4500);
        //设置是否为自动轮播
        banner.isAutoPlay(true);
        //设置指示器的位置，小点点，左中右。
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // The listener is attached after start(). A click passes the whole imgs list to
        // TaskBigImgActivity under the paths key, without the clicked position.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(CarSourceMessageActivity.this, TaskBigImgActivity.class);
                intent.putStringArrayListExtra("paths", imgs);
                startActivity(intent);
            }
        });
    }

    /**
     * 接单
     */
    private void go_to_take_Order() {
        // The dialog is dismissed in both callbacks, and in onResponse before parsing, so a bad
        // body cannot leave it open.
        final ProgressDialog progressDialog = new ProgressDialog(CarSourceMessageActivity.this);//弹窗展示
        progressDialog.setMessage("正在下单...");
        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        // Needs dataBean from initView; only the quote's order_info_id is sent, with no token.
        map.put("order_info_id", dataBean.getOrder_info_id());
        OkHttpUtils.post()
                .url("https://www.freight.example/index.php/Api/User/userOrderSure")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Request failures show the same retry message as a rejected order.
                        ToastUtils.showToast(CarSourceMessageActivity.this, "下单失败，请稍候重试");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, final int id) {
                        MyLog.e("bobo", "年月租下单返回-" + response);
                        progressDialog.dismiss();
                        try {
                            // Parsed with fastjson rather than the inherited gson. Any exception
                            // here, including a malformed body, falls through to the catch and
                            // shows the generic failure message.
                            RResult result = JSON.parseObject(response, RResult.class);
                            // Only status 1 counts as success: the server's message is shown and
                            // OrderSuccessActivity opens. Every other status shows the generic
                            // retry toast without the server's message.
                            if (result.getStatus() == 1) {
                                ToastUtils.showToast(CarSourceMessageActivity.this, result.getMsg());
                                ActivityUtil.start(CarSourceMessageActivity.this, OrderSuccessActivity.class, false);
                            } else {
                                ToastUtils.showToast(CarSourceMessageActivity.this, "下单失败，请稍候重试");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(CarSourceMessageActivity.this, "下单失败，请稍候重试");
                        }

                    }
                });
    }
}
