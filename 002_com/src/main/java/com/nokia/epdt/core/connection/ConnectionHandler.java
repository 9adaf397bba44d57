package com.nokia.epdt.core.connection;

import com.nokia.epdt.core.logging.CoreLogger;

import org.apache.log4j.Logger;

/**
 * ConnectionHandler class.
 * 
 */
public class ConnectionHandler implements Handler {

  private static Logger log = CoreLogger.getInstance(ConnectionHandler.class);
  
  /**
   * Running information of the connection.
   */
  private boolean running = true;
  
  /**
   * Used connection.
   */
  private Connection connection = null;
  
  /**
   * Used connection input.
   */
  private ConnectionInput connectionInput = null; 
  
  /**
   * Used connection output.
   */
  private ConnectionOutput connectionOutput = null;

  /**
   * Private constructor.
   *
   */
  private ConnectionHandler() {
  }

  /**
   * Using factory method pattern to create an instance of 
   * the ConnectionHandler.
   * @return ConnectionHandler created connection handler
   */
  public static ConnectionHandler create() {
    return new ConnectionHandler();
  }

  /**
   * Opening the connection. 
   * 
   *
   */
  public void open() {
    log.debug("Open connection input and output");
    // Both streams must be set before open, and each runs on its own new thread. Without both,
    // only an error is logged and nothing starts.
    if (this.connectionInput != null && this.connectionOutput != null) {
      new Thread(this.connectionInput).start();
      new Thread(this.connectionOutput).start();
    }
    else {
      log.error("Connection failed! Can not create connection input or output.");
    }
  }
  
  /**
   * Closing the connection. 
   */
  public void close() {
    // Both streams must have been set first. This only asks the input and output to stop and does
    // not wait for their threads to end.
    this.connectionInput.close();
    this.connectionOutput.close();
  }  
  
  /**
   * Sets the used connection.
   * 
   * @param connection the connection to set
   */
  public void setConnection(Connection connection) {
    this.connection = connection;
  }  

  /**
   * Sets the used connectionInput.
   * @param connectionInput the connectionInput to set
   */
  public void setConnectionInput(ConnectionInput connectionInput) {
    this.connectionInput = connectionInput;
  }

  /**
   * Sets the used connectionOutput.
   * @param connectionOutput the connectionOutput to set
   */
  public void setConnectionOutput(ConnectionOutput connectionOutput) {
    this.connectionOutput = connectionOutput;
  }
  
}
