/*
 * Four callbacks for ad lifecycle and selection, each given a SpinnerEvent; an implementor must
 * supply all four methods.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.util.EventListener;

/** 
 * Listener interface for ad events, see AdListenerMulticaster.
*/

public interface AdListener extends EventListener {
  
  public void onAdCreated(SpinnerEvent e);
  public void onAdDeleted(SpinnerEvent e);
  public void onAdChanged(SpinnerEvent e);
  public void onAdSelected(SpinnerEvent e);
}
