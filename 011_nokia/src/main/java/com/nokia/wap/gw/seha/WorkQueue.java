/*
 * Holds pending requests in first-in, first-out order, with every access synchronized on the queue
 * object; enqueue wakes one blocked dequeue caller, and dequeue waits while the queue is empty.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.util.confmgmt.Configuration;

import java.util.LinkedList;

/**
 * Simple Queue storage for request work items to be processed by SEHA.
 */
public class WorkQueue
{
  private LinkedList items = new LinkedList();
  
  /**
   * Constructor
   * @param context configuration; not used
   */
  public WorkQueue(Configuration context)
  {
    
  }

  //
  // queue handling methods
  //

  /**
   * Gets the number of items waiting in the queue.
   * @return the number of items waiting in the queue.
   */
  public synchronized int size()
  {
    return items.size();
  }

  /**
   * Enqueues a request and notify any waiting threads.
   * @param item the item to add to the queue
   */
  synchronized void enqueue(Request item)
  {
    items.addLast(item);
    // One wakeup per added item is enough, since each waiting caller removes a single item.
    notify();
  }

  /**
   * Block until we can remove an item from the queue.
   * @return A Request instance the client must process
   * @exception InterruptedException if the thread is interrupted while waiting.
   */
  synchronized Request dequeue() throws InterruptedException
  {
    // The size is checked again after every wakeup because another consumer may already have taken
    // the item, or the wait may end without a notify.
    while( items.size() == 0 ) { wait(); }
    return (Request)items.removeFirst();
  }

}
