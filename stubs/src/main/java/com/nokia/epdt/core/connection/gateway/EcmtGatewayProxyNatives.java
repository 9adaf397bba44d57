/*
 * Stand-in for the native library EcmtGatewayProxy (the phone gateway behind the master view's
 * Phone page, a Windows JNI library), which can't be had. It knows no bearers and opens no
 * gateway, so the Phone page lists nothing to connect to. Not part of the product.
 */
package com.nokia.epdt.core.connection.gateway;

public class EcmtGatewayProxyNatives {

	public static String getBearerDescription(EcmtGatewayProxy self, int bearer) {
		return null;
	}

	public static int getNumberOfBearers(EcmtGatewayProxy self) {
		return 0;
	}

	public static String getLastError(EcmtGatewayProxy self, int bearer) {
		return "no gateway: the phone gateway library is not available";
	}

	public static boolean isGatewayRunning(EcmtGatewayProxy self, int bearer) {
		return false;
	}

	public static int openGateway(EcmtGatewayProxy self, int bearer) {
		return -1;
	}

	public static void closeGateway(EcmtGatewayProxy self, int bearer) {
	}
}
