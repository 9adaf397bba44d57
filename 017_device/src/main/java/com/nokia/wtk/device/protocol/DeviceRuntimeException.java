package com.nokia.wtk.device.protocol;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Runtime exceptions based on device exceptions which occur in device 
 * implementations.
 */
public class DeviceRuntimeException extends java.lang.RuntimeException {
    /** The detailed exception that occur in DeviceRuntimeException. */
    private Throwable detail;

    /**
     * Constructs a DeviceRuntimeException with the specified message string.
     *
     * @param s the message
     */
    public DeviceRuntimeException(String s) {
        super(s);
    }

    /**
     * Constructs a DeviceRuntimeException with the specified exception.
     *
     * @param detail the cause
     */
    public DeviceRuntimeException(Throwable detail) {
        // As in DeviceException, the cause is stored only in detail, so getCause() returns null
        // and getException() must be used.
        this.detail = detail;
    }

    /**
     * Constructs a DeviceRuntimeException with the specified DeviceException.
     * The DeviceException's own cause is used if it has one.
     *
     * @param detail the cause
     */
    public DeviceRuntimeException(DeviceException detail) {
        // This unwraps one level. A DeviceException wrapping an IOException stores the
        // IOException, and the DeviceException's own message is dropped. A DeviceException with no
        // cause is stored as itself. A null argument throws NullPointerException here. A
        // DeviceException passed through a variable typed Throwable selects the Throwable
        // constructor instead and is not unwrapped.
        this.detail = detail.getException();

        if ( this.detail == null ) {
            this.detail = detail;
        }
    }

    /**
     * Constructs a DeviceRuntimeException with the specified message and
     * cause.
     *
     * @param s the message
     * @param detail the cause
     */
    public DeviceRuntimeException(String s, Throwable detail) {
        super(s);
        this.detail = detail;
    }

    /**
     * Gets the message of this exception, or the cause.
     *
     * @return String the message or cause message
     */
    public String getMessage() {
        String s = super.getMessage();

        // The cause's message is used only when this exception has none of its own.
        if ((s == null) && (detail != null)) {
            return detail.getMessage();
        } else {
            return s;
        }
    }

    /**
     * Gets the cause.
     *
     * @return Throwable the cause
     */
    public Throwable getException() {
        return detail;
    }

    /**
     * Gets the String for cause.
     *
     * @return String
     */
    public String toString() {
        // When there is a cause, only the cause is described and this exception's message is
        // hidden.
        if (detail != null) {
            return detail.toString();
        } else {
            return super.toString();
        }
    }

    /**
     * Prints the stack trace for cause on the given print stream.
     *
     * @param print the print stream
     */
    public void printStackTrace(PrintStream print) {
        if (detail == null) {
            super.printStackTrace(print);
        } else {
            // Locking keeps the header line and the cause's trace together on a shared stream.
            // Only the cause's frames are printed.
            synchronized (print) {
                print.println(this);
                detail.printStackTrace(print);
            }
        }
    }

    /**
     * Prints the stack trace for cause on the System.err print stream.
     */
    public void printStackTrace() {
        printStackTrace(System.err);
    }

    /**
     * Prints the stack trace for cause on the given print writer.
     *
     * @param print the print writer
     */
    public void printStackTrace(PrintWriter print) {
        if (detail == null) {
            super.printStackTrace(print);
        } else {
            synchronized (print) {
                print.println(this);
                detail.printStackTrace(print);
            }
        }
    }
}
