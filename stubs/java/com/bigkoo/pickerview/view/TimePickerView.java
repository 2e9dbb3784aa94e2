/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview): the time picker of the library's
 * default type (year, month, day wheels, years 1900-2100, starting at today). Shown in a dialog
 * with the title, 取消 and 确定; 确定 reports the picked day as a Date whose time of day is the
 * moment the picker was built, as the library's hidden hour/minute/second wheels give.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Each show() call, unless a dialog is still showing, builds fresh year, month and day
 * NumberPickers that start from the calendar taken when the picker was made, not from the last
 * pick. Changing the year or month runs updateDays, which caps the day wheel at that month's
 * length, so day 31 becomes 30 when April is chosen. returnData clones that calendar and sets the
 * wheel values on the clone, so the reported Date keeps its time of day.
 */
public class TimePickerView {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final TimePickerBuilder builder;
    private final Calendar date = Calendar.getInstance();
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private AlertDialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        Context context = builder.decorView != null ? builder.decorView.getContext() : builder.context;
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);

        yearPicker = addWheel(context, wheels, START_YEAR, END_YEAR, date.get(Calendar.YEAR), "年");
        monthPicker = addWheel(context, wheels, 1, 12, date.get(Calendar.MONTH) + 1, "月");
        dayPicker = addWheel(context, wheels, 1, date.getActualMaximum(Calendar.DAY_OF_MONTH),
                date.get(Calendar.DAY_OF_MONTH), "日");
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearPicker.setOnValueChangedListener(fixDays);
        monthPicker.setOnValueChangedListener(fixDays);

        dialog = new AlertDialog.Builder(context)
                .setTitle(builder.textContentTitle)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        returnData();
                    }
                })
                .create();
        dialog.show();
    }

    private NumberPicker addWheel(Context context, LinearLayout parent, int min, int max, int value, String label) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        TextView unit = new TextView(context);
        unit.setText(label);
        unit.setPadding(8, 0, 24, 0);
        parent.addView(unit);
        return picker;
    }

    /** The day wheel follows the length of the chosen month (28-31). */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(dayPicker.getValue(), max);
        dayPicker.setMaxValue(max);
        dayPicker.setValue(day);
    }

    private void returnData() {
        if (builder.timeSelectListener == null) {
            return;
        }
        Calendar picked = (Calendar) date.clone();
        picked.set(Calendar.DAY_OF_MONTH, 1);
        picked.set(Calendar.YEAR, yearPicker.getValue());
        picked.set(Calendar.MONTH, monthPicker.getValue() - 1);
        picked.set(Calendar.DAY_OF_MONTH, dayPicker.getValue());
        builder.timeSelectListener.onTimeSelect(picked.getTime(), null);
    }
}
