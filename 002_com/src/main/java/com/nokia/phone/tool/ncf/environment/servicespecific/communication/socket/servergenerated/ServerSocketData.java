package com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated;

import javax.xml.bind.Element;

/**
 * Definition of element element : ServerSocketData
 * 
 */
public interface ServerSocketData
    extends Element, ServerSocketDataType
{


}
