package com.nokia.phone.installer;

import java.util.EventListener;

/**
 * Listener interface, which must be implemented by any class
 * which wants to use the <code>MessageParser</code> -class.
 * The listener will receive <code>MessageParserEvent</code>'s
 * when events occur in the <code>MessageParser</code>.
 */
public interface MessageParserListener extends EventListener {
	
	/**
	 * Method called when some of the operation of the MessageParser completes.
	 * @param mpe MessageParserEvent object, which must include the type of the event occured.
	 */
	public void parseCompleted(MessageParserEvent mpe);
}
