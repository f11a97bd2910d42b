/* Stand-in for okhttputils 2.6 (com.zhy:okhttputils), which no registry here serves: what RequestCall.execute
   reports to. parseNetworkResponse runs on okhttp's thread; the other methods are called on the main thread. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Unlike okhttputils, this stub has no onBefore or onAfter hooks around a request.
 */
public abstract class Callback<T> {

    /** Turns a 2xx reply into the result; anything it throws goes to onError. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Download progress (0..1 of total bytes); only FileCallBack reports it. */
    public void inProgress(float progress, long total, int id) {
    }
}
