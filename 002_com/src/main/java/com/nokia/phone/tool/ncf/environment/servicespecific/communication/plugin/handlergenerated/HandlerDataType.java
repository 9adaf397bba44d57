/*
 * Empty content interface, which ObjectFactory maps to HandlerDataTypeImpl.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated;

public interface HandlerDataType {


}
