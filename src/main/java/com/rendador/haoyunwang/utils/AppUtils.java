/*
 * Answers permission, device-maker and settings questions for the rest of the app, and holds no
 * state: every method reads the live Context or the Build fields on each call. checkLocation
 * builds on checkPermission, picking the permission set by OS level, and the maker checks all go
 * through isMaker. goSetting is the usual next step when a check fails and the user must grant the
 * permission by hand.
 */
package com.rendador.haoyunwang.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Permission checks, phone maker checks and the app's system settings page.
 */
public class AppUtils {

    /** Whether every one of the permissions is granted. */
    public static boolean checkPermission(Context context, String[] permissions) {
        // An empty array never enters the loop and so counts as all granted; the first denied
        // permission ends the scan at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether location is "always allowed": fine location, and from Android 10 on also
     * background location.
     */
    public static boolean checkLocation(Context context) {
        // Background location only exists as a separate permission from Android 10, so older
        // systems need just fine location to count as always allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return checkPermission(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION});
        }
        return checkPermission(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /** Opens this app's page in the system settings. */
    public static void goSetting(Context context) {
        // The "package" URI with this app's name picks which app's details page opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // The context may be an Application or a Service rather than an Activity, and starting an
        // activity from those without a new task throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isHuawei() {
        return isMaker("huawei") || isMaker("honor");
    }

    public static boolean isXiaomi() {
        return isMaker("xiaomi") || isMaker("redmi");
    }

    public static boolean isOPPO() {
        return isMaker("oppo");
    }

    public static boolean isVIVO() {
        return isMaker("vivo");
    }

    public static boolean isMeizu() {
        return isMaker("meizu");
    }

    public static boolean isSamsung() {
        return isMaker("samsung");
    }

    public static boolean isLeTV() {
        return isMaker("letv") || isMaker("leeco");
    }

    public static boolean isSmartisan() {
        return isMaker("smartisan");
    }

    private static boolean isMaker(String name) {
        // An exact, case-insensitive match against either field, so a phone whose brand is "Redmi"
        // and maker "Xiaomi" passes isXiaomi either way, while "Xiaomi Inc" would match neither.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }
}
