package com.nokia.tools.umc.parser;

import java.util.EventListener;

/**
 * Interface for catching install status changing event:
 * while DOMParser iterates through xml file, it creates 
 * LOCALLY INSTALLED PRODUCT.
 */
public interface InstallStatusListener extends EventListener
{
    /**
     * Used for setting status of experience product.
     * @param installEvent Intallation event
     */
    public void installStatusChanged(InstallStatusEvent installEvent);
}
