package com.nokia.phone.tools.midp.mm;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** Hands each message to the registered handlers of its type. */
class MessageRouter {
    private List handlers = new LinkedList();

    void addHandler(MessageHandler handler) {
        handlers.add(handler);
    }

    /** Returns false when no handler takes the message's type yet. */
    boolean dispatch(Message msg) {
        boolean handled = false;
        for (Iterator it = handlers.iterator(); it.hasNext();) {
            MessageHandler handler = (MessageHandler) it.next();
            if (handler.getType().equals(msg.getType())) {
                handler.handleMessage(msg);
                handled = true;
            }
        }
        return handled;
    }
}
