/*
 * Marks the D211ServerData XML element, joining the JAXB Element marker with the element's content
 * type.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated;

import javax.xml.bind.Element;

public interface D211ServerData
    extends Element, D211ServerDataType
{


}
