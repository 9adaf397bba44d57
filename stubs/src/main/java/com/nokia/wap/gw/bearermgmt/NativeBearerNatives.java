/*
 * Stand-in for the native library libnativeBearerJNI (the gateway's native bearer adapters, the
 * links to the phone network), which can't be had. It is a UDP bearer on this machine: each port
 * the stack opens is a UDP socket on the adapter's Address setting (127.0.0.1 unless set), and
 * each datagram received waits for receiveBuffer. The bearer reports itself as a data bearer, so
 * the stack reaches it through NativeBearer's Java WDP interface.
 */
package com.nokia.wap.gw.bearermgmt;

import com.nokia.wap.server.bearer.BearerMessage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Keeps one Udp record per bearer id in a shared map: cInit replaces the record, and any other
 * call for an unknown id creates a default one, so such calls do not fail. Opening a port or the
 * short-message socket starts a daemon thread that copies each datagram into a BearerMessage and
 * queues it, and the receive calls poll those queues for up to a second. A send finds its socket
 * by the message's local port, so that port must be opened first. The map is guarded by the class
 * lock, and changes to a record's ports and short-message socket are made under the record's own
 * lock.
 */
public class NativeBearerNatives {

    /** I_WDPBI return codes and the operation parameters that BearerAdapterHolder reads. */
    private static final int SUCCESS = 0, ERROR = 1;
    private static final int PARAM_MODE = 2, PARAM_TYPE = 3, PARAM_ENABLED = 4;
    private static final int CHANNEL_DATA = 1;
    private static final int MAX_DATAGRAM = 65507;

    private static final Map<Integer, Udp> bearers = new HashMap<>();

    /** One adapter instance: its settings, its open ports and the datagrams not yet received. */
    private static class Udp {
        final String description;
        final Map<String, String> settings = new HashMap<>();
        final Map<Integer, Integer> operation = new HashMap<>();
        final Map<Integer, DatagramSocket> ports = new HashMap<>();
        final LinkedBlockingQueue<BearerMessage> received = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<BearerMessage> shortMessages = new LinkedBlockingQueue<>();
        DatagramSocket shortMessageSocket;

        Udp(String description) {
            this.description = description;
        }

        InetAddress address() throws IOException {
            String a = settings.get("Address");
            return InetAddress.getByName(a == null || a.trim().length() == 0 ? "127.0.0.1" : a.trim());
        }
    }

    private static synchronized Udp udp(int bearerId) {
        Udp u = bearers.get(bearerId);
        if (u == null) {
            u = new Udp("UDP bearer");
            bearers.put(bearerId, u);
        }
        return u;
    }

    public static int cInit(NativeBearer self, int bearerId, String bearerDescr, String[] paramNames,
                            String[] paramValues) {
        Udp u = new Udp(bearerDescr);
        for (int i = 0; i < paramNames.length; i++)
            u.settings.put(paramNames[i], paramValues[i]);
        synchronized (NativeBearerNatives.class) {
            bearers.put(bearerId, u);
        }
        return SUCCESS;
    }

    public static int cStart(NativeBearer self, int bearerId) {
        try {
            shortMessageSocket(udp(bearerId));
        } catch (IOException e) {
            return ERROR;
        }
        return SUCCESS;
    }

    public static int cStop(NativeBearer self, int bearerId) {
        Udp u = udp(bearerId);
        synchronized (u) {
            if (u.shortMessageSocket != null)
                u.shortMessageSocket.close();
            u.shortMessageSocket = null;
        }
        return cWDBPICloseAll(self, bearerId);
    }

    public static void cDestroy(NativeBearer self, int bearerId) {
        cWDBPICloseAll(self, bearerId);
        synchronized (NativeBearerNatives.class) {
            bearers.remove(bearerId);
        }
    }

    public static byte[] cGetBearerAdapterDescription(NativeBearer self, int bearerId) {
        Udp u = udp(bearerId);
        try {
            return ("UDP bearer on " + u.address().getHostAddress()).getBytes();
        } catch (IOException e) {
            return "UDP bearer".getBytes();
        }
    }

    public static boolean cGetMessageSendService(NativeBearer self, int bearerId) {
        return false;
    }

    public static boolean cGetExtensionInterface(NativeBearer self, int bearerId, String name) {
        return "I_ShortMessageService".equals(name) || "I_MessageSendService".equals(name);
    }

    public static int cSetInitParameter(NativeBearer self, int bearerId, String name, String value) {
        udp(bearerId).settings.put(name, value);
        return SUCCESS;
    }

    public static int cSetOperationParameter(NativeBearer self, int bearerId, int name, int value) {
        udp(bearerId).operation.put(name, value);
        return SUCCESS;
    }

    public static int cGetOperationParameter(NativeBearer self, int bearerId, int name) {
        if (name == PARAM_TYPE)
            return CHANNEL_DATA;
        Integer v = udp(bearerId).operation.get(name);
        if (v != null)
            return v;
        return name == PARAM_ENABLED ? 1 : 0;
    }

    public static int cGetCounterValue(NativeBearer self, int bearerId, int counter) {
        return 0;
    }

    /** Non-zero: the adapter has a WDP interface, which the stack reaches through NativeBearer. */
    public static long cGetNativeWDPBI(NativeBearer self, int bearerId) {
        return bearerId + 1L;
    }

    public static int cWDBPIOpen(NativeBearer self, int bearerId, int port, boolean openIdlePort) {
        Udp u = udp(bearerId);
        synchronized (u) {
            if (u.ports.containsKey(port))
                return SUCCESS;
            try {
                DatagramSocket socket = new DatagramSocket(new InetSocketAddress(u.address(), port));
                u.ports.put(port, socket);
                Thread reader = new Thread(() -> read(u, socket), "UDP bearer port " + port);
                reader.setDaemon(true);
                reader.start();
                return SUCCESS;
            } catch (IOException e) {
                return ERROR;
            }
        }
    }

    private static void read(Udp u, DatagramSocket socket) {
        byte[] buf = new byte[MAX_DATAGRAM];
        while (!socket.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
            } catch (IOException e) {
                return;
            }
            boolean shortMessage = socket == u.shortMessageSocket;
            BearerMessage m = new BearerMessage();
            m.messageType = shortMessage ? BearerMessage.TEXT_SHORT_MESSAGE : BearerMessage.WDP_DATAGRAM;
            m.dataLength = p.getLength();
            m.dataBuffer = new byte[p.getLength()];
            System.arraycopy(p.getData(), p.getOffset(), m.dataBuffer, 0, p.getLength());
            m.localAddress = socket.getLocalAddress().getAddress();
            m.localAddressLength = m.localAddress.length;
            m.localPort = socket.getLocalPort();
            m.remoteAddress = p.getAddress().getAddress();
            m.remoteAddressLength = m.remoteAddress.length;
            m.remotePort = p.getPort();
            if (shortMessage) {
                m.remoteAddress = (p.getAddress().getHostAddress() + ":" + p.getPort()).getBytes();
                m.remoteAddressLength = m.remoteAddress.length;
                u.shortMessages.add(m);
            } else {
                u.received.add(m);
            }
        }
    }

    public static int cWDBPIClose(NativeBearer self, int bearerId, int port) {
        Udp u = udp(bearerId);
        synchronized (u) {
            DatagramSocket s = u.ports.remove(port);
            if (s == null)
                return ERROR;
            s.close();
            return SUCCESS;
        }
    }

    public static int cWDBPICloseAll(NativeBearer self, int bearerId) {
        Udp u = udp(bearerId);
        synchronized (u) {
            for (DatagramSocket s : u.ports.values())
                s.close();
            u.ports.clear();
        }
        return SUCCESS;
    }

    /** Waits up to a second for a datagram on any open port; ERROR when none came. */
    public static int cWDBPIReceiveBuffer(NativeBearer self, int bearerId, BearerMessage message) {
        return take(udp(bearerId).received, message);
    }

    private static int take(LinkedBlockingQueue<BearerMessage> queue, BearerMessage message) {
        BearerMessage m;
        try {
            m = queue.poll(1, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            m = null;
        }
        if (m == null)
            return ERROR;
        message.messageType = m.messageType;
        message.dataBuffer = m.dataBuffer;
        message.dataLength = m.dataLength;
        message.localAddress = m.localAddress;
        message.localAddressLength = m.localAddressLength;
        message.localPort = m.localPort;
        message.remoteAddress = m.remoteAddress;
        message.remoteAddressLength = m.remoteAddressLength;
        message.remotePort = m.remotePort;
        return SUCCESS;
    }

    /** Sends from the open port message.localPort to the remote address and port. */
    public static int cWDBPISendBuffer(NativeBearer self, int bearerId, BearerMessage message) {
        Udp u = udp(bearerId);
        DatagramSocket s;
        synchronized (u) {
            s = u.ports.get(message.localPort);
        }
        if (s == null)
            return ERROR;
        try {
            byte[] addr = new byte[message.remoteAddressLength];
            System.arraycopy(message.remoteAddress, 0, addr, 0, addr.length);
            s.send(new DatagramPacket(message.dataBuffer, message.dataLength,
                    InetAddress.getByAddress(addr), message.remotePort));
            return SUCCESS;
        } catch (IOException e) {
            return ERROR;
        }
    }

    public static int cWDBPINumberOfOpenPorts(NativeBearer self, int bearerId) {
        Udp u = udp(bearerId);
        synchronized (u) {
            return u.ports.size();
        }
    }

    public static int cWDBPIInit(NativeBearer self, int bearerId) {
        return SUCCESS;
    }

    public static int cWDBPIShutdown(NativeBearer self, int bearerId) {
        return cWDBPICloseAll(self, bearerId);
    }

    /** Buffer sizes are a UDP datagram's; other defaults are 0. */
    public static int cWDBPIGetDefault(NativeBearer self, int bearerId, int what) {
        return what <= 1 ? MAX_DATAGRAM : 0;
    }

    public static int cWDBPIGetLocalHostName(NativeBearer self, int bearerId, byte[] hname) {
        try {
            byte[] name = udp(bearerId).address().getHostAddress().getBytes();
            int n = Math.min(name.length, hname.length);
            System.arraycopy(name, 0, hname, 0, n);
            return n;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Short messages travel as UDP datagrams to and from the adapter's SmsPort setting (any free
     * port unless set); a terminal's address is its "host:port" text.
     */
    private static DatagramSocket shortMessageSocket(Udp u) throws IOException {
        synchronized (u) {
            if (u.shortMessageSocket == null) {
                String port = u.settings.get("SmsPort");
                DatagramSocket socket = new DatagramSocket(new InetSocketAddress(u.address(),
                    port == null || port.trim().length() == 0 ? 0 : Integer.parseInt(port.trim())));
                u.shortMessageSocket = socket;
                Thread reader = new Thread(() -> read(u, socket), "UDP bearer short messages");
                reader.setDaemon(true);
                reader.start();
            }
            return u.shortMessageSocket;
        }
    }

    /** Waits up to a second for a short message; ERROR when none came. */
    public static int cReceiveShortMessage(NativeBearer self, int bearerId, BearerMessage message) {
        Udp u = udp(bearerId);
        try {
            shortMessageSocket(u);
        } catch (IOException e) {
            return ERROR;
        }
        return take(u.shortMessages, message);
    }

    /** Sends the message to the "host:port" in its remote address. */
    public static int cSendShortMessage(NativeBearer self, int bearerId, BearerMessage message) {
        try {
            String to = new String(message.remoteAddress, 0, message.remoteAddressLength);
            int colon = to.lastIndexOf(':');
            shortMessageSocket(udp(bearerId)).send(new DatagramPacket(message.dataBuffer, message.dataLength,
                InetAddress.getByName(to.substring(0, colon)), Integer.parseInt(to.substring(colon + 1))));
            return SUCCESS;
        } catch (IOException | RuntimeException e) {
            return ERROR;
        }
    }

    /** A GSM short message's limits: 160 characters of text, 140 bytes of data. */
    public static int cGetTextMessageMaxLen(NativeBearer self, int bearerId) {
        return 160;
    }

    public static int cGetBinaryMessageMaxLen(NativeBearer self, int bearerId) {
        return 140;
    }

    public static int cOldGetTextMessageMaxLen(NativeBearer self, int bearerId) {
        return 160;
    }

    public static int cOldGetBinaryMessageMaxLen(NativeBearer self, int bearerId) {
        return 140;
    }

    /** The strings come in I_MessageSendService's order, the terminal's address first. */
    public static int cSendTextMessage(NativeBearer self, int bearerId, String phoneNumber, String messageText) {
        try {
            return cSendBinaryMessage(self, bearerId, phoneNumber, messageText.getBytes("ISO-8859-1"));
        } catch (IOException e) {
            return ERROR;
        }
    }

    public static int cSendBinaryMessage(NativeBearer self, int bearerId, String phoneNumber, byte[] message) {
        BearerMessage m = new BearerMessage();
        m.dataBuffer = message;
        m.dataLength = message.length;
        m.remoteAddress = phoneNumber.getBytes();
        m.remoteAddressLength = m.remoteAddress.length;
        return cSendShortMessage(self, bearerId, m);
    }
}
