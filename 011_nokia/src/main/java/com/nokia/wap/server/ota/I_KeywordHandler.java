/*
 * Contract for code that reacts to each incoming SMS passed to SMSReceived.
 */
package com.nokia.wap.server.ota;

import com.nokia.wap.gw.smsgw.SMS;

public interface I_KeywordHandler {

	public void SMSReceived(SMS msg);

}
