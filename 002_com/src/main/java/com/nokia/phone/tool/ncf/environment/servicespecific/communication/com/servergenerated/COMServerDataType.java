package com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated;

public interface COMServerDataType {


    /**
     * 
     *         Gets the value of the parityValue property.
     *       
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    String getParityValue();

    /**
     * Sets the value of the parityValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    void setParityValue(String value);

    /**
     * 
     *         Gets the value of the openPortTimeOut property.
     *       
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    String getOpenPortTimeOut();

    /**
     * Sets the value of the openPortTimeOut property.
     */
    void setOpenPortTimeOut(String value);

    String getApplicationName();

    /**
     * Sets the value of the applicationName property.
     */
    void setApplicationName(String value);

    /**
     * 
     *         Gets the value of the databits property.
     *       
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    String getDatabits();

    /**
     * Sets the value of the databits property.
     */
    void setDatabits(String value);

    /**
     * 
     *         Gets the value of the portId property.
     *       
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    String getPortId();

    /**
     * Sets the value of the portId property.
     */
    void setPortId(String value);

    /**
     * 
     *         Gets the value of the stopbits property.
     *       
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    String getStopbits();

    /**
     * Sets the value of the stopbits property.
     */
    void setStopbits(String value);

    /**
     * 
     *         Gets the value of the baudRate property.
     *       
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    String getBaudRate();

    /**
     * Sets the value of the baudRate property.
     */
    void setBaudRate(String value);

}
