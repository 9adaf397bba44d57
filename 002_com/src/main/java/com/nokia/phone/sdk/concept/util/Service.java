package com.nokia.phone.sdk.concept.util;

/**
 * A part of the simulator that the ServiceManager starts with the simulator and stops at its exit.
 */
public interface Service {

    void startService();

    void stopService();

    boolean isRunning();
}
