package com.nokia.epdt.core.connection;

import com.nokia.epdt.core.logging.CoreLogger;
import com.nokia.epdt.core.messaging.MessageOutputQueue;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

/**
 * SimpleSocketConnectionOutput 
 * This class represents a part of a socket connection to write output stream.
 * 
 */
public class SimpleSocketConnectionOutput implements ConnectionOutput, Observer {

  private static Logger log =
    CoreLogger.getInstance(SimpleSocketConnectionOutput.class);  
  
  /**
   * Running information of the connection output.
   */
  private volatile boolean running = true;
  
  /**
   * Used output stream.
   */
  private final OutputStream output;
  
  /**
   * The constructor of the SimpleSocketConnectionOutput. 
   * 
   * @param output to be used
   */
  private SimpleSocketConnectionOutput(OutputStream output) {
    this.output = output;    
  }
  
  /**
   * Using factory method pattern to create an instance of 
   * the SimpleSocketConnectionOutput.
   * @param output used to connection
   * @return SimpleSocketConnectionOutput created connection 
   */
  public static SimpleSocketConnectionOutput create(OutputStream output) {
    return new SimpleSocketConnectionOutput(output);
  }
  
  /**
   * Core execution method of SimpleSocketConnectionOutput.  
   */
  public void run() {
    BufferedOutputStream out = null;
    MessageOutputQueue q = MessageOutputQueue.getInstance(1000);
    // Registers this thread with the queue so update wakes it when the queue changes.
    q.addObserver(this);
    
    try {
      out = new BufferedOutputStream(this.output);
      while (this.running) {
        try {
          // take throws NoSuchElementException when the queue is empty. Flushing after every
          // message sends it at once instead of leaving it in the buffer.
          out.write(q.take().getMessage());   
          out.flush();
        } 
        catch (NoSuchElementException e) {
          log.debug("Output queue is empty. Wait");
          try {
            synchronized(this) {
              // Sleeps until update notifies. The running flag is seen only after waking, so close
              // takes effect after the next notification.
              // Bounded, so a put that comes between the empty take and this wait is not lost.
              wait(200);
            }
          }
          catch (InterruptedException ie) {
            log.error(ie);
          }          
        }
      }
    }
    catch (IOException e) {
      log.error(e);
    }
    finally {
      q.deleteObserver(this);
      if (out != null) {
        try {
          // Closing the buffered stream also closes the socket output stream beneath it.
          out.close();
        }
        catch (IOException ex) {
          log.error(ex);
        }
      }
    }
  }

  /**
   * Closing the connection output. 
   */
  public void close() {
    this.running = false;
  }

  
  /**
   * Observer update. Used to notify changes.
   */
  public void update(Observable observable, Object obj) {
    // Uses the same monitor as the wait in run, which notifyAll requires.
    synchronized (this) {
      notifyAll(); 
    }
  }
}
