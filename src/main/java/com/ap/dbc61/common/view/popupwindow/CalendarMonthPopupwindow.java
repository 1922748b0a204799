/*
 * A popup that shows a year label over a twelve-cell month grid, built once in the constructor and
 * reused for each opening. The prev and next arrows call changeYear, which moves only mYear, the
 * year shown. A tap on a cell moves the selection (mSelectYear, mSelectMonth) to the shown year.
 * The adapter reads all three fields on every getView, so each change to them is followed by
 * notifyDataSetChanged to redraw the grid.
 */
package com.ap.dbc61.common.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ap.dbc61.common.R;

/**
 * A year with its twelve months. The arrows change the year shown and report it through
 * onYearChange; tapping a month reports it (1 to 12) through onMonthSelect and closes the popup.
 * The year shown is kept between openings.
 */
public class CalendarMonthPopupwindow extends PopupWindow {

    private final Context mContext;
    private final TextView mYearTv;
    private final MonthAdapter mAdapter;
    private OnMonthCalendarHandleListener mListener;

    /**
     * The year shown.
     */
    private int mYear;
    /**
     * The chosen month (1 to 12) and its year; that month is marked while its year is shown.
     */
    private int mSelectYear;
    private int mSelectMonth;

    /**
     * The given year is both shown and selected, so its month is marked at once; a month outside 1
     * to 12 marks no cell, since cells run from 1 to 12.
     */
    public CalendarMonthPopupwindow(Context context, int year, int month) {
        super(context);
        mContext = context;
        mYear = year;
        mSelectYear = year;
        mSelectMonth = month;
        View contentView = LayoutInflater.from(context).inflate(R.layout.calendar_month_popupwindow, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, and open to touches outside it, so a tap outside the window closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        mYearTv = (TextView) contentView.findViewById(R.id.calendar_month_year);
        contentView.findViewById(R.id.calendar_month_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the shown year moves; the selection stays, so with May 2023 chosen, going
                // to 2024 marks no cell and coming back to 2023 marks May again.
                changeYear(mYear - 1);
            }
        });
        contentView.findViewById(R.id.calendar_month_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeYear(mYear + 1);
            }
        });
        GridView grid = (GridView) contentView.findViewById(R.id.calendar_month_grid);
        mAdapter = new MonthAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection takes the shown year, and the position, 0 to 11, maps to the
                // month, so position 4 is month 5.
                mSelectYear = mYear;
                mSelectMonth = position + 1;
                // Redrawing before dismiss keeps the mark right for the next opening of the same
                // popup.
                mAdapter.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onMonthSelect(mSelectMonth);
                }
                dismiss();
            }
        });
        // Fills the year label and draws the grid before the first opening.
        showYear();
    }

    public void setOnMonthCalendarHandleListener(OnMonthCalendarHandleListener listener) {
        mListener = listener;
    }

    /**
     * Opens below the anchor.
     */
    public void showPopupWindow(View anchor) {
        // A call while the popup is already open does nothing.
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

    private void changeYear(int year) {
        mYear = year;
        showYear();
        if (mListener != null) {
            // Called after the label is updated; no month is reported with the new year.
            mListener.onYearChange(mYear);
        }
    }

    private void showYear() {
        mYearTv.setText(mContext.getString(R.string.calendar_month_year, mYear));
        mAdapter.notifyDataSetChanged();
    }

    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 12;
        }

        @Override
        public Object getItem(int position) {
            return position + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is set up only once; its text and colours are set again on each call
            // because it may still carry another month's mark.
            TextView monthTv = (TextView) convertView;
            if (monthTv == null) {
                monthTv = new TextView(mContext);
                monthTv.setGravity(Gravity.CENTER);
                // 10dp of padding above and below, converted to pixels.
                int padding = Math.round(10 * mContext.getResources().getDisplayMetrics().density);
                monthTv.setPadding(0, padding, 0, padding);
                monthTv.setTextSize(15);
            }
            int month = position + 1;
            monthTv.setText(mContext.getString(R.string.calendar_month_month, month));
            // A cell is marked only when the shown year is the selected year and its month is the
            // selected month.
            boolean selected = mYear == mSelectYear && month == mSelectMonth;
            monthTv.setBackgroundColor(selected ? ContextCompat.getColor(mContext, R.color.title_green) : Color.TRANSPARENT);
            monthTv.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.white : R.color.color_333333));
            return monthTv;
        }
    }

    public interface OnMonthCalendarHandleListener {
        void onYearChange(int year);

        /**
         * month is 1 to 12.
         */
        void onMonthSelect(int month);
    }
}
