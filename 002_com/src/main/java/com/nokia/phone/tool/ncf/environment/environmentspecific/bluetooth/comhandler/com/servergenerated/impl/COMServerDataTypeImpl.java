package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.impl;

/**
 * Java content class for the Bluetooth COM server's COMServerDataType: the same sequence of
 * string elements (PortId, ApplicationName, OpenPortTimeOut, BaudRate, Databits, Stopbits,
 * ParityValue) as the serial COM server's type, whose fields, serializer and Unmarshaller it
 * takes over.
 */
public class COMServerDataTypeImpl
    extends com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.impl.COMServerDataTypeImpl
    implements com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.COMServerDataType
{

    public Class getPrimaryInterface() {
        return (com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.COMServerDataType.class);
    }

}
