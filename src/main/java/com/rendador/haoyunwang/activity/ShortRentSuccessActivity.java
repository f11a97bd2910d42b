/*
 * Shows the order-placed screen for a short-term rental and lets the user call the car owner or
 * resend the order. initView collects the views, reads temp_id from the launching Intent and the
 * token from SpUtils, and switches to the loading panel. initData posts token and temp_id to the
 * user temp-info endpoint and fills in the owner's nickname and phone number. Three panels
 * (content, loading, error) are toggled so only one is visible at a time, and the error panel's
 * revisit button reruns the load. The resend button posts to a second endpoint and, on success,
 * moves to ShortOrderActivity with the returned temp_id.
 */
package com.rendador.haoyunwang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.shortgrap.ShortOrderActivity;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.bean.OrderListBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 下单成功
 */
public class ShortRentSuccessActivity extends BaseActivity {
    public ImageButton backimg;
    public TextView nicknametv;
    public TextView phonenumbertv;
    public TextView phonetv;
    public TextView sendorderagintv;
    public ImageView simpledraweeviewimgiv;
    public String phonenub;
    public LinearLayout llt_content;
    public RelativeLayout rlt_load;
    public LinearLayout error_page;
    public TextView tv_revisit;
    /**
     * Holds -1 when the Intent carries no "temp_id" extra; it is sent as a string to both
     * endpoints.
     */
    public int temp_id;
    public String token;
    /**
     * Set to this in initView; used later by the ProgressDialog and the overdue popup.
     */
    public Context context;
    /**
     * Root layout passed to OverduePopupManager as the view the popup is shown against.
     */
    public LinearLayout allview;

    @Override
    public void initData() {
        // Depends on token and temp_id having been set in initView.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("temp_id", String.valueOf(temp_id));
        OkHttpUtils
                .post()
                .url("https://www.server.example/index.php/Api/User/userTempInfo")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On network failure, content and loading are hidden and the error page is
                        // shown; its tv_revisit button retries through onClick.
                        llt_content.setVisibility(View.GONE);
                        rlt_load.setVisibility(View.GONE);
                        error_page.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("FINSHORDER_URL", response);
                        // Status 1 fills the fields, -1 shows the server message, and -2 shows the
                        // overdue popup; any other status changes no text.
                        RResult rResult = JSON.parseObject(response, RResult.class);
                        if (rResult.getStatus() == 1) {
                            OrderListBean orderListBean = JSON.parseObject(rResult.getData(), OrderListBean.class);
                            // A null or empty nickname is replaced with a default owner label,
                            // since the server may omit it.
                            nicknametv.setText(TextUtils.isEmpty(orderListBean.getNickname()) ? "好运旺车主" : orderListBean.getNickname());    //可为空
                            phonenumbertv.setText(orderListBean.getCarmobile());
                        } else if (rResult.getStatus() == -1) {
                            showToast(rResult.getMsg());
                        } else if (rResult.getStatus() == -2) {
                            new OverduePopupManager(context, allview).show();
                        }
                        // Runs for every status, so the content panel also appears after -1 or -2,
                        // with its fields left unfilled.
                        llt_content.setVisibility(View.VISIBLE);
                        rlt_load.setVisibility(View.GONE);
                        error_page.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void initListener() {
        initClick();
        tv_revisit.setOnClickListener(this);
        // Returning true consumes every touch on the loading overlay, so views beneath it cannot
        // be tapped while data loads.
        rlt_load.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    private void initClick() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.start(ShortRentSuccessActivity.this, MainActivity.class, true);
            }
        });
        phonetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the number back from the text view that initData filled, so it is empty if
                // the load failed or has not finished.
                phonenub = phonenumbertv.getText().toString().trim();
                MyUtils.call_phone(phonenub, ShortRentSuccessActivity.this);
            }
        });
        sendorderagintv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 重发接口
                final ProgressDialog progressDialog = new ProgressDialog(context);
                // The dialog cannot be closed by tapping outside it; both callbacks dismiss it.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("正在重发..");
                progressDialog.show();
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("token", token);
                paramMap.put("temp_id", String.valueOf(temp_id));
                OkHttpUtils
                        .post()
                        .url("https://www.server.example/index.php/Api/Temporary/againTemp")
                        .params(paramMap)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // String.valueOf turns a null exception message into the text
                                // "null" before it is logged.
                                Log.e("AGAINTEMP_URL", String.valueOf(e.getMessage()));
                                progressDialog.dismiss();

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Dismissed before parsing, so the dialog closes whatever the
                                // status is.
                                progressDialog.dismiss();
                                RResult rResult = JSON.parseObject(response, RResult.class);
                                // Only status 1 acts; any other status leaves this screen as it
                                // is, with no message.
                                if (rResult.getStatus() == 1) {
                                    Intent intent = new Intent(ShortRentSuccessActivity.this, ShortOrderActivity.class);
                                    // Passes the temp_id from the resend response, not this
                                    // screen's own, and then finishes this activity.
                                    intent.putExtra("temp_id", rResult.getTemp_id());
                                    startActivity(intent);
                                    ShortRentSuccessActivity.this.finish();
                                }
                            }
                        });
            }
        });
    }

    private void initShowLoad() {
        // Loading state: only rlt_load is visible, and its touch listener blocks the content
        // underneath.
        llt_content.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        context = this;
        setPageTitle("临时租-订单");
        allview = (LinearLayout) findView(R.id.llt_root);
        backimg = (ImageButton) findViewById(R.id.turn_back);
        nicknametv = (TextView) findViewById(R.id.tv_nickname);
        phonenumbertv = (TextView) findViewById(R.id.tv_shortrenrsuccess_phonenumber);
        phonetv = (TextView) findViewById(R.id.tv_shortrenrsuccess_phone);
        sendorderagintv = (TextView) findViewById(R.id.tv_accountrent_check);
        simpledraweeviewimgiv = (ImageView) findViewById(R.id.iv_simpledraweeview_img);
        llt_content = (LinearLayout) findView(R.id.llt_content);
        rlt_load = (RelativeLayout) findView(R.id.rlt_loading);
        error_page = (LinearLayout) findView(R.id.error_page);
        tv_revisit = (TextView) findView(R.id.tv_revisit);
        // The loading panel is shown until initData's callback switches to content or error.
        initShowLoad();
        Intent intent = getIntent();
        temp_id = intent.getIntExtra("temp_id", -1);
        token = SpUtils.getInstance().getString("token", "");
        // Loads the image URL saved under "img3" in SpUtils, or an empty string when none is
        // stored.
        Glide.with(this).load(SpUtils.getInstance().getString("img3", "")).into(simpledraweeviewimgiv);
    }

    @Override
    public void onClick(View v, int type) {
        switch (type) {
            // Retry from the error page: return to the loading state and request the data again.
            case R.id.tv_revisit:
                initShowLoad();
                initData();
                break;
            default:
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_shortrentsuccess;
    }

    @Override
    public void refresh() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int i = keyCode;
        // Starts MainActivity, then still passes the key to super, so the default back handling
        // runs as well.
        if (i == KeyEvent.KEYCODE_BACK) {
            ActivityUtil.start(ShortRentSuccessActivity.this, MainActivity.class, true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
