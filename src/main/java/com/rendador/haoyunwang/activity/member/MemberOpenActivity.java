/*
 * Shows the membership purchase screen for one plan, chosen by the caller's "type" extra. findView
 * binds the views, reads the plan, styles the plan card through setcheck and builds the agreement
 * link. initData posts the token and plan to the viptime endpoint. On status 1 it writes the
 * returned expiry and formatted amount into the labels and the raw amount into price. The "yes"
 * button then hands type and price to HandselMembersActivity, so the price sent is whatever the
 * last successful response set.
 */
package com.rendador.haoyunwang.activity.member;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.bean.MemberPriceEntity;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 开通会员
 **/
public class MemberOpenActivity extends BaseActivity {
    public TextView tvCheckname,tvCheckprice,tvCheckshow,tvCheckXieyi;
    public TextView tv_price,tv_times,tv_level_types;
    public ConstraintLayout llCheck;
    public ImageView img_back;
    /**
     * Raw money string from the server, passed unformatted to the payment screen; it stays "0"
     * until a response with status 1 arrives, so paying before that forwards "0".
     */
    public String price = "0";
    /**
     * Plan code 1, 2 or 3, overwritten in findView from the intent extra.
     */
    public int memberType = 1;

    @Override
    public void initData() {
        // The request sends memberType as it stands when initData runs, so it carries the intent's
        // plan only if findView has already set it; otherwise the field default 1 is sent.
        String token = SpUtils.getInstance().getString("token", "");
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/index.php/Api/User/viptime")
                .addParams("token", token)
                .addParams("type", String.valueOf(memberType))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                MemberPriceEntity  mData = JSON.parseObject(response, MemberPriceEntity.class);
                // Any status other than 1 leaves the labels and price unchanged; on success price
                // takes the raw money while the labels show the MyUtils.getMonney form of the same
                // value.
                if (mData.getStatus() == 1) {
                    MemberPriceEntity.Price priceInfo = mData.getPrice();
                    price = priceInfo.getMoney();
                    tv_times.setText("会员有效期至："+priceInfo.getTime());
                    tv_price.setText("待支付："+ MyUtils.getMonney(priceInfo.getMoney()));
                    tvCheckprice.setText(MyUtils.getMonney(priceInfo.getMoney()));
                }

            }
        });
    }

    @Override
    public void refresh() {

    }

    @Override
    public void initListener() {
        // The pay button is looked up here instead of in findView, so it has no field of its own.
        findViewById(R.id.yes).setOnClickListener(this);
        img_back.setOnClickListener(this);
        llCheck.setOnClickListener(this);

    }

    @Override
    public void initView() {
        setPageTitle("开通会员");
        findView();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.acticity_member_open;
    }


    @Override
    public void onClick(View v, int id) {
        // Only the pay button and back arrow are handled; llCheck is registered as a listener but
        // has no case, so its clicks fall through.
        switch (id){
            case R.id.yes:
                startPay();
                break;
            case R.id.img_back:
                finish();
                break;


        }
    }

    /**
     * Opens the membership agreement page in WebViewActivity, passing url and title as extras; it
     * runs from the clickable span set up in setAgreement.
     */
    private void check() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "http://www.app-server.example/index.php/Api/index/vip_Agreement");
        intent.putExtra("title", "安达通用户信息服务协议");
        startActivity(intent);
    }

    private void findView() {
        img_back = findViewById(R.id.img_back);
        llCheck = findViewById(R.id.ll_check_level_1);
        tv_price = findViewById(R.id.tv_price);
        tvCheckname =findViewById(R.id.tv_level_name);
        tvCheckprice =findViewById(R.id.tv_level_price);
        tvCheckshow =findViewById(R.id.tv_level_show);
        tvCheckXieyi =findViewById(R.id.tv_check_xieyi);
        tv_times = findViewById(R.id.tv_times);
        tv_level_types = findViewById(R.id.tv_level_types);
        // A missing extra yields 0, which matches no case in setcheck, so the card keeps its
        // layout defaults and initData would send type 0.
        memberType = getIntent().getIntExtra("type", 0);

        setcheck();
        setAgreement();
    }


    /**
     * 设置协议显示
     */
    private void setAgreement() {
        SpannableString spannableString = new SpannableString("点击立即支付即表示阅读并同意《会员服务协议》");
        int index = spannableString.length();
        // Offsets 14 to 22 cover the eight characters 《会员服务协议》: the lead-in 点击立即支付即表示阅读并同意 fills
        // indices 0 to 13, and 》 ends the 22-character string; changing the text means recomputing
        // both spans.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_00a0e9)), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        MyUtils.Clickable clickable = new MyUtils.Clickable(it->check());
        spannableString.setSpan(clickable, 14, 22, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the span, so check()
        // would never run.
        tvCheckXieyi.setMovementMethod(LinkMovementMethod.getInstance());
        tvCheckXieyi.setText(spannableString);


    }

    private void setcheck() {
        // Plans 2 and 3 recolor the name, price and share labels, while plan 1 keeps the layout's
        // text colors; all three set the same background.
        switch (memberType) {
            case 1:
                llCheck.setBackgroundResource(R.drawable.corners_bg_button_black_11);
                tvCheckname.setText("单月会员");
                tv_level_types.setText("元/月");
                tvCheckshow.setText("13%用户选择");
                break;
            case 2:
                llCheck.setBackgroundResource(R.drawable.corners_bg_button_black_11);
                tvCheckname.setTextColor(getResources().getColor(R.color.color_eab87b));
                tvCheckprice.setTextColor(getResources().getColor(R.color.color_eab87b));
                tvCheckshow.setTextColor(getResources().getColor(R.color.color_eab87b));
                tvCheckname.setText("半年会员");
                tv_level_types.setText("元/半年");
                tvCheckshow.setText("52%用户选择");
                break;
            case 3:
                llCheck.setBackgroundResource(R.drawable.corners_bg_button_black_11);
                tvCheckname.setTextColor(getResources().getColor(R.color.color_eab87b));
                tvCheckprice.setTextColor(getResources().getColor(R.color.color_eab87b));
                tvCheckshow.setTextColor(getResources().getColor(R.color.color_eab87b));
                tvCheckname.setText("年度会员");
                tv_level_types.setText("元/年");
                tvCheckshow.setText("35%用户选择");
                break;
        }
    }

    /**
     * Forwards the plan code and the raw price string, not the formatted text shown on screen.
     */
    private void startPay() {
        Intent intent = new Intent(this, HandselMembersActivity.class);
        intent.putExtra("type",memberType);
        intent.putExtra("price",price);

        startActivity(intent);
    }

}
