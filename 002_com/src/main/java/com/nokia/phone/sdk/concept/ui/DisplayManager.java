package com.nokia.phone.sdk.concept.ui;

/**
 * What manages the device's display (the lcdui Display); it has no members yet.
 */
public interface DisplayManager {
}
