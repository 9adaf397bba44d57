/*
 * Runs a loopback socket server that accepts client connections and answers their numbered
 * requests by calling the DeviceAdapterPeer singleton. The constructor starts an AcceptThread,
 * which reaches acceptConnection through tryAcceptConnection; each accepted socket gets its own
 * ClientConnection, which passes decoded requests back through forwardRequest. handleRequest
 * chooses an action by message code, and replies go out as Datagram objects carrying the request's
 * messageID so the client can match them. writeResponse lets other code push a reply to a client
 * later.
 */
package com.nokia.phone.tool.ncf.bridge.server;

import com.nokia.phone.tool.ncf.bridge.IBridgeConstants;
import com.nokia.phone.tool.ncf.bridge.conn.Datagram;

import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class WrapperSocketService implements IBridgeConstants {

	public static void main(String[] args) {}

	 ServerSocket serverSocket;
	 /**
	  * Search starts here; port holds the port last tried, which is the bound port after success.
	  */
	 int basePort = 7653;
	 int port = 7653;
	 int portRange = 10;
	/**
	 * Once set, this stays true even if no port could be bound, so later accept attempts return
	 * false at once.
	 */
	private boolean bound = false;

	private Vector clients = new Vector();

	public static boolean enabled;

	/**
	 * Accepting starts as soon as the object is built, so the fields above are set before the
	 * thread can read them.
	 */
	public WrapperSocketService() {
		(new AcceptThread(this)).start();
	}

	private String requestRegistration(String reg) {
		String devId = DeviceAdapterPeer.getInstance().clientRequestedRegistration(reg);

		// A null id becomes an empty string so the caller can always call getBytes on the reply.
		if (devId != null) {
			return devId;
		}

		return "";
	}

	private void unregister(String reg) {

		DeviceAdapterPeer.getInstance().clientRequestedUnRegistration(reg);
	}

	private void receiveMessage(IBridgeClient client, String reg) {

		DeviceAdapterPeer.getInstance().clientRequestReceiveMessage(client, reg);
	}

	private String[] getAvailableTechnologies(String reg) {
		 return DeviceAdapterPeer.getInstance().clientRequestedAvailableTechnologies(reg);
	}

	private String getProperty(String reg, String property) {

		return DeviceAdapterPeer.getInstance().clientRequestedProperty(reg, property);
	}

	private void sendMessage(IBridgeClient client, String reg, byte[] msg) {


		DeviceAdapterPeer.getInstance().clientRequestSend(client, reg, msg);
	}

	private void requestStateChangeEvent(IBridgeClient client) {

		DeviceAdapterPeer.getInstance().clientRequestStateChangeEvent(client);
	}

	private void setShutdownDelay(String reg, byte[] delayTime) {

		// The payload must be a decimal integer as text; otherwise NumberFormatException goes up
		// through handleRequest to the caller of forwardRequest.
		String delayString = new String(delayTime);
		int delay = Integer.parseInt(delayString);

		DeviceAdapterPeer.getInstance().clientRequestShutdownDelay(reg, delay);
	}

	/**
	* A request was received from a client. handle it
	* @param message message type
	* @param data the data part of the message
	*/
	private void handleRequest(ClientConnection clientConnection, String guid, int messageID, int message, byte[] data) {

		// Each code is checked in turn; after a branch runs the method returns unless
		// ClientConnection.stop is true, in which case the later checks and the final print still
		// run.
		if (message == 0) {
			// Code 0 is the only branch here that both calls the peer and replies with the same
			// code; code 1 and codes 3 and 5 to 11 send no reply from here.
			String regString = requestRegistration(new String(data));
			sendDatagram(clientConnection, messageID, 0, regString.getBytes());
			if(ClientConnection.stop == false) return;
		}
		if (message == 1) {
			unregister(new String(data));
			if(ClientConnection.stop == false) return;
		}
		if (message == 8) {
			receiveMessage(clientConnection, decodeString(""));
			if(ClientConnection.stop == false) return;
		}
		if (message == 9) {
			receiveMessage(clientConnection, decodeString(""));
			if(ClientConnection.stop == false) return;
		}
		if (message == 10) {
			receiveMessage(clientConnection, decodeString(""));
			if(ClientConnection.stop == false) return;
		}
		if (message == 5) {
			sendMessage(clientConnection, decodeString(""), data);
			if(ClientConnection.stop == false) return;
		}
		if (message == 6) {
			sendMessage(clientConnection, decodeString(""), data);
			if(ClientConnection.stop == false) return;
		}
		if (message == 7) {
			sendMessage(clientConnection, decodeString(""), data);
			if(ClientConnection.stop == false) return;
		}
		if (message == 11) {
			setShutdownDelay(guid, data);
			if(ClientConnection.stop == false) return;
		}
		if (message == 3) {
			requestStateChangeEvent(clientConnection);
			if(ClientConnection.stop == false) return;
		}
		if (message == 12) {
			sendDatagram(clientConnection, messageID, 12, decodeString("").getBytes());
			if(ClientConnection.stop == false) return;
		}
		if (message == 2) {
			// A null payload gets an empty reply, and when stop is false the method returns before
			// new String(data) is reached.
			if (data == null) {
				sendDatagram(clientConnection, messageID, 2, new byte[0]);
				if(ClientConnection.stop == false) return;
			}
			String property = getProperty(guid, new String(data));
			if (property == null) {
				property = "";
			}
			sendDatagram(clientConnection, messageID, 2, property.getBytes());
			if(ClientConnection.stop == false) return;
		}
		if (message == 13) {
			String responseString = "";
			String[] techs = getAvailableTechnologies(guid);
			// The names are joined in order into a single reply; setting stop cuts the list short.
			for (int i = 0; i < techs.length; ++ i) {
				if (i > 0) {
					responseString += "";
				}
				responseString += techs[i];
				if (ClientConnection.stop == true) break;
			}
			sendDatagram(clientConnection, messageID, 13, responseString.getBytes());
			if(ClientConnection.stop == false) return;
		}
		System.out.println(decodeString("") + message);
	}


	/**
	 * The cast requires that clientID is a ClientConnection; a failed cast is caught and printed,
	 * so the caller never sees an error.
	 */
	public void writeResponse(IBridgeClient clientID, int messageID, int message, byte[] data) {
		try {

			sendDatagram((ClientConnection) clientID, messageID, message, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendDatagram(ClientConnection con, int messageID, int message, byte[] data) {
		try {

			// This cast requires that getOutputStream returns an ObjectOutputStream; any write
			// error is only printed.
			ObjectOutputStream os = (ObjectOutputStream) con.getOutputStream();
			Datagram datagram = new Datagram(messageID, message, con.getInstanceId(), data);

			os.writeObject(datagram);
			// Flushing pushes each datagram to the client at once instead of leaving it in the
			// stream buffer.
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}


	private boolean acceptConnection() {

		try {
			if (serverSocket == null) {

				if (bound == true) {

					return false;
				}

				port = basePort;

				// try the ports from basePort up to basePort + portRange until one can be bound
				while (bound == false) {

					try {
						// Binds only to the loopback address with a backlog of 50.
						serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
						bound = true;
						System.out.println(decodeString("") + port);
					} catch (Exception e) {

						// With basePort 7653 and portRange 10, ports 7653 through 7663 are tried;
						// a failure at 7663 makes port + 1 equal 7664, which ends the search.
						if (port + 1 > basePort + portRange) {
							bound = true;
							serverSocket = null;
							return false;
						} else {
							port = port + 1;
						}
						if (ClientConnection.stop == true) return false;
					}
				}
			}

			Socket s = serverSocket.accept();
			InputStream is = s.getInputStream();
			OutputStream os = s.getOutputStream();

			// Each client gets its own started reader thread and is remembered in clients.
			ClientConnection clientConnection = new ClientConnection(this, is, os);

			clientConnection.start();
			clients.addElement(clientConnection);

			return true;
		} catch(Exception e) {

		}

		try {

			// Reached only after an exception; the socket is closed but the field keeps its value,
			// and false is returned.
			if (serverSocket != null) {

				serverSocket.close();
			}
		} catch(Exception e) {

		}

		return false;
	}
	
	
	static boolean tryAcceptConnection(WrapperSocketService _this) {
		return _this.acceptConnection();
	}
	static void forwardRequest(WrapperSocketService _this, ClientConnection clientConnection, String guid, int messageID, int message, byte[] data) {
		_this.handleRequest(clientConnection, guid, messageID, message, data);
	}
	
	
    // XOR-decodes an obfuscated string literal with a repeating five-value key
    private static String decodeString(String encrypted) {
        char[] buf = encrypted.toCharArray();
        int n = buf.length;
        int i = 0;
        do {
            int key;
            // The key depends only on the position, so characters 0 and 5 share one key, as do
            // characters 2 and 7.
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 28;
                    break;
            }
            buf[i] = (char) (buf[i] ^ key);
            ++i;
        } while (i < n);
        return new String(buf);
    }
}
