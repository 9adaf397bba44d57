/*
 * Empty JAXB content type interface for COMHandlerData that declares no properties.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated;

public interface COMHandlerDataType
	{
}
