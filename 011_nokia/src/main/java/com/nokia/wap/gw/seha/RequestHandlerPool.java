/*
 * Creates a fixed set of SehaWorker threads that share one incoming WorkQueue and tracks how many
 * are busy. Each worker is given the pool, and updateActiveCount keeps the busy count that
 * getIdleCount subtracts from the pool size.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.seha.base.PluginConfig;

public class RequestHandlerPool {

	final static int DEFAULT_POOL_SIZE = 50;
	final static int DEFAULT_PRIORITY = 1;

	private SehaWorker[] handlers;
	private volatile int activeCount;
	private ThreadGroup threadGroup;

	RequestHandlerPool(int poolSize, SehaPlugin plugin,
	                   WorkQueue incomingQueue,
	                   PluginConfig config) {
	    int poolPriority = DEFAULT_PRIORITY;
	    
	    String priorityString = config.getProperty("SEHA_THREAD_PRIORITY");
		    
	    try {
	        // A missing or non-numeric SEHA_THREAD_PRIORITY keeps 1, as does a value outside
	        // Thread.MIN_PRIORITY to MAX_PRIORITY, such as 11.
	        poolPriority = Integer.parseInt(priorityString);
	        if (poolPriority < Thread.MIN_PRIORITY || poolPriority > Thread.MAX_PRIORITY)
	            poolPriority = DEFAULT_PRIORITY;
	    } catch (Exception ex) {}
	    threadGroup = new ThreadGroup("RequestHandlerPool");
	    // The group's maximum caps the priority of every worker thread created in it.
	    threadGroup.setMaxPriority(poolPriority);

		handlers = new SehaWorker[poolSize];
        // create worker threads
		for ( int i=0; i<handlers.length; i++ ) {
		     handlers[i] = new SehaWorker(this, plugin, incomingQueue, config,
		                                  threadGroup,
		                                  "RequestHandler-" + i);
		     handlers[i].setPriority(i);
		}
	}

	void startAll() {
		for (int i=0; i<handlers.length; i++) {
			handlers[i].start();
		}
	}

	synchronized void updateActiveCount(boolean increment) {
		// Synchronized so concurrent updates are not lost; the field is volatile so getActiveCount
		// reads it without a lock.
		activeCount += (increment ? 1 : -1);
	}

	void stopAll() {
		for (int i=0; i<handlers.length; i++) {
			handlers[i].stop();
		}
	}

	int getActiveCount() {
		return activeCount;
	}

	public int getIdleCount() {
		return handlers.length - activeCount;
	}
}
