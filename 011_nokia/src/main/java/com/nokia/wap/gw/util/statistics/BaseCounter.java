/*
 * Holds one named int counter together with the metadata the statistics registry files it by:
 * group, id, whether it is saved to config, and whether it is cleared on reset. Value changes and
 * reads go through a private lock object, which subclasses also take when they extend the update
 * methods, so a read never sees another thread's half-finished update. The constructors differ
 * only in which metadata they take; the shorter ones use id 0, not configurable, and resettable.
 */
package com.nokia.wap.gw.util.statistics;

/**
 * BaseCounter provides a base implementation of the Counter interface.
 */
public class BaseCounter
    implements Counter
{
    // The current value of the counter.
    protected int value;
    /**
     * Guards value. It is a separate object rather than this, so code that synchronizes on the
     * counter itself does not block updates.
     */
    protected Object lock;

    // The external name of the counter.
    protected String name;

    // The counters group.
    protected int group;

    // Unique id that identifies the counter.
    protected int id;

    // Can this value be saved in or loaded from config.
    protected boolean configurable;

    // Should this counter reset when the counters are reset.
    protected boolean resettable;

    /**
     * Constructor initializes a BaseCounter object and sets the fields in that object to
     * the parameters of this constructor.
     *
     * @param name   The external name of the counter
     * @param group  The counters group
     */
    public BaseCounter (
        final String name,
        final int group)
    {
        // The value always starts at 0; a configurable counter gets its saved value only when the
        // registry loads it during registration.
        this.value = 0;
        this.lock = new Object();
        this.name = name;
        this.group = group;
        // Id 0 means the counter has no id: the registry keeps it out of its id table and never
        // saves it to config.
        this.id = 0;
        this.configurable = false;
        this.resettable = true;
    }

    /**
     * Constructor initializes a BaseCounter object and sets the fields in that object to
     * the parameters of this constructor.
     *
     * @param name   The external name of the counter.
     * @param group  The counters group.
     * @param id	 A unique id that identifies the counter.
     */
    public BaseCounter (
        final String name,
        final int group,
        final int id)
    {
        this.value = 0;
        this.lock = new Object();
        this.name = name;
        this.group = group;
        this.id = id;
        this.configurable = false;
        this.resettable = true;
    }

    /**
     * Constructor initializes a BaseCounter object and sets the fields in that object to
     * the parameters of this constructor.
     *
     * @param name   The external name of the counter.
     * @param group  The counters group.
     * @param id	 A unique id that identifies the counter.
     * @param configurable  Can this counter be saved in or loaded from config.
     * @param resettable    Should this counter reset when the counters are reset.
     */
    public BaseCounter (
        final String name,
        final int group,
        final int id,
        final boolean configurable,
        final boolean resettable)
    {
        this.value = 0;
        this.lock = new Object();
        this.name = name;
        this.group = group;
        this.id = id;
        this.configurable = configurable;
        this.resettable = resettable;
    }

    /**
     * Set the counter value. This overwrites the counter's current value.
     *
     * @param value An integer which will replace the counter's current value.
     */
    public void setValue (
        final int value)
    {
        synchronized (lock)
        {
            // Replaces the value outright; both the registry and AverageCounter use this to
            // publish a value.
            this.value = value;
        }
    }

    /**
     * Adjust the value of the count. This is not the most efficient way to do this.
     *
     * @param adjustment An integer signed value which is added to the current value.
     */
    public void add (
        final int adjustment)
    {
        synchronized (lock)
        {
            value += adjustment;
        }
    }

    /**
     * Increment the counter. This is not the most efficient way to do this. This method
     * synchronizes and then increments value.
     */
    public void increment()
    {
        synchronized (lock)
        {
            // Plain int arithmetic: incrementing from Integer.MAX_VALUE wraps to
            // Integer.MIN_VALUE, and the same holds for add and decrement at the other end.
            ++value;
        }
    }

    /**
     * Decrement the counter. This is not the most efficient way to do this.
     */
    public void decrement()
    {
        synchronized (lock)
        {
            --value;
        }
    }

    /**
     * Return the value of the counter. This is not the most efficient way to do this. This
     * method synchronizes and then returns value.
     *
     * @return value   An integer that represents a counter's value.
     */
    public int getValue()
    {
        synchronized (lock)
        {
            // Returning inside the block reads the value while holding the lock, so the caller
            // gets the latest completed update.
            return value;
        }
    }

    /**
     * Set the counter back to 0 if it is resettable.
     */
    public void reset()
    {
        // A counter built with resettable false keeps its value through registry resets; for such
        // a counter this call does nothing.
        if (resettable)
        {
            synchronized (lock)
            {
                value = 0;
            }
        }
    }

    /**
     * Set the name of the counter.
     *
     * @param name   The external name of the counter.
     */
    public void setName (
        final String name)
    {
        this.name = name;
    }

    /**
     * Get the name of the counter.
     *
     * @return name - the external name of the counter.
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Set the group of the counter.
     *
     * @param group The counters new group.
     */
    public void setGroup (
        final int group)
    {
        // The registry reads the group only when the counter is registered, so changing it
        // afterwards does not move the counter between group lists.
        this.group = group;
    }

    /**
     * Get the group of the counter.
     */
    public int getGroup()
    {
        return this.group;
    }

    /**
     * Set whether we can save in or load from config.
     *
     * @param configurable Can this counter be saved in or loaded from config.
     */
    public void setConfigurable (
        final boolean configurable)
    {
        // Takes effect at the next save; a value is loaded from config only at registration.
        this.configurable = configurable;
    }

    /**
     * Can this counter be saved in or loaded from config.
     */
    public boolean isConfigurable()
    {
        return this.configurable;
    }

    /**
     * Set whether we should reset the counter when the counters are reset.
     *
     * @param resettable Should this counter reset when the counters are reset.
     */
    public void setResettable (
        final boolean resettable)
    {
        this.resettable = resettable;
    }

    /**
     * Should this counter be reset when the counters are reset.
     */
    public boolean isResettable()
    {
        return this.resettable;
    }

    /**
     * Get the id of the counter.
     */
    public int getId()
    {
        // There is no setter, so the id is fixed by the constructor.
        return this.id;
    }
}
// eof: BaseCounter.java
