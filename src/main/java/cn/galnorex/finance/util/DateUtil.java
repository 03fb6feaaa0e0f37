/*
 * Date helpers that turn timestamps into display strings and decide whether a moment falls on
 * today or on a weekend. Every "now" here is System.currentTimeMillis() minus
 * UserManager.getServerTimeOffset(), so the today checks follow the offset that quoteStocks stores
 * after each successful quote response. The formatting methods build a new SimpleDateFormat on
 * each call, while getTodayMillis uses the shared DATE_FORMAT. isToday and isTodayMillis work in
 * the device's default time zone, and the InZone variants take a zone id string.
 */
package cn.galnorex.finance.util;

import android.content.Context;

import cn.galnorex.finance.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * <h1>日期工具类</h1>
 */

public class DateUtil {
    /**
     * Shared day-only formatter in the default time zone; getTodayMillis formats with it and
     * parses the result back to drop the time of day.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public static long getTodayMillis() throws ParseException {
        // Formatting keeps only year, month and day, and parsing rebuilds the start of that day,
        // so the result is today's midnight in the default zone as epoch millis; the quote filters
        // use it as the reference point when asking whether a price was saved today.
        return DATE_FORMAT.parse(DATE_FORMAT.format(new Date(System.currentTimeMillis() - UserManager.getServerTimeOffset()))).getTime();
    }

    public static String formatFileStamp(long timestamp) {
        // Digits are not pattern letters, so the trailing "-8" is copied literally after the
        // yyyyMMdd-HHmmss-SSS fields, giving a stamp in the default zone.
        return formatDate("yyyyMMdd-HHmmss-SSS-8",new Date(timestamp));
    }

    public static String formatQuoteTime(Context context, long timeSeconds) {
        // Input is in seconds; a timestamp on today's date shows the localized today text before
        // the hour and minute, and any other timestamp shows month-day and time.
        long timeMillis = timeSeconds * 1000;
        // The today text becomes part of the pattern string itself, not a separate prefix.
        String formatter = isTodayMillis(timeMillis) ?
                context.getString(R.string.today) + " HH:mm" :
                "MM-dd HH:mm";
        return formatDateMillis(formatter, timeMillis);
    }

    public static String formatDateWithDays(Context context, String formatString, long timeSeconds) {
        // Formats a seconds timestamp with the caller's pattern, then appends either the today
        // text or a day count in parentheses.
        long timeMillis = timeSeconds * 1000;
        String date = formatDateMillis(formatString, timeMillis);
        if (isTodayMillis(timeMillis)) {
            return date + " (" + context.getString(R.string.today) + ")";
        } else {
            try {
                // Day count is offset-adjusted now minus midnight of the target day, divided by
                // 86,400,000 with integer truncation: a target day that started 60 hours ago gives
                // 2. Midnight of the target day is rebuilt by formatting to yyyy-MM-dd and parsing
                // back in the default zone.
                int days = (int) ((System.currentTimeMillis()-UserManager.getServerTimeOffset() - new SimpleDateFormat("yyyy-MM-dd").parse(
                        formatDateMillis("yyyy-MM-dd", timeSeconds * 1000)).getTime()) / (1000 * 60 * 60 * 24));
                return date + " (" + context.getString(R.string.format_day, days) + ")";
            } catch (ParseException e) {
                // On a parse failure the day suffix is dropped and only the formatted date is
                // returned.
                e.printStackTrace();
            }
        }

        return date;
    }

    public static String formatDateMillis(String formatDateStr, long timeMillis)
    {
        return formatDate(formatDateStr,new Date(timeMillis));
    }

    public static String formatDate(String formatDateStr,Date date)
    {
        // A new formatter on each call, so callers may pass any pattern; an invalid pattern makes
        // the SimpleDateFormat constructor throw IllegalArgumentException.
        return new SimpleDateFormat(formatDateStr).format(date);
    }

    /**
     * 判断日期是否为今天(到天)
     */
    public static boolean isToday(Date day)
    {
        // Compares the calendar year and day of year of the offset-adjusted now and of the given
        // date, both in the default zone; the year check keeps the same day number in different
        // years from matching.
        Calendar pre = Calendar.getInstance();
        Date predate  = new Date(System.currentTimeMillis()-UserManager.getServerTimeOffset());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        cal.setTime(day);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR)))
        {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)-pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0)
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isTodayInZone(Date day,String timezone){
        // Same comparison as isToday, but both calendars are put in the named zone, so the answer
        // follows that zone's day boundary instead of the device's.
        Calendar pre = Calendar.getInstance();
        Date predate  = new Date(System.currentTimeMillis() - UserManager.getServerTimeOffset());
        pre.setTimeZone(TimeZone.getTimeZone(timezone));
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(timezone));
        cal.setTime(day);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR)))
        {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)-pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0)
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isTodayMillis(long timeStamp) {
        // Millisecond wrapper over isToday, so it uses the default zone.
        return DateUtil.isToday(new Date(timeStamp));
    }

    public static boolean isWeekendInZone(Date day,String timezone){
        // Calendar reports Sunday as 1 and Saturday as 7, so these two values mean a weekend in
        // the named zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(timezone));
        cal.setTime(day);
        return (cal.get(Calendar.DAY_OF_WEEK) == 7 || cal.get(Calendar.DAY_OF_WEEK) == 1);
    }
}
