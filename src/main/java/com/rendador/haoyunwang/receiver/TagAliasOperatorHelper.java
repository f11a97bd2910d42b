/*
 * Turns each JPush tag, alias, check-tag and mobile-number callback into one log line through a
 * shared report step. That step picks a debug or an error log by the error code. One lazily
 * created instance serves all callers.
 */
package com.rendador.haoyunwang.receiver;

import android.content.Context;

import com.rendador.haoyunwang.utils.MyLog;

import cn.jpush.android.api.JPushMessage;

/**
 * Reports the outcome of the JPush tag and alias calls (login sets the role tag as sequence 1
 * and the user id alias as sequence 2; logout deletes them). Error code 0 is success.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "JPushTagAlias";
    /**
     * The class holds no instance fields, so every instance behaves the same. The lazy creation in
     * getInstance has no locking.
     */
    private static TagAliasOperatorHelper instance;

    public static TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        report("alias", message, "alias=" + message.getAlias());
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        report("tags", message, "tags=" + message.getTags());
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        // getTagCheckStateResult reports whether the checked tag is bound to this device, and it
        // is logged as bound=.
        report("check tag", message, "tag=" + message.getCheckTag() + " bound=" + message.getTagCheckStateResult());
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        report("mobile number", message, "mobile=" + message.getMobileNumber());
    }

    /**
     * Both branches log the sequence so each result can be tied to the call that sent it. Only the
     * failure branch adds the error code.
     */
    private void report(String action, JPushMessage message, String detail) {
        if (message.getErrorCode() == 0) {
            MyLog.d(TAG, action + " ok, sequence=" + message.getSequence() + ", " + detail);
        } else {
            MyLog.e(TAG, action + " failed, sequence=" + message.getSequence() + ", errorCode="
                    + message.getErrorCode() + ", " + detail);
        }
    }
}
