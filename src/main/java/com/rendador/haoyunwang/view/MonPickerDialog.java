/*
 * Uses the Holo light dialog theme to get spinner columns, hides the system day spinner found by
 * its resource name, and keeps the title in step with the selected month.
 */
package com.rendador.haoyunwang.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * Month picker: a spinner DatePickerDialog with the day column hidden and "yyyy年M月" as title.
 * The listener still gets year, month and day as DatePickerDialog reports them.
 */
public class MonPickerDialog extends DatePickerDialog {

    public MonPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, dayOfMonth);
        getDatePicker().setCalendarViewShown(false);
        View day = getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        // If the platform picker has no view with that id, the day column simply stays visible.
        if (day != null) {
            day.setVisibility(View.GONE);
        }
        setTitle(year + "年" + (monthOfYear + 1) + "月");
        // Passing this keeps DatePickerDialog's own click handling, which delivers the date to
        // callBack.
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        // month is 0-based, so 0 gives "1月".
        setTitle(year + "年" + (month + 1) + "月");
    }
}
