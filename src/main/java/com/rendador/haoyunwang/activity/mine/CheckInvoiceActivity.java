/*
 * Shows a read-only summary of invoice details that arrive as JSON. initView binds the views,
 * parses the "json_data" intent extra into a BuyCarBean.ResultBean with the inherited gson, and
 * hands the result to initUI. initUI picks the company or personal layout from the bean's type.
 * The save button and the back button both just close the screen, so nothing shown here is sent
 * back or stored.
 */
package com.rendador.haoyunwang.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.bean.BuyCarBean;

public class CheckInvoiceActivity extends BaseActivity {
    public ImageButton img_back;
    public TextView et_bank_name,et_account_bank,et_phone_num,et_address,et_account_name,et_duty;
    public LinearLayout ll_business_invoice;
    public String json_data;
    public BuyCarBean.ResultBean bean;
    public Button btn_save;
    /**
     * The two selector icons: initUI gives the chosen invoice kind press_icon_content and the
     * other one normal_icon_content.
     */
    public ImageView iv_business,iv_personal;//  单位    个人

    @Override
    public int getLayoutRes() {
        return R.layout.activity_check_invoice;
    }

    @Override
    public void initView() {
        setPageTitle("发票信息");
        iv_business = (ImageView) findViewById(R.id.iv_business);
        iv_personal = (ImageView) findViewById(R.id.iv_personal);
        ll_business_invoice = (LinearLayout) findViewById(R.id.ll_business_invoice);
        img_back = (ImageButton) findViewById(R.id.img_back);
        et_account_name = (TextView) findViewById(R.id.et_account_name);
        et_duty = (TextView) findViewById(R.id.et_duty);
        et_phone_num = (TextView) findViewById(R.id.et_phone_num);
        et_address = (TextView) findViewById(R.id.et_address);
        et_bank_name = (TextView) findViewById(R.id.et_bank_name);
        et_account_bank = (TextView) findViewById(R.id.et_account_bank);
        btn_save = (Button) findViewById(R.id.btn_save);

        json_data = getIntent().getStringExtra("json_data");
        // Gson returns null for a null string, so a missing extra gives a null bean, and initUI
        // then leaves the layout in its default state.
        bean = gson.fromJson(json_data, BuyCarBean.ResultBean.class);

        initUI(bean);
    }

    /**
     * Only a type of exactly "1" counts as a company invoice. Any other value, including null,
     * goes to the personal branch, which hides the company-only block and fills in only the
     * account name.
     */
    private void initUI(BuyCarBean.ResultBean bean) {
        if (bean != null) {
            if ("1".equals(bean.getType())){//企业发票
                ll_business_invoice.setVisibility(View.VISIBLE);
                iv_business.setBackgroundResource(R.drawable.press_icon_content);
                iv_personal.setBackgroundResource(R.drawable.normal_icon_content);
                et_account_name.setText(bean.getAccount_name());
                et_duty.setText(bean.getDuty());
                // Optional company fields are set only when they are non-empty, so blank values
                // keep whatever text the layout already holds.
                if (!TextUtils.isEmpty(bean.getPhone())){
                    et_phone_num.setText(bean.getPhone());
                }
                if (!TextUtils.isEmpty(bean.getYadd())){
                    et_address.setText(bean.getYadd());
                }
                if (!TextUtils.isEmpty(bean.getBank_name())){
                    et_bank_name.setText(bean.getBank_name());
                }
                if (!TextUtils.isEmpty(bean.getAccount_bank())){
                    et_account_bank.setText(bean.getAccount_bank());
                }

            }else{//个人发票
                ll_business_invoice.setVisibility(View.GONE);
                iv_personal.setBackgroundResource(R.drawable.press_icon_content);
                iv_business.setBackgroundResource(R.drawable.normal_icon_content);
                et_account_name.setText(bean.getAccount_name());
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v, int id) {
        switch (v.getId()){
            // Confirm does the same as back: it finishes the activity without saving anything.
            case R.id.btn_save://确认
                finish();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

}
