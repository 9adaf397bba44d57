/*
 * Sends and receives HCI packets through a bridge obtained from NCFWrapper. Each outgoing packet
 * is wrapped as an HCIUARTPacket, and each incoming one is unwrapped to the packet it contains.
 * Both dispatch and poll first wait in 500 ms steps for NCFWrapper to report active, then call the
 * bridge. Reads and writes keep separate counts of consecutive failures. A success resets its
 * count, and reaching MAX_ERRS makes the call throw a RuntimeException.
 */
package com.nokia.phone.sdk.concept.bluetooth;

import com.nokia.phone.sdk.concept.bluetooth.hci.HCIGateway;
import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIPacket;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIUARTPacket;
import com.nokia.phone.sdk.concept.util.Protection;
import com.nokia.phone.sdk.concept.util.ncf.NCFWrapper;
import com.nokia.phone.tool.ncf.bridge.NCFBridge;

public class H4NCFGateway extends HCIGateway implements Protection {

    // number of consecutive io errors allowed. After this number of time an io operation
    // fails consecutively, a fatal exception is thrown
    private static final int MAX_ERRS = 20;
    /**
     * Consecutive failed receives; each packet received resets it to 0.
     */
    private int ioreadErrCnt = 0;
    /**
     * Consecutive failed sends; each successful send resets it to 0.
     */
    private int iowriteErrCnt = 0;

    public H4NCFGateway(String initInfo) {
        super(initInfo);
    }

    public void init() {
        try {
            // Fetches the bridge only to confirm it can be obtained. A failure is logged as fatal
            // but not rethrown, so init returns normally.
            NCFWrapper.getNCFBridge();
            HCILog.info("H4NCFGateway inited. Client gateway ready");
        } catch (Exception e) {
            HCILog.fatal(e, this, "init()", "Initialization failure. Initial info : " + getInitInfo());
        }
    }

    public HCIPacket _unWrapHCI(HCIPacket packet) {
        return ((HCIUARTPacket)packet).getContainedHCIPacket();
    }
    
    public HCIPacket _wrapHCI(HCIPacket packet) {
        return new HCIUARTPacket(packet);
    }

    public void _nativeDispatch(HCIPacket packet) {
        
        // allow max. 2.5s for NCF to connect after this we will proceed anyway
        for (int i = 0; i < 5; i++) {
            // The loop runs all five passes but sleeps only while the bridge is inactive, so it
            // adds no delay once the bridge is active.
            if (!NCFWrapper.isActive()) {
               try { Thread.sleep(500); } catch (Exception ex) {}
            }
        }
        // If the bridge is still inactive after the wait, the packet is dropped with no error and
        // no count, unlike _nativePoll, which throws.
        if (!NCFWrapper.isActive()) {
            return;
        }
        
        try {
            NCFBridge b = NCFWrapper.getNCFBridge();
            // The send is serialized on this gateway, so only one thread calls send at a time.
            synchronized(this) {
                b.send("", packet.getData());
            }
            iowriteErrCnt = 0;            
        } catch (Exception e) {
            iowriteErrCnt++;
        }
        // Checked after every attempt. Once 20 sends in a row have failed, each further failure
        // throws until a send succeeds and resets the count.
        if (iowriteErrCnt >= MAX_ERRS) {
            HCILog.warning("H4NCFGateway, failed to send message to NCF. Maximum number of concecutive errors reached");
            throw new RuntimeException("");
        }
        
    }

    public HCIPacket _nativePoll() {
        // allow max. 5s wait for NCF then give up
        for (int i = 0; i < 10; i++) {
            if (!NCFWrapper.isActive()) {
               try { Thread.sleep(500); } catch (Exception ex) {}
            }
        }
        if (!NCFWrapper.isActive()) {
            throw new RuntimeException("NCF is not available");
        }
        try {
            NCFBridge b = NCFWrapper.getNCFBridge();
            // The bridge result is cast to a byte array and the whole array is parsed as one UART
            // packet. A null result or a failed cast lands in the catch and counts as a failure.
            byte[] pkt = (byte[])b.receive("");
            HCIUARTPacket ret = new HCIUARTPacket(pkt, 0, pkt.length);
            ioreadErrCnt = 0;
            return ret;
        } catch (Exception e) {
            ioreadErrCnt++;
            if (ioreadErrCnt >= MAX_ERRS) {
                HCILog.warning("H4NCFGateway, failed to receive message from NCF. Maximum number of concecutive errors reached");
                throw new RuntimeException("");
            }
        }
        // Reached after a failed receive while the count is below MAX_ERRS, so callers must accept
        // null.
        return null;
    }

}
