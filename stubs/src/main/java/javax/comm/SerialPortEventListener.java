/*
 * Stand-in for javax.comm.SerialPortEventListener (the Java Communications API, not served).
 */
package javax.comm;

public interface SerialPortEventListener extends java.util.EventListener {

    void serialEvent(SerialPortEvent event);
}
