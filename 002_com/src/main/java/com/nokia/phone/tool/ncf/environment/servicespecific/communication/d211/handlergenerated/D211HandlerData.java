/*
 * Marks the D211HandlerData root element type, combining a JAXB Element with the address
 * properties of D211HandlerDataType.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated;

import javax.xml.bind.Element;

public interface D211HandlerData extends Element, com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated.D211HandlerDataType {


}
