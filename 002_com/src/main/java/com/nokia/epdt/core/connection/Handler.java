package com.nokia.epdt.core.connection;

/**
 * Handler 
 * This interface represents a common functionality for system where
 * we has a handler for connection.
 * 
 */
public interface Handler {

  /**
   * Opening the connection. 
   */
  void open();
  
  /**
   * Closing the connection. 
   */
  void close();  
  
  /**
   * Sets the used connection.
   * @param connection the connection to set
   */
  void setConnection(Connection connection); 
  
  /**
   * Sets the used connectionInput.
   * @param connectionInput the connectionInput to set
   */
  void setConnectionInput(ConnectionInput connectionInput);

  /**
   * Sets the used connectionOutput.
   * @param connectionOutput the connectionOutput to set
   */
  void setConnectionOutput(ConnectionOutput connectionOutput);
  
}
