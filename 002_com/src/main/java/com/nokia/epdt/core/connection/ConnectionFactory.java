package com.nokia.epdt.core.connection;

/**
 * Factory to creating an instance of the connection.
 *
 */
public abstract class ConnectionFactory {

  /**
   * Creating an instance of the connection.
   * @param handler to be used
   * @param parameter containing connection parameter (e.g. host, port)
   * @return created connection
   */
  public abstract Connection create(ConnectionParameter parameter, Handler handler);
}
