/*
 * Marks the MMSHandlerData XML root element, carrying the inbox properties of MMSHandlerDataType.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated;

public interface MMSHandlerData extends javax.xml.bind.Element, com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.MMSHandlerDataType {


}
