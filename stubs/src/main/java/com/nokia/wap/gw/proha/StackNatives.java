/*
 * Stand-in for the native library libserverJNIdll (the gateway's WAP protocol stack: WDP, WTP,
 * WSP and WTLS), which can't be had. No protocol engine is rebuilt: this plain stack carries
 * connectionless WSP (WAP-230 section 8.2) over the attached bearers. A port that a connection
 * handler binds for connectionless WSP is opened on every started bearer; each Get or Post PDU
 * that a bearer receives on it waits there for Connection.receiveUnitInvoke, and the result goes
 * back to the sender as a Reply PDU. Connectionless pushes are sent as Push PDUs. Connection-mode
 * WSP, WTP and WTLS are not there: binding a port for them fails, so those handlers stay down.
 * The stack's state is shared with ConnectionNatives (filter.wpss), which calls the methods below.
 */
package com.nokia.wap.gw.proha;

import com.nokia.wap.filter.wpss.Connection;
import com.nokia.wap.filter.wpss.UnitInvokePacket;
import com.nokia.wap.filter.wpss.UnitPushPacket;
import com.nokia.wap.filter.wpss.UnitResultPacket;
import com.nokia.wap.server.bearer.BearerMessage;
import com.nokia.wap.server.bearer.I_WDPBI;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StackNatives {

    /** Status codes the Java side reads: -2 ends a receive loop, the rest are plain failures. */
    public static final int OK = 0, FAILED = -1, CLOSED = -2, TIMEOUT = -3;
    private static final int LAYER_CONNECTIONLESS = 4;
    private static final int PDU_REPLY = 0x04, PDU_PUSH = 0x06, PDU_GET = 0x40, PDU_HEAD_LAST = 0x44,
            PDU_POST = 0x60, PDU_PUT = 0x61;

    /** A port bound by a connection handler, and the invocations received on it. */
    private static class Bound {
        final int id, port;
        final LinkedBlockingQueue<Object> invokes = new LinkedBlockingQueue<>();

        Bound(int id, int port) {
            this.id = id;
            this.port = port;
        }
    }

    /** The other end of a transaction or a push: where a reply goes (the address as text). */
    private static class Peer {
        int bearerId, lPort, rPort;
        byte[] rAddr;
    }

    /** A received invocation, before it is handed to the connection handler. */
    private static class Invoke {
        int peer, tid, method;
        byte[] uri, headers, body;
        Peer from;
    }

    private static final Object CLOSE = new Object();
    private static final Map<Integer, I_WDPBI> bearers = new HashMap<>();
    private static final Map<Integer, Thread> started = new HashMap<>();
    private static final Map<Integer, Bound> bound = new HashMap<>();
    private static final Map<Integer, Peer> peers = new HashMap<>();
    private static int nextId = 1;

    // Stack's natives

    public static int cInit(Stack self) {
        return OK;
    }

    public static int cStartup(Stack self) {
        return OK;
    }

    /** Closes the bound ports, which ends the handlers' waits; the bearer manager stops the bearers. */
    public static int cShutdown(Stack self, boolean nice) {
        Integer[] ids;
        synchronized (StackNatives.class) {
            ids = bound.keySet().toArray(new Integer[0]);
        }
        for (int id : ids)
            release(id);
        return OK;
    }

    public static int cFinalize(Stack self) {
        return OK;
    }

    public static synchronized int cAddBearer(Stack self, int bearerId, String bearerName, I_WDPBI adapter) {
        if (bearers.containsKey(bearerId))
            return Stack.BA_EXISTS;
        bearers.put(bearerId, adapter);
        return OK;
    }

    /** Only bearers with a Java WDP interface can be attached. */
    public static int cAddNativeBearer(Stack self, int bearerId, String bearerName, long libraryHandle) {
        return Stack.BA_INIT_FAILED;
    }

    public static int cRemoveBearer(Stack self, int bearerId) {
        cStopBearer(self, bearerId);
        synchronized (StackNatives.class) {
            return bearers.remove(bearerId) == null ? Stack.BA_NOT_FOUND : OK;
        }
    }

    /** Opens the bound ports on the bearer and starts reading what it receives. */
    public static int cStartBearer(Stack self, int bearerId) {
        final I_WDPBI wdp;
        synchronized (StackNatives.class) {
            wdp = bearers.get(bearerId);
            if (wdp == null)
                return Stack.BA_NOT_FOUND;
            if (started.containsKey(bearerId))
                return Stack.BA_ALREADY_RUNNING;
            if (wdp.init() != I_WDPBI.WDP_SUCCESS)
                return Stack.BA_INIT_FAILED;
            for (Bound b : bound.values())
                if (wdp.open(b.port, false) != I_WDPBI.WDP_SUCCESS)
                    return Stack.BA_OPEN_PORT_FAILED;
            Thread reader = new Thread(() -> read(bearerId, wdp), "WDP bearer " + bearerId);
            reader.setDaemon(true);
            started.put(bearerId, reader);
            reader.start();
        }
        return OK;
    }

    public static int cStopBearer(Stack self, int bearerId) {
        I_WDPBI wdp;
        synchronized (StackNatives.class) {
            if (started.remove(bearerId) == null)
                return Stack.BA_ALREADY_STOPPED;
            wdp = bearers.get(bearerId);
        }
        wdp.closeAll();
        wdp.shutdown();
        return OK;
    }

    public static int cSetTerminalAccess(Stack self, String[] terminals, boolean[] termAccess,
                                         boolean defaultAccess) {
        return OK;
    }

    public static void cSetWPSTrace(Stack self, int mode) {
    }

    public static void cSetBearerTrace(Stack self, int mode) {
    }

    // What ConnectionNatives hands on

    /** Binds a port for connectionless WSP; other layers are not there. */
    public static int bind(Connection c) {
        if (c.layerCfg != LAYER_CONNECTIONLESS)
            return FAILED;
        synchronized (StackNatives.class) {
            for (Bound b : bound.values())
                if (b.port == c.lPort)
                    return FAILED;
            Bound b = new Bound(nextId++, c.lPort);
            for (int id : started.keySet())
                if (bearers.get(id).open(b.port, false) != I_WDPBI.WDP_SUCCESS)
                    return FAILED;
            bound.put(b.id, b);
            c.id = b.id;
        }
        return OK;
    }

    /** A connection to a remote address (for a push). */
    public static synchronized int connect(Connection c) {
        Peer p = new Peer();
        p.bearerId = c.bearerId;
        p.lPort = c.lPort;
        p.rPort = c.rPort;
        p.rAddr = c.rAddr;
        c.id = nextId++;
        peers.put(c.id, p);
        return OK;
    }

    public static int release(int id) {
        Bound b;
        synchronized (StackNatives.class) {
            if (peers.remove(id) != null)
                return OK;
            b = bound.remove(id);
            if (b == null)
                return FAILED;
            for (int bearer : started.keySet())
                bearers.get(bearer).close(b.port);
        }
        b.invokes.add(CLOSE);
        return OK;
    }

    public static synchronized boolean isValid(int id) {
        return peers.containsKey(id) || bound.containsKey(id);
    }

    /** Waits for an invocation on a bound port; a negative timeout waits until it is closed. */
    public static int waitInvoke(Connection c, UnitInvokePacket packet, int timeout) {
        Bound b;
        synchronized (StackNatives.class) {
            b = bound.get(c.id);
        }
        if (b == null)
            return CLOSED;
        Object next;
        try {
            next = timeout < 0 ? b.invokes.take() : b.invokes.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return CLOSED;
        }
        if (next == null)
            return TIMEOUT;
        if (next == CLOSE) {
            b.invokes.add(CLOSE);
            return CLOSED;
        }
        Invoke in = (Invoke) next;
        I_WDPBI wdp;
        synchronized (StackNatives.class) {
            peers.put(in.peer, in.from);
            wdp = bearers.get(in.from.bearerId);
        }
        packet.transId = in.tid;
        packet.method = in.method;
        packet.uri = in.uri;
        packet.headers = in.headers;
        packet.body = in.body;
        packet.maxSendBufferLength = wdp == null ? 0 : wdp.getDefault(I_WDPBI.WDP_D_MAX_SEND_BUFFER_LENGTH);
        Connection from = packet.conn;
        from.id = in.peer;
        from.rAddr = in.from.rAddr;
        from.rPort = in.from.rPort;
        from.lAddr = localHost(wdp);
        from.lPort = in.from.lPort;
        from.bearerId = in.from.bearerId;
        return OK;
    }

    /** Sends the Reply PDU of a transaction to where its invocation came from. */
    public static int result(UnitResultPacket packet) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] headers = packet.headers == null ? new byte[0] : packet.headers;
        pdu.write(packet.transId);
        pdu.write(PDU_REPLY);
        pdu.write(packet.status);
        uintvar(pdu, headers.length);
        pdu.write(headers, 0, headers.length);
        if (packet.body != null)
            pdu.write(packet.body, 0, packet.body.length);
        return send(packet.conn.id, pdu.toByteArray());
    }

    /** Sends a connectionless Push PDU; the push id is its transaction id. */
    public static int push(UnitPushPacket packet) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] headers = packet.headers == null ? new byte[0] : packet.headers;
        pdu.write(packet.pushId);
        pdu.write(PDU_PUSH);
        uintvar(pdu, headers.length);
        pdu.write(headers, 0, headers.length);
        if (packet.body != null)
            pdu.write(packet.body, 0, packet.body.length);
        return send(packet.conn.id, pdu.toByteArray());
    }

    // Inside the stack

    private static int send(int peerId, byte[] pdu) {
        Peer p;
        I_WDPBI wdp;
        synchronized (StackNatives.class) {
            p = peers.get(peerId);
            wdp = p == null ? null : bearers.get(p.bearerId);
        }
        if (wdp == null)
            return FAILED;
        BearerMessage m = new BearerMessage();
        m.messageType = BearerMessage.WDP_DATAGRAM;
        m.dataBuffer = pdu;
        m.dataLength = pdu.length;
        m.localPort = p.lPort;
        try {
            m.remoteAddress = InetAddress.getByName(new String(p.rAddr)).getAddress();
        } catch (Exception e) {
            return FAILED;
        }
        m.remoteAddressLength = m.remoteAddress.length;
        m.remotePort = p.rPort;
        return wdp.sendBuffer(m) == I_WDPBI.WDP_SUCCESS ? OK : FAILED;
    }

    private static void read(int bearerId, I_WDPBI wdp) {
        while (true) {
            synchronized (StackNatives.class) {
                if (started.get(bearerId) != Thread.currentThread())
                    return;
            }
            BearerMessage m = new BearerMessage();
            if (wdp.receiveBuffer(m) == I_WDPBI.WDP_SUCCESS)
                deliver(bearerId, m);
        }
    }

    /** Decodes a connectionless Get or Post PDU received on a bound port; anything else is dropped. */
    private static void deliver(int bearerId, BearerMessage m) {
        byte[] d = new byte[m.dataLength];
        System.arraycopy(m.dataBuffer, 0, d, 0, d.length);
        Bound b = null;
        Invoke in = new Invoke();
        synchronized (StackNatives.class) {
            for (Bound x : bound.values())
                if (x.port == m.localPort)
                    b = x;
            in.peer = nextId++;
        }
        if (b == null || d.length < 3)
            return;
        in.tid = d[0] & 0xff;
        in.method = d[1] & 0xff;
        int[] pos = {2};
        try {
            if (in.method >= PDU_GET && in.method <= PDU_HEAD_LAST) {
                int uriLength = uintvar(d, pos);
                in.uri = slice(d, pos[0], uriLength);
                in.headers = slice(d, pos[0] + uriLength, d.length - pos[0] - uriLength);
                in.body = new byte[0];
            } else if (in.method == PDU_POST || in.method == PDU_PUT) {
                int uriLength = uintvar(d, pos);
                int headersLength = uintvar(d, pos);
                in.uri = slice(d, pos[0], uriLength);
                in.headers = slice(d, pos[0] + uriLength, headersLength);
                int at = pos[0] + uriLength + headersLength;
                in.body = slice(d, at, d.length - at);
            } else {
                return;
            }
        } catch (ArrayIndexOutOfBoundsException | NegativeArraySizeException e) {
            return;
        }
        in.from = new Peer();
        in.from.bearerId = bearerId;
        in.from.lPort = m.localPort;
        in.from.rPort = m.remotePort;
        in.from.rAddr = text(slice(m.remoteAddress, 0, m.remoteAddressLength));
        b.invokes.add(in);
    }

    private static byte[] slice(byte[] d, int from, int length) {
        if (from + length > d.length)
            throw new ArrayIndexOutOfBoundsException(from + length);
        byte[] out = new byte[length];
        System.arraycopy(d, from, out, 0, length);
        return out;
    }

    /** Reads a WSP uintvar (7 bits a byte, high bit set on all but the last). */
    private static int uintvar(byte[] d, int[] pos) {
        int value = 0, b;
        do {
            b = d[pos[0]++] & 0xff;
            value = (value << 7) | (b & 0x7f);
        } while ((b & 0x80) != 0);
        return value;
    }

    private static void uintvar(ByteArrayOutputStream out, int value) {
        int shift = 28;
        while (shift > 0 && (value >>> shift) == 0)
            shift -= 7;
        for (; shift > 0; shift -= 7)
            out.write(0x80 | ((value >>> shift) & 0x7f));
        out.write(value & 0x7f);
    }

    /** The address as the Java side reads it: its text. */
    private static byte[] text(byte[] raw) {
        try {
            return InetAddress.getByAddress(raw).getHostAddress().getBytes();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    private static byte[] localHost(I_WDPBI wdp) {
        byte[] name = new byte[64];
        int n = wdp == null ? 0 : wdp.getLocalHostName(name);
        return slice(name, 0, Math.max(0, Math.min(n, name.length)));
    }
}
