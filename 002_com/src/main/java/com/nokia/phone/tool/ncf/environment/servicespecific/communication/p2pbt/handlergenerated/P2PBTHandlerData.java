/*
 * Element interface for the P2PBTHandlerData root; declares no members itself.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated;

import javax.xml.bind.Element;

public interface P2PBTHandlerData
    extends P2PBTHandlerDataType, Element
{


}
