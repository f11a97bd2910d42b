/*
 * Lets the user submit a new phone number. initView reads the token from the private "sign"
 * preferences file. The btn_text click trims the input and validates it with isInputCorrect, and
 * only valid input is posted with the token to changeMobile. The server's message is toasted
 * whatever the status. Both the on-screen back button and the hardware back key start
 * PersonalDataActivity through ActivityUtil.start with true.
 */
package com.rendador.haoyunwang.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.PersonalDataActivity;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.DateUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SetPhoneNunberActivity extends BaseActivity {
     public ImageButton backimg;
    public EditText numberedit;
    public String number;
    public SharedPreferences sp;
    public SharedPreferences.Editor edit;
    public String token;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_setphonenumber;
    }

    @Override
    public void initView() {
        setPageTitle("修改手机号");
        showRightButton();
        setRightButtonText("完成");
        // The token comes from the "sign" preferences file, and a missing key gives an empty
        // string.
        sp = getSharedPreferences("sign", MODE_PRIVATE);
        edit = sp.edit();
        token = sp.getString("token", "");
        backimg = (ImageButton) findViewById(R.id.ib_back);
        numberedit = (EditText) findViewById(R.id.edit_setphonenumber_number);
    }

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {

    }


    @Override
    public void initListener() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ActivityUtil.start(SetPhoneNunberActivity.this, PersonalDataActivity.class,true);
            }
        });
    }
    @Override
    public void onClick(View view, int id) {
        switch (id) {
            case R.id.btn_text:
                number = numberedit.getText().toString().trim();
                // isInputCorrect already shows its own toast on failure, so the invalid branch
                // needs no further action.
                if(!isInputCorrect(number)){
                }else {
                    OkHttpUtils.post()
                            .url("https://www.freight-app.example/index.php/Api/User/changeMobile")
                            .addParams("token", token)
                            .addParams("phonenumber", number)
                            .build()
                            .execute(new StringCallback() {
                                // A transport failure takes no action here, so the user sees no
                                // message for it.
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                }
                                @Override
                                public void onResponse(String s, int i) {
                                    RResult rResult = JSON.parseObject(s, RResult.class);
                                    int status = rResult.getStatus();
                                    // The message is shown for every status, including failures
                                    // reported by the server; status itself is not checked.
                                    Toast.makeText(SetPhoneNunberActivity.this, rResult.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
                break;
        }
    }

    /**
     * 判断手机号输入是否正确
     */
    private boolean isInputCorrect(String phoneStr) {
        // Empty input is rejected first, so the format check in DateUtil.regexTel only ever sees
        // non-empty text.
        if (TextUtils.isEmpty(phoneStr)){
            Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
            return false;
        } else if (!DateUtil.regexTel(phoneStr)){
            Toast.makeText(this,"手机号输入不正确",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    @Override
    public boolean onKeyDown(int i, KeyEvent event) {
        // After starting PersonalDataActivity, the event still goes to super.onKeyDown, so the
        // default back handling also runs.
        if(i== KeyEvent.KEYCODE_BACK){
            ActivityUtil.start(SetPhoneNunberActivity.this, PersonalDataActivity.class,true);
        }
        return super.onKeyDown(i, event);
    }
}
