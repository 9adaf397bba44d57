/*
 * The container that holds a phone's display, keys and other components and repaints them;
 * ImagePhoneUI implements it through BasicPhoneUI and draws everything over a scaled image.
 */
package com.nokia.wtk.device.gui;

import javax.swing.JComponent;

public interface PhoneUI {

    //
    // Methods.
    //

    JComponent          getComponent();

    PhoneComponent      getPhoneDisplay();
    void                setPhoneDisplay(PhoneComponent display);

    PhoneKeyComponent[] getPhoneKeys();
    PhoneComponent[]    getPhoneComponents();

    void                addPhoneComponent(PhoneComponent component);
    void                removePhoneComponent(PhoneComponent component);

    void                repaintPhone(boolean now);
    void                repaintPhone(int x, int y, int width, int height, boolean now);
}
