package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * The <code>BasicAction</code> class is a simple all-purpose action
 * which may be used directly or extended to implement custom actions.
 * <p>
 * This class is normally used to provide default implementations for
 * phone runtimes, but it can be used by any Java SE application.
 */

public abstract class BasicAction extends AbstractAction
                                  implements PhoneAction {
  
  /**
   * Constructs a <code>BasicAction</code> with no name.
   */
  
  public BasicAction() { }
  
  /**
   * Constructs a <code>BasicAction</code> with the given name and
   * no icon.
   * @param name The name (text label) of the button.
   */
  
  public BasicAction(String name) {
    super(name);
  }
  
  /**
   * Constructs a Action with the given name and optional icon.
   * @param name The name (text label) for the button.
   * @param icon The button's icon (image).
   */
  
  public BasicAction(String name, Icon icon) {
    super(name, icon);
  }
  
  /**
   * Gets the action icon.
   * @return The current icon.
   * @see #setIcon(Icon)
   * @see #perform()
   */
  
  public Icon getIcon() {
    // Icon and name are stored under the standard Swing action keys, so Swing buttons built from
    // this action show them.
    return (Icon)getValue(javax.swing.Action.SMALL_ICON);
  }

  /**
   * Sets the action icon.
   * @param icon The new icon.
   * @see #getIcon()
   */
  
  public void setIcon(Icon icon) {
    putValue(javax.swing.Action.SMALL_ICON, icon);
  }

  /**
   * Gets the action name.
   * @return The current name for the action.
   * @see #setName(String)
   * @see #perform()
   */
  
  public String getName() {
    return (String)getValue(javax.swing.Action.NAME);
  }
  
  /**
   * Sets the action name.
   * @param name The new name for the action or <code>null</code>.
   * @see #getName()
   */

  public void setName(String name) {
    putValue(javax.swing.Action.NAME, name);
  }
  
  /**
   * Gets the action command.
   * @return The current action command.
   * @see #setCommand(String)
   * @see #perform()
   */
  
  public String getCommand() {
    // The command is kept under the plain key "command", not a Swing-defined key.
    return (String)getValue("command");
  }
  
  /**
   * Sets the action command.
   * @param name The new action command or <code>null</code>.
   * @see #getCommand()
   */

  public void setCommand(String name) {
    putValue("command", name);
  }
  
  // - javax.swing.AbstractAction override.
  
  /**
   * Swing event dispatcher: translates swing events to phone
   * runtime actions.  Subclasses should override {@link #perform()}.
   *
   * @param e The Swing action event.
   */
  
  public final void actionPerformed(ActionEvent e) {
    // Final so every Swing trigger ends in perform(); subclasses customize perform instead.
    perform();
  }
}
