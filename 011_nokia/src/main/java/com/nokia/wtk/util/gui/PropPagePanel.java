/*
 * Serves as its own settings page: getComponent returns this panel, and the label and tool tip
 * come fixed from the constructor. A GAP-wide empty border pads the controls.
 */
package com.nokia.wtk.util.gui;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A settings page that is itself the panel holding its controls.
 */
public class PropPagePanel extends JPanel implements PropPage {

    private final String label;
    private final String toolTip;

    public PropPagePanel(LayoutManager layout, String label, String toolTip) {
        super(layout);
        this.label = label;
        this.toolTip = toolTip;
        setBorder(BorderFactory.createEmptyBorder(GUI.GAP, GUI.GAP, GUI.GAP, GUI.GAP));
    }

    public String getLabel() {
        return label;
    }

    /**
     * No icon, so a PropSheet tab shows only the label.
     */
    public Icon getIcon() {
        return null;
    }

    public String getToolTip() {
        return toolTip;
    }

    public Component getComponent() {
        return this;
    }
}
