/*
 * Element-level interface that ties the COMHandlerData root element to its content type.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated;

import javax.xml.bind.Element;

public interface COMHandlerData
    extends Element, COMHandlerDataType
{


}
