/*
 * isAfterHour tests the 24-hour clock in the default time zone; with hour 14, 14:00 gives true and
 * 13:59 gives false.
 */
package com.telvozo.pos.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static boolean isAfterHour(Date date, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.HOUR_OF_DAY) >= hour;
    }
}
