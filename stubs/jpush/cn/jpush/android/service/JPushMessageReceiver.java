/* Stand-in for the JPush push service (JPush Android SDK 3.x/4.x with JCore, cn.jiguang.sdk:jpush), which no registry here serves and whose servers are not to be had here: no pushes arrive;
   the receiver base class. JPushInterface answers its calls with the broadcast ACTION_RECEIVE_MESSAGE, which
   onReceive hands to onRegister / onAliasOperatorResult / onTagOperatorResult; the other callbacks are no-ops
   that a test can call directly. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OPERATION = "operation";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String OP_REGISTER = "register";
    public static final String OP_ALIAS = "alias";
    public static final String OP_TAGS = "tags";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String operation = intent.getStringExtra(EXTRA_OPERATION);
        // Only answers to registration, alias and tag calls are dispatched here, while the SDK's
        // receiver also delivers messages, notifications, connection changes and command results
        // to the other callbacks.
        if (OP_REGISTER.equals(operation)) {
            onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (OP_ALIAS.equals(operation)) {
            onAliasOperatorResult(context, (JPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (OP_TAGS.equals(operation)) {
            onTagOperatorResult(context, (JPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
