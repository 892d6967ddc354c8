// Stand-in for the ad library's CalendarUtil (com.lz.lzadutis), not the real library.
package com.lz.lzadutis.utils;

import java.util.Calendar;

/**
 * Calendar helpers.
 */
public class CalendarUtil {
    /**
     * Whole local calendar days from time1 to time2 (ms); 23:59 and 00:01 the next day give 1.
     */
    public static int getDayDiffer(long time1, long time2) {
        return (int) (dayNumber(time2) - dayNumber(time1));
    }

    // 本地日期换算成天数(UTC 算法,避开夏令时)
    private static long dayNumber(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / (24L * 60 * 60 * 1000);
    }
}
