/*
 * Stand-in for javax.comm.UnsupportedCommOperationException (the Java Communications API, not served).
 */
package javax.comm;

public class UnsupportedCommOperationException extends Exception {

    public UnsupportedCommOperationException(String message) {
        super(message);
    }
}
