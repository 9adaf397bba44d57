/*
 * Declares an empty content interface that VCOMHandlerData extends.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated;

public interface VCOMHandlerDataType {


}
