/*
 * Callback contract for device notifications, passing a device ID and an event type code drawn
 * from the constants below.
 */
package com.nokia.phone.tools.midp.component.deployment.device;

public interface CONADeviceListener
{
    static public final int CONAPI_DEVICE_LIST_UPDATED = 0;
    static public final int CONAPI_DEVICE_ADDED = 1;
    static public final int CONAPI_DEVICE_REMOVED = 2;
    static public final int CONAPI_DEVICE_UPDATED = 4;

    /**
     * These reuse the values 1, 2 and 4 of the device codes, so a type value alone does not tell
     * the two sets apart.
     */
    static public final int CONAPI_CONNECTION_ADDED = 1;
    static public final int CONAPI_CONNECTION_REMOVED = 2;
    static public final int CONAPI_DEVICE_RENAMED = 4;

    public void onDeviceNotify(int devID, int type);
}
