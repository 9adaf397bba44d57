/*
 * Root element interface that joins the SocketPort content with the JAXB Element marker.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated;

import javax.xml.bind.Element;

public interface SocketServerServerData
    extends Element, SocketServerServerDataType
{


}
