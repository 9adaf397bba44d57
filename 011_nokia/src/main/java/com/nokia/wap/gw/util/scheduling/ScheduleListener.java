package com.nokia.wap.gw.util.scheduling;

/**
 * Interface for a listener to the schedule events.
 */
public interface ScheduleListener {
	
	/**
	 * The ScheduleListener's method that will get called each time the Schedule fires.
	 * @param s the Schedule
	 */
	public void fire(Schedule s);
}
