/*
 * Fires once, or every interval milliseconds when repeating, starting one interval after
 * construction; a finished schedule reports 0, which SchedulerThread drops.
 */
package com.nokia.wap.gw.util.scheduling;

/**
 * A simple implementation of Schedule which just implements
 * a fixed interval fixup, as specified in the constructor.
 */
public class IntervalSchedule implements Schedule {
	
    private long interval;
    private boolean repeating = false;
    private long nextTime;
    
    public IntervalSchedule(long millis) {
    	this(millis, false);
    }
    
    public IntervalSchedule(long millis, boolean repeat) {
    	interval = millis;
        repeating = repeat;
        nextTime = System.currentTimeMillis() + interval;
    }

    public long getNextTime() {
    	return nextTime;
    }

	public void advance(long instant) {
		if (!repeating) {
			nextTime = 0L;
		} else {
			// Adds to the previous time, not to instant: 5000 ms created at t fires at t+5000,
			// t+10000.
			nextTime += interval;
		}
	}   
}
