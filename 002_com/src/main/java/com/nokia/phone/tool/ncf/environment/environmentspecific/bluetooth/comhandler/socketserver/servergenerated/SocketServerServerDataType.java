package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated;

public interface SocketServerServerDataType {


    /**
     * Gets the value of the child element SocketPort.
     * 
     * @return the value of the child element <tt>socketPort</tt>.
     * 
     */
    public String getSocketPort();

    /**
     * Sets the value of the child element SocketPort.
     * 
     * @param value
     *     new value for child element <tt>socketPort</tt>.
     * 
     */
    public void setSocketPort(String value);

}
