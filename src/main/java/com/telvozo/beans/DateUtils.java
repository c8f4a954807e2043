/*
 * Computes local midnight at the start of today, the current month or the current year, using the
 * default time zone.
 */
package com.telvozo.beans;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static Date getToday() {
        return getStartOf(Calendar.DATE);
    }

    /**
     * DATE gives today at 00:00; any other field, e.g. MONTH, also moves to day 1 of this month,
     * and YEAR additionally resets the month, giving 1 January.
     */
    public static Date getStartOf(int field) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (field != Calendar.DATE) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
        if (field == Calendar.YEAR) {
            cal.set(Calendar.MONTH, Calendar.JANUARY);
        }
        return cal.getTime();
    }
}
