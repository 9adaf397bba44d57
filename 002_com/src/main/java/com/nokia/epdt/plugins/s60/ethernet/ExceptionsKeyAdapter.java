/*
 * Forwards every key release in the proxy exceptions field to the panel, which copies that field's
 * text into the model.
 */
package com.nokia.epdt.plugins.s60.ethernet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ExceptionsKeyAdapter extends KeyAdapter {
    private final EthernetPluginJPanel panel;

    ExceptionsKeyAdapter(EthernetPluginJPanel panel) {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent evt) {
        panel.exceptionsJTextFieldKeyReleased(evt);
    }
}
