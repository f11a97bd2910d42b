/*
 * Shows one driver's resume, fetched by the user_id passed in the Intent, and lets the user pay to
 * reveal and dial the driver's phone number. initView binds the views and reads the stored token.
 * Then every onStart posts user_id and token to the detail endpoint, fills the fields, and
 * switches among the loading, content and error layouts. Tapping the reward button queries
 * driverNum: status 1 opens a dimmed confirm popup whose confirm button posts to driverBuy, and
 * status 2 from either call opens RewardLookActivity. Once the number is revealed, tapping the
 * phone label checks CALL_PHONE and either dials or requests the permission, and
 * onRequestPermissionsResult dials on grant.
 */
package com.rendador.haoyunwang.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.home.RewardLookActivity;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.bean.JobResumeBean;
import com.rendador.haoyunwang.bean.LookDriverTimeBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.AppUtils;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

/************************************************************
 * 功能描述: 司机简历详情
 ***********************************************************/
public class UserResumeMessageActivity extends BaseActivity {


    public TextView backhomettv;
    public TextView shortrenrsuccessphonetv;
    public TextView shortrenrsuccessphonenumbertv;
    /**
     * Read from SpUtils in initView and sent with every request; it is an empty string if none is
     * stored.
     */
    public String token;
    public TextView usernametv;
    public TextView sextv;
    public TextView agetv;
    public TextView jingyantv;
    public TextView xuelitv;
    public TextView addresstv;
    /**
     * Null until the detail request returns status 1; the reward-look click and the popup's
     * confirm button both read its rid.
     */
    public JobResumeBean.ResultBean userResumeBean;
    /**
     * Driver id from the Intent extra "user_id"; -1 means the extra was absent.
     */
    public int user_id;
    public LinearLayout llt_content; //内容布局
    public RelativeLayout rlt_load; //加载布局
    public LinearLayout error_page; //错误页面
    public TextView tv_revisit;//点击重试
    public TextView tv_publish_time; //发布时间
    public TextView tv_reward_look; //打赏查看
    public TextView tv_click_call;//点击通话
    public ImageView iv_question;
    /**
     * Confirm popup, built anew by show_pop on each status-1 driverNum reply; ConfirmLook
     * dismisses it on success.
     */
    public PopupWindow popupWindow;
    public LinearLayout ll_root_view;
    public TextView tv_goods_type; //打赏类型
    public TextView tv_looked;//已查看简历
    public TextView tv_can_look;//可查看简历
    public Button no, yes; //打赏  取消,确认
    /**
     * Help tip popup, rebuilt by showpop on every tap of the question icon.
     */
    public PopupWindow mPopupWindow;
    public ImageButton backimg;

    /**
     * Request code that onRequestPermissionsResult matches before deciding whether to dial.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_userresumemissage;
    }

    @Override
    public boolean isSupport() {
        return false;
    }

    @Override
    public void refresh() {

    }

    // 确认查看  司机
    private void ConfirmLook(String rid) {
        // Posts token and rid to driverBuy. Status 1 reveals the phone label, number and call text
        // and hides the reward button. It then dismisses the popup, which restores full window
        // brightness through popupDismissListener. Status 2 opens RewardLookActivity and leaves
        // the popup open. Other statuses do nothing, and a network error only shows a toast.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        OkHttpUtils.post().url("https://www.service.example/index.php/Api/Driver/driverBuy").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils.showToast(UserResumeMessageActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    // Any parse failure, including a null result object, is caught below and only
                    // printed, so the screen stays as it was.
                    RResult rResult = JSON.parseObject(s, RResult.class);
                    MyLog.e("bobo", "确认查看返回--" + s);
                    if (rResult.getStatus() == 1) {
                        shortrenrsuccessphonenumbertv.setVisibility(View.VISIBLE);
                        shortrenrsuccessphonetv.setVisibility(View.VISIBLE);
                        tv_click_call.setVisibility(View.VISIBLE);
                        tv_reward_look.setVisibility(View.GONE);
                        popupWindow.dismiss(); //消失
                    } else if (rResult.getStatus() == 2) { //状态2 跳转打赏查看页面

                        ActivityUtil.start(UserResumeMessageActivity.this, RewardLookActivity.class, false);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 创建popupWindow 司机 打赏查看简历
    private void show_pop(LookDriverTimeBean.ResultBean driverTime) {
        //利用layoutInflater获得View
        View view = Global.inflate(R.layout.custom_dialog_layout, null);

        // Full-screen popup laid over the activity and centered on ll_root_view; the transparent
        // background lets the dimming from backgroundAlpha show through.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置动画
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        //设置背景颜色
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);  // 0x00000000
        popupWindow.setBackgroundDrawable(dw);
        //设置位置
        popupWindow.showAtLocation(ll_root_view, Gravity.CENTER, 0, 0);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        //点击popupwindow外屏幕其它地方不消失
        popupWindow.setOutsideTouchable(false);

        // Dims the window to half alpha; popupDismissListener sets it back to 1 on any dismiss,
        // whether by cancel or by a successful ConfirmLook.
        backgroundAlpha(UserResumeMessageActivity.this, 0.5f);  //0.0-1.0
        popupWindow.setOnDismissListener(new popupDismissListener()); // 监听器

        // Consumes touches that land on the popup's root rather than on a button, so they do
        // nothing.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tv_goods_type = view.findViewById(R.id.tv_goods_type);
        tv_looked = view.findViewById(R.id.tv_looked);
        tv_can_look = view.findViewById(R.id.tv_can_look);
        no = view.findViewById(R.id.no);
        yes = view.findViewById(R.id.yes);
        // Maps goods_type 1, 2 and 3 to a price-per-resume label; any other value leaves the
        // layout's default text.
        if ("1".equals(driverTime.getGoods_type())) {
            tv_goods_type.setText("3元1个简历");
        } else if ("2".equals(driverTime.getGoods_type())) {
            tv_goods_type.setText("10元4个简历");
        } else if ("3".equals(driverTime.getGoods_type())) {
            tv_goods_type.setText("20元10个简历");
        }

        // The viewed count is res_num minus the remaining num. For example, res_num 4 and num "1"
        // give "3个". num arrives as a string and must be a decimal integer for Integer.valueOf.
        tv_looked.setText(String.valueOf(driverTime.getRes_num() - Integer.valueOf(driverTime.getNum())) + "个");
        tv_can_look.setText(driverTime.getNum() + "个");

        //点击 取消
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //点击 确认展示电话号码
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // userResumeBean is non-null here, because the reward click that led to this popup
                // checks it first.
                ConfirmLook(userResumeBean.getRid()); //查看简历

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the resume every time the activity becomes visible, so coming back from
        // RewardLookActivity or the settings screen picks up a changed type.
        initData();
    }

    @Override
    public void initView() {
        setPageTitle("司机详情");
        Intent intent = getIntent();
        // -1 is the default when the extra is absent; in that case the activity finishes.
        user_id = intent.getIntExtra("user_id", -1);
        if (user_id == -1) {
            finish();
        }
        backimg = (ImageButton) findViewById(R.id.header_back_btn);
        ll_root_view =  findViewById(R.id.ll_root_view);
        backhomettv = (TextView) findViewById(R.id.tv_userresumemessage_backhome);
        shortrenrsuccessphonetv = (TextView) findViewById(R.id.tv_shortrenrsuccess_phone);
        shortrenrsuccessphonenumbertv = (TextView) findViewById(R.id.tv_shortrenrsuccess_phonenumber);
        token = SpUtils.getInstance().getString("token", "");
        usernametv = (TextView) findView(R.id.tv_user_name);
        sextv = (TextView) findView(R.id.tv_sex);
        agetv = (TextView) findView(R.id.tv_age);
        jingyantv = (TextView) findView(R.id.tv_jingyan);
        xuelitv = (TextView) findView(R.id.tv_xueli);
        addresstv = (TextView) findView(R.id.tv_address);

        llt_content = (LinearLayout) findView(R.id.llt_content);
        rlt_load = (RelativeLayout) findView(R.id.rlt_load);
        error_page = (LinearLayout) findView(R.id.error_page);
        tv_revisit = (TextView) findView(R.id.tv_revisit);
        iv_question = (ImageView) findView(R.id.iv_question);
        tv_reward_look = (TextView) findView(R.id.tv_reward_look);
        tv_click_call = (TextView) findView(R.id.tv_click_call);
        tv_publish_time = (TextView) findView(R.id.tv_publish_time);
        // Starts in the loading state; initData, run from onStart, later switches to content or to
        // the error page.
        initLoadShow();
    }

    private void initLoadShow() {
        // Only one of the three layouts is visible at a time; this shows the loading one.
        llt_content.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);

    }

    @Override
    public void initListener() {
        initClick();
        // These three are routed through the onClick(View, int) override below; the back button,
        // home text and phone label get their own listeners in initClick.
        tv_revisit.setOnClickListener(this);
        tv_reward_look.setOnClickListener(this);
        iv_question.setOnClickListener(this);

        // Consuming touches on the loading overlay keeps taps from reaching the views beneath it
        // while the request runs.
        rlt_load.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", String.valueOf(user_id));
        map.put("token", token);
        OkHttpUtils.post().url("https://www.service.example/index.php/Api/Driver/driverDetailedInfo").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure shows the error page, whose retry text calls initLoadShow and
                // initData again.
                llt_content.setVisibility(View.GONE);
                rlt_load.setVisibility(View.GONE);
                error_page.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String s, int i) {
                MyLog.e("bobo", "司机详情--" + s);
                try {
                    JobResumeBean jobResumeBean = gson.fromJson(s, JobResumeBean.class);
                    if (jobResumeBean.getStatus() == 1) {
                        userResumeBean = jobResumeBean.getResult();
                        String times = userResumeBean.getAdd_time(); //发布时间
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // add_time is Unix seconds held as a string. Multiplying by 1000 gives the
                        // milliseconds Date expects, so "1600000000" becomes 1600000000000 ms. The
                        // result is formatted in the device time zone.
                        String publish_time = sdf.format(new Date(Long.valueOf(times) * 1000));
                        tv_publish_time.setText(publish_time); //发布时间
                        usernametv.setText(userResumeBean.getUser_name());
                        sextv.setText(userResumeBean.getSex());
                        agetv.setText(userResumeBean.getAge() + "岁");
                        jingyantv.setText(userResumeBean.getJingyan() + "年");
                        xuelitv.setText(userResumeBean.getXueli());
                        addresstv.setText(userResumeBean.getProvince() + userResumeBean.getCity());
                        // The number is set even while hidden, because callPhone later reads it
                        // back from this view.
                        shortrenrsuccessphonenumbertv.setText(userResumeBean.getMobile());

                        // type 1 means the number is already unlocked, giving the same view state
                        // as a successful ConfirmLook; other values keep the layout's initial
                        // visibility.
                        if (userResumeBean.getType() == 1) { //type = 1 显示电话号码
                            shortrenrsuccessphonenumbertv.setVisibility(View.VISIBLE);
                            shortrenrsuccessphonetv.setVisibility(View.VISIBLE);
                            tv_click_call.setVisibility(View.VISIBLE);
                            tv_reward_look.setVisibility(View.GONE);
                        }
                    } else if (jobResumeBean.getStatus() == -1) {
                        ToastUtils.showToast(UserResumeMessageActivity.this, jobResumeBean.getMsg());
                    }

                    // Content is shown for any parsed status, including -1 after its toast; only a
                    // JsonSyntaxException leaves the loading overlay up.
                    llt_content.setVisibility(View.VISIBLE);
                    rlt_load.setVisibility(View.GONE);
                    error_page.setVisibility(View.GONE);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onClick(View view, int v) {
        // v is compared with view ids, so each case corresponds to the view registered in
        // initListener.
        switch (v) {
            case R.id.tv_revisit: //点击重试
                initLoadShow();
                initData();
                break;
            case R.id.iv_question:
                showpop(iv_question);
                break;
            case R.id.tv_reward_look: // 点击打赏查看
                // Guarded because the detail request may not have returned status 1 yet.
                if (userResumeBean != null) {
                    check_time(userResumeBean.getRid());
                }
                break;
        }
    }

    // 设置弹窗 监听器
    public class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores the full window alpha that show_pop lowered to 0.5.
            backgroundAlpha(UserResumeMessageActivity.this, 1f);
        }
    }

    // 查询打赏查看简历信息 司机
    private void check_time(String rid) {
        // Posts token and rid to driverNum to get the user's remaining resume views. Status 1
        // opens the confirm popup with that data, and status 2 opens RewardLookActivity. Other
        // statuses and network errors are ignored.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        OkHttpUtils.post().url("https://www.service.example/index.php/Api/Driver/driverNum").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                MyLog.e("bobo", "打赏查看-" + s);
                try {
                    LookDriverTimeBean lookDriverTimeBean = gson.fromJson(s, LookDriverTimeBean.class);
                    if (lookDriverTimeBean.getStatus() == 1) {
                        show_pop(lookDriverTimeBean.getResult());
                    } else if (lookDriverTimeBean.getStatus() == 2) { //状态2 跳转打赏查看页面
                        ActivityUtil.start(UserResumeMessageActivity.this, RewardLookActivity.class, false);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initClick() {
        // The back button and the home text both just finish the activity.
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backhomettv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shortrenrsuccessphonetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dials at once when CALL_PHONE is already held. Otherwise, when the system says a
                // rationale should be shown, the user is sent to this app's settings page; in all
                // other cases requestPermission asks.
                if (ContextCompat.checkSelfPermission(UserResumeMessageActivity.this, //打电话权限
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(UserResumeMessageActivity.this, Manifest.permission.CALL_PHONE)) { //是否显示说明
                        Toast.makeText(UserResumeMessageActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        requestPermission();
                    }
                } else {
                    callPhone();
                }
            }
        });
    }

    //去获取  打电话的权限
    private void requestPermission() {
        // Shows the explanatory PermissionDialog first when AppUtils reports the permission
        // missing. The system request below runs either way, and its answer arrives in
        // onRequestPermissionsResult.
        if (!AppUtils.checkPermission(this, new String[]{Manifest.permission.CALL_PHONE})) {
            privacyDialog = PermissionDialog.newInstance("获取电话访问权限说明", "为方便您点击电话号码后一键拨号，快运通需要获取电话访问权限。" +
                    "允许后，您可以随时通过手机系统设置对授权进行管理。");
            privacyDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName() + "1");
        }
        ActivityCompat.requestPermissions(UserResumeMessageActivity.this, //请求获取打电话权限
                new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
    }

    //去打电话 司机
    private void callPhone() {
        // Dials whatever number initData wrote into the number view, with surrounding whitespace
        // trimmed.
        MyUtils.call_phone(shortrenrsuccessphonenumbertv.getText().toString().trim(), this); // 传递手机号

    }

    //帮助提示
    private void showpop(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_question_tip, null);
        // 500 by 150 pixels and focusable; with outside touch enabled below, tapping elsewhere
        // closes it.
        mPopupWindow = new PopupWindow(contentView, //布局文件
                500, 150, true); //构造器

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //透明背景

        //计算屏幕的宽度
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        //设置显示的位置
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        // Anchored below the question icon and shifted right by half the screen width, for example
        // 540 px on a 1080-px-wide display.
        mPopupWindow.showAsDropDown(view, width / 2, 0);
    }

    //申请权限  打电话权限
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            // An empty grantResults, as when the request is interrupted, is treated the same as a
            // denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
            }
        }

    }
}
