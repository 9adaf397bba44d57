/*
 * Checked exception for help failures, optionally wrapping a cause.
 */
package com.nokia.phone.tools.midp.ui;

public class HelpException extends Exception {
    public HelpException() {
        super(); 
    }
    
    public HelpException(String message) { 
        super(message); 
    }
    
    /**
     * A null cause gives the message "Help error"; otherwise the cause's message is reused and the
     * cause is kept.
     */
    public HelpException(Exception e) { 
        super((e == null) ? "Help error" : e.getMessage(), e); 
    }
}
