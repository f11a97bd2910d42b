/*
 * Receives the push SDK's broadcasts and dispatches on the intent action. Registration,
 * pass-through message and rich-push callbacks are only logged, while notification arrival and
 * notification taps go to two private handlers. Both handlers parse the notification's JSON extra
 * string and switch on its integer "type" field to pick which screen to launch. Every launch adds
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a receiver's
 * non-activity context. On arrival, TipHelper's play and vibrate calls are also made according to
 * two stored preference flags; on tap, type 8 first fetches article HTML over HTTP and opens it
 * later from the response callback.
 */
package com.rendador.haoyunwang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.rendador.haoyunwang.activity.LongGrapActivity;
import com.rendador.haoyunwang.activity.WebActivity;
import com.rendador.haoyunwang.activity.login.OtherPlaceLoginActivity;
import com.rendador.haoyunwang.activity.mine.LongRentOrderDetailActivity;
import com.rendador.haoyunwang.activity.mine.RentCarOrderDetailActivity;
import com.rendador.haoyunwang.activity.shortgrap.ShortGrap2Activity;
import com.rendador.haoyunwang.activity.shortrent.OrderFragment;
import com.rendador.haoyunwang.activity.shortrent.ShortRent2Activity;
import com.rendador.haoyunwang.bean.PushBean;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.TipHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 *  极光推送自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Tag shared by every Log call in this receiver, including those inside the asynchronous HTTP
     * callback.
     */
    public String logTag = "PushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        Log.d(logTag,  intent.getAction());
        // The registration, custom-message and rich-push branches only log their payload, and the
        // empty CONNECTION branch keeps connection broadcasts out of the fallback log at the end.
        if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(logTag, "ACTION_REGISTRATION_ID " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            // 自定义消息(透传)
            String content = bundle.getString("cn.jpush.android.MESSAGE");
            Log.d(logTag, "ACTION_MESSAGE_RECEIVED " + content);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
            // 通知
            NOTIFICATION_RECEIVED(context,bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
            // 通知栏点击后
            NOTIFICATION_OPENED(context,bundle);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(action)) {
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Log.d(logTag, "ACTION_RICHPUSH_CALLBACK " + extras);
        } else if ("cn.jpush.android.intent.CONNECTION".equals(action)) {
        } else {
            Log.d(logTag, intent.getAction());
        }
    }

    /**
     * 收到推送通知后的处理
     * @param context 上下文
     * @param bundle 包含不同类型的数据
     */
    private void NOTIFICATION_RECEIVED(Context context,Bundle bundle) {
        // The extra is expected to be a JSON object string; a missing or malformed extra makes the
        // JSONObject constructor throw, and the catch below turns that into a log line, skipping
        // both the screen launch and the tips.
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

        Log.e(logTag, "接收到推送下来的通知\n" + extra);
        try {
            JSONObject json = new JSONObject(extra);
            // getInt, unlike optInt, makes "type" mandatory here: without it an exception skips
            // everything below, including sound and vibration.
            int type = json.getInt("type");
            
            // Both flags default to "1", so sound and vibration stay on until a stored value other
            // than "1" turns them off; they apply to every type that parses, even types with no
            // screen to open.
            String voicebloon = SpUtils.getInstance().getString("voicebloon","1");
            String vibratebloon = SpUtils.getInstance().getString("vibratebloon","1");
            // Type 1 clears the whole task before showing OtherPlaceLoginActivity, so the user
            // cannot press back into the screens that were open.
            if(type == 1){//登陆顶替
                Intent intent = new Intent(context, OtherPlaceLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }else if(type == 2){
            }else if(type == 3){
            }else if(type == 4){
            }else if(type == 5){
            }else if(type == 6){
            }else if(type == 7){
                Intent intent = new Intent(context, LongRentOrderDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // order_id is read as an int and sent as a String; when the field is absent optInt
                // yields 0, so the detail screen receives "0".
                intent.putExtra("order_id",String.valueOf(json.optInt("order_id")));
                context.startActivity(intent);
            }else if(type == 9){
                Intent intent1 = new Intent(context, ShortRent2Activity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("type","2");
                // The id is written to the static OrderFragment.temp_id before the launch as well
                // as put in the extra, so code reading that static field sees the same value; e.g.
                // a temp_id of 42 becomes "42" in both places.
                String temp_id = json.optInt("temp_id")+"";
                OrderFragment.temp_id = temp_id;
                intent1.putExtra("temp_id",OrderFragment.temp_id);
                context.startActivity(intent1);
            }
            // The tips run after any screen launch, inside the same try, so only a parsing failure
            // above skips them.
            if("1".equals(voicebloon)){
                TipHelper.myPlay();
            }
            if("1".equals(vibratebloon)){
                long[] pattern = { 0, 180, 80, 120 };
                TipHelper.Vibrate(pattern, false);
            }
        } catch (Exception e) {
            Log.e(logTag,e.toString());
        }
    }

    /**
     * 通知栏点击后的逻辑
     * @param context
     * @param bundle
     */
    private void NOTIFICATION_OPENED(Context context,Bundle bundle) {
        // The extra is parsed twice: Gson maps it onto PushBean, which is used only for type 9's
        // temp_id, while org.json reads the fields for every other case.
        String data = bundle.getString("cn.jpush.android.EXTRA");
        Log.d(logTag, "用户点击打开了通知 " + data);
        PushBean pushBean = new Gson().fromJson(data, PushBean.class);
        try {
            JSONObject json = new JSONObject(data);
            // optInt returns 0 when type is missing, and 0 matches no case, so nothing is
            // launched; types 3 to 6 and 11 are explicit no-ops.
            int type = json.optInt("type");
            switch (type){
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                case 7:
                    Intent intent = new Intent(context, LongRentOrderDetailActivity.class);
                    intent.putExtra("order_id",String.valueOf(json.optInt("order_id")));
                    // CLEAR_TOP closes activities above an existing instance of the target in its
                    // task, so repeated taps return to it instead of stacking copies; the arrival
                    // path uses NEW_TASK alone.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    break;
                case 8:
                    // The request runs asynchronously, so this case breaks at once and the article
                    // opens later from onResponse, possibly after onReceive has returned.
                    String articeId = json.optString("article_id");
                    OkHttpUtils.get().url("https://www.server.example/api/user/getArticeContent")
                            .addParams("article_id",articeId).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(logTag, e.toString());
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // Only status 1 opens the page; any other status just logs the
                                // server's msg.
                                if (object.optInt("status")==1){
                                    JSONObject jsonObject = object.getJSONObject("data");
                                    String content = jsonObject.optString("content");
                                    // Entities are unescaped in a fixed order, &lt;, &gt;, &quot;,
                                    // then &amp;nbsp; to a space; e.g.
                                    // "&lt;p&gt;a&amp;nbsp;b&lt;/p&gt;" becomes "<p>a b</p>", and
                                    // other entities stay as they are.
                                    content = content.replace("&lt;","<").replace("&gt;",">");
                                    content = content.replace("&quot;","\"");
                                    content = content.replace("&amp;nbsp;"," ");
                                    Intent intent = new Intent(context, WebActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("html",content);
                                    // The title comes from the push payload captured from the
                                    // enclosing json, not from the server response.
                                    intent.putExtra("title",json.optString("title"));
                                    context.startActivity(intent);
                                }else {
                                    Log.d(logTag,object.optString("msg"));
                                }
                            }catch (Exception e){
                                Log.e(logTag, e.toString());
                            }
                        }
                    });
                    break;
                case 9:
                    Intent intent1 = new Intent(context, RentCarOrderDetailActivity.class);
                    // Type 9 takes temp_id from PushBean rather than json and passes type "2", the
                    // same extras the arrival path gives ShortRent2Activity, but opens
                    // RentCarOrderDetailActivity.
                    intent1.putExtra("temp_id",pushBean.getTemp_id());
                    intent1.putExtra("type","2");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent1);
                    break;
                case 11:
                    break;
                case 12:
                    Intent intent12 = new Intent(context, LongGrapActivity.class);
                    // Unlike type 7, order_id is put as an int extra here, not as a String.
                    intent12.putExtra("order_id",json.optInt("order_id"));
                    intent12.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent12);
                    break;
                case 13:
                    // Type 13 opens ShortGrap2Activity with no extras.
                    Intent intent13 = new Intent(context, ShortGrap2Activity.class);
                    intent13.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent13);
                    break;
            }
        } catch (Exception e) {
            Log.e(logTag,e.toString());
        }
    }

}
