package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated;

import javax.xml.bind.Element;

/**
 * An element bound to the SocketServerHandlerData schema element,
 * declared in the local namespace.
 */
public interface SocketServerHandlerData
    extends Element, SocketServerHandlerDataType
{

}
