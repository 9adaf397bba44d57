package com.nokia.phone.tool.ncf.core.environment.pipeline;

import com.nokia.phone.tool.ncf.pipeline.BaseServiceInformation;

import java.util.Vector;

/**
 * The sessions that wait for a worker, and the sessions that run. A service that serves one
 * message at a time (not multi-instance) is used by one running session at a time: the next
 * session that needs it waits until that one has finished.
 */
public class TaskQueue
{
    private final PipelineQueueManager manager;
    private final Vector waiting = new Vector();
    private final Vector running = new Vector();

    public TaskQueue(PipelineQueueManager aManager)
    {
        manager = aManager;
    }

    public synchronized void addSession(PipelineSession session)
    {
        session.queue = this;
        waiting.add(session);
        notifyAll();
    }

    /** Waits for the next session and counts it as running. */
    synchronized PipelineSession nextSession() throws InterruptedException
    {
        while (waiting.isEmpty())
        {
            wait();
        }
        PipelineSession session = (PipelineSession) waiting.remove(0);
        running.add(session);
        return session;
    }

    /** A running session that uses the service, or null. */
    public synchronized PipelineSession findSession(BaseServiceInformation service)
    {
        for (int i = 0; i < running.size(); i++)
        {
            PipelineSession session = (PipelineSession) running.get(i);
            if (session.uses(service))
            {
                return session;
            }
        }
        return null;
    }

    /** Waits until the session no longer runs. */
    public synchronized void waitFor(PipelineSession session, BaseServiceInformation service)
    {
        while (running.contains(session))
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    /** Counts the session as running until it finishes (it holds the handlers it routed to). */
    public synchronized void reserve(PipelineSession session)
    {
        if (!running.contains(session))
        {
            running.add(session);
        }
    }

    synchronized void finished(PipelineSession session)
    {
        running.remove(session);
        notifyAll();
    }
}
