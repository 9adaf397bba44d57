package com.nokia.phone.tools.designer.flowdesigner.gui.popup;

import com.nokia.phone.tools.designer.flowdesigner.FlowDesignerActionMap;
import com.nokia.phone.tools.designer.flowdesigner.gui.FlowComponent;

import javax.swing.JPopupMenu;

/**
 * The menu of a component: open it in the UI designer, rename or delete it.
 */
public class FlowPopupMenu
{
    public static JPopupMenu createPopupMenu(FlowComponent component)
    {
        JPopupMenu menu = new JPopupMenu();
        if (!component.getType().endsWith("MIDlet"))
            menu.add(FlowDesignerActionMap.design(component));
        menu.add(FlowDesignerActionMap.rename(component));
        menu.add(FlowDesignerActionMap.delete(component));
        return menu;
    }
}
