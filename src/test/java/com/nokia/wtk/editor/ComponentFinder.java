package com.nokia.wtk.editor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/** Finds the components of the editors' windows that a test works with. */
public final class ComponentFinder {
    private ComponentFinder() {
    }

    /**
     * The first component under c of the type; with text, the first button, label or text component of
     * the type that shows that text.
     */
    public static Component find(Container c, Class type, String text) {
        Component[] kids = c.getComponents();
        for (int i = 0; i < kids.length; i++) {
            if (type.isInstance(kids[i]) && (text == null || text.equals(text(kids[i])))) {
                return kids[i];
            }
            if (kids[i] instanceof Container) {
                Component f = find((Container) kids[i], type, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static String text(Component c) {
        if (c instanceof AbstractButton) {
            return ((AbstractButton) c).getText();
        }
        if (c instanceof JLabel) {
            return ((JLabel) c).getText();
        }
        return (c instanceof JTextComponent) ? ((JTextComponent) c).getText() : null;
    }
}
