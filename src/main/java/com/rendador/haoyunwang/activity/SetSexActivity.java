/*
 * Lets the user pick male or female and save the choice. initView ticks the box that matches the
 * "sex" extra and sets the code "1" or "2". The two CheckBox listeners act as an exclusive pair
 * that rewrites that code. The btn_text click sends it through update, which posts token and sex
 * to editUserInfo. On status 1 it returns RESULT_OK and closes; on -2 it shows the overdue popup
 * over the root layout; on -1 it toasts the server message.
 */
package com.rendador.haoyunwang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 设置性别
 */
public class SetSexActivity extends BaseActivity {
    public ImageButton backimg;
    public  CheckBox girltv;
    public CheckBox boytv;
    /**
     * Holds the code that is sent, "1" or "2"; it is never null after initView.
     */
    public String sex;
    public String token;

    public Context context;
    public LinearLayout allview;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_setsex;
    }

    @Override
    public void initView() {
        context=this;
        setPageTitle("设置性别");
        showRightButton();
        setRightButtonText("完成");
        backimg= (ImageButton) findViewById(R.id.ib_back);
        girltv= (CheckBox) findViewById(R.id.tv_setsex_girl);
        boytv= (CheckBox) findViewById(R.id.tv_setsex_boy);
        allview = (LinearLayout) findViewById(R.id.llt_root);
        token = SpUtils.getInstance().getString("token","");
        // This local shadows the field, which is why the branches below assign this.sex.
        String sex = getIntent().getStringExtra("sex");
        if("男".equals(sex)){
            boytv.setChecked(true);
            this.sex="1";
        }else if("女".equals(sex)){
            girltv.setChecked(true);
            this.sex="2";
        }else {
            // A missing or unrecognised extra leaves both boxes unticked but still defaults to
            // "1", so saving without a tap submits "1".
            this.sex="1";
        }

    }

    @Override
    public void initData() {

    }
    @Override
    public void refresh() {

    }

    /**
     * 修改信息
     */
    private void update(String sex) {
        final ProgressDialog dialog=new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("正在修改..");
        dialog.show();
        // The map supplies the same two form fields that addParams would, token and sex.
        HashMap<String, String> map=new HashMap<>();
        map.put("token",token);
        map.put("sex",sex);
        OkHttpUtils.post().url("https://www.freight-app.example/index.php/Api/User/editUserInfo")
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                dialog.dismiss();
            }
            @Override
            public void onResponse(String s, int i) {
                RResult rResult = JSON.parseObject(s, RResult.class);
                int status = rResult.getStatus();
                // Any other status only dismisses the dialog and leaves the screen open.
                if(status==1){
                    showToast(rResult.getMsg());
                    setResult(RESULT_OK);
                    finish();
                }else if(status==-2){
                    OverduePopupManager overduePopupManager = new OverduePopupManager(context, allview);
                    overduePopupManager.show();
                }else if(status==-1){
                    showToast(rResult.getMsg());
                }
                dialog.dismiss();
            }
        });
    }
    @Override
    public void initListener() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        girltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself on click, so forcing true keeps a second tap from
                // unticking it. Clearing the other box makes the pair exclusive.
                girltv.setChecked(true);
                boytv.setChecked(false);
                sex = "2";
            }
        });

        boytv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boytv.setChecked(true);
                girltv.setChecked(false);
                sex = "1";
            }
        });
    }
    @Override
    public void onClick(View view, int id) {
        switch (id) {
            case R.id.btn_text:
                // No login check is made here; the stored token is sent with the current code.
                update(sex);
                break;
        }
    }
}
