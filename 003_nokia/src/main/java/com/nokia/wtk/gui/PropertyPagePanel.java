/*
 * Makes a JPanel serve as its own property page, holding a label and an optional icon. The setters
 * fire property changes named "label" and "icon". getValue maps those names, plus tool tip text
 * and the enabled state, onto the panel, and falls back to client properties for any other key.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.util.Utils;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
* The {@code PropertyPagePanel} is a panel used as a property page with a
* label and an icon.
*/
public class PropertyPagePanel extends JPanel implements PropertyPage
{
    private String label;
    private Icon icon;

    public PropertyPagePanel(String label)
    {
        // Delegates with a null icon. The constructors without a LayoutManager keep JPanel's
        // default layout.
        this(label, null);
    }

    public PropertyPagePanel(String label, Icon icon)
    {
        this.label = label;
        this.icon = icon;
    }

    public PropertyPagePanel(LayoutManager lmgr, String label)
    {
        this(lmgr, label, null);
    }

    public PropertyPagePanel(LayoutManager lmgr,String label, Icon icon)
    {
        super(lmgr);
        this.label = label;
        this.icon = icon;
    }

    public Component getComponent()
    {
        return this;
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * Replaces the label and fires a "label" property change with the old and new values.
     */
    public void setLabel(String str)
    {
        String s = getLabel();
        label = str;
        firePropertyChange("label", s, label);
    }

    public Icon getIcon()
    {
        return icon;
    }

    public void setIcon(Icon ic)
    {
        Icon i = getIcon();
        icon = ic;
        // Swing sends no event when the old and new icons are equal and non-null, so setting the
        // same icon again notifies no one.
        firePropertyChange("icon", i, icon);
    }

    public Object getValue(String s)
    {
        // Keys match case-sensitively, and a null key throws because equals is called on it.
        if(s.equals("label"))
            return getLabel();
        if(s.equals("icon"))
            return getIcon();
        if(s.equals("ToolTipText"))
            return getToolTipText();
        if(s.equals("enabled"))
            return Utils.getBoolean(isEnabled());
        else
            return getClientProperty(s);
    }
}
