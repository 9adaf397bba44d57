/*
 * Static helpers for window placement: centering a component on the default screen, and finding
 * the Dialog that contains a component.
 */
package com.nokia.phone.tools.midp.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import javax.swing.SwingUtilities;

/** Window placement helpers. */
public class ComponentManipulator {
    /**
     * No instances are made; all helpers are static.
     */
    private ComponentManipulator() {
    }

    /** Centers the component on the screen. */
    public static void doCenter(Component component) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = component.getSize();
        // For example, an 800x600 screen and a 300x200 window give (250, 200). A window larger
        // than the screen is clamped to 0, so its top-left corner stays on screen.
        component.setLocation(Math.max(0, (screen.width - size.width) / 2),
                              Math.max(0, (screen.height - size.height) / 2));
    }

    /** The dialog that holds the component, or null. */
    public static Dialog getDialog(Component component) {
        if (component instanceof Dialog) {
            return (Dialog) component;
        }
        // getAncestorOfClass walks up the parent chain and gives null when no Dialog encloses the
        // component.
        return (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, component);
    }
}
