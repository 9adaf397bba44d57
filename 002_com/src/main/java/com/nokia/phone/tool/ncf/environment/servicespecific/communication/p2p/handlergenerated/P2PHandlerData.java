/*
 * Declares the root-element type by joining Element with P2PHandlerDataType.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated;

import javax.xml.bind.Element;

public interface P2PHandlerData extends Element, P2PHandlerDataType
{


}
