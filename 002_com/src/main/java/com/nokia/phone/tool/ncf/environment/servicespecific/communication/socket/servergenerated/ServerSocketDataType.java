package com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.servergenerated;

/**
 * Detailed information of a ServerSocketDataType
 * 
 */
public interface ServerSocketDataType {


    /**
     * Get the value of receiveUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     */
    String getReceiveUrl();

    /**
     * Set the value of receiveUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     */
    void setReceiveUrl(String value);

    /**
     * Get the value of receivePort property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     */
    String getReceivePort();

    /**
     * Set the value of receivePort property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     */
    void setReceivePort(String value);

}
