/*
 * Carries a BrowserLauncher failure to a listener: the source, one of four numeric codes, optional
 * details text and an optional exception.
 */
package com.nokia.phone.installer;

import java.util.EventObject;

public class BrowserLauncherEvent extends EventObject {

    /**
     * Failure codes passed as eventID. The constructor does not check that a value is one of
     * these.
     */
    public static final int UNKNOWN_ERROR = 1;
    public static final int UNSUPPORTED_PLATFORM = 2;
    public static final int NO_BROWSER_FOR_PLATFORM = 3;
    public static final int EXIT_CODE_NOT_0 = 4;
    
    private int myEventType = 0;
    private String myDetails = "";
    private Exception myException = null;
    /** Creates a new instance of BrowserLauncherEvent */
    public BrowserLauncherEvent(Object source, Exception reason, int eventID, String details) {
        super(source);
        myEventType = eventID;
        myDetails = details;
        myException = reason;
    }
    
    public int getEventType() {
        return myEventType;
    }
    
    public String getDetails() {
        return myDetails;
    }
    
    public Exception getException () {
        return myException;
    }
    
}
