package com.nokia.mobile.services.driver.mms.mm7;

import com.nokia.mobile.services.api.DriverEvent;
import com.nokia.mobile.services.api.DriverEventListener;
import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.DeliveryIndicationEvent;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.api.mms.ReadIndicationEvent;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;
import com.nokia.mobile.services.driver.common.wsi.Service2ObjectBindingRegistry;
import com.nokia.mobile.services.driver.common.wsi.WSIFactory;
import com.nokia.mobile.services.driver.common.wsi.WSIServer;
import com.nokia.mobile.services.driver.common.wsi.WSIServiceIdentifier;

import java.util.Vector;

/**
 * Collects MM7 traffic from the server side: delivered messages are queued for receive(), and
 * delivery and read reports are passed to the registered listeners whose filter matches.
 */
public class MMSReceiver {
    
    /**
     * Set only when DebugFlags.isLogEnabled, and every use checks the same flag, so it stays null
     * when logging is off.
     */
    private static Logger m_Logger = null;
	
	private MM7DriverFactory m_mm7Factory = null;
	
	private Vector m_received = new Vector();
	/**
	 * These two lists are kept in step: the filter at index i belongs to the listener at index i.
	 * Both are changed only while holding the lock on m_eventListeners.
	 */
	private Vector m_eventListeners = new Vector();
	private Vector m_eventListenerFilters = new Vector();
		
	private Configuration m_configs = null;
	
	private WSIFactory m_wsiFactory = null;
	private WSIServer  m_wsiServer  = null;
	
	// Constructor of MMSReceiver  class.
	public MMSReceiver(MM7DriverFactory mm7Factory) {
        if(DebugFlags.isLogEnabled) {
            m_Logger = Logger.getLogger( this.getClass().getName() );
        }
	    m_mm7Factory = mm7Factory;  
	}
	
	// Initializes <code>WSIServer</code> for receiving MM7 server requests.
	public void connect() throws DriverException {
    	// init() must have run first, because this reads m_configs.
    	Configuration cfg = m_configs.getSubConfiguration("axis");
    	
    	// The default is written into the sub-configuration before the factory is created, so the
    	// factory sees it. An explicit wsdd.url is left as it is.
    	if( cfg.getProperty("wsdd.url") == null )
    		cfg.setProperty("wsdd.url", MM7DriverFactory.AXIS_SERVER_CONFIG_WSDD_FILE);
    	
    	m_wsiFactory = WSIFactory.getInstance( cfg );

		m_wsiServer = m_wsiFactory.createWSIServer();
        m_wsiServer.start();
        
        String[] serviceNames = m_wsiServer.getServiceNames();
		// Binds this receiver to the first service name the server reports after start(), so that
		// name's requests reach this instance.
		Service2ObjectBindingRegistry.registerObject(new WSIServiceIdentifier(m_wsiServer, serviceNames[0]), this);
	}
	
    // Stops <code>WSIServer</code> servers.
	public void disconnect() throws DriverException {
	    if( m_wsiServer != null )
	        m_wsiServer.stop();
	}
	
	/**
     * Provides a MM7DriverFactory instance used for
     * creation of this MMSReceiver.
     */
    public MM7DriverFactory getMM7DriverFactory() {
        return m_mm7Factory;
    }
		
	public WSIFactory getWSIFactory() {
		return m_wsiFactory;
	}
	
	public Configuration getConfiguration() {
	    return m_configs;
	}
	
	public void init(Configuration configs) throws DriverException {
	    m_configs = configs;
	}
	
	/**
	 * Checks whether received message is available on MMS receiver.
	 *
	 * @return true if received message is available, otherwise false.
	 */
	public boolean isMsgAvailable() {
		return !m_received.isEmpty();
	}
	
	// Returns next received MMS message.
	public MMSMessage receive() throws DriverException {
		if( DebugFlags.isLogEnabled ) {
			m_Logger.debug("waiting for new MMS message from MMSC...");
		}
		
		MMSMessage m = null;
		// Blocks until addDeliveredMessage adds a message and calls notify. Messages come out
		// oldest first, because the queue appends at the end and takes from the front.
		synchronized( m_received ) {
			while( m_received.isEmpty() ) {
				try {
					m_received.wait();
				}
				catch( Exception e ) {
					// Any failure while waiting, including an interrupt, ends the call with a
					// DriverException, and no message is taken.
					throw new DriverException("Interrupted Exception.");
				}
			}
			
			m = (MMSMessage)m_received.firstElement();
			m_received.remove(m);
		}
		
		if( DebugFlags.isLogEnabled ) {
			m_Logger.debug("new MMS message received from MMSC [msgID=" + m.getID() + "]");
		}
		
		return m;
	}
	
	/**
     * Add to this MMSReceiver a DriverEventListener instance along with appropriate
     * event filter.
     * 
     * @param listener
     * @param filter
     * @throws com.nokia.mobile.services.api.DriverException
     */
    public void addEventListener(DriverEventListener listener, String filter) throws DriverException {
        synchronized(m_eventListeners) {
            m_eventListeners.addElement(listener);
            m_eventListenerFilters.addElement(filter);
        }
    }
    
    /**
     * Remove DriverEventListener instance from this MMSReceiver.
     * 
     * @param listener
     * @throws com.nokia.mobile.services.api.DriverException
     */
    public void removeEventListener(DriverEventListener listener) throws DriverException {
        synchronized(m_eventListeners) {
            int index;
            // Loops so that a listener added more than once is removed every time. The filter is
            // removed at the same index, which keeps both lists aligned.
            while( (index = m_eventListeners.indexOf(listener)) > -1 ) {
                m_eventListeners.remove(listener);
                m_eventListenerFilters.remove(index);    
            }
        }
    }
    
    /**
     * Remove all DriverEventListener instances from this MMSReceiver.
     * 
     * @throws com.nokia.mobile.services.api.DriverException
     */
    public void removeAllEventListeners() throws DriverException {
        synchronized(m_eventListeners) {
            m_eventListeners.removeAllElements();
            m_eventListenerFilters.removeAllElements();    
        }
    }
    
    /**
     * Notify event listeners that event with specified driver event has occured.
     * Each event listener is notified only if its event filter is matching
     * with driver event instance.
     * 
     * @param event
     * @throws com.nokia.mobile.services.api.DriverException
     */
    public void notifyEventListener(DriverEvent event) throws DriverException {
        DriverEventListener listener;
        String filter;
        Vector listeners = null;
        Vector filters = null;   
        synchronized(m_eventListeners) {
            // Snapshots are taken under the lock and listeners are called without it. A listener
            // may then add or remove listeners during dispatch without changing the current loop.
            listeners = (Vector)m_eventListeners.clone();
            filters = (Vector)m_eventListenerFilters.clone();
        }
    
        for(int i=0; i<listeners.size(); i++) {
            filter = (String)filters.elementAt(i);
            if( DriverEvent.areMatching(event, filter) ) {
                listener = (DriverEventListener)listeners.elementAt(i);
                listener.onDriverEvent(event);
            }
        }
    }
	
	// Adds a delivered message to the queue of received messages
	protected void addDeliveredMessage( MMSMessage message ) {
		synchronized( m_received ) {
			m_received.add( message );
			// Each message added wakes one waiting receive().
			m_received.notify();
		}
	}

	// Notifies event listeners about a delivery report message
	protected void addDeliveryReportMessage( MMSMessage message ) {
	    DeliveryIndicationEvent event = new DeliveryIndicationEvent(message);
	    
		try {
			if( DebugFlags.isLogEnabled ) {
				m_Logger.debug( "Processing delivery report." );
	        }
			notifyEventListener(event);
		}
        catch( DriverException e ) {
            String errMsg = "Exception occured during notifying event listener. " + e.getMessage();
            if( DebugFlags.isLogEnabled ) {
            	m_Logger.error( errMsg );
            }
        }
	}

	// Notifies event listeners about a read report message
	protected void addReadReportMessage( MMSMessage message ) {
	    ReadIndicationEvent event = new ReadIndicationEvent(message);
	    
		try {
			if( DebugFlags.isLogEnabled ) {
				m_Logger.debug( "Processing read report." );
	        }
			notifyEventListener(event);
		}
        catch( DriverException e ) {
            String errMsg = "Exception occured during notifying event listener. " + e.getMessage();
            if( DebugFlags.isLogEnabled ) {
            	m_Logger.error( errMsg );
            }
        }		
	}
}
