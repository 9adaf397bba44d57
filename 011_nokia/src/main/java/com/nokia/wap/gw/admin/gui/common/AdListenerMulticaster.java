/*
 * AdListener that forwards each of the four ad callbacks to its head listener and then to its tail
 * listener. Either of these may be another multicaster, which gives a tree of forwarders.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.AWTEvent;
import java.awt.Component;
import java.util.EventListener;

/**
<CODE>AdListenerMulticaster</CODE> forwards AdListener events to two
listeners.
*/

public class AdListenerMulticaster extends EventMulticaster implements AdListener {

  /**
   * Both arguments are later cast to AdListener, so each must implement it.
   */
  protected AdListenerMulticaster(EventListener a, EventListener b) {
    head = a;
    tail = b;
  }

  /** dispatch the event to the given component */
  public static final void dispatchAwtEvent(Component source, AWTEvent e) {
    source.dispatchEvent(e);
  }

  public void onAdCreated(SpinnerEvent e) {
    ((AdListener)head).onAdCreated(e);
    ((AdListener)tail).onAdCreated(e);
  }
  
  public void onAdDeleted(SpinnerEvent e) {
    ((AdListener)head).onAdDeleted(e);
    ((AdListener)tail).onAdDeleted(e);
  }
  
  public void onAdChanged(SpinnerEvent e) {
    ((AdListener)head).onAdChanged(e);
    ((AdListener)tail).onAdChanged(e);
  }
  
  public void onAdSelected(SpinnerEvent e) {
    ((AdListener)head).onAdSelected(e);
    ((AdListener)tail).onAdSelected(e);
  }

  /** Combine listener-a and listener-b */
  public static AdListener combineAdListeners(AdListener a, AdListener b) {
    // When either argument is null, EventMulticaster.combine returns the other unchanged; two
    // listeners get a node of this class.
    return (AdListener) (a == null || b == null ? combine(a, b) : createNewMulticaster(a, b));
  }

  /** Remove listener-b from listener-a */
  public static AdListener removeAdListener(AdListener a, AdListener b) {
    // Returns null when a is b or is null, the result of a.remove(b) when a is a multicaster, and
    // a itself otherwise.
    return (AdListener) removeListener(a, b);
  }

  /** Return AdListenerMulticaster based on listener-a and listener-b */
  protected static EventListener createNewMulticaster(EventListener a, EventListener b) {
    return new AdListenerMulticaster(a, b);
  }

  protected EventListener newMulticaster(EventListener a, EventListener b) {
    return createNewMulticaster(a, b);
  }
}
