/*
 * Loads a component-kind icon as a GIF named flow_icon_ plus the given number, from the folder
 * that the DesignersLocation property names. The ICON constants are the numbers meant for getIcon.
 */
package com.nokia.phone.tools.designer.flowdesigner;

import com.nokia.phone.tools.designer.framework.util.DesignerProperties;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The icons of the flow designer's component kinds, read from the designers' folder
 * ("flow_icon_<n>.gif").
 */
public class FlowIcons
{
    public static final int ICON_1 = 1;
    public static final int ICON_2 = 2;
    public static final int ICON_3 = 3;
    public static final int ICON_4 = 4;
    public static final int ICON_5 = 5;
    public static final int ICON_6 = 6;
    public static int counter;

    public static Icon getIcon(int icon)
    {
        // Builds a new ImageIcon on every call; for example, 3 gives
        // <DesignersLocation>/flow_icon_3.gif.
        return new ImageIcon(DesignerProperties.getProperty("DesignersLocation") + File.separator + "flow_icon_" + icon + ".gif");
    }
}
