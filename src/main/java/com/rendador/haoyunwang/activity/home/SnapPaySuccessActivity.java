/*
 * Confirmation screen shown after either a snap purchase or an insurance submission. The boolean
 * extra "isInsuranceInfo" chooses the title, message texts, text colour, button backgrounds and
 * whether the order detail link is visible. The buttons go back to MainActivity, dial the support
 * number, or open the order detail for the "payId" extra.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.sale.MyShopDetailActivity;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyUtils;

public class SnapPaySuccessActivity extends BaseActivity {

    public ImageButton img_back;
    public Button btn_call;
    public TextView tv_back_home;
    public TextView tvSuccess;//恭喜您提交成功/恭喜您下单成功
    public TextView tvContent;//平台将于3个工作日内发货，请注意查收
    public TextView tvOrderDetail;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_snap_pay_success;
    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
        tv_back_home.setOnClickListener(this);
        btn_call.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Defaults to false, so without this extra the purchase variant is shown.
        boolean isInSurance = getIntent().getBooleanExtra("isInsuranceInfo", false);
        setPageTitle(isInSurance ? "提交成功" : "抢购成功");
        img_back = (ImageButton) findViewById(R.id.img_back);
        btn_call = (Button) findViewById(R.id.btn_call);
        tv_back_home = (TextView) findViewById(R.id.tv_back_home);
        tvSuccess = findViewById(R.id.tv_success);
        tvContent = findViewById(R.id.tv_content);
        tvOrderDetail = findViewById(R.id.tv_order_detail);
        // This view gets its listener here rather than in initListener; it is visible only in the
        // insurance variant, so clicks on it come only then.
        tvOrderDetail.setOnClickListener(this);
        //保险疑难问题方案
        if (isInSurance) {
            tvSuccess.setText("恭喜您提交成功");
            tvContent.setText("平台客服人员会尽快与您取得联系，请保持电话畅通");
            tvContent.setTextColor(getResources().getColor(R.color.color_b3));
            tvOrderDetail.setVisibility(View.VISIBLE);
            btn_call.setBackgroundResource(R.drawable.shape_str_0_0389f8_r4);
            tv_back_home.setBackgroundResource(R.drawable.shape_str_0_b3_r4);
        } else {
            tvSuccess.setText("恭喜您下单成功");
            tvContent.setText("平台将于3个工作日内发货，请注意查收，如有疑问，请联系平台客服");
            tvContent.setTextColor(getResources().getColor(R.color.color_33));
            tvOrderDetail.setVisibility(View.GONE);
            btn_call.setBackgroundResource(R.drawable.bg_btn_selector_3dp);
            tv_back_home.setBackgroundResource(R.drawable.bg_deep_hui_4dp);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                // The back arrow does the same as tv_back_home: it opens MainActivity instead of
                // returning to the previous screen.
                ActivityUtil.start(this, MainActivity.class, true);
                break;
            case R.id.btn_call:
                MyUtils.call_phone("4000000000", this);
                break;
            case R.id.tv_back_home:
                ActivityUtil.start(this, MainActivity.class, true);
                break;
            case R.id.tv_order_detail:
                // Forwards the incoming "payId" extra under the key "pay_id"; finish then removes
                // this screen, so going back from the detail does not return here.
                Intent intent = new Intent(this, MyShopDetailActivity.class);
                intent.putExtra("pay_id", getIntent().getStringExtra("payId"));
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void refresh() {

    }
}
