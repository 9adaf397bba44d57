package com.nokia.wtk.util.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A framed group: a title component (a label, check box, radio button or row) on top and a
 * content panel below, inside an etched border.
 */
public class BorderPanel extends JPanel {

    private final Component title;
    private final JPanel titleRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    private final JPanel content = new JPanel(new BorderLayout());

    public BorderPanel(Component title) {
        super(new BorderLayout());
        this.title = title;
        titleRow.add(title);
        add(titleRow, BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
            BorderFactory.createEmptyBorder(GUI.GAP / 2, GUI.GAP / 2, GUI.GAP / 2, GUI.GAP / 2)));
    }

    /** The panel to put the group's controls in (BorderLayout). */
    public JPanel getContentPanel() {
        return content;
    }

    /** Whether the title component takes the whole width. */
    public void setHorizontalFill(boolean fill) {
        remove(fill ? (Component) titleRow : title);
        if (fill) {
            add(title, BorderLayout.NORTH);
        } else {
            titleRow.add(title);
            add(titleRow, BorderLayout.NORTH);
        }
        revalidate();
    }
}
