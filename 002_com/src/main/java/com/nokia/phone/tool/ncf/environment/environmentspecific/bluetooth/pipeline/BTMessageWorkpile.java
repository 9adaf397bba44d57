package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline;

import java.util.LinkedList;

/**
 * Summary:
 * A "Clipboard" that will hold work up to a maximum load, or units.
 * The work-load is intended to hold 1+ parcels of messages to be delivered to
 * registered users (<i>Runnables</i> or <i>Threads</i>). The reason for this
 * task holder is to organize and simplify the thread synchronization, and assist
 * Runnables/Threads to perform their tasks in parallel.
 */
public class BTMessageWorkpile {

	private static final int MAX_SIZE = 200; //Capacity

	private LinkedList requests = new LinkedList();

	/**
	 * Adds a Work-Unit, containing 1+ tasks, to the Workpile.
	 * @param btMessageRequest BT Message Request.
	 */
	public void add(BTMessageRequest btMessageRequest) {
		requests.add(btMessageRequest);
	}

	//-------------------------------------------------------------------------

	/**
	 * Takes a Work-Unit, containing 1+ messages, to deliver 
	 * to the receiver to be processed.
	 * @return BT Message Request.
	 */
	public BTMessageRequest take() {
		return (BTMessageRequest) requests.removeFirst();
	}

	//-------------------------------------------------------------------------

	/**
	 * Checks if the Workpile is empty.
	 * @return Empty indication, e.g., nothing is in the workpile.
	 */
	public boolean isEmpty() {
		return requests.size() == 0;
	}
	
	//-------------------------------------------------------------------------

	/**
	 * Checks if the Workpile is full.
	 * @return Full indication, e.g., the workpile holds its maximum number of requests.
	 */
	public boolean full() {
		return requests.size() == MAX_SIZE;
	}

	//-------------------------------------------------------------------------

	public int size() {
		return requests.size();
	}
	
	public void clear() {
		requests.clear();
	}
	
	public static int count;

}
