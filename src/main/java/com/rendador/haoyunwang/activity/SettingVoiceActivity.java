/*
 * Runs the order-reminder settings screen: the back button closes it, "yes" opens
 * OpenVoiceActivity, and the voice row plays the TipHelper sound. Static helpers check
 * notification-listener access and whether the app may post notifications, and open the matching
 * system settings with request codes 200 and 100. onActivityResult ties these steps together: on
 * return from the listener settings (200), if access is granted but app notifications are off, it
 * opens the app's notification settings (100), and a return from those changes the button label.
 */
package com.rendador.haoyunwang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.utils.TipHelper;

import java.util.Set;

public class SettingVoiceActivity extends BaseActivity {
    public ImageButton backimg;
    public Button yes;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_setting_order_voice;
    }

    @Override
    public void initListener() {
        initClick();
    }

    private void initClick() {
        backimg.setOnClickListener(v -> finish());
        yes.setOnClickListener(v -> {
            startActivity(new Intent(this, OpenVoiceActivity.class));
        });
        findViewById(R.id.voice).setOnClickListener(v -> {
            TipHelper.playvoid();
        });
    }

    @Override
    public void initView() {
        setPageTitle("订单提醒");
        backimg = (ImageButton) findViewById(R.id.backimg);
        yes = (Button) findViewById(R.id.yes);
    }

    @Override
    public void initData() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onClick(View v, int id) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return from another activity Android calls onActivityResult before onResume, so this
        // label is set again after any change made there.
        yes.setText("去检查");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            // The app's notification settings open only when listener access is granted and
            // notifications are off; if access was not granted nothing follows.
            if (isNotificationListenerEnabled(this)) {
                if (!isNotificationEnabledForApp(this)) {
                    openNotificationSettingsForApp(this);
                }
            }
        } else if (requestCode == 100) {
            yes.setText("关闭提醒");
        }
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        // True only when this app's own package is in the set of enabled listener packages.
        if (packageNames.contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    public static boolean isNotificationEnabledForApp(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationListenSettings(Activity context) {
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            context.startActivityForResult(intent, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openNotificationSettingsForApp(Activity context) {
        try {

            // For this one brand the user gets a long toast with manual steps instead of an
            // intent.
            if (getDeviceBrand().equalsIgnoreCase("SMARTISAN")) {
                Toast.makeText(context, "锤子手机请手动打开 设置--通知中心--开启IMFitPro通知开关", Toast.LENGTH_LONG).show();
            } else {
                // Below API 26 (Android O) no intent is sent, so nothing happens for other brands
                // on those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                    intent.putExtra("app_package", context.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                    // Request code 100 sends the return to onActivityResult, which then changes
                    // the button label.
                    context.startActivityForResult(intent, 100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceBrand() {
        // Returns the raw Build.BRAND string, which openNotificationSettingsForApp compares
        // ignoring case.
        return android.os.Build.BRAND;
    }

    public void checkWeb(View view) {
        // The URL and title extras go to WebViewActivity; the View argument is not used.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "http://m.cargo-service.example/index.php/Home/User/brand.html");
        intent.putExtra("title", "设置教程");
        startActivity(intent);
    }
}
