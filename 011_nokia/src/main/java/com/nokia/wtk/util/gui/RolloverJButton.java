package com.nokia.wtk.util.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A toolbar-style button whose border shows only while the mouse is over it.
 */
public class RolloverJButton extends JButton {

    public RolloverJButton(Action action) {
        super(action);
        transformToRollover(this);
    }

    public RolloverJButton(Icon icon) {
        super(icon);
        transformToRollover(this);
    }

    /** Makes a button a rollover button without a focus ring. */
    public static void transformToRollover(final JButton b) {
        b.setRolloverEnabled(true);
        b.setFocusPainted(false);
        b.setBorderPainted(false);
        b.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                b.setBorderPainted(b.isEnabled());
            }

            public void mouseExited(MouseEvent e) {
                b.setBorderPainted(false);
            }
        });
    }
}
