/*
 * Java handle on a network connection object kept by a native stack and addressed by the id field.
 * Constructors copy addressing and layering settings into public fields and then ask the native
 * layer to create either an outgoing connection or one bound to a local port. Send, receive,
 * compare and close calls pass id or packets to native functions that return an int status, and
 * any nonzero status becomes a StackException. Receive calls hand the native wait a fresh packet
 * whose blank Connection carries only this layer configuration, and the native side fills the
 * packet in place.
 */
package com.nokia.wap.filter.wpss;

// Represents a bearer network connection.

public class Connection {

	// ids for different wtls security modes
	public static final int WTLS_NO_SECURITY         =  0;
    public static final int WTLS_WEAK_SECURITY       =  1;
    public static final int WTLS_AVERAGE_SECURITY    =  2;
    public static final int WTLS_STRONG_SECURITY     =  3;

    /**
     * Key for every native call that acts on an existing connection; no Java code in this class
     * assigns it.
     */
    public int     id;
    public byte[]  rAddr;       // remote address
    public byte[]  lAddr;       // local address
    public int     rPort;       // remote port
    public int     lPort;       // local port
    public int     layerCfg;    // layer configuration
    public int     bearerId;    // bearer id

	// WTLS related entries
	public int securityClass;
	/**
	 * The WTLS fields are never written by Java code in this class; toString prints whatever they
	 * hold.
	 */
	public byte[] wtlsSession;
	public int keyExchangeSuite;
	public int bulkAlgorithm; 
	public int macAlgorithm;	

    /**
     * Package-private empty shell used as an output object that a native call fills, as the
     * receive methods here do.
     */
    Connection() { 
    }

	// Constructor for a new connection - throws in event of error

	public Connection(String remAddr, int remPort, int locPort, int layeringCfg, int bearer) throws StackException {

		// Create byte[] from remAddr
		rAddr = remAddr.getBytes();

		// Setup the local fields
		rPort = remPort;
		lPort = locPort;
		layerCfg = layeringCfg;
		bearerId = bearer;

		// now create the connection object in the stack
		int status =  wpsCreateConnection();
		// The create call takes no arguments, so the fields above must be assigned before it runs;
		// a nonzero status aborts construction.
		if(status != 0) {
			throw new StackException(status);
		}
	}

	// Constructor for binding to a port to receive transactions
	// Special version uses lport only

	public Connection(int locPort, int layeringCfg) throws StackException {

		// Setup the local port field
		lPort = locPort;
		layerCfg = layeringCfg;
		// Only the local port and layering are set in this variant; the remote address and port
		// keep their defaults.
		int status =  wpsCreateBoundConnection();
		if (status != 0) {
			throw new StackException(status);
		}	
	}

    // Close the current connection
    
    public void close() throws StackException {
		// Releases the native connection by id; the Java fields are left unchanged.
		int status = wpsReleaseConnection(id);
		if(status != 0) {
			throw new StackException(status);
		}
	}    


    /**
     * Shared by the send and receive methods to turn a nonzero native status into a StackException
     * that carries that status.
     */
    private void checkStatus(int status) throws StackException {
		if (status != 0) {
			throw new StackException(status);
		}
    }

	private native int  wpsReleaseConnection(int connId);
    private native int  wpsCreateConnection();
    private native int  wpsCreateBoundConnection();
    private native int  wspUnitInvoke(UnitInvokePacket packet);
    private native int  wspUnitResult(UnitResultPacket packet);
    private native int  wspUnitPush(UnitPushPacket packet);
    private native int  wspUnitWaitInvoke(UnitInvokePacket packet, int timeout);
    private native int  wspUnitWaitResult(UnitResultPacket packet, int timeout);
    private native int  wspUnitWaitPush(UnitPushPacket packet, int timeout);
    private native boolean wpsConnectionEqual(int connId, int connIdOther);
    private native boolean wpsIsValidConnection(int connId);
    private native boolean wtlsSetAutoAccept(int connId);

	// Api

    public boolean equals(Connection connToCompare) {
        // The native layer decides equality from the two ids; a null argument throws
        // NullPointerException.
        return wpsConnectionEqual(id, connToCompare.id);        
    }

	public boolean isValid() {
        return wpsIsValidConnection(id);        
	}

	public void sendUnitInvoke(UnitInvokePacket packet) throws StackException {
		checkStatus(wspUnitInvoke(packet));
	}

	public void sendUnitResult(UnitResultPacket packet) throws StackException {
		checkStatus(wspUnitResult(packet));
	}

    public void sendUnitPush(UnitPushPacket packet) throws StackException {
		checkStatus(wspUnitPush(packet));
    }

	/**
	 * Returns the native result directly instead of throwing on failure.
	 */
	public boolean wtlsSetAutoAccept() {
		return wtlsSetAutoAccept(id);
	}

	public UnitInvokePacket receiveUnitInvoke(int timeout) throws StackException {
		// The blank Connection gives the native wait an object to fill while reusing this
		// connection's layer configuration; a nonzero status throws, and the packet is discarded.
		UnitInvokePacket packet = new UnitInvokePacket();
		packet.conn = new Connection();
		packet.conn.layerCfg = layerCfg;
		checkStatus(wspUnitWaitInvoke(packet, timeout));
		return packet;
	}

	public UnitResultPacket receiveUnitResult(int timeout) throws StackException {
		UnitResultPacket packet = new UnitResultPacket();
		packet.conn = new Connection();
		packet.conn.layerCfg = layerCfg;
		checkStatus(wspUnitWaitResult(packet, timeout));
		return packet;
	}

    public UnitPushPacket receiveUnitPush(int timeout) throws StackException {
		UnitPushPacket packet = new UnitPushPacket();
		packet.conn = new Connection();
		packet.conn.layerCfg = layerCfg;
		checkStatus(wspUnitWaitPush(packet, timeout));
		return packet;
	}

	// Dump connection info to string

	public String toString() {

		StringBuffer info = new StringBuffer();

		info.append("[Connection: ");
		// Address bytes are turned back into text with the platform default charset.
		info.append(new String("(raddr:" + (rAddr == null ? "null" : new String(rAddr)) + ")"));
		info.append(new String("(rport:" + rPort + ")"));
		info.append(new String("(laddr:" + (lAddr == null ? "null" : new String(lAddr)) + ")"));
		info.append(new String("(lport:" + lPort + ")"));
		info.append(new String("(layer cfg:" + layerCfg + ")"));
		info.append(new String("(securityClass:" + securityClass + ")"));
		info.append(new String("(keyExchangeSuite:" + keyExchangeSuite + ")"));
		info.append(new String("(bulkAlgorithm:" + bulkAlgorithm + ")"));
		info.append(new String("(macAlgorithm:" + macAlgorithm + ")"));
		info.append("]");
		return(info.toString());

	}
}
