package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated;

/**
 * JAXB interface for "CIMDHandlerDataType".
 */
public interface CIMDHandlerDataType {
    /**
     * Returns the value of the "DestinationAddress" property.
     */
    String getDestinationAddress();

    /**
     * Sets the value of the "DestinationAddress" property.
     */
    void setDestinationAddress(String value);
}
