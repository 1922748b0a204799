/*
 * Bottom dialog with three NumberPickers for year, month and day, bounded by start and end dates
 * parsed in the constructor. show builds the dialog once, sets the year range and then cascades:
 * updateMonthRange limits the months for the chosen year and calls updateDayRange, which limits
 * the days for the chosen month. Changing the year or month picker reruns the same cascade. The OK
 * button writes the pickers into selectedCalendar and hands the date on as yyyy-MM-dd.
 */
package com.ap.dbc.pork.app.view.timeview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择弹窗。起止时间和初始时间形如 "yyyy-MM-dd HH:mm"（前后空格忽略，月日可不补零，
 * 如 "1971-1-1 00:00"），选中的日期以 "yyyy-MM-dd" 交给 ResultHandler.handle。
 */
public class TimeSelector {

    public enum MODE {
        YMD
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private Context context;
    private ResultHandler handler;
    private Calendar startCalendar;
    private Calendar endCalendar;
    private Calendar selectedCalendar;
    private boolean isLoop = true;
    private MODE mode = MODE.YMD;

    private Dialog selectorDialog;
    private NumberPicker year_np, month_np, day_np;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate, String initDate) {
        this.context = context;
        this.handler = resultHandler;
        startCalendar = parse(startDate);
        endCalendar = parse(endDate);
        selectedCalendar = parse(initDate);
        // 初始时间超出范围时取最近的边界
        if (selectedCalendar.before(startCalendar)) {
            // Cloned so that later edits of selectedCalendar in the OK handler leave the start
            // bound untouched.
            selectedCalendar = (Calendar) startCalendar.clone();
        } else if (selectedCalendar.after(endCalendar)) {
            selectedCalendar = (Calendar) endCalendar.clone();
        }
    }

    /**
     * 解析不了的时间按当前时间处理
     */
    private static Calendar parse(String date) {
        // The current time is the result for null or unparsable text.
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            String text = date.trim();
            // The pattern is chosen by the presence of ":". Single-letter M and d accept one or
            // two digits, so "1971-1-1 00:00" and "1971-01-01 00:00" both parse, while non-lenient
            // parsing rejects a date such as "2020-2-30".
            SimpleDateFormat format = new SimpleDateFormat(text.contains(":") ? "yyyy-M-d HH:mm" : "yyyy-M-d", Locale.getDefault());
            format.setLenient(false);
            try {
                calendar.setTime(format.parse(text));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return calendar;
    }

    /**
     * 滚轮到头后是否循环
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void show() {
        // The dialog and its listeners are built on the first show only. Every show resets ranges
        // and values from selectedCalendar, which after OK holds the last confirmed date.
        if (selectorDialog == null) {
            initDialog();
        }
        setRange(year_np, startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR));
        year_np.setValue(selectedCalendar.get(Calendar.YEAR));
        year_np.setWrapSelectorWheel(isLoop);
        month_np.setWrapSelectorWheel(isLoop);
        day_np.setWrapSelectorWheel(isLoop);
        // Calendar months are 0-based and the pickers use 1 to 12, hence +1 here and -1 in the OK
        // handler.
        updateMonthRange(selectedCalendar.get(Calendar.MONTH) + 1, selectedCalendar.get(Calendar.DAY_OF_MONTH));
        selectorDialog.show();
    }

    private void initDialog() {
        selectorDialog = new Dialog(context, R.style.custom_dialog);
        selectorDialog.setCancelable(true);
        selectorDialog.setCanceledOnTouchOutside(true);
        selectorDialog.setContentView(R.layout.dialog_time_selector);
        Window window = selectorDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        year_np = (NumberPicker) selectorDialog.findViewById(R.id.time_selector_year_np);
        month_np = (NumberPicker) selectorDialog.findViewById(R.id.time_selector_month_np);
        day_np = (NumberPicker) selectorDialog.findViewById(R.id.time_selector_day_np);
        // Keeps the pickers' text fields from taking focus, so values change by scrolling and no
        // keyboard opens.
        year_np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        month_np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        day_np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // 年、月变化后，月、日的可选范围随起止时间重新计算
        year_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonthRange(month_np.getValue(), day_np.getValue());
            }
        });
        month_np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange(day_np.getValue());
            }
        });

        TextView tv_cancel = (TextView) selectorDialog.findViewById(R.id.tv_time_selector_cancel);
        TextView tv_ok = (TextView) selectorDialog.findViewById(R.id.tv_time_selector_ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the date fields change; hour and minute stay as parsed.
                selectedCalendar.set(year_np.getValue(), month_np.getValue() - 1, day_np.getValue());
                // The MM and dd patterns pad with zeros, so a date picked as 1971, 1, 1 becomes
                // "1971-01-01".
                String time = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(selectedCalendar.getTime());
                selectorDialog.dismiss();
                if (handler != null) {
                    handler.handle(time);
                }
            }
        });
    }

    /**
     * 新的最小值大于旧的最大值时先设最大值，避免范围倒置
     */
    private static void setRange(NumberPicker picker, int min, int max) {
        // Example: current range 1–3, new range 5–9. Setting min 5 first would put it above max 3;
        // setting max 9 first gives 1–9, then 5–9.
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
    }

    private void updateMonthRange(int month, int day) {
        int year = year_np.getValue();
        // Example: start 2020-03-15 and end 2021-06-10. Year 2020 allows months 3–12, 2021 allows
        // 1–6, and any year between allows 1–12.
        int min = year == startCalendar.get(Calendar.YEAR) ? startCalendar.get(Calendar.MONTH) + 1 : 1;
        int max = year == endCalendar.get(Calendar.YEAR) ? endCalendar.get(Calendar.MONTH) + 1 : 12;
        setRange(month_np, min, max);
        // Keeps the earlier month while it is still allowed, otherwise takes the nearest bound:
        // month 2 in year 2020 above becomes 3.
        month_np.setValue(Math.max(min, Math.min(max, month)));
        updateDayRange(day);
    }

    private void updateDayRange(int day) {
        int year = year_np.getValue();
        int month = month_np.getValue();
        Calendar calendar = Calendar.getInstance();
        // Cleared and set to day 1 so that getActualMaximum depends only on year and month;
        // February 2020 gives 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int min = 1;
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // In the start month the first day is the start day: with start 2020-03-15, March 2020
        // offers days 15–31.
        if (year == startCalendar.get(Calendar.YEAR) && month == startCalendar.get(Calendar.MONTH) + 1) {
            min = startCalendar.get(Calendar.DAY_OF_MONTH);
        }
        if (year == endCalendar.get(Calendar.YEAR) && month == endCalendar.get(Calendar.MONTH) + 1) {
            max = endCalendar.get(Calendar.DAY_OF_MONTH);
        }
        setRange(day_np, min, max);
        day_np.setValue(Math.max(min, Math.min(max, day)));
    }
}
