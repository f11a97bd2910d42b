/*
 * Collects a consignee, an 11-character phone number, a province-plus-city region and a street
 * address, then posts them with the stored login token to the editaddress endpoint. The region
 * comes back from PickProviceCityActivity through onActivityResult under request code 1010 and is
 * held in the city field, which save() checks before anything is sent. When addressId is set, the
 * request also carries it as "id". A reply status of 1 sets RESULT_OK and closes the page; any
 * other status only shows the server message.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.PickProviceCityActivity;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 新增收货地址：AddressListActivity 以请求码 1005 打开，保存成功后返回 RESULT_OK 让列表刷新。
 */
public class NewAddressActivity extends BaseActivity {

    public EditText et_consignee, et_mobile, et_address;
    public TextView tv_city;
    /** 省市，如 "广东省深圳市"，由地区选择页返回 */
    public String city;
    /** 编辑已有地址时的地址 id，新增时为空 */
    public String addressId;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_new_address;
    }

    @Override
    public void initView() {
        setPageTitle("新增地址");
        et_consignee = findViewById(R.id.et_consignee);
        et_mobile = findViewById(R.id.et_mobile);
        et_address = findViewById(R.id.et_address);
        tv_city = findViewById(R.id.tv_city);
    }

    @Override
    public void initListener() {
        // Only the region row is registered here, yet the back and save ids are still dispatched
        // through onClick(v, id).
        tv_city.setOnClickListener(this);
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
            case R.id.tv_city:
                // 1010 is the code that onActivityResult checks, so both places must use the same
                // value.
                startActivityForResult(new Intent(this, PickProviceCityActivity.class), 1010);
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    private void save() {
        // All three inputs are trimmed, so text made only of spaces counts as empty in the checks
        // below.
        String consignee = et_consignee.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        if (TextUtils.isEmpty(consignee)) {
            ToastUtils.showToast(this, "请输入收货人");
        } else if (mobile.length() != 11) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
        } else if (TextUtils.isEmpty(city)) {
            ToastUtils.showToast(this, "请选择所在地区");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(this, "请输入详细地址");
        } else {
            HashMap<String, String> params = new HashMap<>();
            // Falls back to the default value when no token has been stored.
            params.put("token", SpUtils.getInstance().getString("token", ""));
            params.put("consignee", consignee);
            params.put("mobile", mobile);
            params.put("city", city);
            params.put("address", address);
            // The id is added only when addressId is set, so a new address is posted without it.
            if (addressId != null) {
                params.put("id", addressId);
            }
            OkHttpUtils.post().url("https://www.appserver.example/index.php/Api/User/editaddress").params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showToast(NewAddressActivity.this, "网络异常");
                }

                @Override
                public void onResponse(String response, int id) {
                    MyLog.e("bobo", "保存地址返回--" + response);
                    RResult result = JSON.parseObject(response, RResult.class);
                    ToastUtils.showToast(NewAddressActivity.this, result.getMsg());
                    // Status 1 is the only success case; on any other status the form stays open
                    // with its input, so the user can retry.
                    if (result.getStatus() == 1) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from any other request, and a cancelled picker, leave the current region
        // unchanged.
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            String province = data.getStringExtra("province");
            // "不限" 只带省份不带城市，不能作为收货地区
            if ("不限".equals(province)) {
                ToastUtils.showToast(this, "请选择所在地区");
            } else {
                // A new pick replaces the earlier region, and save() sends exactly the joined text
                // shown in the label.
                city = province + data.getStringExtra("city");
                tv_city.setText(city);
            }
        }
    }
}
