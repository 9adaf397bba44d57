/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.nokia.wtk.device;

public interface  DeviceAPDUMonitor {
}
