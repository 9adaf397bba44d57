package com.nokia.epdt.core.connection;

/**
 * SimpleSocketConnectionParameter extends ConnectionParameter class.
 * This class wraps initial simple socket connection parameters and provides factory method to
 * create an instance of SimpleSocketConnectionParameter. All properties are mapped to the parameter class.
 *
 */
public class SimpleSocketConnectionParameter extends ConnectionParameter { 

  /**
   * Simple socket host information.
   */
  private final String host;
  
  /**
   * Simple socket port information.
   */
  private final Integer port; 
  
  /**
   * Constructor for the initial simple socket connection parameter.
   * @param host information of the simple socket connection
   * @param port information of the simple socket connection
   */
  private SimpleSocketConnectionParameter(String host, Integer port) {
    // Values are kept both in fields and in the inherited map under "host" and "port", the keys
    // SimpleSocketConnectionFactory reads.
    this.host = host;
    this.port = port;
    put("host", host);
    put("port", port);
  }
  
  /**
   * Using factory method pattern to create an instance of 
   * the SimpleSocketConnectionParameter.
   * @param host information of the simple socket connection
   * @param port information of the simple socket connection
   * @return SimpleSocketConnectionParameter created connection parameter
   */
  public static SimpleSocketConnectionParameter create(String host, Integer port) {
    // A null port is accepted here but fails later when the factory unboxes it to int.
    return new SimpleSocketConnectionParameter(host, port);
  }
}
