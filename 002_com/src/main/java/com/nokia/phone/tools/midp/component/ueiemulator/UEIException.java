/*
 * Checked exception carrying a message, thrown when emulator detection or parsing fails.
 */
package com.nokia.phone.tools.midp.component.ueiemulator;

public class UEIException extends Exception {
    public UEIException(String msg) {
        super(msg);
    }
}
