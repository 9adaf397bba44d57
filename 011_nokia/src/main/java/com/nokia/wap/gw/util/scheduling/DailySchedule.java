/*
 * Fires at a given time of day, once or every day when repeating; the constructor computes
 * the first time, and advance either adds one day or sets 0 to signal the end.
 */
package com.nokia.wap.gw.util.scheduling;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A simple implementation of Schedule which just implements
 * a daily fixup, at a specified time of day.
 */
public class DailySchedule implements Schedule {

    private boolean repeating = false;
    private long nextTime;

    public DailySchedule(int hour, int minute, int second, int millis) {
    	this(hour, minute, second, millis, false);
    }

    public DailySchedule(int hour, int minute, int second, int millis, boolean repeat) {
		// find next time moment
		repeating = repeat;
		Calendar now = new GregorianCalendar();
		Calendar nextTimeMoment = new GregorianCalendar();
		nextTimeMoment.set(Calendar.HOUR_OF_DAY,hour);
		nextTimeMoment.set(Calendar.MINUTE,minute);
		nextTimeMoment.set(Calendar.SECOND,second);
		nextTimeMoment.set(Calendar.MILLISECOND,millis);
		// Today's target has already passed, so tomorrow is used; for example, created at 15:00
		// for 02:00, the first fire is at 02:00 the next day.
		if (now.after(nextTimeMoment)) { // fire on the next day
			nextTimeMoment.add(Calendar.DAY_OF_MONTH, 1);
		}
		nextTime = nextTimeMoment.getTime().getTime();
    }

    public long getNextTime() {
    	return nextTime;
    }

	public void advance(long instant) {
		if (!repeating) {
			nextTime = 0L;
		} else {
			Calendar next = new GregorianCalendar();
			next.setTimeInMillis(nextTime);
			next.add(Calendar.DAY_OF_MONTH, 1);
			nextTime = next.getTimeInMillis();
		}
	}   
}
