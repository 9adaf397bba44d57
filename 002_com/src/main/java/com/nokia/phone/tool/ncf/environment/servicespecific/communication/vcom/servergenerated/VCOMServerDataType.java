package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated;

public interface VCOMServerDataType {


    /**
     * returns the current value of DeviceName
     */
    String getDeviceName();

    /**
     * sets a new value for DeviceName
     */
    void setDeviceName(String value);

}
