/*
 * Forwards every key release in the proxy server name field to the panel, which copies that
 * field's current text into the model.
 */
package com.nokia.epdt.plugins.s60.ethernet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ProxyServerNameKeyAdapter extends KeyAdapter {
    private final EthernetPluginJPanel panel;

    ProxyServerNameKeyAdapter(EthernetPluginJPanel panel) {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent evt) {
        panel.proxyServerNameJTextFieldKeyReleased(evt);
    }
}
