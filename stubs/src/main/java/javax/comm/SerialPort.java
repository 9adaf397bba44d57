/*
 * Stand-in for javax.comm.SerialPort (the Java Communications API, not served): the calls that
 * the connectivity framework and the SDK gateways make, handed on to a purejavacomm port.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

/**
 * Every call goes straight to the wrapped purejavacomm port, the constants take purejavacomm's
 * values, and a listener gets each purejavacomm event rewrapped with this object as its source, so
 * callers see only javax.comm types.
 */
public class SerialPort extends CommPort {

    public static final int STOPBITS_1 = purejavacomm.SerialPort.STOPBITS_1;
    public static final int PARITY_NONE = purejavacomm.SerialPort.PARITY_NONE;
    public static final int PARITY_ODD = purejavacomm.SerialPort.PARITY_ODD;
    public static final int PARITY_EVEN = purejavacomm.SerialPort.PARITY_EVEN;
    public static final int PARITY_MARK = purejavacomm.SerialPort.PARITY_MARK;
    public static final int PARITY_SPACE = purejavacomm.SerialPort.PARITY_SPACE;
    public static final int FLOWCONTROL_NONE = purejavacomm.SerialPort.FLOWCONTROL_NONE;
    public static final int FLOWCONTROL_RTSCTS_IN = purejavacomm.SerialPort.FLOWCONTROL_RTSCTS_IN;
    public static final int FLOWCONTROL_RTSCTS_OUT = purejavacomm.SerialPort.FLOWCONTROL_RTSCTS_OUT;
    public static final int FLOWCONTROL_XONXOFF_IN = purejavacomm.SerialPort.FLOWCONTROL_XONXOFF_IN;
    public static final int FLOWCONTROL_XONXOFF_OUT = purejavacomm.SerialPort.FLOWCONTROL_XONXOFF_OUT;

    private final purejavacomm.SerialPort port;

    SerialPort(purejavacomm.SerialPort port) {
        this.port = port;
    }

    public InputStream getInputStream() throws IOException {
        return port.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return port.getOutputStream();
    }

    public void close() {
        port.close();
    }

    public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException {
        try {
            port.setSerialPortParams(baudRate, dataBits, stopBits, parity);
        } catch (purejavacomm.UnsupportedCommOperationException e) {
            throw new UnsupportedCommOperationException(e.getMessage());
        }
    }

    /**
     * Flow control can only be read here, since javax.comm's setFlowControlMode, setDTR and setRTS
     * have no counterpart in this stub.
     */
    public int getFlowControlMode() {
        return port.getFlowControlMode();
    }

    public int getInputBufferSize() {
        return port.getInputBufferSize();
    }

    public void setInputBufferSize(int size) {
        port.setInputBufferSize(size);
    }

    public int getOutputBufferSize() {
        return port.getOutputBufferSize();
    }

    public boolean isCD() {
        return port.isCD();
    }

    public boolean isCTS() {
        return port.isCTS();
    }

    public boolean isDSR() {
        return port.isDSR();
    }

    public boolean isDTR() {
        return port.isDTR();
    }

    public boolean isRI() {
        return port.isRI();
    }

    public boolean isRTS() {
        return port.isRTS();
    }

    public boolean isReceiveFramingEnabled() {
        return port.isReceiveFramingEnabled();
    }

    public boolean isReceiveThresholdEnabled() {
        return port.isReceiveThresholdEnabled();
    }

    public boolean isReceiveTimeoutEnabled() {
        return port.isReceiveTimeoutEnabled();
    }

    public void addEventListener(final SerialPortEventListener listener) throws TooManyListenersException {
        port.addEventListener(new purejavacomm.SerialPortEventListener() {
            public void serialEvent(purejavacomm.SerialPortEvent event) {
                listener.serialEvent(new SerialPortEvent(SerialPort.this, event.getEventType()));
            }
        });
    }

    public void removeEventListener() {
        port.removeEventListener();
    }

    public void notifyOnDataAvailable(boolean enable) {
        port.notifyOnDataAvailable(enable);
    }

    public void notifyOnOutputEmpty(boolean enable) {
        port.notifyOnOutputEmpty(enable);
    }

    public void notifyOnCTS(boolean enable) {
        port.notifyOnCTS(enable);
    }

    public void notifyOnDSR(boolean enable) {
        port.notifyOnDSR(enable);
    }

    public void notifyOnRingIndicator(boolean enable) {
        port.notifyOnRingIndicator(enable);
    }

    public void notifyOnCarrierDetect(boolean enable) {
        port.notifyOnCarrierDetect(enable);
    }

    public void notifyOnOverrunError(boolean enable) {
        port.notifyOnOverrunError(enable);
    }

    public void notifyOnParityError(boolean enable) {
        port.notifyOnParityError(enable);
    }

    public void notifyOnFramingError(boolean enable) {
        port.notifyOnFramingError(enable);
    }

    public void notifyOnBreakInterrupt(boolean enable) {
        port.notifyOnBreakInterrupt(enable);
    }
}
