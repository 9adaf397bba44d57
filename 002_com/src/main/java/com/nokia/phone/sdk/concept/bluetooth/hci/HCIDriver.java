/*
 * Sends HCI commands one at a time and turns the controller's replies, events and ACL data into
 * calls on the host. A caller of command() blocks until the gateway's thread, through
 * handlePacket, matches a Command Complete or Command Status by opcode and wakes it, or until two
 * seconds pass. Every other event and all ACL data go on a queue. The single event thread in run()
 * drains that queue: it decodes each event in dispatch and passes ACL data to the connection found
 * by its handle. Commands get no reply until setGateway is called, and events are dropped until
 * setHost is called.
 */
package com.nokia.phone.sdk.concept.bluetooth.hci;

import com.nokia.phone.sdk.concept.bluetooth.DefaultBluetoothHost;
import com.nokia.phone.sdk.concept.bluetooth.HCIACLConnection;
import com.nokia.phone.sdk.concept.bluetooth.HCIHostInfo;
import com.nokia.phone.sdk.concept.bluetooth.PacketQueue;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIACLDataPacket;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCICommandPacket;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIEventPacket;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIPacket;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The host side of the Bluetooth HCI (core specification 1.2, part E): sends the commands through
 * the gateway, waits for each one's Command Complete or Command Status event, and hands the other
 * events and the ACL data to the host on an event thread of its own, in the order they came (so the
 * host may send commands while it handles them). BD_ADDRs are kept most significant byte first, as
 * they are written; HCI sends them the other way round.
 */
public class HCIDriver implements Runnable {

    /**
     * Milliseconds that command() waits for a reply before it gives up and returns null.
     */
    private static final int TIMEOUT = 2000;

    private HCIGateway gateway;

    private DefaultBluetoothHost host;

    /**
     * Events and ACL data for the event thread, in arrival order; handlePacket fills it on the
     * gateway's thread and run drains it.
     */
    private final PacketQueue events = new PacketQueue(0);

    private Thread eventThread;

    /**
     * Held for a whole command so only one is outstanding at a time. The driver's own monitor
     * (this) guards pendingOpcode and reply, and it is the monitor the caller waits on.
     */
    private final Object commandLock = new Object();

    /**
     * Opcode whose reply command() waits for, or -1 when none. getUInt16 can't return -1, so a
     * late or unasked-for reply matches nothing.
     */
    private int pendingOpcode = -1;

    /**
     * The matching Command Complete or Command Status, set by handlePacket and read by command().
     */
    private HCIEventPacket reply;

    /**
     * Largest ACL data length; readBufferSize replaces it only when the controller reports more
     * than 8.
     */
    private int maxACLPacketSize = 339;

    public void setHost(DefaultBluetoothHost host) {
        this.host = host;
    }

    public synchronized void setGateway(HCIGateway gateway) {
        this.gateway = gateway;
        // Synchronized so two calls can't both see no thread and start two. The gateway can be
        // replaced later, but the one event thread stays; it is a daemon, so it does not keep the
        // JVM running.
        if (eventThread == null) {
            eventThread = new Thread(this, "HCI events");
            eventThread.setDaemon(true);
            eventThread.start();
        }
    }

    public int getMaxACLPacketSize() {
        return maxACLPacketSize;
    }

    public void sendPacket(HCIACLDataPacket packet) {
        // ACL data goes out without the command lock and is dropped while no gateway is set.
        if (gateway != null) {
            gateway.sendPacket(packet);
        }
    }

    /** A packet from the controller (called by the gateway's thread). */
    public void handlePacket(HCIPacket packet) {
        if (packet instanceof HCIEventPacket) {
            HCIEventPacket event = (HCIEventPacket) packet;
            int code = event.getEventCode();
            // Command Complete carries the opcode at index 3, after the code, the length and the
            // command credits; Command Status carries it at 4, after its status byte. Both are
            // matched under this lock against the command waiting in command().
            if (code == 0x0E || code == 0x0F) {
                synchronized (this) {
                    if (event.getUInt16(code == 0x0E ? 3 : 4) == pendingOpcode) {
                        reply = event;
                        notifyAll();
                    }
                }
                // A Command Status with a failing status also goes to the host (dispatch's 0x0F
                // case), whether or not it matched. Command Complete events and successful Command
                // Status events stop here.
                if (code == 0x0F && event.getUInt8(2) != 0) {
                    events.put(event);
                }
                return;
            }
        }
        // Every other event and all ACL data keep their order in the queue.
        events.put(packet);
    }

    public void run() {
        while (true) {
            HCIPacket packet = (HCIPacket) events.take();
            // take returns null only when this thread is interrupted while it waits, and that ends
            // the thread.
            if (packet == null) {
                return;
            }
            try {
                // Packets that arrive before setHost are taken and dropped, not kept for later.
                if (host == null) {
                    continue;
                }
                if (packet instanceof HCIACLDataPacket) {
                    HCIACLDataPacket data = (HCIACLDataPacket) packet;
                    // ACL data is routed by its 12-bit connection handle; a handle with no known
                    // host or no connection is dropped.
                    HCIHostInfo info = host.getNetworkDB().findHostInfoByHandle(data.getConnectionHandle());
                    HCIACLConnection connection = info == null ? null : info.getConnection();
                    if (connection != null) {
                        connection.queuePacket(data);
                    }
                } else {
                    dispatch((HCIEventPacket) packet);
                }
            } catch (RuntimeException e) {
                // A short or malformed event throws here, for example with an index past the data.
                // It is logged, and the thread goes on with the next packet.
                HCILog.warning("HCI event not handled: " + e);
            }
        }
    }

    private void dispatch(HCIEventPacket e) {
        // host is read once, so the whole event goes to one host even if setHost runs meanwhile.
        DefaultBluetoothHost h = host;
        switch (e.getEventCode()) {
        case 0x01:
            h.onInquiryComplete(e.getUInt8(2));
            break;
        case 0x02: {
            // Num_Responses, then each parameter for all responses: BD_ADDR, page scan repetition
            // mode, page scan period mode, page scan mode, class of device, clock offset
            int n = e.getUInt8(2);
            // Example with n = 2: addresses at 3-14, repetition modes at 15-16, period modes at
            // 17-18, scan modes at 19-20, classes at 21-26 and clock offsets at 27-30.
            byte[][] addresses = new byte[n][];
            int[] repetitionModes = new int[n], periodModes = new int[n], scanModes = new int[n];
            int[] classes = new int[n], clockOffsets = new int[n];
            for (int i = 0; i < n; i++) {
                addresses[i] = address(e, 3 + 6 * i);
                repetitionModes[i] = e.getUInt8(3 + 6 * n + i);
                periodModes[i] = e.getUInt8(3 + 7 * n + i);
                scanModes[i] = e.getUInt8(3 + 8 * n + i);
                classes[i] = uint24(e, 3 + 9 * n + 3 * i);
                clockOffsets[i] = e.getUInt16(3 + 12 * n + 2 * i);
            }
            h.onInquiryResult(n, addresses, repetitionModes, periodModes, scanModes, classes, clockOffsets);
            break;
        }
        case 0x03:
            // Status at 2, handle at 3-4, BD_ADDR at 5-10, then single bytes at 11 and 12.
            h.onConnectComplete(e.getUInt8(2), e.getUInt16(3), address(e, 5), e.getUInt8(11), e.getUInt8(12));
            break;
        case 0x04:
            h.onConnectionRequest(address(e, 2), uint24(e, 8), e.getUInt8(11));
            break;
        case 0x05:
            h.onDisconnectComplete(e.getUInt8(2), e.getUInt16(3), e.getUInt8(5));
            break;
        case 0x06:
            h.onLinkKeyResult(e.getUInt8(2), e.getUInt16(3));
            break;
        case 0x07: {
            // Name bytes start at 9, after the status and the BD_ADDR. end stops at the first zero
            // or at the packet's end, so a name that fills the field without a terminator is still
            // read whole.
            int end = 9;
            while (end < e.getLength() && e.getUInt8(end) != 0) {
                end++;
            }
            h.onRemoteName(e.getUInt8(2), address(e, 3),
                new String(e.getData(), e.getOffset() + 9, end - 9, StandardCharsets.UTF_8));
            break;
        }
        case 0x08:
            h.onModeChange(e.getUInt8(2), e.getUInt16(3), e.getUInt8(5));
            break;
        case 0x09:
            h.logPair(e.getUInt8(2), e.getUInt16(3));
            break;
        case 0x0A:
            h.onModeChanged(e.getUInt8(2), e.getUInt16(3));
            break;
        case 0x0B:
            // The 8 bytes are copied in the order they came, not reversed like a BD_ADDR.
            h.setClassOfDevice(e.getUInt8(2), e.getUInt16(3), bytes(e, 5, 8));
            break;
        case 0x0C:
            h.setPageParams(e.getUInt8(2), e.getUInt16(3), e.getUInt8(5), e.getUInt16(6), e.getUInt16(8));
            break;
        case 0x0D:
            h.onConnectionParams(e.getUInt8(2), e.getUInt16(3), e.getUInt8(5), e.getUInt8(6), uint32(e, 7),
                uint32(e, 11), uint32(e, 15), uint32(e, 19));
            break;
        case 0x0F:
            h.onCommandError(e.getUInt8(2));
            break;
        case 0x10:
            h.onError(e.getUInt8(2));
            break;
        case 0x11:
            h.logEvent(e.getUInt16(2));
            break;
        case 0x12:
            h.setRemoteFeature(e.getUInt8(2), address(e, 3), e.getUInt8(9));
            break;
        case 0x13: {
            int n = e.getUInt8(2);
            int[] handles = new int[n], counts = new int[n];
            for (int i = 0; i < n; i++) {
                // Only the low 12 bits of each entry are the handle; the flag bits above them are
                // masked off. With n = 2, the handles sit at 3 and 5 and the counts at 7 and 9.
                handles[i] = e.getUInt16(3 + 2 * i) & 0x0FFF;
                counts[i] = e.getUInt16(3 + 2 * n + 2 * i);
            }
            h.setConnectionValues(n, handles, counts);
            break;
        }
        case 0x14:
            h.onLinkResult(e.getUInt8(2), e.getUInt16(3), e.getUInt8(5));
            break;
        case 0x15: {
            int n = e.getUInt8(2);
            byte[][] addresses = new byte[n][], keys = new byte[n][];
            for (int i = 0; i < n; i++) {
                addresses[i] = address(e, 3 + 6 * i);
                // The keys follow all n addresses, 16 bytes each and not reversed: with n = 1 the
                // address is at 3-8 and the key at 9-24.
                keys[i] = bytes(e, 3 + 6 * n + 16 * i, 16);
            }
            h.setLinkKeys(n, addresses, keys);
            break;
        }
        case 0x16:
            h.onAuthRequest(address(e, 2));
            break;
        case 0x17:
            h.onLinkKeyRequest(address(e, 2));
            break;
        case 0x18:
            // BD_ADDR at 2-7, 16-byte key at 8-23, one byte at 24.
            h.setLinkKey(address(e, 2), bytes(e, 8, 16), e.getUInt8(24));
            break;
        case 0x19:
            // The parameters are wrapped, not copied: the new packet is a view on the same array,
            // starting at the first parameter, with the parameter length taken from index 1.
            h.onHciEvent(new HCICommandPacket(e.getData(), e.getOffset() + 2, e.getUInt8(1)));
            break;
        case 0x1A:
            h.logDebug(e.getUInt8(2));
            break;
        case 0x1C:
            h.onEncryptionChange(e.getUInt8(2), e.getUInt16(3), e.getUInt16(5));
            break;
        case 0x1D:
            h.logStatus(e.getUInt8(2), e.getUInt16(3), e.getUInt16(5));
            break;
        case 0x1F:
            h.setDeviceClass(address(e, 2), e.getUInt8(8));
            break;
        case 0x20:
            h.setPageMode(address(e, 2), e.getUInt8(8));
            break;
        default:
            // Codes without a case show up in the log only while HCILog.debug is set.
            HCILog.debug("HCI event not used: " + e);
        }
    }

    private static byte[] bytes(HCIPacket p, int index, int length) {
        byte[] b = new byte[length];
        // Copies length bytes in packet order; an index past the data throws, and run catches it.
        System.arraycopy(p.getData(), p.getOffset() + index, b, 0, length);
        return b;
    }

    private static byte[] address(HCIPacket p, int index) {
        byte[] a = new byte[6];
        for (int i = 0; i < 6; i++) {
            // Reverses the six little-endian bytes so that a[0] is the most significant: wire
            // bytes 01 02 03 04 05 06 give 06 05 04 03 02 01.
            a[i] = (byte) p.getUInt8(index + 5 - i);
        }
        return a;
    }

    private static int uint24(HCIPacket p, int index) {
        // Example: the bytes 0C 02 5A give 0x5A020C.
        return p.getUInt16(index) | p.getUInt8(index + 2) << 16;
    }

    private static long uint32(HCIPacket p, int index) {
        // Returns long so that a value with bit 31 set stays positive; the cast applies before the
        // shift.
        return p.getUInt16(index) | (long) p.getUInt16(index + 2) << 16;
    }

    /** The command parameters, built with the little-endian fields HCI uses. */
    private static class Params extends ByteArrayOutputStream {

        /**
         * Writes the stored address last byte first, the reverse of address() above, so an address
         * comes back from a reply unchanged.
         */
        Params address(byte[] a) {
            for (int i = 5; i >= 0; i--) {
                write(a[i]);
            }
            return this;
        }

        Params uint(int value, int bytes) {
            for (int i = 0; i < bytes; i++) {
                // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so uint(0x5A020C, 3)
                // writes 0C 02 5A, and extra bytes of a non-negative value come out as zeros.
                write(value >> 8 * i);
            }
            return this;
        }
    }

    /** Sends a command and returns its Command Complete or Command Status event, null after a time out. */
    private HCIEventPacket command(int opcode, Params params) {
        if (gateway == null) {
            return null;
        }
        // commandLock stays held through the wait, so a second caller blocks until this command
        // has its reply or times out.
        synchronized (commandLock) {
            synchronized (this) {
                // Set before sending, so a reply that arrives before the wait starts is still
                // caught in reply.
                pendingOpcode = opcode;
                reply = null;
            }
            gateway.sendPacket(new HCICommandPacket(opcode, params == null ? new byte[0] : params.toByteArray()));
            synchronized (this) {
                long end = System.currentTimeMillis() + TIMEOUT;
                // Loops on reply and recomputes the remaining time, so wakeups for other reasons
                // neither end the wait early nor stretch it past TIMEOUT.
                for (long now; reply == null && (now = System.currentTimeMillis()) < end; ) {
                    try {
                        wait(end - now);
                    } catch (InterruptedException e) {
                        // An interrupt stops the wait, and the reply so far, possibly null, is
                        // returned.
                        break;
                    }
                }
                // Clearing the opcode makes handlePacket ignore a reply that arrives after the
                // time out.
                pendingOpcode = -1;
                return reply;
            }
        }
    }

    /** The command's status: 0 for success, -1 when the controller did not answer. */
    private static int status(HCIEventPacket event) {
        if (event == null) {
            return -1;
        }
        // Command Status has its status at 2. For Command Complete, the first return parameter, at
        // 5 after the opcode, is read as the status.
        return event.getEventCode() == 0x0F ? event.getUInt8(2) : event.getUInt8(5);
    }

    /** The return parameter at index (after the status) of a successful command, else -1. */
    private static int result(HCIEventPacket event, int index, int bytes) {
        // A Command Status, even a successful one, has no return parameters, so it gives -1 too.
        if (status(event) != 0 || event.getEventCode() != 0x0E) {
            return -1;
        }
        // Return parameters after the status start at 6; any width other than 1 or 2 reads 3
        // bytes.
        return bytes == 1 ? event.getUInt8(6 + index) : bytes == 2 ? event.getUInt16(6 + index) : uint24(event, 6 + index);
    }

    public void resetController() {
        command(0x0C03, null);
    }

    public void readBufferSize() {
        // The ACL data packet length is the first return parameter. A failed or unanswered command
        // gives -1, which keeps the current size; a reply of 1021 sets it to 1021.
        int size = result(command(0x1005, null), 0, 2);
        if (size > 8) {
            maxACLPacketSize = size;
        }
    }

    public void readLocalFeatures() {
        command(0x1003, null);
    }

    public void readLocalVersion() {
        command(0x1001, null);
    }

    public void readLocalSupportedCommands() {
        command(0x1002, null);
    }

    public void readBdAddr() {
        command(0x1009, null);
    }

    public String readLocalName() {
        HCIEventPacket event = command(0x0C14, null);
        if (result(event, 0, 1) < 0) {
            return null;
        }
        // The name starts at 6, right after the status, and runs to its zero terminator or to the
        // packet's end.
        int end = 6;
        while (end < event.getLength() && event.getUInt8(end) != 0) {
            end++;
        }
        return new String(event.getData(), event.getOffset() + 6, end - 6, StandardCharsets.UTF_8);
    }

    /** The clock offset of the local device to itself. */
    public int readClockOffset() {
        // No command is sent; the result is 0 on every call.
        return 0;
    }

    public int readPinCodeType() {
        return result(command(0x0C09, null), 0, 1);
    }

    public int readClassOfDevice() {
        return result(command(0x0C23, null), 0, 3);
    }

    /** Whether the controller authenticates (pairs) each connection: Read_Authentication_Enable. */
    public int readPairingState() {
        return result(command(0x0C1F, null), 0, 1);
    }

    /** The service classes: bits 13 to 23 of the class of device. */
    public int readServiceClassMask() {
        int classOfDevice = readClassOfDevice();
        // Example: 0x5A020C >> 13 gives 0x2D0. A failed read (-1) gives 0 rather than a negative
        // mask.
        return classOfDevice < 0 ? 0 : classOfDevice >> 13;
    }

    public int readScanEnable() {
        return result(command(0x0C19, null), 0, 1);
    }

    public int[] readInquiryAccessCodes() {
        HCIEventPacket event = command(0x0C39, null);
        // n is the access-code count, or -1 on failure, which gives an empty array; each 3-byte
        // code follows from index 7.
        int n = result(event, 0, 1);
        int[] laps = new int[Math.max(n, 0)];
        for (int i = 0; i < laps.length; i++) {
            laps[i] = uint24(event, 7 + 3 * i);
        }
        return laps;
    }

    public void setEventMask(int mask0, int mask1, int mask2, int mask3) {
        // The four given bytes, lowest first, then four zero bytes make the 8-byte mask.
        command(0x0C01, new Params().uint(mask0, 1).uint(mask1, 1).uint(mask2, 1).uint(mask3, 1).uint(0, 4));
    }

    public void writeScanEnable(int scanEnable) {
        command(0x0C1A, new Params().uint(scanEnable, 1));
    }

    public void writeAuthenticationEnable(int enable) {
        command(0x0C20, new Params().uint(enable, 1));
    }

    /** Authentication for the connections to come: 1 for the application's links, 0 for SDP. */
    public void setMode(int mode) {
        writeAuthenticationEnable(mode);
    }

    public void writeClassOfDevice(int classOfDevice) {
        command(0x0C24, new Params().uint(classOfDevice, 3));
    }

    /** The name needs no preparation: writeLocalName sends it whole. */
    public void prepareLocalName() {
    }

    public void writeLocalName(String name) {
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        Params params = new Params();
        // At most 247 name bytes, then zeros up to 248, so the field always ends with at least one
        // zero; "Phone" is sent as 5 bytes and 243 zeros.
        params.write(bytes, 0, Math.min(bytes.length, 247));
        command(0x0C13, params.uint(0, 248 - params.size()));
    }

    /** Function 1: Write_Current_IAC_LAP with the access codes given (0: none). */
    public int invokeFunction(int function, int[] arguments) {
        // Only function 1 exists; any other number returns -1 without sending anything.
        if (function != 1) {
            return -1;
        }
        // The count goes in one byte, then each access code in 3 bytes; an empty array sends only
        // a zero count.
        Params params = new Params().uint(arguments.length, 1);
        for (int i = 0; i < arguments.length; i++) {
            params.uint(arguments[i], 3);
        }
        return status(command(0x0C3A, params));
    }

    public int sendInquiry(int lap, int length, int maxResponses) {
        // The controller answers this command with Command Status, so the result is that status
        // (-1 without an answer); the results come later as events through dispatch.
        return status(command(0x0401, new Params().uint(lap, 3).uint(length, 1).uint(maxResponses, 1)));
    }

    public int inquiryStatus() {
        return status(command(0x0402, null));
    }

    public int createConnection(byte[] address, int packetType, int repetitionMode, int scanMode, int clockOffset,
            int allowRoleSwitch) {
        // Fields in HCI order: address, packet type (2 bytes), repetition mode, scan mode, clock
        // offset (2 bytes), role switch.
        return status(command(0x0405, new Params().address(address).uint(packetType, 2).uint(repetitionMode, 1)
            .uint(scanMode, 1).uint(clockOffset, 2).uint(allowRoleSwitch, 1)));
    }

    public void disconnect(int handle, int reason) {
        command(0x0406, new Params().uint(handle, 2).uint(reason, 1));
    }

    public void acceptConnection(byte[] address, int role) {
        command(0x0409, new Params().address(address).uint(role, 1));
    }

    public void rejectConnection(byte[] address, int reason) {
        command(0x040A, new Params().address(address).uint(reason, 1));
    }

    public void replyLinkKey(byte[] address, byte[] linkKey, byte[] replyAddress) {
        Params params = new Params().address(address);
        // linkKey must hold at least 16 bytes, or ByteArrayOutputStream.write throws.
        params.write(linkKey, 0, 16);
        copyAddress(command(0x040B, params), replyAddress);
    }

    public void rejectLinkKey(byte[] address, byte[] replyAddress) {
        copyAddress(command(0x040C, new Params().address(address)), replyAddress);
    }

    /** PIN_Code_Request_Reply with the PIN's length and its 16 bytes. */
    public void encrypt(byte[] address, int pinLength, byte[] pin, byte[] replyAddress) {
        Params params = new Params().address(address).uint(pinLength, 1);
        // pin must hold at least 16 bytes whatever pinLength says, or ByteArrayOutputStream.write
        // throws.
        params.write(pin, 0, 16);
        copyAddress(command(0x040D, params), replyAddress);
    }

    private static void copyAddress(HCIEventPacket event, byte[] target) {
        // Fills target only on a successful Command Complete; otherwise target keeps its contents.
        // The BD_ADDR returned at 6 is reversed into the stored order.
        if (target != null && result(event, 0, 1) >= 0) {
            System.arraycopy(address(event, 6), 0, target, 0, 6);
        }
    }

    public void authenticate(int handle) {
        command(0x0411, new Params().uint(handle, 2));
    }

    public void setEncryption(int handle, int enable) {
        command(0x0413, new Params().uint(handle, 2).uint(enable, 1));
    }

    public void sendRemoteNameRequest(byte[] address, int repetitionMode, int scanMode, int clockOffset) {
        // Fields in HCI order: address, repetition mode, scan mode, then a 2-byte clock offset.
        command(0x0419, new Params().address(address).uint(repetitionMode, 1).uint(scanMode, 1).uint(clockOffset, 2));
    }

    public void readRemoteFeatures(int handle) {
        command(0x041B, new Params().uint(handle, 2));
    }

    public void readRemoteVersion(int handle) {
        command(0x041D, new Params().uint(handle, 2));
    }
}
