/*
 * Keeps a one-line summary of the browser's content cache in a label, counting cache additions,
 * removals, changes and cache hits between heartbeats. Cache events and content-log hit events
 * mostly just bump counters. Each heartbeat rebuilds the text from those counters and then zeroes
 * them, so the figures cover one heartbeat interval. Hits and a full clear also rebuild the text
 * at once.
 */
package com.nokia.wtk.diagnostics.gui.traffic;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.diagnostics.browser.AttributedContent;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.browser.ContentCache;
import com.nokia.wtk.diagnostics.browser.ContentLog;
import com.nokia.wtk.diagnostics.views.support.ContentDelayedHeartbeat;
import com.nokia.wtk.diagnostics.views.support.PopLabel;

import java.text.MessageFormat;

/**
 * Displays a content cache summary in a PopLabel.
 */
public class CacheSummaryView extends PopLabel implements Resource,
      ContentDelayedHeartbeat.HeartbeatListener {

    /**
     * browser reference
     */
    private final Browser browser_;

    /**
     * Phrases in the text for the model.
     */
    private static final String entriesText, sizeText, addedText, removedText,
             clearedText, hitsText, changedText;

    /**
     * Counter values since the last heartbeat.
     */
    private int added = 0, removed = 0, changed = 0, hits = 0;

    /**
     * Whether the model was totally removed in the last heartbeat.
     */
    private boolean allRemoved = false;

    /**
     * Constructs a cache summary view for the specified browser.
     */
    public CacheSummaryView(Browser browser) {
        super(" ");
        browser_ = browser;
        ContentCache cache = browser.getContentCache();
        int numEntries = cache.getCacheSize();
        // Provisional text only; makeText at the end of the constructor replaces it with the
        // formatted form.
        setText(sizeText + numEntries);
        setOpaque(false);

        browser_.getContentLog().addContentListListener(
            new ContentLog.ContentListListener() {

                /*
                 * @see com.nokia.wtk.diagnostics.browser.ContentLog.ContentListListener
                 */
                public void contentAdded(int view, String key) {
                    // Only view 2 of the content log is watched, and the entry for the key is
                    // fetched from that same view before testing it for a cache hit.
                    if (view == 2) {
                        AttributedContent content = browser_
                                .getContentLog().getModelDataAt(
                                             2, key);
                        if (ContentLog.isCacheHit(content)) {
                            hits++;
                            makeText();
                        }
                    }
                }

                /* Do nothing. */
                public void contentRemoved(int view, String key) {
                }

                /* Do nothing. */
                public void allContentRemoved() {
                }

            });

        browser_.getContentCache().addCacheListListener(
            new ContentCache.CacheListListener() {
                public void cacheItemAdded(int i) {
                    // Add, remove and change events only count; the new totals appear at the next
                    // heartbeat, not immediately.
                    added++;
                }

                public void cacheItemRemoved(int i) {
                    removed++;
                }

                public void allCacheItemsRemoved() {
                    // A clear refreshes the text right away so the cleared phrase shows before the
                    // next beat; beat resets the flag afterwards.
                    allRemoved = true;
                    makeText();
                }
                
                public void cacheItemChanged(int i){
                	changed++;
                }
            });

        ContentDelayedHeartbeat.getContentDelayedHeartbeat()
                .addContentHeartbeatListener(this);
        makeText();
    }

    /**
     * Constructs the text for the view.
     */
    public void makeText() {
        // Example: with 12 cached entries, added 3 and hits 2, desc becomes the added phrase for
        // 3, then " / ", then the hits phrase for 2. The text is the size phrase, then "(" + desc
        // + " " + entriesText + ")", then a final ".".
        String prefix = "";
        String desc = "";
        if (allRemoved) {
            prefix = clearedText;
        }
        MessageFormat mf = new MessageFormat(sizeText);
        // The count is passed as a String, so MessageFormat inserts it verbatim with no locale
        // digit grouping.
        prefix += mf
                .format(new String[] { ""
                        + browser_.getContentCache().getCacheSize() });
        if (added != 0) {
            mf = new MessageFormat(addedText);
            desc += mf.format(new String[] { "" + added });
        }
        if (removed != 0) {
            // Separators are added only between parts already present, so any subset of nonzero
            // counters joins without a leading " / ".
            if (desc.length() > 0)
                desc += " / ";
            mf = new MessageFormat(removedText);
            desc += mf.format(new String[] { "" + removed });
        }
        if (hits != 0) {
            if (desc.length() > 0)
                desc += " / ";
            mf = new MessageFormat(hitsText);
            desc += mf.format(new String[] { "" + hits });
        }
        if (changed != 0) {
            if (desc.length() > 0)
                desc += " / ";
            mf = new MessageFormat(changedText);
            desc += mf.format(new String[] { "" + changed });
        }
        
        // When every counter is zero, the parenthesised part is left out and only the optional
        // cleared phrase and the size phrase remain.
        if (desc.length() > 0) {
            prefix += "(" + desc + " " + entriesText + ")";
        }
        setText(prefix.trim() + ".");
    }

    /**
     * @see com.nokia.wtk.diagnostics.views.support.ContentDelayedHeartbeat.HeartbeatListener
     */
    public void beat() {
        // The text is built before the counters are reset, so each beat shows the interval just
        // ended; events after this point show up on the following beat.
        makeText();
        hits = 0;
        added = 0;
        removed = 0;
        changed = 0;
        allRemoved = false;
    }

    /**
     * static code -- set up the static fields, and load resources
     */
    static {
        // Runs at class initialisation, so the phrase fields are set before any constructor calls
        // makeText.
        AppEnvironment.addResources(
            "resources/CacheSummaryView.properties",
            CacheSummaryView.class);

        entriesText = AppEnvironment.getString("cacheSummary.text");
        sizeText = AppEnvironment.getString("cacheSummary.text.size");
        addedText = AppEnvironment.getString("cacheSummary.text.added");
        removedText = AppEnvironment.getString("cacheSummary.text.removed");
        clearedText = AppEnvironment.getString("cacheSummary.text.cleared");
        hitsText = AppEnvironment.getString("cacheSummary.text.hits");
        changedText = AppEnvironment.getString("cacheSummary.text.changed");
    }
}
