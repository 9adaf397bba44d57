package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated;

/**
 * Interface for the I/O handler data for file service communication. Data
 * to be used for creating the <tt>FileCommunicationHandler</tt> implementation.
 * Unmarshallable.
 */
public interface FileCommunicationHandlerData
    extends javax.xml.bind.Element, com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerDataType
{


}
