package com.rendador.haoyunwang;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.bean.WelcomeBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Handles the start picture response; every branch ends in invokeStartMain so the countdown always
 * starts.
 */
public class WelcomeActivity$2 extends StringCallback {
    public final WelcomeActivity welcomeActivity;

    public WelcomeActivity$2(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        WelcomeActivity.invokeDefaultImage(welcomeActivity);
        WelcomeActivity.invokeStartMain(welcomeActivity);
    }

    @Override
    public void onResponse(String response, int id) {
        MyLog.e("bobo", "welcomeactivity--response" + response);
        try {
            WelcomeBean welcomeBean = ((BaseActivity) welcomeActivity).gson.fromJson(response, WelcomeBean.class);
            // A picture is shown only when status is 1 and the URL is non-empty; otherwise the
            // saved picture is used.
            if (welcomeBean.getStatus() == 1 && !TextUtils.isEmpty(welcomeBean.getUrl())) {
                if (!WelcomeActivity.isDestroy(welcomeActivity)) {
                    Glide.with(welcomeActivity).load(welcomeBean.getUrl()).into(WelcomeActivity.getImg(welcomeActivity));
                }
                // The URL is saved even if the activity is gone, so a later launch can fall back
                // to it.
                SpUtils.getInstance().save("welcomePic", welcomeBean.getUrl());
                WelcomeActivity.invokeStartMain(welcomeActivity);
            } else {
                WelcomeActivity.invokeDefaultImage(welcomeActivity);
                WelcomeActivity.invokeStartMain(welcomeActivity);
            }
        } catch (Exception e) {
            Log.e(welcomeActivity.getLocalClassName(), e.toString());
            WelcomeActivity.invokeDefaultImage(welcomeActivity);
            WelcomeActivity.invokeStartMain(welcomeActivity);
        }
    }
}
