/*
 * Decides whether the quoted stock markets are trading, either right now or at the moment a stored
 * price was saved. Time of day comes from formatting a moment as HH:mm with the shared TIME_FORMAT
 * and parsing it back, which yields milliseconds after the epoch that are compared with the
 * session arrays; since both steps use one zone, the result is shifted by that zone's offset. Each
 * method sets TIME_FORMAT's zone right before using it, because GMT+8 and GMT-4 calls share the
 * one instance. StockQuotes reaches the per-price checks through isMarketOpenFor.
 */
package cn.galnorex.finance.util;

import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.stock.StockPrice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 市场交易时间工具类
 */

public class MarketHours {
    /**
     * Shared minute formatter; its zone is whatever the last caller set, which is why every method
     * below reassigns it before formatting.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * Bounds in ms after the epoch as produced by a GMT+8 format-then-parse round trip, checked as
     * the pairs [0,1) and [2,3). For example, 10:00 in GMT+8 formatted and parsed back in that
     * zone is 02:00 GMT, 120 minutes, inside the first pair from 70 to 215 minutes.
     */
    public final static long[] ASHARE_SESSIONS = new long[]{70 * 60 * 1000, 215 * 60 * 1000, 295 * 60 * 1000, 425 * 60 * 1000};
    /**
     * Same pair layout as ASHARE_SESSIONS, checked by the HK methods in GMT+8.
     */
    public final static long[] HK_SESSIONS = new long[]{55 * 60 * 1000, 245 * 60 * 1000, 295 * 60 * 1000, 495 * 60 * 1000};
    /**
     * A single range checked in GMT-4: a local 08:00 parses to 12:00 GMT, the included lower
     * bound, and a local 17:00 parses to 21:00 GMT, the excluded upper bound.
     */
    public final static long[] US_SESSIONS = new long[]{12 * 60 * 60 * 1000, 21 * 60 * 60 * 1000};

    public static boolean isAShareOpen() {
        //周六周日不开盘
        Date current = new Date(System.currentTimeMillis()-UserManager.getServerTimeOffset());

        // Weekend check first, in GMT+8; only weekdays go on to the time-of-day check against both
        // session pairs.
        if(DateUtil.isWeekendInZone(current,"GMT+8")){
            return false;
        }

        try {
            TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            long time = TIME_FORMAT.parse(TIME_FORMAT.format(current)).getTime();
            if ((time >= ASHARE_SESSIONS[0] && time < ASHARE_SESSIONS[1]) || (time >= ASHARE_SESSIONS[2]
                    && time < ASHARE_SESSIONS[3])) {
                return true;
            }

            return false;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached only when parsing throws; the market is then treated as open.
        return true;
    }

    public static boolean isWithinOneDay(long timeA, long timeB) {
        // True only when timeA is strictly later than timeB and by less than 24 hours; equal
        // times, or timeA earlier, give false.
        return timeA > timeB && timeA - timeB < 24L * 60L * 60L * 1000L;
    }

    public static boolean isAShareOpenAt(long timeMillis, long nowTime, boolean ignoreDay) {
        // With nowTime as today's midnight, a timeMillis in the following day returns false when
        // ignoreDay is false, or the session result when it is true; any other timeMillis returns
        // true, which the quote filters read as needing a fetch. The filters in StockQuotes pass
        // false for ignoreDay, since they reach this only when the market's cached open flag is
        // false.
        if (isWithinOneDay(timeMillis, nowTime)) {
            if (!ignoreDay) {
                return false;
            }

            try {
                TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                long time = TIME_FORMAT.parse(TIME_FORMAT.format(new Date(timeMillis))).getTime();
                if ((time >= ASHARE_SESSIONS[0] && time < ASHARE_SESSIONS[1]) || (time >= ASHARE_SESSIONS[2]
                        && time < ASHARE_SESSIONS[3])) {
                    return true;
                }

                return false;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public static boolean isMarketOpenFor(StockBean bean, long nowTime, boolean ignoreDay){
        // Starts as open, so a missing price, a zero saveTime or a market other than SZ, SH, HK or
        // US counts as open; otherwise the market's own check runs on the upper-cased market and
        // the price's saveTime.
        boolean isMarketOpen = true;

        StockPrice price = bean.getNewPrice();

        if(price != null && price.saveTime != 0) {
            String market = bean.getMarketToUpperCase();
            if ("SZ".equals(market) || "SH".equals(market)) {
                isMarketOpen = isAShareOpenAt(price.saveTime, nowTime, ignoreDay);
            } else if ("HK".equals(market)) {
                isMarketOpen = isHkOpenAt(price.saveTime, nowTime, ignoreDay);
            } else if ("US".equals(market)) {
                isMarketOpen = isUsOpenAt(price.saveTime, nowTime, ignoreDay);
            }
        }

        return isMarketOpen;
    }

    public static boolean isMarketOpen(String market) {
        // Disabled markets report closed without any time check, and unknown market codes report
        // open; unlike isMarketOpenFor, the code is compared as given, without upper-casing.
        if (!UserManager.isMarketEnabled(market)) {
            return false;
        }

        if ("SZ".equals(market) || "SH".equals(market)) {
            return isAShareOpen();
        } else if ("HK".equals(market)) {
            return isHkOpen();
        } else if ("US".equals(market)) {
            return isUsOpen();
        }

        return true;
    }

    public static boolean isHkOpen() {
        //周六周日不开盘
        Date current = new Date(System.currentTimeMillis()-UserManager.getServerTimeOffset());

        // Same steps as isAShareOpen with the HK ranges; a parse error also counts as open.
        if(DateUtil.isWeekendInZone(current,"GMT+8")){
            return false;
        }

        try {
            TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            long time = TIME_FORMAT.parse(TIME_FORMAT.format(current)).getTime();

            if ((time >= HK_SESSIONS[0] && time < HK_SESSIONS[1])
                    || (time >= HK_SESSIONS[2] && time < HK_SESSIONS[3])) {
                return true;
            }

            return false;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return true;
    }

    public static boolean isHkOpenAt(long timeMillis, long nowTime, boolean ignoreDay) {
        // Same steps as isAShareOpenAt, using the HK ranges.
        if (isWithinOneDay(timeMillis, nowTime)) {
            if (!ignoreDay) {
                return false;
            }

            try {
                TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                long time = TIME_FORMAT.parse(TIME_FORMAT.format(new Date(timeMillis))).getTime();
                if ((time >= HK_SESSIONS[0] && time < HK_SESSIONS[1])
                        || (time >= HK_SESSIONS[2] && time < HK_SESSIONS[3])) {
                    return true;
                }

                return false;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public static boolean isUsOpen() {
        //周六周日不开盘
        Date current = new Date(System.currentTimeMillis()-UserManager.getServerTimeOffset());

        // Weekend and time-of-day checks both run in the fixed GMT-4 zone.
        if(DateUtil.isWeekendInZone(current,"GMT-4")){
            return false;
        }

        try {
            TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT-4"));
            long time = TIME_FORMAT.parse(TIME_FORMAT.format(current)).getTime();

            if (time >= US_SESSIONS[0] && time < US_SESSIONS[1]) {
                return true;
            }

            return false;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return true;
    }

    public static boolean isUsOpenAt(long timeMillis, long nowTime, boolean ignoreDay) {
        if (isWithinOneDay(timeMillis, nowTime)) {
            if (!ignoreDay) {
                return false;
            }

            //周六周日不开盘
            Date current = new Date(System.currentTimeMillis()-UserManager.getServerTimeOffset());

            // Unlike the GMT+8 variants, this also returns false when the offset-adjusted current
            // moment, not timeMillis, falls on a weekend in GMT-4, before the session check of
            // timeMillis.
            if(DateUtil.isWeekendInZone(current,"GMT-4")){
                return false;
            }

            try {
                TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT-4"));
                long time = TIME_FORMAT.parse(TIME_FORMAT.format(new Date(timeMillis))).getTime();

                if (time >= US_SESSIONS[0] && time < US_SESSIONS[1]) {
                    return true;
                }

                return false;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return true;
    }
}
