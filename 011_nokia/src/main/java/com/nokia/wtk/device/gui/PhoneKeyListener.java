/*
 * Callback for the press and release of a phone key, given the key component.
 */
package com.nokia.wtk.device.gui;

import java.util.EventListener;

public interface PhoneKeyListener
extends EventListener {

    void        phoneKeyPressed(PhoneKeyComponent comp);
    void        phoneKeyReleased(PhoneKeyComponent comp);
}
