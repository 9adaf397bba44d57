/*
 * Maps push ids to PendingAck objects in a Hashtable. sendPush registers a confirmed push before
 * sending it, and the protocol listener's ack callbacks take it out, so each entry is consumed at
 * most once.
 */
package com.nokia.wap.gw.push;

import java.util.Hashtable;

/**
 * Pending acks, keyed by push id.
 */
public class PendingAckRegistry {

  private Hashtable pendingAcks = new Hashtable();

  PendingAckRegistry() {
  }

/**
 * Registers a pending ack under the given push id.
 */
  public synchronized void register (int id , PendingAck pendingAck){
    // A second register under the same id replaces the earlier entry. Lookups box the id into an
    // equal Integer key.
    pendingAcks.put(new Integer(id) , pendingAck);
  }

  //----------------------//
/**
 * Removes and returns the pending ack; throws if there is none.
 */
  public PendingAck take (int id) throws PushManagerException{
    // Removing rather than reading means a repeated ack for the same id finds nothing and throws,
    // which the listener catches and logs.
    PendingAck pa = (PendingAck)pendingAcks.remove(new Integer(id));
    if (pa == null) {
      throw new PushManagerException();
    }
    return pa;
  }

  //----------------------//
/**
 * Returns the pending ack without removing it; throws if there is none.
 */
  public PendingAck peek (int id) throws PushManagerException{
    PendingAck pa = (PendingAck)pendingAcks.get(new Integer(id));
    if (pa == null) {
      throw new PushManagerException();
    }
    return pa;
  }

} // PendingAckRegistry
