/*
 * A fixed vertical tool bar with a button for each action ActionManager holds when the bar is
 * built, so ActionManager.initialize must run first or the bar stays empty.
 */
package com.nokia.phone.tools.designer.gamedesigner.gui;

import com.nokia.phone.tools.designer.gamedesigner.actions.ActionManager;

import javax.swing.JToolBar;

/**
 * The game designer's tool bar: its actions.
 */
public class ToolBar extends JToolBar
{
    public ToolBar()
    {
        super(JToolBar.VERTICAL);
        setFloatable(false);
        for (int i = 0; i < ActionManager.getActions().length; i++)
            add(ActionManager.getActions()[i]);
    }
}
