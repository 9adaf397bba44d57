package com.nokia.wtk.util.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * A panel with a top row and a part that the user shows or hides with a triangle button. Each
 * change fires the property "DisclosurePanelVisible".
 */
public class DisclosurePanel extends JPanel {

    public static final String VISIBLE_PROPERTY = "DisclosurePanelVisible";

    private final JPanel top = new JPanel(new BorderLayout(GUI.GAP, 0));
    private final JPanel hidden = new JPanel();
    private final JToggleButton toggle = new JToggleButton(UIManager.getIcon("Tree.collapsedIcon"));

    public DisclosurePanel() {
        super(new BorderLayout());
        hidden.setLayout(new BoxLayout(hidden, BoxLayout.Y_AXIS));
        hidden.setVisible(false);
        toggle.setSelectedIcon(UIManager.getIcon("Tree.expandedIcon"));
        toggle.setBorderPainted(false);
        toggle.setContentAreaFilled(false);
        toggle.setFocusPainted(false);
        toggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setDisclosed(toggle.isSelected());
            }
        });
        top.add(toggle, BorderLayout.WEST);
        add(top, BorderLayout.NORTH);
        add(hidden, BorderLayout.CENTER);
    }

    /** The component beside the triangle. */
    public void setTopComponent(Component c) {
        top.add(c, BorderLayout.CENTER);
    }

    /** The panel that is shown or hidden (BoxLayout along Y). */
    public JPanel getHiddenPanel() {
        return hidden;
    }

    /** The icon of the triangle button while the part is shown. */
    public void setOpenIcon(Icon icon) {
        toggle.setSelectedIcon(icon);
    }

    /** The icon of the triangle button while the part is hidden. */
    public void setClosedIcon(Icon icon) {
        toggle.setIcon(icon);
    }

    /** The button that shows or hides the part. */
    public JComponent getSwitch() {
        return toggle;
    }

    public boolean isDisclosed() {
        return hidden.isVisible();
    }

    public void setDisclosed(boolean show) {
        boolean old = hidden.isVisible();
        toggle.setSelected(show);
        hidden.setVisible(show);
        revalidate();
        firePropertyChange(VISIBLE_PROPERTY, old, show);
    }

    public void setToolTipText(String text) {
        super.setToolTipText(text);
        toggle.setToolTipText(text);
    }
}
