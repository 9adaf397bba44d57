/*
 * Statistics counter reporting the current size of a WorkQueue as the number of pending requests,
 * or 0 until setPendingSource supplies a queue.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.util.statistics.BaseCounter;

public class PendingRequestsStatistic extends BaseCounter
{
    private WorkQueue pendingSource;

    public PendingRequestsStatistic() 
    {
        super("Pending Requests", 2, 10, false, false);
        pendingSource = null;
    }

    public void setPendingSource(WorkQueue pending) 
    {
        pendingSource = pending;    
    }

    public int getValue() 
    {
        if (pendingSource == null) return 0;
        else return pendingSource.size();
    }

}
