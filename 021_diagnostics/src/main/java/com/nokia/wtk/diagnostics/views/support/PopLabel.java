package com.nokia.wtk.diagnostics.views.support;

import javax.swing.JLabel;

/**
 * The one-line summary of a diagnostics view, shown in its title bar.
 */
public class PopLabel extends JLabel {

    public PopLabel() {
        this("");
    }

    public PopLabel(String text) {
        super(text);
    }
}
