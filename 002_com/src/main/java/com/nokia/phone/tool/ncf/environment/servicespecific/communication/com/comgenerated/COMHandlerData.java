/*
 * JAXB root element interface joining the Element marker with the COMHandlerData content type.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated;

import javax.xml.bind.Element;

public interface COMHandlerData extends Element, COMHandlerDataType
	{
	}
