/*
 * Forwards every key release in the IP address field to the panel, which copies that field's
 * current text into the model.
 */
package com.nokia.epdt.plugins.s60.ethernet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IpAddressKeyAdapter extends KeyAdapter {
    private final EthernetPluginJPanel panel;

    IpAddressKeyAdapter(EthernetPluginJPanel panel) {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent evt) {
        panel.ipAddressJTextFieldKeyReleased(evt);
    }
}
