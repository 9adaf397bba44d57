package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.serverimpl.admin.snmpagent.codec.AsnException;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.AsnValue;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.SnmpMessage;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.SnmpPdu;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * This thread receives SNMP packets on a UDP socket, has them processed and
 * sends back any response.
 */

public class SnmpRequestHandler extends Thread {

	public static final int ERR_NO_ERROR = 0;

	public static final int ERR_BAD_VERSION = 1;

	public static final int ERR_BAD_COMMUNITY = 2;

	private static final int BUFFER_SIZE = 8192;

	private DatagramSocket socket = null;
	private PduProcessor processor = null;

	private int requestType = ERR_NO_ERROR;

	private int flags;

	private SnmpStatistics sessionState = null;

	private InetAddress clientAddress = null;

	/**
	 * Constructor.
	 * 
	 * @param socket
	 *            The socket on which requests are received.
	 * @param flags
	 */
	public SnmpRequestHandler(DatagramSocket socket, int flags) {
		this.socket = socket;
		this.flags = flags;
		this.sessionState = SnmpAgentService.getInstance().getStatistics();
		this.processor = new PduProcessor();
	}

	/**
	 * Process packets.
	 * 
	 * @see java.lang.Runnable#run()
	 */

	public void run() {
		try {

			byte[] buffer = new byte[BUFFER_SIZE];

			if (socket == null) {
				throw new SocketException();
			}

			socket.setSoTimeout(600000);

			while (true) {

				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

				boolean error = false;

				if (socket == null) {
					throw new SocketException();
				}

				do {
					error = false;
					try {
						socket.receive(packet);
					} catch (InterruptedIOException e) {
						error = true;
					}
				} while (error);

				byte[] data = packet.getData();

				int length = packet.getLength();

				InputStream stream = new ByteArrayInputStream(data, 0, length);

				clientAddress = packet.getAddress();

				byte[] response = processPacket(stream);

				if (response != null) {
					DatagramPacket reply = new DatagramPacket(response, response.length, packet.getAddress(),
							packet.getPort());
					socket.send(reply);

					// commit any pending changes
					AdminConfigNode.getInstance().commitPending();
				}
			}
		} catch (SocketException e) {
			// the socket is unusable; stop processing incoming requests
			socket = null;
		} catch (NullPointerException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * Decode and process one request packet. Returns the response packet if it
	 * should be sent back, or null.
	 */

	private byte[] processPacket(InputStream stream) {

		// process the encoded SNMP packet

		byte[] response = null;

		sessionState.countRequest();

		try {
			SnmpMessage request; // the incoming message

			// decode the requestMessage

			try {
				request = SnmpMessage.decode(AsnValue.decode(stream));
			} catch (IOException e) {
				throw new SnmpErrorCodeException(ERR_BAD_COMMUNITY); // ignore message
			} catch (AsnException e) {
				throw new SnmpErrorCodeException(ERR_BAD_COMMUNITY); // ignore message
			}

			// Verify that the packet is correct

			if (!isValidVersion(request)) {
				throw new SnmpErrorCodeException(ERR_NO_ERROR); // ignore message
			}

			// reject unknown communities
			if (!SnmpAgentService.getInstance().getMibRegistry().setCurrentUser(request.community)) {
				throw new SnmpErrorCodeException(ERR_BAD_VERSION);
			}

			// process the requestMessage
			SnmpPdu responsePdu = processor.process(request.pdu);

			SnmpMessage responseMessage = new SnmpMessage(request.version, request.community, responsePdu);

			AsnValue encodedResponse = responseMessage.encode();

			response = encodedResponse.encode();

		} catch (SnmpErrorCodeException e) {

			sessionState.countTimeout();

			switch (e.getErrorCode()) {
			case ERR_NO_ERROR: // unsupported version
				sessionState.countDrop();
				break;
			case ERR_BAD_VERSION: // unknown community
				sessionState.countError();
				if (SnmpAgentService.getInstance().getConfig().isAuthTrapsEnabled()) {
					SnmpAgentService.getInstance().getTrapSender().sendGenericTrap(4);
				}
				break;
			case ERR_BAD_COMMUNITY: // undecodable packet
				sessionState.countDrop();
				break;
			}
		}

		return response;
	}

	/**
	 * Determine if received packet has a supported version (at most 1). Sets
	 * request type.
	 * 
	 * @param requestMessage_
	 *            The received request message.
	 */
	private boolean isValidVersion(SnmpMessage requestMessage_) {

		requestType = requestMessage_.version;

		if (requestType <= 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Return the SNMP version of the request that is currently being processed.
	 * 
	 * @return The request type.
	 */

	protected int getRequestType() {
		return requestType;
	}

	/**
	 * Return the client address for the query that is currently being processed or
	 * null.
	 * 
	 * @return The client address.
	 */

	protected InetAddress getClientAddress() {
		return clientAddress;
	}
}
