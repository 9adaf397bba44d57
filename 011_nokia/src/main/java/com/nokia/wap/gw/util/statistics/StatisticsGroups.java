/*
 * Named int constants for counter groups; the registry sizes its per-group arrays as maxGroupIndex
 * + 1, which is 32 slots, and treats group 0 as all counters.
 */
package com.nokia.wap.gw.util.statistics;

/**
 *  StatisticsGroups are for classifying Counters.
 */
public final class StatisticsGroups
{
    public static final int groupGeneral  = 0;
    public static final int groupAccess   = 1;
    public static final int groupSecurity = 2;
    public static final int groupOther    = 3;

    public static final int groupLimit = 10;
    public static final int maxGroupIndex = 31;
}
// eof: StatisticsGroups.java
