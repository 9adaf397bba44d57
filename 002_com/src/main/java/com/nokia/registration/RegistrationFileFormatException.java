package com.nokia.registration;

import java.io.IOException;

/**
 * Thrown when a registration file lacks one of its entries or cannot be read as one.
 */
public class RegistrationFileFormatException extends IOException {

    public RegistrationFileFormatException(String message) {
        super(message);
    }
}
