/*
 * Shows a dialog for picking a day and a half-hour time window. The day comes from a list of eight
 * entries: today, tomorrow, then six MM-dd dates. The start and end times come from two wheels of
 * 48 times each, running from 00:00 to 23:30. onCreate builds the views and opens both wheels on
 * the current hour. The wheels report through endSelect and the buttons through onClick. Confirm
 * passes only when a same-day start is later than now and the end index is above the start index;
 * it then calls the positive listener, which can read the choice with getDate or sendToback.
 */
package com.rendador.haoyunwang.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class NewDateSelectionDialog extends Dialog implements WheelView.OnSelectListener, View.OnClickListener {
    public NewDateSelectionDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    public NewDateSelectionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public NewDateSelectionDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener listener) {
        super(context, cancelable, listener);
    }

    /**
     * 选择完了之后的回调函数，展示在WheelView中的文本
     */
    @Override
    public void endSelect(View view, int id, String text) {
        // The start wheel has id month and the end wheel has id day, so hour receives the start
        // text and min receives the end text; views with any other id are ignored.
        switch (view.getId()) {
            case R.id.month:
                hour = text;
                break;
            case R.id.day:
                min = text;
                break;
        }
    }

    /**
     * 选择的过程中展示在WheelView中的文本
     */
    @Override
    public void selecting(int id, String text) {

    }

    /**********下面是其它方法与属性************/
    public String day;
    /**
     * hour and min hold the last texts the wheels reported through endSelect, while getStart and
     * getEnd read the wheels directly.
     */
    public String hour;
    public String min;
    public String back_day;
    public DialogInterface.OnClickListener positiveButtonClickListener;
    public DialogInterface.OnClickListener negativeButtonClickListener;

    public TextView cancelButton;
    public TextView confirmButton;

    public WheelView startWheel;
    public WheelView endWheel;
    public ListView daysListView;
    public DayAdapter dayAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_date_selection_dialog_new);
        // day starts as the first list entry, today; it is refreshed from the adapter on confirm
        // and in sendToback, and checkStartTime reads it.
        day = "今天";
        cancelButton = (TextView) findViewById(R.id.staff_birthday_selection_cancel);
        confirmButton = (TextView) findViewById(R.id.staff_birthday_selection_confrim);

        startWheel = (WheelView) findViewById(R.id.month);//开始时间
        endWheel = (WheelView) findViewById(R.id.day);//结束时间

        daysListView = (ListView) findViewById(R.id.ls_days);
        dayAdapter = new DayAdapter(getContext());
        // The adapter's selected position is what getDate, sendToback and the confirm branch use
        // to pick an entry from these eight.
        dayAdapter.setDatas(getYeasData());
        daysListView.setAdapter(dayAdapter);
        daysListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dayAdapter.setSelect(position);
            }
        });

        // The index is twice the current hour, and both wheels use it, so both open on the current
        // whole hour.
        int defaults = getDefault();

        startWheel.setData(getStartTimeList());
        startWheel.setDefault(defaults);
        endWheel.setData(getEndTimeList());
        endWheel.setDefault(defaults);

        startWheel.setOnSelectListener(this);
        endWheel.setOnSelectListener(this);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 获取当前小时在时间列表中的下标（每小时两项）
     */
    private int getDefault() {
        SimpleDateFormat simpleDate = new SimpleDateFormat("HH-mm", Locale.getDefault());
        String[] day = simpleDate.format(new Date()).split("-");
        // The hour part of HH-mm is turned into an index: at 14:20 this gives "14" and index 28,
        // which is "14:00" in the lists, while "00" yields 0, the same as 0 × 2.
        if (day[0].equals("00")) {
            return 0;
        } else {
            return Integer.parseInt(day[0]) * 2;
        }
    }

    /**
     * 获取以半小时为间隔的开始时间列表
     */
    private ArrayList<String> getStartTimeList() {
        // There are two entries per hour, padded to two digits: index 2h is h:00 and index 2h+1 is
        // h:30, giving 48 entries that end at 23:30.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                list.add("0" + i + ":00");
                list.add("0" + i + ":30");
            } else {
                list.add(i + ":00");
                list.add(i + ":30");
            }
        }
        return list;
    }

    /**
     * 获取以半小时为间隔的结束时间列表
     */
    private ArrayList<String> getEndTimeList() {
        // This list has the same 48 entries as the start list, so one index names the same time on
        // both wheels, which the index comparison on confirm relies on.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                list.add("0" + i + ":00");
                list.add("0" + i + ":30");
            } else {
                list.add(i + ":00");
                list.add(i + ":30");
            }
        }
        return list;
    }

    /**
     * 获取今天、明天及之后几天的日期列表
     */
    private ArrayList<String> getYeasData() {
        SimpleDateFormat simpleDate = new SimpleDateFormat("MM-dd", Locale.getDefault());
        ArrayList<String> list = new ArrayList<>();
        list.add("今天");
        list.add("明天");
        for (int i = 2; i <= 7; i++) {
            // Six MM-dd dates follow, for two to seven days ahead; the largest offset, 7 ×
            // 86,400,000 = 604,800,000 ms, still fits in int arithmetic.
            list.add(simpleDate.format(new Date(System.currentTimeMillis() + 60 * 60 * 1000 * 24 * i)));
        }
        return list;
    }

    public String getDate() {
        // The result is the selected day, then start and end joined by a colon, e.g. tomorrow with
        // 09:00 and 10:30 gives "明天 , 09:00:10:30".
        String date = dayAdapter.getDatas().get(dayAdapter.getSelect());
        return date + " , " + getStart() + ":" + getEnd();
    }

    public String getStart() {
        String time;
        // The wheel is null until onCreate has run.
        if (startWheel == null) {
            time = null;
        } else {
            time = startWheel.getSelectedText();
        }
        return time;
    }

    public String getEnd() {
        String time;
        if (endWheel == null) {
            time = null;
        } else {
            time = endWheel.getSelectedText();
        }
        return time;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.staff_birthday_selection_cancel:
                negativeButtonClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                break;
            case R.id.staff_birthday_selection_confrim:
                // The day is read from the adapter before the check, since checkStartTime compares
                // times only when the chosen day is today.
                day = dayAdapter.getDatas().get(dayAdapter.getSelect());
                if (!checkStartTime(getStart())) {
                    ToastUtils.showToast(getContext(), "最早时间不能晚于现在");
                    return;
                }
                // Positions are compared, not texts: the end must be at least one half-hour step
                // after the start, so equal times are rejected.
                if (endWheel.getSelected() <= startWheel.getSelected()) {
                    ToastUtils.showToast(getContext(), "最晚时间要大于最早时间");
                    return;
                }
                positiveButtonClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                break;
            case R.id.tv_today:
                day = "今天";
                break;
            case R.id.tv_tomorrow:
                day = "明天";
                break;
        }
    }

    private boolean checkStartTime(String start) {
        // Any day other than today passes without comparing times.
        if (!"今天".equals(day)) {
            return true;
        }
        SimpleDateFormat simpleDate = new SimpleDateFormat("HH-mm", Locale.getDefault());
        String[] now = simpleDate.format(new Date()).split("-");

        // Both sides become four-digit HHmm strings, so string order matches time order: now 09:45
        // gives "0945" and start "10:00" gives "1000", which passes, while a start equal to now
        // fails.
        StringBuffer nowTime = new StringBuffer().append(now[0]).append(now[1]);
        String start_time = start.replace(":", "");
        if (nowTime.toString().compareTo(start_time) < 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        positiveButtonClickListener = listener;
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        negativeButtonClickListener = listener;
    }

    public String sendToback() {
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        SimpleDateFormat simpleDate;
        String back_date;
        // Today and tomorrow become yyyy-MM-dd dates, and tomorrow adds one calendar day through
        // Calendar so month and year rollovers are handled.
        day = dayAdapter.getDatas().get(dayAdapter.getSelect());
        if ("今天".equals(day)) {
            date = calendar.getTime();
            simpleDate = new SimpleDateFormat("yyyy-MM-dd");
            back_date = simpleDate.format(date);
        } else if ("明天".equals(day)) {
            calendar.add(Calendar.DATE, 1);
            date = calendar.getTime();
            simpleDate = new SimpleDateFormat("yyyy-MM-dd");
            back_date = simpleDate.format(date);
        } else {
            // Later days keep the list's MM-dd text, which carries no year.
            back_date = day;
        }
        // The result is the date, a space and start-end, e.g. "<date> 09:00-10:30".
        return back_date + " " + getStart() + "-" + getEnd();
    }
}
