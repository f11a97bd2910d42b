/*
 * Keeps the app running as a foreground service with a permanent notification. onCreate builds
 * that notification through initNotif, which on Android O and later first registers channel "100"
 * and then promotes the service with startForeground. onStartCommand asks the system to restart
 * the service after a kill, and onDestroy removes the notification.
 */
package com.rendador.haoyunwang.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;

public class JustService extends Service {
    /**
     * The builder and the channel use the same id, so the notification lands in the channel
     * created below.
     */
    public final String CHANNEL_ONE_ID = "100";

    public void initNotif(String cdtitle ,String cdcontent){
        NotificationCompat.Builder mBuilder;
        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        // Tapping the notification opens MainActivity; recent Android versions require an explicit
        // mutability flag on a PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,new Intent(this, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE);

        mBuilder = new NotificationCompat.Builder(getApplicationContext(),CHANNEL_ONE_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.applogo1)
                .setContentTitle(cdtitle)
                .setContentText(cdcontent)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setPriority(100);

        // Channels exist only from API 26; creating one again with the same id does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ONE_ID, "服务常驻通知", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId(CHANNEL_ONE_ID);

        }

        Notification cdnotify = mBuilder.build();
        // FLAG_NO_CLEAR keeps the user from dismissing it when clearing notifications.
        cdnotify.flags=Notification.FLAG_NO_CLEAR;

        // startForeground rejects id 0, so this notification uses id 1.
        startForeground(1, cdnotify);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //构造通知栏
        initNotif(getString(R.string.app_name),"正在后台运行");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the process is killed the system recreates the service, and onStartCommand may
        // then receive a null intent, which is never read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // 停止前台服务--参数：表示是否移除之前的通知
        stopForeground(true);
    }

}
