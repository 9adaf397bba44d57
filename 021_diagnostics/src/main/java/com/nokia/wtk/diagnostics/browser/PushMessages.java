/*
 * Mirrors the device's push inbox in two parallel lists, ids and messages, where one index holds a
 * message's device id and its AttributedContent. The constructor copies the messages already in
 * the device inbox, then registers a DevicePushInboxListener. That listener's events add, remove
 * or mark messages and then tell each InboxMessageListener the position affected. The lists are
 * guarded by this object's lock, while listeners are called after it is released, on a snapshot of
 * the listener list.
 */
package com.nokia.wtk.diagnostics.browser;

import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DevicePushInbox;
import com.nokia.wtk.device.DevicePushInboxListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's push inbox as the diagnostics views see it: the messages in the order they came,
 * each with its state, kept up to date from the device's push events. A removed message leaves
 * the inbox; its state is REMOVED plus the device's removal cause.
 */
public class PushMessages {

    /** States of a message. */
    public static final int RECEIVED = 0;
    public static final int ACTIVATED = 1;
    /**
     * A removed message's state is 100 plus the removal cause, so state minus REMOVED gives the
     * cause back; cause 2 gives 102.
     */
    public static final int REMOVED = 100;

    /**
     * The attribute key under which each AttributedContent keeps its state as an Integer.
     */
    private static final String STATE = "push.state";

    /** Told of changes in the inbox; the indices are inbox positions. */
    public interface InboxMessageListener {
        void messageAdded(int index);

        void messageRemoved(int index, int state);

        void messageChanged(int index);

        void allMessagesRemoved();
    }

    private final Browser browser;
    private final List ids = new ArrayList();
    private final List messages = new ArrayList();
    private final List listeners = new ArrayList();

    PushMessages(Browser browser) {
        this.browser = browser;
        DevicePushInbox inbox = getInbox();
        if (inbox != null) {
            // Messages already present are added without telling anyone, and no listener can have
            // been added yet while the object is still being built.
            int[] inboxIds = inbox.getMessageIDs();
            for (int i = 0; inboxIds != null && i < inboxIds.length; i++) {
                add(inboxIds[i], inbox.getMessage(inboxIds[i]));
            }
        }
        browser.registerHostService(DevicePushInboxListener.class, new DevicePushInboxListener() {
            public void messageAdded(int id, DeviceContentReceived message) {
                int index = add(id, message);
                InboxMessageListener[] ls = getListeners();
                for (int i = 0; i < ls.length; i++) {
                    ls[i].messageAdded(index);
                }
            }

            public void messageRemoved(int id, int cause) {
                int index;
                // This locks the PushMessages object, not the anonymous listener, so the lists
                // share one lock with the synchronized methods.
                synchronized (PushMessages.this) {
                    index = ids.indexOf(new Integer(id));
                    // An id not in the list, such as one dropped by clearInboxMessages, is
                    // ignored, and no listener hears of it.
                    if (index < 0) {
                        return;
                    }
                    // Both lists drop the same index to stay aligned. Messages after it move down
                    // one place, so the index passed to listeners is the position the message had
                    // before its removal.
                    ids.remove(index);
                    ((AttributedContent) messages.remove(index))
                        .setAttribute(STATE, new Integer(REMOVED + cause));
                }
                InboxMessageListener[] ls = getListeners();
                for (int i = 0; i < ls.length; i++) {
                    ls[i].messageRemoved(index, REMOVED + cause);
                }
            }

            public void messageActivated(int id) {
                int index;
                synchronized (PushMessages.this) {
                    index = ids.indexOf(new Integer(id));
                    if (index < 0) {
                        return;
                    }
                    // getInboxMessageAt takes the lock already held here, which Java's reentrant
                    // monitors allow.
                    getInboxMessageAt(index).setAttribute(STATE, new Integer(ACTIVATED));
                }
                InboxMessageListener[] ls = getListeners();
                for (int i = 0; i < ls.length; i++) {
                    ls[i].messageChanged(index);
                }
            }
        });
    }

    private DevicePushInbox getInbox() {
        return (DevicePushInbox) browser.getService(DevicePushInbox.class);
    }

    private synchronized int add(int id, DeviceContentReceived message) {
        AttributedContent content = new AttributedContent(message, AttributedContent.PUSHED, false);
        content.setAttribute(STATE, new Integer(RECEIVED));
        ids.add(new Integer(id));
        messages.add(content);
        // The new message's position: 3 when three messages were already held.
        return messages.size() - 1;
    }

    private synchronized InboxMessageListener[] getListeners() {
        return (InboxMessageListener[]) listeners.toArray(new InboxMessageListener[listeners.size()]);
    }

    public synchronized void addInboxMessageListener(InboxMessageListener l) {
        listeners.add(l);
    }

    public synchronized int getInboxMessageCount() {
        return messages.size();
    }

    /** The message at an inbox position, or null past the end. */
    public synchronized AttributedContent getInboxMessageAt(int index) {
        // Also null for a negative index.
        return (index >= 0 && index < messages.size()) ? (AttributedContent) messages.get(index) : null;
    }

    /** Empties the device's inbox and this one. */
    public void clearInboxMessages() {
        DevicePushInbox inbox = getInbox();
        if (inbox != null) {
            // The device inbox is cleared first; the local lists are cleared whether or not a
            // device exists, and then listeners get allMessagesRemoved.
            inbox.clearMessages();
        }
        synchronized (this) {
            ids.clear();
            messages.clear();
        }
        InboxMessageListener[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].allMessagesRemoved();
        }
    }

    /** RECEIVED, ACTIVATED or REMOVED plus the removal cause. */
    public static int getMessageState(AttributedContent message) {
        Object state = (message != null) ? message.getAttribute(STATE) : null;
        // A null message, or one without a STATE attribute, counts as RECEIVED.
        return (state != null) ? ((Integer) state).intValue() : RECEIVED;
    }
}
