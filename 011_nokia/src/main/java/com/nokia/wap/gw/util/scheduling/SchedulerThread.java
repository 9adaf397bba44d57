/*
 * Runs scheduled callbacks on its own thread: schedule puts a task into a TimerQueue, and run
 * repeatedly takes the earliest task once it is due, calls its listener, advances its Schedule and
 * requeues it. The TimerQueue is shared between callers of schedule and the scheduler thread and
 * synchronizes on itself; it keeps head at the earliest task and notifies the waiting take
 * whenever the set of tasks changes. A Schedule whose next time is 0 is dropped, and shutdown ends
 * the loop by interrupting the thread's wait.
 */
package com.nokia.wap.gw.util.scheduling;

import java.util.Vector;

/**
 * A simple scheduler implementation, designed to run in its own thread.
 */
public class SchedulerThread extends Thread implements Scheduler {
	
	private boolean running = false;
	private TimerQueue queue = null;
	
	public SchedulerThread() {
		queue = new TimerQueue();
	}
	
	/**
	 * Schedules a task, using the given schedule.
	 * @param schedule the Schedule
	 * @param listener the listener callback for the event
	 */
	public void schedule(Schedule schedule, ScheduleListener listener) {
		queue.enqueue(schedule, listener);
	}
	
	public void run() {
		running = true;
		
		try {
			while (running) {
				ScheduledTask task = queue.take();
				// Listeners run on this thread, so a slow fire delays every other task; advance
				// receives the due time, not the current time.
				task.listener.fire(task.schedule);
				task.schedule.advance(task.fireTime);
				queue.requeue(task);
			}
		} catch (InterruptedException exception) {
			// just means 'stop'
		}
	}
	
	public void shutdown() {
		running = false;
		// The interrupt wakes take out of wait with InterruptedException, which ends run even
		// while no task is due.
		this.interrupt();
	}
	
	public void finalize() {
		if (running) {
			shutdown();
		}
	}
	
	private class ScheduledTask {
		
		public long fireTime;
		public Schedule schedule;
		public ScheduleListener listener;
	}
	
    /**
     * Class to store event queue inside of executor
     */
    private class TimerQueue {
        
        private Vector tasks;
        private ScheduledTask head;
                
        public TimerQueue() {
            super();
            tasks = new Vector();
            head = null;
        }
        
        public synchronized void enqueue (Schedule schedule, ScheduleListener listener) {
        	ScheduledTask r = new ScheduledTask();
            r.schedule = schedule;
            r.listener = listener;
            r.fireTime = schedule.getNextTime();
            // A schedule reporting 0 or a negative time is never queued.
            if (r.fireTime > 0L) {
            	tasks.add(r);
                reorder();
            }
            // else reject this, its terminating
        }
        
        public synchronized void requeue (ScheduledTask r) {
        	long nextTime = r.schedule.getNextTime();
            // 0 means the schedule has ended; otherwise the same task object stays queued with its
            // new fire time.
            if (nextTime == 0L) {
            	// terminating -- discard
            	tasks.remove(r);
            } else {
            	r.fireTime = nextTime;
            }
            reorder();
        }
        
        private synchronized void reorder () {
            
            if (tasks.size() == 0) {
                head = null;
                return;
            }
            ScheduledTask min = (ScheduledTask) tasks.elementAt(0);
            // Linear scan for the smallest fireTime; on a tie, the entry earlier in tasks is kept.
            for (int i = 1; i < tasks.size(); i++) {
            	ScheduledTask r = (ScheduledTask) tasks.elementAt(i);
                if (r.fireTime < min.fireTime) {
                    min = r;
                }
            }
            // now we have the smallest entry
            if (head != min) {
                head = min;
            }
            // Wakes the thread in take so it re-reads head, whose fire time may now be earlier.
            notify();
        }
        
        public synchronized ScheduledTask take() throws InterruptedException {
        	while (true) {
	            long tm = System.currentTimeMillis();
	            ScheduledTask r = head;
	            if (r == null) {
	            	wait();
	            } else if (tm >= r.fireTime) {
	                // expired
	                return r;
	            } else {
	                // not yet
	                wait(r.fireTime - tm);
	            }
        	}
        }
    }
    
	/**
	 * This is to allow a scheduled task to be a no-op, i.e. a marker.
	 */
	private static class NoOpScheduleListener implements ScheduleListener {
		
		public void fire(Schedule s) {
		}
	}
	
    public static void main(String[] args) {
		SchedulerThread t = new SchedulerThread();
		t.start();
		try {
			t.schedule(new IntervalSchedule(15000L, true), new NoOpScheduleListener());
			t.schedule(new IntervalSchedule(5000L, true), new NoOpScheduleListener());
		} catch (Exception x) {
			x.printStackTrace();
		}
	}
    
}
