package com.nokia.wap.gw.util.scheduling;

/**
 * An interface to provide schedule/timetable metadata for timed events and
 * fixups.
 * Implementation note: if a class implements this, then its instances can be scheduled
 * using the Scheduler/SchedulerThread classes.
 */
public interface Schedule {
	
	/**
	 * Returns the next fire time, in milliseconds.
	 * This is always interpreted as an absolute time,
	 * rather than an interval.
	 * @return the absolute time (in milliseconds) at which this event should fire
	 */
	long getNextTime();
	
	/**
	 * Advances the schedule in preparation for the next fire event.
	 * Implementation note: this may modify the internal state of the schedule so
	 * that calling getNextTime() afterwards returns the appropriate value.
	 * @param instant the time (in milliseconds) at which the event was due
	 */
	void advance(long instant);
}
