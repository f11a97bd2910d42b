/*
 * Builds a bottom-anchored dialog of five NumberPicker columns and keeps every column between
 * startTime and endTime. show parses the initial time, clamps it to the bounds, widens all ranges
 * and loads the values. It then calls updateRanges, which narrows each column in order, and every
 * later value change runs updateRanges again. The confirm button reads all five pickers, formats
 * them with FORMAT and passes the string to the handler.
 */
package com.rendador.haoyunwang.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog picking a date (and, if shown, hour and minute) between a start and an end time,
 * both "yyyy-MM-dd HH:mm". The handler gets the pick as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * Both formats are shared by all instances; FORMAT also formats the confirmed result.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public Activity activity;
    public ResultHandler handler;
    public Calendar startTime = Calendar.getInstance();
    public Calendar endTime = Calendar.getInstance();
    /**
     * setRange applies this to every column as its wrap-around flag.
     */
    public boolean loop = true;

    private final Dialog dialog;
    private final NumberPicker year, month, day, hour, minute;
    /**
     * Held so showSpecificTime can hide or show the hour and minute columns together.
     */
    private final View hourColumn, minuteColumn;

    public CustomDatePicker(Activity activity, ResultHandler handler, String startDate, String endDate) {
        this.activity = activity;
        this.handler = handler;
        // parse throws IllegalArgumentException for a bound it cannot parse, so a bad start or end
        // makes the constructor fail.
        startTime.setTime(parse(startDate));
        endTime.setTime(parse(endDate));

        year = new NumberPicker(activity);
        month = new NumberPicker(activity);
        day = new NumberPicker(activity);
        hour = new NumberPicker(activity);
        minute = new NumberPicker(activity);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#f5f5f5"));
        TextView cancel = barButton("取消", "#999999");
        // Cancel only closes the dialog; the handler is not called.
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = new TextView(activity);
        title.setText("选择时间");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView confirm = barButton("确定", "#0389fa");
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            Calendar picked = Calendar.getInstance();
            // Calendar months are 0-based, so picker month 3 becomes 2, and seconds are set to
            // zero. Hidden hour and minute columns still hold the values loaded by show, and those
            // values are used here.
            picked.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue(), 0);
            handler.handle(FORMAT.format(picked.getTime()));
        });
        bar.addView(cancel);
        // Zero width with weight 1 lets the title take all the space between the two buttons,
        // which keeps it centred.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout columns = new LinearLayout(activity);
        columns.setGravity(Gravity.CENTER);
        columns.addView(column(year, "年"));
        columns.addView(column(month, "月"));
        columns.addView(column(day, "日"));
        hourColumn = column(hour, "时");
        minuteColumn = column(minute, "分");
        columns.addView(hourColumn);
        columns.addView(minuteColumn);
        root.addView(columns);

        // One listener serves all five pickers. Changing any column recomputes the ranges of the
        // columns after it, because each range depends on the values before it.
        NumberPicker.OnValueChangeListener change = (picker, oldVal, newVal) -> updateRanges();
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            // Blocks focus to the picker's inner text field, so values change only by scrolling,
            // not by typing.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(change);
            if (picker != year) {
                // Pads to two digits, e.g. 5 shows as "05"; the year is left as it is.
                picker.setFormatter(value -> String.format(Locale.CHINA, "%02d", value));
            }
        }

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Fills the full width at the bottom of the screen and is as tall as its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 是否显示时和分 */
    public void showSpecificTime(boolean show) {
        hourColumn.setVisibility(show ? View.VISIBLE : View.GONE);
        minuteColumn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 是否允许循环滚动 */
    public void setIsLoop(boolean loop) {
        this.loop = loop;
        // Each column gets the new flag through setRange while updateRanges runs.
        updateRanges();
    }

    /** 打开并选中 time（"yyyy-MM-dd" 或 "yyyy-MM-dd HH:mm"），超出范围时取最近的边界 */
    public void show(String time) {
        Calendar selected = Calendar.getInstance();
        // A "yyyy-MM-dd" time parses to midnight, so hour and minute start at 0 unless the time is
        // clamped to startTime.
        selected.setTime(parse(time));
        if (selected.before(startTime)) {
            // The clone means later changes to selected cannot alter the bound itself.
            selected = (Calendar) startTime.clone();
        } else if (selected.after(endTime)) {
            selected = (Calendar) endTime.clone();
        }
        // 先放开范围，再按年、月、日、时、分依次收紧
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            // NumberPicker keeps its value inside its current range, so a narrower range left from
            // earlier would otherwise change the values set below.
            setRange(picker, 0, 9999);
        }
        year.setValue(selected.get(Calendar.YEAR));
        month.setValue(selected.get(Calendar.MONTH) + 1);
        day.setValue(selected.get(Calendar.DAY_OF_MONTH));
        hour.setValue(selected.get(Calendar.HOUR_OF_DAY));
        minute.setValue(selected.get(Calendar.MINUTE));
        // Narrows every column to the real bounds for the loaded values.
        updateRanges();
        dialog.show();
    }

    /** 每一列的范围取决于前面的列是否正好在开始或结束时间上 */
    private void updateRanges() {
        // The month range is cut only while the year equals the start or end year, the day range
        // only while year and month both match, and so on down the columns. Example: the start is
        // the 15th of month 3 at 10:30, the end is in a later year, and the pickers show the start
        // year, month 3, day 15, hour 10. The ranges then become months 3–12, days 15–31, hours
        // 10–23 and minutes 30–59.
        setRange(year, startTime.get(Calendar.YEAR), endTime.get(Calendar.YEAR));
        boolean atStart = year.getValue() == startTime.get(Calendar.YEAR);
        boolean atEnd = year.getValue() == endTime.get(Calendar.YEAR);

        setRange(month, atStart ? startTime.get(Calendar.MONTH) + 1 : 1, atEnd ? endTime.get(Calendar.MONTH) + 1 : 12);
        // Each flag is checked against the picker's value after setRange, which may already have
        // moved that value into the new range.
        atStart &= month.getValue() == startTime.get(Calendar.MONTH) + 1;
        atEnd &= month.getValue() == endTime.get(Calendar.MONTH) + 1;

        Calendar monthStart = Calendar.getInstance();
        monthStart.set(year.getValue(), month.getValue() - 1, 1);
        // Gives the number of days in the selected month, e.g. 29 for February of a leap year and
        // 28 otherwise.
        int daysInMonth = monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(day, atStart ? startTime.get(Calendar.DAY_OF_MONTH) : 1, atEnd ? endTime.get(Calendar.DAY_OF_MONTH) : daysInMonth);
        atStart &= day.getValue() == startTime.get(Calendar.DAY_OF_MONTH);
        atEnd &= day.getValue() == endTime.get(Calendar.DAY_OF_MONTH);

        setRange(hour, atStart ? startTime.get(Calendar.HOUR_OF_DAY) : 0, atEnd ? endTime.get(Calendar.HOUR_OF_DAY) : 23);
        atStart &= hour.getValue() == startTime.get(Calendar.HOUR_OF_DAY);
        atEnd &= hour.getValue() == endTime.get(Calendar.HOUR_OF_DAY);

        setRange(minute, atStart ? startTime.get(Calendar.MINUTE) : 0, atEnd ? endTime.get(Calendar.MINUTE) : 59);
    }

    private void setRange(NumberPicker picker, int min, int max) {
        // 新的最小值大于旧的最大值时先改最大值，保证任何时候 min <= max
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        picker.setWrapSelectorWheel(loop);
    }

    private View column(NumberPicker picker, String unit) {
        LinearLayout column = new LinearLayout(activity);
        column.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(picker);
        TextView label = new TextView(activity);
        label.setText(unit);
        label.setTextColor(Color.parseColor("#333333"));
        label.setPadding(0, 0, dp(8), 0);
        column.addView(label);
        return column;
    }

    private TextView barButton(String text, String color) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(dp(16), dp(12), dp(16), dp(12));
        return button;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    private static java.util.Date parse(String time) {
        try {
            // "yyyy-MM-dd" is exactly 10 characters, so any longer string is read as "yyyy-MM-dd
            // HH:mm".
            return time.length() > 10 ? FORMAT.parse(time) : DAY_FORMAT.parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException("时间格式应为 yyyy-MM-dd HH:mm：" + time, e);
        }
    }
}
