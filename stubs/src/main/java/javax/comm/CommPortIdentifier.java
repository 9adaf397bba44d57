/*
 * Stand-in for javax.comm.CommPortIdentifier (the Java Communications API, not served): the same
 * calls handed on to purejavacomm, which opens the serial ports (and pseudo-terminals) of this
 * machine.
 */
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Each identifier wraps a purejavacomm one: lookups, names, types and open are handed on, and
 * purejavacomm's no-such-port and in-use exceptions come back as the javax.comm exceptions of the
 * same names.
 */
public class CommPortIdentifier {

    public static final int PORT_SERIAL = purejavacomm.CommPortIdentifier.PORT_SERIAL;

    private final purejavacomm.CommPortIdentifier port;

    private CommPortIdentifier(purejavacomm.CommPortIdentifier port) {
        this.port = port;
    }

    public static Enumeration getPortIdentifiers() {
        Vector ports = new Vector();
        for (Enumeration e = purejavacomm.CommPortIdentifier.getPortIdentifiers(); e.hasMoreElements();) {
            ports.add(new CommPortIdentifier((purejavacomm.CommPortIdentifier) e.nextElement()));
        }
        return ports.elements();
    }

    public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
        try {
            return new CommPortIdentifier(purejavacomm.CommPortIdentifier.getPortIdentifier(name));
        } catch (purejavacomm.NoSuchPortException e) {
            throw new NoSuchPortException(name);
        }
    }

    public String getName() {
        return port.getName();
    }

    public int getPortType() {
        return port.getPortType();
    }

    public CommPort open(String appName, int timeout) throws PortInUseException {
        try {
            return new SerialPort((purejavacomm.SerialPort) port.open(appName, timeout));
        } catch (purejavacomm.PortInUseException e) {
            throw new PortInUseException(port.getCurrentOwner());
        }
    }
}
