/*
 * Sets up process-wide state: the static context and instance, the shared OkHttp client, the
 * location service and a list of live activities maintained by lifecycle callbacks. SDKs that need
 * privacy consent are started by initAll, which onCreate calls only when consent is already on
 * record. Every HTTP request passes through an interceptor that can redirect it to the server
 * named by a system property. exitActivity uses the tracked list to close every open screen.
 */
package com.rendador.haoyunwang;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.rendador.haoyunwang.base.Contance;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.PackageUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The Application: app-wide context, the HTTP client, the SDKs (after privacy consent) and the
 * list of open screens.
 */
public class MyApplication extends Application {
    /** Where every request goes when set, e.g. "http://127.0.0.1:34567" (scheme, host, port). */
    public static final String SERVER_PROPERTY = "haoyunwang.server";

    public static Context context;
    /** The JPush registration id, sent to the backend as "identifier". */
    public static String registrationID;
    private static MyApplication instance;

    public LocationService locationService;
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // instance and context are assigned before Global.init runs, so code reached from it can
        // already use getInstance() and getContext().
        Global.init(this);
        Global.setApplication(this);
        // Every request sent through OkHttpUtils goes through toServer. With the property unset,
        // toServer hands the request on unchanged.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(toServer(chain.request())))
                .build());
        locationService = new LocationService(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities are added on creation and removed on destruction, so the list holds
                // the activities currently alive in this process.
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // WelcomeActivity calls initAll when the user accepts the privacy dialog; on a start after
        // an earlier acceptance (the stored privacy version is this version and no new consent
        // is asked) nobody else does.
        String privacyVersion = getSharedPreferences("com.rendador.haoyunwang", MODE_PRIVATE)
                .getString("privacyVersion", "0");
        // Both conditions must hold: the stored privacy version equals the current version name,
        // and the "privacynew" flag is false. If either fails, SDK setup waits for the consent
        // flow.
        if (privacyVersion.equals(PackageUtils.getVersionName(this))
                && !SpUtils.getInstance().getBoolean("privacynew", false)) {
            initAll();
        }
    }

    /** The request with scheme, host and port of the SERVER_PROPERTY server (and doubled slashes in the path
     * collapsed), when it is set. */
    private static Request toServer(Request request) {
        // The property is read on every request, so setting it at runtime affects the next call
        // without rebuilding the client.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return request;
        }
        HttpUrl target = HttpUrl.parse(server);
        // Only the scheme, host and port are replaced; the path, query and fragment of the
        // original request are kept. For example, the path "/index.php//Api/User/x" is sent as
        // "/index.php/Api/User/x" to the property's host and port.
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .encodedPath(request.url().encodedPath().replaceAll("/{2,}", "/"))
                .build();
        return request.newBuilder().url(url).build();
    }

    /**
     * Sets up the SDKs that may run only after the user accepted the privacy policy: push,
     * Fresco and WeChat.
     */
    public void initAll() {
        // Push debug logging follows the app's MyLog.isLog switch.
        JPushInterface.setDebugMode(MyLog.isLog);
        JPushInterface.init(this);
        // Fills the static registrationID right after push init, so later code can read it without
        // calling back into the SDK.
        getRegistrationID();
        Fresco.initialize(this);
        WXAPIFactory.createWXAPI(this, Contance.APP_ID, true).registerApp(Contance.APP_ID);
    }

    public String getRegistrationID() {
        // Caches the id in the static field so other code can read registrationID without a
        // Context.
        registrationID = JPushInterface.getRegistrationID(this);
        return registrationID;
    }

    /** Finishes every open screen. */
    public void exitActivity() {
        // Iterates over a copy, so removals that the lifecycle callback makes from the live list
        // cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
