/*
 * Bundles what a confirmed push needs when its ack arrives: the listener to notify, the tag handed
 * back to it, and the log entry to complete. sendPush creates one per confirmed push, using the
 * channel id as the tag, and PushProtocolListener takes it back out of the registry.
 */
package com.nokia.wap.gw.push;

import com.nokia.wap.server.push.PushAckListener;

/**
 * Class to contain data pending to be confirmed by a push OTA Ack.
 */
public class PendingAck {
/***********/
/* Members */
/***********/
/** The Listener to be notified */
  PushAckListener listener;
/** The tag to be passed in the notification */
  String tag;
/** The Push entry to log data */
  PushLogEntry entry;


/**
 * PendingAck Constructor.
 */
  PendingAck(PushAckListener listener, String tag, PushLogEntry entry) {
    this.listener = listener;
    this.tag = tag;
    this.entry = entry;
  }


/**
 * Get the listener.
*/
  public PushAckListener getListener () {
    return listener;
  }

/**
 * Get the tag.
*/
  public String getTag () {
    return tag;
  }

/**
 * Get the pushLog entry.
*/
  public PushLogEntry getEntry () {
    return entry;
  }


}
