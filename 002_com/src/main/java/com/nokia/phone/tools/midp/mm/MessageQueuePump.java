package com.nokia.phone.tools.midp.mm;

/** The thread that runs a message queue's dispatch loop. */
class MessageQueuePump extends Thread {
    private MessageQueue queue;

    MessageQueuePump(MessageQueue queue) {
        super("MessageQueuePump");
        this.queue = queue;
        setDaemon(true);
    }

    public void run() {
        MessageQueue.runDispatch(queue);
    }
}
