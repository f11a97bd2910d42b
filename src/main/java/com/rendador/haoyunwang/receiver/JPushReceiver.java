/*
 * Handles callbacks from the JPush SDK for this app. Custom messages and opened notifications
 * carry JSON extras whose integer "type" chooses an activity to start, such as the offline-login
 * screen, order details, articles or grab screens. Afterwards each plays a sound and vibrates,
 * unless the user has turned these off in SpUtils preferences. Notification arrival plays a voice
 * or posts an EventBus event. Tag, alias and mobile-number results go to TagAliasOperatorHelper.
 * The only shared state written here is the static OrderFragment.temp_id, set just before
 * ShortRent2Activity starts.
 */
package com.rendador.haoyunwang.receiver;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.LongGrapActivity;
import com.rendador.haoyunwang.activity.industry_information.IndustryInformationDetailActivity;
import com.rendador.haoyunwang.activity.login.OtherPlaceLoginActivity;
import com.rendador.haoyunwang.activity.mine.LongRentOrderDetailActivity;
import com.rendador.haoyunwang.activity.mine.RentCarOrderDetailActivity;
import com.rendador.haoyunwang.activity.shortgrap.ShortGrap2Activity;
import com.rendador.haoyunwang.activity.shortrent.OrderFragment;
import com.rendador.haoyunwang.activity.shortrent.ShortRent2Activity;
import com.rendador.haoyunwang.bean.PushBean;
import com.rendador.haoyunwang.bean.ReceiverEvent;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.TipHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JPushReceiver extends JPushMessageReceiver {

    /**
     * Log tag shared by every callback in this receiver.
     */
    public static final String TAG = "PushMessageReceiver";

    /**
     * Builds the notification group and channel on every custom message. Android ignores
     * re-creating an existing channel with the same id, so repeated calls are cheap. Sound, light
     * and vibration settings only take effect the first time the channel is created on a device.
     */
    private void initChannel(Context context) {
        // Channels exist only from API 26, so older devices skip this whole block.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                NotificationChannelGroup channelGroup = new NotificationChannelGroup("MyGroupId", "示例应用");
                mNotificationManager.createNotificationChannelGroup(channelGroup);
                /**
                 * @param id 通道ID
                 * @param name 通道名称
                 * @param importance 通道的重要程度
                 */
                String name = "示例应用";
                // Notifications must be posted with this same channel id to get the bell sound and
                // high importance set below.
                String channelID = "136548";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(channelID, name, importance);
                // The group passed here was registered just above, so the group must be created
                // before the channel that refers to it.
                channel.setGroup("MyGroupId");
                channel.enableLights(true); //设置开启指示灯，如果设备有的话。
                channel.enableVibration(true); //设置开启震动
                /**
                 * @param uri 声音文件
                 * @param audioAttributes 声音的使用场景，这里不设置
                 * */
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.bell);
                channel.setSound(uri, null);
                mNotificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * 收到自定义消息时回调
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        // The extra is expected to be a JSON object holding an integer "type". If it is not, the
        // parse below throws into the catch, and no sound or vibration follows.
        String string = customMessage.extra;
        Log.e(TAG, "接收到推送下来的通知" + "\n" + string);
        // Runs before parsing, so the channel is set up even when the message body is malformed.
        initChannel(context);
        try {
            JSONObject jsonObject = new JSONObject(string);
            int type = jsonObject.getInt("type");

            // Both switches are read fresh for each message. Any stored value other than "1" turns
            // the effect off.
            String voicebloon = SpUtils.getInstance().getString("voicebloon", "1");//声音接收的开关默认是打开1
            String vibratebloon = SpUtils.getInstance().getString("vibratebloon", "1");//振动接收的开关默认是打开1

            if (type == 1) {//被下线
                Intent intent = new Intent(context, OtherPlaceLoginActivity.class);
                // NEW_TASK is needed because the context is a receiver, not an Activity.
                // CLEAR_TASK drops the existing task, so the user cannot go back past the offline
                // screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }else if (type == 7) {//-------招标竞标长租
                Intent intent1 = new Intent(context, LongRentOrderDetailActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // optInt gives 0 when "order_id" is absent, so the extra becomes "0". For example,
                // {"type":7,"order_id":42} passes "42".
                int order_id = jsonObject.optInt("order_id") ;
                intent1.putExtra("order_id",String.valueOf(order_id));
                context.startActivity(intent1);
            }

            else if (type == 9) {//-------招标竞标短租
                Intent stockintent = new Intent(context, ShortRent2Activity.class);
                stockintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                int temp_id = jsonObject.optInt("temp_id");
                String tmpid = temp_id + "";
                stockintent.putExtra("type", "2");
                // Stored in a static field before the activity starts so OrderFragment can read
                // it. For example, temp_id 5 becomes "5" both here and in the extra.
                OrderFragment.temp_id = tmpid;
                stockintent.putExtra("temp_id", tmpid);
                context.startActivity(stockintent);
            }

            // Runs for every type that parsed, including type 1 and unmatched types, not only the
            // branches above.
            if ("1".equals(voicebloon)){
                TipHelper.myPlay();
            }
            if ("1".equals(vibratebloon)) {
                TipHelper.Vibrate(new long[]{0, 180, 80, 120}, false);
            }
        }catch (Exception e){
            // JSON errors and failures to start an activity are only logged. The callback itself
            // never throws from this block.
            Log.e(TAG, e.toString());
        }

    }

    /**
     * 推送通知到达通知栏时回调
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
        // An empty extras string skips everything. Gson maps the extras onto PushBean. Type 13
        // plays a voice, type 14 posts ReceiverEvent(true) to EventBus subscribers, and any other
        // type does nothing. No activity is started on arrival.
        if (message.notificationExtras.length()>0){
            PushBean pushBean = new Gson().fromJson(message.notificationExtras, PushBean.class);
            if (pushBean.getType() == 13){
                TipHelper.playvoid();
            }else if (pushBean.getType() == 14){
                ReceiverEvent receiverEvent = new ReceiverEvent(true);
                EventBus.getDefault().post(receiverEvent);
            }
        }


    }

    /**
     * 推送通知点击时回调
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // Handles a tap on a notification. Besides types 1, 7 and 9 as in onMessage, it also opens
        // articles (8) and long and short grab screens (12, 13).
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        String notificationExtras = message.notificationExtras;
        Log.e(TAG, "接收到推送下来的通知" + "\n" + notificationExtras);
        try {
            JSONObject jsonObject = new JSONObject(notificationExtras);
            // getInt throws when "type" is missing or not numeric. That case lands in the catch
            // with no navigation, sound or vibration.
            int type = jsonObject.getInt("type");

            String voicebloon = SpUtils.getInstance().getString("voicebloon", "1");//声音接收的开关默认是打开1
            String vibratebloon = SpUtils.getInstance().getString("vibratebloon", "1");//振动接收的开关默认是打开1

            //收到下线的通知
            if (type == 1) {//被下线
                Intent intent = new Intent(context, OtherPlaceLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
            else if (type == 7) {//-------招标竞标长租
                Intent intent1 = new Intent(context, LongRentOrderDetailActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                int order_id = jsonObject.optInt("order_id") ;
                intent1.putExtra("order_id",String.valueOf(order_id));
                context.startActivity(intent1);
            }
            else if (type == 8) {//-------行业资讯
                Intent intent1 = new Intent(context, IndustryInformationDetailActivity.class);
                // The numeric article_id is passed as a String extra under the key "articleId"; a
                // missing id becomes "0".
                intent1.putExtra("articleId",String.valueOf(jsonObject.optInt("article_id")));
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
            else if (type == 9) {//-------招标竞标短租
                Intent stockintent = new Intent(context, ShortRent2Activity.class);
                stockintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                int temp_id = jsonObject.optInt("temp_id");
                String tmpid = temp_id + "";
                stockintent.putExtra("type", "2");
                OrderFragment.temp_id = tmpid;
                stockintent.putExtra("temp_id", tmpid);
                context.startActivity(stockintent);
            }

            else if (type == 12){//长途卖货提醒
                Intent intent = new Intent(context, LongGrapActivity.class);
                // Unlike type 7, order_id is put as an int extra here, so LongGrapActivity has to
                // read it with an int getter.
                intent.putExtra("order_id", jsonObject.optInt("order_id"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else if (type == 13){//短途卖货提醒
                // Type 13 carries no ids; it only brings ShortGrap2Activity to the front, clearing
                // activities above it.
                Intent intent = new Intent(context, ShortGrap2Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            // The sound and vibration rules match onMessage: they run after navigation whenever
            // the JSON parsed.
            if ("1".equals(voicebloon)){
                TipHelper.myPlay();
            }
            if ("1".equals(vibratebloon)) {
                TipHelper.Vibrate(new long[]{0, 180, 80, 120}, false);
            }
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 通知栏中的按钮点击事件
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.EXTRA");
        Log.d(TAG, "用户点击打开了通知 "+nActionExtra);
        PushBean pushBean = new Gson().fromJson(nActionExtra, PushBean.class);

        try {
            JSONObject jsonObject = new JSONObject(nActionExtra);
            // optInt returns 0 when "type" is missing, so no branch matches and nothing is
            // started.
            int type = jsonObject.optInt("type");
            if (type == 7) {//-------招标竞标长租
                Intent intentDetail = new Intent(context, LongRentOrderDetailActivity.class);
                intentDetail.putExtra("order_id",String.valueOf(jsonObject.optInt("order_id")));
                intentDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentDetail);
            }
            else if (type == 8) {//-------行业资讯通知
                Intent intent1 = new Intent(context, IndustryInformationDetailActivity.class);
                intent1.putExtra("articleId",String.valueOf(jsonObject.optInt("article_id")));
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent1);
            }
            else if (type == 9) {//-------短租招标/竞标打车通知
                // Unlike the other handlers, type 9 here opens RentCarOrderDetailActivity. It
                // takes temp_id from PushBean and leaves OrderFragment.temp_id untouched.
                Intent stockintent = new Intent(context, RentCarOrderDetailActivity.class);
                stockintent.putExtra("temp_id", pushBean.getTemp_id());
                stockintent.putExtra("type", "2");
                stockintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(stockintent);
            }
            else if (type == 12){//长途卖货提醒
                Intent intent1 = new Intent(context, LongGrapActivity.class);
                intent1.putExtra("order_id", jsonObject.optInt("order_id"));
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent1);
            }else if (type == 13){//短途卖货提醒
                Intent intent1 = new Intent(context, ShortGrap2Activity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent1);
            }
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 通知开关状态检查回调
     */
    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // The SDK's default handling runs first; this override only adds a log line.
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    /**
     * 连接状态改变时回调
     */
    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    /**
     * 命令执行结果回调
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    /**
     * 注册成功后回调，把registrationId广播出去
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
        // Sends the registration id as an implicit broadcast under this action, under the extra
        // key "rid". Any receiver registered for that action can pick it up.
        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.putExtra("rid", registrationId);
        context.sendBroadcast(msgIntent);
    }


    /**
     * This and the next three callbacks each forward the result to TagAliasOperatorHelper first,
     * then let the SDK's default handling run.
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context,jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context,jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context,jPushMessage);
    }

}
