/*
 * XML root element form of the client port data type.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated;

import javax.xml.bind.Element;

public interface BeepPDUComHandlerData extends Element, BeepPDUComHandlerDataType {

}
