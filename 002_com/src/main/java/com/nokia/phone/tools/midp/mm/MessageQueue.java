package com.nokia.phone.tools.midp.mm;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A global queue that SDK components submit messages to.
 */
public class MessageQueue {
    /** The global message queue. */
    private static MessageQueue instance = new MessageQueue();

    /** List of pending messages. */
    private List pending = new LinkedList();

    /** Routes messages to the registered handlers. */
    private MessageRouter router = new MessageRouter();

    /**
     * The pump is started from the constructor, so it runs as soon as the static instance is
     * created at class initialisation.
     */
    private MessageQueue() {
        new MessageQueuePump(this).start();
    }

    /**
     * Routes pending messages to the appropriate handlers, keeping the
     * unhandled ones, and waits for new messages or handlers.
     */
    private synchronized void dispatchPending() {
        // Never returns. Each pass routes the pending messages, keeps those the router did not
        // take, then waits. wait() releases the monitor, so enqueue and registerHandler can run
        // and notify() starts the next pass.
        while (true) {
            // A fresh list replaces pending, so dispatched messages are dropped and unhandled ones
            // are retried on the next pass in their original order.
            List newList = new LinkedList();
            for (Iterator it = this.pending.iterator(); it.hasNext();) {
                Message msg = (Message)it.next();
                if (this.router.dispatch(msg)) {
                    continue;
                }
                newList.add(msg);
                if (ToolManager.onlyFirst) {
                    while (it.hasNext()) {
                        newList.add(it.next());
                    }
                    break;
                }
            }
            this.pending = newList;
            try {
                // An interrupt is ignored and simply leads to another pass.
                wait();
            } catch (InterruptedException ie) {
            }
        }
    }

    /**
     * Adds a message to this queue.
     *
     * @param msg The message to add.
     */
    public static void addMessage(Message msg) {
        MessageQueue.instance.enqueue(msg);
    }

    /**
     * Add a handler for the specified type of message(s).
     *
     * @param handler The handler to add.
     */
    public static void addHandler(MessageHandler handler) {
        MessageQueue.instance.registerHandler(handler);
    }

    /**
     * Enqueue a message.
     *
     * @param msg The message to enqueue.
     */
    private synchronized void enqueue(Message msg) {
        this.pending.add(msg);
        notify();
    }

    /**
     * Registers a handler.
     *
     * @param handler The message handler to regsiter.
     */
    private synchronized void registerHandler(MessageHandler handler) {
        this.router.addHandler(handler);
        notify();
    }

    /**
     * Runs the dispatch loop of the specified queue.
     *
     * @param mq The message queue to dispatch.
     */
    static void runDispatch(MessageQueue mq) {
        mq.dispatchPending();
    }
}
