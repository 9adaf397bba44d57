/*
 * Base for listener chains kept as binary trees: each multicaster holds two listeners in head and
 * tail, and either may itself be a multicaster. The static combine and removeListener helpers
 * treat null as an empty chain. Combining with null returns the other listener unchanged, and
 * createNewMulticaster runs only when both are non-null; its base version throws RuntimeException.
 * A static method is bound to this class, so remove builds its node through newMulticaster, which
 * each subclass implements with its own createNewMulticaster.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.util.EventListener;

/**
 * A base class for the mulicasters of AWT components, and of
 * other EventListener based event notification mechanisms.
 */
public abstract class EventMulticaster implements EventListener
{
  protected EventListener head, tail;


  protected static EventListener createNewMulticaster(EventListener a, EventListener b) {
    throw new RuntimeException("Implement createNewMulticaster!");
  }


  protected abstract EventListener newMulticaster(EventListener a, EventListener b);


  protected static EventListener combine(EventListener a, EventListener b) {
    if (a == null) {
      return b;
    } else if (b == null) {
      return a;
    } else {
      return createNewMulticaster(a, b);
    }
  }


  /**
   * Returns null when head is the listener or is null, recurses when head is a multicaster, and
   * otherwise returns head unchanged.
   */
  protected static EventListener removeListener(EventListener head, EventListener listener) {
    if (head == listener || head == null) {
      return null;
    } else if (head instanceof EventMulticaster) {
      return ((EventMulticaster)head).remove(listener);
    } else {
      return head;
    }
  }


  /**
   * Removes one match only: removing x from a node that holds x twice returns the tail x. For a
   * tree ((a,b),c), removing b shrinks the left branch to a and returns newMulticaster(a, c);
   * if neither branch changes, this same node is returned.
   */
  protected EventListener remove(EventListener listener) {
    if (listener == head) {
      return tail;
    } else if (listener == tail) {
      return head;
    } else {
      EventListener newHead = removeListener(head, listener);
      EventListener newTail = removeListener(tail, listener);

      if (newHead == head && newTail == tail) {
        return this;
      }

      return newMulticaster(newHead, newTail);
    }
  }
}
