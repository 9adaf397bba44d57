package com.nokia.epdt.core.connection;

/**
 * SimpleSocketConnectionFactory creates a simple socket connection.
 *
 */
public class SimpleSocketConnectionFactory extends ConnectionFactory {
 
  /**
   * Creating the connection.
   */
  public Connection create(ConnectionParameter parameter, Handler handler) {
    // Expects a String under "host" and an Integer under "port". A missing port fails when it is
    // unboxed to int.
    return SimpleSocketConnection.create((String) parameter.get("host"), 
                                         (Integer) parameter.get("port"), handler);
  }
}
