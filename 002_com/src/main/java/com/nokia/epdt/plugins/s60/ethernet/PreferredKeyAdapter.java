/*
 * Forwards every key release in the preferred DNS server field to the panel, which copies that
 * field's text into the model.
 */
package com.nokia.epdt.plugins.s60.ethernet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PreferredKeyAdapter extends KeyAdapter {
    private final EthernetPluginJPanel panel;

    PreferredKeyAdapter(EthernetPluginJPanel panel) {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent evt) {
        panel.preferredJTextFieldKeyReleased(evt);
    }
}
