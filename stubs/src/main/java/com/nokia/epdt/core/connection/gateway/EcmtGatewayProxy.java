/*
 * Stand-in for the phone gateway behind the master view's Phone page, which is a Windows JNI
 * library (EcmtGatewayProxy) that cannot be had. It knows no bearers and opens no gateway, so the
 * Phone page lists nothing to connect to. The project's own copy of this class, which loads the
 * library, stays out of the build. Not part of the product.
 */
package com.nokia.epdt.core.connection.gateway;

public class EcmtGatewayProxy {

	public String getBearerDescription(int bearer) {
		return null;
	}

	public int getNumberOfBearers() {
		return 0;
	}

	public String getLastError(int bearer) {
		return "no gateway: the phone gateway library is not available";
	}

	public boolean isGatewayRunning(int bearer) {
		return false;
	}

	public int openGateway(int bearer) {
		return -1;
	}

	public void closeGateway(int bearer) {
	}
}
