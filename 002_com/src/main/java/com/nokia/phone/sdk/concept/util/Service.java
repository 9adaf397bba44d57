package com.nokia.phone.sdk.concept.util;

/**
 * A part of the simulator that the ServiceManager starts with the simulator (by the start method
 * its configuration names) and stops at its exit.
 */
public interface Service {

    void stopService();

    boolean isRunning();
}
