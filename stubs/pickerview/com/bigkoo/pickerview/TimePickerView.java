/* Stand-in for Android-PickerView 3.2.6 (com.contrarywind:Android-PickerView), which no registry here serves:
 * a date and time picker dialog. build() makes it with one NumberPicker for each field setType turns on (year, month,
 * day, hour, minute, second), kept within the range and starting at setDate; show(v) opens it, and 确定 reports the
 * picked date with that v to the OnTimeSelectListener. */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private final Calendar current;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final AlertDialog dialog;
    private View clickView;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        current = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!builder.type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setWrapSelectorWheel(false);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Before API 29 the wheel text keeps its default size, so setContentSize reaches only
            // the labels, unlike Android-PickerView, which sizes its wheels too.
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextSize(sp(builder.contentSize));
            }
            final int index = i;
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    int field = FIELDS[index];
                    int day = field == Calendar.DAY_OF_MONTH ? newVal : current.get(Calendar.DAY_OF_MONTH);
                    current.set(Calendar.DAY_OF_MONTH, 1);
                    current.set(field, newVal - (field == Calendar.MONTH ? 1 : 0));
                    updatePickers(day);
                }
            });
            pickers[i] = picker;
            row.addView(picker);
            String label = builder.labels[i];
            if (label != null && !label.isEmpty()) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentSize);
                labelView.setPadding(0, 0, dp(8), 0);
                row.addView(labelView);
            }
        }
        updatePickers(current.get(Calendar.DAY_OF_MONTH));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(divider(context));
        content.addView(row);
        content.addView(divider(context));
        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        builder.listener.onTimeSelect(current.getTime(), clickView);
                    }
                })
                .create();
        // With isDialog false, Android-PickerView attaches the picker to the activity's decor
        // view, while this stub still opens an AlertDialog, only moved to the bottom.
        if (!builder.isDialog && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private View divider(Context context) {
        View line = new View(context);
        line.setBackgroundColor(builder.dividerColor);
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
        return line;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, builder.context.getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, builder.context.getResources().getDisplayMetrics());
    }

    /**
     * Sets the current date to the given day of its month and clamps each field, from year down to second, to what
     * the range allows given the fields above it; then shows the bounds and values on the pickers.
     */
    private void updatePickers(int day) {
        Calendar start = builder.startDate;
        Calendar end = builder.endDate;
        boolean atStart = start != null, atEnd = end != null;
        // Day 1 until the day itself is set, so a year or month change can't spill into the next month.
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            if (field == Calendar.DAY_OF_MONTH) {
                current.set(field, Math.min(day, current.getActualMaximum(field)));
            }
            int min = field == Calendar.YEAR ? 1900 : current.getActualMinimum(field);
            int max = field == Calendar.YEAR ? 2100 : current.getActualMaximum(field);
            if (atStart) {
                min = field == Calendar.YEAR ? start.get(field) : Math.max(min, start.get(field));
            }
            if (atEnd) {
                max = field == Calendar.YEAR ? end.get(field) : Math.min(max, end.get(field));
            }
            int value = Math.min(max, Math.max(min, current.get(field)));
            current.set(field, value);
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
            NumberPicker picker = pickers[i];
            if (picker != null) {
                int offset = field == Calendar.MONTH ? 1 : 0;
                picker.setMinValue(min + offset);
                picker.setMaxValue(max + offset);
                picker.setValue(value + offset);
            }
        }
    }

    /** Opens the picker; the listener will get {@code v} with the picked date. */
    public void show(View v) {
        clickView = v;
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private int dividerColor = 0xFFD5D5D5;
        private int contentSize = 18;
        private Calendar date, startDate, endDate;
        private boolean isDialog;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Labels here always stand beside their column. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** Text size in sp. */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** true: a centred dialog; false: the dialog sits at the bottom of the screen. */
        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
