/*
 * Carries one browser launch failure to a BrowserLauncherListener: an error code from the
 * constants below, optional details text, and the exception that caused it, if any.
 */
package com.nokia.phone.tools.updatemanager.util;

import java.util.EventObject;

/** 
 * This evenet class holds information about a browser launch error.
 *
 */
public class BrowserLauncherEvent extends EventObject {

    /**
     * Error codes stored as the event type. UNKNOWN_ERROR is used for exceptions while running the
     * program, NO_BROWSER_FOR_PLATFORM when no executable was chosen, and EXIT_CODE_NOT_0 when the
     * program exited with a non-zero code.
     */
    public static final int UNKNOWN_ERROR = 1;

    public static final int UNSUPPORTED_PLATFORM = 2;

    public static final int NO_BROWSER_FOR_PLATFORM = 3;
    
    public static final int EXIT_CODE_NOT_0 = 4;

    /**
     * Holds event type.
     */
    private int myEventType = 0;

    /**
     * Holds the details of the event.
     */
    private String myDetails = "";
    
    /**
     * Holds the exception which caused the event (if any)
     */
    private Exception myException = null;

    
    /** 
     * Constructor.
     * 
     * @param source the object sending the evenet
     * @param e the exception which caused the error (if any)
     * @param type the type of error
     * @param details additional details about the error
     */
    public BrowserLauncherEvent(Object source, Exception e, int type, String details) {
        // EventObject rejects a null source with IllegalArgumentException; details and the
        // exception may be null.
        super(source);
        this.myEventType = type;
        this.myDetails = details;
        this.myException = e;
    }
    
    /** 
     * Returns the type of the error.
     * 
     * @return the type of the error
     */
    public int getEventType() {
        return this.myEventType;
    }

    /** 
     * Returns the details of the error.
     * 
     * @return the details of the error.
     */
    public String getDetails() {
        return this.myDetails;
    }
    
    /** 
     * Returns the exception (if any) which caused the event
     * 
     * @return the exception (if any) which caused the event
     */
    public Exception getException() {
        return this.myException;
    }
    
    
}
