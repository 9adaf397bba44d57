/*
 * Checked exception that Service throws when no server socket can be bound.
 */
package com.nokia.epdt.core.service;

/**
 * ServiceException class.
 *  
 */
public class ServiceException extends Exception {
    
    public ServiceException() {
        super();
    }

    public ServiceException(String message) {
        super(message);
    }
}
