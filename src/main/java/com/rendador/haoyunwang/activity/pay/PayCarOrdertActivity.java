/*
 * Shows the car payment summary for one goods item before payment. It reads the ids from the
 * launching intent, asks the forkliftcost endpoint for the amount, and fills the money and
 * amount-to-pay labels. The pay button forwards the ids, the amount and add_time to
 * HandselActivity and then closes this page; the agreement link opens a web page.
 */
package com.rendador.haoyunwang.activity.pay;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.bean.PayCarResultBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

//给车款的首页
public class PayCarOrdertActivity extends BaseActivity {

    public ImageButton img_back;
    public Button btn_pay;
    public TextView tv_checkboxpermit;
    public String goods_id;
    public String title;
    public String token;
    public String pid;
    public String pay_id;  //车主id
    /**
     * Set either by the server response or by the money label's watcher; forwarded as the "price"
     * extra that HandselActivity displays and sends.
     */
    public String price;
    public TextView tvMoney;
    public TextView tvPayCount;//免费次数
    public TextView tvPayReady;//实付
    /**
     * Passed on unchanged; HandselActivity measures its ten-minute payment window from it.
     */
    public String addTime = "";

    /**
     * Read with a default of 1, sent to the server as "type", and forwarded as "cartype".
     */
    public int cartype;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_payorder;
    }

    @Override
    public void initListener() {
        btn_pay.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_checkboxpermit.setOnClickListener(this);
    }

    @Override
    public void initView() {
        img_back = (ImageButton) findViewById(R.id.img_back);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        tv_checkboxpermit = (TextView) findView(R.id.tv_checkboxpermit);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvPayCount = (TextView) findViewById(R.id.tv_pay_free_count);
        tvPayReady = (TextView) findViewById(R.id.tv_pay_ready);

        token = SpUtils.getInstance().getString("token", "");
        goods_id = getIntent().getStringExtra("goods_id");
        title = getIntent().getStringExtra("title");
        pid = getIntent().getStringExtra("pid");
        pay_id = getIntent().getStringExtra("pay_id");
        cartype = getIntent().getIntExtra("cartype", 1);
        String ordertitle = getIntent().getStringExtra("title");
        addTime = getIntent().getStringExtra("add_time");
        if (TextUtils.isEmpty(ordertitle)) {
            setPageTitle("车款支付");
        } else {
            setPageTitle(ordertitle);
        }
        // Keeps price and tvPayReady equal to whatever tvMoney shows, so any setText on tvMoney
        // updates both.
        tvMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                price= s.toString();
                tvPayReady.setText(price);
            }
        });
        // Runs after the ids and views are set, because the request sends goods_id and token and
        // the response writes to the labels.
        getCarPay();

    }


    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_pay:
                // No invoice_id is passed, so HandselActivity leaves it out of its payment
                // request; the title is always "车款支付".
                Intent intent = new Intent(PayCarOrdertActivity.this, HandselActivity.class);
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("title", "车款支付");
                intent.putExtra("cartype", cartype);
                intent.putExtra("price", price);
                intent.putExtra("pid", pid);
                intent.putExtra("add_time", addTime);
                intent.putExtra("pay_id", pay_id);
                startActivity(intent);
                // Closing here means going back from the payment screen skips this summary.
                finish();
                break;
            case R.id.tv_checkboxpermit:
                //查看协议
                startActivity(new Intent(PayCarOrdertActivity.this, WebViewActivity.class).putExtra("url", "http://www.carmarket.example/index.php/Api/index/agency_fund")
                        .putExtra("title", "委托平台代收代付叉车款协议"));
                break;
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void initData() {

    }

    private void getCarPay() {//支付车款接口
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("token", token);
        // The same cartype value goes under the key "type" here, while HandselActivity sends it as
        // "cartype".
        map.put("type", String.valueOf(cartype));

        OkHttpUtils.post()
                .url("https://www.carmarket.example/index.php/Api/SpecialCart/forkliftcost")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    // A network failure shows nothing and leaves price and both labels unchanged.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "招司机购买套餐回调--" + response);
                        try {
                            PayCarResultBean bean = gson.fromJson(response, PayCarResultBean.class);
                            // On status 1, setting tvMoney also fires the watcher, which writes
                            // the same amount into price and tvPayReady again. Status -1 shows the
                            // server message, and any other status changes nothing.
                            if (bean.getStatus() == 1) {
                                price = bean.getMoney();
                                tvMoney.setText(bean.getMoney());
                                tvPayReady.setText(bean.getMoney());

                            } else if (bean.getStatus() == -1) {
                                ToastUtils.showToast(PayCarOrdertActivity.this, bean.getMsg());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
}
