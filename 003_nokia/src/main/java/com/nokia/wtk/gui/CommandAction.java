package com.nokia.wtk.gui;

import com.nokia.wtk.app.AppEnvironment;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Base action that uses an empty icon unless another icon is given.
 */
public abstract class CommandAction extends AbstractAction
{

    /**
     * Creates a new <code>CommandAction</code> instance.
     * 
     */
    public CommandAction()
    {
        // No name is set; only the placeholder icon is added below.
        super();
        putValue(Action.SMALL_ICON, AppEnvironment.getIcon( "app.general.empty.icon"));        
    }

    /**
     * Creates a new <code>CommandAction</code> instance.
     * 
     * @param aCommand the action name
     */
    public CommandAction(String aCommand)
    {
        // Sets the name together with the shared placeholder icon.
        super(aCommand, AppEnvironment.getIcon( "app.general.empty.icon"));
    }

    /**
     * Creates a new <code>CommandAction</code> instance.
     * 
     * @param aCommand the action name
     * @param aIcon the action icon
     */
    public CommandAction(String aCommand, Icon aIcon)
    {
        // The icon is passed on as given, with no placeholder substituted.
        super(aCommand, aIcon);
    }
}
