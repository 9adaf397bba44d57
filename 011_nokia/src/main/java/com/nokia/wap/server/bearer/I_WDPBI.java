/*
 * Defines the datagram interface a bearer adapter presents to WME. Ports are opened and closed,
 * BearerMessage records are sent and received through them, and init and shutdown bracket use.
 * getDefault returns integer defaults keyed by the WDP_D_ constants, which fall into groups: 0 to
 * 15 for buffer, address, timer and bearer settings, the 100s for CAS and the 200s for SAR.
 */
package com.nokia.wap.server.bearer;

/**
  This goes between WME and the various BearerAdapters.

*/

public interface I_WDPBI {
   // Constants for getDefault()
    public static final int WDP_D_MAX_RECEIVE_BUFFER_LENGTH = 0;
    public static final int WDP_D_MAX_SEND_BUFFER_LENGTH = 1;
    public static final int WDP_D_MAX_RECEIVE_ADDRESS_LENGTH = 2;
    public static final int WDP_D_MAX_SEND_ADDRESS_LENGTH = 3;
    public static final int WDP_D_MAX_ACK_TIMER_EXPIRATIONS = 4;
    public static final int WDP_D_MAX_RETRANSMISSIONS = 5;
    public static final int WDP_D_TIMER_ACK_T = 6;
    public static final int WDP_D_TIMER_U_ACK_T = 7;
    public static final int WDP_D_TIMER_S_ACK_T = 8;
    public static final int WDP_D_TIMER_L_ACK_T = 9;
    public static final int WDP_D_TIMER_TTR_T = 10;
    public static final int WDP_D_TIMER_S_TTR_T = 11;
    public static final int WDP_D_TIMER_L_TTR_T = 12;
    public static final int WDP_D_TIMER_GTR_T = 13;
    public static final int WDP_D_TIMER_WAIT_T = 14;
    public static final int WDP_D_BEARER_TYPE = 15;
    /**
     * CAS keys start at 100, so they never collide with the base keys 0 to 15.
     */
    public static final int WDP_D_CAS_CACHE_USE = 100;
    public static final int WDP_D_CAS_CACHE_T = 101;
    public static final int WDP_D_CAS_FLUSH_LIMIT = 102;
    public static final int WDP_D_CAS_BAG_ELEM_LIMIT = 103;
    public static final int WDP_D_CAS_CACHE_EXPIRATION_LIMIT = 104;
    /**
     * SAR keys start at 200; 204 is not assigned.
     */
    public static final int WDP_D_SAR_MEDIAN_ROUND_TRIP_TIME = 200;
    public static final int WDP_D_SAR_PACKET_DELAY_TIME = 201;
    public static final int WDP_D_SAR_GROUP_DELAY_TIME = 202;
    public static final int WDP_D_SAR_MAX_GROUP_SIZE = 203;
    public static final int WDP_D_SAR_PACKET_LENGTH = 205;

    // Constants for open()
    public static final int WDP_FIXED_PORT = 0;
    public static final int WDP_ANY_PORT = 1;

    // Return codes
    public static final int WDP_SUCCESS = 0;
    public static final int WDP_ERROR = 1;

    public int open(int port, boolean force);
    public int close(int port);
    public int closeAll();

    /**
     * Both pass a BearerMessage, whose arrays and separate length fields carry the data and the
     * addressing.
     */
    public int receiveBuffer(BearerMessage message);
    public int sendBuffer(BearerMessage message);
    
    public int numberOfOpenPorts();
    public int init();
    public int shutdown();
    
    public int getDefault(int param);
    
    /**
     * Takes a byte buffer that the caller supplies instead of returning a new array.
     */
    public int getLocalHostName(byte[] buffer);
}
