/*
 * Configuration type with one string property, the device name, read and written.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated;

public interface VCOMServerDataType {
    public String getDeviceName();
    public void setDeviceName(String value);

}
