/*
 * Runs the balance-withdrawal screen. It checks the amount the user types, gets an Alipay user id,
 * confirms the payment password and then posts the withdrawal request. A withdraw tap passes a
 * chain of checks first. If no Alipay user id is stored yet, getAuth fetches an auth string,
 * authRunnable runs the Alipay SDK on a worker thread, and mHandler stores the returned user id,
 * so the user must tap withdraw again. After that, the password dialog calls Check_Password, and
 * its success calls goto_withdraw with the amount captured at tap time.
 */
package com.rendador.haoyunwang.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.AuthTask;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.bean.AliAuthBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 提现界面
 */
public class WithDrawActivity extends BaseActivity {


    /**
     * Balance text taken from the "balance" intent extra in initView. It is parsed as a float on
     * every check and copied as-is into the amount box by "withdraw all".
     */
    public String money;
    /**
     * Trimmed amount read at the moment withdraw is tapped. goto_withdraw sends this value later,
     * so text typed into et_money after the tap is not what gets submitted.
     */
    public String str_money;
    public TextView tv_choose_type;
    public TextView tv_account_tip;
    public TextView tv_type;
    public TextView tv_money;
    public TextView tv_withdraw_all;
    public View show_view;
    public EditText dialog_mima_edittext;
    public TextView dialog_mima_quxiao;
    /**
     * The what-code that links authRunnable's message to the branch in mHandler.
     */
    public static final int SDK_AUTH_FLAG = 1;
    public AlertDialog yeDialog;
    public LinearLayout ll_pay_type;
    public ImageView iv_pay_icon;
    public Button btn_withdraw;
    public EditText et_money;
    public ImageButton img_back;
    public PopupWindow popupWindow;
    /**
     * "-1" means no payout method has been confirmed yet. The popup sets it to "1" or "2", and the
     * withdraw button refuses to continue while it is still "-1".
     */
    public String pay_type = "-1";
    /**
     * Auth string from the server's getAuth response. authRunnable reads it on the worker thread,
     * so it must be assigned before start_thread runs.
     */
    public String authInfo;
    public InputMethodManager imm;
    public String token;
    /**
     * Empty until mHandler parses a successful auth result. Withdraw keeps starting authorization
     * until it is set, and it is the payee account sent by goto_withdraw.
     */
    public String ali_user_id;

    /**
     * Created with the no-argument constructor while the activity is built, so it is tied to the
     * main looper and runs SDK results on the UI thread, where toasts and field writes are
     * allowed.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_AUTH_FLAG) {

                Map<String, String> result = (Map<String, String>) msg.obj;
                // 支付宝返回此次授权操作的状态
                String resultStatus = result.get("resultStatus");
                // Only this status is treated as success. The other listed statuses show their own
                // toast, and any unlisted status is silently ignored.
                if (TextUtils.equals(resultStatus, "9000")) {
                    MyLog.e("bobo", "授权成功");
                    String show_result = result.get("result");
                    MyLog.e("bobo", "result" + show_result);
                    // Takes the text from just after "user_id=" (7 letters plus the '=') up to the
                    // last '&'. For example, "a=1&user_id=2088&b=2" gives a start of 4+8=12 and an
                    // end of 16, which yields "2088".
                    String strOpenId = show_result.substring(show_result.indexOf("user_id") + 8, show_result.lastIndexOf("&"));
                    ali_user_id = strOpenId;
                    MyLog.e("bobo", "result=" + ali_user_id);
                    ToastUtils.showToast(WithDrawActivity.this, "授权成功");

                } else if (TextUtils.equals(resultStatus, "4000")) {
                    ToastUtils.showToast(WithDrawActivity.this, "（系统异常）请检查是否安装支付宝APP");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    ToastUtils.showToast(WithDrawActivity.this, "取消授权");
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    ToastUtils.showToast(WithDrawActivity.this, "网络异常");
                }
            }
        }
    };

    /**
     * Runs on the thread from start_thread because authV2 blocks until the Alipay flow returns. It
     * then hands the result map to mHandler instead of touching views itself.
     */
    public Runnable authRunnable = new Runnable() {

        @Override
        public void run() {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(WithDrawActivity.this);
            // 调用授权接口，获取授权结果
            Map<String, String> result = authTask.authV2(authInfo, true);

            // The map travels as msg.obj and is cast back to Map<String, String> in handleMessage.
            Message msg = new Message();
            msg.what = SDK_AUTH_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.activity_withdraw;
    }


    /**
     * The type label and the selected-type row both open the same popup, so whichever of the two
     * is visible stays clickable.
     */
    @Override
    public void initListener() {

        tv_choose_type.setOnClickListener(this);
        ll_pay_type.setOnClickListener(this);
        btn_withdraw.setOnClickListener(this);
        tv_withdraw_all.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void refresh() {

    }

    /**
     * The views must be bound here before initListener registers clicks on them. The token is read
     * once and reused by both network calls.
     */
    @Override
    public void initView() {
        setPageTitle("余额提现");

        // 获取token
        token = SpUtils.getInstance().getString("token", "");
        tv_choose_type = (TextView) findViewById(R.id.tv_choose_type);
        tv_account_tip = (TextView) findViewById(R.id.tv_account_tip);
        show_view = findViewById(R.id.show_view);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_withdraw_all = (TextView) findViewById(R.id.tv_withdraw_all);
        ll_pay_type = (LinearLayout) findViewById(R.id.ll_pay_type);
        iv_pay_icon = (ImageView) findViewById(R.id.iv_pay_icon);
        btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
        et_money = (EditText) findViewById(R.id.et_money);
        img_back=findViewById(R.id.img_back);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //获取弹出对话框
        yeDialog = new AlertDialog.Builder(this, R.style.zyddialog).create();

        // The balance is shown as received, with no formatting or parsing.
        Intent intent = getIntent();
        money = intent.getStringExtra("balance");
        tv_money.setText("当前您的余额为" + money + "元，");

    }

    @Override
    public void initData() {

    }

    /**
     * 获取支付宝的授权
     */
    public void getAuth() {

        // The response must have status 1 to set authInfo and start the SDK thread. On network
        // failure only a log line is written and the user sees nothing.
        OkHttpUtils.post()
                .url("https://www.shop.example/index.php/Api/Pay/share")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        MyLog.e("bobo", "网络异常，获取支付宝授权失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "支付宝登录授权-" + response);
                        AliAuthBean aliAuthBean = gson.fromJson(response, AliAuthBean.class);
                        if (aliAuthBean.getStatus() == 1) {

                            authInfo = aliAuthBean.getUrl();
                            start_thread();
                        }

                    }
                });
    }

    /**
     * Each call starts a new thread, so repeated withdraw taps before a user id arrives launch
     * several auth flows.
     */
    private void start_thread() {
        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    @Override
    public void onClick(View v, int viewId) {

        switch (viewId) {
            case R.id.tv_choose_type:
            case R.id.ll_pay_type:
                //选择提现到账方式
                showWithdrawTypePoP();
                break;
            // The checks run in a fixed order, and the first failure shows a toast and stops. The
            // order is: method chosen, amount present, amount numeric, balance at least 10, amount
            // not above balance, amount not above 500, Alipay id known, pay password set.
            case R.id.btn_withdraw:
                str_money = et_money.getText().toString().trim();//输入金额

                if ("-1".equals(pay_type)) {
                    ToastUtils.showToast(WithDrawActivity.this, "请选择到账方式！");
                    return;
                }

                if (TextUtils.isEmpty(str_money)) {
                    ToastUtils.showToast(WithDrawActivity.this, "请输入提现金额");
                    return;
                }
                try {
                    Float.valueOf(str_money);
                } catch (NumberFormatException e) {
                    ToastUtils.showToast(WithDrawActivity.this, "请输入提现金额");
                    return;
                }

                // The minimum applies to the balance, not the amount. A balance of 8.5 blocks any
                // request, even an amount of 1.
                if (Float.valueOf(money) < 10.0f) {
                    ToastUtils.showToast(WithDrawActivity.this, "余额低于10元，暂无法提现");
                    return;
                }
                if (Float.valueOf(str_money) > Float.valueOf(money)) {
                    ToastUtils.showToast(WithDrawActivity.this, "您的提现金额大于您的余额！请检查！");
                    return;
                }
                // For example, a balance of 600 with an input of 550 passes the balance check here
                // but stops at this cap.
                if (Float.valueOf(str_money) > 500) {
                    ToastUtils.showToast(WithDrawActivity.this, "每笔提现金额不得超过500元！请重新输入！");
                    return;
                }

                // Authorization only fetches the id; no withdrawal happens on this tap. The id
                // stays in the field, so the next tap goes on to the password step.
                if(TextUtils.isEmpty(ali_user_id)) {
                    getAuth();
                    return;
                }
                // The stored "is_pay" flag must equal "1" to open the password dialog. Otherwise
                // the user is offered the screen for setting a payment password and the withdrawal
                // stops.
                if ("1".equals(SpUtils.getInstance().getString("is_pay", ""))) {
                    dialogYE();
                } else {
                    new ShowDialog(R.layout.dialog_set_pwd).show2(WithDrawActivity.this, "前往设置", "暂不设置", new ShowDialog.OnBottomClickListener() {
                        @Override
                        public void positive() {
                            ActivityUtil.start(WithDrawActivity.this, SetPayPwdActivity.class, false);
                        }

                        @Override
                        public void negative() {

                        }
                    });
                }
                break;
            // The box is filled with the full balance only when it is at least 10. The other
            // limits are still enforced when withdraw is tapped.
            case R.id.tv_withdraw_all:
                if (Float.valueOf(money) < 10.0f) {
                    ToastUtils.showToast(WithDrawActivity.this, "余额低于10元，暂无法提现");
                } else {
                    et_money.setText(money);
                }
                break;
            case R.id.img_back:
                finish();
                break;

        }
    }

    /**
     * Called only after the password check succeeds. The progress dialog is dismissed on both the
     * error path and the response path.
     */
    private void goto_withdraw(String ali_user) {
        //创建进度条
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("提现中...");
        progressDialog.show();

        // The amount is sent as the raw trimmed string from str_money.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("payee_account", ali_user);
        params.put("amount", str_money);
        OkHttpUtils
                .post()
                .url("https://www.shop.example/index.php/Api/Pay/getMoney")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        ToastUtils.showToast(WithDrawActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "提现结果返回-" + response);
                        progressDialog.dismiss();
                        RResult rResult = JSON.parseObject(response, RResult.class);
                        // Status 1 closes the screen, and -1 shows the server message. Any other
                        // status dismisses the progress dialog without any feedback.
                        if (rResult.getStatus() == 1) {
                            ToastUtils.showToast(WithDrawActivity.this, "提现成功");
                            finish();
                        } else if (rResult.getStatus() == -1) {
                            ToastUtils.showToast(WithDrawActivity.this, rResult.getMsg());
                        }

                    }
                });

    }

    //判断支付密码是否一致
    private void Check_Password(String mima) {
        // Sends the typed password with the token. A successful result moves straight on to
        // goto_withdraw, using the ali_user_id already stored.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("password", mima);
        OkHttpUtils
                .post()
                .url("https://www.shop.example/index.php/Api/Distribution/paySure")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(WithDrawActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("bobo", "验证支付密码返回--" + response);
                        try {
                            RResult rResult = JSON.parseObject(response, RResult.class);

                            // The password dialog is dismissed only on success. On failure it
                            // stays open with the server message shown, so the user can retype.
                            if (rResult.getStatus() == 1) {
                                goto_withdraw(ali_user_id);
                                yeDialog.dismiss();

                            } else {
                                ToastUtils.showToast(WithDrawActivity.this, rResult.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Rebuilds and shows the password dialog. Its EditText and cancel view are stored in fields so
     * the text watcher and click handlers can reach them.
     */
    private void dialogYE() {

        yeDialog.setView(getLayoutInflater().inflate(R.layout.dialog_mima, null));
        yeDialog.show();
        Window dialog = yeDialog.getWindow();

        // Once shown, the window content is replaced with the layout, so the views are looked up
        // from the window and not from the inflated view passed to setView.
        dialog.setContentView(R.layout.dialog_mima);
        dialog.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_mima_edittext = (EditText) dialog.findViewById(R.id.dialog_mima_edittext);
        dialog_mima_quxiao = (TextView) dialog.findViewById(R.id.dialog_mima_quxiao);

        ImageView guanbi = (ImageView) dialog.findViewById(R.id.dialog_mima_guanbi);

        //延时打开软键盘
        Handler handler = new Handler();
        // The 300 ms delay gives the dialog window time to appear before focus is requested and
        // the keyboard is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_mima_edittext.setFocusable(true);
                dialog_mima_edittext.setFocusableInTouchMode(true);
                dialog_mima_edittext.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) dialog_mima_edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(dialog_mima_edittext, 0);

            }
        }, 300);

        dialog_mima_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check fires whenever the trimmed text is exactly 6 characters long. Shorter
                // input never triggers it, and longer input skips it.
                if (dialog_mima_edittext.getText().toString().trim().length() == 6) {
                    String pssw = dialog_mima_edittext.getText().toString().trim();//输入密码
                    if (!pssw.equals("") && !TextUtils.isEmpty(pssw)) {
                        Check_Password(pssw);
                    } else {
                        Toast.makeText(getApplication(), "请输入正确的密码", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yeDialog.dismiss();
            }
        });

        // This cancel view hides the keyboard and opens the password-setting screen, then closes
        // the dialog.
        dialog_mima_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(dialog_mima_edittext.getWindowToken(), 0);//隐藏键盘
                ActivityUtil.start(WithDrawActivity.this, SetPayPwdActivity.class, true);
                yeDialog.dismiss();
            }
        });
    }

    /**
     * 选择提现到账方式
     */
    private void showWithdrawTypePoP() {
        // A new popup is built on every call. Its radio icons start unselected, but pay_type is a
        // field, so an earlier choice still counts if the user confirms again.
        View popView = getLayoutInflater().inflate(R.layout.dialog_withdraw_type, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.WithDrawAnimationBottomFade);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景颜色
        popupWindow.showAsDropDown(show_view);//显示具体的位置
        // The popup takes focus and does not close on outside touches, so it closes through
        // confirm or the back key, and both fire popupDismissListener.
        popupWindow.setFocusable(true);//设置获取焦点
        popupWindow.setOutsideTouchable(false);//设置点击外部，是否能把自己弹出去
        // 设置背景颜色变暗
        MyUtils.backgroundAlpha(WithDrawActivity.this, 0.5f);
        //监听PopUpWindow消失时，让背景颜色恢复
        popupWindow.setOnDismissListener(new popupDismissListener());

        final ImageView weixin_pay = (ImageView) popView.findViewById(R.id.weixin_pay);
        final ImageView aliy_pay = (ImageView) popView.findViewById(R.id.aliy_pay);
        LinearLayout ll_aly_pay = (LinearLayout) popView.findViewById(R.id.ll_ali);
        Button btn_confirm = (Button) popView.findViewById(R.id.btn_confirm);

        weixin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weixin_pay.setBackgroundResource(R.drawable.press_icon_pay);
                aliy_pay.setBackgroundResource(R.drawable.normal_icon_pay);
                // Choosing an icon only records the choice and swaps the highlight. The main
                // screen changes only when confirm is pressed.
                pay_type = "1";
            }
        });
        ll_aly_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliy_pay.setBackgroundResource(R.drawable.press_icon_pay);
                weixin_pay.setBackgroundResource(R.drawable.normal_icon_pay);
                pay_type = "2";
            }
        });

        // With no choice made, confirm shows a toast and leaves the popup open. Otherwise it shows
        // the chosen method on the main row, hides the choose prompt and closes the popup.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("-1".equals(pay_type)) {
                    Toast.makeText(WithDrawActivity.this, "请选择到账方式", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both branches make the same visibility changes and differ only in the label and
                // icon.
                if ("1".equals(pay_type)) {
                    tv_type.setText("微信");
                    iv_pay_icon.setBackgroundResource(R.drawable.wechat_img_pay_default);
                    ll_pay_type.setVisibility(View.VISIBLE);
                    tv_choose_type.setVisibility(View.GONE);
                    tv_account_tip.setVisibility(View.VISIBLE);
                } else if ("2".equals(pay_type)) {
                    tv_type.setText("支付宝");
                    iv_pay_icon.setBackgroundResource(R.drawable.alipay_img_pay_default);
                    ll_pay_type.setVisibility(View.VISIBLE);
                    tv_choose_type.setVisibility(View.GONE);
                    tv_account_tip.setVisibility(View.VISIBLE);
                }
                popupWindow.dismiss();
            }
        });

    }

    //做一个PopUpWindow消失监听类
    public class popupDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Restores the full alpha that showWithdrawTypePoP dimmed to 0.5. It runs on every
         * dismissal of the popup.
         */
        @Override
        public void onDismiss() {
            MyUtils.backgroundAlpha(WithDrawActivity.this, 1.0f);
        }
    }
}
