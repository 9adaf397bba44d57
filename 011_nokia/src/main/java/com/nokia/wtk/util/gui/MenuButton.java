/*
 * The button and any invoker share one popup, each showing it just below the button clicked. Items
 * are added through add(Action), which fills the popup rather than the button.
 */
package com.nokia.wtk.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A button that opens a menu below itself.
 */
public class MenuButton extends JButton {

    private final JPopupMenu popup = new JPopupMenu();

    public MenuButton(String text) {
        super(text);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An empty menu is not shown.
                if (popup.getComponentCount() > 0) {
                    popup.show(MenuButton.this, 0, getHeight());
                }
            }
        });
    }

    public JPopupMenu getPopupMenu() {
        return popup;
    }

    /** Lets another button open this menu, below that button. */
    public void setInvoker(final JButton invoker) {
        // Each call adds one more listener, so passing the same button twice makes it show the
        // popup twice per click.
        invoker.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (popup.getComponentCount() > 0) {
                    popup.show(invoker, 0, invoker.getHeight());
                }
            }
        });
    }

    public JMenuItem add(Action action) {
        return popup.add(action);
    }
}
