package com.nokia.wtk.device.protocol;

import com.nokia.wtk.device.DeviceMessageHandler;
import com.nokia.wtk.util.PropertySet;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The device protocol handlers are used by the device manager to communicate 
 * with the device interface.  The device protocol is used by the device 
 * interface to load content and request the device interface to display or 
 * perform other operations. There is only one instance for each device 
 * protocol.
 */
public interface DeviceProtocol extends DeviceConstants {
    
    /**
     * Returns the name of this protocol.
     *
     * @return the name of this device protocol
     */
    public String getName();
    
    /**
     * Returns the description of this protocol.
     *
     * @return the description of this device protocol
     */
    public String getDescription();
    
    /**
     * Returns the PropertySet instance used to configure this protocol.
     *
     * @return the protocol's PropertySet               
     */
    public PropertySet getProperties();

    /**
     * Sessions will begin by receiving messages from the device, so the session
     * needs to be configured with a way to display messages from the device.
     * 
     * @param messageWriters  how to display messages from the device
     */
    public void setMessageWriters( DeviceMessageHandler messageWriters );
    
    /**
     * Creates a new DeviceSession for use by a request thread to service a 
     * single request, usually from a newly received HTTP connection.
     *
     * @param request the stream the request is read from
     * @param response the stream the response is written to
     *
     * @return the new DeviceSession
     *
     * @throws DeviceException if an error occurs creating the session
     */
    public DeviceSession createSession(InputStream request, 
                                       OutputStream response)
        throws DeviceException;
}
