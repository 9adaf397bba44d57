/*
 * Forwards every key release in the proxy server port field to the panel, which copies that
 * field's current text into the model.
 */
package com.nokia.epdt.plugins.s60.ethernet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ProxyServerPortKeyAdapter extends KeyAdapter {
    private final EthernetPluginJPanel panel;

    ProxyServerPortKeyAdapter(EthernetPluginJPanel panel) {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent evt) {
        panel.proxyServerPortJTextFieldKeyReleased(evt);
    }
}
