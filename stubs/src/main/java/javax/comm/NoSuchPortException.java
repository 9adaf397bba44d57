/*
 * Stand-in for javax.comm.NoSuchPortException (the Java Communications API, not served).
 */
package javax.comm;

public class NoSuchPortException extends Exception {

    public NoSuchPortException(String name) {
        super(name);
    }
}
