/*
 * Declares native WTLS calls for initialising and shutting down the layer, choosing key exchange
 * and cipher suites and key refresh per session, reading a connection's negotiated algorithms, and
 * accepting, releasing and closing. Only the constants are Java code. Sessions are named by a long
 * sessionHandle and connections by a long connId. getClientHello takes a ConnectionHandle object
 * in addition to the session handle.
 */
package com.nokia.wap.gw.security;

public class Wtls {

	/**
	 * Levels are ordered 0 to 3 and have the same values as SecurityConstants.SECURITY_LEVEL_0 to
	 * SECURITY_LEVEL_3.
	 */
	static public final int NO_SECURITY=0;
	static public final int WEAK_SECURITY=1;
	static public final int AVERAGE_SECURITY=2;
	static public final int STRONG_SECURITY=3;

  // Return code
  public final static int WTLS_OK = 0;
  /**
   * WTLS error codes sit in the 3000 range and the low-level codes in the 100s, so neither
   * overlaps WTLS_OK.
   */
  public final static int WTLS_ERROR_INTERNAL_ERROR = 3000;
  public final static int WTLS_ERROR_BAD_PARAMETERS = 3001;

  // Low level error symbols
  public final static int WPS_ERROR_STACK_NOT_RUNNING = 101;
  public final static int WPS_ERROR_INVALID_HANDLE = 103;

	public native int wtlsInit();
	public native void wtlsDestroy();
  public native boolean setKeyExchangeSuites(long sessionHandle, int[] nuIds);
  public native boolean setCipherSuites(long sessionHandle, int[] nuIds);
  public native boolean setKeyRefresh(long sessionHandle, int count);
  public native int getSecurityLevel();
  public native int getSecurityClass(long connId);
  public native int getKeyExchangeSuite(long connId);
  public native int getBulkAlgorithm(long connId);
  public native int getMacAlgorithm(long connId);
  public native boolean setAutoAccept(long sessionHandle);
  public native int getClientHello(long sessionHandle,
                                ConnectionHandle connHandle);
  public native int acceptConnection(long connId);
  public native int releaseConnection(long connId);
  public native boolean closeSession(long sessionHandle);
  public native boolean setWtlsConnectionLifeTime(long sessionHandle, int seconds);

}
