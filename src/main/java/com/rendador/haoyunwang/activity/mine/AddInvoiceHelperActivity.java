/*
 * Collects invoice header details and saves them through the invoiceSave endpoint. Tapping the
 * business or personal icon sets type to "1" or "2", swaps the two icons' backgrounds and shows or
 * hides the company-only fields and tip. btn_save runs add_invoice, which validates the input,
 * builds the form map for the current type and posts it. On a status-1 reply the activity sets
 * RESULT_OK and finishes, so a caller that started it for a result can tell that a record was
 * saved.
 */
package com.rendador.haoyunwang.activity.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AddInvoiceHelperActivity extends BaseActivity {
    public ImageView iv_business, iv_personal;
    public LinearLayout ll_business_invoice;//公司发票 公司税号，电话，地址，开户行，账号布局
    public TextView tv_tip;
    public ImageButton img_back;
    public EditText et_account_name, et_duty, et_phone_num, et_address, et_bank_name, et_account_bank;
    public Button btn_save;
    /**
     * Read once in initView from SpUtils, so a token stored later is not seen by this screen.
     */
    public String token;

    /**
     * Starts as "1", so saving without tapping either icon follows the company branch and requires
     * a tax number.
     */
    public String type = "1";//1 代表公司发票 2代表个人发票

    @Override
    public int getLayoutRes() {
        return R.layout.activity_invoice_helper;
    }

    @Override
    public void initView() {
        setPageTitle("添加发票信息");

        iv_business = ((ImageView) findViewById(R.id.iv_business));
        iv_personal = ((ImageView) findViewById(R.id.iv_personal));
        ll_business_invoice = ((LinearLayout) findViewById(R.id.ll_business_invoice));
        tv_tip = ((TextView) findViewById(R.id.tv_tip));
        img_back = ((ImageButton) findViewById(R.id.img_back));
        et_account_name = ((EditText) findViewById(R.id.et_account_name));
        et_duty = ((EditText) findViewById(R.id.et_duty));
        et_phone_num = ((EditText) findViewById(R.id.et_phone_num));
        et_address = ((EditText) findViewById(R.id.et_address));
        et_bank_name = ((EditText) findViewById(R.id.et_bank_name));
        et_account_bank = ((EditText) findViewById(R.id.et_account_bank));
        btn_save = ((Button) findViewById(R.id.btn_save));
        token = SpUtils.getInstance().getString("token", "");
    }

    @Override
    public void refresh() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        iv_business.setOnClickListener(this);
        iv_personal.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v, int id) {
        switch (v.getId()) {
            case R.id.iv_business:
                iv_business.setBackgroundResource(R.drawable.press_icon_content);
                iv_personal.setBackgroundResource(R.drawable.normal_icon_content);
                ll_business_invoice.setVisibility(View.VISIBLE);
                tv_tip.setVisibility(View.VISIBLE);
                type = "1";
                break;
            case R.id.iv_personal:
                iv_business.setBackgroundResource(R.drawable.normal_icon_content);
                iv_personal.setBackgroundResource(R.drawable.press_icon_content);
                // Hiding the company block does not clear its EditTexts; their text is just not
                // read while type is "2", and it reappears if the user taps business again.
                ll_business_invoice.setVisibility(View.GONE);
                tv_tip.setVisibility(View.GONE);
                type = "2";
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_save:
                add_invoice();
                break;
        }
    }

    private void add_invoice() {
        String account_name = et_account_name.getText().toString().trim();
        // The title is required for both invoice types and is checked before any type-specific
        // field.
        if (TextUtils.isEmpty(account_name)) {
            ToastUtils.showToast(this, "请输入抬头名称");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // Company branch: the tax number is mandatory and must pass Global.regexDuty (the toast
        // asks for 18 digits or capital letters), while address, phone, bank name and account are
        // added only when non-empty, so blank fields are omitted rather than sent as empty
        // strings.
        if ("1".equals(type)) {
            map.put("account_name", account_name);
            map.put("type", type);
            String duty = et_duty.getText().toString().trim();
            String phone_num = et_phone_num.getText().toString().trim();
            String yadd = et_address.getText().toString().trim();
            String bank_name = et_bank_name.getText().toString().trim();
            String account_bank = et_account_bank.getText().toString().trim();
            if (TextUtils.isEmpty(duty)) {
                ToastUtils.showToast(this, "请输入公司税号");
                return;
            }
            // Returning here discards the partly filled map, so nothing is posted.
            if (!Global.regexDuty(duty)){
                ToastUtils.showToast(this, "请输入18位税号(数字和大写字母)");
                return;
            }
            if (!TextUtils.isEmpty(yadd)) {
                map.put("yadd", yadd);
            }
            if (!TextUtils.isEmpty(phone_num)) {
                map.put("phone", phone_num);
            }
            if (!TextUtils.isEmpty(bank_name)) {
                map.put("bank_name", bank_name);
            }
            if (!TextUtils.isEmpty(account_bank)) {
                map.put("account_bank", account_bank);
            }
            map.put("duty", duty);
        } else if ("2".equals(type)) {
            map.put("type", type);
            map.put("account_name", account_name);
        }
        // method "3" is added for both types, after the type-specific keys.
        map.put("method", "3");
        OkHttpUtils.post().url("https://www.app-server.example/index.php/Api/User/invoiceSave")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; the form stays filled so the user
                        // can tap save again.
                        ToastUtils.showToast(AddInvoiceHelperActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "添加发票返回--" + response);
                        // Any exception while parsing the reply or reading its fields lands in the
                        // catch and shows 添加失败 instead of a server message.
                        try {
                            RResult rResult = JSON.parseObject(response, RResult.class);
                            if (rResult.getStatus() == 1) {
                                ToastUtils.showToast(AddInvoiceHelperActivity.this, rResult.getMsg());
                                // RESULT_OK is set before finish so the caller receives it; a
                                // status other than 1 keeps the screen open and shows the server's
                                // message.
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.showToast(AddInvoiceHelperActivity.this, rResult.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(AddInvoiceHelperActivity.this, "添加失败");
                        }
                    }
                });
    }




}
