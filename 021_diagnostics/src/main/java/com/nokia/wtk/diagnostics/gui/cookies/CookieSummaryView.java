package com.nokia.wtk.diagnostics.gui.cookies;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.browser.BrowserCookies;
import com.nokia.wtk.diagnostics.views.support.ContentDelayedHeartbeat;
import com.nokia.wtk.diagnostics.views.support.PopLabel;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * This view displays number of HTTP cookies that have been added or changed.
 * The view is updated regularly as defined by the {@link ContentDelayedHeartbeat}.
 * @see ContentDelayedHeartbeat
 */
public class CookieSummaryView
    extends PopLabel
    implements ContentDelayedHeartbeat.HeartbeatListener, Resource {

    static {
        // Runs once, when the class loads, so the message keys resolve before any label text is
        // made.
        AppEnvironment.addResources("resources/CookieSummaryView.properties",
                                    CookieSummaryView.class);
    }

    /**
     * Keeps track of the added cookies
     */
    private Vector added = new Vector(1);

    /**
     * Keeps track of the changed cookies
     */
    private Vector changed = new Vector(1);

    /**
     * Keeps track of the removed cookies
     */
    private Vector removed = new Vector(1);

    /**
     * Flag which indicates that all cookies have been removed.
     */
    private boolean allRemoved = false;

    /**
     * Constructor.
     * @param browser_ this view is displaying
     *                 the number of browser cookies maintained
     *                 by this <code>browser_</code>
     */
    public CookieSummaryView(final Browser browser_) {
        super();
        this.browser_ = browser_;

        browser_.getBrowserCookies().getSize();

        browser_.getBrowserCookies().
            addCookieListListener (new BrowserCookies.CookieListListener() {
                    /**
                     * A cookie has changed at location pos
                     */
                    public void cookieChanged (int pos) {
                        // Only the sizes of these vectors are read. Several events for the same
                        // position each count.
                        changed.add (new Integer(pos) );
                        makeText();
                    }

                    /**
                     * All cookies have been removed
                     */
                    public void allCookiesRemoved () {
                        // This does not call makeText(). The flag appears in the text at the next
                        // beat.
                        allRemoved = true;
                    }

                    /**
                     * A cookie has been removed at location pos
                     */
                    public void cookieRemoved (int pos) {
                        removed.add (new Integer(pos) );
                        makeText();
                    }

                    /**
                     * A cookie has been added at location pos
                     */
                    public void cookieAdded (int pos) {
                        added.add (new Integer(pos) );
                        makeText();
                    }
                });

        // register to receive updates on a beat
        ContentDelayedHeartbeat.getContentDelayedHeartbeat().addContentHeartbeatListener(this);
        // Gives the label text before the first heartbeat and starts with empty counters.
        beat();
    }

    /**
     * Update GUI label content text.
     */
    public void makeText() {
        String moreInfo = "";
        if (added.size() > 0) {
            MessageFormat format = new MessageFormat
                (AppEnvironment.getString("cookieSummary.text.added"));
            moreInfo = format.format(new String[] {""+added.size()});
        }
        if (removed.size() > 0) {
            // " / " separates added from removed, and ", " comes before changed. For example, 2
            // added and 1 changed yield the added text, then ", ", then the changed text.
            if (moreInfo.length() > 0) moreInfo += " / ";
            MessageFormat format = new MessageFormat
                (AppEnvironment.getString("cookieSummary.text.removed"));
            moreInfo += format.format(new String[] {""+removed.size()});
        }
        if (changed.size() > 0) {
            if (moreInfo.length() > 0) moreInfo += ", ";
            MessageFormat format = new MessageFormat
                (AppEnvironment.getString("cookieSummary.text.changed"));
            moreInfo += format.format(new String[] {""+changed.size()});
        }
        if (allRemoved) {
            // Appended without a separator after any counts.
            moreInfo += AppEnvironment.getString("cookieSummary.text.allRemoved");
        }

        // if we have more than the base info add some parenthesis
        if (moreInfo.length() > 0) {
            // The counts are wrapped, for example " (2 added)", after the total.
            moreInfo = " (" + moreInfo + ")";
        }
        int size = browser_.getBrowserCookies().getSize();
        MessageFormat format = new MessageFormat
            (AppEnvironment.getString("cookieSummary.text.size"));
        // The total and the parenthesised counts together fill the single {0} placeholder.
        String text = format.format(new String[] {""+size + moreInfo});
        // set the text - adjust whitespace to be back to single padding
        setText(text.trim());

        // prepare tooltip text
        if (changed.size() > 0) {
            if (text.length() > 0) text += ". ";
            text += AppEnvironment.getString("cookieSummary.text.changed") + changed.size();
        }
    }

    /**
     * Implements HeartbeatListener.
     */
	public void beat() {
        // Text is made before clearing, so the label shows the interval just ended. The counters
        // then restart at zero for the next one.
        makeText();
        allRemoved = false;
        added.removeAllElements();
        changed.removeAllElements();
        removed.removeAllElements();
	}

    private final Browser browser_;
}
