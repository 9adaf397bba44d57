package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated;

public interface COMServerDataType {


    /**
     * gets the parityValue property.
     */
    String getParityValue();

    /**
     * sets the parityValue property.
     */
    void setParityValue(String value);

    /**
     * gets the openPortTimeOut property.
     */
    String getOpenPortTimeOut();

    /**
     * sets the openPortTimeOut property.
     */
    void setOpenPortTimeOut(String value);

    /**
     * gets the applicationName property.
     */
    String getApplicationName();

    /**
     * sets the applicationName property.
     */
    void setApplicationName(String value);

    /**
     * gets the databits property.
     */
    String getDatabits();

    /**
     * sets the databits property.
     */
    void setDatabits(String value);

    /**
     * gets the portId property.
     */
    String getPortId();

    /**
     * sets the portId property.
     */
    void setPortId(String value);

    /**
     * gets the stopbits property.
     */
    String getStopbits();

    /**
     * sets the stopbits property.
     */
    void setStopbits(String value);

    /**
     * gets the baudRate property.
     */
    String getBaudRate();

    /**
     * sets the baudRate property.
     */
    void setBaudRate(String value);

}
