/*
 * Runs a repeating DailySchedule with the default time zone set to Helsinki, which changes its
 * clocks for summer, and checks that each of 366 consecutive firings falls at hour 4 local time.
 */
package com.nokia.wap.gw.util.scheduling;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import org.junit.Test;

/** A repeating daily schedule, as the clean-up time uses it, keeps firing at its time of day. */
public class DailyScheduleTest {
    @Test
    public void keepsItsTimeOfDayThroughAYearOfFiringsAcrossSummerTime() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Helsinki"));
        try {
            DailySchedule schedule = new DailySchedule(4, 0, 0, 0, true);
            Calendar at = new GregorianCalendar();
            for (int day = 0; day < 366; day++) {
                at.setTimeInMillis(schedule.getNextTime());
                assertEquals("firing " + day, 4, at.get(Calendar.HOUR_OF_DAY));
                // Passing the firing just checked moves the schedule on by one, so 366 steps span
                // a year and both clock changes.
                schedule.advance(schedule.getNextTime());
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
