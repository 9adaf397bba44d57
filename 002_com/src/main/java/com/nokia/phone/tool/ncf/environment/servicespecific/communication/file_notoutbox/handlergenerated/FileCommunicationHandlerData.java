/*
 * Combines the JAXB Element marker with the handler data properties.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated;

import javax.xml.bind.Element;

public abstract interface FileCommunicationHandlerData extends Element, FileCommunicationHandlerDataType {
}
