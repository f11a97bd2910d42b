/*
 * Loads the signed-in user's resume with a token-authenticated form POST, fills the labels from
 * the returned JSON, and swaps between a content panel, a loading overlay and an error page. The
 * token is read once in initView and reused by both requests; the raw response is kept in json and
 * handed unchanged to UserResumeActivity for editing. When that screen returns with result 200 for
 * request 8888, the overlay is shown and the resume is fetched again. A second POST flips the
 * hidden flag, and its reply updates is_hidden and the toggle label.
 */
package com.rendador.haoyunwang.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.UserResumeActivity;
import com.rendador.haoyunwang.base.NoLoginPopupManager;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.bean.UserResumeBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

public class MyResumeActivity extends BaseActivity {

    public ImageButton backimg;
    public SpUtils instance;
    public String token;
    public TextView retrytv;
    public TextView usernametv;
    public TextView sextv;
    public TextView agetv;
    public TextView jingyantv;
    public TextView xuelitv;
    public TextView mobiletv;
    public TextView addresstv;
    public TextView tv_publish_time;
    public LinearLayout allview;
    public Context context;
    public UserResumeBean userResumeBean;
    public LinearLayout llt_content;
    public RelativeLayout rlt_load;
    public LinearLayout error_page;
    /**
     * Raw body of the latest resume response, passed to the editor as the "json" extra; null until
     * a response arrives, so opening the editor before that sends null.
     */
    public String json;
    public TextView tv_revisit;
    //显示/隐藏简历
    public TextView tv_del_resume;
    //-1 表示还没有获取到简历
    public int is_hidden = -1;
    //证照图片
    public ImageView iv_userresume_permit;
    public LinearLayout ll_pick_photo;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_myresume;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void initView() {
        context = this;
        setPageTitle("我的求职简历");
        instance = SpUtils.getInstance();
        // Cached once here with an empty-string default; initData and showOrHidenResume both send
        // this value, so a token saved later is not seen until the activity is recreated.
        token = instance.getString("token", "");
        backimg = (ImageButton) findViewById(R.id.imgbtn_left);
        retrytv = (TextView) findViewById(R.id.tv_myresume_retry);
        tv_del_resume = (TextView) findViewById(R.id.tv_myresume_hide);
        allview = (LinearLayout) findViewById(R.id.linear_all);

        usernametv = (TextView) findView(R.id.tv_user_name);
        sextv = (TextView) findView(R.id.tv_sex);
        agetv = (TextView) findView(R.id.tv_age);
        jingyantv = (TextView) findView(R.id.tv_jingyan);
        xuelitv = (TextView) findView(R.id.tv_xueli);
        mobiletv = (TextView) findView(R.id.tv_mobile);
        addresstv = (TextView) findView(R.id.tv_address);
        tv_publish_time = (TextView) findView(R.id.tv_publish_time);
        llt_content = (LinearLayout) findView(R.id.llt_content);
        rlt_load = (RelativeLayout) findView(R.id.rlt_load);
        error_page = (LinearLayout) findView(R.id.ll_myresume_error_page);
        tv_revisit = (TextView) findView(R.id.tv_base_revisit);
        //初始证照片
        iv_userresume_permit = (ImageView) findViewById(R.id.iv_userresume_permit);
        //初始化条目
        ll_pick_photo = (LinearLayout) findViewById(R.id.ll_pick_photo);

        // Only shows the popup; setup continues, and initData separately stops with a toast when
        // the token is empty.
        if (TextUtils.isEmpty(token)) {
            NoLoginPopupManager noLoginPopupManager = new NoLoginPopupManager(context, allview);
            noLoginPopupManager.show();
        }


    }

    /**
     * Called from initListener; wires the back button, the two editor entry points and the
     * hide/show toggle.
     */
    private void initClick() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyResumeActivity.this.finish();
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses request code 8888, which onActivityResult checks before reloading.
                Intent intent = new Intent(context, UserResumeActivity.class);
                intent.putExtra("json", json);
                startActivityForResult(intent, 8888);

            }
        });


        retrytv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //从我的简历进去编写的状态标志
                instance.save("resume", "1");
                // Same launch as the send button; the only difference is the flag saved just
                // above.
                Intent intent = new Intent(context, UserResumeActivity.class);
                intent.putExtra("json", json);
                startActivityForResult(intent, 8888);
            }
        });

        tv_del_resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request sent is the opposite of the current state, so 1 sends "0" and 0
                // sends "1". The toast appears immediately, before and regardless of the server's
                // reply.
                if (is_hidden == 1) {
                    showOrHidenResume("0");
                    showToast("您的简历已设置为显示");
                } else if (is_hidden == 0) {
                    showOrHidenResume("1");
                    showToast("您的简历已设置为隐藏");
                } else if (is_hidden == -1) {
                    showToast("还未添加简历，请添加简历");

                }
            }
        });
    }


    @Override
    public void initData() {
        HashMap<String, String> pramas = new HashMap<>();
        // With no token the request is never sent, so the panels stay as they were.
        if (TextUtils.isEmpty(token)) {

            ToastUtils.showToast(this, "缺少token,请重新登录");
            return;
        }
        pramas.put("token", token);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://www.jobsite.example/index.php/Api/User/resume").params(pramas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failure hides content and loader and shows the error page, whose revisit
                // button reloads through onClick.
                llt_content.setVisibility(View.GONE);
                rlt_load.setVisibility(View.GONE);
                error_page.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "我的简历返回--" + response);
                json = response;
                RResult rResult = JSON.parseObject(response, RResult.class);
                // Status 1 fills the resume, -2 shows the expiry popup, and 2 clears the fields;
                // any other status only reaches the panel switch at the end.
                if (rResult.getStatus() == 1) {

                    String result = rResult.getResult();
                    userResumeBean = JSON.parseObject(result, UserResumeBean.class);
                    String value = "yyyy-MM-dd HH:mm:ss";
                    SimpleDateFormat sdf = new SimpleDateFormat(value);
                    // add_time is read as seconds and scaled to milliseconds, e.g. "90" gives
                    // 90000 ms, then formatted in the device's default time zone.
                    Date date = new Date(Long.valueOf(userResumeBean.getAdd_time()) * 1000L);
                    String format = sdf.format(date);
                    tv_publish_time.setText(format);


                    usernametv.setText(userResumeBean.getUser_name());
                    String sex = userResumeBean.getSex();

                    //没有手机号时显示添加简历的入口
                    if (!TextUtils.isEmpty(userResumeBean.getMobile())) {
                        // A non-empty mobile shows the resume details and hides the layout_send
                        // entry; an empty one does the reverse.
                        findViewById(R.id.llt_content).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_send).setVisibility(View.GONE);
                        // Only codes "1" and "2" set the text; any other value leaves the previous
                        // text in place.
                        if ("1".equals(sex)) {

                            sextv.setText("男");
                        } else if ("2".equals(sex)) {

                            sextv.setText("女");
                        }
                    } else {
                        findViewById(R.id.llt_content).setVisibility(View.GONE);
                        findViewById(R.id.layout_send).setVisibility(View.VISIBLE);
                    }

                    retrytv.setText("修改简历");
                    tv_del_resume.setVisibility(View.VISIBLE);
                    agetv.setText(userResumeBean.getAge() + "岁");
                    // A null value gives an empty label instead of a suffixed one.
                    jingyantv.setText(userResumeBean.getJingyan() == null ? "" : userResumeBean.getJingyan() + "年");
                    xuelitv.setText(userResumeBean.getXueli());
                    mobiletv.setText(userResumeBean.getMobile());
                    // Province and city are joined with no separator, and a null part is treated
                    // as empty.
                    addresstv.setText((userResumeBean.getProvince() == null ? "" : userResumeBean.getProvince()) + (userResumeBean.getCity() == null ? "" : userResumeBean.getCity()));
                    //证照
                    if (!TextUtils.isEmpty(userResumeBean.getThumb())) {
                        // When thumb is empty, neither view's visibility is changed here, so the
                        // layout's initial state stands.
                        iv_userresume_permit.setVisibility(View.VISIBLE);
                        ll_pick_photo.setVisibility(View.GONE);
                        RequestOptions options = new RequestOptions();
                        // The same drawable serves as placeholder while loading and as fallback
                        // when the load fails.
                        options.placeholder(R.drawable.permitimg);
                        options.error(R.drawable.permitimg);

                        Glide.with(MyResumeActivity.this).load(userResumeBean.getThumb()).apply(options).into(iv_userresume_permit);

                    }

                    //显示隐藏
                    is_hidden = userResumeBean.getIs_hidden();
                    // Values other than 0 and 1 leave the toggle label unchanged.
                    if (is_hidden == 1) {
                        tv_del_resume.setText("显示简历");
                    } else if (is_hidden == 0) {
                        tv_del_resume.setText("隐藏简历");
                    }


                } else if (rResult.getStatus() == -2) {
                    OverduePopupManager overduePopupManager = new OverduePopupManager(context, allview);
                    overduePopupManager.show();
                } else if (rResult.getStatus() == 2) {
                    // Clears the labels and hides the toggle; is_hidden is not reset, so it keeps
                    // its value from any earlier load.
                    usernametv.setText("");
                    sextv.setText("");
                    agetv .setText("");
                    jingyantv .setText("");
                    xuelitv .setText("");
                    mobiletv .setText("");
                    addresstv .setText("");
                    retrytv .setText("添加简历");
                    tv_del_resume .setVisibility(View.GONE);
                    showToast(rResult.getMsg());
                }
                // Runs after every parsed response whatever the status, so the loader is always
                // dismissed and the content panel shown.
                llt_content.setVisibility(View.VISIBLE);
                rlt_load.setVisibility(View.GONE);
                error_page.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onClick(View view, int vid) {
        // The retry button on the error page returns the screen to loading and repeats the fetch.
        if (vid == R.id.tv_base_revisit) {
            Log.e("tom", "重新刷新界面");
            initLoadShow();
            initData();
        }
    }

    @Override
    public void initListener() {
        initClick();
        tv_revisit.setOnClickListener(this);
        //拦截触摸事件
        rlt_load.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so views under the loading overlay cannot
                // be tapped while it is shown.
                return true;
            }
        });
    }

    /**
     * Loading state shown before each reload; the response or error callback in initData switches
     * it back.
     */
    private void initLoadShow() {
        llt_content.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match; 200 is an app-chosen result, not RESULT_OK, so an editor that
        // closes any other way triggers no reload.
        if (resultCode == 200 && requestCode == 8888) {
            Log.e("tom", "MyResume_onActivityResult");
            initLoadShow();
            initData();

        }

    }

    /**
     * Takes the requested flag as a string, "1" or "0", and sends it with the cached token.
     */
    private void showOrHidenResume(final String is_hidd) {

        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        //1 隐藏简历，0 显示简历
        params.put("is_hidden", is_hidd);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://www.jobsite.example/index.php/Api/User/hidResume").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "显示隐藏简历--" + response);

                // The new state comes from the requested value, not from the response body, so any
                // reply that arrives counts as success.
                if ("1".equals(is_hidd)) {
                    is_hidden = 1;
                    tv_del_resume.setText("显示简历");
                } else {
                    is_hidden = 0;
                    tv_del_resume.setText("隐藏简历");
                }

            }
        });
    }
}
