/*
 * Keeps in-memory counters for the agent's own protocol activity: requests, responses, errors,
 * timeouts, dropped packets and sent traps. Each count method adds one to its counter, and the
 * matching get method reads it. Nothing here resets the counters, so their values grow for the
 * life of the object. The packet size limit is not stored here; it is read from and written to the
 * configuration of the SnmpAgentService singleton.
 */
package com.nokia.wap.serverimpl.admin.snmpagent;

/**
 * This class hold the statistics for the SNMP Agent.
 *
 */
public class SnmpStatistics
{
    /** Type of statistics: requests */
    public static final int TYPE_REQUEST = 1;

    /** Type of statistics: responses */
    public static final int TYPE_RESPONSE = 2;

    /** The number of requests */
    private long requestCount = 0;

    /** The number of responses */
    private long responseCount = 0;

    /** The number of errors */
    private long errorCount = 0;

    /** The number of timeouts */
    private long timeoutCount = 0;

    /** The number of dropped packets */
    private long dropCount = 0;

    /** The number of traps sent */
    private long trapCount = 0;

    /** The number of octets */
    private long octetCount = 0;

    /**
     * Increases the value for the number of request received.
     * Protocol level statistics.
     */
    public void countRequest()
    {
        requestCount++;
    }

    /**
     * Increases the value for the number of errors.
     * Protocol level statistics.
     */
    public void countError()
    {
        errorCount++;
    }

    /**
     * Increases the value for the number of timeouts.
     * Protocol level statistics.
     */
    public void countTimeout()
    {
        timeoutCount++;
    }

    /**
     * Sets the maximum number of characters per packet in the agent configuration.
     * Protocol level statistics.
     * @param octets The number of characters the SNMP Agent is able to send
     */
    void setLimit(int octets)
    {
        // Delegates to the agent configuration, so getLimit and every other reader of that
        // configuration see the same limit. This requires SnmpAgentService.getInstance() to return
        // an instance that has a configuration.
        SnmpAgentService.getInstance().getConfig().setLimit(octets);
    }

    /**
     * Returns the maximum number of characters per packet from the agent configuration.
     * Protocol level statistics.
     * @return The number of characters the SNMP Agent is able to send in one packet
     */
    int getLimit()
    {
        // Reads through to the configuration on every call instead of caching, so a change made
        // directly in the configuration shows up at once.
        return SnmpAgentService.getInstance().getConfig().getLimit();
    }

    /**
     * Increases the value for the number of response send.
     * Protocol level statistics.
     */
    public void countResponse()
    {
        responseCount++;
    }

    /**
     * Increases the value for the number of dropped packets.
     * Protocol level statistics.
     */
    public void countDrop()
    {
        dropCount++;
    }

    /**
     * Returns the value for the number of received requests.
     * Protocol level statistics.
     * @return The value for the number of received requests
     */
    public long getRequests()
    {
        // Returns the running total since this object was created. There is no reset, so a rate
        // has to be found by taking the difference between two readings.
        return requestCount;
    }

    /**
     * Returns the value for the number of send responses.
     * Protocol level statistics.
     * @return The value for the number of send responses
     */
    public long getResponses()
    {
        return responseCount;
    }

    /**
     * Returns the value for the number of errors.
     * Protocol level statistics.
     * @return The value for the number of errors
     */
    public long getErrors()
    {
        return errorCount;
    }

    /**
     * Returns the value for the number of timeouts.
     * Protocol level statistics.
     * @return The value for the number of timeouts
     */
    public long getTimeouts()
    {
        return timeoutCount;
    }

    /**
     * Returns the value for the number of dropped packets.
     * Protocol level statistics.
     * @return The value for the number of dropped packets
     */
    public long getDrops()
    {
        return dropCount;
    }

    /**
     * Increases the value for the number of traps send.
     * Protocol level statistics.
     */
    public void countTrap()
    {
        trapCount++;
    }

    /**
     * Returns the value for the number of sent traps.
     * Protocol level statistics.
     * @return The value for the number of sent traps
     */
    public long getTraps()
    {
        return trapCount;
    }

    /**
     * Returns the value for the number of octets.
     * Protocol level statistics.
     * @return The value for the number of octets
     */
    public long getOctets()
    {
        return octetCount;
    }

}
