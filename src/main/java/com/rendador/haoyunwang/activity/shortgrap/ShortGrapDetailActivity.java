/*
 * Shows one short-term forklift rental order passed in as JSON and lets the user grab it once they
 * have ticked the terms agreement. initView binds the views and reads the saved token, initData
 * decodes the "data" extra into a ShortGrapBean.ResultBean and fills the text views, and onClick
 * handles the agreement toggle, the grab request and the terms page. The grab request posts
 * temp_id and token, then opens a success screen, a failure screen, an overdue popup or a toast
 * depending on the returned status. Leaving by the back button or the back key sets result code
 * 200 before finishing.
 */
package com.rendador.haoyunwang.activity.shortgrap;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.LongGrapResultFaillActivity;
import com.rendador.haoyunwang.activity.LongGrapResultlActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.bean.ShortGrapBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

public class ShortGrapDetailActivity extends BaseActivity {

    public ImageButton backimg;
    public ImageButton shareimg;
    public TextView graptv;
    public TextView limittv;
    public TextView dunweitv;
    public TextView addresstv;
    public LinearLayout allView;
    public TextView tv_use_time;
    public TextView tv_remarks;
    public String token;
    public ImageView iv_statement;
    public TextView tv_statement;
    /**
     * Agreement checkbox state; it starts false, so the grab button only shows the read-and-agree
     * toast until iv_statement has been tapped an odd number of times.
     */
    public boolean is_aggree = false;

    private void initClick() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onKeyDown sets the same result code 200, so the caller sees one code whichever
                // way the page is left.
                setResult(200);
                finish();
            }
        });
    }

    public Context context;
    /**
     * Set once in initData from the "data" extra; the grab callback serializes it back to JSON for
     * the success screen.
     */
    public ShortGrapBean.ResultBean data;

    @Override
    public void initData() {
        // The extra is expected to hold JSON for a ResultBean; if parsing yields null the activity
        // closes before any view is filled.
        String json = getIntent().getStringExtra("data");
        data = gson.fromJson(json, ShortGrapBean.ResultBean.class);
        if (data == null) {
            finish();
            return;
        }
        // limit is divided by 1000 and shown in kilometres, so 2500 becomes "2.5公里" and 3000
        // becomes "3.0公里" because a float is concatenated.
        limittv.setText(data.getLimit() / 1000.0F + "公里");
        dunweitv.setText("需要" + data.getDunwei() + "吨及以上叉车");
        // A null or empty remark is shown as "无" rather than as a blank field.
        if (TextUtils.isEmpty(data.getRemarks())) {
            tv_remarks.setText("无");
        } else {
            tv_remarks.setText(data.getRemarks());
        }
        // A use time beginning with "0" (for example "0") is shown as the immediate-use label; any
        // other value is shown unchanged.
        if (data.getUsertime().startsWith("0")) {
            tv_use_time.setText("现在用车");
        } else {
            tv_use_time.setText(data.getUsertime());
        }
        addresstv.setText(data.getAddress());
    }

    @Override
    public void initListener() {
        initClick();
        // The activity itself is passed as the listener, and clicks on these three ids are handled
        // in the switch in onClick below; the back button has its own listener in initClick.
        iv_statement.setOnClickListener(this);
        graptv.setOnClickListener(this);
        tv_statement.setOnClickListener(this);
    }

    @Override
    public void initView() {
        context = this;
        setPageTitle("订单详情");
        // Read once here and sent with every grab request from this page.
        token = SpUtils.getInstance().getString("token", "");
        backimg = (ImageButton) findViewById(R.id.ib_back);
        shareimg = (ImageButton) findViewById(R.id.ib_share);
        graptv = (TextView) findViewById(R.id.tv_shortgrapdetail_grap);
        limittv = (TextView) findViewById(R.id.tv_limit);
        dunweitv = (TextView) findViewById(R.id.tv_dunwei);
        addresstv = (TextView) findViewById(R.id.tv_address);
        allView = (LinearLayout) findViewById(R.id.llt_root);
        tv_use_time = (TextView) findViewById(R.id.tv_use_time);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
        iv_statement = (ImageView) findViewById(R.id.iv_statement);
        tv_statement = (TextView) findViewById(R.id.tv_statement);
    }

    @Override
    public void refresh() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_shortgrapdetail;
    }

    @Override
    public void onClick(View view, int viewId) {
        switch (viewId) {
            case R.id.iv_statement:
                // The drawable is chosen from the old value before the flag flips: tapping while
                // false shows the pressed icon and sets the flag to true, and tapping again
                // restores the normal icon and clears it.
                if (is_aggree) {
                    iv_statement.setBackgroundResource(R.drawable.normal_icon_grab_years);
                } else {
                    iv_statement.setBackgroundResource(R.drawable.press_icon_grab_years);
                }
                is_aggree = !is_aggree;
                break;
            case R.id.tv_shortgrapdetail_grap:
                // Without agreement no request is sent and only a toast is shown.
                if (is_aggree) {
                    // The dialog cannot be dismissed by touching outside, so it stays up until one
                    // of the two callbacks dismisses it.
                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("抢单中...");
                    progressDialog.show();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("temp_id", String.valueOf(data.getTemp_id()));// 临时租车订单id
                    params.put("token", token);
                    OkHttpUtils.post()
                            .url("https://www.freight-app.example/index.php/Api/Rob/pushOrder")
                            .params(params)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    progressDialog.dismiss();
                                    showToast("网络错误");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    MyLog.e("dev", "临时租抢单返回--" + response);
                                    // Status 1 opens the success screen with the order JSON, -1
                                    // shows the server message, -2 shows the overdue popup over
                                    // allView, and -3 opens the failure screen with type 1; any
                                    // other status only closes the dialog.
                                    RResult result = JSON.parseObject(response, RResult.class);
                                    int status = result.getStatus();
                                    if (status == 1) {
                                        startActivity(new Intent(context, LongGrapResultlActivity.class).putExtra("data", gson.toJson(data)));
                                    } else if (status == -1) {
                                        showToast(result.getMsg());
                                    } else if (status == -2) {
                                        OverduePopupManager managerPopup = new OverduePopupManager(context, allView);
                                        managerPopup.show();
                                    } else if (status == -3) {
                                        startActivity(new Intent(context, LongGrapResultFaillActivity.class).putExtra("type", 1));
                                    }
                                    progressDialog.dismiss();
                                }
                            });
                } else {
                    ToastUtils.showToast(this, "请阅读并同意《示例平台临时租交易细则》");
                }
                break;
            case R.id.tv_statement:
                // Opens the terms page in WebViewActivity, passing its address and title as
                // extras.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "http://www.freight-app.example/index.php/Api/Index/tem");
                intent.putExtra("title", "示例平台临时租车主交易细则");
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go straight to the default handling; for the back key super is
        // still called after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(200);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
