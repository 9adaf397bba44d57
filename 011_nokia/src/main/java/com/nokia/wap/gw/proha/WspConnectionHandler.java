/*
 * Runs one receive thread per bound WSP port, connectionless or connection-mode. The thread turns
 * each incoming unit invocation into a PendingRequest for the ProtocolHandler, or, depending on
 * the server's state3, answers it at once with an abort. Replies go back through sendResult, which
 * reuses the stack connection stored in the PendingRequest; pushes go out through sendPush on a
 * fresh connection. start must run before stop: start binds the port, may start a
 * WtlsConnectionThread, then launches the receive thread, and stop raises stopped and waits for
 * both threads.
 */
package com.nokia.wap.gw.proha;

import com.nokia.wap.filter.headercodec.HeaderCodec;
import com.nokia.wap.filter.headercodec.HeaderCodecException;
import com.nokia.wap.filter.wpss.Connection;
import com.nokia.wap.filter.wpss.StackException;
import com.nokia.wap.filter.wpss.UnitInvokePacket;
import com.nokia.wap.filter.wpss.UnitPushPacket;
import com.nokia.wap.filter.wpss.UnitResultPacket;
import com.nokia.wap.gw.b.Packet;
import com.nokia.wap.gw.b.Response;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;

class WspConnectionHandler extends ConnectionHandler implements Runnable {
	private int layer; // 4: connectionless, 5: connection mode
	private Thread thread;
	private static final byte[] EMPTY_BODY = new byte[0];
	/**
	 * Status placed in the reply when run aborts an invocation.
	 */
	private static final byte ABORT_STATUS = 99;
	/**
	 * Created only by start, for a connection-mode port with a limited, positive WTLS lifetime;
	 * stop joins it and clears it.
	 */
	private WtlsConnectionThread wtlsListener = null;

	///////////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	WspConnectionHandler(ProtocolHandler server,
	                     GatewayContext settings,
	                     boolean connectionMode,
	                     int port) {
		super(server, connectionMode, settings, port);
		layer = connectionMode ? 5 : 4;
	}

	///////////////////////////////////////////////////////////////////////////
	// WspConnectionHandler operations
	///////////////////////////////////////////////////////////////////////////

	/** Starts this wap CL or wap CO connection handler
	*/
	void start() throws ServerException {
		// Establish connection to WDP/WTP on a CL or CO port
		try {
			// The layer chosen in the constructor selects the connectionless or the
			// connection-mode stack for this port. A failure becomes ServerException 3006 carrying
			// the port.
			connection = new Connection(port, layer);
		} catch (StackException e) {
			log.logTriple(8470549, this, "create boundconnection", e.toString());
			throw new ServerException(3006, "could not create bound connection", Integer.toString(port));
		}
		// Set up WTLS secure connection properties of the connection
		if (connectionMode && server.wtlsLifeTimeLimited && server.wtlsLifeTime > 0) {
			// With a limited lifetime, the listener thread is given this connection id, and
			// auto-accept is not set here.
			wtlsListener = new WtlsConnectionThread (this, connection.id, port, server.wtlsLifeTime);
		} else {
			if (wtlsListener == null) {
				if (connectionMode ) {
				    // Otherwise a connection-mode port needs WTLS auto-accept, and a false return
				    // aborts start with ServerException 3005.
				    if(!connection.wtlsSetAutoAccept()) {
				        log.logTriple(8470549, this, "set WTLS autoaccept", "1");
				        throw new ServerException(3005, "could not set wtlsSetAutoAccept", Integer.toString(port));
				    }
				}
			}
		}
		// Start the handler thread
		stopped = false;

		// stopped is cleared before either thread starts, so a handler restarted after stop does
		// not leave its loop at once. The listener starts before the receive thread.
		if (wtlsListener != null) {
		    wtlsListener.start();
		}

		thread = new Thread(this);
		thread.start();
	}

	/** Stops this WAP CL or WAP CO connection handler
	*/
	void stop() throws ServerException {
		// Set first so that the receive loop ends once its current pass finishes.
		stopped = true;
		
		if (wtlsListener != null) {
		    try {
		        // The wait lasts at most joinTimeout, and an interrupt only shortens it; the
		        // isAlive check below decides the outcome.
		        wtlsListener.join(joinTimeout);
		    } catch (InterruptedException e) {
		        // maybe log?
		    }
		    // A listener that is still running aborts stop here, before the receive thread is
		    // joined, and wtlsListener stays set.
		    if (wtlsListener.isAlive()) {
		        log.logPair(8495125, this, "WSP CL WtlsListener");
		        throw new ServerException(2074, "Connection handler shutdown failed (WSP CL WtlsListener)");
		    }
		    wtlsListener.destroy();
		    wtlsListener = null;
		}
		try {
			thread.join(joinTimeout);
		} catch (InterruptedException e) {
			// maybe log?
		}
		if (thread.isAlive()) {
			// Clearing the field makes the loop's identity check fail, so the lingering thread
			// exits after its next pass even though stop reports failure.
			thread = null;
			log.logPair(8495125, this, "receiveUnitInvoke");
			throw new ServerException(2074, "Connection handler shutdown failed (WSP CO GetEvent)");
		}
		thread = null;
	}

	///////////////////////////////////////////////////////////////////////////
	// Runnable implementation
	///////////////////////////////////////////////////////////////////////////

	public void run() {
		// Loops until stop sets stopped or the thread field no longer refers to this thread; the
		// identity check also lets a thread left over from an earlier start quit.
		while (!stopped && Thread.currentThread() == thread) {
			UnitInvokePacket p = null;
			int nextState = 0;
			
			try {
				p = connection.receiveUnitInvoke(-1);
				Connection conn = p.conn;
				
				// Only states 1 and 2 act on the invocation; in any other state it is neither
				// queued nor answered.
				switch ((nextState = server.state3)) {
					case 1:
						ConnectionInfo conninfo = new ConnectionInfo(new String(conn.rAddr),
						        new String(conn.lAddr),
						        conn.rPort,
						        conn.lPort,
						        layer,
						        server.protocolStack.getBearerName(conn.bearerId),
						        conn.bearerId,
						        mapRetry(conn.securityClass),
						        conn.wtlsSession,
						        conn.keyExchangeSuite,
						        conn.bulkAlgorithm,
						        conn.macAlgorithm);
						
						// Eight bytes are reserved for the packet header, and the budget never
						// goes below zero. For example, maxSendBufferLength 1400 gives 1392 and 6
						// gives 0. The next line caps this at the bearer's maximum response size,
						// so a cap of 1024 turns 1392 into 1024.
						int maxTransmissionUnit = /* packet header */
						            (p.maxSendBufferLength - 8 <= 0) ?
						                0 : p.maxSendBufferLength - 8;
						
						maxTransmissionUnit = Math.min(maxTransmissionUnit,
						                               server.protocolStack.getMaxResponseSize(conn.bearerId));
						// No CapabilityInfo is attached; p.conn is kept on the request so that
						// sendResult replies on the same stack connection.
						PendingRequest r = new PendingRequest(this, p.transId, new String(p.uri), p.method,
						                                      maxTransmissionUnit, p.headers, p.body, conninfo, null);
						r.connection = p.conn;
						
						// Register this request to the server.
						server.registerRequest(r);
						server.requestStatistics.increment();
						break;
					case 2:
						// An aborted invocation counts as a request and, once the reply is sent,
						// also as a failed request.
						server.requestStatistics.increment();
						// Abort the request
						UnitResultPacket result = new UnitResultPacket();
						result.conn = conn;
						// The abort reply carries an empty body and empty headers; only the status
						// and the transaction id matter.
						result.body = new byte[0];
						result.headers = EMPTY_BODY;
						result.status = ABORT_STATUS;
						result.transId = p.transId;
						try {
							result.conn.sendUnitResult(result);
						} finally {
							// The connection is closed right after the reply, because no
							// PendingRequest will use it again.
							result.conn.close();
						}
						server.failedRequestStatistics.increment();
						log.logPair(8548374, this, new String(conn.rAddr));
						break;
				}
			} catch (StackException e) {
				// The state is read again to decide whether to keep looping; in state 0 or 3 any
				// stack error ends the loop.
				nextState = server.state3;
				if (nextState != 3 &&
				        nextState != 0)
				{
					// Error code -2 ends the loop after logging the port. Any other error counts
					// as a failed request, is logged, and the loop goes on.
					if (e.getErrorCode() != -2) {
						server.failedRequestStatistics.increment();
						
						String s = "<unknown>";
						
						// p is still null when receiveUnitInvoke itself threw, so the log then
						// shows <unknown>.
						if (p != null && p.conn != null) {
							s = p.conn.toString();
						}
						
						log.logTriple(8486933, this, s, e.toString());
					} else {
						log.logPair(8618001, (Object) null, (Object) new Integer(port));
						break;
					}
				} else {
					break;
				}
			}
		} // end-of-loop
	}

	///////////////////////////////////////////////////////////////////////////
	// ConnectionHandler implementation
	///////////////////////////////////////////////////////////////////////////

	/** Sends a server push
	@param response The push to send
	@return 0 when sent, 2 when the stack asks for a retry, 1 when rejected
	*/
	int sendPush(Response response) {
		int responseCode;

		try {
			UnitPushPacket p = new UnitPushPacket();

			// Each push opens its own Connection, built from the response's content type, status
			// code and flags plus this handler's port and layer. The connection is closed after
			// sending.
			p.conn = new Connection(response.getContentType(),
			                        response.getStatusCode(),
			                        port,
			                        layer,
			                        response.getFlags());
			try {
			p.body = response.getBody();
			String headerString = response.getReason();

			if (p.body == null) {
			}

			// Encode the header data
			HeaderCodec headerCodec = server.headerCodec;
			// The header text from getReason is encoded by the server's shared HeaderCodec. An
			// encoding failure returns 1 and logs the push id and the header text.
			p.headers = headerCodec.encode(headerString, null, 0);

			// The push id sent to the stack is the response's getTimeout value.
			p.pushId = response.getTimeout();

			p.conn.sendUnitPush(p);
			} finally {
				p.conn.close();
			}
			responseCode = 0;
			
			// Logged only after a successful send, with the encoded headers and the body shown in
			// hex.
			Object[] arg = {new Integer(response.getLength()),
					new Integer(response.getTimeout()),
					new String(p.conn.rAddr),
					new Integer(p.conn.rPort),
					new Integer(p.conn.bearerId),
					toHex(p.headers).toString(),
					toHex(response.getBody()).toString(),
					new Boolean(response.isEncoded())
					};
			log.logWithParams(9097223, null, arg);
			
		} catch (StackException e) {
			// Stack error -7 maps to 2 and every other stack error maps to 1; sendResult uses the
			// same mapping.
			switch (e.getErrorCode()) {
				case -7:
					responseCode = 2;
					break;
				default:
					responseCode = 1;
					break;
			}
			log.logTriple(8491029, this, response.getContentType(), e.toString());
		} catch (HeaderCodecException e) {
			responseCode = 1;
			Object[] arg = {new Integer(response.getTimeout()),
					response.getReason(),
					e.getMessage()};
			log.logWithParams(9089029, null, arg);
		}

		return responseCode;
	}

	/** Sends the result of a request
	@param result The server's result
	@return 0 when sent, 2 when the stack asks for a retry, 1 when rejected
	*/
	int sendResult(Packet result) {
		// The result's message must be the PendingRequest built in run. Its stored connection
		// carries the reply and is closed afterwards.
		PendingRequest r = (PendingRequest) result.getMessage();
		int responseCode;
		try {
			UnitResultPacket p = new UnitResultPacket();
			p.conn = r.connection;
			p.body = result.getEncodedData();
			p.headers = result.getRawData();
			// The status comes from getSequence, and the transaction id from the request's
			// getTransactionId, which returns the transId received in run.
			p.status = result.getSequence();
			p.transId = r.getTransactionId();
			try {
				p.conn.sendUnitResult(p);
			} finally {
				p.conn.close();
			}
			responseCode = 0;
		} catch (StackException e) {
			switch (e.getErrorCode()) {
				case -7:
					responseCode = 2;
					break;
				default:
					responseCode = 1;
					break;
			}
			// The log names the client, read through ConnectionInfo.getClientAddress.
			log.logTriple(8491029, this, r.getConnectionInfo().getClientAddress(), e.toString());
		}
		return responseCode;
	}

	///////////////////////////////////////////////////////////////////////////
	// Other private methods
	///////////////////////////////////////////////////////////////////////////

	private String toHex(byte []b){
	    
	    StringBuffer result = new StringBuffer().append("");
	    
	    if (b == null) {
	        return result.toString();
	    }
	    
	    for(int i=0; i<b.length; i++){
	        // Bytes are sign-extended before conversion and are not padded: 10 prints as a and -16
	        // as fffffff0, each followed by a space. A null array gives an empty string.
	        result.append(Integer.toHexString(b[i])).append(" ");
	    }
	    
	    return result.toString();
	}

}
