/*
 * Entry point of the push inbox phone application. Its constructor requires an inbox, opens a
 * MainScreen on it and registers itself with the runtime as the push app. The nested Factory
 * supplies that inbox: either one it was given, or a fresh PushInbox for each created app. Message
 * icons are loaded once at class initialization and shared with MainScreen's rows.
 */
package com.nokia.wtk.device.push;

import com.nokia.wtk.device.runtime.PhoneApp;
import com.nokia.wtk.device.runtime.PhoneAppFactory;
import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneException;
import com.nokia.wtk.device.runtime.PhoneIndicator;
import com.nokia.wtk.device.runtime.PhonePushApp;
import com.nokia.wtk.device.runtime.PhonePushInbox;
import com.nokia.wtk.device.runtime.util.Icons;

import javax.swing.Icon;

public class PushApp implements PhoneApp, PhonePushApp {

    /**
     * pushAppClass is resolved through classForName on first use and reused by the next icon load.
     * It has no initializer, so its position further down does not reset it.
     */
    static final Icon NEW_MESSAGE =
        Icons.loadIcon(PushApp.pushAppClass == null ? (PushApp.pushAppClass = classForName("com.nokia.wtk.device.push.PushApp")) : PushApp.pushAppClass, "message");

    static final Icon READ_MESSAGE =
        Icons.loadIcon(PushApp.pushAppClass == null ? (PushApp.pushAppClass = classForName("com.nokia.wtk.device.push.PushApp")) : PushApp.pushAppClass, "message-open");

    /**
     * The app icon is the same object as the unread-message icon.
     */
    static final Icon ICON = NEW_MESSAGE;

    private PhonePushInbox inbox;
    private PhoneAppService appService;

    PushApp (PhoneAppService appService, PhonePushInbox inbox)
        throws PhoneException
    {
        // A null inbox fails construction before any screen is created.
        if (inbox == null) {
            throw new PhoneException ("null inbox");
        }
        this.inbox = inbox;
        this.appService = appService;
        // The screen registers itself as the inbox's listener, so no reference to it is kept here.
        new MainScreen (appService, inbox).setVisible(true);
        appService.getRuntime().setPushApp (this);
    }

    //
    // Push App APIs
    //
    public Icon getIcon() {
        return ICON;
    }

    public String getTitle() {
        return "Push Inbox";
    }

    public String getDescription() {
        return "Push Inbox";
    }

    public boolean isHidden() {
        return false;
    }

    public com.nokia.wtk.device.runtime.PhoneIndicator[] getLeftIndicators() {
        return null;
    }

    public com.nokia.wtk.device.runtime.PhoneIndicator[] getRightIndicators() {
        return null;
    }

    public void exitNotify() {
    }

    //
    // Push services APIs
    //
    public void toFront() {
        appService.toFront();
    }

    public PhonePushInbox getPushInbox() {
        return inbox;
    }

    public static class Factory implements PhoneAppFactory {

        private PhonePushInbox inbox;

        /**
         * A shared default factory is created on the first call. It has no inbox, so each app it
         * creates gets its own new PushInbox.
         */
        private static PhoneAppFactory instance;
        public static PhoneAppFactory getInstance () {
            if (instance == null) {
                instance = new Factory ();
            }
            return instance;
        }

        private Factory () {
            this (null);
        }

        public Factory (PhonePushInbox inbox) {
            this.inbox = inbox;
        }

        //
        // Factory APIs
        //
        public boolean singleton() {
            // Returns false: createApp may be called more than once, and each call builds a new
            // PushApp.
            return false;
        }

        public PhoneApp createApp(PhoneAppService service) throws PhoneException {
            if (inbox != null) {
                return new PushApp (service, inbox);
            }
            // If no inbox is provided, a new inbox is created.
            return new PushApp (service, new PushInbox (service.getRuntime ()));
        }
    }

    static Class pushAppClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // A missing class becomes an error instead of a checked exception, so the static icon
            // initialization fails with it.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
