/* Stand-in for the app's own com.zhy.http.okhttp.callback.BaseCallBack (not part of okhttputils 2.6; missing from
   the first commit): parses the reply with Gson into BaseDataBean<T> (the TypeToken type the caller passes);
   status 1 goes to onSuccess, any other reply to onFiled, transport and parse errors to onError. With an Activity
   and showLoading true (a first load, not pull-to-refresh or load-more) it shows a loading dialog until the reply. */
package com.zhy.http.okhttp.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.rendador.haoyunwang.bean.BaseDataBean;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseCallBack<T> extends Callback<BaseDataBean<T>> {

    private final Type type;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private ProgressDialog dialog;

    public BaseCallBack(Type type) {
        this(type, null, false);
    }

    public BaseCallBack(Type type, boolean showLoading) {
        this(type, null, showLoading);
    }

    public BaseCallBack(Type type, Context context, boolean showLoading) {
        this.type = type;
        if (showLoading && context instanceof Activity) {
            activity = (Activity) context;
            mainHandler.post(() -> {
                if (activity.isFinishing()) return;
                dialog = new ProgressDialog(activity);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage("数据加载中...");
                dialog.show();
            });
        }
    }

    public abstract void onSuccess(BaseDataBean<T> response);

    public abstract void onFiled(BaseDataBean<T> response);

    public abstract void onError(Call call, Exception e);

    @Override
    public BaseDataBean<T> parseNetworkResponse(Response response, int id) throws Exception {
        return new Gson().fromJson(response.body().string(), type);
    }

    @Override
    public void onResponse(BaseDataBean<T> response, int id) {
        dismissLoading();
        if (response != null && response.getStatus() != null && response.getStatus() == 1) {
            onSuccess(response);
        } else {
            onFiled(response);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        dismissLoading();
        onError(call, e);
    }

    private void dismissLoading() {
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
