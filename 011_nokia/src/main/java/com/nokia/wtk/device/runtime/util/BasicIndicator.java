package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneIndicator;
import com.nokia.wtk.device.runtime.PhoneIndicatorListener;
import com.nokia.wtk.util.ArrayUtils;

/**
 * The <code>BasicIndicator</code> class is a base class for phone
 * indicators that manages the registered indicator listeners.
 */

public abstract class BasicIndicator implements PhoneIndicator {
  /**
   * Null when no listeners are registered, never an empty array; hasListeners relies on this.
   */
  private PhoneIndicatorListener[] listeners = null;
  
  public void addIndicatorListener(PhoneIndicatorListener listener) {
    // Null listeners are rejected. Duplicates are kept and each copy is notified.
    if (listener == null) {
      throw new NullPointerException("listener");
    }
    if (listeners == null) {
      listeners = new PhoneIndicatorListener[] { listener };
    } else {
      int size = listeners.length;
      PhoneIndicatorListener[] temp = new PhoneIndicatorListener[size + 1];
      System.arraycopy(listeners, 0, temp, 0, size);
      listeners = temp;
      listeners[size] = listener;
    }    
  }
  
  public void removeIndicatorListener(PhoneIndicatorListener listener) {
    if (listeners != null) {
      // Removing the last listener resets the array to null.
      if (listeners.length == 1) {
        if (listeners[0] == listener) {
          listeners = null;
        }
      } else {
        int index = ArrayUtils.indexOf(listeners, listener);
        if (index >= 0) {
          listeners = (PhoneIndicatorListener[])
            ArrayUtils.remove(listeners, index);
        }
      }
    }
  }
  
  
  /**
   * Notifies listeners of an indicator change event.
   * 
   * @param state The change code passed to the listeners.
   */
  
  protected void fireIndicatorChanged(int state) {
    if (listeners != null) {
      for (int i = 0, size = listeners.length; i < size; i++) {
        listeners[i].indicatorChanged(this, state);
      }
    }
  }
  
  /**
   * Returns true if any indicator listeners have been added to this
   * indicator.
   *
   * @return True if listeners have been added.
   */
  
  protected boolean hasListeners() {
    return (listeners != null);
  }
}
