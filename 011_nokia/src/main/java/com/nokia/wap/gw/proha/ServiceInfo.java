/*
 * Holds one push session request as the stack reports it: the client address and port, the
 * bearer id, the session id, the client headers and the confirmed-push and secure flags,
 * exposed through the Connection2 interface.
 */
package com.nokia.wap.gw.proha;

import com.nokia.wap.gw.b.Connection2;

public class ServiceInfo implements Connection2 {
	String clientAddress;
	int clientPort;
	int bearerId;
	String clientHeaders;
	boolean confirmedSupported;
	boolean secure;
	int sessionId;

	ServiceInfo(String clientAddress, int clientPort, int bearerId, int sessionId, String clientHeaders, boolean confirmedSupported, boolean secure) {
		this.clientAddress = clientAddress;
		this.clientPort = clientPort;
		this.bearerId = bearerId;
		this.sessionId = sessionId;
		this.clientHeaders = clientHeaders;
		this.confirmedSupported = confirmedSupported;
		this.secure = secure;
	}

	public String getClientAddress() { return clientAddress; }
	public int getClientPort() { return clientPort; }
	public int getBearerId() { return bearerId; }
	public int getSessionId() { return sessionId; }
	public String getClientHeaders() { return clientHeaders; }
	public boolean isConfirmedSupported() { return confirmedSupported; }
	public boolean isSecure() { return secure; }
}
