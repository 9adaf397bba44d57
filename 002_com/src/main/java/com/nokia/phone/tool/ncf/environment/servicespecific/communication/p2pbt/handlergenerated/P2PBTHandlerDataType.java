/*
 * Content interface behind P2PBTHandlerData; declares no properties or methods.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated;

public interface P2PBTHandlerDataType {


}
