/*
 * Formats millisecond durations as minutes and seconds, and the current or a given time as date
 * strings in the device's default time zone.
 */
package me.taltalor.app.baselib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Leftover milliseconds are dropped and minutes are not capped: 125000 gives second 125, then
     * minute 2 and second 5, so "02 : 05"; 3600000 gives "60 : 00". Each part is padded to two
     * digits.
     */
    public static String formatDuration(long duration) {
        long minute = 0;
        long second = duration / 1000;
        if (second / 60 > 0) {
            minute = (int) (second / 60);
            second = second - 60 * minute;
        }
        String minuteStr = String.format("%s", minute + "");
        minuteStr = minuteStr.length() < 2 ? "0" + minuteStr : minuteStr;
        String secondStr = String.format("%s", second + "");
        secondStr = secondStr.length() < 2 ? "0" + secondStr : secondStr;

        return minuteStr + " : " + secondStr;
    }


    public static String getDateCompact() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String dateString = sf.format(date);
        return dateString;
    }

    public static String getYear() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy");
        Date date = new Date();
        String dateString = sf.format(date);
        return dateString;
    }

    public static String formatDateTime(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(new Date(time));

    }
}
