/*
 * Edits one text field of the user's profile, chosen by the integer "flag" extra. initView reads
 * the flag, sets the page title and label to match, and loads the saved token. The btn_text click
 * checks login and non-empty input, then turns the flag into a form key for update. update posts
 * the token plus that single key and value to editUserInfo. It returns RESULT_OK and closes on
 * status 1, shows the overdue popup on -2, or toasts the server message on -1.
 */
package com.rendador.haoyunwang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.base.NoLoginPopupManager;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SetCompanyActivity extends BaseActivity {
    public ImageButton backimg;
    public TextView titletv;
    public EditText contented;
    public String token;
    /**
     * Holds the activity itself so the dialog and popups built inside the anonymous callback get
     * an Android Context rather than the callback object.
     */
    public Context context;
    /**
     * 1 means address, 2 company name and 3 invoice title; -1 means the extra was absent.
     */
    public int flag;
    public LinearLayout allview;

    /**
     * 修改信息
     */
    private void update(String flag,String sex) {
        final ProgressDialog dialog=new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("正在修改..");
        dialog.show();
        // The first argument becomes the form key and the second its value, so flag 2 with input
        // "X" posts token plus gongsi=X.
        OkHttpUtils.post().url("https://www.freight-app.example/index.php/Api/User/editUserInfo")
                .addParams("token", token)
                .addParams(flag, sex)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                dialog.dismiss();
            }
            @Override
            public void onResponse(String s, int i) {
                RResult rResult = JSON.parseObject(s, RResult.class);
                int status = rResult.getStatus();
                // Any status other than 1, -2 or -1 leaves the screen open with no message, and
                // only the dialog is dismissed.
                if(status==1){
                    showToast(rResult.getMsg());
                    // The result must be set before finish() so the caller receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }else if(status==-2){
                    OverduePopupManager overduePopupManager = new OverduePopupManager(context, allview);
                    overduePopupManager.show();
                }else if(status==-1){
                    showToast(rResult.getMsg());
                }
                // This also runs after finish() on success, so the dialog is closed on every
                // parsed response.
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_setcompany;
    }

    @Override
    public void initView() {
        context=this;

        // A missing extra yields -1, and the activity closes before any view lookup or title
        // setup.
        flag=getIntent().getIntExtra("flag",-1);
        if(flag==-1){
            finish();
            return;
        }
        showRightButton();
        setRightButtonText("完成");
        allview = (LinearLayout) findViewById(R.id.llt_root);
        backimg= (ImageButton) findViewById(R.id.ib_back);
        titletv= (TextView) findViewById(R.id.tv_tltle);
        contented = (EditText) findViewById(R.id.edit_setnickname_hour1);
        // An empty string is used when no token is stored, and it is sent as is.
        token = SpUtils.getInstance().getString("token","");

        // Flags outside 1–3 keep the default title, and the later click sends nothing for them.
        if(flag==1){
            setPageTitle("常用地址");
            titletv.setText("常用地址:");
        }else if(flag==2){
            setPageTitle("公司名称");
            titletv.setText("公司名称:");
        }else if(flag==3){
            setPageTitle("发票抬头");
            titletv.setText("发票抬头:");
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
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view, int id) {
        switch (id) {
            case R.id.btn_text:
                // Login is checked before the input, so a logged-out user sees the popup even with
                // an empty field.
                if(!SpUtils.getInstance().getBoolean("isLogin",false)){
                    NoLoginPopupManager popupManager=new NoLoginPopupManager(context, allview);
                    popupManager.show();
                    return;
                }
                // Trimming makes whitespace-only input count as empty.
                String content = contented.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    showToast("请输入修改内容");
                    return;
                }
                if(flag==1){
                    update("address",content);
                }else if(flag==2){
                    update("gongsi",content);
                }else if(flag==3) {
                    update("invoice_title", content);
                }
                break;
        }
    }
}
