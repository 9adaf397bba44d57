package com.nokia.phone.sdk.concept;

/**
 * A gate that acquire() waits at until release() has been called as often as the gate was made with.
 */
class StartGate {

    private int closed;

    StartGate(int releases) {
        closed = releases;
    }

    synchronized void acquire() {
        while (closed > 0) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    synchronized void release() {
        closed--;
        notifyAll();
    }
}
