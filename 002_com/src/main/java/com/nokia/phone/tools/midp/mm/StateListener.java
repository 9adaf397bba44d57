package com.nokia.phone.tools.midp.mm;

/**
 * Allows callers to set the enabled state. 
 *
 */
public interface StateListener {
    /**
     * Implementations receive only the new state, never the previous one.
     */
    void setEnabled(boolean enabled);
}
