/*
 * Adds a one-shot alarm to the basic counter. A thread arms it with a target value, and the first
 * add, increment or decrement that leaves the value exactly equal to that target interrupts the
 * thread and disarms the counter. All changes and the threshold check run under the lock inherited
 * from BaseCounter, so the check sees the value that was just written. The signal is
 * Thread.interrupt, so the armed thread should be sleeping or waiting and should treat
 * InterruptedException as the notice.
 */
package com.nokia.wap.gw.util.statistics;

/**
 * ThresholdCounter provides a basic implementation of the Counter interface and notifies
 * a thread when the counter is equal to a given value. One of the uses of this counter
 * is when a task wants to wait until all of a set of threads have finished running. It
 * can register with the counter and be informed when the counter's value falls to zero
 * (for example).
 */
public class ThresholdCounter
    extends BaseCounter
{
    // Do we need to notify somebody.
    protected int threshold;
    /**
     * Thread to interrupt; null means the counter is not armed, and it is cleared after the one
     * notice.
     */
    protected Thread waiter;

    /**
     * Constructor initializes a BaseCounter object and sets the fields in that object to
     * the parameters of this constructor.
     *
     * @param name   The external name of the counter.
     * @param group  The counters group
     */
    public ThresholdCounter (
        final String name,
        final int group)
    {
        super(name, group);
        this.waiter = null;
    }

    /**
     * Constructor initializes a BaseCounter object and sets the fields in that object to
     * the parameters of this constructor.
     *
     * @param name   The external name of the counter.
     * @param group  The counters group
     * @param id	 A unique id that identifies the counter
     */
    public ThresholdCounter (
        final String name,
        final int group,
        final int id)
    {
        super(name, group, id);
        this.waiter = null;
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
    public ThresholdCounter (
        final String name,
        final int group,
        final int id,
        final boolean configurable,
        final boolean resettable)
    {
        super(name, group, id, configurable, resettable);
        this.waiter = null;
    }

    /**
     *    Request notification of an event based on the counters value.
     */
    public boolean arm (
        final int threshold,
        final Thread waiter)
    {
        // Only one waiter is allowed at a time: a second arm call while armed returns false and
        // changes nothing.
        if (this.waiter != null)
        {
            return false;
        }
        synchronized (lock)
        {
            this.threshold = threshold;
            this.waiter = waiter;
            // The check runs at once, so if the value already equals the threshold the waiter is
            // interrupted inside arm itself.
            checkThreshold();
        }
        return true;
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
            checkThreshold();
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
            ++value;
            checkThreshold();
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
            checkThreshold();
        }
    }

    /**
     * See if the threshold has been reached and notify any waiting threads
     */
    private void checkThreshold()
    {
        // The test is exact equality, so a jump past the target does not fire. With value 3 and
        // threshold 0, add(-5) leaves -2 and sends no notice, while three decrements fire at 0.
        // setValue and reset are inherited and do not call this check.
        if ((value == threshold) && (waiter != null))
        {
            waiter.interrupt();
            waiter = null;
        }
    }
}
// eof: ThresholdCounter.java
