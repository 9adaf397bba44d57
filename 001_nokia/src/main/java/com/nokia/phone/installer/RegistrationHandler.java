package com.nokia.phone.installer;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

/**
 * Registration handler. Sends the registration data to the registration
 * servlet and notifies the listener when the registration process is
 * completed or some error happens.
 * 
 * 
 */
public class RegistrationHandler implements TimerListener {

	/*
	 * TimeOut value in ms.
	 */
	private final long TIME_OUT = 60000;

	// Listener to notify when errors or completion happen
	RegistrationHandlerListener myListener = null;
	// Variable for informing the registration thread to stop.
	private volatile boolean stopRequested = false;
	// Timer
	private Timer myTimer = null;
	// Registration thread
	private Thread myRegistrationThread = null;
	// Servlet address for updating custom properties
	private String registrationServlet = null;
	// Flag to tell whether errors shall be ignored. Currently true when timeout
	// has occurred
	private volatile boolean ignoreErrors = false;
	// Save values for thread to go
	private String myUserName = "";
	private String myPasswd = "";
	private String myProductID = "";
	private String myServletAddr = "";
	private String myRegistrationProtocol = "";
	// Proxy username and password credentials
	private String myEncodedProxyUsernameAndPasswd = "";

	/**
	 * Registration handler.
	 * 
	 * @param listener
	 *            RegistrationHandlerListener that will be notified of error and
	 *            completion events.
	 * @param proxyHost
	 *            proxy host name or IP if necessary, otherwise null
	 * @param proxyPort
	 *            proxy port if necessary, otherwise null
	 * @param encodedProxyUsernameAndPasswd
	 *            if exists, otherwise null.
	 */
	public RegistrationHandler(RegistrationHandlerListener listener,
			String proxyHost, String proxyPort,
			String encodedProxyUsernameAndPasswd) {
		// The listener is only called later, from the event queue, so a null one is rejected here
		// rather than failing there.
		if (listener == null) {
			throw new NullPointerException(
					"RegistrationHandlerListener cannot be null");
		}
		myListener = listener;
		// Set proxy in System properties if needed
		if (proxyHost != null && proxyHost.length() != 0 && proxyPort != null
				&& proxyPort.length() != 0) {
			Utilities.log(this.getClass().toString() + " - "
					+ "We have proxy, values follow. Host:" + proxyHost
					+ " Port:" + proxyPort);
			// These are JVM-wide system properties, so the proxy applies to every URL connection
			// in the process, not just to this handler.
			Properties props = System.getProperties();
			props.put("http.proxySet", "true");
			props.put("http.proxyHost", proxyHost);
			props.put("http.proxyPort", proxyPort);
			if (encodedProxyUsernameAndPasswd != null
					&& encodedProxyUsernameAndPasswd.length() != 0) {
				Utilities.log(this.getClass().toString() + " - "
						+ "Setting user credentials for proxy.");
				// Credentials are kept only when both proxy host and port are given. The value
				// must already be encoded, because it is sent after "Basic " as it is.
				myEncodedProxyUsernameAndPasswd = encodedProxyUsernameAndPasswd;
			}
		}
	}

	/**
	 * Starts the registration process. Uses threads for communication.
	 * 
	 * @param userName
	 *            username asigned to user.
	 * @param passwd
	 *            user password
	 * @param productID
	 *            product id
	 * @param registrationServlet
	 *            Servlet url
	 * @param protocolVer
	 *            Protocol Version
	 */
	public void register(String userName, String passwd, String productID,
			String registrationServlet, String protocolVer) {
		// Set servlet location
		this.registrationServlet = registrationServlet;
		// Start the thread theat registers the user.
		Utilities.log(this.getClass().toString()
				+ " - Starting registration process");
		// The worker thread reads these fields, and each call to register overwrites them.
		myUserName = userName;
		myPasswd = passwd;
		myProductID = productID;
		myServletAddr = registrationServlet;
		myRegistrationProtocol = protocolVer;
		stopRequested = false;
		Utilities.log(this.getClass().toString() + " - " + "User: "
				+ myUserName + " productID: " + myProductID + " URL: "
				+ myServletAddr + " Protocol version: "
				+ myRegistrationProtocol);
		// The timer must exist before the thread starts, because run() and stopRegistration() both
		// use it. stopRegistration() therefore needs register() to have been called first.
		myTimer = new Timer(this, TIME_OUT);
		myRegistrationThread = new Thread(new RegisterRunnable());
		myRegistrationThread.start();
		Utilities.log(this.getClass().toString() + " - "
				+ "Registration thread started");
	}

	/**
	 * Fire error event
	 * 
	 * @param id
	 *            id of event
	 * @param reason
	 *            error information
	 * 
	 * @param otherDetails
	 *            detailed error information
	 */
	private void fireErrorEvent(final int id, final Exception reason,
			final String otherDetails) {
		// The flag is never cleared, so after a timeout this handler reports no further errors to
		// the listener.
		if (ignoreErrors == true) {
			Utilities.log(this.getClass().toString() + " - "
					+ "Ignore errors flag is true. Ignoring Eventid: " + id);
			return;
		}
		if (id == RegistrationHandlerEvent.TIMEOUT_ERROR) {
			Utilities.log(this.getClass().toString()
					+ " - "
					+ "TIMEOUT_ERROR has occurred. "
					+ "Further error messages will not be send to the listener.");
			// The flag is set before stopRegistration(), so errors raised by the interrupted
			// worker are dropped and the listener gets a single timeout error.
			ignoreErrors = true;
		}
		Utilities.log(this.getClass().toString() + " - "
				+ "Calling listener with registrationError. Eventid: " + id);
		// Every reported error ends the registration: it stops the timer and interrupts the worker
		// before the listener is told.
		stopRegistration();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		toolkit.getSystemEventQueue();
		// The listener runs on the AWT event dispatch thread, as RegistrationHandlerListener
		// promises, not on the worker or timer thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				// Here "this" is the anonymous Runnable, so the handler is named as the event source.
				myListener.registrationError(new RegistrationHandlerEvent(RegistrationHandler.this,
						reason, id, otherDetails));
			}
		});
	}

	/**
	 * Fire complete event
	 * 
	 * @param id
	 *            - ID of the event
	 * @param otherDetails
	 *            - Other details
	 */
	private void fireCompletionEvent(final int id, final String otherDetails) {
		// This does not stop the timer or set stopRequested. The worker ends by breaking out of
		// its own loop.
		Utilities.log(this.getClass().toString() + " - "
				+ "Calling listener with registrationCompleted");
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		toolkit.getSystemEventQueue();
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				myListener.registrationCompleted(new RegistrationHandlerEvent(
						RegistrationHandler.this, null, id, otherDetails));
			}
		});
	}

	/** Class for running registration */
	public class RegisterRunnable implements Runnable, MessageParserListener {
		// MessageParserEvent that is pased to listening methods
		volatile MessageParserEvent mpEvent = null;
		// Message to be send to servlet
		volatile String mySendMessage = null;
		// Parsed response
		volatile String myParsedResponse = null;
		// Whether the parsing of messages has been completed.
		volatile boolean messageParsingComplete = false;

		/**
		 * Called when message parsing is completed. Gets called for request
		 * message generation and response message interpretation.
		 * 
		 * @param mpe
		 *            MessageParserEvent contains information about parsing
		 *            results
		 */
		public void parseCompleted(MessageParserEvent mpe) {
			// Once a stop has been requested, late parser callbacks are dropped so they cannot
			// overwrite the state run() has already acted on.
			if (stopRequested == false) {
				// mpEvent is stored before the volatile flag is set, so run() sees the event once
				// it sees the flag.
				mpEvent = mpe;
				Utilities.log(this.getClass().toString() + " - "
						+ "Got parseCompleted(), eventiID: "
						+ mpEvent.getEventType());
				// Type 4 carries the generated request and type 5 the interpreted response. Any
				// other type is a parser error code that stays in mpEvent for run() to map.
				if (mpEvent.getEventType() == 4) {
					mySendMessage = mpEvent.getParsedMessage();
					messageParsingComplete = true;
				} else if (mpEvent.getEventType() == 5) {
					myParsedResponse = mpEvent.getParsedMessage();
					messageParsingComplete = true;
				} else {
					// The flag is set even on error, so the polling loop in run() always exits.
					messageParsingComplete = true;
				}

			}
		}

		/** Registration thread */
		public void run() {
			MessageParser mp = new MessageParser(this);
			Utilities.log(this.getClass().toString() + " - "
					+ "Request for message generation");
			// Genereate the message
			mpEvent = null;
			// The flag is cleared before generation starts, so the loop below cannot act on an
			// earlier completion.
			messageParsingComplete = false;

			mp.generateStringMessage(myUserName, myPasswd, myProductID,
					myRegistrationProtocol);
			// Wait for parsing to complete
			while (true) {
				if (messageParsingComplete == true) {
					break;
				}
				try {
					Utilities.log(this.getClass().toString()
							+ " - Waiting for parser to complete");
					// The flag is polled every 100 ms. The handler's timer is not started until a
					// request exists, so this wait has no time limit.
					Thread.sleep(100);
				} catch (InterruptedException iex) {
					// Thread has been interrupted -> registration completed or
					// stopped.
					stopRegistration();
					return;
				}
			}
			Utilities.log(this.getClass().toString()
					+ " - Parser completed with msg: " + mySendMessage);
			if (mySendMessage == null) {
				Utilities.log(this.getClass().toString() + " - "
						+ "Problems with message parsing (SEND). "
						+ "Cannot continue");
				// Types 1 and 6 map to PARSING_GENERATE_ERROR and anything else maps to
				// UNKNOWN_ERROR. The raw parser code goes into the details.
				if (mpEvent.getEventType() == 1) {
					Utilities.log(this.getClass().toString() + " - "
							+ "Informing listener.");
					fireErrorEvent(
							RegistrationHandlerEvent.PARSING_GENERATE_ERROR,
							null,
							"Parser error code: "
									+ Integer.toString(mpEvent.getEventType()));
				} else if (mpEvent.getEventType() == 6) {
					Utilities
							.log(this.getClass().toString()
									+ " - "
									+ "Protocol not supported, informing listener.");
					fireErrorEvent(
							RegistrationHandlerEvent.PARSING_GENERATE_ERROR,
							null,
							"Parser error code: "
									+ Integer.toString(mpEvent.getEventType()));
				} else {
					Utilities.log(this.getClass().toString() + " - "
							+ "We have unknown error, inform listener.");
					fireErrorEvent(RegistrationHandlerEvent.UNKNOWN_ERROR,
							null,
							"Parser error code: "
									+ Integer.toString(mpEvent.getEventType()));
				}
				stopRegistration();
				return;
			}
			// Try to contact the servlet
			myTimer.startTimer();
			// Every completed pass ends in a break. The loop only repeats after the sleep is
			// interrupted, and it exits once stopRequested is set.
			while (true) {
				if (stopRequested == true) {
					break;
				}
				try {
					// An interrupt shows up here as InterruptedException, which is caught at the
					// bottom of the loop.
					Thread.sleep(1);
					URL servletURL = null;
					URLConnection servletConnection = null;
					Utilities.log(this.getClass().toString() + " - "
							+ "Trying to contact the servlet");
					try {
						servletURL = new URL(registrationServlet);
						servletConnection = servletURL.openConnection();
						// Try to connect with proxy credentials if they exist
						if (myEncodedProxyUsernameAndPasswd != null
								&& myEncodedProxyUsernameAndPasswd.length() != 0) {
							Utilities.log(this.getClass().toString() + " - "
									+ "Setting proxy username and password.");
							// This is the standard HTTP Basic scheme: the header value is "Basic "
							// followed by the encoded user:password.
							servletConnection.setRequestProperty(
									"Proxy-Authorization",
									"Basic "
											+ myEncodedProxyUsernameAndPasswd);
						}
					} catch (MalformedURLException mue) {
						Utilities.log(this.getClass().toString() + " - "
								+ "MalformedURLException ");
						mue.printStackTrace();
						// Cannot continue
						myTimer.stopTimer();
						fireErrorEvent(
								RegistrationHandlerEvent.SERVLET_URL_INCORRECT,
								mue, "Error code: " + RegistrationHandlerEvent
										.SERVLET_URL_INCORRECT
										+ " URL for servlet: "
										+ registrationServlet);
						break;
					} catch (IOException ioe) {
						Utilities.log(this.getClass().toString() + " - "
								+ "IOException");
						ioe.printStackTrace();
						// Cannot continue
						myTimer.stopTimer();
						fireErrorEvent(
								RegistrationHandlerEvent.SERVLET_CONNECTION_OPENING_ERROR,
								ioe, "Error code: "
										+ RegistrationHandlerEvent.SERVLET_CONNECTION_OPENING_ERROR
										+ " URL for servlet: "
										+ registrationServlet);
						break;
					}
					myTimer.stopTimer();
					// Output must be enabled before the connection is made. On an HTTP connection
					// this turns the request into a POST.
					servletConnection.setDoOutput(true);
					servletConnection.setUseCaches(false);
					servletConnection.setDefaultUseCaches(false);
					servletConnection.setRequestProperty("Content-Type",
							"application/octet-stream");
					// - Send the message the the servlet
					OutputStreamWriter oswStructure = null;
					BufferedWriter bwStructure = null;
					try {
						// Only getOutputStream(), where the connection is actually made, is timed.
						// Writing the request and reading the reply run with the timer stopped.
						myTimer.startTimer();
						Utilities.log(this.getClass().toString() + " - "
								+ "Getting output stream for servlet");
						oswStructure = new OutputStreamWriter(servletConnection
								.getOutputStream());
						Utilities.log(this.getClass().toString() + " - "
								+ "Writing the message to the servlet");
						// Got outputStream
						myTimer.stopTimer();
						bwStructure = new BufferedWriter(oswStructure);
						// The writer has no charset, so the message is encoded with the platform
						// default charset.
						bwStructure.write(mySendMessage);
						bwStructure.flush();
						Utilities.log(this.getClass().toString() + " - "
								+ "Finalizing and closing the connection");
						// - Read the response from the servlet and verify the
						// parameters
					} catch (IOException ioe) {
						Utilities
								.log(this.getClass().toString()
										+ " - "
										+ "IOException when getting the output stream for "
										+ "servlet or when writing output to servlet");
						ioe.printStackTrace();
						// Cannot continue
						fireErrorEvent(
								RegistrationHandlerEvent.SERVLET_SENDING_DATA_ERROR,
								ioe, "Error code: "
										+ RegistrationHandlerEvent.SERVLET_SENDING_DATA_ERROR
										+ " URL for servlet: "
										+ registrationServlet);
						break;
					} finally {
						try {
							if (oswStructure != null) {
								oswStructure.close();
							}
							if (bwStructure != null) {
								bwStructure.close();
							}
						} catch (IOException ioe) {
							ioe.printStackTrace();
						}
					}
					StringBuffer response = new StringBuffer("");
					InputStreamReader isrStructure = null;
					BufferedReader brStructure = null;
					String inputLine = "";
					try {
						Utilities.log(this.getClass().toString() + " - "
								+ "Getting input stream from the servlet");
						// This sends the request and reads the reply status. For HTTP, an error
						// status raises IOException and is reported as SERVLET_READING_DATA_ERROR.
						InputStream is = servletConnection.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						// Using readers, because reading only text from servlet
						isrStructure = new InputStreamReader(is);
						Utilities.log(this.getClass().toString() + " - "
								+ "Reading the response from the servlet");
						brStructure = new BufferedReader(isrStructure);
						// readLine() strips line terminators, so a reply of "A\nB" is collected as
						// "AB".
						while ((inputLine = brStructure.readLine()) != null) {
							Utilities.log(this.getClass().toString() + " - "
									+ "Got a line from the servlet: "
									+ inputLine);
							response.append(inputLine);
						}
						Utilities.log(this.getClass().toString() + " - "
								+ "Whole response from the servlet: "
								+ response.toString());
					} catch (IOException ioe) {
						Utilities.log(this.getClass().toString() + " - "
								+ "IOExceptioen when reading from servlet");
						ioe.printStackTrace();
						// Cannot continue
						fireErrorEvent(
								RegistrationHandlerEvent.SERVLET_READING_DATA_ERROR,
								ioe,
								"Error code: "
										+ RegistrationHandlerEvent.SERVLET_READING_DATA_ERROR
										+ " URL for servlet: "
										+ registrationServlet);
						break;
					} finally {
						try {
							if (isrStructure != null) {
								isrStructure.close();
							}
							if (brStructure != null) {
								brStructure.close();
							}
						} catch (IOException ioe) {
							ioe.printStackTrace();
						}
					}
					// Parse the message
					Utilities.log(this.getClass().toString() + " - "
							+ "Parsing the response");
					// Both fields are reset so the type-4 event left over from generation is not
					// taken as the response result.
					mpEvent = null;
					messageParsingComplete = false;
					mp.interpretMessage(response.toString(),
							myRegistrationProtocol);
					// An interrupt with no stop request keeps the loop waiting. After a stop, the
					// check below exits without notifying the listener.
					while (messageParsingComplete == false) {
						Utilities.log(this.getClass().toString()
								+ " - Waiting for parser to complete");
						try {
							Thread.sleep(100);
						} catch (InterruptedException ie) {
							if (stopRequested == true) {
								// Dont inform listener, just exit
								break;
							}
						}
					}
					// Registration has been stopped
					if (stopRequested == true) {
						break;
					}
					Utilities.log(this.getClass().toString()
							+ " - Parse completed");
					// A non-null parsed response means success, and its text becomes the details
					// of the OPERATION_OK event.
					if (myParsedResponse != null) {
						Utilities.log(this.getClass().toString() + " - "
								+ "Response was ok");
						fireCompletionEvent(RegistrationHandlerEvent.OPERATION_OK,
								myParsedResponse);
						break;
					} 
					Utilities.log(this.getClass().toString() + " - "
							+ "Response not ok");
					// Code 3 maps to REGISTRATION_RESPONSE_NOK, codes 2 and 6 map to
					// PARSING_READ_ERROR, and anything else maps to UNKNOWN_ERROR.
					if (mpEvent.getEventType() == 3) {
						// Response message was not OK
						Utilities.log(this.getClass().toString() + " - "
								+ "We have NOK response, inform listener.");
						fireErrorEvent(
								RegistrationHandlerEvent.REGISTRATION_RESPONSE_NOK,
								null,
								"Response status NOK. Parser code: "
										+ Integer.toString(mpEvent
												.getEventType()));
						break;
					} else if (mpEvent.getEventType() == 2) {
						// Response message parse error occurred
						Utilities
								.log(this.getClass().toString()
										+ " - "
										+ "We have problems with parsing response, inform listener.");
						fireErrorEvent(
								RegistrationHandlerEvent.PARSING_READ_ERROR,
								null,
								"Could not parse response. Parser error code: "
										+ Integer.toString(mpEvent
												.getEventType()));
						break;
					} else if (mpEvent.getEventType() == 6) {
						Utilities
								.log(this.getClass().toString()
										+ " - "
										+ "Protocol not supported, informing listener.");
						fireErrorEvent(
								RegistrationHandlerEvent.PARSING_READ_ERROR,
								null,
								"Unsupported message protocol. Parser error code: "
										+ Integer.toString(mpEvent
												.getEventType()));
						break;
					} else {
						Utilities.log(this.getClass().toString() + " - "
								+ "We have unknown error, inform listener.");
						fireErrorEvent(
								RegistrationHandlerEvent.UNKNOWN_ERROR,
								null,
								"Unknown error. Parser error code: "
										+ Integer.toString(mpEvent
												.getEventType()));
						break;
					}
				} catch (InterruptedException ioe) {
					Utilities.log(this.getClass().toString() + " - "
							+ "Thread InterruptedException caught");
					// Restore the interrupt status
					Thread.currentThread().interrupt();
				}
			}
			Utilities.log(this.getClass().toString() + " - "
					+ "Registration thread has died");
		}
	}

	/**
	 * Method from timeout listener to indicate communication between servlet
	 * and RegistrationHandler has taken suspiciously long time.
	 * 
	 * @param time
	 *            - time passed.
	 */
	public void timeElapsed(long time) {
		Utilities.log(this.getClass().toString() + " - "
				+ "Listener method timeElapsed called with time " + time);
		// The first timeout sets ignoreErrors, so errors the interrupted worker raises afterwards
		// do not reach the listener.
		fireErrorEvent(RegistrationHandlerEvent.TIMEOUT_ERROR,
				null,
				"Timeout occured when communicating with the server.");
	}

	/** Stop the registration process. */
	public void stopRegistration() {
		Utilities.log(this.getClass().toString() + " - "
				+ "Stopping registration process");
		myTimer.stopTimer();
		// The flag is set before the interrupt, so the woken worker sees it and exits instead of
		// looping or reporting.
		stopRequested = true;
		if (myRegistrationThread != null) {
			myRegistrationThread.interrupt();
		}
		// The reference is cleared, so a second stop does not interrupt the thread again. The
		// thread still finishes on its own.
		myRegistrationThread = null;

	}

}
