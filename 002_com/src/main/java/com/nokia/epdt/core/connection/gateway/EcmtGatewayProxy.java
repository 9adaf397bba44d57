/*
 * Exposes native gateway control for numbered bearers through methods implemented in the
 * EcmtGatewayProxy library, which loads when the class initializes.
 */
package com.nokia.epdt.core.connection.gateway;

public class EcmtGatewayProxy {

	public native String getBearerDescription(int bearer);

	public native int getNumberOfBearers();

	public native String getLastError(int bearer);

	public native boolean isGatewayRunning(int bearer);

	public native int openGateway(int bearer);

	public native void closeGateway(int bearer);

	static {
		// Runs before any native method can be used; if the library cannot be found, class
		// initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("EcmtGatewayProxy");
	}

}
