/*
 * Reads this app's version and starts installing a downloaded APK. update picks how to expose the
 * file to the installer by OS level and then launches it as a new task.
 */
package com.rendador.haoyunwang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The installed version, and the system installer for a downloaded update.
 */
public class PackageUtils {

    public static String getVersionName(Context context) {
        try {
            // Looks up the app's own package, so the name is the one built into the running APK.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Hands the APK to the system installer. From Android 7 the file is shared through the
     * FileProvider with authority "<package>.fileprovider".
     */
    public static void update(File apk, Activity activity) {
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException unless a provider with this authority
            // is declared and its paths cover the APK's folder.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            // Without the read grant the installer cannot open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The installer runs as its own task, apart from this app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
