/* Stand-in for the JPush push service (JPush Android SDK 3.x/4.x with JCore, cn.jiguang.sdk:jpush), which no registry here serves and whose servers are not to be had here: no pushes arrive; the result of an SDK command as JPushMessageReceiver.onCommandResult receives it. */
package cn.jpush.android.api;

public class CmdMessage {

    public int cmd;
    public int errorCode;
    public String msg;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "'}";
    }
}
