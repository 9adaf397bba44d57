package com.nokia.wap.gw.admin.gui.common;

/** 
 * Components that have an open/close life cycle.
 */
public interface Lifecycle
{
  /**
   * Called when the component is opened.
   */
  public void open();


  /**
   * Called when the component is closed.
   */
  public void close();
}
