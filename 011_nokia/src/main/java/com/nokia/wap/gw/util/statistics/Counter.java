package com.nokia.wap.gw.util.statistics;

/**
 * A Counter is a counter class that keeps track of a value.
 */
public interface Counter
{
    /**
     * Set the counter value.  This overwrites the counter's current value.
     *
     * @param   value An integer which will replace the counter's current value.
     */
    public void setValue (
        final int value);

    /**
     * Return the value of the counter.
     *
     * @return  int The current value of the counter.
     */
    public int getValue();

    /**
     * Reset the counter to zero.
     */
    public void reset();


    /**
     * Accessor for the name of the counter (the external name).
     *
     * @return The name of the counter.
     */
    public String getName();


    /**
     * Accessor for the group of the counter.
     *
     * @return The group of the counter.
     */
    public int getGroup();

    /**
     * Accessor for the configurable of the counter. Can be saved in or loaded from config.
     *
     * @return true if the counter can be saved in or loaded from config.
     */
    public boolean isConfigurable();

    /**
     * Accessor for the resettable of the counter. Should reset with the other Counters.
     *
     * @return true if the counter is reset with the other counters.
     */
    public boolean isResettable();

    /**
     * Accessor for the ID of the coutner.
     *
     * @return The ID of the counter.
     */
    public int getId();
}
// eof: Counter.java
