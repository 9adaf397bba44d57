/*
 * Takes the next waiting session from its TaskQueue and starts it on this thread, one at a time.
 */
package com.nokia.phone.tool.ncf.core.environment.pipeline;

/**
 * A worker thread of the {@link PipelineQueueManager}: starts the queued sessions one after the other.
 */
public class QueueWorker implements Runnable
{
    private final TaskQueue queue;

    public QueueWorker(TaskQueue aQueue)
    {
        queue = aQueue;
    }

    public void run()
    {
        while (true)
        {
            PipelineSession session;
            try
            {
                session = queue.nextSession();
            }
            catch (InterruptedException e)
            {
                // An interrupt while waiting ends the worker.
                return;
            }
            try
            {
                session.start();
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
                // Ends the failed session, so the queue drops it from running and wakes callers
                // blocked in waitFor.
                session.finish();
            }
        }
    }
}
