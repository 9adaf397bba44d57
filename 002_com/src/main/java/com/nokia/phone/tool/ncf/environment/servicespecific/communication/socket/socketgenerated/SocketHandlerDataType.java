/*
 * Content type holding a send URL and a send port, both as strings, through getter and setter
 * pairs.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.socketgenerated;

public interface SocketHandlerDataType
{

    public abstract String getSendPort();

    public abstract void setSendPort(String s);

    public abstract String getSendUrl();

    public abstract void setSendUrl(String s);
}
