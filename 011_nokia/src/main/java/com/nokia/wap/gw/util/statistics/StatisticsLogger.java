/*
 * Runs as a background thread that writes a snapshot of the registry's counters to the logger once
 * an hour. Each pass logs a header and then, for registry groups 1, 2 and 3 in turn, a heading,
 * the group's reset time if it has one, and one "name = value" line per counter. The owning
 * manager stops it by interrupting it, which ends run either at the next per-counter check or
 * during the hourly sleep.
 */
package com.nokia.wap.gw.util.statistics;

import com.nokia.wap.gw.util.log.Logger;

import java.util.Date;

/**
 * This thread logs the current values of the counters in the specified registry every hour.
 */

final class StatisticsLogger
    extends Thread
{
    //  ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    StatisticsRegistry manager;
    Logger logger;

    //  ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    /**
     * Constructor.
     */
    StatisticsLogger (
        final StatisticsRegistry registry,
        final Logger log,
        final String threadName)
    {
        super(threadName);
        this.manager = registry;
        this.logger = log;
    }

    //  ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    /**
     * Run method.
     */
    public void run()
    {
        Counter counter;
        int i;

        for (;;)
        {
            logger.logCodedLine(1, 5,
                "The current values of all statistics counters follow : ");

            // Log general group counters

            i = manager.getCounterCount(1);
            // A group with no counters produces no heading and no reset line.
            if (i > 0)
            {

                logger.logCodedLine(1, 5, "General counters : ");

                // Null until the group has been reset or a reset time has been loaded from config.
                Date resetTime = manager.getResetTime(1);
                if (resetTime != null)
                {
                    logger.logCodedLine(1, 5,
                        "The counters in this group were reset at " + resetTime);
                }

                // The count is read once before the loop, so counters registered during the pass
                // are listed in the next hour's pass.
                for (int j = 0; j < i; ++j)
                {
                    // Check if anybody clobbered the Thread on shutdown
                    if (isInterrupted())
                        return;

                    try
                    {
                        counter = manager.getCounter(1, j);
                    }
                    catch (StatisticsException e)
                    {
                        // The index is no longer valid for this group, so the rest of the group is
                        // skipped and logging moves on to the next group.
                        break;
                    }

                    // Builds a line such as "name = 12" from the counter's name and its current
                    // value, which is read under the counter's lock.
                    final StringBuffer stringBuffer = new StringBuffer(80);
                    stringBuffer.append(counter.getName());
                    stringBuffer.append(" = ");
                    stringBuffer.append(String.valueOf(counter.getValue()));

                    logger.logCodedLine(1, 5, stringBuffer.toString());
                }
            }

            // Log access group counters
            i = manager.getCounterCount(2);
            // This block and the next repeat the same steps for groups 2 and 3; any change to the
            // line format or the stop check must be made in all three blocks.
            if (i > 0)
            {
                logger.logCodedLine(1, 5, "Access counters : ");

                Date resetTime = manager.getResetTime(2);
                if (resetTime != null)
                {
                    logger.logCodedLine(1, 5,
                        "The counters in this group were reset at " + resetTime);
                }

                for (int j = 0; j < i; ++j)
                {
                    // Check if anybody clobbered the Thread on shutdown
                    if (isInterrupted())
                        return;

                    try
                    {
                        counter = manager.getCounter(2, j);
                    }
                    catch (StatisticsException e)
                    {
                        break;
                    }

                    final StringBuffer stringBuffer = new StringBuffer(80);
                    stringBuffer.append(counter.getName());
                    stringBuffer.append(" = ");
                    stringBuffer.append(String.valueOf(counter.getValue()));

                    logger.logCodedLine(1, 5, stringBuffer.toString());
                }
            }

            // Log security group counters
            i = manager.getCounterCount(3);
            if (i > 0)
            {
                logger.logCodedLine(1, 5, "Security counters : ");

                Date resetTime = manager.getResetTime(3);
                if (resetTime != null)
                {
                    logger.logCodedLine(1, 5,
                        "The counters in this group were reset at " + resetTime);
                }

                for (int j = 0; j < i; ++j)
                {
                    // Check if anybody clobbered the Thread on shutdown
                    if (isInterrupted())
                        return;

                    try
                    {
                        counter = manager.getCounter(3,
                            j);
                    }
                    catch (StatisticsException e)
                    {
                        break;
                    }

                    final StringBuffer stringBuffer = new StringBuffer(80);
                    stringBuffer.append(counter.getName());
                    stringBuffer.append(" = ");
                    stringBuffer.append(String.valueOf(counter.getValue()));

                    logger.logCodedLine(1, 5, stringBuffer.toString());
                }
            }

            // Sleep for an hour - 1000l * 60l * 60l
            try
            {
                // 1000 * 60 * 60 = 3,600,000 ms, or one hour; this fits in an int, so no long
                // arithmetic is needed.
                Thread.sleep(1000 * 60 * 60);
            }
            catch (InterruptedException e)
            {
                // An interrupt during the sleep, or one that arrived while logging and left the
                // flag set, ends the thread here without a final pass.
                return;
            }

        } // for (;;)
    }

}
// eof: StatisticsLogger.java
