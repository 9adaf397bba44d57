/*
 * Holds border instances that are built once when the class loads and then shared by every caller:
 * one icon border made from two resource images, and two empty borders sized from GUI.GAP. Because
 * every user gets the same objects, none of them should be changed.
 */
package com.nokia.tools.umc.gui;

import com.nokia.tools.umc.util.ResourceWrapper;
import com.nokia.wtk.util.gui.GUI;
import com.nokia.wtk.util.gui.IconBorder;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 *  Shared instances of common border.<p>
 * 
 *  These instances should not be modified in anyway.
 */
public abstract class Borders {

  public static final Border NOKIA_BORDER = createNokiaBorder();
  public static final Border EMPTY_BORDER = new EmptyBorder(GUI.GAP, GUI.GAP, GUI.GAP, GUI.GAP);
  public static final Border THICK_EMPTY_BORDER = new EmptyBorder(2 * GUI.GAP, 2 * GUI.GAP,
      2 * GUI.GAP, 2 * GUI.GAP);
  
  /**
   * Fills only slots 2 and 6 of the eight-entry icon array and leaves the other six null. If
   * either image lookup fails, creating this border runs during class loading.
   */
  private static Border createNokiaBorder() {
    ImageIcon tileGreen = ResourceWrapper.getIconImage("ToolBarVerticalTileImage");
    ImageIcon tileGray = ResourceWrapper.getIconImage("ToolBarVerticalDownImage");
    Icon[] icons = new Icon[8];
    
    icons[2] = tileGreen;
    icons[6] = tileGray;
    return new IconBorder(icons);
  }

  /** Cannot instantiate a Borders object. */
  private Borders() {
    // Throws even when the constructor is reached some other way, so no Borders instance can ever
    // exist.
    throw new Error("Borders");
  }
  
}
