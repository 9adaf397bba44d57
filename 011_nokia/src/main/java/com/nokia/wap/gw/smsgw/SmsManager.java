/*
 * The SMS gateway component of the full edition: DefaultComponentRegistrar registers it as
 * "SMSManager" and ServerManager runs it through the component life cycle with the others.
 * Nothing else in the program calls it.
 */
package com.nokia.wap.gw.smsgw;

import com.nokia.wap.gw.common.GenericServerComponent;

public class SmsManager extends GenericServerComponent
{
    public String getComponentType()
    {
        return "SMSManager";
    }
}
