package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.handlergenerated;

import javax.xml.bind.Element;

/**
 * Class of value objects to be used by MMS NCF MMSHandler
 *
 */
public interface MMSCHandlerData extends Element, MMSCHandlerDataType {

}
