package com.nokia.comm.wap.wps;

import com.nokia.wap.filter.wpss.ByteBuffer;

/**
 *  This abstract class implements the Bearer API. Subclasses must contain privileged native
 *  code for using the Bearer functionality. Each bearer is identified by an integer id. The
 *  API includes methods to open and close ports, send and receive buffers,
 *  and to get bearer specific default settings.
 *
 */

public abstract class Bearer {
  //* Bearer specific settings
  
  /** Used to get the maximum size of received datagrams. */
  public static final int WDP_D_MAX_RECEIVE_BUFFER_LENGTH = 0;


  /** Used to get the maximum size of sent datagrams. */
  public static final int WDP_D_MAX_SEND_BUFFER_LENGTH    = 1;


  /** Used to get the maximum receive address length. */
  public static final int WDP_D_MAX_RECEIVE_ADDRESS_LENGTH= 2;


  /** Used to get the maximum send address length. */
  public static final int WDP_D_MAX_SEND_ADDRESS_LENGTH   = 3;

  
  /**
   * <p>Used to get the maximum number the ack timer is allowed to expire.</p>
   * 
   */
  public static final int WDP_D_MAX_ACK_TIMER_EXPIRATIONS = 4;

  

  /**
   * <p>Used to get the number of retransmissions allowed.</p>
   * 
   */
  public static final int WDP_D_MAX_RETRANSMISSIONS       = 5;


  
  /**
   * <p>Used to get the duration of the ack timer in milliseconds.</p>
   * 
   */
  public static final int WDP_D_TIMER_ACK_T               = 6;

  

  /**
   * <p>Used to get the duration of the ack timer to default unacked state
   * in milliseconds.</p>
   * 
   */
  public static final int WDP_D_TIMER_U_ACK_T             = 7;

  
  
  /**
   * <p>Used to get the duration of the ack timer to default short state
   * in milliseconds.</p>
   * 
   */
  public static final int WDP_D_TIMER_S_ACK_T             = 8;

  

  /**
   * <p>Used to get the duration of the ack timer to default long state
   * in milliseconds.</p>
   * 
   */
  public static final int WDP_D_TIMER_L_ACK_T             = 9;

  

  /**
   * <p>Used to get the duration of the time to retransmit timer in
   * milliseconds.</p>
   * 
   */
  public static final int WDP_D_TIMER_TTR_T               = 10;

  

  /**
   * <p>Used to get the duration of the time to retransmit timer to
   * default short state in milliseconds.</p>
   * 
   */
  public static final int WDP_D_TIMER_S_TTR_T             = 11;

  

  /**
   * <p>Used to get the duration of the time to retransmit timer to
   * default long state in milliseconds.</p>
   * 
   */
  public static final int WDP_D_TIMER_L_TTR_T             = 12;

  

  /**
   * <p>Used to get the default guarded time for segmentation result
   * messages in milliseconds.</p>
   * 
   */
  public static final int WDP_D_TIMER_GTR_T               = 13;

  

  /**
   * <p>Used to get the default duration for holding an initiator
   * transaction identifier in milliseconds.</p>
   * 
   */
  public static final int WDP_D_TIMER_WAIT_T              = 14;

  
  
  /**
   * <p>Get the bearer type.</p>
   * 
   */
  public static final int WDP_D_BEARER_TYPE               = 15;


  /** Get the maximum size of the cache entry. */
  public static final int WDP_D_CAS_CACHE_USE          = 100;


  /* Get the timeout for the presence of a potential matching URI 
   in the cache before forwarding the request to the server.*/
  public static final int WDP_D_CAS_CACHE_T            = 101;
  
  /* Get the number of "flushes" before the 
   client really deletes the cache entry.*/
  public static final int WDP_D_CAS_FLUSH_LIMIT        = 102;

  /*Get the number of overflows of bag bucket before an entry is deleted*/
  public static final int WDP_D_CAS_BAG_ELEM_LIMIT     = 103;
    
  /*Get the number of expired cached entries are left in the cache 
    before the cache is "pruned" */
  public static final int WDP_D_CAS_CACHE_EXPIRATION_LIMIT = 104;
  
  /* Get the Median round-trip time */
  public static final int WDP_D_SAR_MEDIAN_ROUND_TRIP_TIME = 200;
  
  /* Get the Maximum time for sending a packet */
  public static final int WDP_D_SAR_PACKET_DELAY_TIME = 201;
  
  /* Get the Maximum time within which the last packet in a group is to be sent
     from the availability of the first packet. */
  public static final int WDP_D_SAR_GROUP_DELAY_TIME = 202;
  
  /* Get the maximum size of packet groups transmitted in sequence. */
  public static final int WDP_D_SAR_MAX_GROUP_SIZE  = 203;

  
    
  
  /** Represents status WDP_SUCCESS */
  public final static int WDP_SUCCESS = 0;

  /** Represents status WDP_ERROR */
  public final static int WDP_ERROR = 1;

  
  /**
   * No code in this class assigns name. It stays null unless a subclass sets it, and getName()
   * returns whatever is there.
   */
  protected String name;
  /**
   * Defaults to 0 until setId() is called. Only code in this package can change it, because
   * setId() is package-private.
   */
  private int id;

  /**
   * Installs this bearer.
   * 
   */
  native int install(); 

  /**
   * Uninstalls this bearer.
   * 
   */  
  native int uninstall();

  /**
   * Set bearer id.
   * 
   */
  void setId(int id) {
    // No range or duplicate check is made here. Two bearers given the same id will report the same
    // getId(), so the assigning code must keep ids distinct.
    this.id = id;
  }

  /**
   * Get bearer name.
   *
   */
  public String getName() {
    return this.name;
  }

  /**
   * Get bearer id.
   *
   */
  public int getId() {
    // Callers use this value as the bearerId of a Connection. Reading it before setId() has run
    // gives 0.
    return this.id;
  }

  /**
   * Open a port for a protocol.
   *
   */
  public abstract int open(int port, boolean bind);

  /**
   * Close a port.
   *
   */
  public abstract int close(int port);

  /**
   * Close all opened ports.
   *
   */
  public abstract int closeAll();

  /**
   * Receive a buffer with addressing information.
   *
   */
  public abstract int receiveBuffer(BearerMessage msg);

  /**
   * Send a buffer with addressing information.
   *
   */
  public abstract int sendBuffer(BearerMessage msg);

  /**
   * Get the count of ports which are currently open.
   *
   */
  public abstract int numberOfOpenPorts();

  /**
   * Initialize the unit.
   *
   */
  public abstract int init();

  /**
   * Get bearer specific default information.
   * Param is defined in this class as static.
   *
   */
  public abstract int getDefault(int param);

  /**
   * Get default local host name.
   *
   */
  public abstract int getLocalHostName(ByteBuffer name);

}
