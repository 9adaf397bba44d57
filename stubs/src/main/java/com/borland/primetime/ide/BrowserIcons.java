package com.borland.primetime.ide;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 */
public class BrowserIcons
{
    public static final Icon ICON_NEW_FILE = UIManager.getIcon("FileView.fileIcon");
}
