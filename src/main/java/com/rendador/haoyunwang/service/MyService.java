/*
 * Runs as an IntentService: startMyService sends an intent carrying ACTION_SAVE, and
 * onHandleIntent requests advert data, storing the img1 and img3 values through SpUtils once a
 * response with status 1 and non-empty data arrives. The HTTP call is asynchronous, so
 * onHandleIntent returns right after enqueuing it. An IntentService stops itself when
 * onHandleIntent returns, so the callback may run after onDestroy.
 */
package com.rendador.haoyunwang.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyService extends IntentService {
    /**
     * Only intents carrying this action do any work in onHandleIntent; others are dropped.
     */
    public static final String ACTION_SAVE = "com.rendador.haoyunwang.service.MyService.action.UPLOAD_IMAGE";
    public MyService() {
        super("MyService");
    }

    public static final String SHARE_TITLE="share_title";
    public static final String SHARE_DES="share_des";
    public static final String SHARE_URL="share_url";
    public static final String SHARE_IMG="share_img";

    /**
     * Static entry point that builds the explicit intent with ACTION_SAVE, so callers never handle
     * the action string.
     */
    public static void startMyService(Context context) {
        Intent intent = new Intent(context, MyService.class);
        intent.setAction(ACTION_SAVE);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("MyService", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("MyService", "onDestroy");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (ACTION_SAVE.equals(intent.getAction())) {
            OkHttpUtils.get().url("https://www.server.example/index.php/Api/Index/tempAdvert")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            MyLog.e("devlog", response);
                            try {
                                RResult result = JSON.parseObject(response, RResult.class);
                                if (result != null && result.getStatus() == 1) {
                                    // The data field is itself a JSON string that is parsed again;
                                    // getString yields null for an absent key, and that null is
                                    // passed to save.
                                    String data = result.getData();
                                    if (!TextUtils.isEmpty(data)) {
                                        JSONObject entity = JSON.parseObject(data);
                                        String img1 = entity.getString("img1");
                                        String img3 = entity.getString("img3");
                                        SpUtils instance = SpUtils.getInstance();
                                        instance.save("img1", img1);
                                        instance.save("img3", img3);
                                    }
                                }
                            } catch (Exception e) {
                                // Parse failures only print the stack trace, and nothing is saved.
                                e.printStackTrace();
                            }
                        }
                    });

        }
    }
}
