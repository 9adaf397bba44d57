/*
 * Root element interface: a bindable element carrying the SocketHandlerDataType properties.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated;

import javax.xml.bind.Element;

public interface SocketHandlerData
    extends Element, SocketHandlerDataType
{
}
