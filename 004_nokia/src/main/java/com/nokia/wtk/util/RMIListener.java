package com.nokia.wtk.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.LinkedList;

/**
	This is an RMIListener utility superclass to provide an easy way to 
	escape the RMI message thread.  Callbacks are added to a queue in the 
	RMI thread and processed by a separate message thread.<p>
	
	Classes extending this base class must implement their own set of 
	interface methods.<p>
	
	The methodForName and addCallback methods provide a consistent way to 
	dispatch RMI messages.  It differs from the CallbackDistributor in that 
	there isn't a set of listeners but rather a single listener.<p>
	
	Methods that are declared public are invoked directly on the listener; 
	other methods are passed to invokeMethod.
*/
public abstract class RMIListener extends UnicastRemoteObject
{
		/** 
			Construct a new RMIListener and sets up its 
			externalization for the RMI subsystem.
		*/		
		public RMIListener() throws RemoteException
		{
			super();
		}	

	   /**
     	* Sets the listener to which call back must be sent.  This method should
     	* be called before any other remote call that causes callbacks to be made.
     	* @param  listener The listener to receive callbacks.
     	*/
   	public void setListener(Object listener) 
		{
			// Read only when addCallback queues a callback, not when the callback is delivered.
			deviceListener = listener;
   	}
   	
   	
   	////////////////////////////////////////////////////////////////
		// internal routines

		/**
		 * Determine or retrieve the method to invoke on the listener for the
		 * given name.
		 * 
		 * @param methodName  The method name of the method in the listener's 
		 * 		interface.
		 * 
		 * @return The method to invoke for the given methodName, or null if no
		 * 		method is to be invoked.
		 */
		protected abstract Method methodForName(String methodName);
		
		/**
		 * Invoke a method that is not public on the listener.
		 * @param method  The method to invoke.
		 * @param listener  The object to invoke the method on.
		 * @param arguments  The arguments to the method.
		 */
		protected abstract void invokeMethod(Method method, Object listener, 
			Object[] arguments);
	
		/**
		 * The method to add callbacks.  Simply adds callbacks to the queue.
		 * @param methodName  The name of the method to be invoked.
		 * @param arguments  The arguments to call the method with.
		 */
		protected void addCallback(String methodName, Object[] arguments) 
		{
		synchronized (callbackQueue) {
			// The listener is captured at queue time, so a later setListener does not redirect
			// callbacks already waiting; if none was set yet, the callback is dropped on delivery.
			callbackQueue.add(new CallbackDescription(this, 
				deviceListener, methodName, arguments));
			callbackQueue.notifyAll();
		}
		}
	/**
	 * Shared by all RMIListener instances and drained by one thread, so callbacks arrive in queue
	 * order across instances; it is separate from the queue in CallbackDistributor.
	 */
	private static LinkedList callbackQueue = new LinkedList();
	private Object deviceListener;
	
	private static CallbackDescription getNextCallbackFromQueue() 
	{
	synchronized (callbackQueue) {
		while (callbackQueue.size() == 0) {
			try {
				// Interrupts are ignored and the loop waits again until something is queued.
				callbackQueue.wait();
			} catch (Exception e) {
			}
		}
		
		return ((CallbackDescription)callbackQueue.remove(0));
	}
	}
	
	private class CallbackDescription 
	{
		private RMIListener iDistributor;
		private Object iListener;
		private String iMethodName;
		private Object[] iArguments;
		
		/** 
		 * Build a callback description for an RMI communication message
		 * @param distributor  The RMIListener that distributes this event.
		 * @param listener  The listener that accepts this event.
		 * @param methodName  The name the method corresponding to this event.
		 * @param arguments  The arguments to the received callback.
		 */
		public CallbackDescription(RMIListener distributor, Object listener, 
			String methodName, Object[] arguments) 
		{
			this.iDistributor = distributor;
			this.iListener = listener;
			this.iMethodName = methodName;
			this.iArguments = arguments;
		}
		/**
		 * The RMIListener that distributes this event.
		 * @return  The RMIListener that generated this event.
		 */ 
		public RMIListener getRMIListener() 
		{
			return this.iDistributor;
		}
		/**
		 * The listener that accepts this event.
		 * @return  The listener that handles this event.
		 */ 
		public Object getListener()
		{
			return this.iListener;
		}
		/**
		 * The name the method corresponding to this event.
		 * @return  The name of the method to invoke to signal this event.
		 */ 
		public String getMethodName() 
		{
			return this.iMethodName;
		}
		/**
		 * The arguments to the received callback.
		 * @return  The arguments to the callback.
		 */ 
		public Object[] getArguments()
		{
			return this.iArguments;
		}
	}
	
	private static class MessageThread extends Thread
	{
		private static final String RMI_LISTENER_MESSAGE_THREAD = 
			"RMIListener MessageThread";
		public MessageThread()
		{
			super(RMI_LISTENER_MESSAGE_THREAD);
			setPriority(MIN_PRIORITY);
			// Daemon, so this thread never keeps the JVM running on its own.
			setDaemon(true);
		}
		/**
		 * loops forever, taking the RMIListener messages and invoking calls to
		 * the Listeners.
		 */
		public void run() 
		{
			while (true) {
				RMIListener.sendNextCallback();
			}
		}
	}
	
	private static void sendNextCallback() 
	{
		// Any exception, including one thrown by the listener, is discarded without output so the
		// message thread keeps running.
		try {
			CallbackDescription callbackDescription = 
				RMIListener.getNextCallbackFromQueue();
			Object listener = callbackDescription.getListener();
			Method methodToCall = 
				callbackDescription.getRMIListener().
					methodForName(callbackDescription.getMethodName());
			
			if ((listener != null) && (methodToCall != null)) {
				// Public methods are invoked reflectively here; all others are passed to the
				// subclass's invokeMethod.
				if (Modifier.isPublic(methodToCall.getModifiers())) {
					methodToCall.invoke(listener, 
						callbackDescription.getArguments());
				} else {
					callbackDescription.getRMIListener().invokeMethod(
						methodToCall, listener,
						callbackDescription.getArguments());
				}
			}
		} catch (Exception e) {
		}
	}
	
	static {
		// Started once, when the class is initialized.
		new MessageThread().start();
	}
}
