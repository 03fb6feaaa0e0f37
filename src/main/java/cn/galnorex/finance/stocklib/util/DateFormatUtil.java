/*
 * Converts epoch-second strings into day text and hour-minute text, and formats any Date with a
 * pattern the caller gives. Each call builds its own SimpleDateFormat, which uses the device's
 * default time zone and locale.
 */
package cn.galnorex.finance.stocklib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    private static String datePattern = "yyyy-MM-dd";

    public static String formatDate(String unixtime) {
        SimpleDateFormat dateFormat=new SimpleDateFormat(datePattern);
        long lunixtime=Long.valueOf(unixtime);
        // The input is in seconds, so it is multiplied by 1000 to get the milliseconds Date
        // expects; for example, 86400 formats as 1970-01-02 when the default zone is UTC.
        long unixLong = lunixtime*1000;
        return dateFormat.format(new Date(unixLong)) ;
    }

    public static String formatWithPattern(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }


    public static String formatTime(String unixtime) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        long datetime = Long.valueOf(unixtime);
        int timestamp = Integer.parseInt(unixtime);
        // The long literal makes this a long multiplication, so the millisecond value cannot
        // overflow int.
        long seconds = timestamp * 1000l;
        return dateFormat.format(new Date(seconds));
    }

}
