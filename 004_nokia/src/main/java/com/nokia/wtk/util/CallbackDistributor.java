package com.nokia.wtk.util;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * The CallbackDistributor enables asynchronous callbacks to a set of listeners.
 * It allows listeners to be added or removed, and allows interested parties to 
 * distribute notifications to all listeners via addCallback.
 * <p>
 * 	Call back distributors invoke listener callbacks through a queue.  The 
 * 	processing of the list of listeners does not take place in the same 
 * 	thread as that which queued the callback.
 * <p>
 * 	The 'callWhenComplete' method queues a call after currently queued callbacks
 * 	are complete.  Only one such call is kept; a later request replaces an 
 * 	earlier one that has not yet been made.
 *
 */
public abstract class CallbackDistributor
{
	private Vector listeners;

	/**
		Construct a new Callback Distributor.
		<p>
		The callback distributor holds a list of listeners. It allows the 
		registration and unregistration of those listeners, and allows the 
		means of asynchronously invoking callbacks on this list of listeners.
	*/
	public CallbackDistributor()
	{
		listeners = new Vector();
	}

	/**
		Add a listener to the list of listeners.
		@param  listener The new listener to add.
	*/
	public void addListener(Object listener)
	{
		listeners.addElement(listener);		
	}

	/**
		Remove a listener from the list of listeners.
		@param  listener The listener to remove.
	*/
	public boolean removeListener(Object listener)
	{
		return listeners.removeElement(listener);
	}

	/**
		Get an iterator of all current listeners
		@return  An iterator of all current listeners for this event.
	*/
	public Iterator listeners()
	{
		return listeners.iterator();
	}

	/**
		Determine the number of listeners currently listening to this event.
	*/
	public int numberOfListeners()
	{
		return listeners.size();
	}
	
	/**
	 * States of the single completion call: UNSET, then REQUESTED by callWhenComplete, PENDING
	 * once a callback is queued afterwards, and back to UNSET after the call.
	 */
	private static final int UNSET = 0, REQUESTED = 1, PENDING = 2;
	
	/**
	 * After currently queued requests are complete, call the passed method on 
	 * the passed object.
	 * <p>Only one call may be requested this way at a time; if another call 
	 * is requested, it overwrites the previous one.  The call is only made 
	 * once a callback has been added after the request and the queue has 
	 * become empty again.
	 * 
	 * @param callObj  The object on which the method is invoked later.
	 * @param callMethod  The method to invoke; it takes no arguments.
	 */
	public static synchronized void callWhenComplete(Object callObj, 
		Method callMethod)
	{
		successUponComplete = REQUESTED;
		CallbackDistributor.callObj = callObj;
		CallbackDistributor.callMethod = callMethod;
	}
	private static int successUponComplete = UNSET;
	private static Object callObj = null;
	private static Method callMethod = null;
	
	/**
	 * Determine or retrieve the method to invoke on the listeners for the 
	 * given name.  Any method returned by this method must be public.
	 * @param methodName  The name of the method in the listener's interface.
	 * @return The method to invoke for the given name, or null if no
	 * 		method is to be invoked.
	 */
	protected abstract Method methodForName(String methodName);
	
	/**
	 * Queue a callback to all current listeners.
	 * @param methodName  The name of the method to be invoked.
	 * @param arguments  The arguments to call the method with.
	 */
	protected void addCallback(String methodName, Object[] arguments) 
	{
synchronized (callbackQueue) {
		if (CallbackDistributor.callbackDistributorClass == null) {
			CallbackDistributor.callbackDistributorClass = 
				CallbackDistributor.classForName
					("com.nokia.wtk.util.CallbackDistributor");
		}
// callWhenComplete is static synchronized, so it locks the CallbackDistributor Class object;
// locking that same Class here keeps the request state consistent between both methods.
synchronized (CallbackDistributor.callbackDistributorClass) {
			// Only a callback queued after the request arms the call; a request made while nothing
			// more gets queued keeps waiting for the next callback.
			if (successUponComplete == REQUESTED) {
				successUponComplete = PENDING;
			}
}
		// The listener list is cloned so listeners added or removed after this call do not change
		// who receives this callback, and the message thread never iterates the live list.
		callbackQueue.add(new CallbackDescription(this, 
			((List)listeners.clone()).iterator(), 
				methodName, arguments));
		callbackQueue.notifyAll();
}
	}
	private class CallbackDescription 
	{
		private CallbackDistributor iDistributor;
		private Iterator iListeners;
		private String iMethodName;
		private Object[] iArguments;
		public CallbackDescription(CallbackDistributor theDistributor, 
			Iterator theListeners, String theMethodName, Object[] theArguments) 
		{
			this.iDistributor = theDistributor;
			this.iListeners = theListeners;
			this.iMethodName = theMethodName;
			this.iArguments = theArguments;
		}
		public CallbackDistributor getCallbackDistributor() 
		{
			return this.iDistributor;
		}
		public Iterator getListeners()
		{
			return this.iListeners;
		}
		public String getMethodName() 
		{
			return this.iMethodName;
		}
		public Object[] getArguments()
		{
			return this.iArguments;
		}
	}
	private static LinkedList callbackQueue = new LinkedList();
	
	private static CallbackDescription getNextCallbackFromQueue() 
	{
synchronized (callbackQueue) {
		while (callbackQueue.size() == 0) {
			// the second part guards against 
			// a race condition with addCallback
			if (CallbackDistributor.callbackDistributorClass == null) {
				CallbackDistributor.callbackDistributorClass = 
					CallbackDistributor.classForName
						("com.nokia.wtk.util.CallbackDistributor");
			}
synchronized (CallbackDistributor.callbackDistributorClass) {
			// Runs only once the queue has drained, on the message thread, with the queue lock
			// held, so addCallback from other threads blocks until the call returns.
			if (successUponComplete == PENDING) {
				try {
					callMethod.invoke(callObj);
				} catch (Exception e) {
					// unable to successfully invoke
					System.err.println("Exception in getNextCallbackFromQueue: " + 
						e);
					e.printStackTrace();
				} finally {
					// Cleared even when the call throws, so a failed call is never retried.
					successUponComplete = UNSET;
					callObj = null;
					callMethod = null;
				}
			}
}
			try {
				// Each time the thread wakes to an empty queue, the loop checks the pending call
				// again before waiting.
				callbackQueue.wait();
			} catch (Exception e) {
				System.err.println("Exception in getNextCallbackFromQueue: " + 
					e);
				e.printStackTrace();
			}
		}
			
		// One queue and one thread serve every distributor, so callbacks are delivered in the
		// order they were queued across all instances.
		return ((CallbackDescription)callbackQueue.remove(0));
}
	}
	
	private static class MessageThread extends Thread
	{
		private static final String CALLBACK_DISTRIBUTOR_MESSAGE_THREAD = 
			"CallbackDistributor MessageThread";
		public MessageThread()
		{
			super(CALLBACK_DISTRIBUTOR_MESSAGE_THREAD);
			// Daemon, so this thread never keeps the JVM running on its own.
			setPriority(MIN_PRIORITY);
			setDaemon(true);
		}
		public void run() 
		{
			while (true) {
				CallbackDistributor.sendNextCallback();
			}
		}
	}
	private static void sendNextCallback() 
	{
		try {
			CallbackDescription callbackDescription = 
				CallbackDistributor.getNextCallbackFromQueue();
			Iterator listeners = callbackDescription.getListeners();
			Method methodToCall = 
				callbackDescription.getCallbackDistributor().
					methodForName(callbackDescription.getMethodName());
			
			// A null method from methodForName drops the callback for every listener.
			if (methodToCall != null) {
				while (listeners.hasNext()) {
					// Catching per listener lets the remaining listeners still be called when one
					// throws.
					try {
						Object listener = listeners.next();
						methodToCall.invoke(listener, 
							callbackDescription.getArguments());
					} catch (Exception e) {
						System.err.println("Exception in sendNextCallback: " + 
							e);
						System.err.println("Method was: " + 
							methodToCall.getName());	
					}
				}
			}
		
		} catch (Exception e) {
			System.err.println("Exception 2 in sendNextCallback: " + e);
		}
	}

	static Class callbackDistributorClass = null;
	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static {
		// Started once, when the class is initialized, before any distributor can queue a
		// callback.
		new MessageThread().start();
	}
}
