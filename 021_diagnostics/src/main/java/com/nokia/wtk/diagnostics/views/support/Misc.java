package com.nokia.wtk.diagnostics.views.support;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.text.JTextComponent;

/**
 * Small helpers shared by the diagnostics views.
 */
public final class Misc {

    private Misc() {
    }

    /** Sets the opacity of a component and of the components inside it. */
    public static void setOpaque(JComponent c, boolean opaque) {
        c.setOpaque(opaque);
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JComponent) {
                setOpaque((JComponent) children[i], opaque);
            }
        }
    }

    /** A read-only text component that shows HTML. */
    public static JTextComponent createHTMLViewer() {
        JEditorPane pane = new JEditorPane("text/html", "");
        pane.setEditable(false);
        return pane;
    }
}
