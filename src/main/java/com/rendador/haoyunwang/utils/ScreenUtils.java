/*
 * Converts dp to pixels and sizes views against the screen width.
 */
package com.rendador.haoyunwang.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen-size helpers.
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, which
        // becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Gives a full-width view (such as a banner) with marginDp of horizontal margins in all a
     * height of ratio times its width, e.g. 0.5625 for 16:9.
     */
    public static void setViewLayoutParms(Activity activity, View view, int marginDp, float ratio) {
        // Width is screen pixels less both margins: on a 1080 px screen at density 3, 30 dp is 90
        // px, leaving 990, and a ratio of 0.5625 gives a height of 556.
        int width = activity.getResources().getDisplayMetrics().widthPixels - dip2px(activity, marginDp);
        // The view must already have layout params, for example from being inflated in a parent,
        // or this is null and the next line throws.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (int) (width * ratio);
        view.setLayoutParams(lp);
    }
}
