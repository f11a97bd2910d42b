/*
 * Starts screens in two ways. One is a plain start by class that can also close the caller. The
 * other opens two web pages in WebViewActivity at a per-user URL built from a base path and the
 * stored user id.
 */
package com.rendador.haoyunwang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.base.Contance;

/**
 * Screen starts shared by many screens.
 */
public class ActivityUtil {
    /**
     * Starts target; with finish true a calling Activity is closed. A Context that is not an
     * Activity starts it in a new task.
     */
    public static void start(Context ctx, Class<?> target, boolean finish) {
        Intent intent = new Intent(ctx, target);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an Activity from a non-Activity Context
        // such as the application, or the start fails with an exception.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
        // finish runs after startActivity, so the caller closes only once the new screen has been
        // requested. A non-Activity Context ignores finish.
        if (finish && ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }

    /** 在线客服 (customer service IM page). */
    public static void startkefu(Activity activity) {
        startWeb(activity, Contance.KF_PATH, "在线客服");
    }

    /** 加群 (the group chat page). */
    public static void startQuanliao(Activity activity) {
        startWeb(activity, Contance.GROUP_PATH, "群聊");
    }

    private static void startWeb(Activity activity, String path, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The URL is path + user_id + ".html". For example, base path P and stored user id 42 give
        // P42.html.
        intent.putExtra("url", path + SpUtils.getInstance().getString("user_id", "") + ".html");
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
