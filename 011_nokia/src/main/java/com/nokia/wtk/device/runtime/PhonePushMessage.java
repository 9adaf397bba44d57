package com.nokia.wtk.device.runtime;

import com.nokia.wtk.util.HTTPHeader;

import java.util.Date;

/**
 * Represents a single push message belonging to the framework.
 * 
 */
public interface PhonePushMessage {

	/**
	 * The mime type of this data.
	 */
	public String getType();
	
	/**
	 * The encoding of this data.
	 */
	public String getEncoding();

	/**
	 * The data associated with this message. If the type is a text format,
	 * the contents will be in readonly string format. If it is binary,
	 * the contents will be returned as a binary array.
	 */
	public byte[] getData();
	
	/**
	 * Retrieves the actual size of the message, which may be greater
	 * than the getData().length when the message is stored in string 
	 * format.
	 */
	public int getDataSize();

	/**
	 * Returns the number of headers for this push message.
	 */
	public int getHeaderCount();

	/**
	 * Returns a registered header for this push message.
	 */
	public HTTPHeader getHeader(int i);

	/**
	 * Represents a single Simple Indication of a push message.
	 */
	public interface SI extends PhonePushMessage {

		/**
		 * The MIME type of a text-mode SI.
		 */
		public final static String TEXT_TYPE = "text/vnd.wap.si";

		/**
		 * The MIME type of a binary model SI.
		 */
		public final static String BINARY_TYPE = "application/vnd.wap.sic";

		/**
		 * The URI associated with the SI push message. This is the link
		 * to the content, and can be used with the browser; which is to 
		 * say that this URI does not link into the domains which the phone
		 * would display as "non-browser processable".
		 */
		public String getURI();

		/**
		 * The ID assigned to this SI. Null is permitted, per the 'MAY' in the
		 * OMA specification.
		 */
		public String getID();

		/**
		 * The date that this push message was created. Null is permitted.
		 */
		public Date created();

		/**
		 * The date that this push message is set to expire. Null is permitted.
		 */
		public Date expires();

		/**
		 * This is the action, which is an integer value defined as follows:
		 * 5: SIGNAL_NONE: The phone shouldn't alert the user when this message
		 *    is receieved.
		 * 6: SIGNAL_LOW: The phone should perform a lower-priority notification,
		 *    such as a beep or vibration.
		 * 7: SIGNAL_MEDIUM: The phone should post a notification.
		 * 8: SIGNAL_HIGH: The phone should alert the user.
		 * 9: DELETE: This SI should originally remove a message with the same ID
		 *    from the push inbox, but with a later creation date and a text
		 *    message acting as an alert.
		 */
		public final static int ACTION_SIGNAL_NONE = 0x05;
		/**
		 * SI action values 5 to 9 as listed above. They are single values returned by getAction,
		 * not bits to combine.
		 */
		public final static int ACTION_SIGNAL_LOW = 0x06;
		public final static int ACTION_SIGNAL_MEDIUM = 0x07;
		public final static int ACTION_SIGNAL_HIGH = 0x08;
		public final static int ACTION_DELETE = 0x09;
		/**
		 * Returns one of the ACTION_ constants above.
		 */
		public int getAction();

		/**
  		 * The "displayable message" of this SI. This is usually used with
		 * action values.
		 */
		public String getMessage();

	}

	/**
	 * Represents a single Service Load push message.
	 */
	public interface SL extends PhonePushMessage {

		/**
		 * The MIME type of a text-mode SL.
		 */
		public final static String TEXT_TYPE = "text/vnd.wap.sl";
		
		/**
		 * The MIME type of a binary model SL.
		 */
		public final static String BINARY_TYPE = "application/vnd.wap.slc";

		/**
		 * The link to the content to load.
		 */
		public String getURI();

		/**
		 * This is the action, which is an integer value defined as follows:
		 * 5: EXECUTE_LOW
		 * 6: EXECUTE_HIGH
		 * 7: CACHE
		 */
		public final static int ACTION_EXECUTE_LOW = 0x05;
		/**
		 * SL actions reuse the numbers 5 to 7. A 5 means SIGNAL_NONE for an SI but EXECUTE_LOW for
		 * an SL, so the message type must be known before the action is read.
		 */
		public final static int ACTION_EXECUTE_HIGH = 0x06;
		public final static int ACTION_CACHE = 0x07;
		/**
		 * Returns one of ACTION_EXECUTE_LOW, ACTION_EXECUTE_HIGH or ACTION_CACHE.
		 */
		public int getAction();

	}

}
