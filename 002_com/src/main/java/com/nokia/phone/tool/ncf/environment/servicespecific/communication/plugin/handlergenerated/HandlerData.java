/*
 * Root element interface that adds the JAXB Element marker to HandlerDataType.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated;

import javax.xml.bind.Element;

public interface HandlerData extends Element, HandlerDataType {


}
