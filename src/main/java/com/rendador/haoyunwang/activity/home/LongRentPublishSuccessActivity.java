/*
 * Confirms a just-published long-term rental order. initView reads order_id from the Intent, and
 * initData posts it with the saved token to the orderInfo endpoint to echo back the address,
 * vehicle requirement, rental terms, quote count and note. From here the user can open this
 * order's detail, open the in-progress order list, or return to MainActivity. The user can also
 * cancel through a confirmation dialog that posts to delOrder and closes the screen when the
 * status is 1.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.mine.LongRentOrderDetailActivity;
import com.rendador.haoyunwang.activity.mine.NewLongRentOrderActivity;
import com.rendador.haoyunwang.bean.LongRentCancelBean;
import com.rendador.haoyunwang.bean.LongRentDetailBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 发布成功看报价数
 */
public class LongRentPublishSuccessActivity extends BaseActivity {
    /**
     * Views bound in initView and written from the orderInfo callback, so initView has to run
     * before initData.
     */
    private Button btn_look_num;
    private TextView tv_address;
    private TextView tv_require;
    private TextView tv_use_require;
    private TextView tv_ordreing;
    private TextView tv_cancel_order;
    private TextView tv_user_note;
    private TextView tv_grab_number;
    private Button btn_back;
    private ImageButton img_back;
    /**
     * Order key from the launching Intent's "order_id" extra; it is used for the echo request, the
     * detail screen and cancelling.
     */
    private String order_id;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_long_rent_publish_success;
    }

    @Override
    public void initView() {
        setPageTitle("发布成功");
        btn_back = (Button) findViewById(R.id.btn_back);
        img_back = (ImageButton) findViewById(R.id.img_back);
        tv_cancel_order = (TextView) findViewById(R.id.tv_cancel_order);
        tv_use_require = (TextView) findViewById(R.id.tv_use_require);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_require = (TextView) findViewById(R.id.tv_require);
        tv_ordreing = (TextView) findViewById(R.id.tv_ordreing);
        tv_user_note = (TextView) findViewById(R.id.tv_user_note);
        tv_grab_number = (TextView) findViewById(R.id.tv_grab_number);
        //接收传递过来的order_id
        order_id = getIntent().getStringExtra("order_id");

        btn_look_num = (Button) findViewById(R.id.btn_look_num);

    }

    @Override
    public void initData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Token stored by SpUtils under "token"; an empty string is sent when none is stored.
        hashMap.put("token", SpUtils.getInstance().getString("token", ""));
        hashMap.put("order_id", order_id);
        // Asynchronous POST; a network failure ends in the empty onError, leaving the layout
        // defaults on screen.
        OkHttpUtils.post().url("https://www.freight-rental.example/index.php/Api/Rob/orderInfo").params(hashMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "年月租发布成功信息回显--" + response);
                try {
                    LongRentDetailBean longRentDetailBean = gson.fromJson(response, LongRentDetailBean.class);
                    // Only status 1 fills the views; any other status shows the server's msg as a
                    // toast instead.
                    if (longRentDetailBean.getStatus() == 1) {
                        LongRentDetailBean.ResultBean result = longRentDetailBean.getResult();
                        tv_address.setText(result.getAddress());
                        // An 电动托盘车 is shown without brand or mast height. Every other type adds
                        // both, with mj_height parsed as an integer and divided by 1000d, so
                        // "3500" gives 门架升高 3.5 米.
                        if ("电动托盘车".equals(result.getCart_type())) {
                            tv_require.setText(result.getDunwei() + " 吨 | " + result.getCart_type() + " | ");
                        } else {
                            tv_require.setText(result.getPinpai() + " | " + result.getDunwei() + " 吨 | " + result.getCart_type() + " | 门架升高 " + Integer.valueOf(result.getMj_height()) / 1000d + " 米 | ");
                        }
                        // For tenancy "6" and number 3 this reads 租 6 个月 | 租 3 台 |.
                        tv_use_require.setText("租 " + result.getTenancy() + " 个月 | 租 " + result.getNumber() + " 台 |");
                        tv_grab_number.setText(String.valueOf(result.getGrab_number()));
                        // A blank note leaves the layout's default text in place.
                        if (!TextUtils.isEmpty(result.getUser_note())) {
                            tv_user_note.setText(result.getUser_note());
                        }
                    } else {
                        ToastUtils.showToast(LongRentPublishSuccessActivity.this, longRentDetailBean.getMsg());
                    }

                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only logged, and the views stay as they were.
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void initListener() {
        btn_back.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_look_num.setOnClickListener(this);
        tv_ordreing.setOnClickListener(this);
        tv_cancel_order.setOnClickListener(this);

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.btn_back:
                ActivityUtil.start(this, MainActivity.class, true);
                break;
            // The toolbar back button opens MainActivity the same way btn_back does, instead of
            // only finishing this screen.
            case R.id.img_back:
                ActivityUtil.start(this, MainActivity.class, true);
                break;
            case R.id.btn_look_num:
                //进入处理中的订单详情页
                Intent intent = new Intent(LongRentPublishSuccessActivity.this, LongRentOrderDetailActivity.class);
                // Hands the same order_id to LongRentOrderDetailActivity, which shows the quotes
                // for this order.
                intent.putExtra("order_id", order_id);
                startActivity(intent);
                break;
            case R.id.tv_ordreing:
                //处理中
                Intent intent2 = new Intent(LongRentPublishSuccessActivity.this, NewLongRentOrderActivity.class);
                // position is passed as the String "1", so the receiver has to read it as a string
                // extra.
                intent2.putExtra("position", "1");
                startActivity(intent2);
                break;
            case R.id.tv_cancel_order:
                //取消订单
                ShowDialog showDialog = new ShowDialog(R.layout.dialog_cancel_longorder);
                // cancel_order runs only from the positive 确定取消 button; the negative callback does
                // nothing.
                showDialog.show2(LongRentPublishSuccessActivity.this, "确定取消", "我再想想", new ShowDialog.OnBottomClickListener() {
                    @Override
                    public void positive() {
                        cancel_order(order_id);
                    }

                    @Override
                    public void negative() {

                    }
                });
                break;
        }
    }

    /**
     * Posts the given order_id with the saved token to delOrder. Status 1 toasts the server's msg
     * and finishes this activity; any other status toasts the msg and stays on the screen.
     */
    private void cancel_order(String order_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", SpUtils.getInstance().getString("token", ""));
        hashMap.put("order_id", order_id);
        OkHttpUtils.post().url("https://www.freight-rental.example/index.php/Api/Long/delOrder").params(hashMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "年月租取消订单返回--" + response);
                try {
                    LongRentCancelBean longRentCancelBean = gson.fromJson(response, LongRentCancelBean.class);
                    if (longRentCancelBean.getStatus() == 1) {
                        ToastUtils.showToast(LongRentPublishSuccessActivity.this, longRentCancelBean.getMsg());
                        // Finishing returns to whatever activity sits below this one in the back
                        // stack.
                        finish();
                    } else {
                        ToastUtils.showToast(LongRentPublishSuccessActivity.this, longRentCancelBean.getMsg());
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
