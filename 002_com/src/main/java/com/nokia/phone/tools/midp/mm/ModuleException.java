package com.nokia.phone.tools.midp.mm;

/**
 * Exception thrown when a module cannot be read or handled.
 */
public class ModuleException extends Exception {
    /**
     * Constructs an instance of <code>ModuleException</code> with no detailed message.
     */
    public ModuleException() {
        
    }
    
    /**
     * Constructs an instance of <code>ModuleException</code> with the specified detail message.
     *
     * @param msg the detail message.
     */
    public ModuleException(String msg) {
        // ModuleDefinition copies this message into its own error text, so it should read well on
        // its own.
        super(msg);
    }
    
    /**
     * Constructs an instance of <code>ModuleException</code> with the specified cause.
     *
     * @param cause the cause
     */
    public ModuleException(Throwable cause) {
        // The detail message becomes the cause's toString(), following Throwable.
        super(cause);
    }
}
