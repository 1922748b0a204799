package com.ap.dbc61.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUitl {

    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    /**
     * Adds days to a "yyyy-MM-dd HH:mm" time, e.g. 6 and "2024-03-01 00:00" give
     * "2024-03-07 00:00".
     */
    public static String plusDay(int days, String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(date));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format.format(calendar.getTime());
    }

    /**
     * Days from start to end, both "yyyy-MM-dd" (any time after the date is ignored): the only
     * caller limits a range to under 5 days, so "2024-03-01" and "2024-03-05" give 4. Text that
     * does not parse gives 0.
     */
    public static float getTimeDifferenceHour(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);
            return (float) (endDate.getTime() - startDate.getTime()) / ONE_DAY;
        } catch (ParseException e) {
            return 0f;
        }
    }

    /**
     * A date as the date picker writes it, "yyyy-M-d": "2024-03-02" or "2024-03-02 08:00" give
     * "2024-3-2". Empty text gives "", and text that does not parse is returned as it is.
     */
    public static String formatData(String date) {
        if (StringUtils.isEmpty(date)) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
            return new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }
}
