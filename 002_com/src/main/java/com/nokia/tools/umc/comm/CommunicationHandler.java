package com.nokia.tools.umc.comm;

import com.nokia.tools.umc.util.Logger;
import com.nokia.tools.umc.util.Proxy;
import com.nokia.tools.umc.util.ResourceWrapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.event.EventListenerList;

/**
 * This class handles the communication with the server. It sends and receives
 * messages to and from the server over HTTP. The response message is in XML
 * format.
 * <p>
 * Add an instance of CommunicationHandlerListener to get notified of messages
 * from the server.
 * <p>
 * Start sending messages to the server by calling sendXMLMessageToServer().
 * <p>
 * Call stopCommunication() to stop the communication.
 */
public class CommunicationHandler {

	/** Messages to be sent to the server */
	private ArrayList mySendMessage = null;

	/** Received messages from the server */
	private ArrayList myReceivedMsg = new ArrayList();

	/** Timeout value (not used) */
	private final int TIME_OUT = 3000;

	/** Monitor for stopping the communication process */
	private volatile boolean stopRequested = false;

	/** Thread from where communication is done. */
	private Thread myCommunicationThread = null;

	/** Runnable that does the communication. */
	private CommunicationRunnable myRunnable = null;

	/** Servlet URL on the server */
	private String myServlet = null;

	/** Listeners for communication */
	private EventListenerList myListeners = new EventListenerList();

	/** servlet address */
	private String myServletAddr = "";

	/** Operation type: update request or whats new request */
	private int myOperationType = 0;

	/** Enables output to the log. */
	private volatile boolean log = true;

	/** Header tags for XML file */
	private static String xmlHeader = "ResponseXmlHeader";

	/** Thread lock. */
	private Object lock = new Object();

	/** Work queue for this thread. */
	private ArrayList queue = new ArrayList();

	/** Boolean value is true when process is completed. */
	private boolean isComplete = false;

	/** Boolean value is true when the communication is completed. */
	private boolean isCommComplete = false;

	/** Boolean value is true when the communication has failed. */
	private boolean isCommError = false;

	/** Boolean value is true when there is a communication error. */
	private boolean isError = false;

	/** Boolean value is true when process is in progress. */
	private boolean isInProcess = false;

	/** Boolean value is true when sending status through events. */
	private boolean isStatus = false;

	/** Proxy information */
	private Proxy myProxy;

	/**
	 * Constructs a new instance that uses the given servlet endpoint address as
	 * communication partner.
	 * 
	 * @param myListener
	 *            Object which will be notified of events during the
	 *            communication process.
	 * @param servlet
	 *            Communication endpoint on the server. This must be a servlet
	 *            URL.
	 * @param proxy
	 *            Proxy to use, or null for a direct connection.
	 * @exception NullPointerException
	 *                Is thrown if either listener or servlet is null or empty.
	 */
	public CommunicationHandler(CommunicationHandlerListener myListener,
			String servlet, Proxy proxy) {
		if (myListener == null)
			throw new NullPointerException(
					"CommunicationHandlerListener cannot be null");
		// The check compares contents, not references.
		if (servlet == null || servlet.length() == 0)
			throw new NullPointerException(
					"Address for servlet cannot be null or empty");
		// The listener is registered before any field is set, so it is already in the list even if
		// the code after it fails.
		addCommunicationHandlerListener(myListener);
		myServlet = servlet;
		myProxy = proxy;
		if (myProxy != null && log)
			Logger.log(getClass().toString() + " - " + "We have proxy, values follow. Host:"+ myProxy.getHost() +" Port:"+ myProxy.getPort());

	}

	/**
	 * Adds the given listener to the list of CommunicationHandlerListeners.
	 * 
	 * 
	 * @param listener
	 *            The object which wants to get notified of events.
	 */
	public void addCommunicationHandlerListener(CommunicationHandlerListener listener) {
		if (listener != null) {
			// EventListenerList keeps flat (class, listener) pairs, which is why
			// fireCommunicationHandlerEvent walks the array in steps of two.
			myListeners.add(CommunicationHandlerListener.class, listener);
		}
	}

	/**
	 * Removes the given listener from the list of CommunicationHandlerListeners.
	 */
	public void removeCommunicationHandlerListener(CommunicationHandlerListener listener) {
		if (listener != null) {
			myListeners.remove(CommunicationHandlerListener.class, listener);
		}
	}

	/**
	 * Notifies any listeners when an CommunicationHandlerEvent occurs.
	 * 
	 * @param event
	 *            Event that occurred.
	 */
	private void fireCommunicationHandlerEvent(CommunicationHandlerEvent event) {
		// Guaranteed to return a non-null array
		Object listeners[] = myListeners.getListenerList();

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// One callback is chosen per event by the first set flag, in the order complete,
			// error, in-process, status. If no flag is set, no listener is called.
			if (listeners[i] == CommunicationHandlerListener.class
					&& event != null) {
				// isError is never cleared here; the code that raises it clears it after
				// notifying.
				if (isComplete) {
					((CommunicationHandlerListener) listeners[i + 1])
							.communicationCompleted(event);
				} else if (isError)
					((CommunicationHandlerListener) listeners[i + 1])
							.communicationError(event);
				else if (isInProcess) {
					((CommunicationHandlerListener) listeners[i + 1])
							.communicationInProcess(event);
					isInProcess = false;
				} else if (isStatus) {
					((CommunicationHandlerListener) listeners[i + 1])
							.communicationStatus(event);
					isStatus = false;
				}

			}
		}
		isComplete = false;
	}

	/**
	 * Returns the communication thread running at the moment.
	 */
	public Thread getCommThread() {
		return myCommunicationThread;
	}

	/**
	 * Returns the communication runnable.
	 */
	public Runnable getCommRunnable() {
		return myRunnable;
	}

	/**
	 * Returns true if communication is complete.
	 */
	public boolean isCommComplete() {
		return isCommComplete;
	}

	/**
	 * @param isCommComplete
	 *            The isCommComplete to set.
	 */
	private void setCommComplete(boolean isCommComplete) {
		this.isCommComplete = isCommComplete;
	}

	/**
	 * Returns true if there was a communication error.
	 */
	public boolean isCommError() {
		return isCommError;
	}

	/**
	 * @param isCommError
	 *            The isCommError to set.
	 */
	private void setCommError(boolean isCommError) {
		this.isCommError = isCommError;
	}

	/**
	 * Gets the next value on the work queue.
	 * 
	 * @return next value in queue, or null on error or interruption.
	 */
	public Object getNext() {
		synchronized (lock) {
			// Wait until the queue has work or an error occurs.
			while (queue.isEmpty()) {
				try {
					// The 10-second timeout bounds each wait, and the loop checks the queue again
					// after it. A thread is woken by submit, or by the notifyAll on the error
					// paths in run. A null result therefore always means an error or an interrupt,
					// never a queued value.
					lock.wait(10000);
					// An error may have been signalled while waiting
					if (isError)
						return null;
				} catch (InterruptedException e) {
					return null;
				}
			}
			// Items leave in the order they were submitted.
			return queue.remove(0);
		}
	}

	/**
	 * Submits value to the work queue.
	 * 
	 * @return true if value is valid, false otherwise.
	 */
	private boolean submit(Object value) {
		// Null is refused so that getNext's null return can only mean an error or an interrupt.
		if (value != null) {
			synchronized (lock) {
				queue.add(value);
				lock.notify();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sends the XML messages passed to this method to the server.
	 * <p>
	 * Each message entry in the ArrayList is sent separately. All messages in
	 * the ArrayList must be in XML format as String entries.
	 * <p>
	 * This method launches a thread that sends the messages to the servlet.
	 * 
	 * @param xmlMessage
	 *            ArrayList containint one or more messages in XML format.
	 * @param operationType
	 *            Operation type, update request or whats new chart request.
	 */
	public void sendXMLMessageToServer(ArrayList xmlMessage, int operationType) {
		myOperationType = operationType;

		if (log)
			Logger.log(getClass().toString() + " - "
					+ "Starting server communication process");

		// The messages are copied into a new list, so adding to or removing from the caller's list
		// after this call does not change what is sent.
		mySendMessage = new ArrayList();
		for (int i = 0; i < xmlMessage.size(); i++) {
			mySendMessage.add(xmlMessage.get(i));
		}

		stopRequested = false;
		myRunnable = new CommunicationRunnable();
		myCommunicationThread = new Thread(myRunnable);
		myCommunicationThread.start();

		if (log)
			Logger.log(getClass().toString() + " - "
					+ "Communication thread started");
	}

	/**
	 * Stops logging.
	 */
	public void stopLogging() {
		log = false;
	}

	/**
	 * Stops the communication process.
	 */
	public void stopCommunication() {
		if (log)
			Logger.log(getClass().toString() + " - "
					+ "Stopping communication thread");
		stopRequested = true;
		if (myCommunicationThread != null)
			myCommunicationThread.interrupt();
		// This only interrupts. The running thread notices it at its next Thread.sleep(1) or
		// blocking call. The fields are cleared right away, so getCommThread and getCommRunnable
		// return null afterwards.
		myCommunicationThread = null;
		myRunnable = null;
	}

	/**
	 * Timer listener that stops the communication if the
	 * timer finishes. 
	 * <p>
	 * Not used.
	 */
	class TimerListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			stopCommunication();
		}
	}

	/**
	 * Class implementing Runnable for initiating the communication.
	 */
	public class CommunicationRunnable implements Runnable {
		/**
		 * Sets up the connection to the server and starts receiving messages
		 * from it.
		 * <p>
		 * First sets up the connection to the servlet and then starts sending
		 * the messages present in the ArrayList mySendMessage. The response
		 * from the servlet is read line by line and stored in myReceivedMsg.
		 * 
		 * @see java.lang.Runnable#run()
		 */
		public void run() {

			// In normal use the body runs once. The finally block after the completion event sets
			// stopRequested, and an empty result breaks out.
			while (!stopRequested) {

				setCommComplete(false);
				for (int i = 0; i < mySendMessage.size(); i++) {

					try {
						// The 1 ms sleep is where an interrupt from stopCommunication surfaces as
						// InterruptedException before the next request.
						Thread.sleep(1);
						setCommError(false);
						OutputStreamWriter writer = null;
						BufferedWriter out = null;
						BufferedInputStream in = null;
						InputStreamReader isr = null;
						BufferedReader rd = null;
						String line = "";
						String response = "";
						StringBuffer sb = null;

						InputStream inn = null;

						URL urlServlet = null;
						HttpURLConnection urlConn = null;

						if (log)
							Logger.log(getClass().toString() + " - "
									+ "Trying to contact the servlet");

						try {
							// Creation of the object for the URL
							urlServlet = new URL(myServlet);

							// Setting up proxy values
						    Properties systemSettings = System.getProperties();
						    
						    // The proxy is set through JVM-wide system properties, so it affects
						    // every HTTP connection in the process. It must be set before
						    // openConnection. The direct branch removes the host and port so that
						    // a proxy set by an earlier pass does not linger.
						    if ( myProxy != null ) {
						    	// Use proxies
							    systemSettings.put("proxySet", "true");
							    systemSettings.put("http.proxyHost",  myProxy.getHost());
							    systemSettings.put("http.proxyPort",  Integer.toString(myProxy.getPort()));
							    
						    } else { // Do not use proxies
							    
							    systemSettings.put("proxySet", "false");
							    systemSettings.remove("http.proxyHost");
							    systemSettings.remove("http.proxyPort");
							    Logger.log("Use direct connection.");
						    }

							// Create the connection to the servlet
							urlConn = (HttpURLConnection) urlServlet
									.openConnection();

						} catch (IOException ioe) {
							if (log)
								Logger.log(getClass().toString() + " - "
										+ "IOException");
							// isError is raised around the notifications so that the error
							// callback is chosen and getNext waiters return null. It is cleared
							// again before leaving the loop.
							isError = true;
							fireCommunicationHandlerEvent(new CommunicationHandlerEvent(
									this, null,
									4,
									5,
									"Error code: 4 URL for servlet: " + myServlet,
									ioe, 0));
							// Here `this` is the CommunicationRunnable, not the handler. Threads
							// waiting on the object from getCommRunnable are woken once
							// isCommError is set.
							synchronized (this) {
								setCommError(true);
								notifyAll();
							}

							synchronized (lock) {
								lock.notifyAll();
							}
							isError = false;
							// Leaving the for loop skips all remaining messages. The
							// empty-response check below then decides whether anything is reported
							// as complete.
							break;
						}

						// Indicate POST messages 
						urlConn.setDoOutput(true);
						// Do not use caches
						urlConn.setUseCaches(false);
						// Do not use caches by default
						urlConn.setDefaultUseCaches(false);

						// The message is given to the server as a byte stream

						try {

							// Setting the binary format of the stream
							urlConn.setRequestProperty("Content-Type",
									"application/octet-stream");

							if (log)
								Logger.log(getClass().toString()
										+ " - "
										+ "Getting output stream for servlet");

							// With doOutput set, HttpURLConnection sends the request as a POST.
							// Each message gets its own connection.
							writer = new OutputStreamWriter(urlConn.getOutputStream());
							
							if (log)
								Logger.log(getClass().toString()
										+ " - "
										+ "Writing the message to the servlet");
							out = new BufferedWriter(writer);
							
							// Every entry of the message list must be a String for this cast.
							out.write((String) mySendMessage.get(i));
							
							if (log)
								Logger.log("The request number " + i
										+ " being sent is:"
										+ (String) mySendMessage.get(i));

							out.flush();
							
							Logger.log(getClass().toString()
									+ " - "
									+ "Finalizing and closing the connection");
							

						} catch (IOException ioe) {
							// Error message if it is not possible to
							// receive the OutputStream of the servlet

							if (log)
								Logger
										.log(getClass().toString()
												+ " - "
												+ "IOException when getting the output stream for servlet or when writing output to servlet");

							// Unlike the other failures, this path fires no listener event. It
							// only sets isCommError and wakes waiters.
							isError = true;
							synchronized (this) {
								setCommError(true);
								notifyAll();
							}

							synchronized (lock) {
								lock.notifyAll();
							}
							isError = false;
							break;

						} finally {

							try {
								if (null != writer) {
									writer.close();
								}
								if (null != out) {
									out.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						sb = new StringBuffer("");

						try {

							// Receiving the answer
							// -----------------------------
							
							if (log)
								Logger
										.log(getClass().toString()
												+ " - "
												+ "Getting input stream from the servlet");

							// The request is actually sent and the reply awaited here. An HTTP
							// error status also ends up in the IOException handler below.
							inn = urlConn.getInputStream();
							in = new BufferedInputStream(inn);
							// The reply is decoded with the platform default charset.
							isr = new InputStreamReader(inn);
							if (log)
								Logger
										.log(getClass().toString()
												+ " - "
												+ "Reading the response from the servlet");
							rd = new BufferedReader(isr);

							// Reads the response from the servlet
							while ((line = rd.readLine()) != null) {
								if (log)
									Logger
											.log(getClass().toString()
													+ " - "
													+ "Got a line from the servlet: "
													+ line);
								// readLine drops line terminators, so lines are joined with
								// nothing between them. For example, "<a>\n<b>" is stored as
								// "<a><b>".
								sb.append(line);
							}

							if (log)
								Logger
										.log(getClass().toString()
												+ " - "
												+ "Whole response from the servlet: "
												+ sb.toString());

						} catch (IOException ioe) {

							if (log)
								Logger.log(getClass().toString() + " - "
										+ "IOExceptioen when reading from servlet."
										+ ". Proxy values: " +
										System.getProperties().getProperty("http.proxyHost")
										+":"+System.getProperties().getProperty("http.proxyPort"));

							isError = true;

							fireCommunicationHandlerEvent(new CommunicationHandlerEvent(
									this,
									null,
									5,
									5,
									"Error code: 6 URL for servlet: " + myServlet,
									ioe, 0));

							synchronized (this) {
								setCommError(true);
								notifyAll();
							}
							synchronized (lock) {
								lock.notifyAll();
							}
							isError = false;
							break;

						} finally {

							try {
								if (null != isr) {
									isr.close();
								}
								if (null != rd) {
									rd.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						if (log)
							Logger.log(getClass().toString() + " - "
									+ "Response got from the server ");

						// A reply that arrives after a stop is requested is discarded rather than
						// added to the results.
						if (stopRequested)
							break;

						if (log)
							Logger.log(getClass().toString() + " - "
									+ "Calling the listeners...");

						// Add header tag before XML code
						ResourceWrapper.getResourceBundle();
						// Each reply is stored with the resource string for xmlHeader in front of
						// it, one entry per message, in sending order.
						myReceivedMsg.add(ResourceWrapper.getString(xmlHeader)
								+ sb.toString());

					} catch (InterruptedException ie) {
						if (log)
							Logger.log(getClass().toString() + " - "
									+ "Thread InterruptedException caught");

						isError = true;

						fireCommunicationHandlerEvent(new CommunicationHandlerEvent(
								this, null,
								9,
								5,

								getClass().toString()
										+ " - "
										+ "Thread InterruptedException caught",
								null, 0));
						// Restoring the interrupt flag makes the next message's sleep throw at
						// once. Every remaining message then fails the same way without a request
						// being made.
						Thread.currentThread().interrupt();
						isError = false;
					}

				}
				
				// When nothing was received, no completion event is fired, isCommComplete stays
				// false, and the thread ends.
				if (myReceivedMsg.size() == 0){
					Logger.error("No responses have been received from the server.", null);
					break;
				}else{
					// The whole result list goes on the queue as a single item for getNext. The
					// event below receives its own copy of the strings.
					submit(myReceivedMsg);
					
					// This must be set before firing so that communicationCompleted is the
					// callback chosen.
					isComplete = true;

					try {
						fireCommunicationHandlerEvent(new CommunicationHandlerEvent(
										this,
										myReceivedMsg,
										0,
										myOperationType,
										"communication process is complete.",
										null, 0));


						synchronized (this) {
							setCommComplete(true);
							notifyAll();
						}
					} catch (ClassCastException cce) {
						Logger.error("Invalid response from the server", cce);
					} finally {
						// Setting the stop flag in finally ends the loop after this pass, even
						// when a listener throws ClassCastException.
						stopRequested = true;
					}
				}
			}

			if (log)
				Logger.log(getClass().toString() + " - "
						+ "Communication thread has died");
		}
	}

}
