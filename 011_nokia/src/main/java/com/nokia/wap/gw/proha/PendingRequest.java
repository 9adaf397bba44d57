/*
 * Carries one received WSP invocation from a connection handler to the server and back.
 * WspConnectionHandler builds it from a received packet, sets its connection and registers it with
 * the server. Later, sendResult recovers it from the result Packet's message to find the
 * connection to reply on and the transaction id. Fields are exposed through the Message getters.
 * The result slot and the handler are reachable only inside the package.
 */
package com.nokia.wap.gw.proha;

import com.nokia.wap.filter.wpss.Connection;
import com.nokia.wap.gw.b.Kinds;
import com.nokia.wap.gw.b.Message;
import com.nokia.wap.gw.b.Metadata;
import com.nokia.wap.gw.b.Packet;

/** Represents a WSP request that the server's user post of the queue.
*/
public class PendingRequest implements Message {
	
	private ConnectionHandler handler;
	private String uri;
	private int method;
	private int maxResponseSize;
	private byte[] headers;
	private byte[] body;
	private int transId;
	
	private ConnectionInfo connectionInfo;
	private CapabilityInfo capabilities;
	
	private Packet result; // The result object
	
	/**
	 * Assigned directly by WspConnectionHandler after construction; sendResult sends the reply on
	 * it and closes it, so it must be set before a result is sent.
	 */
	Connection connection;
	
	///////////////////////////////////////////////////////////////////////////
	// Implementation of Message interface
	///////////////////////////////////////////////////////////////////////////
	
	public int getTransactionId() { return transId; }
	public String getUri() { return uri; }
	public int getMethod() { return method; }
	public int getMaxResponseSize() { return maxResponseSize; }
	public byte[] getHeaders() { return headers; }
	public byte[] getBody() { return body; }
	/**
	 * sendResult's error log reads the client address from this object.
	 */
	public Kinds getConnectionInfo() { return connectionInfo; }
	public Metadata getCapabilities() { return capabilities; }
	
	
	/** Creates a new PendingRequest
	@param handler The ConnectionHandler who creates this
	@param transId The transaction id
	@param uri The request URI
	@param method The original WSP method
	@param maxResponseSize The maximum size budget for the buffer to ensure it fits into one packet
	@param headers The WSP request headers
	@param body The WSP request body
	@param conn The connection info
	@param cap Possible capabilities
	*/
	PendingRequest(ConnectionHandler handler,
	               int transId,
	               String uri,
	               int method,
	               int maxResponseSize,
	               byte[] headers,
	               byte[] body,
	               ConnectionInfo conn,
	               CapabilityInfo cap) {
		this.handler = handler;
		this.transId = transId;
		this.uri = uri;
		this.method = method;
		this.maxResponseSize = maxResponseSize;
		this.headers = headers;
		this.body = body;
		this.connectionInfo = conn;
		this.capabilities = cap;
		// Both start empty: the result arrives later through setResult, and the creator assigns
		// the connection.
		this.result = null;
		this.connection = null;
	}

	/** Package protected access to result slot. */
	void setResult(Packet p) { result = p; }
	Packet getResult() { return result; }
	Connection getConnection() { return connection; }
	
	/** More package protected private access
	*/
	ConnectionHandler getHandler() {
		return handler;
	}
}
