/*
 * Shows one temporary rental order, received as JSON in the "data" extra, and lets the user grab
 * it. initView binds the views, reads the stored token and keeps the activity as context.
 * initListener wires the clicks, and initData parses the order and fills its fields. A grab is
 * only sent after the statement icon has been toggled to agreed. It then posts temp_id and token
 * behind a progress dialog and routes on the returned status. Both the back image and the back key
 * set result 200 before finishing.
 */
package com.rendador.haoyunwang.activity;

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

    private ImageButton backimg, shareimg;
    private TextView graptv, limittv, dunweitv, addresstv,tv_remarks;

    private String token;
    /**
     * This is parsed from the intent in initData; when it is null the screen finishes instead of
     * filling the fields.
     */
    private ShortGrapBean.ResultBean data;

    private LinearLayout allView;
    /**
     * This starts false on each opening and is flipped by the statement icon; the grab button only
     * sends a request while it is true.
     */
    private boolean is_aggree = false;
    /**
     * Set to this in initView; the progress dialog and the callbacks use it to start screens and
     * show the popup.
     */
    private Context context;
    private ImageView iv_statement;
    private TextView tv_statement;
    private TextView tv_use_time;

    @Override
    public void initData() {
        // Gson returns null for a null string, so a missing extra ends in the finish branch below.
        data = gson.fromJson(getIntent().getStringExtra("data"), ShortGrapBean.ResultBean.class);
        if (data == null) {
            finish();
        } else {
            // The limit is divided by 1000f, so 2500 is shown as 2.5 before the kilometre suffix.
            limittv.setText(data.getLimit() / 1000f + "公里");
            dunweitv.setText("需要" + data.getDunwei() + "吨及以上叉车");

            // Both a null and an empty remark show the placeholder text.
            if (TextUtils.isEmpty(data.getRemarks())) {
                tv_remarks.setText("无");
            } else {
                tv_remarks.setText(data.getRemarks());
            }
            // A use time starting with "0", for example "0", shows the use-now text; any other
            // value is shown as received.
            if (data.getUsertime().startsWith("0")) {
                tv_use_time.setText("现在用车");
            } else {
                tv_use_time.setText(data.getUsertime());
            }
            addresstv.setText(data.getAddress());
        }


    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.iv_statement:
                // The icon is set from the old value before the flag flips: while agreed it
                // switches back to the normal icon, and the flag becomes false.
                if (is_aggree) {
                    iv_statement.setBackgroundResource(R.drawable.normal_icon_grab_years);
                } else {
                    iv_statement.setBackgroundResource(R.drawable.press_icon_grab_years);
                }
                is_aggree = !is_aggree;
                break;

            case R.id.tv_statement:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "http://www.haulage-app.example/index.php/Api/Index/tem");
                intent.putExtra("title", "好运旺临时租车主交易细则");
                startActivity(intent);
                break;

            case R.id.tv_shortgrapdetail_grap:
                if (is_aggree) {
                    // Touching outside does not close the dialog; both callbacks dismiss it.
                    final ProgressDialog pd = new ProgressDialog(context);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setMessage("抢单中...");
                    pd.show();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("temp_id", String.valueOf(data.getTemp_id()));
                    map.put("token", token);
                    OkHttpUtils.post().url("https://www.haulage-app.example/index.php/Api/Rob/pushOrder").params(map).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            pd.dismiss();
                            showToast("网络错误");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            MyLog.e("bobo", "临时租抢单返回--" + response);
                            RResult rResult = JSON.parseObject(response, RResult.class);

                            int status = rResult.getStatus();
                            // Status 1 opens the result screen with the same order JSON, -1 toasts
                            // the message, -2 shows the overdue popup on the root layout, and -3
                            // opens the failure screen with type 1. Any other status only closes
                            // the dialog.
                            if (status == 1) {
                                startActivity(new Intent(context, LongGrapResultlActivity.class).putExtra("data", gson.toJson(data)));
                            } else if (status == -1) {
                                showToast(rResult.getMsg());
                            } else if (status == -2) {
                                OverduePopupManager manager = new OverduePopupManager(context, allView);
                                manager.show();
                            } else if (status == -3) {
                                startActivity(new Intent(context, LongGrapResultFaillActivity.class).putExtra("type", 1));
                            }
                            pd.dismiss();
                        }
                    });
                } else {
                    // Without agreement, no request is sent and only a reminder toast appears.
                    ToastUtils.showToast(this, "请阅读并同意《好运旺临时租交易细则》");
                }

                break;

        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_shortgrapdetail;
    }

    @Override
    public void initView() {
        context = this;
        setPageTitle("订单详情");
        token = SpUtils.getInstance().getString("token", "");
        backimg = (ImageButton) findViewById(R.id.img_back);
        shareimg = (ImageButton) findViewById(R.id.img_right);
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
    public void initListener() {
        initClick();
        iv_statement.setOnClickListener(this);
        graptv.setOnClickListener(this);
        tv_statement.setOnClickListener(this);
    }

    private void initClick() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 200 is set on both exit paths, the back image here and the back key
                // below.
                setResult(200);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key finishes with result 200 and is still passed to super; other keys only
            // get the default handling.
            case KeyEvent.KEYCODE_BACK:
                setResult(200);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
