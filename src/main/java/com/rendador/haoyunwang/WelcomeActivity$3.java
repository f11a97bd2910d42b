package com.rendador.haoyunwang;

import android.view.View;

public class WelcomeActivity$3 implements View.OnClickListener {
    public final WelcomeActivity welcomeActivity;

    public WelcomeActivity$3(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void onClick(View v) {
        // Skip routes right away via onFinish, then cancels the timer so onFinish does not run a
        // second time.
        WelcomeActivity.getDownTime(welcomeActivity).onFinish();
        WelcomeActivity.getDownTime(welcomeActivity).cancel();
    }
}
