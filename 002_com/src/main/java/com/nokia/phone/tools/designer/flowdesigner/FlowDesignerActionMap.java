/*
 * Builds the Swing actions behind the flow diagram's popup menus. Each action holds the component
 * or connection it was built for and, when fired, passes it to the one flow designer stored in a
 * static field. Because every actionPerformed calls through that field, initialize must run before
 * any action fires.
 */
package com.nokia.phone.tools.designer.flowdesigner;

import com.nokia.phone.tools.designer.flowdesigner.gui.FlowComponent;
import com.nokia.phone.tools.designer.flowdesigner.gui.FlowConnection;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The actions of the flow designer on a component or a connection, for its menus.
 */
public class FlowDesignerActionMap
{
    /**
     * Shared by every action made here. It stays null until initialize is called, so an action
     * fired before then throws NullPointerException.
     */
    private static FlowDesigner designer;

    public static void initialize(FlowDesigner flowDesigner)
    {
        designer = flowDesigner;
    }

    public static Action design(final FlowComponent component)
    {
        // The constructor argument is the menu label. The anonymous class keeps the final
        // component, so each menu entry acts on the cell it was made for.
        return new AbstractAction("Open in UI Designer")
        {
            public void actionPerformed(ActionEvent e)
            {
                designer.activateUIDesigner(component);
            }
        };
    }

    public static Action rename(final FlowComponent component)
    {
        return new AbstractAction("Rename...")
        {
            public void actionPerformed(ActionEvent e)
            {
                designer.renameComponent(component);
            }
        };
    }

    public static Action delete(final FlowComponent component)
    {
        return new AbstractAction("Delete")
        {
            public void actionPerformed(ActionEvent e)
            {
                designer.deleteComponent(component);
            }
        };
    }

    /**
     * Labelled with the destination's full class name, so a Connect to submenu lists each
     * candidate by its class. reconnect uses the same labels.
     */
    public static Action connect(final FlowComponent source, final FlowComponent destination)
    {
        return new AbstractAction(destination.getFullName())
        {
            public void actionPerformed(ActionEvent e)
            {
                designer.connectTwoComponents(source, destination);
            }
        };
    }

    public static Action renameConnection(final FlowConnection connection)
    {
        return new AbstractAction("Rename...")
        {
            public void actionPerformed(ActionEvent e)
            {
                designer.renameConneciton(connection);
            }
        };
    }

    public static Action removeConnection(final FlowConnection connection)
    {
        return new AbstractAction("Delete")
        {
            public void actionPerformed(ActionEvent e)
            {
                designer.removeConnection(connection);
            }
        };
    }

    /**
     * Passes the existing connection and the new destination to reconnectConnection instead of
     * building a new connection.
     */
    public static Action reconnect(final FlowConnection connection, final FlowComponent destination)
    {
        return new AbstractAction(destination.getFullName())
        {
            public void actionPerformed(ActionEvent e)
            {
                designer.reconnectConnection(connection, destination);
            }
        };
    }
}
