package com.nokia.phone.sdk.concept.deviceview;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Takes the key and mouse events of the device view; true when the event was consumed.
 */
public interface EventDispatcher {

    boolean processKeyEvent(KeyEvent event);

    boolean processMouseEvent(MouseEvent event);
}
