/*
 * Holds the negotiated capability data for a connection and exposes it through Metadata. getCode
 * returns the version, getKey the header name and getLabel the header value, while getValue and
 * getTimestamp always return null. Package code can also reach the ConnectionInfo, rename the
 * header and derive the largest payload from the CapabilitySet.
 */
package com.nokia.wap.gw.proha;

import com.nokia.wap.filter.capabilitycodec.CapabilitySet;
import com.nokia.wap.gw.b.Metadata;

import java.util.Date;

public class CapabilityInfo implements Metadata {
	private int version;
	private String headerName;
	private String headerValue;
	private ConnectionInfo connectionInfo;
	private CapabilitySet capabilities;

	///////////////////////////////////////////////////////////////////////////
	// Implementation of the Metadata interface
	///////////////////////////////////////////////////////////////////////////

	public int getCode() { return version; }
	public String getKey() { return headerName; }
	public String getLabel() { return headerValue; }
	public Object getValue() { return null; }
	public Date getTimestamp() { return null; }

	///////////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	CapabilityInfo(int version, String headerName, String headerValue, ConnectionInfo connectionInfo, CapabilitySet capabilities) {
		this.version = version;
		this.headerName = headerName;
		this.headerValue = headerValue;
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

	void setHeaderName(String headerName) {
		this.headerName = headerName;
	}
}
