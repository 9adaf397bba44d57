package com.nokia.mobile.services.api.mms;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.Engine;

/**
 * These are the features to be implemented by the <i>mms</i> driver.
 * <p>The <i>mms</i> driver supports the following roles:
 * <ul><li> MMS User Agent (or MMUA Client): an MMS capable phone or PC capable of storing or building MM documents. </li>
 * <li> Multimedia Messaging Service Center (MMSC): a mail server capable of intepreting MM document parts and communicating with MM capable devices. 
 *      The MMSC can act as a common gateway for all kinds of messaging subsystems. </li>
 * <li> VAS: A value added service who has the ability of using MM documents as a means of communicating with the rest of the world.
 * <li> Co-located MMSC/VAS. </ul>
 */

public interface MMSEngine extends Engine
{
    /**
     * Interface fields are implicitly public static final, so these mode names are shared by every
     * implementation.
     */
    final String ORIGINATING_MODE 		= "originating";
    final String TERMINATING_MODE 		= "terminating";
    final String ORIGINATING_TERMINATING_MODE = "originating_terminating";
    final String FILTERING_MODE 		= "filtering";

	/** Sends the specified message using this tranport protocol. 
	 * @param msg Message to be sent
	 * @throws DriverException when the engine is not connected. 
	 */
	String send( MMSMessage msg ) throws DriverException;

	/** Retrieves the first message on the top of this client incoming message queue. 
	 * @return MMS message received
	 * @throws DriverException when an error occurs wile receiving.
	 */
	MMSMessage receive() throws DriverException;
	
    /**
     * Used to know whether a message is available.
     * @return true if a message is available, false otherwise.
     * @throws DriverException when an error occurs.
     */
	boolean isMsgAvailable() throws DriverException;

}
