package com.nokia.comm.wap.wps;

/**
 * <p>
 * This class <b>LayerConfig</b> describes the various
 * protocol combinations supported. It is probably easiest to
 * produce the actual number using Java bitwise operators like
 * WTP|WTLS.
 * </p>
 *
 * 
 */

public class LayerConfig {

  /**
   * WDP protocol.
   */
  public static final int WDP            = 0;

  /**
   * WTP transaction management protocol. Note that this value is not a valid layer configuration setting by itself to use WTP.
   */
  public static final int WTP            = 0x00000002;

  /**
   * WTLS layer. Note that this value is not a valid layer configuration setting by itself to use WTLS
   */
  public static final int WTLS           = 0x00000001;

  /**
   * Wap Session Protocol. Note that this value is not a valid layer configuration setting by itself to use WSP
   */
  public static final int WSP            = 0x00000004;


  /**
   * WSP with WTP
   */
  public static final int WSP_WTP        = WSP|WTP;

  /**
   * WSP with WTP and WTLS
   */
  public static final int WSP_WTP_WTLS   = WSP|WTP|WTLS;

  /**
   * WSP with WTLS
   */
  public static final int WSP_WTLS       = WSP|WTLS;

  /**
   * WTP with WTLS
   */
  public static final int WTP_WTLS       = WTP|WTLS;


}
