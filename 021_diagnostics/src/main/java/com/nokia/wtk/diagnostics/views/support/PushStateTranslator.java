package com.nokia.wtk.diagnostics.views.support;

import com.nokia.wtk.diagnostics.browser.PushMessages;

/**
 * The text the push views show for a message state (PushMessages.RECEIVED, ACTIVATED, or REMOVED
 * plus the device's removal cause: by the user, expired, by an action, replaced, with no action,
 * inbox full).
 */
public class PushStateTranslator {

    private static final String[] REMOVED_TEXT = {
        "Deleted", "Expired", "Removed by action", "Replaced", "Removed, no action", "Inbox full",
    };

    public static String getStateString(int state) {
        if (state == PushMessages.RECEIVED) {
            return "New";
        }
        if (state == PushMessages.ACTIVATED) {
            return "Activated";
        }
        int cause = state - PushMessages.REMOVED;
        return (cause >= 0 && cause < REMOVED_TEXT.length) ? REMOVED_TEXT[cause] : "Removed";
    }
}
