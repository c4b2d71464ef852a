/*
 * The constructor builds the sheet: a confirm button on top, then three equally wide pickers.
 * Changing the year or the month recomputes the day range, so the day picker never offers a day
 * the month lacks. On confirm, the listener receives a Date built from the three values at
 * midnight in the default time zone. The sheet then dismisses whether or not a listener is set.
 */
package com.pelroria.android.ynmf.presentation.view.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker sheet: year, month and day NumberPickers under a confirm button that reports the
 * chosen date (at 00:00) and closes the sheet.
 */
public class TimePickerView extends BasePickerView {

    /** Fields the picker shows; the app only picks dates. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private boolean cyclic;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Calendar calendar = Calendar.getInstance();
                    // clear() zeroes hour, minute, second and millisecond instead of keeping the
                    // current time. The month is reduced by one because Calendar months start at
                    // 0.
                    calendar.clear();
                    calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
                    listener.onTimeSelect(calendar.getTime());
                }
                dismiss();
            }
        });
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmParams.gravity = Gravity.END;
        sheet.addView(confirm, confirmParams);
        LinearLayout wheels = new LinearLayout(context);
        // Lower and upper bounds of the year wheel.
        yearPicker = addPicker(wheels, 1900, 2100);
        monthPicker = addPicker(wheels, 1, 12);
        dayPicker = addPicker(wheels, 1, 31);
        // Only year and month can change the month's length, so the day picker does not get this
        // listener.
        NumberPicker.OnValueChangeListener updateDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(updateDays);
        monthPicker.setOnValueChangedListener(updateDays);
        sheet.addView(wheels);
        contentContainer.addView(sheet);
        // Starts on the current day. setCyclic then sets wrapping off on all three wheels.
        setTime(new Date());
        setCyclic(false);
    }

    private NumberPicker addPicker(LinearLayout parent, int min, int max) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Blocks focus on the picker's inner input field, so values can only be scrolled, not
        // typed.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // The first day of the chosen month gives that month's length; February of a leap year
        // gives 29, and NumberPicker then lowers a selected 31 to 29.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The cyclic setting is reapplied to the day wheel after its range changes.
        dayPicker.setWrapSelectorWheel(cyclic);
    }

    /** Whether the wheels wrap around from the last value to the first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // With false, each wheel stops at its minimum and maximum.
        yearPicker.setWrapSelectorWheel(cyclic);
        monthPicker.setWrapSelectorWheel(cyclic);
        dayPicker.setWrapSelectorWheel(cyclic);
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        // Calendar months are 0-based and the picker is 1-based.
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // The range is updated before the day is set, so a 31 is not cut down by the previous
        // month's shorter maximum.
        updateDayRange();
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }
}
