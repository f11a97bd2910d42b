/*
 * Gathers stateless helpers used across screens. The arrow methods share rotate, so an open call
 * and its matching close run the same pivot and timing, and the tonnage popup reuses
 * createVerticalAnimation to slide its list down. The two map conversions are inverse steps around
 * the shared X_PI constant. The date methods all speak the "yyyy/MM/dd" pattern, so output from
 * getFirstDayOfMonth and getLastDayOfMonth can be fed straight into isDate2Bigger.
 */
package com.rendador.haoyunwang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.adapter.PopShortRentDunWeiChooseAdapter;
import com.rendador.haoyunwang.bean.ShortRentDunWeiBean;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers: filter-arrow and popup animations, phone calls, installed-app checks, BD-09 /
 * GCJ-02 conversion, number and date helpers.
 */
public class MyUtils {
    /**
     * Shared by BD2GCJ and GCJ2BD; both must use the same value for the two to round-trip.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * A span that runs a click listener and keeps the colour the text already has (callers add
     * their own ForegroundColorSpan), without an underline.
     */
    public static class Clickable extends ClickableSpan {
        /**
         * Required: a null listener makes onClick throw.
         */
        private final View.OnClickListener listener;

        public Clickable(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            listener.onClick(widget);
        }

        /**
         * The parent method is not called, so the default link colour is never applied; only the
         * underline is turned off.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /** Slides a view vertically, from and to given as fractions of its own height. */
    public static Animation createVerticalAnimation(float fromY, float toY) {
        // RELATIVE_TO_SELF turns the fractions into multiples of the view's own height, so -1 to 0
        // slides in from one full height above.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Pair each open call with its matching close (0 to 180 with 180 to 0, 0 to 90 with 90 to 0);
     * mixing them makes the arrow jump.
     */
    public static void starAnim0_180(ImageView view) {
        rotate(view, 0, 180);
    }

    public static void downAnim180_0(ImageView view) {
        rotate(view, 180, 0);
    }

    public static void starAnim0_90(ImageView view) {
        rotate(view, 0, 90);
    }

    public static void downAnim90_0(ImageView view) {
        rotate(view, 90, 0);
    }

    /**
     * The pivot is the view centre (0.5, 0.5); setFillAfter keeps the final angle shown, since the
     * view's real rotation never changes and would otherwise snap back. Each new animation starts
     * from its own from angle.
     */
    private static void rotate(ImageView view, float from, float to) {
        RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /** Opens the dialer with the number filled in. */
    public static void call_phone(String phone, Context context) {
        // ACTION_DIAL only opens the dialer, so no call permission is needed; the user still has
        // to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Only an Activity context can start an activity inside the current task; any other
        // context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Whether the app with this package name is installed. */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // Flags 0 asks for basic info only; the call matters just for whether it throws
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Baidu BD-09 to GCJ-02 (the Tencent/AMap system). */
    public static LatLng BD2GCJ(LatLng bd) {
        // Removes the fixed offsets, moves to polar form while taking out the small correction
        // terms, then goes back to Cartesian; LatLng takes latitude first, hence the sine part
        // comes first.
        double x = bd.getLongitude() - 0.0065;
        double y = bd.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    /** GCJ-02 to Baidu BD-09. */
    public static LatLng GCJ2BD(LatLng gcj) {
        // The reverse order of BD2GCJ: the corrections are added in polar form and the offsets
        // added last.
        double x = gcj.getLongitude();
        double y = gcj.getLatitude();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /**
     * Drops down the short-rent tonnage choices under anchor, as wide as parent; a pick is written
     * into textView.
     */
    public static void showPopupShortRentDunwei(View anchor, List<ShortRentDunWeiBean.ResultBean> list,
                                                Activity activity, View parent, TextView textView) {
        // Inflating with no parent means the root's own layout_width and layout_height are
        // ignored, which is why the PopupWindow sets its size.
        View root = LayoutInflater.from(activity).inflate(R.layout.pop_choose_type, null);
        // Focusable true lets back and outside touches reach the popup so it can close itself.
        PopupWindow popupWindow = new PopupWindow(root, parent.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, even a transparent one, lets the window see outside touches and
        // dismiss on them.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        RecyclerView rv = root.findViewById(R.id.rv_type);
        // Three columns in a vertical staggered grid.
        rv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        PopShortRentDunWeiChooseAdapter adapter = new PopShortRentDunWeiChooseAdapter(list);
        rv.setAdapter(adapter);
        // The position indexes the same list given to the adapter, so that list must not change
        // while the popup is open.
        adapter.setOnItemClickListener((a, view, position) -> {
            textView.setText(list.get(position).getName());
            popupWindow.dismiss();
        });
        popupWindow.showAsDropDown(anchor);
        // Started after showing, so the list slides down from one full height above its final
        // place.
        root.startAnimation(createVerticalAnimation(-1.0f, 0f));
    }

    /** A price for display: "¥" and the amount. */
    public static String getMonney(String money) {
        return "¥" + money;
    }

    /** The digits of a text such as "12小时" ("12"). */
    public static String getNumString(String str) {
        return str.replaceAll("[^0-9]", "");
    }

    /**
     * True when date1 is later than date2 (both "yyyy/MM/dd"): the callers then reject a start
     * date after the end date.
     */
    public static boolean isDate2Bigger(String date1, String date2) {
        // Equal dates give false; text that doesn't parse also gives false, so a bad date is not
        // rejected by this check.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        try {
            return format.parse(date1).getTime() > format.parse(date2).getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** First day of the month (1-12), "yyyy/MM/dd". */
    public static String getFirstDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // clear resets the time of day and all other fields, so the result is midnight and not the
        // current hour.
        cal.clear();
        // Calendar months start at 0, so month 1 (January) becomes 0.
        cal.set(year, month - 1, 1);
        return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(cal.getTime());
    }

    /** Last day of the month (1-12), "yyyy/MM/dd". */
    public static String getLastDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        // Asks the calendar for that month's real length, so a leap-year February ends on 29 and
        // April on 30.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(cal.getTime());
    }

    /** Dims (alpha below 1) or restores (1) the Activity's window behind a popup. */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        // The alpha covers the whole window, so 0.5 makes it half transparent and 1 restores it;
        // the dim flag is added on each call and never cleared here.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
