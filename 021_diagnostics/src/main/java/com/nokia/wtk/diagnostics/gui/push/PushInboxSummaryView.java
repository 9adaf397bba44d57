/*
 * Keeps a label showing how many push messages are in the browser inbox, followed by counts of
 * additions and removals since the last addition. Each inbox listener callback updates counters
 * and then rebuilds the text through makeText, which also runs once at construction.
 */
package com.nokia.wtk.diagnostics.gui.push;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.browser.PushMessages;
import com.nokia.wtk.diagnostics.views.support.PopLabel;

import java.text.MessageFormat;

public class PushInboxSummaryView extends PopLabel implements Resource {

    private final Browser browser_;

    /**
     * clear() resets these tallies but not removedAll_, which keeps growing for the life of the
     * view.
     */
    private int added_ = 0;

    private int removedAll_ = 0;

    private int removed_ = 0;

    private int changed_ = 0;

    private boolean allRemoved_ = false;

    static {
        AppEnvironment.addResources("resources/PushInboxSummaryView.properties",
                PushInboxSummaryView.class);
    }

    public PushInboxSummaryView(Browser browser) {
        browser_ = browser;
        browser_.getPushMessages().addInboxMessageListener(
                new PushMessages.InboxMessageListener() {

                    public void messageAdded(int i) {
                        // A new message starts a fresh tally, so the summary reads one added right
                        // after an addition even if removals were counted before.
                        clear();
                        added_++;
                        makeText();
                    }

                    public void messageRemoved(int fromIndex, int toIndex) {
                        removed_++;
                        makeText();
                    }

                    public void messageChanged(int i) {
                        int state = PushMessages
                                .getMessageState(browser_.getPushMessages()
                                        .getInboxMessageAt(i));
                        // states 100..106 mean the message has been removed
                        if ((state == 103)
                                || (state == 106)
                                || (state == 102)
                                || (state == 105)
                                || (state == 104)
                                || (state == 100)
                                || (state == 101)) {
                            // A message entering one of these states stays in the inbox list, so
                            // it is also counted in removedAll_ and subtracted from the displayed
                            // size.
                            removed_++;
                            removedAll_++;
                        } else {
                            changed_++;
                        }
                        makeText();
                    }

                    public void allMessagesRemoved() {
                        allRemoved_ = true;
                        makeText();
                    }
                });
        makeText();
    }

    private void makeText() {
        String s = "";

        if (added_ > 0) {
            MessageFormat mf = new MessageFormat(AppEnvironment
                    .getString("pushSummary.text.added"));
            // The count is passed as a string, so MessageFormat inserts it without number
            // formatting.
            s = mf.format(new String[] { "" + added_ });
        }

        if (removed_ > 0) {
            if (s.length() > 0) s = s + " / ";
            MessageFormat mf = new MessageFormat(AppEnvironment
                    .getString("pushSummary.text.removed"));
            s = s + mf.format(new String[] { "" + removed_ });
        }

        // With 2 added and 1 removed, the two phrases are joined by " / ", the suffix is appended
        // and the whole is wrapped in parentheses; with nothing counted no parentheses appear.
        if (s.length() > 0) {
            s = " (" + s + AppEnvironment.getString("pushSummary.text") + ")";
        }

        // For example, 5 messages in the inbox with 1 in a removed state gives a size of 4.
        int mcount = browser_.getPushMessages().getInboxMessageCount()
                - removedAll_;

        MessageFormat mf = new MessageFormat(AppEnvironment
                .getString("pushSummary.text.size"));
        setText(mf.format(new String[] { mcount + s }).trim());
    }

    private void clear() {
        added_ = 0;
        changed_ = 0;
        removed_ = 0;
        allRemoved_ = false;
    }

}
