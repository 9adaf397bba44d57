/*
 * Stand-in for javax.comm.PortInUseException (the Java Communications API, not served).
 */
package javax.comm;

public class PortInUseException extends Exception {

    public String currentOwner;

    public PortInUseException(String currentOwner) {
        super("port in use by " + currentOwner);
        this.currentOwner = currentOwner;
    }
}
