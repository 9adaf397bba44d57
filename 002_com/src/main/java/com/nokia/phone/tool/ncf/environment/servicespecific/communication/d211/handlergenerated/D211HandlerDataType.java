/*
 * Declares the content of a D211 handler element: a sending and a receiving destination address,
 * each read and written as a string.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.handlergenerated;

public interface D211HandlerDataType {


    public String getSendingDestinationAddress();

    public void setSendingDestinationAddress(String value);

    public String getReceivingDestinationAddress();

    public void setReceivingDestinationAddress(String value);

}
