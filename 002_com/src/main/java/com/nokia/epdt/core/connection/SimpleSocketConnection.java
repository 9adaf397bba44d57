package com.nokia.epdt.core.connection;

import com.nokia.epdt.core.logging.CoreLogger;
import com.nokia.epdt.core.model.CoreModel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * SimpleSocketConnection this class represents a simple socket connection.
 * On general this connection opens a socket connection by using given
 * server host and port.
 *
 */
public class SimpleSocketConnection implements Connection {

  private static Logger log = CoreLogger.getInstance(SimpleSocketConnection.class);

  /**
   * Host name of the connection.
   */
  private final String host;

  /**
   * Port number of the connection.
   */
  private final int port;

  /**
   * Socket connection of the connection.
   */
  private Socket socket = null;

  /**
   * Handler of the connection.
   */
  private final Handler handler;

  /**
   * Constructor of the SimpleSocketConnection class.
   * Stores the server host, port and handler.
   * @param host to be connected
   * @param port used to connection
   * @param handle used to handle the connection data
   */
  private SimpleSocketConnection(String host, int port, Handler handle) {
    this.host = host;
    this.port = port;
    this.handler = handle;
  }

  /**
   * Using factory method pattern to create an instance of
   * the SimpleSocketConnection.
   * @param host used to connection
   * @param port used to connection
   * @param handle used to handle the connection data
   * @return SimpleSocketConnection created connection
   */
  public static SimpleSocketConnection create(String host, int port, Handler handle) {
    return new SimpleSocketConnection(host, port, handle);
  }

  /**
   * Closing the connection.
   */
  public void close() {
    // Status moves to DISCONNECTING and then to IDLE once the socket closes. Closing the socket
    // also ends blocked reads on its stream.
    CoreModel.getInstance().setConnectionStatus(ConnectionStatus.DISCONNECTING);
    try {
      if (this.socket != null) {
        this.handler.close();
        this.socket.close();
      }
      CoreModel.getInstance().setConnectionStatus(ConnectionStatus.IDLE);
    }
    catch (IOException e) {
      log.error(e);
    }
    finally {
      // The socket is closed again here so that it is closed even if handler.close or the first
      // close threw. A repeated Socket.close has no effect.
      if (this.socket != null) {
        try {
          this.socket.close();
          CoreModel.getInstance().setConnectionStatus(ConnectionStatus.IDLE);
        }
        catch (IOException e) {
          log.error(e);
        }
      }
    }
  }

  /**
   * Opening the connection.
   */
  public void open() {
    log.debug("Get model instance");
    // The model passes through IDLE before CONNECTING on every attempt.
    CoreModel.getInstance().setConnectionStatus(ConnectionStatus.IDLE);
    CoreModel.getInstance().setConnectionStatus(ConnectionStatus.CONNECTING);
    SimpleSocketConnectionInput connectionInput = null;
    SimpleSocketConnectionOutput connectionOutput = null;
    try {
      log.debug("Get host by name");
      InetAddress inetAddress = InetAddress.getByName(this.host);
      this.socket = new Socket(inetAddress, this.port);
      // ESTABLISHED is set as soon as the socket connects, before the input and output threads
      // start.
      CoreModel.getInstance().setConnectionStatus(ConnectionStatus.ESTABLISHED);
      log.debug("Create connection input and output");
      connectionInput = SimpleSocketConnectionInput.create(this.socket.getInputStream());
      connectionOutput = SimpleSocketConnectionOutput.create(this.socket.getOutputStream());

      log.debug("Set connection input and output");
      // Both streams must reach the handler before handler.open, which refuses to start unless
      // both are set.
      this.handler.setConnectionInput(connectionInput);
      this.handler.setConnectionOutput(connectionOutput);
      log.debug("Open connection input and output");
      this.handler.open();
    }
    catch (UnknownHostException e) {
      // Lookup or connect failure leaves status FAILED, and no threads are started.
      log.error(e);
      CoreModel.getInstance().setConnectionStatus(ConnectionStatus.FAILED);
    }
    catch (IOException e) {
      log.error(e);
      CoreModel.getInstance().setConnectionStatus(ConnectionStatus.FAILED);
    }
  }
}
