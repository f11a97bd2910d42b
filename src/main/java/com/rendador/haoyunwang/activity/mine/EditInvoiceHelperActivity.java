/*
 * Edits or deletes one saved invoice title. initView finds the views, reads the invoice as JSON
 * from the launching intent's "json_bean" extra and reads the session token from SpUtils. initUI
 * then parses that JSON into resultBean and fills the form for type "1" (business, with tax number
 * and bank fields) or type "2" (personal, title name only). The business and personal icons change
 * the shared type field, and save_invoice reads it to decide which fields to send. Delete and save
 * both POST the invoice id to the same invoiceSave endpoint, told apart by method "1" or "2"; on
 * status 1 the screen returns RESULT_OK and finishes.
 */
package com.rendador.haoyunwang.activity.mine;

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
import com.rendador.haoyunwang.bean.InvoiceBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class EditInvoiceHelperActivity extends BaseActivity {

    /**
     * Invoice kind sent to the server: "1" is business and "2" is personal. It starts as business
     * and is changed by initUI and by the two type icons.
     */
    public String type = "1";
    public ImageButton img_back;
    public ImageView iv_business, iv_personal;
    public LinearLayout ll_business_invoice;
    public TextView tv_tip;
    public EditText et_account_name, et_duty, et_phone_num, et_address, et_bank_name, et_account_bank;
    public Button btn_save, btn_text;

    /**
     * Raw JSON of the invoice being edited. resultBean is its parsed form and supplies invoice_id
     * for both the delete and the save request.
     */
    public String json_bean;
    public InvoiceBean.ResultBean resultBean;
    /**
     * Session token, read once in initView and sent with every request from this screen.
     */
    public String token;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_invoice_helper;
    }

    @Override
    public void initView() {
        setPageTitle("编辑发票");
        iv_business = (ImageView) findViewById(R.id.iv_business);
        iv_personal = (ImageView) findViewById(R.id.iv_personal);
        ll_business_invoice = (LinearLayout) findViewById(R.id.ll_business_invoice);
        tv_tip = (TextView) findViewById(R.id.tv_tip);

        img_back = (ImageButton) findViewById(R.id.img_back);

        et_account_name = (EditText) findViewById(R.id.et_account_name);// 抬头名称
        et_duty = (EditText) findViewById(R.id.et_duty);// 公司税号
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);// 电话
        et_address = (EditText) findViewById(R.id.et_address);// 地址
        et_bank_name = (EditText) findViewById(R.id.et_bank_name);// 开户银行
        et_account_bank = (EditText) findViewById(R.id.et_account_bank);// 银行账号
        btn_save = (Button) findViewById(R.id.btn_save);

        btn_text = (Button) findViewById(R.id.btn_text);
        // The title-bar text button is reused as the delete action.
        btn_text.setText("删除");
        btn_text.setVisibility(View.VISIBLE);

        json_bean = getIntent().getStringExtra("json_bean");
        token = SpUtils.getInstance().getString("token", "");
        // Must run after json_bean is read and every view is found, because it both parses the
        // extra and writes into the fields.
        initUI();
    }

    private void initUI() {
        // With no extra, resultBean stays null, the form keeps its layout defaults and type stays
        // "1".
        if (!TextUtils.isEmpty(json_bean)) {
            resultBean = gson.fromJson(json_bean, InvoiceBean.ResultBean.class);
            // A type other than "1" or "2" leaves the form unfilled and type at its default "1".
            if ("1".equals(resultBean.getType())) {
                iv_business.setBackgroundResource(R.drawable.press_icon_content);
                iv_personal.setBackgroundResource(R.drawable.normal_icon_content);
                ll_business_invoice.setVisibility(View.VISIBLE);
                tv_tip.setVisibility(View.VISIBLE);
                type = "1";
                et_account_name.setText(resultBean.getAccount_name());
                et_duty.setText(resultBean.getDuty());
                et_phone_num.setText(resultBean.getPhone());
                et_address.setText(resultBean.getYadd());
                et_bank_name.setText(resultBean.getBank_name());
                et_account_bank.setText(resultBean.getAccount_bank());
            } else if ("2".equals(resultBean.getType())) {
                iv_business.setBackgroundResource(R.drawable.normal_icon_content);
                iv_personal.setBackgroundResource(R.drawable.press_icon_content);
                // Personal titles hide the business-only block and the tip, and only the title
                // name is filled in.
                ll_business_invoice.setVisibility(View.GONE);
                tv_tip.setVisibility(View.GONE);
                type = "2";
                et_account_name.setText(resultBean.getAccount_name());
            }
        }
    }


    @Override
    public void initListener() {
        iv_business.setOnClickListener(this);
        iv_personal.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_text.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v, int id) {
        // Switches on the clicked view's own id rather than on the id argument.
        switch (v.getId()) {
            // Delete posts method "1" with the token and invoice id; no local check runs before
            // the request.
            case R.id.btn_text:
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("invoice_id", resultBean.getInvoice_id());
                map.put("method", "1");
                OkHttpUtils
                        .post()
                        .url("https://www.freight-app.example/index.php/Api/User/invoiceSave")
                        .params(map)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.showToast(EditInvoiceHelperActivity.this, "网络异常");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                MyLog.e("bobo", "删除发票--" + response);
                                try {
                                    RResult rResult = JSON.parseObject(response, RResult.class);
                                    // Only status 1 is handled. Any other status, or a parse
                                    // failure, leaves the screen open with no message.
                                    if (rResult.getStatus() == 1) {
                                        ToastUtils.showToast(EditInvoiceHelperActivity.this, rResult.getMsg());
                                        // RESULT_OK tells the calling screen that the invoice list
                                        // changed.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            case R.id.img_back:
                finish();
                break;
            // Switching type only changes which section is visible and the type field. Text
            // already typed into the hidden business fields stays in the EditTexts but is not sent
            // while type is "2".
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
                ll_business_invoice.setVisibility(View.GONE);
                tv_tip.setVisibility(View.GONE);
                type = "2";
                break;
            case R.id.btn_save:
                save_invoice();
                break;
        }
    }

    /**
     * 保存发票
     */
    private void save_invoice() {
        // The title name is required for both types. Whitespace-only input trims to empty and is
        // rejected before any request.
        String account_name = et_account_name.getText().toString().trim();
        if (TextUtils.isEmpty(account_name)) {
            ToastUtils.showToast(EditInvoiceHelperActivity.this, "请输入抬头名称");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("invoice_id", resultBean.getInvoice_id());
        // Business type: the tax number is required and must pass Global.regexDuty. Address, phone
        // and bank fields are optional.
        if ("1".equals(type)) {
            params.put("account_name", account_name);
            params.put("type", type);
            String duty = et_duty.getText().toString().trim();
            String phone = et_phone_num.getText().toString().trim();
            String add = et_address.getText().toString().trim();
            String bank_name = et_bank_name.getText().toString().trim();
            String account_bank = et_account_bank.getText().toString().trim();
            if (TextUtils.isEmpty(duty)) {
                ToastUtils.showToast(this, "请输入公司税号");
                return;
            } else if (!Global.regexDuty(duty)) {
                ToastUtils.showToast(this, "请输入18位税号");
                return;
            } else if (!Global.regexDuty(duty)) {
                ToastUtils.showToast(this, "请输入18位税号(数字和大写字母)");
                return;
            }
            // Optional fields are added only when non-empty, so blank ones are left out of the
            // request instead of being sent as empty strings.
            if (!TextUtils.isEmpty(add)) {
                params.put("yadd", add);
            }
            if (!TextUtils.isEmpty(phone)) {
                params.put("phone", phone);
            }
            if (!TextUtils.isEmpty(bank_name)) {
                params.put("bank_name", bank_name);
            }
            if (!TextUtils.isEmpty(account_bank)) {
                params.put("account_bank", account_bank);
            }
            // The tax number is added only after every check on it has passed.
            params.put("duty", duty);
        } else if ("2".equals(type)) {
            params.put("type", type);
            params.put("account_name", account_name);
        }
        // Method "2" marks a save on the same endpoint that method "1" uses for delete.
        params.put("method", "2");
        OkHttpUtils
                .post()
                .url("https://www.freight-app.example/index.php/Api/User/invoiceSave")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(EditInvoiceHelperActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "保存发票返回--" + response);
                        try {
                            RResult rResult = JSON.parseObject(response, RResult.class);
                            // The server message is shown in both cases, but only status 1 returns
                            // RESULT_OK and closes the screen.
                            if (rResult.getStatus() == 1) {
                                ToastUtils.showToast(EditInvoiceHelperActivity.this, rResult.getMsg());
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.showToast(EditInvoiceHelperActivity.this, rResult.getMsg());
                            }
                        } catch (Exception e) {
                            // A reply that does not parse as RResult shows a generic save-failed
                            // toast.
                            e.printStackTrace();
                            ToastUtils.showToast(EditInvoiceHelperActivity.this, "保存失败");
                        }
                    }
                });

    }

    /**
     * This screen has no refresh behaviour.
     */
    @Override
    public void refresh() {
    }

}
