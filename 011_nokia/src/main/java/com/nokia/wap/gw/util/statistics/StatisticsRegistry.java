package com.nokia.wap.gw.util.statistics;

import java.util.Date;

/**
 * StatisticsRegistry classes manages all of the statistics in one process.
 */
public interface StatisticsRegistry
{
    /**
     * Register a Counter with the statistics manager.
     * The method returns false if the counter was already
     * registered, returns true if it was not. This catches
     * programming errors like creating a set of counters in
     * a local scope.
     */
    public boolean register (
        final Counter counter);

    /**
     * Reset statistics.
     */
    public void reset (
        final int group);

    /**
     * Get the reset time.
     */
    public Date getResetTime (
        final int group);

    /**
     * Get the number of counters in the specified group.
     */
    public int getCounterCount (
        final int group);

    /**
     * Get a counter from the specified group.
     */
    public Counter getCounter (
        final int group,
        final int index)
        throws StatisticsException;

    /*
     * Get counter by ID
     * Throws exception if not found
     */
    public Counter getCounterById (
        final int id)
        throws StatisticsException;

    /**
     * Store the statistics to config.
     */
    public void saveConfig()
        throws StatisticsException;

    /**
     * Load the statistics from config.
     */
    public void loadConfig()
        throws StatisticsException;

    /**
     * Set whether we should automaticly log the counters once an hour.
     *
     * @param value True if we should log the counters
     */
    public void setAutoLog (
        final boolean value)
        throws StatisticsException;

    /**
     * Is this statistic registry currently auto loggin.
     *
     * @return true if the counters are being auto logged
     */
    public boolean isAutoLog();
}
// eof: StatisticsRegistry.java
