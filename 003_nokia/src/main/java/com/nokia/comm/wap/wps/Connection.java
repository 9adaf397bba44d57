package com.nokia.comm.wap.wps;

/**
 *
 * <p>Connection is a class that identified an application-layer
 * connection-based transaction (ie WTP, WSP or WTLS).  This class contains
 * all the information necessary to keep track of a transaction (raddr,
 * rport, laddr, lport) and all the public interface for creating connections
 * and invoking/resulting operations.</p>
 *
 *
 */

public class Connection {

  /**
   * Id of this connection
   */
  public int id;

  /**
   * The remote address is checked only in connectionless mode. In
   * connection-based mode, it is useful as identifying metadata describing
   * an established connection.
   */
  public byte[] rAddr;

  /**
   * The local address is checked only in connectionless mode. In
   * connection-based mode, it is useful as identifying metadata describing
   * an established connection.
   */
  public byte[] lAddr;

  /**
   * Will only be checked in connectionless mode.
   */
  public int    rPort;

  /**
   * This is the socket number on the local host.
   */
  public int lPort;

  /**
   * Layer configuration. Uses the static flags defined in LayerConfig class.
   */
  public int layerCfg;

  /**
   * Id of the bearer used by this connection.
   */
  public int    bearerId;


  /**
   * Set only by lcheck() on code 3. Cleared only at the start of receiveUnitResult() and
   * receiveUnitPush(). A timeout from a send stays visible through timedOut() until the next
   * receive call.
   */
  private boolean m_timed_out;

  /**
   * Gets the availability of timed out state of this connection.
   *
   */
  public boolean timedOut() {
    return m_timed_out;
  }

  private static final int RECEIVE_BUF_LEN = 1024;

  /**
   * The index equals the native CM result code. Index 1 is success, and check() reads entries 1 to
   * 13. Entries must stay in code order, and a new code needs its entry added and the bound in
   * check() raised together.
   */
  private static String[] cmExceptionMessage = {
    "Unknown error", //CM_UNKNOWN
    "No error", //CM_SUCCESS
    "Unknown layer configuration", //CM_LAYER_CFG_UNKNOWN
    "Bearer error", //CM_BEARER_ERROR
    "Bearer mismatch", //CM_BEARER_MISMATCH
    "Layer cfg mismatch", //CM_LAYER_CFG_MISMATCH
    "Port already bound", //CM_ALREADY_BINDED
    "Cannot open port", //CM_OPEN_ERROR
    "Unknown bearer", //CM_BEARER_UNKNOWN
    "No default bearer", //CM_DEFAULT_BEARER_UNKNOWN
    "Too many connections", //CM_TOO_MANY_CONNECTIONS
    "Null pointer", //CM_NULL_POINTER
    "Stack not running", //CM_NOT_RUNNING
    "Buffer too small", // CM_BUFFER_OVERFLOW
    };

  /**
   * The index equals the native CL result code, read by lcheck() for codes 1 to 6. The order must
   * match those codes.
   */
  private static String[] clExceptionMessage = {
    "Unknown error", //CL_UNKNOWN
    "No error", //CL_SUCCESS
    "Invalid parameter", //CL_PARAM_ERROR
    "Timeout", //CL_TIMEOUT
    "Too small body", // CL_TOO_SMALL_BODY
    "Too small headers", // CL_TOO_SMALL_HEADERS
    "Too small URI"  // CL_TOO_SMALL_LURI
    };



  /**
   * <p>these are the native implementations of the public functions defined
   * below.</p>
   *
   *
   */
  private native int wpsCreateConnection();
  private native int wspUnitInvoke(UnitInvokePacket pkt);
  private native int wspUnitResult(UnitResultPacket pkt);
  private native int wspUnitPush(UnitPushPacket pkt);

  private native int wpsCreateBoundConnection();
  private native int wspUnitWaitResult(
          UnitResultPacket pkt,
          int timeout_ms);
  private native int wspUnitWaitPush(
          UnitPushPacket pkt,
          int timeout_ms);
  private native int wpsReleaseConnection(int id);
  private native boolean wpsConnectionEqual(int id1, int id2);
  private native boolean wtlsSetAutoAccept(int connection_id);
  private native boolean wpsIsValidConnection(int connection_id);

  /**
   * Explicitly release a connection.
   */
  public void close() throws WpsException {
    // Result codes here are read against the CM table through check(), not lcheck().
    int    result;

    result = wpsReleaseConnection(id);
    check(result);
  }

  /**
   * This function maps a return code from the underlying api to an
   * exception that we throw.
   */
  private void check(int CM_result_code) throws WpsException {
    // 1 is CM_SUCCESS
    if (CM_result_code == 1) {
      return;
    }
    String err_str;
    // Zero and negative codes fail this test, as do codes above 13. These get a message with the
    // raw number, so the index 0 entry is never read here. For example, -1 gives "Unknown Error
    // (-1)".
    if ( CM_result_code > 0 &&
         CM_result_code <= 13 )
    {
      err_str = cmExceptionMessage[CM_result_code];
    }
    else
    {
      err_str = new String ("Unknown Error (" + Integer.toString(CM_result_code) + ")");
    }
    throw new WpsException(err_str);
  }

  /**
   * This function maps a return code from the underlying api to an
   * exception that we throw.  This function is the same as check()
   * with special case handling for timeout return codes to set
   * timed_out.
   */
  private void lcheck(int CL_result_code) throws WpsException {
    // 1 is CL_SUCCESS
    if (CL_result_code == 1) {
      return;
    }
    // 3 is CL_TIMEOUT
    if (CL_result_code == 3) {
      // The flag is set before the throw, so a caller catching the WpsException can use timedOut()
      // to tell a timeout from other failures.
      m_timed_out = true;
    }
    String err_str;
    if ( CL_result_code > 0 &&
         CL_result_code <= 6 )
    {
      err_str = clExceptionMessage[CL_result_code];
    }
    else
    {
      err_str = new String ("Unknown Error (" + Integer.toString(CL_result_code) + ")");
    }
    throw new WpsException(err_str);
  }

  /**
   * Empty constructor for private use.
   */
  Connection() {
  }

  /**
   * Returns an indication of whether this connection is a valid connection
   * by checking the connection state in situe.
   */
  public boolean isValid() {
    return wpsIsValidConnection(id);
  }

  /**
   * <p>Checks if two connection objects are the same. Note that it is not enough
   * to use Object.equals() because two connections objects may contain tne same
   * connection id but are different object instances.</p>
   *
   */
  public boolean equals(Connection c1)
  {
    // This overloads equals(Connection) rather than overriding equals(Object), so collections and
    // Object.equals() never call it. A null argument throws NullPointerException.
    return wpsConnectionEqual(id, c1.id);
  }


  /**
   * <p>Constructs and initializes a connection to the given remote address and
   * port using the given bearer and layerCfg.</p>
   *
   * @param raddr remote address
   * @param rport remote port
   * @param lport local port.
   * @param layerCfg protocols configuration. Use the public static ints in
   *        LayerConfig defined in this package
   * @param bearerId bearer identifier variable from class Bearer.
   *
   */
  public Connection(
          String raddr,
          int rport,
          int lport,
          int layerCfg,
          int bearerId)
          throws WpsException
  {
    // getBytes() uses the platform default charset. A null raddr throws NullPointerException
    // before any native call. lAddr is left null by this constructor.
    this.rAddr = raddr.getBytes();
    this.rPort = rport;
    this.lPort = lport;
    this.layerCfg = layerCfg;
    this.bearerId = bearerId;

    // The native call takes no arguments, so the fields assigned above are the only inputs it can
    // see. They must be set before this line. The result is read against the CM table.
    int CL_result_code = wpsCreateConnection();
    check(CL_result_code);
  }

  /**
   * <p>Invokes a sending of a wsp connectionless invoke. This is the sunny day
   *  primitive for invokes. </p> 
   * 
   *
   */
  public void sendUnitInvoke(UnitInvokePacket pkt)
          throws WpsException
  {
    int result = wspUnitInvoke(pkt);
    // The send primitives use lcheck(), so a timeout here sets the timed-out flag.
    lcheck(result);
  }

  /**
   * <p>Results a wsp unit result. This is the sunny day primitive for results. </p>
   *
   */
  public void sendUnitResult(UnitResultPacket pkt)
          throws WpsException
  {
    int result = wspUnitResult(pkt);
    lcheck(result);
  }

  /**
   * <p>Pushes a wsp unit push. This is the sunny day primitive for push. </p>
   *
   */
  public void sendUnitPush(UnitPushPacket pkt)
          throws WpsException
  {
    int result = wspUnitPush(pkt);
    lcheck(result);
  }

  /**
   * <p>This constructor is intended for use at an endpoint of a connectionless
   *  transaction.
   * It creates and initalizes a connection bound to a local port.</p>
   *
   * @param lport local port at which to wait for invoke packets.
   * @param layerCfg protocols configuration.
   *
   */
  public Connection(int lport,int layerCfg)
          throws WpsException
  {
    this.lPort = lport;
    this.layerCfg = layerCfg;

    // rAddr and lAddr stay null and rPort and bearerId stay 0 for a bound connection. Only lPort
    // and layerCfg are supplied.
    int result = wpsCreateBoundConnection();
    check(result);
  }

  /**
   * <p>Sets the connection to auto accept new wtls channels when channels are opened with this connecection or on a port that this connection is bound to.</p>
   */
  public boolean wtlsSetAutoAccept()
  {
    // Failure comes back as false rather than as a WpsException.
    return wtlsSetAutoAccept(id);
  }

  /**
   * Receive a result packet.
   *
   * @param timeout_ms A timeout value after which this call will time out in ms.
   *
   * @return the result packet.
   *
   */
  public UnitResultPacket receiveUnitResult(int timeout_ms) throws WpsException
  {
    UnitResultPacket result_packet = new UnitResultPacket();
    // The result packet gets a fresh connection carrying only this connection's layer
    // configuration. Its id and addresses are left at their defaults here.
    result_packet.conn = new Connection();
    result_packet.conn.layerCfg = this.layerCfg;

    // The flag is cleared before waiting, so timedOut() afterwards reflects only this call.
    m_timed_out = false;
    int result = wspUnitWaitResult(result_packet, timeout_ms);
    lcheck(result);

    return result_packet;
  }

  /**
   * Receive a push packet.
   *
   * @param timeout_ms A timeout value after which this call will time out in ms.
   *
   * @return the push packet.
   *
   */
  public UnitPushPacket receiveUnitPush(int timeout_ms) throws WpsException
  {
    UnitPushPacket push_packet = new UnitPushPacket();
    push_packet.conn = new Connection();
    push_packet.conn.layerCfg = this.layerCfg;

    // The flag is cleared before waiting, so timedOut() afterwards reflects only this call.
    m_timed_out = false;
    int result = wspUnitWaitPush(push_packet, timeout_ms);
    lcheck(result);

    return push_packet;
  }

  /**
   * <p>Returns a string representation of the connection. Helpful for
   * debugging.</p>
   *
   */
  public String toString() {
    StringBuffer temp = new StringBuffer();
    temp.append("[Connection: ");
    temp.append("(raddr:" + (this.rAddr == null ? "null" : new String(this.rAddr)) + ")");
    temp.append("(rport:" + this.rPort + ")");
    temp.append("(laddr:" + (this.lAddr == null ? "null" : new String(this.lAddr)) + ")");
    temp.append("(lport:" + this.lPort + ")");
    temp.append("(layer cfg:" + this.layerCfg + ")");
    temp.append("]");
    return temp.toString();
  }

}
