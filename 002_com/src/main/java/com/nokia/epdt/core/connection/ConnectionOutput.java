package com.nokia.epdt.core.connection;

/**
 * ConnectionOutput 
 * This interface represents a common functionality for system where
 * we has a output for open connection.
 * 
 */
public interface ConnectionOutput extends Runnable {

  /**
   * Closing the connection output. 
   */
  void close();
  
}
