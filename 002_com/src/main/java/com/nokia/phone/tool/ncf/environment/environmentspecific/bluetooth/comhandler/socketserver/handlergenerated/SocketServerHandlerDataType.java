package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated;

/**
 * Interface represents a partial content model bound to a schema fragment.
 */
public interface SocketServerHandlerDataType {


}
