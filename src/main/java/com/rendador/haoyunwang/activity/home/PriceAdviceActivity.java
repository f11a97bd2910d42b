/*
 * Shows the platform's suggested rent and the vehicle details passed in by the previous page,
 * takes the owner's monthly price, and submits everything with two photos as a multipart post.
 * initView copies every value from the Intent into fields once, and onClick validates the price
 * before calling send(). send() builds the form on the UI thread, then compresses both photos on
 * Global's thread pool before it uploads them. A progress dialog stays up from the start of send()
 * until compression fails or the request returns. Status 1 opens SendSuccessActivity and closes
 * this page.
 */
package com.rendador.haoyunwang.activity.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ImageFactory;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 长期包车――车主报价页面：SendCarDetail2UserActivity 带着平台建议租金 advice 和车辆信息打开，
 * 车主填写自己的月租报价后连同车辆信息和两张照片提交给货主，成功后进入 SendSuccessActivity。
 */
public class PriceAdviceActivity extends BaseActivity {

    public TextView tv_advice, tv_car_info, tv_location, tv_address, tv_description, tv_serve_tip;
    public ImageView iv_zm, iv_cm;
    public EditText et_price;
    public String order_id, address, is_serve, is_freight, dunwei, pinpai, yt, assesscar, description,
            menjia_height, shuju, car_type, location, menjia_type, zm_pic, cm_pic;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_price_advice;
    }

    @Override
    public void initView() {
        setPageTitle("车主报价");
        tv_advice = findViewById(R.id.tv_advice);
        tv_car_info = findViewById(R.id.tv_car_info);
        tv_location = findViewById(R.id.tv_location);
        tv_address = findViewById(R.id.tv_address);
        tv_description = findViewById(R.id.tv_description);
        tv_serve_tip = findViewById(R.id.tv_serve_tip);
        iv_zm = findViewById(R.id.iv_zm);
        iv_cm = findViewById(R.id.iv_cm);
        et_price = findViewById(R.id.et_price);

        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        address = intent.getStringExtra("address");
        is_serve = intent.getStringExtra("is_serve");
        is_freight = intent.getStringExtra("is_freight");
        dunwei = intent.getStringExtra("dunwei");
        // Several extras use keys with a tv_ prefix (tv_pinpai, tv_yt, tv_shuju, tv_car_type,
        // tv_menjia_type), while the fields drop the prefix; both sides must keep the same keys.
        pinpai = intent.getStringExtra("tv_pinpai");
        yt = intent.getStringExtra("tv_yt");
        assesscar = intent.getStringExtra("assesscar");
        description = intent.getStringExtra("description");
        menjia_height = intent.getStringExtra("menjia_height");
        shuju = intent.getStringExtra("tv_shuju");
        // 属具没选（"请选择"）或选了"无"都按不要属具提交
        if ("请选择".equals(shuju) || "无".equals(shuju)) {
            shuju = "";
        }
        car_type = intent.getStringExtra("tv_car_type");
        location = intent.getStringExtra("location");
        menjia_type = intent.getStringExtra("tv_menjia_type");
        // Both values are local file paths. Glide loads them below, and send() compresses them
        // again.
        zm_pic = intent.getStringExtra("zm_pic_newPath");
        cm_pic = intent.getStringExtra("cm_pic_newPath");

        String advice = intent.getStringExtra("advice");
        // A missing or empty advice shows a fixed notice instead of a blank label.
        tv_advice.setText(TextUtils.isEmpty(advice) ? "平台暂不提供该车型的评估" : advice);
        // For example, pinpai "A", car_type "B", dunwei "3", menjia_type "C", height "3000", yt
        // "普通" and an empty shuju give "A | B | 3吨 | C | 门架高度 3000mm | 普通". The attachment segment
        // appears only when shuju is non-empty, which excludes the two values cleared above.
        tv_car_info.setText(pinpai + " | " + car_type + " | " + dunwei + "吨 | " + menjia_type + " | 门架高度 "
                + menjia_height + "mm | " + yt + (TextUtils.isEmpty(shuju) ? "" : " | 属具：" + shuju));
        tv_location.setText("叉车所在地：" + location);
        tv_address.setText("用车地点：" + address);
        tv_description.setText(description);
        Glide.with(this).load(new File(zm_pic)).into(iv_zm);
        Glide.with(this).load(new File(cm_pic)).into(iv_cm);
        // Only the string "1" selects the service wording; any other value, null included, shows
        // the no-service text.
        tv_serve_tip.setText("1".equals(is_serve) ? "*货主需要叉车服务，请报含叉车服务费的价格" : "*货主不需要叉车服务，报价不含叉车服务费");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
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
            case R.id.btn_send:
                String price = et_price.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    ToastUtils.showToast(this, "请输入您的报价");
                } else if (!price.matches("\\d+(\\.\\d+)?") || Double.parseDouble(price) <= 0) {
                    ToastUtils.showToast(this, "请输入正确的报价");
                } else {
                    // The price is sent as the trimmed string the user typed and becomes the
                    // lowestrent field.
                    send(price);
                }
                break;
        }
    }

    /**
     * 提交报价（车辆信息 + 月租报价 + 两张照片）。照片先压缩，所以在后台线程里组装请求。
     */
    private void send(String price) {
        // The map is final because the worker Runnable captures it. It is filled on the UI thread
        // before that thread starts.
        final HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));
        params.put("order_id", order_id);
        params.put("pinpai", pinpai);
        params.put("cart_type", car_type);
        params.put("dunwei", dunwei);
        params.put("menjia", menjia_type);
        params.put("mj_height", menjia_height);
        // 与 Long/longRent 相同的作业环境编码：普通→2，冷库→0，防爆→1
        if ("普通".equals(yt))
            params.put("is_yt", "2");
        else if ("冷库".equals(yt))
            params.put("is_yt", "0");
        else if ("防爆".equals(yt))
            params.put("is_yt", "1");
        // When yt is none of the three values in the chain above, no is_yt field is sent at all.
        params.put("shuju", shuju);
        params.put("description", description);
        params.put("location", location);
        // 系统评估返回 status 1/2/4 以外时上一页不给 assesscar
        params.put("assesscar", assesscar == null ? "" : assesscar);
        params.put("lowestrent", price);
        params.put("is_serve", is_serve);
        // 订单详情里没有 is_freight 时上一页传来的是 null
        if (is_freight != null) {
            params.put("is_freight", is_freight);
        }
        // Outside touches do not close the dialog. It is dismissed only on the
        // compression-failure, network-error and response paths below.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("报价发送中...");
        dialog.show();
        // Compressing the images does file I/O, so the compression and the request setup run off
        // the main thread.
        Global.getGlobalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ImageFactory imageFactory = new ImageFactory();
                String zm_s, cm_s;
                try {
                    // Each call writes a fixed file name in the cache directory, so every send
                    // overwrites the previous compressed copies. The returned path is the file
                    // that is then uploaded.
                    zm_s = imageFactory.compressAndGenImage(zm_pic, getCacheDir() + "/advice_zm_pic.jpg", 500, false);
                    cm_s = imageFactory.compressAndGenImage(cm_pic, getCacheDir() + "/advice_cm_pic.jpg", 500, false);
                } catch (IOException e) {
                    // UI work has to be posted back to the main thread from this worker. The
                    // return skips the upload entirely when either image fails.
                    runOnUiThread(() -> {
                        dialog.dismiss();
                        ToastUtils.showToast(PriceAdviceActivity.this, "图片处理失败");
                    });
                    return;
                }
                PostFormBuilder builder = OkHttpUtils.post().url("https://www.freight-rental.example/index.php/Api/Rob/pushCarOrderInfo").params(params);
                // The part names match the server fields, and the upload names are fixed no matter
                // what the source files were called.
                builder.addFile("zm_pic", "zm_pic.jpg", new File(zm_s));
                builder.addFile("cm_pic", "cm_pic.jpg", new File(cm_s));
                builder.build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ToastUtils.showToast(PriceAdviceActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        MyLog.e("mylog", "车主报价返回--" + response);
                        RResult result = JSON.parseObject(response, RResult.class);
                        ToastUtils.showToast(PriceAdviceActivity.this, result.getMsg());
                        // On any other status the dialog is already gone and the page stays open,
                        // so the owner can change the price and send again.
                        if (result.getStatus() == 1) {
                            startActivity(new Intent(PriceAdviceActivity.this, SendSuccessActivity.class));
                            finish();
                        }
                    }
                });
            }
        });
    }
}
