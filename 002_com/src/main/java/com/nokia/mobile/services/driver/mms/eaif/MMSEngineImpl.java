/*
 * Routes MMS traffic according to the configured "mode" property. In the originating modes,
 * messages go out through a sender that is created lazily. In the terminating modes, an HTTP
 * server engine runs and passes incoming PDUs back to processReceived. Incoming delivery and read
 * reports become events, which go to each registered listener whose filter matches. Every other
 * incoming message is queued in m_received, where receive() blocks until one arrives. configure()
 * must run before connect, send or receive, because getMode reads the configuration that configure
 * stores.
 */
package com.nokia.mobile.services.driver.mms.eaif;

import com.nokia.mobile.services.api.DriverEvent;
import com.nokia.mobile.services.api.DriverEventListener;
import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.DeliveryIndicationEvent;
import com.nokia.mobile.services.api.mms.MMSEngine;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.api.mms.MultipartMimeContent;
import com.nokia.mobile.services.api.mms.ReadIndicationEvent;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.http.HTTPLayerFactory;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPServerEngine;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.util.Properties;
import java.util.Vector;

public class MMSEngineImpl  implements MMSEngine, MessageProcessor{
	private Configuration m_conf;
	private HTTPLayerFactory m_httpLayerFactory =  null;
	private MMSSender m_sender = null;
	/**
	 * Incoming messages, filled by processReceived and drained oldest first by receive; its own
	 * monitor carries the wait/notify handshake between those two methods.
	 */
	private Vector m_received = new Vector();
	private HTTPServerEngine m_HTTPengine = null;
	private static Logger m_logger = null;	// log utility
	/**
	 * Parallel to m_eventListenerFilters: the filter at index i belongs to the listener at index
	 * i. Both vectors are changed only while holding this vector's lock, so they stay aligned.
	 */
	private Vector m_eventListeners = new Vector();
	private Vector m_eventListenerFilters = new Vector();

	public MMSEngineImpl(HTTPLayerFactory httpLayerFactory) {
		
		if (DebugFlags.isLogEnabled )
			m_logger = Logger.getLogger(this.getClass().getName());
		m_httpLayerFactory = httpLayerFactory;
	}


	/**
	 * Initializes the Engine with the provided properties.
	 * Throws DriverException in case of problems
	 *
	 * @param properties 
	 * @exception DriverException if instantiation is not possible for some reason
	 */
	public void configure(Properties properties) throws DriverException {
		
		m_conf = new Configuration(properties);
		
	}

	/**
	 * Connect the MMS Engine
	 * If the application is running in Terminating or Originating-Terminating mode,
	 * the HTTP server engine will be created and started.
	 * In any other mode, this method is a no-operation.
	 *
	 * @exception DriverException 
	 */
	public void connect() throws DriverException{
		
		String mode = getMode();

		// Only the two terminating modes start a server here; in "originating" mode nothing is
		// opened, and the sender is built on the first send instead.
		if (mode.equals("originating_terminating") || 
				mode.equals("terminating") ) {
			
			// The service factory receives this engine as its MessageProcessor, so requests
			// accepted by the HTTP server come back through processReceived.
			EAIFServiceFactory serviceFactory = new EAIFServiceFactory(this,this.getMode());
			m_HTTPengine = m_httpLayerFactory.createHTTPServerEngine();
			m_HTTPengine.setHTTPServiceFactory(serviceFactory);
			// start the MM1 http server
			m_HTTPengine.connect();
		}

	}
	/**
	 * Disconnects the engine. Should release
	 * all the internal resources.
	 * The MMS Sender, if created, will be disconnected.
	 * The HTTP server engine, if started, will be stopped.
	 *
	 * @exception DriverException 
	 */
	public void disconnect() throws DriverException {
		
		 // Both fields are reset to null, so a second disconnect does nothing and a later send
		 // creates a fresh sender.
		 if ( m_sender != null ) {
			m_sender.disconnect();
			m_sender = null;
		 }
		 if ( m_HTTPengine != null ) {
			m_HTTPengine.disconnect(100);
		 	m_HTTPengine = null;
								   }
	}
	public int getStatus() throws DriverException {return 0;}
	/**
	 * Checks if received MMS messages are waiting to be read.
	 * @return true, if there is unread messages.
	 */
	public boolean isMsgAvailable() {
		return(!m_received.isEmpty());
	}

	public MMSMessage receive() throws DriverException {
		
		String mode = getMode();

		if ( "terminating".equals(mode) || "originating_terminating".equals(mode) ) {

			MMSMessage result = null;
			// wait() releases the lock so processReceived can add a message and notify. The loop
			// re-checks emptiness after each wake-up, and an interruption surfaces as a
			// DriverException.
			synchronized (m_received) {
				while (m_received.isEmpty())
					try {
						m_received.wait();
					} catch(Exception e) {
						throw new DriverException("Interrupted Exception.");
					}
				// Removing the first element gives FIFO order: messages queued as A then B are
				// returned A first.
				result = (MMSMessage) m_received.firstElement();
				m_received.remove(result);
				return result;
			}
	
		}
		else {
			
			String errMsg = "Mode of the engine ["+mode+"] NOT appropriate to perform the receive() operation.";		
			if (DebugFlags.isLogEnabled )
				m_logger.error(errMsg);
			throw new DriverException(errMsg);	
		}

	}

	public void addEventListener(DriverEventListener listener, String filter) throws DriverException {
		
		synchronized(m_eventListeners) {
			m_eventListeners.addElement(listener);
			m_eventListenerFilters.addElement(filter);
		}

	}

	public void removeEventListener(DriverEventListener listener) throws DriverException {
		
		synchronized(m_eventListeners) {
			int cursor;
			// Loops until indexOf finds nothing, so a listener registered several times is removed
			// everywhere. The index is found before removal so the filter at that same position
			// can be dropped, which keeps the vectors aligned.
			while ((cursor = m_eventListeners.indexOf(listener)) > -1) {
				m_eventListeners.remove(listener);
				m_eventListenerFilters.remove(cursor);
			}
		}

	}

	public void notifyEventListener(DriverEvent event) throws DriverException {

		DriverEventListener listener = null;
		Vector listeners = null;
		Vector filters = null;
		synchronized(m_eventListeners) {
			// Listeners are called on copies outside the lock, so a callback can add or remove
			// listeners without changing the dispatch in progress.
			listeners = (Vector) m_eventListeners.clone();
			filters = (Vector) m_eventListenerFilters.clone();
		}

		for (int counter = 0; counter < listeners.size(); counter++) {
			// Listeners are tried in registration order, and only those whose stored filter
			// matches the event per DriverEvent.areMatching are called.
			if(DriverEvent.areMatching(event, (String)filters.elementAt(counter))) {
				// this listener seems to be interested so call it
				listener = null;
				listener = (DriverEventListener)listeners.elementAt(counter);
				listener.onDriverEvent(event);
			}
		}

	}

	public void removeAllEventListeners() throws DriverException {
		
		synchronized(m_eventListeners) {
			m_eventListeners.removeAllElements();
			m_eventListenerFilters.removeAllElements();
		}

	}

	public String send(MMSMessage message) throws DriverException {
		
		String transactionId = null;

		if (message == null) {
			
			String errMsg = "Trying to send NULL message.";		
			if (DebugFlags.isLogEnabled )
				m_logger.error(errMsg);
			throw new DriverException(errMsg);
		}
		
		String mode = getMode();

		if ("originating".equals(mode) || "originating_terminating".equals(mode)) {
			MultipartMimeContent mmc = message.getMultipart();
			// A message with no multipart, or one with zero parts, is rejected before any sender
			// is created.
			if ((mmc != null) && (mmc.getSize() != 0)){
				// Created once and then reused for every later send until disconnect clears it.
				if (m_sender == null){
					m_sender = new MMSSender(m_httpLayerFactory);
				}
				transactionId = m_sender.send(message);
			}
			else {
				String errMsg = "Trying to send an empty message. The mode of the application is [" + mode + "].";
				if (DebugFlags.isLogEnabled)
					m_logger.error(errMsg);
					throw new DriverException(errMsg);				}
		} 
		else {
			String errMsg = "Mode of the engine ["+mode+"] NOT appropriate for the send() operation.";		
			if (DebugFlags.isLogEnabled )
				m_logger.error(errMsg);
			throw new DriverException(errMsg);	
		}

		return transactionId;
	}
	
	public MMSMessage processReceived(MMSMessage message) {
		MMSMessage responseMessage = null;

		// The message type header decides the route; a message without it is dropped and nothing
		// is queued or notified.
		String messageType = message.getHeader("X-Mms-Message-Type");
		
		if ( messageType == null ) {
			if (DebugFlags.isLogEnabled )
				m_logger.debug("processReceived() : null message");
			return null;
		}
		
		if (DebugFlags.isLogEnabled )
			m_logger.debug("Processing " + messageType + " PDU");
		// reports go to the event listeners, other messages are stored
		if ("m-delivery-ind".equalsIgnoreCase(messageType)) {
			
			DeliveryIndicationEvent event = new DeliveryIndicationEvent(message);
			
			try {
				if (DebugFlags.isLogEnabled )
					m_logger.debug("Processing m-delivery-ind PDU !!!!");
				// A notification failure is only logged, so handling of the incoming request
				// continues and no exception reaches the server.
				notifyEventListener(event);
			} catch (DriverException e) {
					String errMsg = "Exception occured during notifying event listener. " + e.getMessage();
					if (DebugFlags.isLogEnabled)
						m_logger.error(errMsg);
					}
				
		}
		else if ("m-read-rec-ind".equalsIgnoreCase(messageType) ||
			  "m-read-orig-ind".equalsIgnoreCase(messageType)){
			ReadIndicationEvent event = new ReadIndicationEvent(message);
			try {
				notifyEventListener(event);
			} catch (DriverException e) {
					String errMsg = "Exception occured during notifying event listener. " + e.getMessage();
					if (DebugFlags.isLogEnabled)
						m_logger.error(errMsg);
					}
		}
		else{
			synchronized (m_received) {
				// notify wakes a single thread blocked in receive, matching the single message
				// just added.
				m_received.add(message);
				m_received.notify();
			}
		}
		return responseMessage;
	}

	public Configuration getConfiguration() {
		return m_conf;
	}
	
	
	/**
	 * Returns the mode the application is running.
	 * NOTE : Should be one of the possible values below
	 * 		- "terminating"
	 * 		- "originating"
	 * 		- "originating_terminating"
	 * 		- "filtering" 
	 *
	 */
	public String getMode() {
		
		// Read on each call, so every mode check uses whatever configuration the last configure
		// call stored.
		return m_conf.getProperty("mode");
	}
	public int onEvent(int event){return 0;}

}
