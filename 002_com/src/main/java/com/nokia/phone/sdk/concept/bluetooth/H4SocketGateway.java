/*
 * Carries HCI packets over a TCP connection in UART (H4) framing through HCIUARTPacket. init
 * parses the init info as a host and a port and keeps the socket's streams. Dispatch writes and
 * flushes under this object's lock, and poll reads one packet. Errors in init are logged but not
 * rethrown, and send or receive errors are printed, so failures show up as lost packets or null
 * polls.
 */
package com.nokia.phone.sdk.concept.bluetooth;

import com.nokia.phone.sdk.concept.bluetooth.hci.HCIGateway;
import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIPacket;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIUARTPacket;
import com.nokia.phone.sdk.concept.util.Protection;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class H4SocketGateway extends HCIGateway implements Protection {

    private int targetPort;
    private Socket sock;
    private InputStream in;
    private OutputStream out;

    public H4SocketGateway(String initInfo) {
        super(initInfo);
    }

    public void init() {
        try {
            String initInfo = getInitInfo();
            // Init info has the form host:port. For "localhost:5000", host is "localhost" and the
            // port text starts at index 10, giving 5000. With no colon, indexOf returns -1 and
            // substring throws into the catch.
            String host = initInfo.substring(0, initInfo.indexOf(':')).trim();
            int port = Integer.parseInt(initInfo.substring(host.length() + 1).trim());
            HCILog.info("Socket gateway opening connection to  " + host + ":" + port);
            Socket socket = new Socket(host, port);
            in = socket.getInputStream();
            out = socket.getOutputStream();
        } catch (Exception e) {
            // After a failed init the streams stay null, so later dispatches and polls fail inside
            // their own catch blocks.
            HCILog.fatal(e, this, "init()", "Initialization failure. Initial info : " + getInitInfo());
        }
    }

    public HCIPacket _unWrapHCI(HCIPacket packet) {
        return ((HCIUARTPacket)packet).getContainedHCIPacket();
    }
    
    public HCIPacket _wrapHCI(HCIPacket packet) {
        return new HCIUARTPacket(packet);
    }

    public synchronized void _nativeDispatch(HCIPacket packet) {
        try {
            ((HCIUARTPacket)packet).write(out);
            out.flush();
        } catch (Exception e) {
          e.printStackTrace();  
        }
    }

    public HCIPacket _nativePoll() {
        try {
            HCIUARTPacket hup = new HCIUARTPacket();
            hup.read(in);
            return hup;
        } catch (Exception e) {
            e.printStackTrace();    
        }
        
        return null;
    }

}
