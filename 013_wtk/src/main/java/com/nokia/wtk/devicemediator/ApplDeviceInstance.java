/*
 * Serializable descriptor of one running device instance, pairing a device id and name with an
 * instance id; it is the argument type for start, close and notification calls on the remote
 * listener. toString renders all three fields on one line for display or logging.
 */
package com.nokia.wtk.devicemediator;

import java.io.Serializable;

/*
** This class represents an DeviceMediator ApplDevice instance descriptor
**
*/
public class ApplDeviceInstance implements Serializable
{
    /**
     * Package-private, so code in this package can bypass the setters.
     */
    String deviceId;            // device id
    String instanceId;          // instance id
    String deviceName;          // device name


    // Constructors
    //
    public ApplDeviceInstance()
    {
        deviceId = null;
        deviceName = null;
        instanceId = null;
    }


    /**
     * Only the device id is set; name and instance id stay null until set later.
     */
    public ApplDeviceInstance( String dId )
    {
        deviceId = dId;
        instanceId = null;
        deviceName = null;
    }


    /**
     * The parameter order is id, name, instance id, which differs from the field declaration
     * order.
     */
    public ApplDeviceInstance( String dId, String dName, String iId )
    {
        deviceId = dId;
        deviceName = dName;
        instanceId = iId;
    }


    //
    // Getters and Setters
    //
    public String getDeviceId()
    {
        return deviceId;
    }
    
    
    public String getDeviceName()
    {
        return deviceName;
    }
    
    
    public String getInstanceId()
    {
        return instanceId;
    }
    
    
    public void setDeviceId( String dId )
    {
        deviceId = dId;
    }


    public void setDeviceName( String dName )
    {
        deviceName = dName;
    }


    public void setInstanceId( String iId )
    {
        instanceId = iId;
    }


    //
    // Method overrides
    //

    public String toString()
    {
        // For id "d1", name "Phone" and instance "3" the result is "d1, Phone (3)"; StringBuffer
        // appends a null field as the text "null", e.g. "d1, null (null)".
        StringBuffer buf = new StringBuffer();

        buf.append( deviceId );
        buf.append( ", " );
        buf.append( deviceName );
        buf.append( " (" );
        buf.append( instanceId );
        buf.append( ")" );

        return buf.toString();
    }
}
