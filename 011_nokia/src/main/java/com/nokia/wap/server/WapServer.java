package com.nokia.wap.server;

import java.util.Enumeration;

import javax.servlet.Servlet;

/**
 * The main interface for access the WapServer.
 *
 */
public interface WapServer {


/**
 * Priority levels for the log messages in WAP Server Engine.
 */
  public static final int LL_SYSTEM_ALERT    = 0x01;
  public static final int LL_SECURITY_ALERT  = 0x02;
  public static final int LL_INTERNAL_ERROR  = 0x03;
  public static final int LL_WARNING         = 0x04;
  public static final int LL_INFORMATION     = 0x05;
  public static final int LL_DEBUG           = 0x06;


/**
 * Registered for public interface usage.
 */
  public static final int INTERFACE_REGISTERED           = 1;

/**
 * Interface not supported.
 */
  public static final int INTERFACE_UNKNOWN              = 2;

/**
 * Interface is already registered by another extension.
 */
  public static final int INTERFACE_ALREADY_REGISTERED   = 3;

/**
 * Interface is not implemented.
 */
  public static final int INTERFACE_NOT_IMPLEMENTED      = 4;


/**
 * Write a new entry to the server event log
 *
 * @param logPrio The importance of the message (LL_SYSTEM_ALERT,
 * LL_SECURITY_ALERT, LL_INTERNAL_ERROR, LL_WARNING, LL_INFORMATION or
 * LL_DEBUG).
 * @param logText Message text.
 */
  public void log(int logPrio, String logText);

/**
 * Register an AckListener that Servlets can use for transaction completion
 * acknowledgement.
 *
 * @param servlet Servlet that want to receive ACKs
 * @param ackimpl AckListener implementation object
 * @return true if registering succeeded
 */
  public boolean registerAckListener(Servlet servlet, AckListener ackimpl);

/**
 * Unregister an AckListener that Servlets can use for transaction completion.
 *
 * @param servlet Servlet that wants to unregister it's AckListener.
 * @return true if unregistering succeeded
 */
  public boolean unRegisterAckListener(Servlet servlet);

/**
 * Register a status listener for WAPSE, to get WAP Server related
  * notifications.
  *
  * @param adapter WapServerStatusListener implementation object
  * @return true if register succeeded
 */
  public boolean registerStatusListener(WapServerStatusListener adapter);

/**
 * Unregister a status listener (see above).
 *
 * @param adapter WapServerStatusListener implementation object
 * @return true if listener was successfully unregistered
 */
  public boolean unRegisterStatusListener(WapServerStatusListener adapter);

/**
 * Allow server extensions to register additional services.
 *
 * @param name name of the interface to register
 * @param intface a reference to the interface class extension implementation.
 * @return <code>INTERFACE_REGISTERED or
 * INTERFACE_ALREADY_REGISTERED</code> if interface was
 * already registered
 * @see WapServer#queryInterface
 */
  public int registerExtensionService(String name, Object intface);

/**
 * Allow server extensions to query interfaces of other extensions.
 *
 * @param name interface name
 * @param version requested version (x.y.z or x.y)
 * @return reference to registered interface class extension
 * implementation with the correct version if the version is
 * supported by the interface.
 */
  public Object queryInterface(String name, String version);

/**
 * Get all registered providers of this extension
 *
 * @param name interface name
 *
 * @return registered providers of the named interface
 * implementation with the correct version
 *
 */
  public Enumeration getProviders(String name);


/**
 * Get the major version number of the WAP Server Engine.
 *
 * @return The major version number of the WAP Server Engine
 */
  public int getMajorVersion();

/**
 * Get the minor version number of the WAP Server Engine.
 *
 * @return The minor version number of the WAP Server Engine
 */
  public int getMinorVersion();

  }
