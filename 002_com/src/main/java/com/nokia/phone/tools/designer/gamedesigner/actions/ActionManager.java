/*
 * Holds the game designer's tool bar actions in one static array shared by every caller.
 * initialize replaces the array with actions bound to the given designer; until it runs,
 * getActions returns an empty array.
 */
package com.nokia.phone.tools.designer.gamedesigner.actions;

import com.nokia.phone.tools.designer.framework.util.DesignerProperties;
import com.nokia.phone.tools.designer.gamedesigner.GameDesigner;

import java.io.File;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * The game designer's actions, made for the designer that starts.
 */
public class ActionManager
{
    private static Action[] actions = new Action[0];

    public static void initialize(GameDesigner designer)
    {
        // Icon files are looked up in the directory named by the DesignersLocation property.
        String icons = DesignerProperties.getProperty("DesignersLocation") + File.separator;
        actions = new Action[] { new EditLayerAction(designer, "Edit layer", new ImageIcon(icons + "icon_edit_layer_16.gif"),
                "Edit the selected layer", new Integer('E')) };
    }

    public static Action[] getActions()
    {
        return actions;
    }
}
