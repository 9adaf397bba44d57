/*
 * Content type for COMHandlerData; it declares no properties of its own.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated;

public interface COMHandlerDataType {


}
