/*
 * Process-wide static store for the application context, screen metrics, a main-thread handler and
 * a shared thread pool, plus helpers for unit conversion, resources, toasts, input checks,
 * foreground detection, image downscaling and stream copying. init must run before any helper that
 * reads mContext or the cached metrics, because it sets the context and then reads density and
 * screen size from it. Calls made before init see a null context or zero metrics. runOnUIThread
 * and showToast route work onto the main looper through mHandler.
 */
package com.rendador.haoyunwang.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.utils.MyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class Global {
    /**
     * Bound to the main looper explicitly, so posts always run on the UI thread, whichever thread
     * first loads this class.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    public static Context mContext;
    public static MyApplication myApplication;
    public static float mDensity;
    public static float mScreenHeight;
    public static float mScreenWidth;
    /**
     * A cached pool creates threads on demand and reuses idle ones, with no upper bound on how
     * many it creates.
     */
    public static ExecutorService executors = Executors.newCachedThreadPool();
    /**
     * A handler made with no looper argument binds to the looper of the thread that first loads
     * Global, and creating it throws if that thread has none.
     */
    public static Handler msgHandler = new Handler();
    public static Toast mToast;

    /**
     * Side codes that setImage uses to pick which compound-drawable slot to fill.
     */
    public final static int LEFT = 1;
    public final static int RIGHT = 2;
    public final static int TOP = 3;
    public final static int BOTTOM = 4;
    public static ExecutorService getGlobalThreadPool() {
        return executors;
    }

    public static Handler getMsgHandler() {
        return msgHandler;
    }

    public static void setApplication(MyApplication app) {
        myApplication = app;
    }

    /**
     * Decodes an image at reduced size so that its longer side fits the screen, then writes it as
     * a JPEG to the path given in folder. It returns the original filePath, not the output path.
     */
    public static String compressPicture(String filePath, String folder) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // A bounds-only decode fills outWidth and outHeight without loading pixels. The flag is
        // then cleared so the second decode returns a real bitmap.
        options.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        // 计算缩放 比
        int w = options.outWidth;
        int h = options.outHeight;
        float hh = mScreenHeight;
        float ww = mScreenWidth;
        float be = 1.0f;

        // Landscape or square images are fitted to the screen width, and portrait images to the
        // screen height. For example, a 4000x3000 image on a screen 1080 wide gives a factor of
        // about 3.70.
        if (w >= h && w > ww) {
            be = w / ww;
        } else if (w < h && h > hh) {
            be = h / hh;
        }

        // An image that fits the screen or a zero screen size leaves be at 1 or less, so it is clamped to 1.
        if (be <= 0) {
            be = 1;
        }
        // The cast truncates, so 3.70 becomes a sample size of 3. The decoder then applies the
        // nearest power of two at or below that, which is 2.
        options.inSampleSize = (int) be;
        bm = BitmapFactory.decodeFile(filePath, options);

        if (bm != null) {
            // Scales to the exact target from the original dimensions. In the example, 4000/3.70
            // by 3000/3.70 gives about 1080x810.
            bm = Bitmap.createScaledBitmap(bm, (int) (w / be), (int) (h / be),
                    true);
        }
        try {
            FileOutputStream out = new FileOutputStream(folder);

            if (bm != null) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return filePath;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density 2.75
     * is 27.5, and 27.5 + 0.5 gives 28.
     */
    public static int dp2px(int value) {
        return (int) (value * mDensity + 0.5f);
    }

    public static Handler getMainHandler() {
        return mHandler;
    }

    public static int[] getIntArray(int resId) {
        return mContext.getResources().getIntArray(resId);
    }

    /**
     * Any lookup failure is logged and swallowed, so callers get null instead of an exception.
     */
    public static String getString(int resId) {
        Log.e("tom", "static getString");
        String string = null;
        try {
            string = mContext.getResources().getString(resId);
        } catch (Exception e)
        {
            e.printStackTrace();
            Log.e("tom", "static getString"+e.toString());
        }

        return string;
    }

    public static String[] getStringArray(int resId) {
        return mContext.getResources().getStringArray(resId);
    }

    public static View inflate(int resId) {
        return inflate(resId, null);
    }

    public static View inflate(int resId, ViewGroup root) {
        // With attachToRoot false, root only supplies layout params. When root is null, the
        // inflated root's own layout attributes are dropped.
        return LayoutInflater.from(mContext).inflate(resId, root, false);
    }

    public static void init(Context context) {
        mContext = context;
        initScreenSize();
    }

    public static void initScreenSize() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mDensity = dm.density;
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    /**
     * Finds this app's own process entry. It counts as background when that process is neither
     * foreground nor visible, or when the keyguard restricts input. It returns false when no
     * matching process is listed.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        MyLog.d("getRunningAppProcesses");
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (TextUtils.equals(appProcess.processName,
                    context.getPackageName())) {

                boolean isBg = false;
                isBg = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                boolean inKeyguardRestrictedInputMode = keyguardManager
                        .inKeyguardRestrictedInputMode();

                return isBg || inKeyguardRestrictedInputMode;
            }
        }
        return false;
    }

    public static boolean isForeground(Activity context) {
        return isForeground(context, context.getClass().getName());
    }

    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is fetched, so this compares the class name against that
        // task's top activity.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }

        return false;
    }

    public static boolean isForeground(String className) {
        return isForeground(mContext, className);
    }

    /**
     * Returns false when there is no active network. Otherwise the result reflects whether that
     * network reports itself available.
     */
    public static Boolean isNetworkReachable() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo current = cm.getActiveNetworkInfo();
        if (current == null) {
            return false;
        }
        return (current.isAvailable());

    }

    public static boolean isUIThread() {
        return (Looper.getMainLooper() == Looper.myLooper());
    }

    /**
     * Accepts exactly 18 characters, each an uppercase letter or a digit.
     */
    public static boolean regexDuty(String duty) {
        final String dutyRegex = "^[A-Z0-9]{18}$";
        return Pattern.compile(dutyRegex).matcher(duty).matches();
    }

    /**
     * Accepts 6 to 24 ASCII letters or digits.
     */
    public static boolean regexLoginPwd(String pwd) {
        final String psdRegex = "^[A-Za-z0-9]{6,24}$";

        return Pattern.compile(psdRegex).matcher(pwd).matches();
    }

    /**
     * Accepts exactly six digits.
     */
    public static boolean regexPay(String pwd) {
        final String psdRegex = "^\\d{6}$";
        return Pattern.compile(psdRegex).matcher(pwd).matches();
    }

    /**
     * Accepts 11 digits that start with 1, where the second digit is 3 to 9.
     */
    public static boolean regexTel(String tel) {
        final String telRegex = "^1(3|4|5|6|7|8|9)\\d{9}$";
        return Pattern.compile(telRegex).matcher(tel).matches();
    }

    /**
     * On the main thread the runnable runs inline, before this method returns. From any other
     * thread it is only queued.
     */
    public static void runOnUIThread(Runnable run) {
        if (isUIThread()) {
            run.run();
        } else {
            mHandler.post(run);
        }
    }

    public static void setImage(Context ctx, TextView v, int imgId,
                                int directionType) {
        Drawable drawable = ctx.getResources().getDrawable(imgId);
        setImage(ctx, v, drawable, directionType);
    }

    public static void setImage(Context ctx, TextView v, Drawable drawable,
                                int directionType) {
        // Compound drawables are drawn at their current bounds, so the bounds are set to the
        // drawable's minimum size first. Any directionType outside the four constants leaves the
        // view unchanged.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        switch (directionType) {
            case LEFT:
                v.setCompoundDrawables(drawable, null, null, null);
                break;
            case RIGHT:
                v.setCompoundDrawables(null, null, drawable, null);
                break;
            case TOP:
                v.setCompoundDrawables(null, drawable, null, null);
                break;
            case BOTTOM:
                v.setCompoundDrawables(null, null, null, drawable);
                break;
        }
    }

    /**
     * One Toast instance is reused, so rapid calls replace the visible text instead of queueing
     * new toasts. The first call creates it, and setText then applies the current string.
     */
    public static void showToast(final String str) {
        runOnUIThread(new Runnable() {

            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
                }
                mToast.setText(str);
                mToast.show();
            }
        });

    }

    /**
     * Reads scaledDensity on every call, so the user's font scale is included. dp2px uses the
     * density cached at init instead.
     */
    public static int sp2px(float value) {
        float spVal = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (value * spVal + 0.5f);
    }

    /**
     * Copies the stream in 2 KB chunks until read returns -1, and closes the output file in all
     * cases. The input stream is left open for the caller.
     */
    public static void writeBytesToFile(InputStream is, File file)
            throws IOException {
        FileOutputStream fos = null;
        try {
            byte[] data = new byte[2048];
            int nbread = 0;
            fos = new FileOutputStream(file);
            // Read or write errors are passed on to the caller; a partial file may be left behind.
            while ((nbread = is.read(data)) > -1) {
                fos.write(data, 0, nbread);
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }
}
