package com.nokia.wap.server.push;

/**
 * When implemented, indicates that the implementing application 
 * wishes to be notified about the addition and removal of the user 
 * sessions. 
 *
 * @see com.nokia.wap.server.push.PushPrimitives
 */

public interface PushSessionListener {

  /**
   * Called with the <code>PushSession</code> instance whose state
   * has changed.
   */
  public void sessionNotification(PushSession session);

}
