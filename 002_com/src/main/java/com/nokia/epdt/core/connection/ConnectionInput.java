package com.nokia.epdt.core.connection;

/**
 * ConnectionInput 
 * This interface represents a common functionality for system where
 * we has a input for open connection.
 * 
 */
public interface ConnectionInput extends Runnable {

  /**
   * Closing the connection input. 
   */
  void close();
  
}
