/*
 * Base for game designer actions: sets the Swing name, icon, tooltip and mnemonic, and reads typed
 * values from a NewLayerDialog that a subclass must pass to saveDialog before calling any get
 * method.
 */
package com.nokia.phone.tools.designer.gamedesigner.actions;

import com.nokia.phone.tools.designer.gamedesigner.GameDesigner;
import com.nokia.phone.tools.designer.gamedesigner.gui.dialogs.NewLayerDialog;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * An action of the game designer, with the dialog it asks its values in.
 */
public abstract class BaseAction extends AbstractAction
{
    public static boolean toggleFlag;

    protected GameDesigner designer;
    protected NewLayerDialog dialog;

    public BaseAction(GameDesigner designer, String name, ImageIcon icon, String description, Integer mnemonic)
    {
        super(name, icon);
        this.designer = designer;
        putValue(Action.SHORT_DESCRIPTION, description);
        putValue(Action.MNEMONIC_KEY, mnemonic);
    }

    protected void saveDialog(NewLayerDialog dialog)
    {
        this.dialog = dialog;
    }

    protected String getStringValue(String key)
    {
        return dialog.getStringValue(key);
    }

    protected int getIntValue(String key)
    {
        // Surrounding spaces are trimmed; any other non-numeric text throws NumberFormatException.
        return Integer.parseInt(dialog.getStringValue(key).trim());
    }

    protected boolean getBooleanValue(String key)
    {
        // Only text equal to "true", ignoring case, gives true; a check box field yields exactly
        // "true" or "false".
        return Boolean.valueOf(dialog.getStringValue(key)).booleanValue();
    }
}
