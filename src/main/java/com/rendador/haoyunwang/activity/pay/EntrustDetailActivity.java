/*
 * Shows the entrust-fee payment details passed in the launching Intent and hands off to
 * EntrustHandselActivity when the user pays. initView copies the extras into fields and fills the
 * money, count and ready labels. onClick forwards goods_id, cartype and price to the payment
 * screen and finishes, or opens the agreement page in WebViewActivity. Every value shown comes
 * from the Intent; nothing is fetched here.
 */
package com.rendador.haoyunwang.activity.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;

/***
 * 委托支付详情界面
 */
public class EntrustDetailActivity extends BaseActivity {
    public Button btn_pay;
    public ImageButton img_back;
    public String goods_id, title, price;
    public TextView tv_checkboxpermit;
    public boolean isAgree = false;
    public int cartype, count;
    public TextView tvPayReady, tvPayCount, tvMoney;

    @Override
    public void initListener() {
        btn_pay.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_checkboxpermit.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        img_back = findViewById(R.id.img_back);
        btn_pay = findViewById(R.id.btn_pay);
        tv_checkboxpermit = findView(R.id.tv_checkboxpermit);
        tvMoney = findViewById(R.id.tv_money);
        tvPayCount = findViewById(R.id.tv_pay_free_count);
        tvPayReady = findViewById(R.id.tv_pay_ready);
        goods_id = this.getIntent().getStringExtra("goods_id");
        title = this.getIntent().getStringExtra("title");
        price = this.getIntent().getStringExtra("price");
        // cartype falls back to 1 and count to 0 when the extras are missing; a count of 0 hides
        // both show_data views below.
        cartype = this.getIntent().getIntExtra("cartype", 1);

        count = this.getIntent().getIntExtra("count", 0);
        // This local reads the same title extra as the field and shadows it for the rest of
        // initView.
        String title = getIntent().getStringExtra("title");
        TextView showData = findViewById(R.id.show_data);

        if (count == 0) {
            showData.setVisibility(View.GONE);
            findViewById(R.id.show_data2).setVisibility(View.GONE);
        }

        // A missing or empty title falls back to the default fee-payment page title.
        if (TextUtils.isEmpty(title)) {
            setPageTitle("委托手续费支付");
        } else {
            setPageTitle(title);
        }
        // price is shown as received, with no formatting, in both tv_money and tv_pay_ready.
        tvMoney.setText(price);
        // String.valueOf matters here: passing the int directly would call setText(int), which
        // treats the number as a string resource id.
        tvPayCount.setText(String.valueOf(count));
        tvPayReady.setText(price);
    }

    @Override
    public void refresh() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_entrustdetail;
    }

    @Override
    public void onClick(View view, int id) {
        switch (id) {
            case R.id.img_back:
                this.finish();
                break;

            case R.id.btn_pay:
                //点击支付 跳转到设置保证金界面
                Intent firstModify = new Intent(this, EntrustHandselActivity.class);
                firstModify.putExtra("goods_id", goods_id);
                // The next screen always gets this fixed title, whatever title this screen was
                // opened with.
                firstModify.putExtra("title", "委托手续费支付");
                firstModify.putExtra("cartype", cartype);
                firstModify.putExtra("price", price);
                startActivity(firstModify);
                // Finishing here means backing out of the payment screen does not return to this
                // details screen.
                this.finish();
                break;

            case R.id.tv_checkboxpermit:
                Intent intent = new Intent(EntrustDetailActivity.this, WebViewActivity.class).putExtra("url", "http://www.carmarket.example/index.php/Api/index/agency_fund").putExtra("title", "委托平台代收代付叉车款协议");
                startActivity(intent);
                break;
        }
    }

}
