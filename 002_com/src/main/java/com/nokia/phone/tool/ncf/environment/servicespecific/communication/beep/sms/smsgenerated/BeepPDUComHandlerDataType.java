/*
 * Contract for getting and setting one client port string.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated;

public interface BeepPDUComHandlerDataType {

    public String getClientPort();

    public void setClientPort(String value);

}
