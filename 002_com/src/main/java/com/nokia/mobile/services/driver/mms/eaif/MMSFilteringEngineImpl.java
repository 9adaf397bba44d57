/*
 * Connects an HTTP server that accepts MMS messages from an MMSC with a client thread that filters
 * them. processReceived queues an incoming message and blocks; the client takes it with receive()
 * and passes the filtered message to send(), which wakes processReceived to return it to the
 * server side. send() then blocks until onEvent reports whether that response reached the MMSC. A
 * task-slot flag lets one processReceived call at a time claim the next filter result, and send()
 * releases it. configure() must precede connect(), receive() and getMode(), and connect() must
 * precede disconnect().
 */
package com.nokia.mobile.services.driver.mms.eaif;

import com.nokia.mobile.services.api.DriverEventListener;
import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.DriverNotSupportedException;
import com.nokia.mobile.services.api.mms.MMSEngine;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.http.HTTPLayerFactory;
import com.nokia.mobile.services.driver.common.httpsrv.HTTPServerEngine;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.util.Properties;
import java.util.Vector;

public class MMSFilteringEngineImpl implements MMSEngine, MessageProcessor {
    private Configuration m_conf;

    /**
     * Messages waiting for receive(), oldest first; the Vector is also the monitor that receive()
     * waits on and processReceived notifies.
     */
    private Vector m_received = new Vector();

    /**
     * Guards m_filterResult; the one-byte array serves only as a monitor object.
     */
    private Object m_filterResultLock = new byte[1];

    /**
     * Filtered message handed over by send() and consumed by takeFilterResult, which resets it to
     * null; null means no result is pending.
     */
    private MMSMessage m_filterResult = null;

    private Object m_taskInProgressLock = new byte[1];

    /**
     * True while a processReceived call owns the right to take the next filter result; cleared in
     * send()'s finally block or when an interrupted processReceived withdraws its message.
     */
    private boolean m_taskInProgressFlag = false;

    private static final int FLAG_MESSAGE_SENT_FAILED = 0;

    private static final int FLAG_MESSAGE_SENT_OK = 1;

    private static final int FLAG_MESSAGE_NOT_SENT = 2;

    private Object m_isResponseSentLock = new byte[1];

    /**
     * Outcome last reported by onEvent, read by send() and reset to NOT_SENT when each send()
     * ends.
     */
    private int m_isResponseSent = FLAG_MESSAGE_NOT_SENT;

    private HTTPLayerFactory m_httpLayerFactory = null;

    private HTTPServerEngine m_HTTPengine = null;

    /**
     * Instance of logger.
     */
    private static Logger m_logger = null;

    /**
     * Constructor.
     */
    public MMSFilteringEngineImpl(HTTPLayerFactory httpLayerFactory) {
        // The logger is created only when logging is enabled, so every logging call in this class
        // is guarded by the same flag. The field is static, so each new instance replaces it.
        if (DebugFlags.isLogEnabled) {
            m_logger = Logger.getLogger(this.getClass().getName());
        }
        m_httpLayerFactory = httpLayerFactory;
    }

    /**
     * All three listener methods throw DriverNotSupportedException, so messages reach callers only
     * through receive().
     */
    public void addEventListener(DriverEventListener listener, String result)
            throws DriverException {
        // Method is not supported for this engine.
        throw new DriverNotSupportedException(
                "Event listeners are not suported by this engine."
        );
    }

    public void removeAllEventListeners() throws DriverException {
        // Method is not supported for this engine.
        throw new DriverNotSupportedException(
                "Event listeners are not suported by this engine."
        );
    }

    public void removeEventListener(DriverEventListener listener)
            throws DriverException {
        throw new DriverNotSupportedException(
                "Event listeners are not suported by this engine."
        );
    }

    /**
     * Must run before connect(), receive() or getMode(), since all of them read m_conf.
     */
    public void configure(Properties config) throws DriverException {
        m_conf = new Configuration(config);
    }

    public void connect() throws DriverException {
        // The factory gets this engine as its MessageProcessor along with the configured mode,
        // which is how the server's handlers reach processReceived and onEvent.
        EAIFServiceFactory serviceFactory = new EAIFServiceFactory(this,
                getMode()
        );
        m_HTTPengine = m_httpLayerFactory.createHTTPServerEngine();
        m_HTTPengine.setHTTPServiceFactory(serviceFactory);
        m_HTTPengine.connect();
    }

    public void disconnect() throws DriverException {
        // Needs a prior connect(), because m_HTTPengine is null until then; the 100 is passed
        // through to the server engine unchanged.
        m_HTTPengine.disconnect(100);
    }

    public int getStatus() throws DriverException {
        return 0;
    }

    public boolean isMsgAvailable() {
        // Unsynchronized check, so a later receive() can still block if another receiver takes the
        // message first.
        return !m_received.isEmpty();
    }

    public MMSMessage receive() throws DriverException {
        String mode = getMode();
        // Only the mode "originating" is refused; any other value, including a missing one, lets
        // receiving continue.
        if ("originating".equals(mode)) {
            String emsg = new StringBuffer("Mode of the engine [").append(mode)
                    .append("] NOT appropriate for the receive() operation.")
                    .toString();
            if (DebugFlags.isLogEnabled) {
                m_logger.error(emsg);
            }
            throw new DriverException(emsg);
        }
        MMSMessage result = null;
        synchronized (m_received) {
            // Looping rechecks the queue after each wake-up, because another receiver may have
            // taken the message. Any exception during the wait is turned into a DriverException.
            while (m_received.isEmpty()) {
                try {
                    m_received.wait();
                } catch (Exception ex) {
                    throw new DriverException("Interrupted Exception.");
                }
            }
            // Takes the oldest queued message, and removes it inside the same lock so that no two
            // receivers get the same one.
            result = (MMSMessage) m_received.firstElement();
            m_received.remove(result);
        }
        return result;
    }

    public String send(MMSMessage message) throws DriverException {
        if (null == message) {
            String emsg = "Trying to send NULL message.";
            if (DebugFlags.isLogEnabled) {
                m_logger.error(emsg);
            }
            throw new DriverException(emsg);
        }
        String messageID = null;
        // Publishes the filtered message and wakes one processReceived blocked in
        // takeFilterResult.
        synchronized (m_filterResultLock) {
            m_filterResult = message;
            m_filterResultLock.notify();
        }
        try {
            synchronized (m_isResponseSentLock) {
                // If onEvent has not reported yet, waits for it. onEvent sets the flag before
                // notifying, so after waking the flag holds the outcome.
                if (FLAG_MESSAGE_NOT_SENT == m_isResponseSent) {
                    if (DebugFlags.isLogEnabled) {
                        m_logger.debug(
                                "Waiting for sending a response to a mmsc."
                        );
                    }
                    m_isResponseSentLock.wait();
                }
                // Anything other than SENT_OK, meaning a failure reported by onEvent, makes this
                // send fail.
                if (FLAG_MESSAGE_SENT_OK != m_isResponseSent) {
                    String emsg = "Failed to send a response along with"
                            + " a filtered mms message.";
                    if (DebugFlags.isLogEnabled) {
                        m_logger.error(emsg);
                    }
                    throw new DriverException(emsg);
                }
                if (DebugFlags.isLogEnabled) {
                    m_logger.debug("Response along with a filtered mms message"
                            + " sent successfuly.");
                }
            }
        } catch (InterruptedException e) {
            // Interruption is logged and reported as a DriverException.
            m_isResponseSent = FLAG_MESSAGE_SENT_FAILED;
            if (DebugFlags.isLogEnabled) {
                m_logger.debug("Waiting for sending a response interrupted."
                        + e.getMessage());
            }
            // Restores the thread's interrupt status before turning the interruption into a
            // DriverException.
            Thread.currentThread().interrupt();
            throw new DriverException("Waiting for sending a response interrupted.");
        } finally {
            // Runs on every exit path, so the next cycle starts at NOT_SENT, and releasing the
            // slot lets a waiting processReceived claim the next result.
            m_isResponseSent = FLAG_MESSAGE_NOT_SENT;
            synchronized (m_taskInProgressLock) {
                m_taskInProgressLock.notify();
                m_taskInProgressFlag = false;
            }
        }
        // Nothing assigns messageID, so send() returns null here.
        return messageID;
    }

    /**
     * Method is called when new mms message were received from a mmsc.
     * @param mmsMessage
     * @return result of filtering of a mms message.
     */
    public MMSMessage processReceived(MMSMessage mmsMessage) {
        // The message is queued before any waiting so that a receive() blocked on the queue can
        // pick it up at once.
        synchronized (m_received) {
            m_received.add(mmsMessage);
            m_received.notify();
        }
        MMSMessage result = null;
        boolean slotTaken = false;
        try {
            // The slot is claimed before the result is taken, so each processReceived call
            // consumes exactly one filter result.
            takeTaskSlot();
            slotTaken = true;
            result = takeFilterResult();
        } catch (InterruptedException e) {
            if (DebugFlags.isLogEnabled) {
                m_logger.error("Waiting for filtering result"
                        + " interrupted."
                );
            }
            // After an interruption, the caller must learn whether the message already reached
            // receive(). Only the one that removes it from the queue knows that no client has seen
            // it.
            boolean queued;
            synchronized (m_received) {
                queued = m_received.remove(mmsMessage);
            }
            // When the message is still queued, no filter result belongs to it, so it is
            // withdrawn, the slot is released if it was taken, and null is returned.
            if (queued) {
                if (slotTaken) {
                    synchronized (m_taskInProgressLock) {
                        m_taskInProgressFlag = false;
                        m_taskInProgressLock.notify();
                    }
                }
            } else {
                // Already handed to receive(); its result must still be taken here.
                result = awaitFilterResult(slotTaken);
            }
        }
        // Null when the wait was interrupted before the message reached receive().
        return result;
    }

    /**
     * Retries after every interruption until it holds the slot and has taken the result, so the
     * result meant for the delivered message is not left for the next one.
     */
    private MMSMessage awaitFilterResult(boolean slotTaken) {
        while (true) {
            try {
                if (!slotTaken) {
                    takeTaskSlot();
                    slotTaken = true;
                }
                return takeFilterResult();
            } catch (InterruptedException e) {
                // Keeps waiting so the delivered message's result is not left for another.
            }
        }
    }

    /**
     * Waits while another call holds the slot, then claims it. The loop rechecks the flag because
     * a woken thread can lose the slot to another claimant.
     */
    private void takeTaskSlot() throws InterruptedException {
        synchronized (m_taskInProgressLock) {
            while (m_taskInProgressFlag) {
                m_taskInProgressLock.wait();
            }
            m_taskInProgressFlag = true;
        }
    }

    private MMSMessage takeFilterResult() throws InterruptedException {
        synchronized (m_filterResultLock) {
            // Loops until send() publishes a result, then clears it so that each result is
            // consumed only once.
            while (null == m_filterResult) {
                m_filterResultLock.wait();
            }
            MMSMessage result = m_filterResult;
            m_filterResult = null;
            return result;
        }
    }

    /**
     * Method is used to access the driver's configuration.
     * @return driver's configuration
     */
    public Configuration getConfiguration() {
        return m_conf;
    }

    /**
     * Method returns the mode of MMS service.
     * @return mode of a service
     */
    public String getMode() {
        // Reads the "mode" key; calling this before configure() throws NullPointerException
        // because m_conf is still null.
        return m_conf.getProperty(PropertiesConst.CFG_ENGINE_MODE);
    }

    /**
     * Method is called when filtering process
     * was finished. The goal of this method
     * is to notify an engine whether a filtering
     * result (mms message) was send in response
     * to a mmsc.
     * @param eventID mean of event
     * <ul>
     *     <li>EVENT_FILTERED_MESSAGE_SENT_FAILED - failed to send
     *      a filtered message
     *     </li>
     *     <li>EVENT_FILTERED_MESSAGE_SENT_OK - filtered message
     *     was successfuly sent
     *     </li>
     * </ul>
     * @return
     * <ul>
     *     <li> ON_EVENT_RESULT_OK - event was successfuly
     *     processed
     *     </li>
     * </ul>
     */
    public int onEvent(int eventID) {
        synchronized (m_isResponseSentLock) {
            // Any event ID other than SENT_OK, including unknown values, counts as a failure. The
            // notify wakes the send() waiting on this lock.
            if (MessageProcessor.EVENT_FILTERED_MESSAGE_SENT_OK == eventID) {
                m_isResponseSent = FLAG_MESSAGE_SENT_OK;
            } else {
                m_isResponseSent = FLAG_MESSAGE_SENT_FAILED;
            }
            m_isResponseSentLock.notify();
        }
        // Always returns ON_EVENT_RESULT_OK, whatever the event ID.
        return ON_EVENT_RESULT_OK;
    }
}
