/* Stand-in for the JPush push service (JPush Android SDK 3.x/4.x with JCore, cn.jiguang.sdk:jpush), which no registry here serves and whose servers are not to be had here: no pushes arrive; a custom (pass-through) message as JPushMessageReceiver.onMessage receives it. */
package cn.jpush.android.api;

public class CustomMessage {

    public String messageId;
    public String title;
    public String message;
    /** The extras as a JSON text. */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', extra='" + extra + "'}";
    }
}
