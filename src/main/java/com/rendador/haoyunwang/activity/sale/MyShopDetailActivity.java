/*
 * Shows the details of one of the user's purchase orders. initView binds the views and reads the
 * "pay_id" intent extra and the saved token, and initData relies on those values when it posts
 * both to the myInfo endpoint. The JSON reply is parsed into MyShopDetailBean, and only a status
 * of 1 fills in the consignee, invoice, price, order and time fields and the images. The back
 * button closes the screen, and the call row dials a fixed hotline.
 */
package com.rendador.haoyunwang.activity.sale;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.bean.MyShopDetailBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 功能：我的抢购详情
 */
public class MyShopDetailActivity extends BaseActivity {

    /**
     * These views are bound once in initView and written only from the network callback in
     * initData.
     */
    public TextView tv_name,tv_phone_num,tv_address,tv_goods_name,tv_monthly,
                  tv_freight,tv_count,tv_total_money,tv_order_sn,tv_add_time,tv_invoice_name;
    public ImageView iv_zm_pic;
    public ImageButton img_back;
    public TextView tvImgLabel, tvInsuranceTip;
    public LinearLayout llImgOne, llImgTwo,ll_call;
    public ImageView ivImgOne, ivImgTwo, ivImgThree, ivImgFour;
    /**
     * pay_id comes from the intent extra and is null if the caller did not supply it; token is
     * read from SpUtils with an empty default.
     */
    public String token,pay_id;
    public SimpleDateFormat format;
    @Override
    public int getLayoutRes() {
        return R.layout.activity_my_shopdetail;
    }

    @Override
    public void initView() {
        setPageTitle("订单详情");
        tv_name = findViewById(R.id.tv_name);
        tv_phone_num = findViewById(R.id.tv_phone_num);
        tv_address = findViewById(R.id.tv_address);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_monthly = findViewById(R.id.tv_monthly);
        tv_freight = findViewById(R.id.tv_freight);
        tv_count = findViewById(R.id.tv_count);
        tv_total_money = findViewById(R.id.tv_total_money);
        tv_order_sn = findViewById(R.id.tv_order_sn);
        tv_add_time = findViewById(R.id.tv_add_time);
        tv_invoice_name = findViewById(R.id.tv_invoice_name);
        iv_zm_pic = findViewById(R.id.iv_zm_pic);
        img_back = findViewById(R.id.back);
        tvImgLabel = findViewById(R.id.tv_img_label);
        llImgOne = findViewById(R.id.ll_img_one);
        llImgTwo = findViewById(R.id.ll_img_two);
        ivImgOne = findViewById(R.id.iv_img_one);
        ivImgTwo = findViewById(R.id.iv_img_two);
        ivImgThree = findViewById(R.id.iv_img_three);
        ivImgFour = findViewById(R.id.iv_img_four);
        tvInsuranceTip = findViewById(R.id.tv_insurance_tip);
        ll_call = findViewById(R.id.ll_call);
        // Uses a 24-hour pattern; the order time is shown in the device's default time zone.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        pay_id = getIntent().getStringExtra("pay_id");
        token = SpUtils.getInstance().getString("token", "");
    }
    @Override
    public void initData() {
        // Both callbacks dismiss this dialog, so it is closed on failure as well as on success.
        final ProgressDialog dialog = new ProgressDialog(MyShopDetailActivity.this);
        dialog.setMessage("数据加载中...");
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("token",token);
        map.put("pay_id",pay_id);
        // Sends token and pay_id as form parameters; the request body is built from the map above.
        OkHttpUtils.post().url("https://shop.example/index.php/Api/Snap/myInfo").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
            }
            @Override
            public void onResponse(String response, int id) {
                MyLog.e("devlog","我的抢购详情--"+response);
                dialog.dismiss();
                MyShopDetailBean bean;
                try {
                    // A JsonSyntaxException is caught below, and a status other than 1 leaves the
                    // screen unchanged.
                    bean = gson.fromJson(response, MyShopDetailBean.class);
                    if(bean.getStatus() == 1){
                        MyShopDetailBean.ResultBean resultBean = bean.getResult();
                        tv_name.setText(resultBean.getConsignee());
                        tv_phone_num.setText(resultBean.getMobile());
                        tv_address.setText(resultBean.getAddress());
                        // TextUtils.isEmpty treats both null and "" as empty, so either value
                        // shows "无".
                        if(TextUtils.isEmpty(resultBean.getAccount_name())){
                            tv_invoice_name.setText("无");
                        }else{
                            tv_invoice_name.setText(resultBean.getAccount_name());
                        }
                        tv_goods_name.setText(resultBean.getTitle());
                        // The amounts are inserted as the server sends them, between the ￥ sign
                        // and 元, with no number formatting.
                        tv_monthly.setText("￥"+resultBean.getMonthly()+"元");
                        tv_freight.setText("￥"+resultBean.getFreight()+"元");
                        tv_total_money.setText("￥"+resultBean.getMoney()+"元");
                        tv_order_sn.setText("订单编号："+resultBean.getOrder_sn());
                        tv_count.setText("数量："+resultBean.getNum());
                        if(!TextUtils.isEmpty(resultBean.getPay_add_time())){
                            // The server time is in seconds and Date needs milliseconds, so a
                            // value of "1500000000" becomes 1500000000000 ms.
                            tv_add_time.setText("下单时间："+format.format(new Date(Long.valueOf(resultBean.getPay_add_time())*1000)));
                        }
                        // With an image URL, Glide shows permitimg while loading; with no URL, the
                        // same drawable is set as the background.
                        if (!TextUtils.isEmpty(resultBean.getZm_pic())) {
                            RequestOptions options = new RequestOptions();
                            options.placeholder(R.drawable.permitimg);
                            Glide.with(MyShopDetailActivity.this).load(resultBean.getZm_pic()).apply(options).into(iv_zm_pic);
                        }else{
                            iv_zm_pic.setBackgroundResource(R.drawable.permitimg);
                        }
                        // Putting the literal first means a null category just skips this block.
                        // Only category "2" reveals the label, the tip and both image rows; other
                        // categories keep the layout's visibility.
                        if ("2".equals(resultBean.getCategory())) {
                            tvImgLabel.setVisibility(View.VISIBLE);
                            tvInsuranceTip.setVisibility(View.VISIBLE);
                            llImgOne.setVisibility(View.VISIBLE);
                            llImgTwo.setVisibility(View.VISIBLE);
                            //有证件照和拍摄照片
                            Glide.with(MyShopDetailActivity.this).load(resultBean.getZ_pic()).into(ivImgOne);
                            Glide.with(MyShopDetailActivity.this).load(resultBean.getY_pic()).into(ivImgTwo);
                            Glide.with(MyShopDetailActivity.this).load(resultBean.getZ_pic()).into(ivImgThree);
                            Glide.with(MyShopDetailActivity.this).load(resultBean.getQua()).into(ivImgFour);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void initListener() {
        // Both views use the activity as their listener, and onClick below tells them apart by
        // view id.
        img_back.setOnClickListener(this);
        ll_call.setOnClickListener(this);
    }

    @Override
    public void onClick(View view, int id) {
        switch (id){
            case R.id.back:
                finish();
                break;
            case R.id.ll_call:
                // Dials the fixed hotline number through MyUtils.call_phone, using this activity
                // as the context.
                MyUtils.call_phone("4000000000",MyShopDetailActivity.this);
                break;
        }
    }
    /**
     * Left empty, so this screen does nothing extra on refresh.
     */
    @Override
    public void refresh() {

    }
}
