/*
 * Runs dialog work on the Swing event dispatch thread and lets callers block until the dialog
 * finishes. The show, setTitle and dispose calls forward to the abstract *OnEventDispatchThread
 * hooks, either directly or through invokeLater. complete() records the result, sets the disposed
 * flag, wakes threads waiting on this dialog and then notifies the completion listeners. A waiter
 * on the dispatch thread pushes a ModalQueue so events keep flowing, and that queue pops itself
 * once the dialog is disposed.
 */
package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneDialog;
import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.Trace;
import com.nokia.wtk.util.Utils;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

public abstract class BasicDialog implements PhoneDialog {
  /**
   * True once the dialog has been made visible.
   */
  private boolean shown = false;
  /**
   * True once the dialog has been disposed.
   */
  private boolean disposed = false;
  /**
   * The dialog's result (returned by {@link #getResult}).  The
   * value is
   * initially <code>null</code> until a value
   * is set (via {@link #complete}).
   */
  private Object result = null;
  
  /**
   * The dialog's completion listeners.
   */
  private PhoneDialog.CompletionListener[] listeners = null;
  
  public final void setTitle(final String title) {
    if (SwingUtilities.isEventDispatchThread()) {
      setTitleOnEventDispatchThread(title);
    } else {
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            setTitleOnEventDispatchThread(title);
          }
        });
    }
  }
  
  public final void show() {
    synchronized (this) {
      // Checked and set under the lock so that concurrent callers cannot both show the dialog; a
      // second show, or a show after complete, throws.
      if (shown || disposed) {
        throw new IllegalStateException("show");
      }
      shown = true;
    }
    if (SwingUtilities.isEventDispatchThread()) {
      showOnEventDispatchThread();
    } else {
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            showOnEventDispatchThread();
          }
        });
    }
  }
  
  public final void dispose() {
    if (SwingUtilities.isEventDispatchThread()) {
      disposeOnEventDispatchThread();
    } else {
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            disposeOnEventDispatchThread();
          }
        });
    }
  }
  
  /**
   * disposed is set only by complete(), not by dispose(), so calling dispose() alone leaves this
   * true.
   */
  public final synchronized boolean isShowing() {
    return shown && !disposed;
  }
  
  public synchronized final void waitForCompletion() {
    while (!disposed) {
      // Blocking the dispatch thread would freeze the UI. Pushing a new queue makes the event
      // queue start another dispatch thread, so the current thread stops being the dispatch
      // thread.
      if (EventQueue.isDispatchThread()) {
        ModalQueue modalQueue = new ModalQueue(this);
        try {
          Toolkit.getDefaultToolkit().getSystemEventQueue().push(modalQueue);
          // Waits until popQueue restores the previous queue, making this thread the dispatch
          // thread again; popQueue's notifyAll wakes this wait.
          while (!EventQueue.isDispatchThread()) {
            Utils.waitFor(this);
          }          
        } finally {
          // In finally so the pushed queue is removed even if waiting throws; popQueue ignores a
          // second call.
          modalQueue.popQueue();
        }
      } else {
        Utils.waitFor(this);
      }
    }
  }
  
  public synchronized final boolean waitForCompletion(int timeout) {
    if (timeout < 0) {
      throw new IllegalArgumentException("negative timeout");
    }
    // Remaining time is measured against a fixed deadline. For example, with timeout 500, a wait
    // that returns after 300 ms leaves ms = 200 for the next round. A timeout of 0 skips the loop
    // and returns the current state.
    long then = System.currentTimeMillis() + timeout;
    long ms = timeout;
    while (!disposed && ms > 0L) {
      if (EventQueue.isDispatchThread()) {
        ModalQueue modalQueue = new ModalQueue(this);
        try {
          Toolkit.getDefaultToolkit().getSystemEventQueue().push(modalQueue);
          while (!disposed && ms > 0L && !EventQueue.isDispatchThread()) {
            Utils.waitFor(this, ms);
            ms = then - System.currentTimeMillis();
          }          
        } finally {
          modalQueue.popQueue();
        }
      } else {
        Utils.waitFor(this, ms);
        ms = then - System.currentTimeMillis();
      }
    }
    // True only if complete() ran before the deadline.
    return disposed;
  }
  
  public final Object getResult() {
    return result;
  }
  
  public void complete(Object result) {
    synchronized (this) {
      // A dialog completes only once; a second complete throws and keeps the first result.
      if (disposed) {
        throw new IllegalStateException("complete");
      }
      disposed = true;
      this.result = result;
      notifyAll();
    }
    // Called outside the lock so that listeners can call back into this dialog without holding its
    // monitor.
    fireCompletionEvent();
  }
  
  public synchronized void addCompletionListener(CompletionListener l) {
    // Listeners added after completion would never fire, so this throws instead.
    if (disposed) {
      throw new IllegalStateException("complete");
    }
    if (listeners == null) {
      listeners = new CompletionListener[] {l};
    } else {
      listeners = (CompletionListener[])ArrayUtils.add(listeners, l);
    }
  }
  
  public synchronized void removeCompletionListener(CompletionListener l) {
    if (listeners != null) {
      int index = ArrayUtils.indexOf(listeners, l);
      if (index >= 0) {
        if (listeners.length > 1) {
          listeners = (CompletionListener[])ArrayUtils.remove(listeners, index);
        } else {
          // Removing the last listener resets the array to null, the empty state that
          // fireCompletionEvent checks for.
          listeners = null;
        }
      }
    }
  }
  
  protected abstract void setTitleOnEventDispatchThread(String title);
  
  protected abstract void showOnEventDispatchThread();
  
  protected abstract void disposeOnEventDispatchThread();
  
  /**
   * Fires completion events.
   */
  
  protected void fireCompletionEvent() {
    CompletionListener[] localListeners = listeners;
    if (localListeners != null) {
      // Clears the array before notifying, so each listener fires at most once. An exception from
      // one listener is logged and does not stop the rest.
      listeners = null;
      for (int i = 0; i < localListeners.length; i++) {
        try {
          localListeners[i].dialogComplete(this);
        } catch (Exception e) {
          Trace.Debug.printStackTrace(e);
        }
      }
    }
  }
  
  // -----------------------------------------------------------------------
  // ModalQueue definition.
  // -----------------------------------------------------------------------
  
  /**
   * A temporary event queue pushed by {@linkplain
   * BasicDialog#waitForCompletion()} when it is called on the event
   * dispatch thread, so that events keep being dispatched while the
   * caller waits.  The queue is popped once the dialog has been disposed.
   */
  
  private static class ModalQueue extends EventQueue {
    private boolean popped;
    private final BasicDialog dialog;
    
    /**
     * Constructs a modal event dispatch queue for the given dialog.
     */
    
    private ModalQueue(BasicDialog dialog) {
      this.dialog = dialog;
      this.popped = false;
    }
    
    void popQueue() {
      synchronized (dialog) {
        // Guards against popping twice, since both dispatchEvent and waitForCompletion's finally
        // block call this.
        if (!popped) {
          popped = true;
          super.pop();
          dialog.notifyAll();
        }
      }
    }
    
    //
    // EventQueue overrides.
    // 
    
    protected void dispatchEvent(AWTEvent event) {
      super.dispatchEvent(event);
      // Checked after each dispatched event, so the queue pops on the first event after complete()
      // runs.
      if (dialog.disposed) {
        popQueue();
      }
    }
  }
}
