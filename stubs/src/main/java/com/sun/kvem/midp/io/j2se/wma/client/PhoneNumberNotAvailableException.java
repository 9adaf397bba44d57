/*
 * Stand-in for the Sun wireless toolkit's WMA client exception (not served): no phone number
 * (no free port of the stand-in's range) could be had.
 */
package com.sun.kvem.midp.io.j2se.wma.client;

public class PhoneNumberNotAvailableException extends Exception {

    public PhoneNumberNotAvailableException(String message) {
        super(message);
    }
}
