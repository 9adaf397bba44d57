/*
 * Runs the native stack shutdown on its own thread, so Stack.shutdown can wait with a timeout and
 * then read the returned code from result.
 */
package com.nokia.wap.gw.proha;

/**
 * Thread for stopping the protocol stack.
 */
class ShutdownThread extends Thread {
    /**
     * Stored result, read by main thread.
     */
    public int result;

    /**
     * Shutdown graceful.
     */
    private final boolean nice;

    /**
     * Stack object.
     */
    private final Stack stack;

    /**
     * Constructor. Starts the thread right away.
     * 
     * @param s
     *            the stack object
     * @param graceful
     *            graceful shutdown
     */
    ShutdownThread(Stack s, boolean graceful) {
        stack = s;
        nice = graceful;
        result = 0;
        // Starting here makes the thread run as soon as it is constructed, so the caller needs no
        // separate start call.
        start();
    }

    /**
     * Called when run happens.
     */
    public void run() {
        result = stack.cShutdown(nice);
    }

}
