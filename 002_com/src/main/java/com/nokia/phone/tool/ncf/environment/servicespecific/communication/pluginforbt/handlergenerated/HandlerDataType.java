/*
 * Content type for HandlerData; it declares no properties to read or set.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated;

public interface HandlerDataType {


}
