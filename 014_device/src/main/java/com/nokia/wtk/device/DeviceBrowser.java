package com.nokia.wtk.device;

public interface DeviceBrowser {
}
