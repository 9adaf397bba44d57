/*
 * Holds the negotiated capability data for a connection and exposes it through Metadata: the
 * session id, the client headers and the ack headers, while getValue and getTimestamp always
 * return null. Package code can also reach the ConnectionInfo, replace the client headers and
 * derive the largest payload from the CapabilitySet.
 */
package com.nokia.wap.gw.proha;

import com.nokia.wap.filter.capabilitycodec.CapabilitySet;
import com.nokia.wap.gw.b.Metadata;

import java.util.Date;

public class CapabilityInfo implements Metadata {
	private int sessionId;
	private String clientHeaders;
	private String ackHeaders;
	private ConnectionInfo connectionInfo;
	private CapabilitySet capabilities;

	///////////////////////////////////////////////////////////////////////////
	// Implementation of the Metadata interface
	///////////////////////////////////////////////////////////////////////////

	public int getSessionId() { return sessionId; }
	public String getClientHeaders() { return clientHeaders; }
	public String getAckHeaders() { return ackHeaders; }
	public Object getValue() { return null; }
	public Date getTimestamp() { return null; }

	///////////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	CapabilityInfo(int sessionId, String clientHeaders, String ackHeaders, ConnectionInfo connectionInfo, CapabilitySet capabilities) {
		this.sessionId = sessionId;
		this.clientHeaders = clientHeaders;
		this.ackHeaders = ackHeaders;
		this.connectionInfo = connectionInfo;
		this.capabilities = capabilities;
	}

	ConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}

	// Returns 0 when the client SDU size capability is not in use
	int getMaxPayloadSize() {
		int maxPayloadSize = 0;

		// Bit 1 of usedCapabilities marks the client SDU size as in use, and capabilities must be
		// non-null here. Seven bytes are subtracted, and a size of 7 or less means no limit: 1400
		// gives 1393, while 5 gives Integer.MAX_VALUE.
		if ((capabilities.usedCapabilities & 1) != 0) {
			maxPayloadSize = capabilities.clientSDUSize - 7;
			maxPayloadSize = maxPayloadSize > 0 ? maxPayloadSize : Integer.MAX_VALUE;
		}

		return maxPayloadSize;
	}

	void setClientHeaders(String clientHeaders) {
		this.clientHeaders = clientHeaders;
	}
}
