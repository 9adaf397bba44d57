package com.nokia.wtk.device.push;

import com.nokia.wtk.device.runtime.PhoneBrowser;
import com.nokia.wtk.device.runtime.PhoneBrowserApp;
import com.nokia.wtk.device.runtime.PhoneException;
import com.nokia.wtk.device.runtime.PhonePushInbox;
import com.nokia.wtk.device.runtime.PhonePushInboxListener;
import com.nokia.wtk.device.runtime.PhonePushMessage;
import com.nokia.wtk.device.runtime.PhoneRuntime;
import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.IntArrayMap;
import com.nokia.wtk.util.IntMap;
import com.nokia.wtk.util.Trace;
import com.nokia.wtk.util.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.Timer;

/**
 *  Push inbox manages WAP service messages (SI and SL). Message are added to
 *  inbox and finally deleted after user action or when messages are expired,
 *  overwritten (by more recent versions of message), cleared or removed by
 *  application using API.<P>
 *
 *  User can activate inbox messages, i.e. to ask if URI needs to be loaded. In
 *  this phone implementation, load request is sent directly to web browser (if
 *  it's active) instead of asking user directly. 
 *
 */
public class PushInbox implements PhonePushInbox {
    
    /**
     * Next identifier to hand out. It starts at 1, so no stored message ever gets NO_ID (0), which
     * the duplicate lookups return for "no match".
     */
    private int id = 1;
    private static int NO_ID = 0;
    private IntMap messageMap    = new IntArrayMap();
    /**
     * Replaced as a whole on add and remove rather than changed in place. The fire methods loop
     * over a local snapshot of the current array.
     */
    private PhonePushInboxListener listeners[] = new PhonePushInboxListener[0];
    // SL action codes ordered from lowest to highest priority
    private static int priorityMap[] = new int[] { PhonePushMessage.SL.ACTION_CACHE,
        PhonePushMessage.SL.ACTION_EXECUTE_LOW, PhonePushMessage.SL.ACTION_EXECUTE_HIGH };
    private PhoneRuntime runtime;
    private Timer expirationTimer;

    /**
     * A new inbox is constructed with specified runtime.
     */
    public PushInbox(PhoneRuntime runtime) {
        this.runtime = runtime;
    }

    /**
     * Returns a list of all current message identifiers.
     *
     * @return an array of message identifiers
     */
    public int[] getMessageIDs() {
        return messageMap.keys();
    }

    /**
     * Returns the specified message.
     *
     * @param id    the message identifier
     * @return the specified message or null if message id is invalid/missing
     */
    public PhonePushMessage getPushMessage(int id) {
        return (PhonePushMessage)messageMap.get(id);
    }

    /**
     * Clears all messages from inbox.
     */
    public void clearMessages() {
        int ids[];
        // The keys are taken and the map emptied under the lock. Listeners are told after the lock
        // is released, each with reason code 0, the same code removeMessage(int) uses.
        synchronized (this) {
            ids = messageMap.keys();
            messageMap.clear();
        }
        for (int i=0; i<ids.length; i++) {
            fireMessageRemoved(ids[i], PhonePushInboxListener.REMOVED_USER);
        }
        Trace.Debug.println("PUSH INBOX: clearing inbox");
    }

    /**
     * Removes specified message from inbox.
     *
     * @param id    the message identifier
     * @return true if messages was removed, false if id was invalid/missing
     */
    public boolean removeMessage(int id) {
        return removeMessage(id, PhonePushInboxListener.REMOVED_USER);
    }

    /**
     * Activates specified message. Activation for SI loads the specified URI
     * in the browser. Activation for SL either fetches the URI into the cache
     * or loads it in the browser, depending on the message action.
     *
     * @param id    the message identifier
     * @return true if messages was activated, false if id was invalid/missing
     * @throws PhoneException if message activation fails
     */
    public boolean activateMessage(int id) throws PhoneException {
        if (Trace.isVerbose()) {
            Trace.Debug.println("PUSH INBOX: activating message (id:" + id + ")");
        }
        PhonePushMessage message = getPushMessage(id);
        // A missing id returns false without touching the browser. The activated event fires only
        // after a load or fetch has been issued.
        if (message != null) {
            PhoneBrowserApp ba = runtime.getBrowserApp();
            if (ba != null) {
                PhoneBrowser b = ba.getBrowser();
                if (message instanceof PhonePushMessage.SI) {
                    b.load(((PhonePushMessage.SI)message).getURI(), false);
                    ba.toFront();
                } else {
                    if (message instanceof PhonePushMessage.SL) {
                        PhonePushMessage.SL slm = (PhonePushMessage.SL)message;
                        // Action 7 is the only SL action that fetches without bringing the browser
                        // to front; every other action loads and shows the page.
                        if (slm.getAction() == PhonePushMessage.SL.ACTION_CACHE) {
                            b.fetch(slm.getURI());
                        } else {
                            b.load(slm.getURI(), false);
                            ba.toFront();
                        }
                    } else {
                        throw new PhoneException("Unsupported message type");
                    }
                }
                fireMessageActivated(id);
                return true;
            } else {
                // An existing message still throws when there is no browser app.
                // processServiceLoading catches this, and the SL stays in the inbox.
                throw new PhoneException("Browser is unavailable");
            }
        }
        return false;
    }

    /**
     * Adds inbox listener.
     *
     * @param listener  to add to inbox
     */
    public synchronized void addPushInboxListener(PhonePushInboxListener listener) {
        listeners = (PhonePushInboxListener[])ArrayUtils.add(listeners, 
                                                             listener);
    }

    /**
     * Removes inbox listener.
     *
     * @param listener  to remove from inbox
     */
    public synchronized void removePushInboxListener(PhonePushInboxListener listener) {
        listeners = (PhonePushInboxListener[])ArrayUtils.remove(listeners, 
                                                                listener);
    }

    /**
     * Adds new message into push inbox. If there is similar already in inbox,
     * or if messages was found to be expired when trying to add, this method
     * may coincidentally remove previous message, or the added one.
     *
     * @return id for added message
     */
    public int addMessage(PhonePushMessage message) {
        int id;
        synchronized (this) {
            // The id is taken and the message stored under one lock, so concurrent adds get
            // distinct ids.
            id = this.id++;
            messageMap.put(id, message);
        }
        // Listeners hear of the message before the duplicate and expiry checks run. They may get
        // messageRemoved for this id right after, and the returned id may already be gone from the
        // inbox.
        fireMessageAdded(id, message);
        PhonePushMessage.SI si = getSIMessage(id);
        if (si != null) {
            if (Trace.isVerbose()) {
                Trace.Debug.println("PUSH INBOX: new SI message, id = " + id);
            }
            processServiceIndication(si, id);
        }
        PhonePushMessage.SL sl = getSLMessage(id);
        if (sl != null) {
            if (Trace.isVerbose()) {
                Trace.Debug.println("PUSH INBOX: new SL message, id = " + id);
            }
            processServiceLoading(sl, id);
        }
        // Runs after every add, so the expiry timer is rescheduled for the earliest SI expiry,
        // including the one just added.
        handleExpiredMessages();
        return id;
    }
    
    /**
     * Removes specified message and reports removal cause to all listeners.
     * @param id    the identifier of message to remove
     * @param msg   reason code for the removal
     */
    private boolean removeMessage(int id, int msg) {
        boolean result = false;
        synchronized (this) {
            result = messageMap.remove(id) != null;
        }
        // Only an actual removal fires an event, so removing an id twice notifies once.
        if (result) {
            fireMessageRemoved(id, msg);
        }
        return result;
    }
    
    /**
     * Reports added message to all listeners.
     * @param id        the identifier of added message
     * @param message   the added message
     */
    private void fireMessageAdded(int id, PhonePushMessage message) {
        // The local copy keeps the loop on one array even if a listener is added or removed
        // meanwhile. Listeners are called without holding the inbox lock.
        PhonePushInboxListener listeners[] = this.listeners;
        for (int i=0; i<listeners.length; i++) {
            listeners[i].messageAdded(id, message);
        }
    }
    
    /**
     * Reports removed message to all listeners.
     * @param id    the identifier of removed message
     * @param code  the reason code for the removal
     */
    private void fireMessageRemoved(int id, int code) {
        PhonePushInboxListener listeners[] = this.listeners;
        for (int i=0; i<listeners.length; i++) {
            listeners[i].messageRemoved(id, code);
        }
    }
    
    /**
     * Reports activated message to all listeners.
     * @param id    the identifier of activated message
     */
    private void fireMessageActivated(int id) {
        PhonePushInboxListener listeners[] = this.listeners;
        for (int i=0; i<listeners.length; i++) {
            listeners[i].messageActivated(id);
        }
    }
    
    /**
     * Adds new SI.
     *
     * @param message   to add
     * @param messageId of message
     */
    private void processServiceIndication(PhonePushMessage.SI message, 
                                          int messageId) 
    {
        // check message expiration, if needed, remove it
        if (checkExpiration(message, messageId)) {
            return;
        }
        // check overwrite messages, i.e. new vs old
        int oid = getDupSiMessage(message, messageId);
        if (oid != NO_ID) {
            Date adate = message.created();
            PhonePushMessage.SI oldm = getSIMessage(oid);
            // If either message has no creation date, neither message is removed here. Both stay
            // unless the action checks below remove them.
            if (oldm.created() != null && adate != null) {
                // Check message creation dates, remove new message if old is newer
                if (oldm.created().after(adate)) {
                    // Reason 3 marks removal by a duplicate. When the old message is strictly
                    // newer, the new one is dropped and the old one kept.
                    removeMessage(messageId, PhonePushInboxListener.REMOVED_REPLACED);
                    return;
                } else {
                    // On equal dates, or when the old message is older, the old one goes and the
                    // new one stays.
                    removeMessage(oid, PhonePushInboxListener.REMOVED_REPLACED);
                }
            }
            // With action 9, both the new message and its match are removed with reason 2. If the
            // old one was already removed above, the second call finds nothing and fires no event.
            if (message.getAction() == PhonePushMessage.SI.ACTION_DELETE) {
                removeMessage(messageId, PhonePushInboxListener.REMOVED_ACTION);
                removeMessage(oid, PhonePushInboxListener.REMOVED_ACTION);
                return;
            }
        } else if (message.getAction() == PhonePushMessage.SI.ACTION_DELETE) {
            removeMessage(messageId, PhonePushInboxListener.REMOVED_ACTION);
        }
        // Any SI with action 5 that gets this far is removed with reason 2, so it never stays in
        // the inbox.
        if (message.getAction() == PhonePushMessage.SI.ACTION_SIGNAL_NONE) {
            removeMessage(messageId, PhonePushInboxListener.REMOVED_ACTION);
        }
    }
    
    /**
     * Checks if messages is expired and removes it if so.
     * 
     * @param message   to check
     * @param messageId of message
     * 
     * @return true if message was removed, false if not
     */
    private boolean checkExpiration(PhonePushMessage.SI message, 
                                    int messageId) 
    {
        Date d = message.expires();
        // Reason code 1 is used only for expiry. The test is strict, so a message expiring exactly
        // now is kept.
        if (d != null && d.before(new Date())) {
            removeMessage(messageId, PhonePushInboxListener.REMOVED_EXPIRED);
            return true;
        }
        return false;
    }
    
    /**
     * Finds old matching SI.
     * 
     * @param message   to match
     * @param messageId of the message
     * 
     * @return the first matching message identifier or NO_ID
     */
    private int getDupSiMessage(PhonePushMessage.SI message, int messageId) {
        // The match key is the SI id, or the URI when the id is null. A message with neither never
        // matches.
        String id = (message.getID() == null) ? message.getURI() : message.getID();
        if (id == null) {
            return NO_ID;
        }
        // The keys are a snapshot, so removals made inside the loop by checkExpiration don't
        // disturb the iteration.
        int ids[] = messageMap.keys();
        for (int i=0; i<ids.length; i++) {
            int oid = ids[i];
            if (messageId == oid) {
                continue;
            }
            PhonePushMessage.SI mm = getSIMessage(oid);
            if (mm == null) {
                continue;
            }
            // Expired candidates are removed as a side effect and never count as matches.
            if (checkExpiration(mm, oid)) {
                continue;
            }
            String oid2 = (mm.getID() == null) ? mm.getURI() : mm.getID();
            if (oid2 != null && oid2.equals(id)) {
                // The first match in key order wins; any further duplicates are left in place.
                return oid;
            }
        }
        return NO_ID;
    }

    /**
     * Gets SI message identified by specified message target identifier.
     *
     * @param id    the message identifier
     * @return the message or null if target identifier is invalid/missing
     */
    public PhonePushMessage.SI getSIMessage(int id) {
        PhonePushMessage message = (PhonePushMessage)messageMap.get(id);
        if (message instanceof PhonePushMessage.SI) {
            return (PhonePushMessage.SI)message;
        }
        return null;
    }

    /**
     * Adds new SL.
     *
     * @param message   to add
     * @param messageId of message
     */
    private void processServiceLoading(PhonePushMessage.SL message, 
                                       int messageId) 
    {
        // check if new message has high priority (if overwrites)
        int oid = getDupSlMessage(message, messageId);
        if (oid != NO_ID) {
            PhonePushMessage.SL oldm = getSLMessage(oid);
            // Priority is the position in priorityMap: 7 ranks 0, 5 ranks 1, 6 ranks 2. The new
            // message is dropped only when the old one ranks strictly higher. On a tie the old one
            // is replaced.
            int op = getSLPriority(oldm.getAction());
            int np = getSLPriority(message.getAction());
            if (op > np) {
                removeMessage(messageId, PhonePushInboxListener.REMOVED_REPLACED);
                return;
            } else {
                removeMessage(oid, PhonePushInboxListener.REMOVED_REPLACED);
            }
        }
        // load by default
        try {
            // Every SL that survives is activated at once. A failure is only logged and leaves the
            // message in the inbox.
            activateMessage(messageId);
        } catch (PhoneException pex) {
            Trace.Debug.printStackTrace(pex);
            Trace.Debug.println("PUSH INBOX: SL message (id:" + messageId + ") load failed!");
        }
    }

    /**
     * Gets SL message identified by specified message target identifier.
     *
     * @param id    the message identifier
     * @return the message or null if target identifier is invalid/missing
     */
    public PhonePushMessage.SL getSLMessage(int id) {
        PhonePushMessage message = (PhonePushMessage)messageMap.get(id);
        if (message instanceof PhonePushMessage.SL) {
            return (PhonePushMessage.SL)message;
        }
        return null;
    }
    
    /**
     * Gets priority of SL message action code.
     *
     * @param code  to resolve priority
     * @return the resolved priority
     */
    private int getSLPriority(int code) {
        return ArrayUtils.indexOf(priorityMap, code);
    }

    /**
     * Finds old matching SL.
     * 
     * @param message   to match
     * @param messageId of the message
     * 
     * @return the first matching message identifier or NO_ID
     */
    private int getDupSlMessage(PhonePushMessage.SL message, int messageId) {
        // SL duplicates match on URI alone. Unlike SI, candidates are not checked for expiry.
        String id = message.getURI();
        if (id == null) {
            return NO_ID;
        }
        int ids[] = messageMap.keys();
        for (int i=0; i<ids.length; i++) {
            int oid = ids[i];
            if (messageId == oid) {
                continue;
            }
            PhonePushMessage.SL mm = getSLMessage(oid);
            if (mm == null) {
                continue;
            }
            String oid2 = mm.getURI();
            if (Utils.equals(oid2, id)) {
                return oid;
            }
        }
        return NO_ID;
    }
    
    
    /**
     * Gets next SI expiration date.
     */
    private Date getNextExpirationDate() {
        Date earliest = null;
        // Only SI messages carry an expiry, so SLs never affect the timer. Returns the earliest
        // date, or null when no SI has one.
        if (!messageMap.isEmpty()) {
            int ids[] = messageMap.keys();
            for (int i=0; i<ids.length; i++) {
                PhonePushMessage.SI sm = getSIMessage(ids[i]);
                if (sm != null) {
                    Date d = sm.expires();
                    if (d != null && (earliest == null || d.before(earliest))) {
                        earliest = d;
                    }
                }
            }
        }
        return earliest;
    }
    
    
    /**
     * Handles expirations.
     */
    private void handleExpiredMessages() {
        Trace.Debug.println("PUSH INBOX: checking for expired SI messages");
        if (!messageMap.isEmpty()) {
            int ids[] = messageMap.keys();
            for (int i=0; i<ids.length; i++) {
                PhonePushMessage.SI sm = getSIMessage(ids[i]);
                if (sm != null) {
                    checkExpiration(sm, ids[i]);
                }
            }
        }
        Date nextExpiration = getNextExpirationDate();
        if (nextExpiration != null) {
            long now = System.currentTimeMillis();
            long time = nextExpiration.getTime() - now;
            // A date already passed gets a 1 ms delay, so the timer fires promptly and clears it.
            // For example, an expiry 5 s ahead gives 5000 ms.
            if (time < 0L) {
                time = 1L;
            } else if (time > (long)Integer.MAX_VALUE) {
                time = (long)Integer.MAX_VALUE;
            }
            if (Trace.isVerbose()) {
                Trace.Debug.println("PUSH INBOX: next msg expires at " + nextExpiration);
            }
            Timer timer = getExpirationTimer();
            // Stopping first discards any earlier schedule, so only the new delay applies.
            timer.stop();
            timer.setInitialDelay((int)time);
            timer.start();
        } else {
            Trace.Debug.println("PUSH INBOX: nothing expires");
        }
    }
    
    private Timer getExpirationTimer() {
        if (expirationTimer == null) {
            // Delay 0 is only a starting value; handleExpiredMessages sets the real initial delay
            // before each start. It does not repeat because every run reschedules itself.
            expirationTimer = new Timer(0, new ExpirationTimerEvent());
            expirationTimer.setRepeats(false);
            expirationTimer.setCoalesce(true);
        }
        return expirationTimer;
    }
    
    private class ExpirationTimerEvent implements ActionListener {

        /**
         * javax.swing.Timer calls this on the event dispatch thread, so expiry handling runs there
         * rather than on the thread that added the message.
         */
        public void actionPerformed(ActionEvent e) {
            handleExpiredMessages();
        }
    }
}
