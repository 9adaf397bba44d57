/*
 * Empty package-private class with no members, state or behavior.
 */
package com.nokia.wtk.device.plugin;

class DeviceInstance$1 {
}
