package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.Utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

/**
 * The <code>CheckAction</code> class is a convenience class
 * that implements a Check mode.  CheckActions may be used with
 * phone menu and command surfaces or used as JCheckBoxes.  The
 * <tt>CheckAction</tt> behaves like a CheckBox (or check menu item).
 * Performing the action toggles the Selected state.
 */

public class CheckAction extends BasicAction {
  /**
   * The Select action command string ({@value}).
   */
  
  public static final String SELECT_COMMAND = "Mark";
  
  /**
   * The Deselect action command string ({@value}).
   */
  
  public static final String DESELECT_COMMAND = "Unmark";

  /**
   * The action icon shown in 'enabled-on' mode.
   */
  
  private static final Icon ENABLED_ON = Icons.getIcon("check-enabled-on");
  
  /**
   * The action icon shown in 'enabled-off' mode.
   */
  
  private static final Icon ENABLED_OFF = Icons.getIcon("check-enabled-off");
  
  /**
   * The action icon shown in 'disabled-on' mode.
   */
  
  private static final Icon DISABLED_ON = Icons.getIcon("check-disabled-on");
  
  /**
   * The action icon shown in 'disabled-off' mode.
   */
  
  private static final Icon DISABLED_OFF = Icons.getIcon("check-disabled-off");
  
  /**
   * The property name used to identify changes to the Selected state
   * of this button.
   * This is a bound property {@value}.
   */
  
  public static final String SELECTED_PROPERTY = "selected";
  
  /**
   * The current selected state.
   */
  
  private boolean selected = false;
  
  /**
   * The optional property linked to this action.
   */
  
  private Property property;
  /**
   * Created once and reused for every property linked later.
   */
  private PropertyChangeListener propertyListener;
  
  /**
   * Value for set to set property {@link #selected} state.
   */
  
  private Object selectValue;
  
  /**
   * Value for set to clear property {@link #selected} state.
   */
  
  private Object deselectValue;
  
  // - Constructors.
  
  /**
   * Constructs a check button with no name or icon.
   */
  
  public CheckAction() {
    // Sets the initial command and icon; no property is linked yet.
    updateAction();    
  }
  
  /**
   * Constructs a CheckBox button with the given name and
   * no icon.
   *
   * @param name The name (text label) of the button.
   */
  
  public CheckAction(String name) {
    super(name);
    updateAction();    
  }

  /**
   * Constructs a check button performer with no name or icon.
   *
   * @param selected The initial button state (selected or not).
   */
  
  public CheckAction(boolean selected) {
    this.selected = selected;
    updateAction();    
  }
  
  /**
   * Constructs a performer with default values.
   *
   * @param name The name (text label) for this item.
   * @param selected The initial button state (selected or not).
   */
  
  public CheckAction(String name, boolean selected) {
    super(name);
    this.selected = selected;
    updateAction();    
  }
  
  
  /**
   * Gets the button state.
   *
   * @return The current selected state.
   */
  
  public boolean isSelected() {
    return selected;
  }
  
  /**
   * Sets the button state.
   *
   * @param selected true for a selected state or false for a plain
   *        state.
   * @fires a property change ("selected") event if the button's
   *        Selected state changes.
   */
  
  public void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      // The old value is the inverse of the new one because the state just flipped.
      firePropertyChange(SELECTED_PROPERTY,
                         selected ? Boolean.FALSE : Boolean.TRUE,
                         selected ? Boolean.TRUE : Boolean.FALSE);
      // Runs after the event so the linked property, command and icon follow the new state.
      updateAction();      
    }
  }
  
  /**
   * Handles action event processing.
   */
  
  public void perform() {
    setSelected(!isSelected());
  }
  
  /**
   * Synchronizes the canonical state with the action state.
   */
  
  private void updateAction() {
    // the state change triggers a property change event.
    if (property != null) {
      // Writing the property may fire its listener, which calls setSelected with the state already
      // set and so returns without recursing.
      property.setValue(selected ? selectValue : deselectValue);
    }
    // The command names the next step: a selected action offers Unmark.
    setCommand(selected ? DESELECT_COMMAND : SELECT_COMMAND);
    // The icon reflects both the check state and the enabled state at the time of this call.
    setIcon(selected ? (isEnabled() ? ENABLED_ON : DISABLED_ON) : 
            (isEnabled() ? ENABLED_OFF : DISABLED_OFF));
  }
  
  /**
   * Gets the linked property.
   *
   */
  
  public Property getProperty() {
    return property;
  }
  
  /**
   * Sets the linked property to the given property.  This method is
   * hard-wired to use {@linkplain Boolean#TRUE} for selected and {@linkplain Boolean#FALSE} for deselected.  For custom values,
   * use {@link #setProperty(Property, Object, Object)}.
   *
   * @param property The property to set/reset (or <code>null</code>).
   */
  
  public void setProperty(Property property) {
    setProperty(property, Boolean.TRUE, Boolean.FALSE);
  }
  
  /**
   * Sets the linked property to the given property.  
   *
   * @param property The linked property (or <code>null</code>).
   * @param selected The property value when this action is selected.
   * @param unselected The property value when this action is not selected.
   * @see #setProperty(Property)
   */
  
  public void setProperty(Property property,
                          Object selected, Object unselected) 
  {
    // Relinking the same property does nothing.
    if (property != this.property) {
      if (this.property != null) {
        this.property.removePropertyChangeListener(propertyListener);
      }
      Property oldValue = this.property;
      // Both values are cleared first, so unlinking with null leaves none behind.
      this.selectValue = this.deselectValue = null;
      if ((this.property = property) != null) {
        this.selectValue = selected;
        this.deselectValue = unselected;
        if (propertyListener == null) {
          propertyListener = new PropertyListener();
        }
        // The listener is attached, then the action takes the property's current value. A value
        // equal to neither select value counts as deselected.
        property.addPropertyChangeListener(propertyListener);
        setSelected(Utils.equals(selectValue, property.getValue()));
      }
    }
  }
  
  
  // - PropertyChangeListener.
  
  private class PropertyListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent event) {
      // Any value other than selectValue deselects the action.
      setSelected(Utils.equals(selectValue, event.getNewValue()));
    }
  }
}
