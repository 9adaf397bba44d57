package com.nokia.wap.server.ppg;

import com.nokia.wap.server.ppg.address.Address;

import java.util.Date;

/**  An event listener for the PushGateway.
 *
 *  @see PushGateway
 */

public interface PushListener {

	/**  Reports back on a previous push request that was received
	 * 	 by the push gateway
	 */
	public void pushAck(String pushId, Address address, int code, String desc, Date time);
}
