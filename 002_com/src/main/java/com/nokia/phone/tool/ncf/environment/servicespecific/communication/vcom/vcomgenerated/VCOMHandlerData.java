/*
 * Makes VCOMHandlerDataType content a JAXB Element through interface inheritance.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated;

import javax.xml.bind.Element;

public interface VCOMHandlerData
    extends Element, VCOMHandlerDataType
{


}
