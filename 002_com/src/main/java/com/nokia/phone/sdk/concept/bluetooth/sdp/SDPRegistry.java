package com.nokia.phone.sdk.concept.bluetooth.sdp;

import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;
import com.nokia.phone.sdk.concept.bluetooth.l2cap.L2CAPRegistry;

/**
 * The registry for the Service Discovery Protocol component. It provides the SDDP instance and opens SDP client
 * connections.
 */
public class SDPRegistry {

    private SDPNotifier notifier;

    private static SDPRegistry instance;

    private SDDP sddp;

    private int nextPsm = 4097;

    public final synchronized int reservePSM() {
        int newid = nextPsm;
        int nialb = nextPsm & 255;
        int nialm = (nextPsm & 65280) >>> 8;
        nialb += 2;
        if (nialb >= 256) {
            nialm += 2;
        }
        nextPsm = nialm << 8 | nialb;
        return newid;
    }

    private SDPRegistry() {
        sddp = new SDDP();

        notifier = new SDPNotifier(1);
        notifier.setAvailable(true);
        L2CAPRegistry.getInstance().registerNotifier(notifier);

        HCILog.info(xorString(""));
    }

    /**
     * Static access to SDP registry.
     * 
     * @return the singleton SDP registry object
     */
    public static synchronized SDPRegistry getInstance() {
        if (instance == null) {
            instance = new SDPRegistry();
        }

        return instance;
    }

    /**
     * Returns the SDDP where services can be registered.
     * 
     * @return the SDDP where services can be registered
     */
    public SDDP getSDDP() {
        return sddp;
    }

    /**
     * Opens an SDP client connection to the server specified by serverAddr.
     * 
     * @param serverAddr
     *            the address of the server to be queried
     * @return the client connection to serverAddr, or null if it could not be established
     */
    public synchronized SDPClientConnection openConnection(byte[] serverAddr) {
        return openConnectionWithParams(serverAddr, 0x2a0, 0x2a0);
    }

    /**
     * Opens an SDP client connection to the server specified by serverAddr using the specified L2CAP parameters.
     * 
     * @param serverAddr
     *            the address of the server to be queried
     * @return the SDP client connection, or null if it could not be established
     */
    public synchronized SDPClientConnection openConnectionWithParams(byte[] serverAddr, int outboundMtu, int inboundMtu) {
        SDPClientConnection conn = new SDPClientConnection();
        L2CAPRegistry registry = L2CAPRegistry.getInstance();

        registry.getTargetHost().getDriver().setMode(0);

        if (registry.establishConnection(conn, serverAddr, 1, outboundMtu, inboundMtu, false, false)) {
            return conn;
        } else {
            return null;
        }
    }

    // Decodes an obfuscated string literal.
    private static String xorString(String str) {
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            int k;
            switch (i % 5) {
            case 0:
                k = 0x8;
                break;
            case 1:
                k = 0x22;
                break;
            case 2:
                k = 0xe;
                break;
            case 3:
                k = 0x7b;
                break;
            default:
                k = 0x5c;
                break;
            }
            c[i] = (char) (c[i] ^ k);
        }

        return new String(c);
    }
}
