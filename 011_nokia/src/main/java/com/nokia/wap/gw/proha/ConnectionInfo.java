/*
 * Describes one client connection as seen by the stack: addresses, ports, layer, bearer and WTLS
 * security settings. WspConnectionHandler builds one per received invocation and stores it in the
 * PendingRequest. Readers use the Kinds getters, one for each field.
 */
package com.nokia.wap.gw.proha;

import com.nokia.wap.gw.b.Kinds;

public class ConnectionInfo implements Kinds {
	private String clientAddress;
	private String serverAddress;
	private int clientPort;
	private int serverPort;
	private int layerConfig;
	private String bearerName;
	private int securityClass;
	private String sessionKey;
	private int bearerId;
	private int keyExchangeSuite;
	private int bulkAlgorithm;
	private int macAlgorithm;

	///////////////////////////////////////////////////////////////////////////
	// Implementation of the Kinds interface
	///////////////////////////////////////////////////////////////////////////

	public String getClientAddress() { return clientAddress; }
	public int getClientPort() { return clientPort; }
	public String getServerAddress() { return serverAddress; }
	public int getServerPort() { return serverPort; }
	public int getLayerConfig() { return layerConfig; }
	public String getBearerName() { return bearerName; }
	public int getBearerId() { return bearerId; }
	/**
	 * WspConnectionHandler passes mapRetry's result here, which is 0 on a connectionless port and
	 * 1 to 4 in connection mode.
	 */
	public int getSecurityClass() { return securityClass; }
	public int getBulkAlgorithm() { return bulkAlgorithm; }
	public int getMacAlgorithm() { return macAlgorithm; }
	public int getKeyExchangeSuite() { return keyExchangeSuite; }
	public String getSessionKey() { return sessionKey; }

	///////////////////////////////////////////////////////////////////////////
	// Constructor. Package protected.
	///////////////////////////////////////////////////////////////////////////

	ConnectionInfo(String clientAddress,
	               String serverAddress,
	               int clientPort,
	               int serverPort,
	               int layerConfig,
	               String bearerName,
	               int bearerId,
	               int securityClass,
	               byte[] sessionKey,
	               int keyExchangeSuite,
	               int bulkAlgorithm,
	               int macAlgorithm) {
		this.clientAddress = clientAddress;
		this.serverAddress = serverAddress;
		this.clientPort = clientPort;
		this.serverPort = serverPort;
		this.layerConfig = layerConfig;
		this.bearerName = bearerName;
		this.bearerId = bearerId;
		// The session key bytes are turned into text once, at construction; package code may call
		// setSecurity again later to replace both values.
		setSecurity(securityClass, sessionKey);
		this.keyExchangeSuite = keyExchangeSuite;
		this.bulkAlgorithm = bulkAlgorithm;
		this.macAlgorithm = macAlgorithm;
	}

	void setSecurity(int securityClass, byte[] sessionKey) {
		this.securityClass = securityClass;

		if (sessionKey != null) {
			// 8 is only the initial capacity; the buffer grows for longer keys.
			StringBuffer s = new StringBuffer(8);

			for (int i = 0; i < sessionKey.length; i++) {
				int v = sessionKey[i];
				// Each byte becomes a char from 0 to 255, so negative bytes stay distinct: byte -1
				// becomes char 255, and 65 stays A.
				if (v < 0) v+=256;
				s.append((char) v);
			}

			this.sessionKey = s.toString();
		} else {
			this.sessionKey = null;
		}
	}

	/**
	 * The session key and the bearer id are left out of this text.
	 */
	public String toString() {

		StringBuffer sb = new StringBuffer();
		
		sb.append("[Connection: ");

		sb.append("(clientAddress:" + this.clientAddress + ")");
		sb.append("(clientPort:" + this.clientPort + ")");
		sb.append("(serverAddress:" + this.serverAddress + ")");
		sb.append("(serverPort:" + this.serverPort + ")");

		sb.append("(layerConfig:" + this.layerConfig + ")");

		sb.append("(bearerName:" + this.bearerName + ")");

		sb.append("(securityClass:" + this.securityClass + ")");
		sb.append("(keyExchangeSuite:" + this.keyExchangeSuite + ")");
		sb.append("(bulkAlgorithm:" + this.bulkAlgorithm + ")");
		sb.append("(macAlgorithm:" + this.macAlgorithm + ")");

		sb.append("]");
		
		return sb.toString();
	}

}
