package com.nokia.mobile.services.api.mms;

import com.nokia.mobile.services.api.DriverEvent;

import java.util.Date;

/**
 * Event fired by the MMS service when an MM delivery indication 
 * has been received for a message sent previously.
 */
 
public class DeliveryIndicationEvent extends DriverEvent {
	/** The MM object related to this event. */
	MMSMessage m_MMSmsg = null;

	/**
	 * Constructor - creates a DeliveryIndicationEvent containing the given MMSMessage.
	 * @param msg the MMS message object.
	 */
	public DeliveryIndicationEvent(MMSMessage msg) {
		// The type is fixed, so the pattern "DriverEvent.*" also selects this event. Every getter
		// reads straight from msg.
		super("DriverEvent.DeliveryIndicationEvent", "Message Delivery Indication");
		m_MMSmsg = msg;
	}

	/**
	 * Gets the MessageID of the MM.
	 * @return a valid MessageID to identify the message.
	 */
	public String getMessageID() {
		// The message's own ID.
		return m_MMSmsg.getID();
	}
	
	/**
	 * Returns the list of message recipients.
	 * @return An array of MMSAddress objects.
	 */
	public MMSAddress[] getTO() {
		return m_MMSmsg.getTO();
	}

  	/**
 	 * Gets the time when the status of the delivery was handled, taken from
 	 * the sent date of the message.
 	 * @return Time when the message was passed to this stage.
  	 */
	public Date getHandlingDate() {
		// There is no separate handling date; the message's sent date is reported instead.
		return m_MMSmsg.getSentDate();
	}
	
	/**
	 * Returns the reported status of the delivery.
	 * @return A String containing the reported status of the delivery.
	 */
	public String getStatus() {
		// The message's status string is returned as the delivery status.
		return m_MMSmsg.getStatus();
	}
}
