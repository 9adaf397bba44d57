/*
 * Carries HCI packets over a serial port named by the init info, using UART (H4) framing through
 * HCIUARTPacket. init must run first: it opens the port and captures the streams that dispatch
 * writes to and poll reads from. Send and receive errors are printed and swallowed, so a failed
 * dispatch is silent and a failed poll returns null.
 */
package com.nokia.phone.sdk.concept.bluetooth;

import com.nokia.phone.sdk.concept.bluetooth.hci.HCIGateway;
import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIPacket;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIUARTPacket;

import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

public class H4SerialGateway extends HCIGateway {

    private String portId;
    private SerialPort targetPort;
    private OutputStream out;
    private InputStream in;

    public H4SerialGateway(String initInfo) {
        super(initInfo);
        // The whole init info string is taken as the port name.
        portId = initInfo;
    }

    public void init() {
        try {
            HCILog.info("Initializing Serial (H4) gateway to port : "+portId);
            CommPortIdentifier portid = CommPortIdentifier.getPortIdentifier(portId);
            // Opens with a 1 ms timeout for acquiring the port, so a port held by another owner
            // fails almost at once into the catch.
            targetPort = (SerialPort)portid.open("ConceptGateway", 1);
            targetPort.setInputBufferSize(1);
            // Uses 115200 baud, 8 data bits, one stop bit and no parity; the device on the other
            // end must use the same settings.
            targetPort.setSerialPortParams(115200, 8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            out = targetPort.getOutputStream();
            in = targetPort.getInputStream();
            HCILog.info("Serial (H4) initialized and ready");
        } catch (Exception e) {
            HCILog.fatal(e, this, "init()", "Error during gateway initialization");
            // Unlike the socket and NCF gateways, a failed init is rethrown here, so the caller
            // does not go on with null streams.
            throw new IllegalStateException();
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
