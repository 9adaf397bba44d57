/*
 * Makes the server data type usable as an XML root element through Element.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated;

import javax.xml.bind.Element;

public interface P2PBTServerData
    extends Element, P2PBTServerDataType
{

}
