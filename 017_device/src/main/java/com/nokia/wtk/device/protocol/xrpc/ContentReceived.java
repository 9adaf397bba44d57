/*
 * Adds push and cache-hit flags to the device's received-content interface.
 */
package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.DeviceContentReceived;

interface ContentReceived extends DeviceContentReceived {
    boolean isPushed();
    boolean isCacheHit();
}
