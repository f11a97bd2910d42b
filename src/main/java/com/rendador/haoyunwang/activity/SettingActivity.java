/*
 * Shows and edits the user's app settings: the voice, vibration and push-notification switches,
 * cache clearing, order settings, account cancellation and logout. initView reads the stored
 * values from SpUtils into string fields and paints each switch from them. initData fills in the
 * cache size, and initClick wires the listeners that toggle those same fields and write them back.
 * Voice and vibration change locally at once, while the push switch and logout go through server
 * POST requests that use a token onResume reads again. The remaining rows are dispatched by view
 * id in onClick(View, int).
 */
package com.rendador.haoyunwang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.activity.mine.CancellationActivity;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.DataCleanManger;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.speech.SpeechService;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

public class SettingActivity extends BaseActivity {
    public ImageButton backimg;
    public RelativeLayout clearrelat, voicerelat, vibraterelat, relat_set_tuisong;
    public TextView voicetv, vibratetv, logouttv, tv_set_order, cachetv, tv_set_tuisong;
    /**
     * Switch states are kept as strings: voice and vibration use "1" for on and "2" for off, push
     * uses "1" for on and "0" for off, and any value other than "1" is drawn as off.
     */
    public String token, voicebloon, vibratebloon, tuisongtishi;
    public boolean isLogin;
    /**
     * Set in initData and reused after clearing, so the size label is always recomputed from the
     * same directory.
     */
    public File cacheDir;
    public Context context;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_setting;
    }

    @Override
    public void initListener() {
        // initClick dereferences backimg, relat_set_tuisong and the other views looked up in
        // initView, so those fields must already be bound when this runs.
        initClick();
        clearrelat.setOnClickListener(this);
    }

    @Override
    public void initView() {
        context = this;
        setPageTitle("设置");
        backimg = (ImageButton) findViewById(R.id.backimg);
        clearrelat = (RelativeLayout) findViewById(R.id.relat_set_clear);
        // The account cancellation and order settings rows use this activity as listener, so their
        // clicks arrive in onClick(View, int) by id.
        findViewById(R.id.relase_user).setOnClickListener(this);
        findViewById(R.id.relat_set_order).setOnClickListener(this);
        voicerelat = (RelativeLayout) findViewById(R.id.relat_set_voice);
        vibraterelat = (RelativeLayout) findViewById(R.id.relat_set_vibrate);
        voicetv = (TextView) findViewById(R.id.tv_set_voice);
        vibratetv = (TextView) findViewById(R.id.tv_set_vibrate);
        logouttv = (TextView) findViewById(R.id.tv_set_logout);
        // Read once here; onResume reads it again so the push toggle and logout work with the
        // current token.
        token = SpUtils.getInstance().getString("token", "");
        isLogin = SpUtils.getInstance().getBoolean("isLogin", false);
        voicebloon = SpUtils.getInstance().getString("voicebloon", "1");//默认开启
        vibratebloon = SpUtils.getInstance().getString("vibratebloon", "1");
        tv_set_order = (TextView) findViewById(R.id.tv_set_order);
        cachetv = (TextView) findViewById(R.id.tv_cache);
        // For the order settings row, level "1" hides it and "2" or "4" shows it. Any other level
        // while logged in leaves the layout's own visibility, and a logged-out user always has it
        // hidden.
        if (SpUtils.getInstance().getBoolean("isLogin", false)) {
            String level_id = SpUtils.getInstance().getString("level_id", "");
            if ("1".equals(level_id)) {
                findViewById(R.id.relat_set_order).setVisibility(View.GONE);
                findViewById(R.id.ll_set_order).setVisibility(View.GONE);
            } else if ("2".equals(level_id) || "4".equals(level_id)) {
                findViewById(R.id.relat_set_order).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_set_order).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.relat_set_order).setVisibility(View.GONE);
            findViewById(R.id.ll_set_order).setVisibility(View.GONE);
        }
        relat_set_tuisong = (RelativeLayout) findViewById(R.id.relat_set_tuisong);
        tv_set_tuisong = (TextView) findViewById(R.id.tv_set_tuisong);

        // Voice and vibration default to on ("1") when nothing is stored.
        if ("1".equals(voicebloon))
            voicetv.setBackgroundResource(R.drawable.btnopen);
        else
            voicetv.setBackgroundResource(R.drawable.btnclose);

        if ("1".equals(vibratebloon))
            vibratetv.setBackgroundResource(R.drawable.btnopen);
        else
            vibratetv.setBackgroundResource(R.drawable.btnclose);
        // Push defaults to off ("0") when no value is stored.
        tuisongtishi = SpUtils.getInstance().getString("jpush_status", "0");
        if ("1".equals(tuisongtishi)) {
            tv_set_tuisong.setBackgroundResource(R.drawable.btnopen);
        } else {
            tv_set_tuisong.setBackgroundResource(R.drawable.btnclose);
        }
    }

    @Override
    public void initData() {
        cacheDir = getCacheDir();
        // If sizing throws, the stack trace is printed and the label keeps whatever text the
        // layout gave it.
        try {
            cachetv.setText(DataCleanManger.getCacheSize1(cacheDir));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initClick() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        relat_set_tuisong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token means there is no session, so the user is asked to log in instead
                // of a request being sent.
                if (!TextUtils.isEmpty(token)) {
                    // The request asks the server for the opposite of the current state: when push
                    // is on ("1") it sends "0", otherwise it sends "1".
                    if ("1".equals(tuisongtishi)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("token", token);
                        map.put("jpush_status", "0");
                        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://www.cargo-service.example/index.php/Api/User/setUserJpush");
                        formBuilder.params(map).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showToast("网络异常");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                MyLog.e("TUISONGTISHI_URL_1", response);
                                RResult result = JSON.parseObject(response, RResult.class);
                                // Only a status of 1 commits the change: the stored preference,
                                // the field and the switch image are updated together, so the next
                                // tap sends the other value. Any other status leaves all three as
                                // they were.
                                if (result.getStatus() == 1) {
                                    SpUtils.getInstance().save("jpush_status", "0");
                                    tuisongtishi = "0";
                                    tv_set_tuisong.setBackgroundResource(R.drawable.btnclose);
                                    MyLog.e("TUISONGTISHI_URL", result.getMsg());
                                }
                            }
                        });
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("token", token);
                        map.put("jpush_status", "1");
                        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://www.cargo-service.example/index.php/Api/User/setUserJpush");
                        formBuilder.params(map).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showToast("网络异常");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                MyLog.e("TUISONGTISHI_URL_2", response);
                                RResult result = JSON.parseObject(response, RResult.class);
                                // Same commit rule as the branch above, here moving to "1".
                                if (result.getStatus() == 1) {
                                    SpUtils.getInstance().save("jpush_status", "1");
                                    tv_set_tuisong.setBackgroundResource(R.drawable.btnopen);
                                    tuisongtishi = "1";
                                    MyLog.e("TUISONGTISHI_URL", result.getMsg());
                                }
                            }
                        });
                    }
                } else {
                    showToast("请登录");
                }
            }
        });
        voicerelat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the field between "1" and "2", swaps the image and enables or disables
                // SpeechService in the same step. The new value is then persisted so initView
                // restores it next time.
                if (voicebloon.equals("1")) {
                    voicetv.setBackgroundResource(R.drawable.btnclose);
                    voicebloon = "2";
                    SpeechService.setAble(false);
                } else {
                    voicetv.setBackgroundResource(R.drawable.btnopen);
                    voicebloon = "1";
                    SpeechService.setAble(true);
                }
                SpUtils.getInstance().save("voicebloon", voicebloon);
            }
        });
        vibraterelat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as voice but with no service call; only the field, the image and the
                // stored value change.
                if (vibratebloon.equals("1")) {
                    vibratetv.setBackgroundResource(R.drawable.btnclose);
                    vibratebloon = "2";
                } else {
                    vibratetv.setBackgroundResource(R.drawable.btnopen);
                    vibratebloon = "1";
                }
                SpUtils.getInstance().save("vibratebloon", vibratebloon);
            }
        });
        logouttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog showDialog = new ShowDialog(R.layout.dialog_logout);
                showDialog.show2(SettingActivity.this, "确定", "再想想", new ShowDialog.OnBottomClickListener() {
                    @Override
                    public void positive() {
                        // Tags are computed before the preferences are cleared, because clearing
                        // removes level_id. Level "1" maps to user, "2" to car_owner and "4" to
                        // company, and any other level leaves the set empty.
                        Set<String> tags = new HashSet<>();
                        if ("1".equals(SpUtils.getInstance().getString("level_id", ""))) {
                            tags.add("user");
                        } else if ("2".equals(SpUtils.getInstance().getString("level_id", ""))) {
                            tags.add("car_owner");
                        } else if ("4".equals(SpUtils.getInstance().getString("level_id", ""))) {
                            tags.add("company");
                        }
                        // Local session data is wiped and exit true, isLogin false are written
                        // immediately, before any server reply arrives.
                        SpUtils.getInstance().clear();
                        SpUtils.getInstance().save("exit", true);
                        SpUtils.getInstance().save("isLogin", false);
                        // Without a token there is no server session to end, so the JPush tags
                        // (sequence 1) and alias (sequence 2) are removed locally right away.
                        if (TextUtils.isEmpty(token)) {
                            SpUtils.getInstance().clear();
                            JPushInterface.deleteTags(getApplicationContext(), 1, tags);
                            JPushInterface.deleteAlias(getApplicationContext(), 2);
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("token", token);
                            // The logout request is sent asynchronously with the token captured
                            // before the preferences were cleared.
                            OkHttpUtils.post().url("https://www.cargo-service.example/index.php/Api/Login/logout").params(map).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    MyLog.e("LOGOUT_URL", response);
                                    RResult result = JSON.parseObject(response, RResult.class);
                                    int status = result.getStatus();
                                    // A status of either 1 or -2 clears the preferences again and
                                    // removes the JPush tags and alias; any other status skips
                                    // that cleanup.
                                    if (status == 1 || status == -2) {
                                        SpUtils.getInstance().clear();
                                        JPushInterface.deleteTags(getApplicationContext(), 1, tags);
                                        JPushInterface.deleteAlias(getApplicationContext(), 2);
                                    }
                                }
                            });
                        }
                        // The login screen is opened as soon as the request is sent, without
                        // waiting for its response.
                        ActivityUtil.start(SettingActivity.this, LoginActivity2.class, true);
                    }

                    @Override
                    public void negative() {
                    }
                });
            }
        });
    }

    @Override
    public void refresh() {
    }

    /**
     * Handles the rows registered with this activity as click listener, chosen by view id.
     */
    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.relat_set_clear://清除缓存
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("正在清除..");
                progressDialog.show();
                // The progress dialog stays up for 2000 ms before the cache is cleaned and
                // measured again on the main handler. The dialog is dismissed afterwards even if
                // measuring throws, since the exception is caught first.
                Global.getMainHandler().postDelayed(new Runnable() {
                    public void run() {
                        DataCleanManger.cleanInternalCache(context);
                        try {
                            cachetv.setText(DataCleanManger.getCacheSize1(cacheDir));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                }, 2000);
                break;

            case R.id.relat_set_order://接单设置
                Intent intent = new Intent();
                // Opens the order settings screen; the row is only visible for levels "2" and "4",
                // as set up in initView.
                intent.setClass(SettingActivity.this, SettingVoiceActivity.class);
                startActivity(intent);
                break;

            case R.id.relase_user://注销账户
                ActivityUtil.start(this, CancellationActivity.class, false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the token again here lets the handlers see a value saved while this screen was
        // in the background.
        token = SpUtils.getInstance().getString("token", "");
    }
}
