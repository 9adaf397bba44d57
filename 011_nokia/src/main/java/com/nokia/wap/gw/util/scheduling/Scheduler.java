package com.nokia.wap.gw.util.scheduling;

/**
 * The interface for a simple scheduler.
 */
public interface Scheduler {
	
	/**
	 * Schedules a task, using the given schedule.
	 * @param s the Schedule
	 * @param l the listener callback for the event
	 */
	public void schedule(Schedule s, ScheduleListener l);
}
