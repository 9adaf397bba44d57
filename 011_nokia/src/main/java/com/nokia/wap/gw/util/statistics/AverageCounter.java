/*
 * Publishes as its value the integer mean of the most recent samples, which are held in a
 * fixed-size ring buffer with a running sum. Each addSample replaces the oldest sample, updates
 * the sum and writes the mean through setValue, so getValue and the registry see the average.
 * Until the buffer has wrapped once, the mean divides by the number of samples taken so far rather
 * than by the window size.
 */
package com.nokia.wap.gw.util.statistics;

/**
 * The AverageCounter counts the average of its values over a sliding window.
 */
public class AverageCounter
    extends BaseCounter
{
    /**
     * The field initializer runs before each constructor body, so 8 applies unless the
     * six-argument constructor overwrites it before samples is sized.
     */
    private int windowSize = 8;
    private boolean filled;
    private int [] samples;
    private int position;
    /**
     * Sum of all slots in samples; empty slots hold 0, so they add nothing.
     */
    private int sum;

    /**
     * Constructor initializes a AverageCounter object and sets the fields in that object to
     * the parameters of this constructor plus setsup the default window size.
     *
     * @param name   The external name of the counter
     * @param group  The counters group
     */
    public AverageCounter (
        final String name,
        final int group)
    {
        super(name, group);
        position = 0;
        sum = 0;
        filled = false;
        samples = new int[windowSize];
    }

    /**
     * Constructor initializes a AverageCounter object and sets the fields in that object to
     * the parameters of this constructor.
     *
     * @param name   The external name of the counter.
     * @param group  The counters group
     * @param id	 A unique id that identifies the counter.
     */
    public AverageCounter (
        final String name,
        final int group,
        final int id)
    {
        super(name, group, id);
        position = 0;
        sum = 0;
        filled = false;
        samples = new int[windowSize];
    }

    /**
     * Constructor initializes a AverageCounter object and sets the fields in that object to
     * the parameters of this constructor.
     *
     * @param name   The external name of the counter.
     * @param group  The counters group.
     * @param id	 A unique id that identifies the counter.
     * @param configurable  Can this counter be saved in or loaded from config.
     * @param resettable    Should this counter reset when the counters are reset.
     */
    public AverageCounter (
        final String name,
        final int group,
        final int id,
        final boolean configurable,
        final boolean resettable)
    {
        super(name, group, id, configurable, resettable);
        position = 0;
        sum = 0;
        filled = false;
        samples = new int[windowSize];
    }

    /**
     * Constructor initializes a AverageCounter object and sets the fields in that object to
     * the parameters of this constructor.
     *
     * @param name   The external name of the counter.
     * @param group  The counters group.
     * @param id	 A unique id that identifies the counter.
     * @param configurable  Can this counter be saved in or loaded from config.
     * @param resettable    Should this counter reset when the counters are reset.
     * @param windowSize    Size of the averging window.
     */
    public AverageCounter (
        final String name,
        final int group,
        final int id,
        final boolean configurable,
        final boolean resettable,
        final int windowSize)
    {
        super(name, group, id, configurable, resettable);
        position = 0;
        sum = 0;
        filled = false;
        this.windowSize = windowSize;
        samples = new int[this.windowSize];
    }

    /**
     * Add a sample to the average.
     *
     * @param sample A signed value to be added to the averaging sample.
     */
    public void addSample (
        final int sample)
    {
        sum += sample;
        // Subtracting the overwritten slot keeps sum equal to the buffer's total; before the first
        // wrap that slot is still 0.
        sum -= samples[position];
        samples[position] = sample;
        ++position;
        if (position >= windowSize)
        {
            position = 0;
            filled = true;
        }

        // With window 4, samples 10 and 20 give 30 / 2 = 15. After 10, 20, 30 and 40 the buffer is
        // full and the value is 100 / 4 = 25. A fifth sample of 50 replaces 10, giving 140 / 4 =
        // 35. Division truncates toward zero.
        if (filled)
        {
            setValue(sum / windowSize);
        }
        else
        {
            // position is at least 1 here, since it was just incremented; only a full wrap sets it
            // back to 0, and that also sets filled.
            setValue(sum / position);
        }
    }
}
// eof: AverageCounter.java
