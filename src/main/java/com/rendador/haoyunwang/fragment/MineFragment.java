/*
 * Drives the user's "mine" tab: it shows the signed-in user's name, phone number and avatar from
 * values kept in SpUtils, sends a tap on each menu row to another screen, and checks for,
 * downloads and installs app updates. onCreateView inflates the layout and registers with EventBus
 * for message-state strings. onActivityCreated then binds views and listeners, so every later
 * lifecycle method and listener can rely on the view fields being filled. onStart, onResume and
 * the server fetch in getData each redraw the header from the stored login flag, nickname, avatar
 * and level id. An update goes through four steps in order: a tap fetches update info into upinfo,
 * handler1 compares versions, downAPPFile downloads the package, and isSignedByThisApp must pass
 * before PackageUtils.update is called.
 */
package com.rendador.haoyunwang.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BusinessWebViewActivity;
import com.rendador.haoyunwang.activity.FeedbackActivity;
import com.rendador.haoyunwang.activity.MyQRCodeActivity;
import com.rendador.haoyunwang.activity.SettingActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.activity.mine.AboutAppActivity;
import com.rendador.haoyunwang.activity.mine.BargainPriceCarOrderNewActivity;
import com.rendador.haoyunwang.activity.mine.CancellationActivity;
import com.rendador.haoyunwang.activity.mine.InvoiceManagerActivity;
import com.rendador.haoyunwang.activity.mine.MsgCenterNewActivity;
import com.rendador.haoyunwang.activity.mine.MyWalletActivity;
import com.rendador.haoyunwang.activity.mine.NewLongRentOrderActivity;
import com.rendador.haoyunwang.activity.mine.PersonalDataActivity;
import com.rendador.haoyunwang.activity.mine.RecruitDriverOrderActivity;
import com.rendador.haoyunwang.activity.mine.StatementActivity;
import com.rendador.haoyunwang.activity.mine.TemporaryRentOrderActivity;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.bean.UserBean;
import com.rendador.haoyunwang.updateapp.UpdateInfo;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.GlideUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.PackageUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.StatusBarUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的fragment
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * news_status is the unread badge; only get_news_status changes its visibility.
     */
    public ImageView userAvatar, news_status;
    public Button btn_login;
    /**
     * Each of these rows is registered in initClick with this fragment as listener and handled in
     * onClick(View) by its view id.
     */
    public LinearLayout ll_recruit_drivers, ll_statement, ll_about, ll_cancellation, ll_call, ll_app_update,
            ll_my_wallet, ll_share_money, ll_invoice_helper, ll_temporary_rent_order, ll_long_rent_order,
            ll_bargain_price_car_order, ll_business, ll_dynamic,ll_shop_order;
    public LayoutInflater inflater;
    /**
     * Root of the inflated layout; every findViewById in initView goes through it, so it must be
     * set before initView runs.
     */
    public View view;
    public ImageButton img_setting, img_message;
    public TextView nicknametv, idtv, webactivitytitletv, tv_mine_logintime;
    public LinearLayout idearelat;
    /**
     * Made visible in both the logged-in and logged-out branches of initView and onResume.
     */
    public View cancellationView;
    public String nickname;
    public String phonenumber;
    public String headimg;
    /**
     * Re-read from SpUtils in initView and onResume; getData posts this value, so it must be
     * refreshed before that call.
     */
    public String token;
    /**
     * The header name text only changes for level ids "2", "1" and "4"; any other value leaves the
     * label's previous text in place.
     */
    public String level_id;
    /**
     * Null until the first update-check response is parsed; handler1, isNeedUpdate and downAPPFile
     * all dereference it, so they must only run after that response.
     */
    public UpdateInfo upinfo;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the fragment. The update-check callback posts an empty message with what 0, and
     * that value is never read; each message simply re-runs the version decision.
     */
    public Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isNeedUpdate()) {
                Toast.makeText(getActivity(), "有新版本，正在下载...", Toast.LENGTH_SHORT).show();
                downAPPFile(upinfo.getAppInfo().getAndroid_url());
            } else {
                Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * A new dialog is created for each download; the download callbacks cancel it on success, on
     * error and when no storage is mounted.
     */
    public ProgressDialog pBar;

    /**
     * Compares the server version string with the installed versionName using plain equality, so
     * any mismatch counts as needing an update. Example: server "2.0.1" against installed "2.0.0"
     * returns true, and so would server "1.9" against installed "2.0".
     */
    private boolean isNeedUpdate() {
        String appversion = PackageUtils.getVersionName(getActivity());
        if (!upinfo.getAppInfo().getAndroid_level().equals(appversion)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a non-cancelable horizontal progress dialog titled with the target version, then
     * downloads the package into the download folder of external storage under a fixed file name.
     */
    private void downAPPFile(String url) {
        pBar = new ProgressDialog(getActivity());
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置样式为进度条样式
        pBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_color));
        pBar.setIcon(R.drawable.ic_launcher);
        pBar.setCancelable(false);
        pBar.setTitle("正在下载最新版本" + upinfo.getAppInfo().getAndroid_level());
        pBar.setMessage("请稍候...");
        pBar.setCanceledOnTouchOutside(false);
        pBar.setProgress(0);
        pBar.show();
        // The download only starts when external storage reports MEDIA_MOUNTED; any other state
        // closes the dialog and shows a toast instead.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            OkHttpUtils.get().url(url).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/", "Haoyunwang.apk") {
                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    // The callback reports progress as a fraction from 0 to 1, while the dialog
                    // uses a 0–100 scale; for example, 0.457 becomes 45 because the cast
                    // truncates.
                    int progress1 = (int) (progress * 100);
                    pBar.setProgress(progress1);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    showToast("下载更新包失败");
                    pBar.cancel();
                }

                @Override
                public void onResponse(File response, int id) {
                    // The dialog is cancelled before the check, so it closes even when the package
                    // is then rejected.
                    pBar.cancel();
                    // A downloaded file must pass the package and signature check before it
                    // reaches PackageUtils.update. A rejected file shows the same toast as a
                    // network failure.
                    if (!isSignedByThisApp(response)) {
                        showToast("下载更新包失败");
                        return;
                    }
                    PackageUtils.update(response, getActivity());
                }
            });
        } else {
            pBar.cancel();
            showToast("没有SD卡");
        }

    }

    /**
     * Reads the archive's package info with GET_SIGNATURES and accepts it only if its package name
     * equals this app's and its signature array equals the installed app's. Returns false when the
     * file is null, the fragment is detached, the archive cannot be parsed or has no signatures,
     * the package name differs, or the installed package cannot be looked up.
     */
    private boolean isSignedByThisApp(File apk) {
        if (apk == null || getActivity() == null) {
            return false;
        }
        PackageManager pm = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals requires the same length and equal Signature objects at each index, so
            // two sets holding the same signatures in a different order do not match.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * EventBus calls this for every posted String event. Only "new_msg" and "no_msg" change the
     * badge, and any other string is ignored. In the default posting mode it runs on the poster's
     * thread, so these events must be posted from the main thread for the view change.
     */
    @Subscribe
    public void get_news_status(String new_status) {
        MyLog.e("bobo", "消息中心状态" + new_status);
        if ("new_msg".equals(new_status)) {
            news_status.setVisibility(View.VISIBLE);
        } else if ("no_msg".equals(new_status)) {
            news_status.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated with a null root, so the root's layout parameters from XML are not applied and
        // the view starts without a parent.
        view = inflater.inflate(R.layout.fragment_mine, null);

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Registration lasts until onDestroy, not onDestroyView, so events can still arrive after
        // the view has been torn down.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first because initClick attaches listeners to the fields that
        // initView fills.
        initView();
        initClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds every view field, then draws the header once from SpUtils. When the user is logged in,
     * it also asks for notification permission through check_is_openStatus.
     */
    private void initView() {
        btn_login = view.findViewById(R.id.btn_login);
        news_status = view.findViewById(R.id.news_status);
        ll_recruit_drivers = view.findViewById(R.id.ll_recruit_drivers);
        ll_statement = view.findViewById(R.id.ll_statement);
        ll_about = view.findViewById(R.id.ll_about);
        ll_cancellation = view.findViewById(R.id.ll_cancellation);
        ll_call = view.findViewById(R.id.ll_call);
        ll_app_update = view.findViewById(R.id.ll_app_update);
        ll_my_wallet = view.findViewById(R.id.ll_my_wallet);
        ll_business = view.findViewById(R.id.ll_business);
        ll_dynamic = view.findViewById(R.id.ll_dynamic);
        ll_share_money = view.findViewById(R.id.ll_share_money);
        ll_shop_order = view.findViewById(R.id.ll_shop_order);
        ll_invoice_helper = view.findViewById(R.id.ll_invoice_helper);
        ll_temporary_rent_order = view.findViewById(R.id.ll_temporary_rent_order);
        ll_long_rent_order = view.findViewById(R.id.ll_long_rent_order);
        ll_bargain_price_car_order = view.findViewById(R.id.ll_bargain_price_car_order);
        img_setting = view.findViewById(R.id.img_setting);
        img_message = view.findViewById(R.id.img_message);
        nicknametv = view.findViewById(R.id.tv_mine_nickname);
        tv_mine_logintime = view.findViewById(R.id.tv_mine_logintime);
        idtv = view.findViewById(R.id.tv_mine_id);
        webactivitytitletv = view.findViewById(R.id.tv_webactivity_title);
        userAvatar = view.findViewById(R.id.simpledraweeview_mine_tou);
        idearelat = view.findViewById(R.id.relat_set_idea);
        cancellationView = view.findViewById(R.id.v_cancellation);
        // 登录状态
        boolean isLogin = SpUtils.getInstance().getBoolean("isLogin", false);
        token = SpUtils.getInstance().getString("token", "");
        // In the logged-in branch, the login button is hidden, the login-days line is shown and
        // the header is filled from stored values. The avatar is loaded even if the stored path is
        // empty.
        if (isLogin) {
            btn_login.setVisibility(View.GONE);
            cancellationView.setVisibility(View.VISIBLE);
            ll_cancellation.setVisibility(View.GONE);
            tv_mine_logintime.setVisibility(View.VISIBLE);
            nickname = SpUtils.getInstance().getString("nickname", "");
            phonenumber = SpUtils.getInstance().getString("phonenumber", "");
            headimg = SpUtils.getInstance().getString("headimg", "");
            level_id = SpUtils.getInstance().getString("level_id", "");
            // For level "2" an empty nickname falls back to a default label. Levels "1" and "4"
            // show the nickname even when it is empty, and other levels keep whatever text the
            // label already had.
            if ("2".equals(level_id)) {
                if (TextUtils.isEmpty(nickname)) {
                    nicknametv.setText("好运旺车主");
                } else {
                    nicknametv.setText(nickname);
                }
            } else if ("1".equals(level_id) || "4".equals(level_id)) {
                nicknametv.setText(nickname);
            }
            idtv.setText(phonenumber);
            // 显示头像
            GlideUtil.setCircleImage(getActivity(), headimg, userAvatar);
            //检查是否开启通知栏
            check_is_openStatus();
        } else {
            // In the logged-out branch, the login button and a prompt replace the user's details,
            // and the login-days line is hidden.
            btn_login.setVisibility(View.VISIBLE);
            cancellationView.setVisibility(View.VISIBLE);
            ll_cancellation.setVisibility(View.GONE);
            tv_mine_logintime.setVisibility(View.GONE);
            nicknametv.setText("登录后体验更多惊喜");
            idtv.setText("");
        }
        webactivitytitletv.setText("个人中心");
    }

    /**
     * The rows listed here all go through onClick(View). The avatar and the feedback row get their
     * own anonymous listeners because their logged-out behaviour differs.
     */
    private void initClick() {
        ll_about.setOnClickListener(this);
        ll_cancellation.setOnClickListener(this);
        ll_statement.setOnClickListener(this);
        ll_recruit_drivers.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        img_setting.setOnClickListener(this);
        img_message.setOnClickListener(this);
        ll_app_update.setOnClickListener(this);
        ll_my_wallet.setOnClickListener(this);
        ll_share_money.setOnClickListener(this);
        ll_invoice_helper.setOnClickListener(this);
        ll_temporary_rent_order.setOnClickListener(this);
        ll_long_rent_order.setOnClickListener(this);
        ll_bargain_price_car_order.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        ll_business.setOnClickListener(this);
        ll_dynamic.setOnClickListener(this);
        ll_shop_order.setOnClickListener(this);

        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read when the user taps rather than cached, so a login
                // completed on another screen takes effect without rebuilding this view. When
                // logged out, the avatar only shows a toast.
                if (SpUtils.getInstance().getBoolean("isLogin", false)) {
                    ActivityUtil.start(getActivity(), PersonalDataActivity.class, false);
                } else {
                    ToastUtils.showToast(getActivity(), "请先登录");
                }
            }
        });
        // Unlike the avatar, a logged-out tap here opens the login screen instead of showing a
        // toast.
        idearelat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SpUtils.getInstance().getBoolean("isLogin", false)) {
                    Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity2.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts the stored token as a form field and parses the body as RResult. Status 1 means
     * success, and its result string is parsed a second time into UserBean; any other status does
     * nothing, and a network error is only logged. The name and level still come from SpUtils; the
     * server's avatar only decides which branch runs and is saved for later.
     */
    private void getData() {
        String url = "https://www.carapp.example/index.php/Api/User/userInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        OkHttpUtils.post().params(params).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                MyLog.d("bobo", "error" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.d("bobo", "response" + response);
                RResult rResult = JSON.parseObject(response, RResult.class);
                int status = rResult.getStatus();
                if (status == 1) {
                    String result = rResult.getResult();
                    UserBean userBean = JSON.parseObject(result, UserBean.class);
                    nickname = SpUtils.getInstance().getString("nickname", "");
                    headimg = SpUtils.getInstance().getString("headimg", "");
                    level_id = SpUtils.getInstance().getString("level_id", "");
                    if ("2".equals(level_id)) {
                        if (TextUtils.isEmpty(nickname)) {
                            nicknametv.setText("好运旺车主");
                        } else {
                            nicknametv.setText(nickname);
                        }
                    } else if ("1".equals(level_id) || "4".equals(level_id)) {
                        nicknametv.setText(nickname);
                    }
                    //设置头像
                    if (!TextUtils.isEmpty(userBean.getHead_pic())) {
                        GlideUtil.setCircleImage(getActivity(), headimg, userAvatar);
                        SpUtils.getInstance().save("headimg", userBean.getHead_pic());
                    } else {
                        GlideUtil.setCircleImage(getActivity(), R.drawable.portrait_icon_top, userAvatar);
                    }
                    //显示累计登录天数
                    tv_mine_logintime.setVisibility(View.VISIBLE);
                    // Example: a total_login of 12 produces the login-days text with 12 between
                    // the two fixed parts.
                    tv_mine_logintime.setText("已累计登录 " + userBean.getTotal_login() + " 天");
                }
            }
        });
    }

    /**
     * Redraws the header every time the fragment resumes. Unlike initView, it uses the placeholder
     * portrait when the stored avatar path is empty and refreshes from the server. A logged-out
     * user also gets the placeholder avatar reset here.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isLogin = SpUtils.getInstance().getBoolean("isLogin", false);
        token = SpUtils.getInstance().getString("token", "");
        if (isLogin) {
            btn_login.setVisibility(View.GONE);
            cancellationView.setVisibility(View.VISIBLE);
            ll_cancellation.setVisibility(View.GONE);
            nickname = SpUtils.getInstance().getString("nickname", "");
            phonenumber = SpUtils.getInstance().getString("phonenumber", "");
            String headimgPath = SpUtils.getInstance().getString("headimg", "");
            level_id = SpUtils.getInstance().getString("level_id", "");
            if ("2".equals(level_id)) {
                if (TextUtils.isEmpty(nickname)) {
                    nicknametv.setText("好运旺车主");
                } else {
                    nicknametv.setText(nickname);
                }
            } else if ("1".equals(level_id) || "4".equals(level_id)) {
                nicknametv.setText(nickname);
            }
            // 显示头像
            if (!TextUtils.isEmpty(headimgPath)) {
                GlideUtil.setCircleImage(getActivity(), headimgPath, userAvatar);

            } else {
                GlideUtil.setCircleImage(getActivity(), R.drawable.portrait_icon_top, userAvatar);
            }
            idtv.setText(phonenumber);
            // Runs on every resume while logged in, so each return to this tab sends one userInfo
            // request.
            getData();
        } else {
            btn_login.setVisibility(View.VISIBLE);
            ll_cancellation.setVisibility(View.GONE);
            tv_mine_logintime.setVisibility(View.GONE);
            cancellationView.setVisibility(View.VISIBLE);
            nicknametv.setText("登录后体验更多惊喜");
            userAvatar.setImageResource(R.drawable.portrait_icon_top);
            idtv.setText("");
        }
    }

    /**
     * Dispatches by view id. Most rows read the login flag at tap time and send a logged-out user
     * to the login screen. The business, statement, settings, about, hotline, cancellation and
     * update rows do not check login.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        Uri data = null;
        switch (v.getId()) {
            // 合作经营
            case R.id.ll_business:
                intent = new Intent(getActivity(), BusinessWebViewActivity.class);
                intent.putExtra("url", "http://www.carapp.example/index.php/Api/Index/join.html");
                intent.putExtra("title", "合伙经营");
                startActivity(intent);
                break;
            // 招募司机
            case R.id.ll_recruit_drivers:
                boolean isLogin2 = SpUtils.getInstance().getBoolean("isLogin", false);
                if (isLogin2) {
                    ActivityUtil.start(getActivity(), RecruitDriverOrderActivity.class, false);
                } else {
                    ActivityUtil.start(getActivity(), LoginActivity2.class, false);
                }
                break;
            // 电子对账单
            case R.id.ll_statement:
                ActivityUtil.start(getActivity(), StatementActivity.class, false);
                break;
            // 临时租车订单
            case R.id.ll_temporary_rent_order:
                boolean isLogin3 = SpUtils.getInstance().getBoolean("isLogin", false);
                if (isLogin3) {
                    ActivityUtil.start(getActivity(), TemporaryRentOrderActivity.class, false);
                } else {
                    ActivityUtil.start(getActivity(), LoginActivity2.class, false);
                }
                break;
            // 长租订单
            case R.id.ll_long_rent_order:
                boolean isLogin4 = SpUtils.getInstance().getBoolean("isLogin", false);
                if (isLogin4) {
                    ActivityUtil.start(getActivity(), NewLongRentOrderActivity.class, false);
                } else {
                    ActivityUtil.start(getActivity(), LoginActivity2.class, false);
                }
                break;
            // 议价专车订单
            case R.id.ll_bargain_price_car_order:
                boolean isLogin5 = SpUtils.getInstance().getBoolean("isLogin", false);
                if (isLogin5) {
                    ActivityUtil.start(getActivity(), BargainPriceCarOrderNewActivity.class, false);
                } else {
                    ActivityUtil.start(getActivity(), LoginActivity2.class, false);
                }
                break;
            // 系统设置
            case R.id.img_setting:
                ActivityUtil.start(getActivity(), SettingActivity.class, false);

                break;
            // 消息中心
            case R.id.img_message:
                boolean isLogin = SpUtils.getInstance().getBoolean("isLogin", false);
                if (isLogin) {
                    ActivityUtil.start(getActivity(), MsgCenterNewActivity.class, false);
                } else {
                    ActivityUtil.start(getActivity(), LoginActivity2.class, false);
                }

                break;
            // 登录
            case R.id.btn_login:
                ActivityUtil.start(getActivity(), LoginActivity2.class, false);

                break;
            // 关于我们
            case R.id.ll_about:
                ActivityUtil.start(getActivity(), AboutAppActivity.class, false);
                break;
            // 客服热线
            case R.id.ll_call:
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed,
                // so no call permission is involved.
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                data = Uri.parse("tel:" + "4000000000");
                intent2.setData(data);
                startActivity(intent2);
                break;
            // 注销
            case R.id.ll_cancellation:
                ActivityUtil.start(getActivity(), CancellationActivity.class, false);
                break;
            // 软件更新
            case R.id.ll_app_update:
                // A progress dialog stays up while the update request is in flight; both callbacks
                // dismiss it before doing anything else.
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("正在检查更新..");
                progressDialog.show();
                String updateurl = "https://www.carapp.example/index.php/Api/Index/getAppInfo";
                //开启网络请求连接
                OkHttpUtils.get().url(updateurl).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        // 解析
                        upinfo = JSON.parseObject(response, UpdateInfo.class);
                        //发送消息处理
                        handler1.sendEmptyMessage(0);
                    }
                });
                break;
            // 我的钱包
            case R.id.ll_my_wallet:
                boolean isLogin6 = SpUtils.getInstance().getBoolean("isLogin", false);
                if (isLogin6) {
                    ActivityUtil.start(getActivity(), MyWalletActivity.class, false);
                } else {
                    ActivityUtil.start(getActivity(), LoginActivity2.class, false);
                }
                break;
            // 我的动态
            case R.id.ll_dynamic:
                boolean isLogin7 = SpUtils.getInstance().getBoolean("isLogin", false);
                if (isLogin7) {
                    ActivityUtil.start(getActivity(), MyDynamicListActivity.class, false);
                } else {
                    ActivityUtil.start(getActivity(), LoginActivity2.class, false);
                }
                break;
            // 分享有钱
            case R.id.ll_share_money:
                // When logged in, this posts the stored token and MyApplication.registrationID. On
                // status 1 it passes the response's data field to MyQRCodeActivity as "url";
                // otherwise it shows the server's msg. The try block also covers startActivity, so
                // any exception there, such as one from a non-JSON body, ends in the same
                // parse-failure toast.
                boolean isLogin8 = SpUtils.getInstance().getBoolean("isLogin", false);
                if (isLogin8) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("token", SpUtils.getInstance().getString("token", ""));
                    map.put("identifier", MyApplication.registrationID);
                    PostFormBuilder url = OkHttpUtils.post().url("https://www.carapp.example/index.php/Api/User/shareLink");
                    url.params(map).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("网络异常");
                            MyLog.e(getClass().getName(), e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(response);
                                int status = jsonObject.getIntValue("status");
                                if (status == 1) { //状态码为1请求成功
                                    Intent intent = new Intent(getContext(), MyQRCodeActivity.class);
                                    intent.putExtra("url", jsonObject.getString("data"));
                                    MyLog.e("bobo", "url---" + jsonObject.getString("data"));
                                    startActivity(intent);
                                } else {
                                    showToast(jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                showToast("数据解析失败 ...");
                            }

                        }
                    });
                } else {
                    ActivityUtil.start(getActivity(), LoginActivity2.class, false);
                }
                break;
            // 发票助手
            case R.id.ll_invoice_helper:
                boolean isLogin9 = SpUtils.getInstance().getBoolean("isLogin", false);
                if (isLogin9) {
                    ActivityUtil.start(getActivity(), InvoiceManagerActivity.class, false);
                } else {
                    ActivityUtil.start(getActivity(), LoginActivity2.class, false);
                }
                break;
            // 好运商城
            case R.id.ll_shop_order:
                // A logged-in tap opens the shop page in WebViewActivity with a fixed url and
                // title; a logged-out tap opens the login screen.
                boolean isLogin10 = SpUtils.getInstance().getBoolean("isLogin", false);
                if (isLogin10) {
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "https://shop.carapp.example/wap/1/pagesMember/index/index");
                    intent.putExtra("title", "好运商城");
                    startActivity(intent);
                } else {
                    ActivityUtil.start(getActivity(), LoginActivity2.class, false);
                }
                break;
        }
    }

    /**
     * Shows a dialog only when notifications are disabled. The positive button opens the
     * permission settings, and the negative button does nothing. Because initView calls this, the
     * dialog appears each time the view is built while the user is logged in and notifications are
     * still off.
     */
    private void check_is_openStatus() {
        boolean b = StatusBarUtils.isNotificationEnabled(getActivity());
        if (!b) {
            new ShowDialog(R.layout.dialog_carowner_stautsbar).show2(getActivity(), "好的", "以后再说", new ShowDialog.OnBottomClickListener() {
                @Override
                public void positive() {
                    StatusBarUtils.openPermissionSetting(getActivity());
                }

                @Override
                public void negative() {

                }
            });
        }
    }

    /**
     * Reads the stored avatar, nickname and level on the shared thread pool, then posts the header
     * update to the main thread. These fields are written on the background thread and read on the
     * UI thread. The posted update can land after onResume has drawn the header; both read the
     * same SpUtils keys, so the results match unless the stored values change in between.
     */
    @Override
    public void onStart() {
        super.onStart();
        boolean isLogin = SpUtils.getInstance().getBoolean("isLogin", false);
        if (isLogin) {
            Global.getGlobalThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    headimg = SpUtils.getInstance().getString("headimg", "");
                    nickname = SpUtils.getInstance().getString("nickname", "");
                    level_id = SpUtils.getInstance().getString("level_id", "");
                    Global.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {

                            GlideUtil.setCircleImage(getActivity(), headimg, userAvatar);
                            if ("2".equals(level_id)) {
                                if (TextUtils.isEmpty(nickname)) {
                                    nicknametv.setText("好运旺车主");
                                } else {
                                    nicknametv.setText(nickname);
                                }
                            } else if ("1".equals(level_id) || "4".equals(level_id)) {
                                nicknametv.setText(nickname);
                            }
                        }
                    });
                }
            });
        }
    }


}
