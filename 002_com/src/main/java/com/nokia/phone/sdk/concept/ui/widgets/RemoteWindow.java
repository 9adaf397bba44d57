package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.util.config.Skin;

import java.awt.Rectangle;

/**
 * The background window that shows the device's own display; it takes the size of the skin's
 * display area.
 */
public class RemoteWindow extends Window {

    public void onSkinChanged(Skin skin) {
        Rectangle display = skin.getDisplayArea();
        setBounds(0, 0, display.width, display.height);
    }
}
