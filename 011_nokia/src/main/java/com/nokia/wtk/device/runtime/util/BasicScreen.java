package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.PhoneDisplay;
import com.nokia.wtk.device.runtime.PhoneEventMap;
import com.nokia.wtk.device.runtime.PhoneIndicator;
import com.nokia.wtk.device.runtime.PhoneRuntime;
import com.nokia.wtk.device.runtime.PhoneScreen;
import com.nokia.wtk.device.runtime.PhoneScreenService;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Utils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A <code>BasicScreen</code> is an abstract base class used to
 * simplify implementation of the {@link PhoneScreen} interface.
 * It defines the non-paint-related PhoneScreen methods.
 */

public abstract class BasicScreen implements PhoneScreen, PhoneConstants {
  // - Instance Variables.
  
  /**
   * The screen's title.
   */
  private String  title;
  
  /**
   * Used to create the screen service and to reach the runtime and display.
   */
  private PhoneAppService appService;
  
  /**
   * The screen service, created on demand (also see {@link #getScreenService()}).
   */
  private PhoneScreenService screenService;
  
  // -----------------------------------------------------------------------
  // Property state.
  // -----------------------------------------------------------------------
  
  /**
   * Property-change support object.
   */
  private PropertyChangeSupport pcs;
  
  /**
   * Constructs a basic screen.
   *
   * @param appService The application service object.
   * @param title The screen's title.
   */
  
  public BasicScreen(PhoneAppService appService, String title) {
    this.title      = title;
    this.appService = appService;
  }
  
  /**
   * Gets the screen's application service object.
   *
   * @return The application service.
   */
  
  protected PhoneAppService getAppService() {
    return appService;
  }
  
  /**
   * Gets the screen's service object, creating it on first use.
   *
   * @return The screen service.
   */
  
  protected PhoneScreenService getScreenService() {
    // Created on first use, so appService.createScreen is called only when a method first needs
    // the service.
    if (screenService == null) {
      screenService = appService.createScreen(this);
    }
    return screenService;
  }
  
  /**
   * Gets the phone display.
   * 
   * @return The display service.
   */
  
  protected PhoneDisplay getDisplay() {
    return getAppService().getRuntime().getDisplay();
  }
  
  protected PhoneRuntime getRuntime() {
    return getAppService().getRuntime();
  }

  public Font getDefaultFont() {
    return getDisplay().getDefaultFont();
  }
  
  public void setTitle(String title) {
    // The title is stored before notifying, so a service reading getTitle sees the new value.
    this.title = title;
    getScreenService().screenTitleChanged();
  }
  
  public boolean isActive() {
    return getScreenService().isActive();
  }
  
  public boolean isVisible() {
    return getScreenService().isVisible();
  }
  
  public void setVisible(boolean visible) {
    getScreenService().setVisible(visible);
  }
  
  public PhoneScreen getParent() {
    return getScreenService().getParent();
  }

  public void setParent(PhoneScreen parent) {
    getScreenService().setParent(parent);
  }

  public void toFront() {
    getScreenService().toFront();
  }

  public void toBack() {
    getScreenService().toBack();
  }

  
  public void dispose() {
    getScreenService().dispose();
  }
  
  protected void eventMapChanged() {
    getScreenService().screenEventMapChanged();
  }
  
  protected void scrollUpdate() {
    PhoneScreenService screenService = getScreenService();
    // Redraw is disabled while scrolling and repainting. It is then restored to its previous value
    // even on exception, so an outer caller's setting survives.
    boolean oldValue = screenService.setRedraw(false);
    try {
      screenService.scrollUpdate();
      screenService.repaint(null);
    } finally {
      screenService.setRedraw(oldValue);
    }
  }
  
  protected void repaint() {
    getScreenService().repaint(null);
  }
  
  public boolean setRedraw(boolean enable) {
    return getScreenService().setRedraw(enable);
  }
  
  
  /**
   * This method may be called when the display has been resized.
   * The default implementation calls repaint().  Subclasses may
   * override this method.
   */
  
  public void displayResized() {
    repaint();
  }
  
  /**
   * Gets the screen's title.
   * 
   * @return The title string or <code>null</code> if the screen
   *        has no title.
   */
  
  public String getTitle() {
    return title;
  }
  
  /**
   * Gets the custom event map for this screen.
   *
   * @return <code>null</code>.
   */
  
  public PhoneEventMap getEventMap() {
    return null;
  }
  
  /**
   * Gets the custom key listener for this screen.
   * 
   * @return <code>null</code>.
   */
  
  public KeyListener getKeyListener() {
    return null;
  }
  
  /**
   * Always returns <code>null</code>.
   */
  
  public Dimension getTotalSize() {
    return null;
  }
  
  /**
   * Always returns <code>null</code>.
   */
  
  public Point getLocation() {
    return null;
  }

  public PhoneIndicator[] getRightIndicators() {
    return null;
  }
  
  public PhoneIndicator[] getLeftIndicators() {
    return null;
  }
  
  /**
   * Empty hooks; subclasses override them to react to screen visibility changes.
   */
  public void shown() { }
  public void hidden() { }
  public void gone()   { }
  
  // -----------------------------------------------------------------------
  // Property-change support methods.
  // -----------------------------------------------------------------------
  
  private synchronized void createPropertyChangeSupport() {
    if (pcs == null) {
      pcs = new PropertyChangeSupport(this);
    }
  }
  
  /**
   * Gets the property change support object.
   *
   * @return The property change support object.
   */
  
  private PropertyChangeSupport getPropertyChangeSupport() {
    // The synchronized create checks again, so only one support object is made.
    if (pcs == null) {
      createPropertyChangeSupport();
    }
    return pcs;
  }
  
  // -----------------------------------------------------------------------
  // ScreenProperty class definition.
  // -----------------------------------------------------------------------
  
  /**
   * This class simplifies property access.  This specialized class is
   * used to implement properties that need to send state change events
   * to the listeners registered with the owning BasicScreen.
   */
  
  public abstract class ScreenProperty
    extends PropertySet.BasicProperty
  {
    // - Protected access.
    
    /**
     * Constructs a screen property.
     *
     * @param name The property name.
     * @param valueClass The value class.
     */
    
    protected ScreenProperty(String name, Class valueClass, boolean readOnly) {
      super(name, valueClass, readOnly);
    }
    
    /**
     * Adds a value change listener for this property.
     * 
     * @param l The value change listener being added.
     */
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
      getPropertyChangeSupport().addPropertyChangeListener(getName(), l);
    }
    
    /**
     * Removes a value change listener from this property.
     * 
     * @param l The value change listener being removed.	
     */
    
    public void removePropertyChangeListener(PropertyChangeListener l) {
      // Without a support object no listener was ever added, so there is nothing to remove.
      if (pcs != null) {
        pcs.removePropertyChangeListener(getName(), l);
      }
    }
    
    public void firePropertyChange(Object oldValue, Object newValue) {
      // Fires only when the value differs and this property has listeners. No support object is
      // created just to fire.
      if (pcs != null && !Utils.equals(oldValue, newValue) &&
          pcs.hasListeners(getName()))
      {
        pcs.firePropertyChange(new PropertyChangeEvent(this, getName(),
                                                       oldValue, newValue));
      }
    }
  }
  
  /**
   * Boolean class cached on the first BooleanScreenProperty construction.
   */
  static Class booleanClass;
  
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException exception) {
      // A missing class becomes an error rather than a checked exception.
      throw new NoClassDefFoundError(exception.getMessage());
    }
  }
  
  public abstract class BooleanScreenProperty extends ScreenProperty {
    protected BooleanScreenProperty(String name, boolean readOnly) {
      super(name, booleanClass == null ?
            (booleanClass = classForName("java.lang.Boolean")) :
            booleanClass, readOnly);
    }
    

    
    protected abstract boolean get();
    protected abstract void set(boolean newValue);


    
    public void firePropertyChange(boolean newValue) {
      // The old value is taken as the opposite of the new one, so this should be called only when
      // the value actually flipped.
      firePropertyChange(Utils.getBoolean(!newValue),
                         Utils.getBoolean(newValue));
    }
    
    /**
     * A null value throws NullPointerException and a non-Boolean value throws ClassCastException.
     */
    public final void setValue(Object newValue) {
      set(((Boolean)newValue).booleanValue());
    }
    
    public final Object getValue() {
      return Utils.getBoolean(get());
    }
  }
}
