package com.nokia.wtk.device;

public interface DeviceJ2MEListener {
}
