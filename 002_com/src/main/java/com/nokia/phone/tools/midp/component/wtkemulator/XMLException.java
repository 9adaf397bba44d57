/*
 * Signals an unreadable emulator configuration file as an IOException carrying a message.
 */
package com.nokia.phone.tools.midp.component.wtkemulator;

import java.io.IOException;

public class XMLException 
    extends IOException {
    public static boolean flag;
    
    public XMLException(String msg) {
	super(msg);
    }
}
