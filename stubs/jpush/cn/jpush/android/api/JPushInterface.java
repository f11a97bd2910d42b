/* Stand-in for the JPush push service (JPush Android SDK 3.x/4.x with JCore, cn.jiguang.sdk:jpush), which no registry here serves and whose servers are not to be had here: no pushes arrive;
   the registration id, alias and tags are kept in the app's SharedPreferences ("cn.jpush.android") and each call
   is answered through the app's JPushMessageReceiver (broadcast cn.jpush.android.intent.RECEIVE_MESSAGE). */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    public static final String PREFS = "cn.jpush.android";
    private static final String TAG = "JPush";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Registers the device once: a registration id is made, stored and announced (onRegister). */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString("registration_id", null) == null) {
            // The id is made on the device from a random UUID: the dashes are dropped and the
            // first 19 of its 32 hex characters are kept. The SDK gets its registration id from
            // its servers instead.
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", id).apply();
            log("registered " + id);
            Intent intent = answer(context, JPushMessageReceiver.OP_REGISTER);
            intent.putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, id);
            context.sendBroadcast(intent);
        }
    }

    /** The stored registration id; "" before init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    /** Replaces the device's tags. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        // Tags are never checked here, and the answer always carries errorCode 0, while the SDK
        // checks tag names and reports failures through the error code.
        prefs(context).edit().putStringSet("tags", new HashSet<>(tags)).apply();
        tagResult(context, sequence, tags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<>()));
        kept.removeAll(tags);
        prefs(context).edit().putStringSet("tags", kept).apply();
        tagResult(context, sequence, tags);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        aliasResult(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        aliasResult(context, sequence, null);
    }

    private static void tagResult(Context context, int sequence, Set<String> tags) {
        JPushMessage message = new JPushMessage();
        message.setSequence(sequence);
        message.setTags(new HashSet<>(tags));
        send(context, JPushMessageReceiver.OP_TAGS, message);
    }

    private static void aliasResult(Context context, int sequence, String alias) {
        JPushMessage message = new JPushMessage();
        message.setSequence(sequence);
        message.setAlias(alias);
        send(context, JPushMessageReceiver.OP_ALIAS, message);
    }

    private static void send(Context context, String operation, JPushMessage message) {
        log(operation + " " + message);
        Intent intent = answer(context, operation);
        intent.putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    private static Intent answer(Context context, String operation) {
        return new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_OPERATION, operation);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String text) {
        if (debug) {
            Log.d(TAG, text);
        }
    }
}
