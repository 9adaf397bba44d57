/*
 * Base for the handlers that bind one gateway port and move requests between the stack and the
 * ProtocolHandler. Subclasses supply start, stop, sendResult and sendPush. This class keeps the
 * shared port, mode, connection, stop flag and logger, plus two helpers. The stopped flag is
 * volatile so that a stop request made on another thread is seen by the receiving loop.
 */
package com.nokia.wap.gw.proha;

import com.nokia.wap.filter.wpss.Connection;
import com.nokia.wap.gw.b.Packet;
import com.nokia.wap.gw.b.Response;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.HexDumpEncoder;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.log.LogWriter;

import java.io.ByteArrayOutputStream;

abstract class ConnectionHandler {
	int port;
	ProtocolHandler server;
	boolean connectionMode; // true if this listens on a CO port
	Connection connection;
	volatile boolean stopped;

	// Logging and configuration:
	GatewayContext settings; // Not used?
	LogWriter log;

    /**
     * Milliseconds passed to Thread.join when stopping, so each wait lasts at most 20 seconds.
     */
    protected final int joinTimeout = 20000;
    
	ConnectionHandler(ProtocolHandler server,
	                  boolean connectionMode,
	                  GatewayContext settings,
	                  int port) {
		this.server = server;
		this.connectionMode = connectionMode;
		this.port = port;
		// settings must be non-null here, and only its logger is kept.
		this.log = settings.getLogger();
	}

	abstract void start() throws ServerException;
	abstract void stop() throws ServerException;
	abstract int sendResult(Packet result);
	abstract int sendPush(Response content);

	// Maps a value of 1-3 to a CO security level of 2-4.
	// Any other value maps to 1.
	// For connection-less stacks the result is always 0.
	int mapRetry(int retryCounter) {
		// Example: in connection mode 2 gives 3, while 0 or 5 give 1; with connectionMode false, 2
		// gives 0.
		return connectionMode ? (retryCounter > 0 && retryCounter <= 3 ? retryCounter + 1 : 1) : 0;
	}

	String decodeToString(byte[] b) {
		try {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			HexDumpEncoder e = new HexDumpEncoder();
			e.encodeStream(b, o);
			return new String(o.toByteArray());
		} catch (Exception ex) {
			// Any failure while encoding yields this marker instead of an exception, so callers
			// can log the returned text directly.
			return "<error>";
		}
	}
}
