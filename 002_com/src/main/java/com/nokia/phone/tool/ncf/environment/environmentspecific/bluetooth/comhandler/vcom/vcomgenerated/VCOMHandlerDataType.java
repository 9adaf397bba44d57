/*
 * Content type of VCOMHandlerData; it declares no members of its own.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated;

public interface VCOMHandlerDataType
{


}
