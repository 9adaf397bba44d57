/*
 * Declares the contract for a soft-key and menu handler on top of EventDispatcher and Protection:
 * it takes AWT key and mouse events, holds the commands bound to the left, right and middle soft
 * keys, and paints or dismisses the command menu. Implementations compare key codes and menu
 * states against the negative constants.
 */
package com.nokia.phone.sdk.concept.cmp;

import com.nokia.phone.sdk.concept.deviceview.EventDispatcher;
import com.nokia.phone.sdk.concept.util.Protection;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public abstract class CommandHandler
    implements EventDispatcher, Protection {

  public static final int DEVICE_MIDDLE_SOFTKEY = -15;

  public static final int DEVICE_SECOND_MIDDLE_SOFTKEY = -14;

  public static final int DEVICE_UPPER_SOFTKEY = -6;

  public static final int DEVICE_DOWN_SOFTKEY = -7;

  public static final int MENU_REQUESTED = -1;

  public static final int MENU_DISMISSED = -2;

  public static final int DEVICE_SELECT_KEY = -5;

  public abstract boolean processKeyEvent(KeyEvent keyevent);

  public abstract boolean processMouseEvent(MouseEvent mouseevent);

  public abstract void paintMenu();

  public abstract void dismissMenu();

  /**
   * Takes two separate command arrays, and each subclass decides how commands are split between
   * them.
   */
  public abstract void setCommands(Command[] acommand, Command[] acommand1);

  public abstract void setLeftCommand(Command command);

  public abstract void setRightCommand(Command command);

  public abstract void setMiddleCommand(Command command);

  public abstract void repaintSoftKeys();

  public abstract void setCommandMode(int i);

  public abstract int[] getAssignedCommands();
}
