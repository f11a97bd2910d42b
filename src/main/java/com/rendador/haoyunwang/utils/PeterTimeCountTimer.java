/*
 * Adapts CountDownTimer to two optional callbacks. The caller creates it with a total time and a
 * tick interval in milliseconds, sets the listeners, then calls start.
 */
package com.rendador.haoyunwang.utils;

import android.os.CountDownTimer;

/**
 * A countdown that reports each tick and the end to listeners.
 */
public class PeterTimeCountTimer extends CountDownTimer {
    /**
     * Both listeners may stay null; the callbacks then do nothing, and a tick that fires before a
     * listener is set is lost.
     */
    private OnTimerProgressListener progressListener;
    private OnTimerFinishListener finishListener;

    public interface OnTimerProgressListener {
        void onTimerProgress(long millisUntilFinished);
    }

    public interface OnTimerFinishListener {
        void onTimerFinish();
    }

    public PeterTimeCountTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnTimerProgressListener(OnTimerProgressListener listener) {
        progressListener = listener;
    }

    public void setOnTimerFinishListener(OnTimerFinishListener listener) {
        finishListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (progressListener != null) {
            progressListener.onTimerProgress(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (finishListener != null) {
            finishListener.onTimerFinish();
        }
    }
}
