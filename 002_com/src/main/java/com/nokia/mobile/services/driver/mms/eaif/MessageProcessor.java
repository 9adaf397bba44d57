package com.nokia.mobile.services.driver.mms.eaif;

import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.driver.common.Configuration;

/**
 * Interface MessageProcessor defines method used
 * for processing received incoming messages. After processing
 * (e.g. filtering) results will be sent to a mmsc.
 */
public interface MessageProcessor {
    /*
     * Return ok code.
     */
    int ON_EVENT_RESULT_OK = 1;
    /*
     * Filtered message was successfuly sent.
     */
    int EVENT_FILTERED_MESSAGE_SENT_OK = 1;
    /*
     * Failed to send a filtered message.
     */
    int EVENT_FILTERED_MESSAGE_SENT_FAILED = 2;
    /**
     * Method is called when new mms message
     * were received.
     * @param mmsMessage
     * @return
     */
    public MMSMessage processReceived(MMSMessage mmsMessage);
    /**
     * Method is used to acess driver configuration.
     * @return the configuration of a driver
     */
    public Configuration getConfiguration();
    /**
     * Method is called when event occurs.
     * @param eventID cause of the event.
     * @return result of processing.
     */
    public int onEvent(int eventID);
}
