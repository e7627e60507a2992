// Stands in for cn.addapp.pickers.picker.DateTimePicker (AndroidPicker, served by no registry): a dialog of five
// NumberPickers (year, month, day, 24-hour hour, minute) kept within the date range and the daily time range;
// "确定" (confirm) calls the listener with the values as strings (month, day, hour, minute with two digits).
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import cn.addapp.pickers.common.LineConfig;

/**
 * The setters only store values; show() builds the five NumberPickers from them each time, so
 * ranges and selection must be set before show(). A change of year, month or hour reruns
 * updateRanges, which narrows month, day and minute. For example, in February 2024 the day picker
 * ends at 29. Year and hour keep the bounds they were given at show(). setRange lowers the minimum
 * first, so that the new maximum never falls below it.
 */
public class DateTimePicker {

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity activity;
    private int startYear = 2000, startMonth = 1, startDay = 1;
    private int endYear = 2050, endMonth = 12, endDay = 31;
    private int startHour = 0, startMinute = 0;
    private int endHour = 23, endMinute = 59;
    private int selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute;
    private OnYearMonthDayTimePickListener listener;
    private NumberPicker year, month, day, hour, minute;

    /** mode: the app asks for a date and a 24-hour time, which is all this stand-in offers. */
    public DateTimePicker(Activity activity, int mode) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setTimeRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        selectedHour = hour;
        selectedMinute = minute;
    }

    /** Wheel linkage, weights, wheel mode and divider lines are the original's looks; the NumberPickers have their own. */
    public void setCanLinkage(boolean canLinkage) {
    }

    public void setWeightEnable(boolean weightEnable) {
    }

    public void setWheelModeEnable(boolean wheelModeEnable) {
    }

    public void setLineConfig(LineConfig config) {
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        year = addPicker(row, startYear, endYear, selectedYear);
        month = addPicker(row, 1, 12, selectedMonth);
        day = addPicker(row, 1, 31, selectedDay);
        hour = addPicker(row, startHour, endHour, selectedHour);
        minute = addPicker(row, 0, 59, selectedMinute);
        updateRanges();
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        year.setOnValueChangedListener(onChange);
        month.setOnValueChangedListener(onChange);
        hour.setOnValueChangedListener(onChange);
        new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDateTimePicked(String.valueOf(year.getValue()), twoDigits(month.getValue()),
                                    twoDigits(day.getValue()), twoDigits(hour.getValue()), twoDigits(minute.getValue()));
                        }
                    }
                })
                .show();
    }

    private NumberPicker addPicker(LinearLayout row, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        row.addView(picker);
        return picker;
    }

    /** Keeps month, day and minute within the ranges at the range's first and last year, month and hour. */
    private void updateRanges() {
        int y = year.getValue();
        setRange(month, y == startYear ? startMonth : 1, y == endYear ? endMonth : 12);
        int m = month.getValue();
        int days = new GregorianCalendar(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(day, y == startYear && m == startMonth ? startDay : 1,
                y == endYear && m == endMonth ? Math.min(endDay, days) : days);
        int h = hour.getValue();
        setRange(minute, h == startHour ? startMinute : 0, h == endHour ? endMinute : 59);
    }

    private static void setRange(NumberPicker picker, int min, int max) {
        picker.setMinValue(Math.min(min, picker.getMaxValue()));
        picker.setMaxValue(max);
        picker.setMinValue(min);
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
