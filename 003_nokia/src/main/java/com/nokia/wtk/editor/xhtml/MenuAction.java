package com.nokia.wtk.editor.xhtml;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action for a menu item to insert a CSS property
 */
class MenuAction extends AbstractAction {
    String m_name;

    String m_value;

    CSSEditor m_ed;

    MenuAction(CSSEditor ed, String name, String value) {
        // The value doubles as the action's name, so the menu item is labelled with the value it
        // inserts.
        super(value);
        m_ed = ed;
        m_name = name;
        m_value = value;
    }

    public void actionPerformed(ActionEvent e) {
        // Inserts the name and value given at construction, the same pair on every trigger.
        m_ed.insertProperty(m_name, m_value);
    }

}
