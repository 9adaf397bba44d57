package com.nokia.comm.wap.wps;

import com.nokia.wap.filter.wpss.ByteBuffer;

/**
 * BearerMessage is used to hold datagrams that will be communicated
 * through Bearer.sendBuffer() and Bearer.receiveBuffer().
 */
public class BearerMessage {

  /**
   * Datagram carrying type
   */
  public static final int WDP_DATAGRAM    = 0;

  /**
   * WCMP message type
   */
  public static final int WDP_WCMP_MESSAGE = 1;
  /**
   * This kind has no doc comment. Its value follows the two typed kinds, so code that switches on
   * type should treat 2 as neither a datagram nor WCMP.
   */
  public static final int WDP_UNKNOWN_MESSAGE = 2;

  /**
   * Never initialised here, so a new message has type 0, which is WDP_DATAGRAM, until someone sets
   * it.
   */
  public int type;

  /**
   * Returns a string representation of the BearerMessage.
   *
   */
  public String toString() {
    StringBuffer temp = new StringBuffer();
    temp.append("[BearerMessage: ");
    // The buffer fields start non-null but are public and may be set to null, hence the checks.
    temp.append("(buf:" + ((buf==null)?"null":buf.toString()) + ")");
    temp.append("(type:" + type + ")");
    temp.append("(laddr:" + ((lAddr==null)?"null":lAddr.toString()) + ")");
    temp.append("(lport:" + lPort + ")");
    temp.append("(raddr:" + ((rAddr==null)?"null":rAddr.toString()) + ")");
    temp.append("(rport:" + rPort + ")");
    temp.append("]");
    return temp.toString();
  }

  /*
   * ByteBuffer containing data
   */
  public ByteBuffer buf = new ByteBuffer();

  /*
   * ByteBuffer containing local address
   */
  public ByteBuffer lAddr = new ByteBuffer();

  /*
   * Integer containing local host port
   */
  public int lPort;

  /*
   * ByteBuffer containing remote address
   */
  public ByteBuffer rAddr = new ByteBuffer();

  /*
   * Integer containing remote port
   */
  public int    rPort;

}
