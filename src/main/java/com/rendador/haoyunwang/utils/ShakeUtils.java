/*
 * Shakes a view as feedback. CycleInterpolator(3) swings the view between -3 dp and +3 dp three
 * times over 500 ms, then leaves it at rest.
 */
package com.rendador.haoyunwang.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class ShakeUtils {
    public static void on(View view) {
        Context context = view.getContext();
        TranslateAnimation animation = new TranslateAnimation(0, ScreenUtils.dip2px(context, 3f), 0, 0);
        animation.setDuration(500);
        animation.setInterpolator(new CycleInterpolator(3f));
        view.startAnimation(animation);

    }
}
