/*
 * Adds abstract callbacks that order screens implement for network errors, token failure, success
 * and initial loading.
 */
package com.rendador.haoyunwang.activity;

public abstract  class BaseOrderActivity extends BaseActivity{
    public abstract void netError();
    public abstract void tokenFailure();
    public abstract void netSucceed();
    public abstract void initLoadShow();
}
