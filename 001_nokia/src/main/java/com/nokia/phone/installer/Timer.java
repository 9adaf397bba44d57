package com.nokia.phone.installer;

/**
 * A simple timer class that executes a custom interface method
 * after the given duration of time has elapsed.
 *
 */
public class Timer
{
    //time between each check (milliseconds)
    private int checkRate = 100;
    //timeout value in milliseconds
    private long timeout = 0;
    //the amound of time that has already elapsed
    private long timeElapsed = 0;
    //the reference to the instance that will be notified of the timeout
    private TimerListener myListener = null;
    //the thread running the timer loop
    private Thread myTimerThread = null;
    //set to true to cause the loop in the threaded class to stop
    private volatile boolean stopRequested = false;

    /**
     * Constructor
     * @param tl the object listening for timeout event.
     * Default timeout 10000 ms = 10 sec
     * @throw NullPointerException if the listener is not valid.
     */
    public Timer(TimerListener tl)
    {
        // Default timeout of 10000 ms. With the 100 ms check rate the listener fires at 10100 ms.
        this(tl, 10000);
    }

    /**
     * Constructor
     * @param tl the object listening for timeout event.
     * @param timeout the time after which the listener gets called.
     * @throw NullPointerException if the listener is not valid.
     */
    public Timer(TimerListener tl, long timeout)
    {
        super();
        // timeoutOccured calls the listener without a check, so null is refused here.
        if(tl == null)
            throw new NullPointerException("Timer listener cannot be null!");

        myListener = tl;
        this.timeout = timeout;
    }

    /**
     * Create and start the timer thread.
     */
    public void startTimer()
    {
        // Cleared first so a stopped timer can be started again. Otherwise the new loop would exit
        // at once.
        stopRequested = false;
        resetTimer();
        myTimerThread = new Thread(new TimerRunnable());
        myTimerThread.start();
    }

    /**
     * Stop the timer and reset it's values.
     */
    public void stopTimer()
    {
        // Set before the interrupt: a thread that is not sleeping when interrupted sees this flag
        // at the loop test and exits.
        stopRequested = true;
        resetTimer();
        if(myTimerThread != null)
            myTimerThread.interrupt();
        myTimerThread = null;
    }

    /**
     * Reset the time value back to 0.
     */
    public synchronized void resetTimer()
    {
        timeElapsed = 0;
    }

    /**
     * Resets the timer and calls the timeElapsed method on the listener.
     */
    private void timeoutOccured()
    {
        // Read before stopTimer, which resets timeElapsed to 0.
        long elapsed = timeElapsed;
        // Called on the timer thread itself, so the listener below runs on that thread with its
        // interrupt status set.
        stopTimer();
        myListener.timeElapsed(elapsed);
    }

    /**
     * Runnable that counts the elapsed time and reports the timeout.
     */
    public class TimerRunnable implements Runnable
    {
        /**
         * Loops until the timeout occurs or the timer is stopped.
         */
        public void run()
        {
            //loop until timeout occurs or the loop is stopped.
            while(!stopRequested)
            {
                //sleep for the duration of the checkRate
                try
                {
                    Thread.sleep(checkRate);
                }
                catch(InterruptedException ie)
                {
                    Thread.currentThread().interrupt();
                    break;
                }
                //modify the timeElapsed
                synchronized(Timer.this)
                {
                    timeElapsed += checkRate;
                    // Strict comparison: a timeout of 0 fires after the first 100 ms tick, and
                    // 10000 fires at 10100.
                    if (timeElapsed > timeout)
                    {
                        //time is up...
                        //call this function, it will stop the thread...
                        //by setting the stopRequested variable to true
                        timeoutOccured();

                        // stopTimer has already set stopRequested; break leaves without another
                        // sleep.
                        break;
                    }
                }
            }
        }
    }
}
