/*
 * Marks the HandlerData XML element, combining its content type with JAXB's Element.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated;

import javax.xml.bind.Element;

public interface HandlerData
    extends HandlerDataType, Element
{


}
