/*
 * Serializable descriptor of an installable device holding its id, display name and whether
 * several instances of it may run; being Serializable lets arrays of it come back from
 * getInstalledDevices through the remote stub.
 */
package com.nokia.wtk.devicemediator;

import java.io.Serializable;

/*
** This class represents a DeviceMediator ApplDevice descriptor.  It defines
** the device name, ID and capabilities.
**
*/
public class ApplDevice implements Serializable
{
    /**
     * Package-private fields, so classes in this package can read and write them without the
     * accessors.
     */
    String _deviceId;
    String _deviceName;
    boolean _multiInst;

    // Constructors
    //
    public ApplDevice()
    {
        // All fields start empty: null id and name, and a multi-instance flag of false.
        _deviceId = null;
        _deviceName = null;
        _multiInst = false;
    }


    public ApplDevice( String deviceId, String deviceName, boolean multiInst )
    {
        _deviceId = deviceId;
        _deviceName = deviceName;
        _multiInst = multiInst;
    }


    // getters
    //
    public String getDeviceId()
    {
        return _deviceId;
    }
    
    
    public String getDeviceName()
    {
        return _deviceName;
    }
    
    
    public boolean isMultiInst()
    {
        return _multiInst;
    }


    // setters
    //
    public void setDeviceId( String id )
    {
        _deviceId = id;
    }
    
    
    public void setDeviceName( String name )
    {
        _deviceName = name;
    }
    
    
    public void setMultiInst( boolean multiInst )
    {
        _multiInst = multiInst;
    }
    
}
