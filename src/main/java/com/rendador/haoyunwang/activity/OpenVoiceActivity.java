/*
 * Shows a checklist of phone settings that keep order reminders working: notifications, battery
 * optimization, auto-start, background running and "always allow" location. Each onResume rebuilds
 * the step list for the device maker from the current permission state, sets a title whose step
 * count is shown in red, and refreshes the adapter. Tapping an item's detail view passes the
 * step's setting code to toSetting, which opens a system settings screen or starts the location
 * permission flow. The location flow checks GPS, then requests foreground and then background
 * permission, with results handled in onRequestPermissionsResult. privacyDialog shows an
 * explanation while a request is pending and is dismissed when the result arrives.
 */
package com.rendador.haoyunwang.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.adapter.OpenVoiceAdapter;
import com.rendador.haoyunwang.bean.StepEntity;
import com.rendador.haoyunwang.utils.AppUtils;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.StatusBarUtils;
import com.rendador.haoyunwang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OpenVoiceActivity extends BaseActivity {

    /**
     * Filled only by getStep, which clears it and appends one brand's steps on every resume, then
     * notifies the adapter; the field itself is never reassigned.
     */
    public List<StepEntity> list = new ArrayList<>();
    public RecyclerView productrecyle;
    public OpenVoiceAdapter adapter;
    public TextView title;
    public ImageButton backimg;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_setting_open_voice;
    }

    @Override
    public void initView() {
        setPageTitle("开启提醒");
        productrecyle = findViewById(R.id.recyclerview);
        title = findViewById(R.id.title);
        backimg = findViewById(R.id.backimg);
        productrecyle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new OpenVoiceAdapter(list);
        productrecyle.setAdapter(adapter);
        // Only two child views are handled, and both read the step at the clicked position: the
        // detail link opens that step's settings, and the example link shows its image.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_look_detail:
                    toSetting(list.get(position).getSettingType());
                    break;
                case R.id.tv_look_example:
                    ShowImgDetailPopuView(list.get(position).getExample());
                    break;
            }
        });
    }
    /**
     * Passes the step's example value as an int extra under "id" to PhotoViewActivity.
     */
    private void ShowImgDetailPopuView(int example) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra("id", example);
        startActivity(intent);
    }
    @Override
    public void initListener() {
        initClick();
    }

    @Override
    public void initData() {

    }

    private void initClick(){
        backimg.setOnClickListener(view -> finish());
    }
    @Override
    public void refresh() {
    }

    @Override
    public void onClick(View v, int id) {

    }

    /**
     * Returns false below Android 6.0, where the check does not exist, so those steps always show
     * as not done there.
     */
    private boolean checkIgnoreBatteryOptimization(Activity activity) {
        boolean hasIgnored = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        //判断当前APP是否有加入电池优化的白名单
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
        }
        MyLog.d("getStep  hasIgnored = " + hasIgnored);
        return hasIgnored;
    }

    public boolean locationSettingRequested = false;
    /**
     * Cached once at the start of getStep so every brand's first step reuses the same reading.
     */
    public boolean notificationEnabled = false;


    /**
     * Rebuilding here makes the checkmarks reflect whatever the user changed in a settings screen
     * opened from this page once they come back.
     */
    @Override
    public void onResume() {
        super.onResume();
        getStep();
    }

    /**
     * The Huawei branch is chosen through AppUtils.isHuawei(); the others compare the lower-cased
     * Build.BRAND with fixed names, so unmatched brands get the generic four steps.
     */
    private void getStep() {
        MyLog.d("getStep  start");
        list.clear();
        notificationEnabled = StatusBarUtils.isNotificationEnabled(this);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        String content;
        // Lower-casing lets a brand such as "Xiaomi" match the literal "xiaomi".
        String brand = getDeviceBrand().toLowerCase();
        if (AppUtils.isHuawei()) {
            getHuawei();
            String count = String.valueOf(5);
            content = String.format("只需%s步，订单再也不怕错过：", count);
        } else if (brand.equals("xiaomi")) {
            getXiaomi();
            String count = String.valueOf(5);
            content = String.format("只需%s步，订单再也不怕错过：", count);
        } else if (brand.equals("vivo")) {
            getVivo();
            String count = String.valueOf(4);
            content = String.format("只需%s步，订单再也不怕错过：", count);
        } else if (brand.equals("oppo")) {
            getOppo();
            String count = String.valueOf(4);
            content = String.format("只需%s步，订单再也不怕错过：", count);
        } else {
            String count = String.valueOf(4);
            content = String.format("只需%s步，订单再也不怕错过：", count);
            getOther();
        }
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // Colors only index 2, which is the step digit: for count 5 the text starts "只需5步", and
        // '5' sits at index 2. This holds only while the count is one digit.
        style.setSpan(foregroundColorSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(style);
        // Needed because the list was changed in place rather than handed to the adapter anew.
        adapter.notifyDataSetChanged();

    }

    /**
     * For each brand builder, toSetting's switch cases match the trailing numbers used here. Steps
     * the app can check read live state, and the rest are passed false.
     */
    private void getHuawei() {
        list.add(new StepEntity("huawei", "步骤1：打开“允许通知”", "授权后，平台可向您发送订单通知", "", notificationEnabled, R.drawable.tips_hu_1, 1));
        list.add(new StepEntity("huawei", "步骤2：“允许”关闭电池优化", "授权后，平台可向您发送订单通知", "", checkIgnoreBatteryOptimization(this), R.drawable.tips_hu_2, 2));
        list.add(new StepEntity("huawei", "步骤3：应用手动管理全打开", "授权后，订单提醒不会被屏蔽", "路径：设置 > 应用与服务 > 应用启动管理 > 好运旺 > 点击右侧按钮 > 打开三个开关", false, R.drawable.tips_hu_3, 3));
        list.add(new StepEntity("huawei", "步骤4：上拉打开后台，将APP下拉上锁", "授权后，您可及时收到订单提醒", "", false, R.drawable.tips_hu_4, 4));
        list.add(new StepEntity("huawei", "步骤5：定位设置为“始终允许”", "授权后，位置变动后会及时更新附近订单", "路径：权限 > 位置信息 > 始终允许", AppUtils.checkLocation(this), R.drawable.tips_hu_5, 5));
    }

    private void getVivo() {
        list.add(new StepEntity("vivo", "步骤1：打开“允许通知”", "授权后，平台可向您发送订单通知", "", notificationEnabled, R.drawable.tips_vi_1, 1));
        list.add(new StepEntity("vivo", "步骤2：打开“自启动”", "授权后，您可及时收到订单提醒", "路径：应用信息 > 权限 > 所有权限 > 自启动", false, R.drawable.tips_vi_2, 7));
        list.add(new StepEntity("vivo", "步骤3：打开“允许后台高耗电”", "授权后，APP可持续运行并接收订单提醒", "路径：设置 > 电池 > 后台耗电管理 > 好运旺 > 允许后台高耗电", false, R.drawable.tips_vi_3, 9));
        list.add(new StepEntity("vivo", "步骤4：定位设置为“始终允许”", "授权后，位置变动后会及时更新附近订单", "路径：权限 > 定位 > 始终允许", AppUtils.checkLocation(this), R.drawable.tips_vi_4, 5));

    }

    private void getOppo() {
        list.add(new StepEntity("oppo", "步骤1：打开“允许通知”", "授权后，平台可向您发送订单通知", "", notificationEnabled, R.drawable.tips_op_1, 1));
        list.add(new StepEntity("oppo", "步骤2：打开“应用自启动”", "授权后，您可及时收到订单提醒", "路径：应用信息 > 耗电管理 > 允许应用自启动", false, R.drawable.tips_op_2, 7));
        list.add(new StepEntity("oppo", "步骤3：打开“允许应用完全后台行为”", "授权后，APP可持续运行并接收订单提醒", "路径：应用信息 > 耗电管理 > 允许完全后台行为", false, R.drawable.tips_op_3, 8));
        list.add(new StepEntity("oppo", "步骤4：定位设置为“始终允许”", "授权后，位置变动后会及时更新附近订单", "路径：权限管理 > 位置信息 > 始终允许", AppUtils.checkLocation(this), R.drawable.tips_op_4, 5));
    }

    private void getXiaomi() {
        list.add(new StepEntity("xiaomi", "步骤1：打开“允许通知”", "授权后，平台可向您发送订单通知", "", notificationEnabled, R.drawable.tips_mi_1, 1));
        list.add(new StepEntity("xiaomi", "步骤2：通知过滤规则：全部设置为重要", "授权后，订单提醒不会被屏蔽", "路径：通知过滤规则 > 全部设为重要", false, R.drawable.tips_mi_2, 6));
        list.add(new StepEntity("xiaomi", "步骤3：打开“自启动”", "授权后，您可及时收到订单提醒", "", false, R.drawable.tips_mi_3, 7));
        list.add(new StepEntity("xiaomi", "步骤4：把省电策略设置为无限制", "授权后，App可持续运行并接收到订单提醒", "路径：应用信息 > 省电策略 > 无限制", false, R.drawable.tips_mi_4, 8));
        list.add(new StepEntity("xiaomi", "步骤5：定位设置为“始终允许”", "授权后，位置变动后会及时更新附近订单", "路径：权限管理 > 定位 > 始终允许", AppUtils.checkLocation(this), R.drawable.tips_mi_5, 5));
    }

    private void getOther() {
        // Reuses the Huawei and Xiaomi example drawables, since this branch has no images of its
        // own.
        list.add(new StepEntity("other", "步骤1：打开“允许通知”", "授权后，平台可向您发送订单通知", "", notificationEnabled, R.drawable.tips_hu_1, 1));
        list.add(new StepEntity("other", "步骤2：打开“自启动”", "授权后，您可及时收到订单提醒", "路径：应用信息 > 自启动", false, R.drawable.tips_mi_3, 7));
        list.add(new StepEntity("other", "步骤3：打开“忽略电池优化”", "授权后，APP可持续运行并接收订单提醒", "路径：通知过滤规则 > 全部设为重要", checkIgnoreBatteryOptimization(this), R.drawable.tips_hu_2, 2));
        list.add(new StepEntity("other", "步骤4：定位设置为“始终允许”", "授权后，位置变动后会及时更新附近订单", "路径：权限 > 定位 > 始终允许", AppUtils.checkLocation(this), R.drawable.tips_hu_4, 5));
    }

    /**
     * Codes 1 and 6 open the notification permission screen, 2 the battery optimization flow, 3
     * and 9 AppUtils.goSetting, 7, 8 and unknown codes the app details page, 4 home(), and 5 the
     * location flow.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void toSetting(int type) {
        switch (type) {
            case 1:
                StatusBarUtils.openPermissionSetting(this);
                break;
            case 2:
                ignoreBatteryOptimization(this);
                break;
            case 6:
                StatusBarUtils.openPermissionSetting(this);
                break;
            case 7:
                getAppDetailSettingIntent();
                break;
            case 8:
                getAppDetailSettingIntent();
                break;
            case 9:
                AppUtils.goSetting(this);
                break;
            case 3:
                AppUtils.goSetting(this);
                break;
            case 4:
                home();
                break;
            case 5:
                // Set before requestPermission so the flag is already true when the permission or
                // GPS screen takes over.
                locationSettingRequested = true;
                requestPermission();
                break;
            default:
                getAppDetailSettingIntent();
        }
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * Opens the system "App info" page for this package. FLAG_ACTIVITY_NEW_TASK is added, and the
     * branch for API 8 and lower uses the older InstalledAppDetails component with a package
     * extra.
     */
    private void getAppDetailSettingIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    getPackageName());
        }
        startActivity(intent);
    }


    /**
     * Does nothing below Android 6.0. If the app is not yet exempt, it shows the explanation
     * dialog and opens the system exemption request. If it is already exempt, it opens the general
     * battery optimization list, but only when some activity can handle that intent.
     */
    public void ignoreBatteryOptimization(Activity activity) {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        //判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
            if (!hasIgnored) {
                privacyDialog = PermissionDialog.newInstance("忽略电池优化权限说明", "为避免应用被系统结束运行后，您可能无法及时收到附近的订单通知，好运旺需要获取忽略电池优化权限。允许后，您可以随时通过手机系统设置对授权进行管理。");
                // State loss is allowed because the settings activity is started right after, and
                // the dialog must not throw if this activity's state is saved first.
                privacyDialog.showAllowingStateLoss(getSupportFragmentManager(), "ignoreBatteryOptimization");
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                if (getPackageManager().resolveActivity(intent, 0) != null) {
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * 检测应用是否允许通知
     */
    public static boolean isNotificationEnabledForApp(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * 检测通知监听权限
     */
    public static boolean isNotificationListenerEnabled(Context mContext) {
        // True only when this package is among the enabled notification listener packages.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(mContext);
        if (packageNames.contains(mContext.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * 转到通知监听设置页
     */
    public static void openNotificationListenSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // Request code 200 brings the result back to onActivityResult, which then checks the
            // app's own notification switch. Failures to launch are printed and ignored.
            activity.startActivityForResult(intent, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing on devices below Android 8.0 unless the brand is Smartisan, which gets a toast
     * with manual steps instead of an intent.
     */
    public static void openNotificationSettingsForApp(Activity activity) {
        try {
            String brand = OpenVoiceActivity.getDeviceBrand();
            if (brand.equalsIgnoreCase("SMARTISAN")) {
                Toast.makeText(activity, "锤子手机请手动打开 设置--通知中心--开启IMFitPro通知开关", Toast.LENGTH_LONG).show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // The standard extra is set for Android 8.0 and up, and app_package/app_uid are
                // added as well for screens that read those keys instead.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());

                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);

                // Request code 100 is not handled in onActivityResult, so returning from this
                // screen only triggers the rebuild in onResume.
                activity.startActivityForResult(intent, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works one stage per call: GPS off opens location source settings; otherwise missing
     * fine/coarse permission is requested with code 199, then missing background permission with
     * code 200. Once both are granted, nothing happens.
     */
    private void requestPermission() {
        //GPS开关
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ToastUtils.showToast(MyApplication.getContext(), "使用定位前请您先打开GPS！");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Code 201 is not matched in onActivityResult, so the state is re-read by onResume
            // when the user returns.
            startActivityForResult(intent, 201);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!AppUtils.checkPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
                    privacyDialog = PermissionDialog.newInstance("位置信息权限说明", "为给您提供您当前位置周边的叉车卸货订单信息，好运旺需要获取您的位置信息。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    // The dialog is shown just before the system prompt and stays up until
                    // onRequestPermissionsResult dismisses it.
                    privacyDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName());
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 199);
                } else if (!AppUtils.checkPermission(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION})) {
                    privacyDialog = PermissionDialog.newInstance("位置信息权限说明", "为方便您在当前位置呼叫附近出租叉车卸货，好运旺需要获取您的位置信息。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    privacyDialog.showAllowingStateLoss(getSupportFragmentManager(), OpenVoiceActivity.class.getSimpleName());
                    requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 200);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dismissed before the results are looked at, so the explanation never outlives the system
        // prompt, whether or not access was granted.
        if (null != privacyDialog) {
            privacyDialog.dismiss();
        }
        boolean tmpflag = true;
        // For 199, only a denied foreground permission clears the flag. If fine and coarse are
        // both granted, the app details page opens so location can be set to "always allow"; if
        // coarse is denied, the flag is false and nothing opens. A cancelled prompt with empty
        // arrays leaves the flag true and also opens the page.
        if (requestCode == 199) {
            for (int i = 0; i < permissions.length; i++) {
                // -1 is PackageManager.PERMISSION_DENIED.
                if (grantResults[i] == -1) {
                    if (!permissions[i].equals("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        tmpflag = false;
                    }
                }
            }
            if (tmpflag) {
                getAppDetailSettingIntent();
            }
        } else if (requestCode == 200) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == -1) {
                    tmpflag = false;
                }
            }
            if (!tmpflag) {
                getAppDetailSettingIntent();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shares code 200 with the background location request, but that one arrives in
        // onRequestPermissionsResult, so here it means a return from the notification listener
        // settings.
        if (requestCode == 200) {
            if (isNotificationListenerEnabled(this)) {
                // The app's notification switch is only offered once listener access is on. If
                // listener access is still off, nothing follows.
                if (!isNotificationEnabledForApp(this)) {
                    openNotificationSettingsForApp(this);
                }
            }
        }
    }

    /**
     * Injects a MENU key press, used for the step about locking the app in the recent-apps view.
     * Instrumentation's synchronous key methods cannot run on the main thread, hence the new
     * thread; any failure is printed and ignored.
     */
    private void home() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_MENU);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Takes a View so it can serve as a click handler. It passes a fixed number and this activity
     * to MyUtils.call_phone.
     */
    public void checkWeb(View view) {
        MyUtils.call_phone("4000000000", this);
    }
}
