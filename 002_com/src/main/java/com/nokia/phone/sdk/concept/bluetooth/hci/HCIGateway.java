package com.nokia.phone.sdk.concept.bluetooth.hci;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIPacket;

/**
 * The transport between the host (HCIDriver) and a Bluetooth controller. A gateway wraps each HCI
 * packet for its transport (H4: a packet-type byte first) and moves it; start() runs a thread that
 * polls the transport and hands each packet to the driver.
 */
public abstract class HCIGateway implements Runnable {

    private final String initInfo;

    private HCIDriver driver;

    private Thread reader;

    public HCIGateway(String initInfo) {
        this.initInfo = initInfo;
    }

    public String getInitInfo() {
        return initInfo;
    }

    public abstract void init();

    public abstract HCIPacket _wrapHCI(HCIPacket packet);

    public abstract HCIPacket _unWrapHCI(HCIPacket packet);

    public abstract void _nativeDispatch(HCIPacket packet);

    /** The next packet from the transport, or null. */
    public abstract HCIPacket _nativePoll();

    public void setDriver(HCIDriver driver) {
        this.driver = driver;
    }

    public synchronized void start() {
        if (reader == null) {
            reader = new Thread(this, "HCI gateway " + initInfo);
            reader.setDaemon(true);
            reader.start();
        }
    }

    public void sendPacket(HCIPacket packet) {
        _nativeDispatch(_wrapHCI(packet));
    }

    public void run() {
        while (true) {
            HCIPacket packet = _nativePoll();
            if (packet == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
            HCIPacket contained = packet == null ? null : _unWrapHCI(packet);
            if (contained != null && driver != null) {
                driver.handlePacket(contained);
            }
        }
    }
}
