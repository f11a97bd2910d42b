/*
 * Shows the detail of one long-term forklift rental request, whose order_id arrives in the
 * launching Intent. initView binds the views and reads order_id. initData then posts that id with
 * the saved token to the orderInfo endpoint and fills in the address, vehicle requirement, rental
 * terms, grab count and note from the reply. The customer's mobile stays masked until the reply's
 * isGet equals 1, or until the user confirms the dialog and LookUserPhone gets status 1; both
 * paths switch the same views into the revealed state. show_phone and hide_phone are set only by
 * the orderInfo reply, so later steps depend on that reply having arrived.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.bean.LongRentDetailBean;
import com.rendador.haoyunwang.bean.LongRentResBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 年月租详情
 */
public class LongRentDetailActivity extends BaseActivity {

    /**
     * Views bound in initView and written from the network callbacks, so initView has to run
     * before initData.
     */
    private TextView tv_address;
    private TextView tv_car_require;
    private TextView tv_use_condition;
    private TextView tv_grab_number;
    private TextView tv_num_count;
    private TextView tv_phone;
    private Button btn_look_phone;
    private Button btn_back;
    private Button btn_call_phone;
    private ImageButton img_back;
    private LinearLayout ll_tip_baojia;
    private LinearLayout ll_tip;
    private TextView tv_user_note;
    /**
     * Order key read from the launching Intent's "order_id" extra, null if the extra is absent,
     * and sent unchanged to both endpoints.
     */
    private String order_id;
    /**
     * Full mobile number from the orderInfo reply; it is shown and dialled only once the number is
     * unlocked.
     */
    private String show_phone;
    /**
     * Masked form of the same number, shown while the number is still locked.
     */
    private String hide_phone;
    private TextView tv_tip;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_longrentdetail;
    }

    @Override
    public void initView() {
        setPageTitle("叉车租赁需求详情");
        btn_look_phone = (Button) findViewById(R.id.btn_look_phone);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_car_require = (TextView) findViewById(R.id.tv_car_require);
        tv_use_condition = (TextView) findViewById(R.id.tv_use_condition);
        tv_grab_number = (TextView) findViewById(R.id.tv_grab_number);
        tv_num_count = (TextView) findViewById(R.id.tv_num_count);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_user_note = (TextView) findViewById(R.id.tv_user_note);
        tv_user_note = (TextView) findViewById(R.id.tv_user_note);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_call_phone = (Button) findViewById(R.id.btn_call_phone);
        img_back = (ImageButton) findViewById(R.id.img_back);
        ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
        ll_tip_baojia = (LinearLayout) findViewById(R.id.ll_tip_baojia);
        //接收数据
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
    }

    @Override
    public void initListener() {
        btn_look_phone.setOnClickListener(this);
        btn_call_phone.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void initData() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_id", order_id);
        // Token stored by SpUtils under "token"; an empty string is sent when none is stored.
        hashMap.put("token", SpUtils.getInstance().getString("token", ""));

        // Asynchronous POST; a network failure ends in the empty onError, so the views keep their
        // layout defaults.
        OkHttpUtils.post().url("https://www.freight-rental.example/index.php/Api/Rob/orderInfo").params(hashMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "年月租抢单详情--" + response);
                try {
                    LongRentDetailBean longRentDetailBean = gson.fromJson(response, LongRentDetailBean.class);
                    // A reply without a result object leaves the whole screen untouched.
                    if (longRentDetailBean == null || longRentDetailBean.getResult() == null) {
                        return;
                    }
                    LongRentDetailBean.ResultBean result = longRentDetailBean.getResult();
                    tv_address.setText(result.getAddress());
                    //设置车辆需求
                    // 电动托盘车 is published without a mast height
                    String height = TextUtils.isEmpty(result.getMj_height()) ? "" : " | 门架升高" + Float.valueOf(result.getMj_height()) / 1000.0 + "米";
                    // The height part is empty when mj_height is blank; otherwise mj_height is
                    // divided by 1000.0 for meters, e.g. "3000" gives " | 门架升高3.0米". The full text
                    // reads brand | tonnage吨 | type, then that part.
                    tv_car_require.setText(result.getPinpai() + " | " + result.getDunwei() + "吨 | " + result.getCart_type() + height + " |");
                    //使用条件
                    String tenancy = result.getTenancy();
                    int number = result.getNumber();
                    // For tenancy "12" and number 2 this reads 租12个月 | 租2台 |.
                    tv_use_condition.setText("租" + tenancy + "个月 | 租" + number + "台 |");
                    //抢单次数
                    tv_grab_number.setText(String.valueOf(result.getGrab_number()));
                    //设置电话号码
                    show_phone = result.getMobile();
                    // Keeps characters 0–2 and 7–10 around four asterisks, so 12345678901 becomes
                    // 123****8901; the mobile needs at least 11 characters for these substrings.
                    hide_phone = result.getMobile().substring(0, 3) + "****" + result.getMobile().substring(7, 11);

                    //设置备注
                    if (!TextUtils.isEmpty(result.getUser_note())) {
                        tv_user_note.setText(result.getUser_note());
                    } else {
                        // A blank or missing note shows 无 instead of an empty line.
                        tv_user_note.setText("无");
                    }
                    //判断是否看过用户电话了
                    if (1 == longRentDetailBean.getIsGet()) {
                        //已经看过了
                        //设置提示
                        ll_tip_baojia.setVisibility(View.VISIBLE);
                        // Revealed state, the same one LookUserPhone sets on success: the quote
                        // hint replaces the plain hint, the full number replaces the mask, and the
                        // call and back buttons replace the look-up button.
                        ll_tip.setVisibility(View.GONE);
                        //设置用户电话
                        tv_phone.setText(show_phone);
                        tv_tip.setVisibility(View.VISIBLE);
                        // In this branch tv_num_count repeats the grab count; after LookUserPhone
                        // it shows that reply's data instead.
                        tv_num_count.setText(String.valueOf(result.getGrab_number()));
                        btn_back.setVisibility(View.VISIBLE);
                        btn_call_phone.setVisibility(View.VISIBLE);
                        btn_look_phone.setVisibility(View.GONE);
                    } else {
                        // Any isGet other than 1 keeps the locked state with the masked number,
                        // and the buttons keep their layout visibility.
                        ll_tip.setVisibility(View.VISIBLE);
                        ll_tip_baojia.setVisibility(View.GONE);
                        tv_phone.setText(hide_phone);
                        tv_tip.setVisibility(View.GONE);
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only logged, and the views stay as they were.
                    e.printStackTrace();
                }


            }
        });

    }

    @Override
    public void onClick(View v, int id) {

        switch (id) {

            case R.id.btn_back:
                // Opens MainActivity through ActivityUtil.start with true as the third argument,
                // while img_back only finishes this screen.
                ActivityUtil.start(this, MainActivity.class, true);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_look_phone:
                //查看电话时 弹个提示框
                ShowDialog showDialog = new ShowDialog(R.layout.dialog_look_phone);
                // No request is sent until the positive 立即查看 button is tapped; the negative
                // callback does nothing.
                showDialog.show2(LongRentDetailActivity.this, "立即查看", "我再想想", new ShowDialog.OnBottomClickListener() {
                    @Override
                    public void positive() {
                        LookUserPhone();
                    }

                    @Override
                    public void negative() {

                    }
                });

                break;
            case R.id.btn_call_phone:
                //拨打电话
                MyUtils.call_phone(show_phone, LongRentDetailActivity.this);
                break;
        }
    }

	/**
	 * Posts order_id and the saved token to pushCarOrderInfo to unlock the customer's number. On
	 * status 1 it applies the revealed state and shows the reply's data as the count; on any other
	 * status it toasts the server's msg and keeps the locked state.
	 */
	private void LookUserPhone() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_id", order_id);
        hashMap.put("token", SpUtils.getInstance().getString("token", ""));

        OkHttpUtils.post().url("https://www.freight-rental.example/index.php/Api/Rob/pushCarOrderInfo").params(hashMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "查看用户电话返回--" + response);
                try {
                    LongRentResBean longRentResBean = gson.fromJson(response, LongRentResBean.class);
                    if (longRentResBean.getStatus() == 1) {
                        tv_tip.setVisibility(View.VISIBLE);
                        btn_back.setVisibility(View.VISIBLE);
                        btn_call_phone.setVisibility(View.VISIBLE);
                        btn_look_phone.setVisibility(View.GONE);
                        ll_tip_baojia.setVisibility(View.VISIBLE);
                        ll_tip.setVisibility(View.GONE);
                        // The unlock reply's data, whatever its type, is shown as text through
                        // String.valueOf.
                        tv_num_count.setText(String.valueOf(longRentResBean.getData()));
                        // This reply carries no number, so the one saved from the orderInfo reply
                        // is displayed.
                        tv_phone.setText(show_phone);
                    } else {
                        ToastUtils.showToast(LongRentDetailActivity.this, longRentResBean.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
