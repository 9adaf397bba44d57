/*
 * Content type for handler data; it declares no properties.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated;

public interface P2PHandlerDataType
{


}
