/*
 * Lists the messages of a push inbox, newest first, and keeps the list in step with the inbox
 * through its listener callbacks. The constructor loads the inbox's current messages through
 * messageAdded and then registers for later changes. Each message is wrapped in a Message that is
 * stored both in the list model and in messageMap, keyed by its id. Read state drives each row's
 * icon and a new-message indicator, which is added or removed only when the unread state flips.
 * Retrieve, details and erase act on the selected row, and an "(no messages)" screen covers the
 * list whenever the map is empty.
 */
package com.nokia.wtk.device.push;

import com.nokia.wtk.device.runtime.PhoneAction;
import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.PhoneDialog;
import com.nokia.wtk.device.runtime.PhoneException;
import com.nokia.wtk.device.runtime.PhoneIndicator;
import com.nokia.wtk.device.runtime.PhoneMenu;
import com.nokia.wtk.device.runtime.PhoneMenuScreen;
import com.nokia.wtk.device.runtime.PhonePushInbox;
import com.nokia.wtk.device.runtime.PhonePushInboxListener;
import com.nokia.wtk.device.runtime.PhonePushMessage;
import com.nokia.wtk.device.runtime.PhonePushMessage.SI;
import com.nokia.wtk.device.runtime.PhonePushMessage.SL;
import com.nokia.wtk.device.runtime.util.BasicAction;
import com.nokia.wtk.device.runtime.util.EventMap;
import com.nokia.wtk.device.runtime.util.IconIndicator;
import com.nokia.wtk.device.runtime.util.Icons;
import com.nokia.wtk.device.runtime.util.ListScreen;
import com.nokia.wtk.device.runtime.util.MessageScreen;
import com.nokia.wtk.util.IntArrayMap;
import com.nokia.wtk.util.IntMap;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

class MainScreen extends ListScreen implements PhonePushInboxListener
{
    private static int TIMEOUT = 5000;
    private static final String TITLE = "Push Inbox";

    private PhonePushInbox pushInbox;
    /**
     * Maps an inbox message id to its Message wrapper, so callbacks that carry only an id can find
     * the list row.
     */
    private IntMap messageMap;
    private MessageScreen emptyScreen;

    private PhoneMenuScreen menuScreen;
    private PhoneAction backAction;
    private PhoneAction eraseAction;
    private PhoneAction detailAction;
    private PhoneAction retrieveAction;
    private DetailScreen detailScreen;

    /**
     * Mirrors whether the indicator is currently shown, so refreshIndicators adds or removes it
     * only on a change.
     */
    private boolean haveNewMessages;
    private PhoneIndicator newMessageIndicator;

    MainScreen (PhoneAppService appService, PhonePushInbox inbox)
    {
        super (appService, TITLE);
        messageMap = new IntArrayMap ();
        haveNewMessages = false;
        newMessageIndicator = null;

        pushInbox = inbox;
        setCellRenderer (new Renderer ());

        backAction = new BackAction (this);
        eraseAction = new EraseAction (this);
        detailAction = new DetailAction (this);
        retrieveAction = new RetrieveAction (this);

        menuScreen = appService.createMenuScreen (this, "Message Options");

        PhoneMenu menu = menuScreen.getMenu ();
        menu.setName ("Options");
        menu.addAction (retrieveAction);
        menu.addAction (detailAction);
        menu.addAction (eraseAction);

        EventMap map = getDefaultEventMap ();
        // Select retrieves the highlighted message, the left softkey and escape open the options
        // menu, and the right softkey sends the app to the back.
        map.registerClick (PhoneConstants.NAV_SELECT, retrieveAction);
        map.registerClick (PhoneConstants.LEFT_SOFTKEY, menu);
        map.registerClick (PhoneConstants.RIGHT_SOFTKEY, backAction);
        map.registerKeyStroke (PhoneConstants.KEY_ESCAPE, menu);

        // Existing messages go through messageAdded before the listener is registered. Each one is
        // inserted at the top in id-array order, and the indicators are already computed by the
        // time loading finishes.
        int messageIDs[] = inbox.getMessageIDs ();
        if (messageIDs != null) {
            for (int i = 0; i < messageIDs.length; ++i) {
                int mid = messageIDs[i];
                messageAdded (mid, inbox.getPushMessage (mid));
            }
        }

        inbox.addPushInboxListener (this);

        getScreenService ();
        // The empty screen is built lazily, so an inbox that has messages at start never creates
        // it here.
        if (messageMap.isEmpty ()) {
            getEmptyScreen ().setVisible (true);
        }
    }

    private DetailScreen getDetailScreen ()
    {
        if (detailScreen == null) {
            detailScreen = new DetailScreen (getAppService ());
        }
        return detailScreen;
    }

    private MessageScreen getEmptyScreen ()
    {
        if (emptyScreen == null) {
            emptyScreen = new MessageScreen (getAppService (), TITLE, "(no messages)");
            emptyScreen.setRightAction (backAction);
            emptyScreen.setLeftAction (null);
        }
        return emptyScreen;
    }

    private Message getSelectedMessage ()
    {
        return (Message)getSelectedObject ();
    }

    private PhoneIndicator getNewMessageIndicator ()
    {
        if (newMessageIndicator == null) {
            // Created on first need and then reused, so the same object can be removed later.
            newMessageIndicator = new IconIndicator (Icons.loadIcon (getClass (), "message-indicator"));
        }
        return newMessageIndicator;
    }

    private void refreshIndicators ()
    {
        // A single unread message is enough, and the scan stops at the first one found. For
        // example, with message 1 read and message 2 unread, haveNew becomes true.
        boolean haveNew = false;
        if (!messageMap.isEmpty ()) {
            int keys[] = messageMap.keys ();
            for (int i = 0; i < keys.length; ++i) {
                Message m = (Message)messageMap.get (keys[i]);
                if (!m.activated) {
                    haveNew = true;
                    break;
                }
            }
        }
        if (haveNewMessages != haveNew) {
            haveNewMessages = haveNew;
            if (haveNewMessages) {
                getRuntime ().addLeftIndicator (getNewMessageIndicator ());
            }
            else {
                // Uses the field directly because it was created when the indicator was added,
                // which is the only way haveNewMessages became true.
                getRuntime ().removeLeftIndicator (newMessageIndicator);
            }
        }
    }

    //
    // PhonePushInboxListener
    //
    public void messageAdded (int mid, PhonePushMessage m)
    {
        Message message = new Message (mid, m);
        // Index 0 puts the newest message at the top of the list.
        getDataModel().insertElementAt (message, 0);
        messageMap.put (mid, message);

        // Hides the empty screen only if it has been created; otherwise nothing is covering the
        // list.
        if (emptyScreen != null) {
            emptyScreen.setVisible (false);
        }

        refreshIndicators ();
        repaint ();
    }

    public void messageRemoved (int mid, int reason)
    {
        // Ids not in the map are ignored, so a removal for an unknown message changes nothing.
        Message msg = (Message)messageMap.remove (mid);
        if (msg != null) {
            getDataModel().removeElement (msg);

            refreshIndicators ();
            // Removing the last message brings the empty screen back over the list.
            if (messageMap.isEmpty ()) {
                getEmptyScreen ().setVisible (true);
            }
            repaint ();
        }
    }

    public void messageActivated (int mid)
    {
        Message msg = (Message)messageMap.get (mid);
        if (msg != null) {
            // Marks the row as read, which switches its icon and may drop the new-message
            // indicator.
            msg.activate ();

            refreshIndicators ();
            repaint ();
        }
    }

    //
    // Actions
    //
    private static class BackAction extends BasicAction
    {
        private final MainScreen mainScreen;

        BackAction (MainScreen mainScreen)
        {
            super ("Back");
            this.mainScreen = mainScreen;
        }

        public void perform ()
        {
            mainScreen.getAppService ().toBack ();
        }
    }

    private static class RetrieveAction extends BasicAction
    {
        private final MainScreen mainScreen;

        RetrieveAction (MainScreen mainScreen)
        {
            super ("Retrieve");
            this.mainScreen = mainScreen;
        }

        public void perform ()
        {
            Message msg = mainScreen.getSelectedMessage ();
            if (msg != null) {
                try {
                    // Errors from the inbox are shown as a timed alert with the exception's
                    // message instead of propagating.
                    mainScreen.pushInbox.activateMessage (msg.getID ());
                }
                catch (PhoneException e) {
                    PhoneDialog d = mainScreen.getAppService ().alert (e.getMessage (), TIMEOUT);
                    d.show ();
                }
            }
        }
    }

    private static class DetailAction extends BasicAction
    {
        private final MainScreen mainScreen;

        DetailAction (MainScreen mainScreen)
        {
            super ("Details");
            this.mainScreen = mainScreen;
        }

        public void perform ()
        {
            Message msg = mainScreen.getSelectedMessage ();
            if (msg != null) {
                // The detail screen is created once and reused. setMessage must run before the
                // screen is shown so that the table holds this message.
                DetailScreen screen = mainScreen.getDetailScreen ();
                screen.setMessage (msg.getPushMessage ());
                screen.setVisible (true);
                screen.toFront ();
            }
        }
    }

    private static class EraseAction extends BasicAction
        implements PhoneDialog.CompletionListener
    {
        private final MainScreen mainScreen;

        EraseAction (MainScreen mainScreen)
        {
            super ("Erase");
            this.mainScreen = mainScreen;
        }

        public void perform ()
        {
            if (mainScreen.getSelectedMessage () != null) {
                // Erasing waits for the user: this action listens for the dialog's completion and
                // does the work in dialogComplete.
                PhoneDialog dialog = mainScreen.getAppService ().confirm ("Erase push message?", "Yes", "No");
                dialog.setTitle ("");
                dialog.show ();
                dialog.addCompletionListener (this);
            }
        }

        public void dialogComplete (PhoneDialog dialog)
        {
            // A null or non-Boolean result counts as "No", the same as an explicit false.
            if (Boolean.TRUE.equals (dialog.getResult ())) {
                // Reads the selection again at completion time rather than keeping the one seen in
                // perform.
                Message msg = mainScreen.getSelectedMessage ();
                // Only the inbox is told to remove the message; the list row and the map entry go
                // away in messageRemoved.
                mainScreen.pushInbox.removeMessage (msg.getID ());

                PhoneDialog d = mainScreen.getAppService ().notify ("Push message erased", null, TIMEOUT);
                d.setTitle ("");
                d.show ();
            }
            else {
                // Declining reopens the options menu so the user can pick another action.
                mainScreen.menuScreen.setVisible (true);
            }
        }
    }

    //
    // Renderer
    //
    private static class Renderer extends DefaultListCellRenderer
    {
        private Component separator = null;

        public Component getListCellRendererComponent (JList list, Object m, int index, boolean isSelected, boolean cellHasFocus)
        {
            Message msg = (Message)m;
            // Passes the title string rather than the Message, so the label shows that text; the
            // icon is then replaced according to read state.
            super.getListCellRendererComponent (list, msg.toString (), index, isSelected, cellHasFocus);
            setIcon (msg.getIcon ());
            return this;
        }
    }

    private static class Message
    {
        private int mid;
        /**
         * Starts false, so every new message counts as unread until messageActivated marks it.
         */
        private boolean activated;
        private PhonePushMessage msg;

        Message (int mid, PhonePushMessage msg)
        {
            this.mid = mid;
            this.msg = msg;
        }

        int getID ()
        {
            return mid;
        }

        PhonePushMessage getPushMessage ()
        {
            return msg;
        }

        void activate ()
        {
            activated = true;
        }

        Icon getIcon ()
        {
            return activated ? PushApp.READ_MESSAGE : PushApp.NEW_MESSAGE;
        }

        public String toString ()
        {
            // SI messages use their text and SL messages their URI. If that is null, or the
            // message is neither type, the id is used; for example, id 3 gives "Push Message 3".
            String title = null;
            if (msg instanceof SI) {
                title = ((SI)msg).getMessage ();
            }
            else if (msg instanceof SL) {
                title = ((SL)msg).getURI ();
            }

            if (title == null) {
                title = "Push Message " + mid;
            }

            return title;
        }
    }
}
