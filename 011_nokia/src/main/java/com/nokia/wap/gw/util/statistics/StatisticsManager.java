/*
 * Keeps the process-wide registry of counters, reached through the lazily created singleton from
 * getInstance. Each registered counter is filed three ways: in the vector for its group, in a
 * catalog of all counters, and, if its id is non-zero, in a table keyed by id. Group 0 is treated
 * as every counter, so counts, lookups and resets for it use the catalog. init or setupDefaults
 * must run first to supply the logger and config store that setAutoLog, loadConfig and saveConfig
 * use, and calling loadConfig before registering counters lets register restore the saved values
 * of configurable counters.
 */
package com.nokia.wap.gw.util.statistics;

import com.nokia.wap.gw.common.Console;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.ConfigStore;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.confmgmt.FileConfigStore;
import com.nokia.wap.gw.util.log.LogManager;
import com.nokia.wap.gw.util.log.Logger;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * StatisticsManager manages all of the statistics in one process.
 */
public final class StatisticsManager
    implements StatisticsRegistry
{
    private Vector [] groupCounters;    // counters organised by group
    private Vector allCounters;         // catalog of all counters present
    private Hashtable countersById;     // registered counters indexed by id
    /**
     * One entry per group; each is null until that group is reset or a time is loaded from config.
     */
    private Date [] resetTimes;
    private static StatisticsManager instance = null;
    private StatisticsLogger logThread;
    private Logger logger;
    private ConfigStore configManager;
    /**
     * Set only by loadConfig; register reads saved counter values from it.
     */
    private Configuration statsConfig;

    /**
     * Default constructor.
     */
    protected StatisticsManager()
    {
        // Setup vectors and lists we need.
        groupCounters = new Vector [StatisticsGroups.maxGroupIndex + 1];
        // Each counter appears here once whatever its group, so group-0 queries cover all
        // counters.
        allCounters = new Vector(1);
        countersById = new Hashtable(100);
        resetTimes = new Date [StatisticsGroups.maxGroupIndex + 1];
        logThread = null;
        logger = null;
        configManager = null;
        statsConfig = null;

        // Setup an empty counter list for every group.
        for (int group = 0; group <= StatisticsGroups.maxGroupIndex; ++group)
        {
            // Every group slot gets an empty vector, so lookups for any group from 0 to
            // maxGroupIndex never meet null.
            groupCounters[group] = new Vector();
            resetTimes[group] = null;
        }
    }

    /**
     * Returns the one and only instance of the StatisticsManager.
     */
    public static StatisticsManager getInstance()
    {
        // Created on the first call; the constructor is protected, so other code reaches the
        // registry through this method.
        if (instance == null)
        {
            instance = new StatisticsManager();
        }

        return instance;
    }

    /*
     * Initialization
     */
    public void init (
        final GatewayContext context)
        throws StatisticsException
    {
        // A context without a logger or a config manager is rejected with error 2101 and a message
        // naming what is absent.
        logger = context.getLogger();
        if (logger == null)
        {
            throw new StatisticsException (2101, "No logging interface");
        }

        configManager = context.getConfigManager();
        if (configManager == null)
        {
            throw new StatisticsException (2101, "No config manager interface");
        }
    }

    /*
     * Initialization for testing
     */
    public void setupDefaults()
    {
        configManager = new FileConfigStore("config", "config.default");

        logger = LogManager.getInstance();
        if (!LogManager.getInstance().initForTesting())
        {
            Console.out.println("Initialising logging system failed");
        }
    }

    /**
     * Finalize method for garbage collection.
     */
    protected void finalize()
    {
        stopLogThread();
    }

    /**
     * Stop the logging thread
     */
    public void stopLogThread()
    {
        if (logThread != null)
        {
            logThread.interrupt();
            logThread = null;
        }
    }


    /**
     * Register a Counter with the statistics manager.
     */
    public boolean register (
        final Counter counter)
    {
        boolean created = false;
        int id = counter.getId();
        int group = counter.getGroup();

        // The group must lie from 0 to maxGroupIndex, or the array index throws. contains compares
        // with equals, so registering the same counter twice leaves one entry and, if its id is 0,
        // returns false.
        if (groupCounters[group].contains(counter) != true)
        {
            groupCounters[group].addElement(counter);
            created = true;
        }

        if (allCounters.contains(counter) != true)
        {
            allCounters.addElement(counter);
            created = true;
        }

        // Id 0 means no id: such counters are not put in the id table and cannot be found by
        // getCounterById.
        if (id != 0)
        {
            // Check if we are clobbering an older entry.
        	Object dbg = countersById.put(new Integer(id), counter);
            // put returns the previous entry for the id. A different counter with the same id
            // replaces it, and re-registering the same counter finds itself there and leaves
            // created unchanged.
            if (dbg == null)
                created = true;

            // See if we need to load the value from config.
            if (counter.isConfigurable() && (statsConfig != null))
            {
                try
                {
                    // The saved value is keyed by the decimal id, so id 42 reads property "42". A
                    // missing property leaves the current value in place without a message.
                    counter.setValue(statsConfig.getIntProperty(String.valueOf(id)));
                }
                catch (ConfigException e)
                {
                }
                catch (NumberFormatException e)
                {
                    Console.out.println("registerCounter Incorrect number format in config");
                }
            }
        }

        return created;
    }

    /**
     * Reset statistics. If there is a non-zero group parameter then that group of
     * counters are reset. Otherwise all counters are reset.
     */
    public void reset (
        final int group)
    {
        if ((group < 0) || (group > StatisticsGroups.maxGroupIndex))
        {
            // Invalid group so simply return
            return;
        }

        Enumeration enumeration;
        // Resetting group 0 resets every registered counter in all groups; a counter built as not
        // resettable keeps its value either way.
        if (group == StatisticsGroups.groupGeneral)
        {
            enumeration = allCounters.elements();
        }
        else
        {
            enumeration = groupCounters[group].elements();
        }

        while (enumeration.hasMoreElements())
        {
            Counter counter;

            try
            {
                counter = (Counter) enumeration.nextElement();
            }
            catch (NoSuchElementException e)
            {
                break;
            }

            counter.reset();
        }

        // Refresh the reset times
        resetTimes[group] = new Date();
        // Group 0 also stamps the reset time of every other group, since all their counters were
        // just reset.
        if (group == StatisticsGroups.groupGeneral)
        {
            for (int j = 1; j <= StatisticsGroups.maxGroupIndex; ++j)
            {
                resetTimes[j] = new Date();
            }
        }
    }

    /**
     * Get the reset time of the specified group.
     */
    public Date getResetTime (
        final int group)
    {
        if ((group < 0) || (group > StatisticsGroups.maxGroupIndex))
        {
            return null;
        }

        return resetTimes[group];
    }

    /**
     * Get the number of counters in the specified group.
     */
    public int getCounterCount (
        final int group)
    {
        if ((group < 0) || (group > StatisticsGroups.maxGroupIndex))
        {
            // Invalid group so return a 0
            return 0;
        }

        if (group == StatisticsGroups.groupGeneral)
        {
            return allCounters.size();
        }

        return groupCounters[group].size();
    }

    /**
     * Get a counter from the specified group.
     */
    public Counter getCounter (
        final int group,
        final int index)
        throws StatisticsException
    {
        if ((group < 0) || (group > StatisticsGroups.maxGroupIndex))
        {
            // Invalid group so throw an exception
            throw new StatisticsException (2101);
        }
        try
        {
            Counter counter;
            if (group == StatisticsGroups.groupGeneral)
            {
                // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index below 0 or
                // at or past the size, and that exception is turned into a StatisticsException
                // below.
                counter = (Counter) allCounters.elementAt(index);
            }
            else
            {
                counter = (Counter) groupCounters[group].elementAt(index);
            }

            return counter;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            throw new StatisticsException (2101);
        }
    }

    /*
     * Get counter by ID
     * Throws exception if not found
     */
    public Counter getCounterById (
        final int id)
        throws StatisticsException
    {
        // Id 0 is never stored in the table, so it is rejected before the lookup.
        if (id == 0)
        {
            throw new StatisticsException (2101);
        }
        Counter result = (Counter) countersById.get(new Integer(id));
        if (result == null)
        {
            throw new StatisticsException (2101);
        }
        else
        {
            return result;
        }
    }

    /**
     * Store the statistics to config.
     */
    public void saveConfig()
        throws StatisticsException
    {
        // A fresh local Configuration that hides the field of the same name; saving does not
        // change the loaded config that register uses.
        Configuration statsConfig = new Configuration("Statistics");

        // Walks group 0, that is every registered counter, and writes only configurable counters
        // with a non-zero id.
        int j = getCounterCount(StatisticsGroups.groupGeneral);
        for (int i = 0; i < j; ++i)
        {
            Counter counter;

            try
            {
                counter = getCounter(StatisticsGroups.groupGeneral, i);
            }
            catch (StatisticsException e)
            {
                e.printStackTrace();
                break;
            }

            int id = counter.getId();
            if (counter.isConfigurable() && (id != 0))
            {
                statsConfig.setIntProperty(String.valueOf(id), counter.getValue());
            }
        }

        // Write the reset times
        for (int k = 1; k <= StatisticsGroups.maxGroupIndex; ++k)
        {
            int hi1;
            int hi2;

            // A Date is split into its low and high 32 bits: 6442450944 ms (0x180000000) gives hi1
            // = -2147483648 and hi2 = 1. A null time is written as two zeros.
            if (resetTimes[k] != null)
            {
                long ltmp = resetTimes[k].getTime();
                hi1 = (int) (ltmp & (long) 0xffffffff);
                hi2 = (int) (ltmp >>> 32);
            }
            else
            {
                hi1 = 0;
                hi2 = 0;
            }

            // Keys are ResetL and ResetH followed by the group number, for groups 1 to
            // maxGroupIndex; the reset time of group 0 is not written.
            statsConfig.setIntProperty("ResetL" + String.valueOf(k), hi1);
            statsConfig.setIntProperty("ResetH" + String.valueOf(k), hi2);
        }

        try
        {
            configManager.write(statsConfig);
        }
        catch (ConfigException e)
        {
            throw new StatisticsException (2101, "Cannot store config");
        }

    }

    /**
     * Load the statistics from config.
     */
    public void loadConfig()
        throws StatisticsException
    {
        // configManager comes from init or setupDefaults. The loaded config is kept in the field,
        // so counters registered after this call get their saved values, while counters already
        // registered keep their current ones.
        statsConfig = configManager.load("Statistics");
        if (statsConfig == null)
        {
            throw new StatisticsException (2101, "Cannot load config");
        }

        for (int i = 1; i <= StatisticsGroups.maxGroupIndex; ++i)
        {
            int hi1 = 0;
            int hi2 = 0;

            // If the first read fails, both words stay 0; if only the second fails, hi2 stays 0
            // and the time keeps just its low word.
            try
            {
                hi1 = statsConfig.getIntProperty("ResetL" + String.valueOf(i));
                hi2 = statsConfig.getIntProperty("ResetH" + String.valueOf(i));
            }
            catch (ConfigException e)
            {
                Console.out.println("loadStatistics cannot get reset time from config");
            }
            catch (NumberFormatException e)
            {
                Console.out.println("loadStatistics Incorrect number format for reset time in config");
            }

            // Two zeros mean no reset time, so a stored time of exactly 0 ms also reads back as
            // null.
            if ((hi1 == 0) && (hi2 == 0))
            {
                resetTimes[i] = null;
            }
            else
            {
                // The low word is stored as a signed int, so take it unsigned.
                long ltmp = ((long) hi2 << 32) + ((long) hi1 & 0xffffffffL);
                // Continuing the saveConfig example, hi2 = 1 and hi1 = -2147483648 give 4294967296
                // + 2147483648 = 6442450944 ms.
                resetTimes[i] = new Date(ltmp);
            }
        }

    }

    /**
     * Set whether we should automatically log the counters once an hour.
     *
     * @param value True if we should log the counters
     */
    public void setAutoLog (
        final boolean value)
        throws StatisticsException
    {
        // logger is set only by init or setupDefaults, so this check also rejects a manager that
        // was never set up.
        if (logger == null)
        {
            throw new StatisticsException (2101, "init has not been called");
        }

        if (value)
        {
            // We don't want to restart a running thread
            if (logThread != null)
                return;

            // Create & start the logging thread
            logThread = new StatisticsLogger(this, logger, "AutoLogStatistics");

            //Set the priority 2 levels below current thread.
            int priority = logThread.getPriority() - 2;
            // A new thread takes the creating thread's priority, so a priority of 5 becomes 3;
            // from 2 the result 0 is raised to Thread.MIN_PRIORITY, which is 1.
            if (priority < Thread.MIN_PRIORITY)
            {
                priority = Thread.MIN_PRIORITY;
            }
            logThread.setPriority (priority);

            logThread.start();
        }
        else
        // Stop logging the statistics.
        {
            // We don't want to stop a thread that isn't running
            if (logThread == null)
                return;

            // The interrupt ends the logger at its next check or during its sleep. The reference
            // is dropped at once, so a new thread can be started even before the old one has
            // exited.
            logThread.interrupt();
            logThread = null;
        }
    }

    /**
     * Is this statistic registry currently auto loggin.
     *
     * @return true if the counters are being auto logged
     */
    public boolean isAutoLog()
    {
        // Reports whether a thread reference is held, not whether that thread is still alive.
        if (logThread == null)
        {
            return false;
        }
        return true;
    }
}
// eof: StatisticsManager.java
